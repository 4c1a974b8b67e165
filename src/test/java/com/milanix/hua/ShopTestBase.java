package com.milanix.hua;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milanix.hua.dialog.ProgressDialog;
import com.milanix.hua.network.HttpService;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.Encryption;
import com.vallevan.baselib.http.utils.ApiConfig;
import com.vallevan.baselib.tools.SpUtil;

import org.conscrypt.Conscrypt;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import shopserver.ShopServer;

/**
 * Starts the shop server stand-in with its seeded state before each test, in this JVM on
 * 127.0.0.3:443 (the tests' hosts file points the server names there), and drives the app's
 * screens the way the system does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static final String PHONE = "13800000000";
    private static final String SEED = "stubs/server/shop-data.json";
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = serve(new File(SEED));
        // the app's statics outlive a test: start each one logged out, on a first run
        SpUtil.clear();
        ApiConfig.setHeads(Collections.singletonMap("token", ""));
        Constant.IS_LOGIN = false;
        Constant.CART_REFRESH = false;
        Constant.CART_NUM = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the server on a copy of the seed that change has edited; the server's state starts anew. */
    protected void reseed(Consumer<JsonObject> change) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), UTF_8)).getAsJsonObject();
        change.accept(seed);
        File copy = File.createTempFile("shop-data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), seed.toString().getBytes(UTF_8));
        server.stop();
        server = serve(copy);
    }

    private static ShopServer serve(File seed) throws Exception {
        return ShopServer.start(InetAddress.getByName("127.0.0.3"), 443, tls(), seed);
    }

    /** The server side of the build's certificate. */
    protected static SSLContext tls() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.dir") + "/server.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        // once Robolectric has put Conscrypt first, the JDK's own TLS can't start in this JVM
        SSLContext ctx = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Logs the seeded account in as the login screens do: token and user stored, token header set. */
    protected void login() {
        String token = HttpService.getInstance().passwordLogin(PHONE, Encryption.md5("123456"), "1.0.0")
                .blockingFirst().getBody().getToken();
        SpUtil.put(Constant.TOKEN, token);
        SpUtil.put(Constant.USER, "{\"token\":\"" + token + "\",\"phone\":\"" + PHONE + "\",\"nickName\":\"小花\",\"isPassword\":1}");
        ApiConfig.setHeads(Collections.singletonMap("token", token));
        Constant.IS_LOGIN = true;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Class<T> cls) {
        Intent next = nextStarted();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to be started, was " + next);
        }
        return start(cls, next);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds
     * (network answers arrive on it).
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(decor(activity), id);
    }

    protected static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown TextView with this text, or null. */
    protected static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the view showing the text, or the view around it that holds the click (android:onClick). */
    protected static void tap(Activity a, String label) {
        View v = find(decor(a), label);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Whether the screen shows its progress dialog. */
    protected static boolean busy(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgressDialog) {
                return true;
            }
        }
        return false;
    }

    /** The row of the list that holds the view. */
    protected static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Texts of the shown TextViews with this id, joined by "|". */
    protected static String texts(View v, int id) {
        StringBuilder sb = new StringBuilder();
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            sb.append('|').append(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return sb.toString();
    }

    protected static String titles(View v, int id) {
        return texts(v, id).replaceFirst("^\\|", "");
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The text of the last toast (CustomToast puts it in its own layout). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View tv = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.tv);
        return tv instanceof TextView ? ((TextView) tv).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result of a finished activity back to the one that started it. */
    protected static void answer(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }
}
