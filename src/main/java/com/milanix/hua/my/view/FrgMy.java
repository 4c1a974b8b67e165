/*
 * Profile tab that shows the user's name and avatar, four order-count badges, and entry points to
 * orders, coupons, addresses, common problems, settings and the service phone line. On every
 * resume while logged in, it fills the name and avatar from the user JSON cached in SpUtil and
 * asks MyPresent for order counts. Those counts come back as status 3 and go into the badges.
 * Every click first passes the isLogin gate, then starts the screen for the tapped id.
 */
package com.milanix.hua.my.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.login.model.UserInfoData;
import com.milanix.hua.my.adapter.MyPresent;
import com.milanix.hua.my.module.CouponsTransmit;
import com.milanix.hua.my.module.OrderNumData;
import com.milanix.hua.set.ActSet;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.GlideUtil;
import com.milanix.hua.view.CircleTextView;
import com.vallevan.baselib.base.BaseFragment;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.SpUtil;

public class FrgMy extends BaseFragment implements IPresenterListener {
    /**
     * The four badges map, in order, to the tobepaid, deliver, receiv and ctStatus counts of
     * OrderNumData.
     */
    private CircleTextView number_wait_pay;
    private CircleTextView number_wait_delivery;
    private CircleTextView number_wait_distribution;
    private CircleTextView number_wait_appraise;
    private ImageView avatar;
    private MyPresent present;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public FrgMy() {
        // Required empty public constructor
    }

    /**
     * The two strings are stored under the param1 and param2 keys and read back in onCreate.
     */
    public static FrgMy newInstance(String param1, String param2) {
        FrgMy fragment = new FrgMy();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.frg_my;
    }

    @Override
    protected void initView(View view) {
        present = new MyPresent(mContext, mLifecycle, this);
        avatar = view.findViewById(R.id.avatar);
        number_wait_pay = view.findViewById(R.id.number_wait_pay);
        number_wait_delivery = view.findViewById(R.id.number_wait_delivery);
        number_wait_distribution = view.findViewById(R.id.number_wait_distribution);
        number_wait_appraise = view.findViewById(R.id.number_wait_appraise);
        // Each id registered here needs a case in onClick. arrow and my_set fall through to the
        // same settings screen.
        addOnClickListener(R.id.btn_all_order, R.id.my_coupons, R.id.my_address, R.id.my_wait_pay, R.id.my_wait_delivery,
                R.id.my_wait_distribution, R.id.my_wait_appraise, R.id.my_problem, R.id.my_set, R.id.my_service,R.id.arrow);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume rather than initView refreshes the profile and counts each time the
        // tab comes back, for example after logging in or returning from an order screen.
        if (Constant.IS_LOGIN) {
            setUserInfo();
            // The counts arrive asynchronously in onRemoteDataCallBack as status 3.
            present.getOrderNum();
        }
    }

    @Override
    public void onClick(View v) {
        // When isLogin returns false, the click is dropped, so every entry here needs a logged-in
        // user.
        if (!isLogin(Constant.IS_LOGIN)) return;
        // One bundle serves all branches. Only the branches that need extras fill it, and the rest
        // pass null.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_all_order:
                startActivity(ActOrder.class, null);
                break;
            case R.id.my_coupons:
                // The transmit travels under "key", the key FrgCoupons reads. FrgCoupons returns a
                // chosen coupon only when the from value is "order", so this entry only browses.
                CouponsTransmit couponsTransmit = new CouponsTransmit(-1, "my", "-1");
                bundle.putSerializable("key", couponsTransmit);
                startActivity(ActCoupons.class, bundle);
                break;
            case R.id.my_address:
                // The "from" extra tells the address screen it was opened from this tab.
                bundle.putString("from", "my");
                startActivity(ActAddress.class, bundle);
                break;
            case R.id.my_wait_pay:
                // Positions 1 to 4 belong to the four status shortcuts, while the all-orders
                // button passes no bundle and so no position.
                bundle.putInt("position", 1);
                startActivity(ActOrder.class,bundle);
                break;
            case R.id.my_wait_delivery:
                bundle.putInt("position", 2);
                startActivity(ActOrder.class, bundle);
                break;
            case R.id.my_wait_distribution:
                bundle.putInt("position", 3);
                startActivity(ActOrder.class, bundle);
                break;
            case R.id.my_wait_appraise:
                bundle.putInt("position", 4);
                startActivity(ActOrder.class, bundle);
                break;
            case R.id.my_problem://常见问题
                startActivity(ActProblem.class, null);
                break;
            case R.id.my_service:
                // Dials the service number through the base class's callPhone.
                callPhone("4000123456");
                break;
            case R.id.arrow:
            case R.id.my_set:
                startActivity(ActSet.class, null);
                break;
        }
    }

    @Override
    public void onRemoteDataCallBack(int status, Object result) {
        switch (status) {
            case 3:
                // Unchecked cast: a status 3 result must be an ObjectEty of OrderNumData, and its
                // body must be non-null before the setNumber calls.
                ObjectEty<OrderNumData> ety = (ObjectEty<OrderNumData>) result;
                OrderNumData orderNumData = ety.getBody();
                number_wait_pay.setNumber(orderNumData.getTobepaid());
                number_wait_delivery.setNumber(orderNumData.getDeliver());
                number_wait_distribution.setNumber(orderNumData.getReceiv());
                number_wait_appraise.setNumber(orderNumData.getCtStatus());
                break;
        }
    }

    private void setUserInfo() {
        // The user is cached as JSON under Constant.USER. An empty or missing entry returns early
        // and leaves the name and avatar as they were.
        String user = (String) SpUtil.get(Constant.USER, "");
        if (TextUtils.isEmpty(user)) return;
        UserInfoData data = JsonUtil.getInstance().jsonToObj(user, UserInfoData.class);
        setText(R.id.user_name, data.getNickName());
        // The avatar loads, cropped to a circle, only when the icon is non-empty. Otherwise the
        // layout's own image stays.
        if (!TextUtils.isEmpty(data.getIcon()))
            GlideUtil.loadCircle(mContext, avatar, data.getIcon());
    }

}
