/*
 * Robolectric tests that drive the account screens by setting text and clicking views. They then
 * check toasts, started intents, stored preferences and the account records kept by the test
 * server. Server replies arrive asynchronously, so steps that depend on one poll with waitFor, and
 * timers are moved on by idling the main looper. Activities started for a result are answered by
 * hand through receiveResult with the code the screen expects. The error test stops the usual
 * server and starts its own HTTPS server, whose status and delay it controls.
 */
package com.milanix.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.milanix.hua.base.MainActivity;
import com.milanix.hua.dialog.InterruptDialog;
import com.milanix.hua.dialog.TakePhotoDialog;
import com.milanix.hua.login.view.ActFillVC;
import com.milanix.hua.login.view.ActForgetPassword;
import com.milanix.hua.login.view.ActLogin;
import com.milanix.hua.login.view.ActLoginPassword;
import com.milanix.hua.network.HttpService;
import com.milanix.hua.set.ActInfo;
import com.milanix.hua.set.ActNickName;
import com.milanix.hua.set.ActSecurity;
import com.milanix.hua.set.ActSet;
import com.milanix.hua.set.ActUpdatePassword;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.Encryption;
import com.milanix.hua.webview.ActWebView;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.HintDialog;
import com.vallevan.baselib.tools.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The account jobs: logging in, passwords, settings, profile, session expiry and errors. */
public class AccountJobsTest extends ShopTestBase {

