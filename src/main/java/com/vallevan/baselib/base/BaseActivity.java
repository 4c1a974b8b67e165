/*
 * Base screen that runs a fixed setup sequence and offers helpers over a per-activity view cache.
 * onCreate locks portrait, then either sets the layout from getLayoutId and calls getData,
 * initView, initListener and initData in that order, or, when showContentView returns false, calls
 * only doNext. Helpers find views through getView, which memoises findViewById results in a
 * SparseArray that onDestroy clears. The activity itself is the click listener for views
 * registered with addOnClickListener, and its onClick closes the screen on the toolbar back
 * button.
 */
package com.vallevan.baselib.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.vallevan.baselib.R;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.DeviceUtil;
import com.vallevan.baselib.tools.LogUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Cache of findViewById results keyed by view id; an id missing from the layout is stored as
     * null, so its lookup is repeated on the next call.
     */
    private SparseArray<View> views = new SparseArray<>();
    private String TAG = "BaseActivity";
    protected Lifecycle mLifecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setContentView must come before the init hooks, since they and every getView call search
        // this layout.
        if (showContentView()) {
            setContentView(getLayoutId());
            mLifecycle=getLifecycle();
            getData(savedInstanceState);
            initView();
            initListener();
            initData();
        } else {
            doNext();
        }
    }

    /**
     * Ids not found in the layout are skipped. A subclass that overrides onClick should call super
     * to keep the back-button behaviour.
     */
    public void addOnClickListener(int... ids) {
        for (int id : ids) {
            View view = getView(id);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setOnClickListener(this);
            }
        }
    }


    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        // Only VISIBLE, GONE and INVISIBLE act; other values do nothing. VISIBLE only shows a GONE
        // view, so an INVISIBLE view stays hidden, and GONE only hides a VISIBLE one.
        switch (visibility) {
            case View.VISIBLE:
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case View.GONE:
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
                break;
            case View.INVISIBLE:
                view.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_back) {
            finish();
        }
    }

    /**
     * Title must be non-null; an empty one keeps the current title. The subtitle is blanked and
     * its click listener removed, so the layout must contain tool_subtitle.
     */
    public void setToolBar( String title) {
        if (!title.isEmpty()) {
            setText(R.id.tool_title, title);
        }
        setText(R.id.tool_subtitle, "");
        getView(R.id.tool_subtitle).setOnClickListener(null);
        addOnClickListener(R.id.tool_back);
    }

    public void setToolBar(String title, String subTitle, boolean isClick) {
        if (!title.isEmpty()) {
            setText(R.id.tool_title, title);
        }
        // An empty subtitle keeps whatever text the view already shows; a subtitle made clickable
        // routes to onClick.
        if (!subTitle.isEmpty()) {
            setText(R.id.tool_subtitle, subTitle);
        }
        if (isClick) {
            addOnClickListener(R.id.tool_subtitle);
        }
        addOnClickListener(R.id.tool_back);
    }

    public void setToolBarSub(String subTitle) {

        if (!subTitle.isEmpty()) {
            setText(R.id.tool_subtitle, subTitle);
        }
    }

    public String getTextById(int viewId) {
        return ((TextView) getView(viewId)).getText().toString().trim();
    }

    public void setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
    }

    public void setText(int viewId, int value) {
        ((TextView) getView(viewId)).setText(value);
    }

    public void setEnabled(int viewId, boolean isEnabled) {
        getView(viewId).setEnabled(isEnabled);
    }

    public void setTextColor(int viewId, int value) {
        ((TextView) getView(viewId)).setTextColor(value);
    }

    public void setTextDrawable(int viewId, int drawable) {
        Drawable d = getResources().getDrawable(drawable);
        // A Drawable's bounds start empty and setCompoundDrawables uses them as given, so they are
        // set to the drawable's minimum size; the drawable goes to the right of the text.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        ((TextView) getView(viewId)).setCompoundDrawables(null, null, d, null);
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId viewId
     * @return View
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: a wrong T fails where the caller assigns the result, not here.
        return (T) view;
    }

    public final void startActivity(Class<?> cls, Bundle bundle) {

        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public final void startActivity2Result(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void callPhone(String num) {
        // ACTION_DIAL opens the dialer with the number filled in; callPhone2 uses ACTION_CALL,
        // which places the call at once and needs the CALL_PHONE permission.
        Intent in = new Intent(Intent.ACTION_DIAL);
        in.setData(Uri.parse("tel:" + num));
        startActivity(in);
    }

    public void callPhone2(String num) {
        Intent in = new Intent(Intent.ACTION_CALL);
        in.setData(Uri.parse("tel:" + num));
        startActivity(in);
    }

    public boolean isLogin(boolean hasLogin) {
        // When not logged in, the login screen is started by explicit component name for
        // REQUEST_TO_LOGIN and false tells the caller to stop; the outcome arrives in
        // onActivityResult.
        if (!hasLogin) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.milanix.hua", "com.milanix.hua.login.view.ActLogin"));
            startActivityForResult(intent, BaseConstant.REQUEST_TO_LOGIN);
            return false;
        }
        return true;
    }

    /**
     * 显示控制台信息
     *
     * @param log 信息
     */
    public void showLog(String TAG, String log) {

        // A null or empty tag falls back to this class's TAG field.
        if (TextUtils.isEmpty(TAG)) {
            LogUtil.e(this.TAG, log);
        } else {
            LogUtil.e(TAG, log);
        }
    }

    /**
     * 在新任务中重新打开应用的启动页
     */
    protected void protectApp() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(DeviceUtil.getPackageName(this),
                DeviceUtil.getLauncherActivity(this)));
        // NEW_TASK with CLEAR_TASK drops every activity in the existing task, so the launcher
        // screen starts with a fresh back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        views.clear();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initListener() {
    }

    protected abstract void initData();

    protected void getData(Bundle savedInstanceState) {
    }


    /**
     * Returning false skips the layout and every init hook; onCreate calls doNext instead.
     */
    protected boolean showContentView() {
        return true;
    }

    protected void doNext() {
    }
}
