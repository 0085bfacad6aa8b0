/*
 * Starts one app inside Robolectric under its own Application class, prints the visible text of
 * the screen that opens, then follows any screen that screen starts, and so on. show drives the
 * chain: print walks the view tree, the main looper's clock is advanced so delayed work can run,
 * and activityClass turns the next recorded start intent into a class to build. The chain ends
 * when a screen starts nothing within the wait.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.solo.StaffApplication;
import com.raltarel.solo.ui.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import wear.qmatic.com.wearconnect.ui.ActivityCallScreen;
import wear.qmatic.com.wearconnect.util.WearApplication;

/**
 * Starts an app in Robolectric, its host here, the way its user starts it, and prints each screen
 * that opens: the phone app from ActivitySplash, the watch app from ActivityCallScreen.
 * Run: mvn -q test -Dtest=AppLauncher#phone (or #watch)
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    @Config(application = StaffApplication.class)
    public void phone() throws InterruptedException {
        // Robolectric's setup() takes the activity through create, start, resume and becoming
        // visible, so the printed views are the ones shown after launch.
        show(Robolectric.buildActivity(ActivitySplash.class).setup().get());
    }

    @Test
    @Config(application = WearApplication.class)
    public void watch() throws InterruptedException {
        show(Robolectric.buildActivity(ActivityCallScreen.class).setup().get());
    }

    /** Prints the screen, then follows the screens that it opens by itself within five seconds. */
    private static void show(Activity activity) throws InterruptedException {
        while (activity != null) {
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Intent next = null;
            // 100 rounds of 50 ms give the five-second wait: 100 × 50 = 5000 ms. Each round moves
            // the main looper's fake clock, so posted or delayed tasks such as a splash timer can
            // fire, and also sleeps in real time.
            for (int waited = 0; next == null && waited < 100; waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                // getNextStartedActivity removes the intent it returns, so each started screen is
                // followed once, and the loop stops at the first one found.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The next screen is built from the recorded intent, so its extras reach it; the
            // previous screen is left as it is.
            activity = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The checked ClassNotFoundException is wrapped in an unchecked one, so show does not
            // have to declare it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, and a null hint prints as an empty string, so
            // an unlabelled field still gets a line.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (shown == null ? "" : shown));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        } else {
            // Any other leaf view, such as an image, is printed by its class name only.
            System.out.println("  " + view.getClass().getSimpleName());
        }
    }
}
