/*
 * Drives the app under Robolectric the way a user would. run walks from the launcher through
 * login, an optional licence dialog and each screen the app starts next, then hands the home
 * screen to tabs. It notices progress by polling the application's next started activity through
 * idleUntil, and a one-element array carries that intent out of each lambda. shot idles the main
 * looper before drawing a view into a bitmap, and the shared count both numbers the printed lines
 * and prefixes the file names, so the files sort in the order the screens were reached.
 */
package com.rensatia.adv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.LoginActivity;
import com.rensatia.adv.activity.SplashScreenActivity;
import com.rensatia.adv.util.dialogs.ProgressDialogUtil;
import com.visionglobalinfo.professional.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;

/**
 * The run command, not a test (surefire's default includes leave it out):
 * {@code mvn -B test -Dtest=AppRun -Dtest.output.to.file=false -Drun.user=10001 -Drun.password=ada-pass-1 -Drun.prospect=false}.
 * Starts the stand-in backend, launches the app from its launcher screen, logs in with the account
 * given, follows the screens the app opens, goes through each tab of the home screen, and prints
 * each screen reached and saves a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun extends AppTestBase {

    /**
     * The run.screens property moves the output folder.
     */
    private final File screens = new File(System.getProperty("run.screens", "target/screens"));
    private int count;

    @Test
    public void run() throws IOException {
        screens.mkdirs();
        Activity splash = start(new Intent(app, SplashScreenActivity.class).setComponent(new ComponentName(app, SplashScreenActivity.class)));
        shot(splash.getWindow().getDecorView(), "SplashScreenActivity");
        LoginActivity login = (LoginActivity) next();
        shot(login.getWindow().getDecorView(), "LoginActivity");
        // Missing properties give an empty user and password; the prospect flag is true only for
        // "true" in any case, so a missing or misspelt value means false.
        submitLogin(login, System.getProperty("run.user", ""), System.getProperty("run.password", ""),
                Boolean.parseBoolean(System.getProperty("run.prospect", "false")));
        Intent[] started = new Intent[1];
        // Waits for whichever comes first, a started screen or the licence dialog.
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null || licence() != null);
        // Accepting the licence lets login go on, so the wait for a started screen is repeated.
        if (started[0] == null && licence() != null) {
            shot(licence().getWindow().getDecorView(), "LicenceAgreement");
            licence().findViewById(R.id.ui_license_agreement_accept).performClick();
            idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        }
        // Nothing was started: the latest dialog's standard message view, when present, says why,
        // and the run ends.
        if (started[0] == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            System.out.println("Login did not go on" + (message == null ? "" : ": " + message.getText()));
            if (dialog != null) {
                shot(dialog.getWindow().getDecorView(), "LoginMessage");
            }
            return;
        }
        // the screens the app opens by itself (hello and intro screens, pressing their first button), then the home tabs
        while (started[0] != null) {
            Activity screen = start(started[0]);
            // Cleared before the next wait, so the loop ends once a screen starts nothing.
            started[0] = null;
            // The home screen ends the walk; tabs shoots each of its tabs instead of the screen
            // itself.
            if (screen instanceof DefaultTabActivity) {
                tabs((DefaultTabActivity) screen);
                return;
            }
            shot(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
            idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            // Only a screen that started nothing by itself gets its first shown, enabled button
            // pressed; Button extends TextView, so the cast for its label holds.
            View button = started[0] == null ? firstButton(screen.getWindow().getDecorView()) : null;
            if (button != null) {
                System.out.println("  pressing \"" + ((TextView) button).getText() + "\"");
                button.performClick();
                idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            }
        }
    }

    private static Dialog licence() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog with the licence Accept button counts, so other dialogs, such as
        // login error messages, are not taken for it.
        return d != null && d.isShowing() && d.findViewById(R.id.ui_license_agreement_accept) != null ? d : null;
    }

    private void tabs(DefaultTabActivity home) throws IOException {
        TabHost host = home.getmTabHost();
        int tabs = host.getTabWidget().getTabCount();
        for (int i = 0; i < tabs; i++) {
            // Each tab is selected in turn and given time to load before its shot.
            host.setCurrentTab(i);
            String tag = host.getCurrentTabTag();
            try {
                // A RuntimeException from the wait is caught below, so one tab that never settles
                // does not stop the others.
                idleUntil(() -> !busy(home, tag));
            } catch (RuntimeException e) {
                // the run goes on to the next tab; the failure is what this screen shows
                System.out.println("Screen " + (count + 1) + ": " + tag + " failed: " + e);
            }
            Stack<Fragment> stack = home.mStacks.get(tag);
            // The file name carries the tab tag and the class of the fragment on top of that tab's
            // stack, or "-" when the stack is missing or empty.
            String top = stack == null || stack.isEmpty() ? "-" : stack.lastElement().getClass().getSimpleName();
            shot(home.getWindow().getDecorView(), home.getClass().getSimpleName() + "-" + tag + "-" + top);
        }
    }

    /** A tab is still loading while its screen is not up or the app's progress dialog shows. */
    private static boolean busy(DefaultTabActivity home, String tag) {
        Stack<Fragment> stack = home.mStacks.get(tag);
        return stack == null || stack.isEmpty() || stack.lastElement().getView() == null
                || (ProgressDialogUtil.dialog != null && ProgressDialogUtil.dialog.isShowing());
    }

    /**
     * Depth-first in child order, so the button met first in layout order wins.
     */
    private static View firstButton(View view) {
        if (view instanceof Button && view.isShown() && view.isEnabled()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void shot(View root, String name) throws IOException {
        // Runs pending main-thread work first so the drawing shows the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        // count is raised before use, so numbering starts at 01; the splash shot is 01 and the
        // login screen becomes 02-LoginActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++count, name));
        // Width and height are at least 1 because createBitmap rejects zero, as for a view not yet
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument changes nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + count + ": " + name + " -> " + file.getPath());
    }
}
