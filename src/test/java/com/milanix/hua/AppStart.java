/*
 * Runs the app end to end against a shop server in a child JVM. It waits until the server accepts
 * connections, builds the manifest's launcher activity, then steps the main looper for twenty
 * seconds, clears the first-run guide and builds each activity the current one starts. It prints
 * the visible texts of the final screen and destroys the server process in a finally block.
 */
package com.milanix.hua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.milanix.hua.login.view.ActGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;

/**
 * The README's start of the app: does the host's part and no more. It starts the shop server
 * stand-in in its own JVM on 127.0.0.2, starts the app the way Android does (the launcher
 * activity of the manifest, XmtApplication first), follows the screens it opens and prints
 * what the last one shows; then it stops the server. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Under Maven Surefire, java.class.path may hold only its booter jar, so Surefire's test
        // class path is preferred for the child JVM, which must find shopserver.ShopServer.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", cp, "shopserver.ShopServer", "127.0.0.2", System.getProperty("test.tls.dir") + "/server.p12")
                .inheritIO().start();
        try {
            waitForPort();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.milanix.hua");
            // The class is loaded by the name in the launch intent, so the test follows whatever
            // activity the manifest marks as launcher.
            Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Nothing ends the loop early, so the screen printed is the one that is current after
            // 20 seconds, even if it was reached much sooner.
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                // Robolectric's paused main looper runs nothing by itself; each step advances its
                // clock 50 ms and runs the tasks due by then.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The button shows only on the last page, so after the click this branch does not
                // run again for the same guide.
                if (activity instanceof ActGuide && activity.findViewById(R.id.btn).getVisibility() != View.VISIBLE) {
                    // first run: the user swipes to the guide's last page and taps its button
                    ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
                    activity.findViewById(R.id.btn).performClick();
                }
                // Each call takes one intent off the queue, so at most one new screen is built per
                // step.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    System.out.println("screen: " + next.getComponent().getShortClassName());
                    activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                            .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                            .setup().get();
                }
                // Gives real time to the app's network threads, which the looper's clock does not
                // advance.
                Thread.sleep(50);
            }
            StringBuilder shown = new StringBuilder();
            collect(activity.getWindow().getDecorView(), shown);
            System.out.println("screen " + activity.getClass().getSimpleName() + " shows:" + shown);
        } finally {
            server.destroy();
        }
    }

    /**
     * Makes up to 100 connects, each with a 200 ms timeout and a 100 ms pause after a failure, so
     * it waits about 30 seconds at most; the first success returns.
     */
    private static void waitForPort() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.2", 443), 200);
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the shop server did not start");
    }

    /**
     * Walks the tree depth-first. An invisible view hides its whole subtree, and each non-empty
     * TextView, buttons included, adds one line indented by two spaces.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
