/*
 * Base fragment that builds its view from getContentLayout and loads data once per view, either
 * lazily when it becomes visible or on resume. Visibility arrives through setUserVisibleHint or
 * onHiddenChanged, both feeding isVisibleToUser into loadData, which calls lazyLoad only when the
 * view exists and nothing has loaded yet. onResume calls normalLoad when no load has run. Both
 * paths share isDataInitiated, so at most one of them runs per view, and onDestroyView resets it
 * along with the view cache. Helpers mirror the activity base but resolve views inside
 * mContentView.
 */
package com.vallevan.baselib.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.LogUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";
    /**
     * Starts false, so lazyLoad needs a visible hint or an unhide before it can run.
     */
    protected boolean isVisibleToUser;
    protected Lifecycle mLifecycle;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;//是否已加载过数据

    protected View mContentView;
    private AppCompatActivity mActivity;
    protected Context mContext;
    protected ISwitchFrgListener mListener;
    private String TAG="BaseFragment";
    /**
     * Cache of lookups inside mContentView; it is cleared with the view so ids never resolve to
     * views of a destroyed layout.
     */
    private SparseArray<View> views = new SparseArray<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context throws ClassCastException here.
        this.mActivity = (AppCompatActivity) context;
        this.mContext = context;
        if (context instanceof ISwitchFrgListener) {
            mListener = (ISwitchFrgListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before any view exists, so it can only work with arguments or saved state.
        initData(savedInstanceState);
         mLifecycle=getLifecycle();
        // getChildClassName returns the TAG field unless a subclass overrides it, which gives each
        // subclass its own log tag.
        this.TAG=getChildClassName();
        showLog(TAG,"onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showLog(TAG,"onCreateView");
        mContentView = createContentView(container);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLog(TAG,"onViewCreated");

        // isViewInitiated is reset in onDestroyView, so initView runs once for each newly created
        // view.
        if (!isViewInitiated) {
            initView(mContentView);
        }
        isViewInitiated = true;
        // If the fragment was marked visible before its view existed, this call is what triggers
        // lazyLoad.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showLog(TAG,"isVisibleToUser=" + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        showLog(TAG,"hidden=" + hidden);
        isVisibleToUser = !hidden;
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        showLog(TAG,"onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        showLog(TAG,"onResume");
        // Example: a pager page not yet shown gets setUserVisibleHint(false), then onViewCreated
        // with no load, then onResume, which runs normalLoad and sets the flag, so a later visible
        // hint no longer calls lazyLoad.
        if(!isDataInitiated){
            normalLoad();
            isDataInitiated = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        showLog(TAG,"onStop");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showLog(TAG,"onDestroyView");
        isViewInitiated=false;
        mContentView=null;
        // Resetting the flags lets the next view created for this fragment build and load again.
        isDataInitiated = false;
        views.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showLog(TAG,"onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showLog(TAG,"onDetach");
        // After detach, finish and finish2Result do nothing and getAppActivity returns null.
        mActivity = null;
        mContext = null;
    }

    private View createContentView(@Nullable ViewGroup container) {
        View contentView = null;
        Object contentLayout = getContentLayout();
        // getContentLayout may return a ready View or an Integer layout id; anything else,
        // including null, throws.
        if (contentLayout instanceof View) {
            contentView = (View) contentLayout;
        } else if (contentLayout instanceof Integer) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView = getLayoutInflater().inflate((Integer) contentLayout, container, false);
        }
        if (contentView == null) {
            throw new IllegalArgumentException("you must create View or LayoutId");
        }
        return contentView;
    }

    public String getChildClassName(){
        return TAG;
    }

    private void loadData() {
        // All three conditions must hold: visible, view built, and no load yet for this view. The
        // flag is set before lazyLoad runs.
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            lazyLoad();
        }
    }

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


    public String getTextById(int viewId) {
        return ((TextView) getView(viewId)).getText().toString().trim();
    }

    public void setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
    }

    public void setText(int viewId, int value) {
        ((TextView) getView(viewId)).setText(value);
    }

    /**
     * Ids not found are skipped here, whereas setText and getTextById cast the lookup result
     * directly.
     */
    public void setEnabled(boolean isEnable, int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view != null)
                view.setEnabled(isEnable);
        }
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
            // Needs mContentView, so lookups only work between onCreateView and onDestroyView.
            view = mContentView.findViewById(viewId);
            views.put(viewId, view);

        }
        return (T) view;

    }

    public final void startActivity(Class<?> cls, Bundle bundle) {

        Intent intent = new Intent(getAppActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public final void startActivity2Result(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getAppActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public final Activity getAppActivity() {
        return mActivity;
    }

    public void callPhone(String num) {
        Intent in = new Intent(Intent.ACTION_DIAL);
        in.setData(Uri.parse("tel:" + num));
        startActivity(in);
    }

    public void callPhone2(String num) {
        Intent in = new Intent(Intent.ACTION_CALL);
        in.setData(Uri.parse("tel:" + num));
        startActivity(in);
    }

    /**
     * Same login check as the activity base, but the result returns to this fragment's
     * onActivityResult.
     */
    public boolean isLogin(boolean hasLogin) {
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

        if (TextUtils.isEmpty(TAG)) {
            LogUtil.e(this.TAG, log);
        } else {
            LogUtil.e(TAG, log);
        }
    }

    /**
     * Lets a fragment whose host does not implement ISwitchFrgListener receive a listener;
     * onAttach only takes it from the host.
     */
    protected void addSwitchFrgListener(ISwitchFrgListener mListener) {
        this.mListener = mListener;
    }

    public void finish() {

        if (mActivity != null)
            mActivity.finish();
    }

    /**
     * Sets the host's result before finishing it, so whoever started the host for a result
     * receives resultCode and data.
     */
    public void finish2Result(int resultCode,Intent data) {
        if (mActivity != null) {
            mActivity.setResult(resultCode,data);
            mActivity.finish();
        }
    }

    protected abstract Object getContentLayout();

    protected void initView(View contentLayout) {

    }

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Called from onResume when no load has run for the current view.
     */
    protected void normalLoad() {
    }

    protected void lazyLoad() {

    }

    /**
     * Empty by default; subclasses handle clicks on views registered through addOnClickListener.
     */
    @Override
    public void onClick(View v) {
    }

}
