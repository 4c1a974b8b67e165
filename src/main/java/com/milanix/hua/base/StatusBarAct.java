/*
 * Base activity that sets up the status bar in initView and offers checkPermission, which runs a
 * PermissionX request with an explanation dialog and a settings dialog. Subclasses override
 * permissionAllGranted to act once every requested permission is granted. On any denial, only a
 * toast is shown and the hook is not called.
 */
package com.milanix.hua.base;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.milanix.hua.tools.ViewTools;
import com.vallevan.baselib.base.BaseActivity;
import com.vallevan.baselib.tools.HalloStatusBar;

import java.util.List;

public class StatusBarAct extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        // Sets the colour first, then adapts the top spacing of the root view that ViewTools
        // returns.
        HalloStatusBar.INSTANCE.setStatusColor(this, true);
        HalloStatusBar.INSTANCE.setTopAdapter(getResources(), ViewTools.getRootView(this));
    }

    @Override
    protected void initData() {

    }


    public void checkPermission(String... permission) {
        PermissionX
                .init(this)
                .permissions(permission)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope explainScope, @NonNull List<String> deniedList, boolean beforeRequest) {
                        // Shown for permissions denied before or during the request; it tells the
                        // user these permissions are required by the app.
                        explainScope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "我已明白");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope forwardScope, @NonNull List<String> deniedList) {
                        // For permissions that can no longer be requested in the app, it points
                        // the user to the app settings to turn them on by hand.
                        forwardScope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // The toast lists the denied permissions in the list's own string form.
                        if (allGranted) {
                            permissionAllGranted();
                        } else {
                            Toast.makeText(StatusBarAct.this, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Empty hook, called only when all the requested permissions were granted.
     */
    public void permissionAllGranted(){
    }
}
