/*
 * Runs the settings screen. It fills the header from the user JSON stored under Constant.USER, and
 * its click handlers open security, profile, help and web pages, start an upgrade check or confirm
 * logout. The parsed UserInfoData is kept in a field so toInfo can pass its icon and nickname to
 * ActInfo. When ActInfo answers the REQUEST_TO_LOGIN request with RESULT_TO_LOGIN,
 * onActivityResult runs initData again to redraw the name and avatar. Logout itself is handed to
 * MainActivity through an intent extra.
 */
package com.milanix.hua.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.bugly.beta.Beta;
import com.milanix.hua.R;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.dialog.InterruptDialog;
import com.milanix.hua.login.model.UserInfoData;
import com.milanix.hua.my.view.ActProblem;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.GlideUtil;
import com.milanix.hua.webview.ActWebView;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.DeviceUtil;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.SpUtil;

public class ActSet extends StatusBarAct {

    /**
     * Set only by initData when a stored user exists; toInfo reads it, so it stays null when
     * nothing is stored.
     */
    private UserInfoData data;

    private ImageView avatar;

    @Override
    protected void initView() {
        super.initView();
        setToolBar("设置");
        avatar = findViewById(R.id.avatar);
    }

    @Override
    protected void initData() {
        String user = (String) SpUtil.get(Constant.USER, "");
        if (TextUtils.isEmpty(user)) {
            return;
        }
        data = JsonUtil.getInstance().jsonToObj(user, UserInfoData.class);
        setText(R.id.user_name, data.getNickName());
        setText(R.id.tv_version_code, DeviceUtil.getVersionName(this));
        // The avatar loads only for a non-empty icon. Otherwise the layout's default image stays,
        // and on a reload with an empty icon the previously loaded picture stays too.
        if (!TextUtils.isEmpty(data.getIcon())) {
            GlideUtil.loadCircle(this, avatar, data.getIcon());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_set;
    }

    public void toQuit(View view) {
        InterruptDialog dialog = InterruptDialog.newInstance("确定退出当前账号吗？");
        dialog.addOnDialogClickListener(new InterruptDialog.IDialogClickListener() {
            @Override
            public void onSureClick() {
                // Confirming clears nothing here. It starts MainActivity with KEY_QUIT set to
                // "quit", leaving any logout handling to MainActivity.
                Intent intent = new Intent(ActSet.this, MainActivity.class);
                intent.putExtra(Constant.KEY_QUIT, "quit");
                ActSet.this.startActivity(intent);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    public void toSecurity(View view) {
        startActivity(ActSecurity.class, null);
    }

    public void toInfo(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("img", data.getIcon());
        bundle.putString("name", data.getNickName());
        // REQUEST_TO_LOGIN is reused as the request code so onActivityResult can match ActInfo's
        // reply.
        startActivity2Result(ActInfo.class, bundle, BaseConstant.REQUEST_TO_LOGIN);
    }

    public void toProblem(View view) {
        startActivity(ActProblem.class, null);
    }

    public void toCheckUp(View view) {
        // Bugly's Beta runs the upgrade check and shows any prompt that results from it.
        Beta.checkUpgrade();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match; any other result leaves the shown data as it was.
        if (requestCode == BaseConstant.REQUEST_TO_LOGIN && resultCode == BaseConstant.RESULT_TO_LOGIN) {
            initData();
        }
    }

    public void toAboutMe(View view) {
        Bundle bundle = new Bundle();
        // Each web page entry passes the page address under "url" and the toolbar title under
        // "title" to ActWebView.
        bundle.putString("url", "https://h5.flower-shop.example/app/guanyuwmen.html");
        bundle.putString("title", "关于我们");
        startActivity(ActWebView.class, bundle);
    }

    public void toAgreement(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.flower-shop.example/app/yonghuxieyi.html");
        bundle.putString("title", "用户协议");
        startActivity(ActWebView.class, bundle);
    }

    public void toPrivacy(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.flower-shop.example/app/yinsitiaokuan.html");
        bundle.putString("title", "隐私条款");
        startActivity(ActWebView.class, bundle);
    }
}