    @Test
    public void smsLogin() {
        Robolectric.buildActivity(ActFillVC.class, new Intent()).setup().destroy(); // no phone: no countdown to stop
        ActLogin login = start(ActLogin.class, new Intent());
        // With no phone number typed, the tap only shows a toast and opens nothing.
        tap(login, "获取验证码");
        assertEquals("请输入手机号", toast());
        assertNull(nextStarted());
        type(login, R.id.edit_phone, PHONE);
        tap(login, "获取验证码");
        // The for-result request is taken before startNext so it can be answered at the end of the
        // test.
        IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
        ActFillVC fill = startNext(ActFillVC.class);
        assertEquals(PHONE, text(fill, R.id.tv_phone));
        TextView resend = fill.findViewById(R.id.btn_get_vc);
        // The button stays disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        waitFor(() -> server.smsCode(PHONE) != null);
        String first = server.smsCode(PHONE);
        // Sixty seconds of virtual main-looper time end the countdown, and the next line checks
        // that the label has changed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", resend.getText().toString());
        resend.performClick();
        assertFalse(resend.isEnabled());
        // A new request must produce a different code, and the test waits until it does.
        waitFor(() -> !first.equals(server.smsCode(PHONE)));
        String code = server.smsCode(PHONE);
        ViewGroup boxes = fill.findViewById(R.id.code_input);
        // One digit goes into each child box, so a 4-digit code fills boxes 0 to 3, and the screen
        // finishes by itself once the code is complete.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        waitFor(fill::isFinishing);
        assertEquals(BaseConstant.RESULT_TO_LOGIN, shadowOf(fill).getResultCode());
        assertTrue(Constant.IS_LOGIN);
        assertTrue(((String) SpUtil.get(Constant.USER, "")).contains("花花"));
        // The server no longer holds a code for the phone once that code has been used.
        assertNull(server.smsCode(PHONE));
        // Handing RESULT_TO_LOGIN back to the login screen must close it as well.
        shadowOf(login).receiveResult(req.intent, BaseConstant.RESULT_TO_LOGIN, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLogin() {
        ActLoginPassword act = start(ActLoginPassword.class, new Intent());
        type(act, R.id.edit_phone, PHONE);
        // A phone number with no password is refused with a toast.
        tap(act, "登录");
        assertEquals("请输入密码", toast());
        EditText password = type(act, R.id.edit_password, "123456");
        // img_open toggles the field between shown and masked text, so two clicks bring it back to
        // masked.
        act.findViewById(R.id.img_open).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        act.findViewById(R.id.img_open).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(act, "登录");
        waitFor(act::isFinishing);
        assertEquals(BaseConstant.RESULT_TO_LOGIN, shadowOf(act).getResultCode());
        // A successful login stores a non-empty token together with the user JSON.
        assertFalse(((String) SpUtil.get(Constant.TOKEN, "")).isEmpty());
        assertTrue(((String) SpUtil.get(Constant.USER, "")).contains("花花"));
    }

    @Test
    public void forgotPassword() {
        ActLoginPassword login = start(ActLoginPassword.class, new Intent());
        tap(login, "忘记密码");
        ActForgetPassword act = startNext(ActForgetPassword.class);
        // The same screen shows other texts when opened from account security; opened from this
        // link, it is the recovery form.
        assertEquals("忘记密码", text(act, R.id.tv));
        assertEquals("找回", text(act, R.id.btn));
        type(act, R.id.edit_phone, PHONE);
        act.findViewById(R.id.btn_get_vc).performClick();
        assertFalse(act.findViewById(R.id.btn_get_vc).isEnabled());
        waitFor(() -> server.smsCode(PHONE) != null);
        type(act, R.id.edit_vc, server.smsCode(PHONE));
        type(act, R.id.edit_password, "654321");
        // A confirmation that does not match is rejected with a toast, and the retry with a
        // matching one then succeeds.
        type(act, R.id.edit_password_again, "654320");
        act.findViewById(R.id.btn).performClick();
        assertEquals("两次密码输入不一致", toast());
        type(act, R.id.edit_password_again, "654321");
        act.findViewById(R.id.btn).performClick();
        waitFor(act::isFinishing);
        assertEquals("找回成功", toast());
        // The server must hold the MD5 of the new password, not the plain text.
        assertEquals(Encryption.md5("654321"), server.account(PHONE).get("password").getAsString());
    }

    @Test
    public void settingsAndLogOut() {
        login();
        // MainActivity is built first so the test can check that logging out finishes it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActSet set = start(ActSet.class, new Intent());
        assertEquals("设置", text(set, R.id.tool_title));
        assertEquals("小花", text(set, R.id.user_name));
        assertEquals("1.0.0", text(set, R.id.tv_version_code));
        ((View) set.findViewById(R.id.user_name).getParent()).performClick();
        assertEquals("小花", nextStarted().getStringExtra("name"));
        ((View) set.findViewById(R.id.tv_version_code).getParent()).performClick();  // Bugly's update check
        // Row labels and page titles differ for the third row, where the privacy row opens a page
        // titled 隐私条款.
        String[] pages = {"关于我们", "用户协议", "隐私政策"}, titles = {"关于我们", "用户协议", "隐私条款"};
        Intent web = null;
        for (int i = 0; i < 3; i++) {
            tap(set, pages[i]);
            web = nextStarted();
            assertEquals(titles[i], web.getStringExtra("title"));
            // Each row must open an https URL whose host starts with h5.
            assertTrue(web.getStringExtra("url").startsWith("https://h5."));
        }
        // The last intent is actually started, to check that ActWebView shows its title.
        assertEquals("隐私条款", text(start(ActWebView.class, web), R.id.tool_title));
        tap(set, "退出登录");
        // The confirmation is a fragment dialog, so it is found through the support fragment
        // manager.
        InterruptDialog ask = fragment(set, InterruptDialog.class);
        assertEquals("确定退出当前账号吗？", text(ask.getView(), R.id.content));
        ask.getView().findViewById(R.id.btn_sure).performClick();
        // The log-out intent is delivered to MainActivity, which must finish on receiving it.
        main.newIntent(nextStarted());
        assertTrue(main.get().isFinishing());
        assertFalse(Constant.IS_LOGIN);
        // The default "x" tells a stored empty token apart from a missing key.
        assertEquals("", SpUtil.get(Constant.TOKEN, "x"));
        ActLogin login = startNext(ActLogin.class);
        // logging in again from here leads back to the main screen
        tap(login, "密码登录");
        // Answering the password-login request with RESULT_TO_LOGIN must start MainActivity again.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, BaseConstant.RESULT_TO_LOGIN, null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void personalInfo() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActSet set = start(ActSet.class, new Intent());
        // A real 40 by 30 PNG file, which is returned later as the album pick.
        File png = new File(set.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // camera: it writes the photo into the MediaStore row it was handed
        ActInfo info = openPhotoChoice(set, R.id.take_photo);
        IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
        // The camera request carries the MediaStore Uri to write to, and the test writes a PNG
        // there as a camera app would.
        Uri row = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(info.getContentResolver().openFileDescriptor(row, "w").getFileDescriptor())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is RESULT_OK with no data, so the screen must find the photo through that
        // Uri.
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitFor(info::isFinishing);
        avatarSaved();
        server.account(PHONE).addProperty("icon", "");  // so that the next upload shows on its own
        // album: the picker answers with the picked image's Uri
        info = openPhotoChoice(set, R.id.take_album);
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image comes back as a file Uri in the result data.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(info::isFinishing);
        avatarSaved();
        // an image that cannot be read: the progress goes and the screen stays
        ActInfo bad = openPhotoChoice(set, R.id.take_album);
        pick = shadowOf(bad).getNextStartedActivityForResult();
        // gone.png is never created, so opening it fails.
        shadowOf(bad).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(set.getFilesDir(), "gone.png"))));
        waitFor(() -> !busy(bad));
        assertFalse(bad.isFinishing());

        ((View) set.findViewById(R.id.user_name).getParent()).performClick();
        info = startNext(ActInfo.class);
        assertEquals("小花", text(info, R.id.user_name));
        rename(info, "");  // an empty name is ignored
        assertFalse(info.isFinishing());
        rename(info, "花仙子");
        waitFor(info::isFinishing);
        // The new nickname must reach the server record.
        assertEquals("花仙子", server.account(PHONE).get("nickName").getAsString());
        // Answering the pending request of the settings screen makes it show the new name.
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent, BaseConstant.RESULT_TO_LOGIN, null);
        assertEquals("花仙子", text(set, R.id.user_name));
    }

    /** Opens the personal info from the settings, then its photo dialog once the upload token is in. */
    private ActInfo openPhotoChoice(ActSet set, int choice) {
        ((View) set.findViewById(R.id.user_name).getParent()).performClick();
        ActInfo info = startNext(ActInfo.class);
        // Each time the condition runs without finding the dialog, it taps the avatar again, so a
        // tap that came too early is simply repeated.
        waitFor(() -> {
            if (fragment(info, TakePhotoDialog.class) != null) {
                return true;
            }
            info.findViewById(R.id.avatar).performClick();
            return false;
        });
        // choice is take_photo or take_album, looked up inside the dialog's own view.
        fragment(info, TakePhotoDialog.class).getView().findViewById(choice).performClick();
        return info;
    }

    private void avatarSaved() {
        String icon = server.account(PHONE).get("icon").getAsString();
        // The URL must match the pattern: the uia prefix, exactly fourteen digits, then the phone
        // and .jpg. Passing icon as the message shows the actual value when the check fails.
        assertTrue(icon, icon.matches("https://images\\.example/uia\\d{14}" + PHONE + "\\.jpg"));
        // The cached user JSON must carry the same URL.
        assertTrue(((String) SpUtil.get(Constant.USER, "")).contains(icon));
    }

    /**
     * Robolectric does not pass results between activities by itself, so the code and intent of
     * the nickname screen are forwarded to ActInfo here.
     */
    private static void rename(ActInfo info, String name) {
        info.findViewById(R.id.user_name).performClick();
        IntentForResult req = shadowOf(info).getNextStartedActivityForResult();
        ActNickName nick = startNext(ActNickName.class);
        // The nickname field must start out holding the current name.
        assertEquals(text(info, R.id.user_name), text(nick, R.id.edit_name));
        type(nick, R.id.edit_name, name);
        nick.findViewById(R.id.tool_subtitle).performClick();
        shadowOf(info).receiveResult(req.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
    }

    @Test
    public void accountSecurity() {
        login();
        // The cached user is overwritten with isPassword 0 so the screen offers to set a password.
        SpUtil.put(Constant.USER, "{\"phone\":\"" + PHONE + "\",\"nickName\":\"小花\",\"isPassword\":0}");
        ActivityController<ActSecurity> sec = Robolectric.buildActivity(ActSecurity.class).setup();
        assertEquals("设置密码", text(sec.get(), R.id.tv_security));
        sec.get().findViewById(R.id.tv_security).performClick();
        ActForgetPassword set = startNext(ActForgetPassword.class);
        assertEquals("设置密码", text(set, R.id.tv));
        type(set, R.id.edit_phone, PHONE);
        set.findViewById(R.id.btn_get_vc).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);
        type(set, R.id.edit_vc, server.smsCode(PHONE));
        type(set, R.id.edit_password, "654321");
        type(set, R.id.edit_password_again, "654321");
        set.findViewById(R.id.btn).performClick();
        waitFor(set::isFinishing);
        assertEquals(Encryption.md5("654321"), server.account(PHONE).get("password").getAsString());
        // Pausing and resuming makes the screen read its state again, and it should now offer to
        // change the password.
        sec.pause().resume();
        assertEquals("修改密码", text(sec.get(), R.id.tv_security));
        sec.get().findViewById(R.id.tv_security).performClick();
        ActUpdatePassword change = startNext(ActUpdatePassword.class);
        type(change, R.id.edit_old_password, "654321");
        type(change, R.id.edit_password, "111111");
        type(change, R.id.edit_password_again, "111112");
        tap(change, "确定");
        // This screen's mismatch toast reads 2次, not 两次 as on ActForgetPassword.
        assertEquals("2次密码输入不一致", toast());
        type(change, R.id.edit_password_again, "111111");
        tap(change, "确定");
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals(Encryption.md5("111111"), server.account(PHONE).get("password").getAsString());
    }

    @Test
    public void expiredTokenOpensLogin() {
        login();
        // the account logs in on another device, which ends this token
        HttpService.getInstance().passwordLogin(PHONE, Encryption.md5("123456"), "1.0.0").blockingFirst();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building the main screen must end with the token cleared, a toast shown, the cached user
        // dropped and the login screen opened.
        waitFor(() -> ((String) SpUtil.get(Constant.TOKEN, "")).isEmpty());
        assertEquals("请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtil.get(Constant.USER, "x"));
        assertFalse(Constant.IS_LOGIN);
        assertEquals(ActLogin.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void serverAndNetworkErrors() throws Exception {
        ActLoginPassword act = start(ActLoginPassword.class, new Intent());
        type(act, R.id.edit_phone, PHONE);
        type(act, R.id.edit_password, "123456");
        // With the test server stopped, the login attempt cannot connect.
        server.stop();
        tap(act, "登录");
        waitFor(() -> "无法连接,请检查网络或服务器拒绝访问".equals(toast()));

        // a server that refuses with HTTP 406 / 417, or never answers (status 0)
        AtomicInteger status = new AtomicInteger(406), hits = new AtomicInteger();
        // Released in finally, so a handler still waiting does not hold its thread for the full 40
        // seconds.
        CountDownLatch end = new CountDownLatch(1);
        HttpsServer refuser = HttpsServer.create(new InetSocketAddress("127.0.0.3", 443), 0);
        refuser.setHttpsConfigurator(new HttpsConfigurator(tls()));
        // A cached pool means a handler stuck waiting does not hold up other requests.
        refuser.setExecutor(Executors.newCachedThreadPool());
        refuser.createContext("/", ex -> {
            hits.incrementAndGet();
            // Status 0 holds the reply for up to 40 seconds, which is past the app's 15-second
            // read timeout.
            if (status.get() == 0) {
                try {
                    end.await(40, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // The body's code repeats the status, e.g. {"code":406,"msg":"账号已被冻结"} in the first
            // case.
            byte[] b = ("{\"code\":" + status + ",\"msg\":\"账号已被冻结\"}").getBytes(StandardCharsets.UTF_8);
            // sendResponseHeaders needs a real status, so the case that never answers in time
            // sends 500.
            ex.sendResponseHeaders(status.get() == 0 ? 500 : status.get(), b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        refuser.start();
        try {
            tap(act, "登录");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
            Dialog hint = ShadowDialog.getLatestDialog();
            // A 406 reply must show the server's msg in a HintDialog.
            assertEquals("账号已被冻结", text(hint.getWindow().getDecorView(), R.id.tv_content));
            hint.findViewById(R.id.btn_ok).performClick();
            assertFalse(hint.isShowing());

            status.set(417);
            tap(act, "登录");
            // hits reaching 2 proves the 417 request got through, and no second HintDialog may
            // appear.
            waitFor(() -> hits.get() == 2 && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HintDialog).count());
            assertEquals("无法连接,请检查网络或服务器拒绝访问", toast());

            status.set(0);
            tap(act, "登录");
            // the app gives up after its 15 s read timeout
            waitFor(() -> "连接超时,请稍后再试".equals(toast()));
            // A timeout must leave the login screen open.
            assertFalse(act.isFinishing());
        } finally {
            end.countDown();
            refuser.stop(0);
        }
    }

    /**
     * Returns the field so a caller can check its state afterwards, as the password toggle check
     * does.
     */
    private static EditText type(Activity activity, int id, String s) {
        EditText edit = activity.findViewById(id);
        edit.setText(s);
        return edit;
    }

    /**
     * Returns the first support fragment of the given type, or null when none is attached; the
     * wait for the photo dialog depends on that null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

}
