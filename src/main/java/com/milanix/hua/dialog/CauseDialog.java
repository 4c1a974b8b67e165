/*
 * Lets the user pick one reason from a JSON array and reports that reason's "_id". bindView parses
 * the array into a list of generic objects and re-serialises each one to a JSONObject. Its
 * "reason" field labels a RadioButton whose view id equals the list index. On confirm, the checked
 * id is used as an index back into the same list to fetch "_id", which goes to the listener before
 * the dialog closes. The list order and the radio ids must stay aligned for that lookup.
 */
package com.milanix.hua.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.milanix.hua.R;
import com.vallevan.baselib.tools.BaseDialog;
import com.vallevan.baselib.tools.DpSpUtils;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * @package: com.milanix.hua.dialog
 * @description: 选择原因
 */
public class CauseDialog extends BaseDialog implements View.OnClickListener {

    private RadioGroup radioGroup;
    private String json;
    private IOnConfirmListener listener;
    /**
     * Pixel value of 12dp, computed once in onCreate and used for all four margins of every
     * button.
     */
    private int left;
    /**
     * Filled once by initGroup; index i matches the RadioButton with id i, and the field stays
     * null when the JSON is empty.
     */
    private List<Object> list;

    public static CauseDialog newInstance(String json) {
        Bundle args = new Bundle();
        args.putString("key", json);
        CauseDialog fragment = new CauseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        json = getArguments().getString("key");
        left = DpSpUtils.dip2px(mContext, 12f);
    }

    @Override
    public void bindView(View v) {
        radioGroup = v.findViewById(R.id.radio_group);
        v.findViewById(R.id.btn).setOnClickListener(this);
        // A JSONException, for example an entry without "reason", is only printed; buttons added
        // before the failing entry stay, and the loop stops there.
        try {
            initGroup();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initGroup() throws JSONException {
        // Null or empty JSON leaves the group without buttons, so confirm can only show the
        // "please choose" toast.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        list = JsonUtil.getInstance().jsonToList(json, new TypeToken<List<Object>>() {
        }.getType());
        for (int i = 0; i < list.size(); i++) {
            RadioButton rd = new RadioButton(mContext);
            Object o = list.get(i);
            //复杂集合对象转json格式
            JSONObject obj = new JSONObject(JsonUtil.getInstance().objToJson(o));
            rd.setText(obj.getString("reason"));
            rd.setTextSize(15f);
            rd.setTextColor(ContextCompat.getColor(mContext, R.color.tv_black));
            // Example: the third reason gets id 2, so confirming with it checked reads
            // list.get(2).
            rd.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            params.setMargins(left, left, left, left);
            radioGroup.addView(rd, params);
        }

    }

    public void addOnClickListener(IOnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked; the toast shows and the
        // dialog stays open.
        if (checkedRadioButtonId == -1) {
            ToastUtils.updateToast(mContext, "请选择", Toast.LENGTH_SHORT);
            return;
        }
        // With no listener registered, a confirm with a selection neither reports nor closes.
        if (listener != null) {
            try {
                //复杂集合对象转json格式
                JSONObject obj = new JSONObject(JsonUtil.getInstance().objToJson(list.get(checkedRadioButtonId)));
                listener.click(obj.getString("_id"));
                dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface IOnConfirmListener {
        void click(String id);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_cause;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getAnimations() {
        return R.style.DialogAnimations;
    }

    @Override
    public boolean getCancelOutside() {
        // Outside taps close the sheet without calling the listener, while back does not close it.
        return true;
    }

    @Override
    public boolean getCancelBack() {
        return false;
    }
}
