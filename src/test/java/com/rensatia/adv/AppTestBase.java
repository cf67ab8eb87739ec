package com.rensatia.adv;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.octo.android.robospice.UncachedSpiceService;
import com.rensatia.adv.activity.LoginActivity;
import com.rensatia.adv.activity.SplashScreenActivity;
import com.rensatia.adv.database.DBAdapter;
import com.visionglobalinfo.professional.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;

/**
 * Shared set-up: the stand-in backend, the app started as Android starts it, and the steps a
 * user takes to reach a screen.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    protected static StandInBackend backend() {
        try {
            return StandInBackend.shared();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    @Before
    public void startApp() throws Exception {
        backend().reset();
        // the app keeps one database adapter for the life of its process; each test is a new process
        DBAdapter.dbAdapter = null;
        app = RuntimeEnvironment.getApplication();
        // Robolectric does not create a bound service by itself: hand RoboSpice its service
        UncachedSpiceService spice = Robolectric.buildService(UncachedSpiceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UncachedSpiceService.class), spice.onBind(new Intent(app, UncachedSpiceService.class)));
    }

    /**
     * Lets what the app still has under way (requests on other threads) finish before the next
     * test resets the store: waits until the backend has seen no request for half a second.
     */
    @After
    public void settle() {
        long end = System.currentTimeMillis() + 5_000;
        int seen = -1;
        while (System.currentTimeMillis() < end && seen != backend().requests.size()) {
            seen = backend().requests.size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    protected static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Waits for the next screen of the app that it starts, and brings it up as Android would;
     * intents without a component (the system's permission request) are passed over.
     */
    protected Activity next() {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertNotNull("no screen was started", started[0]);
        return start(started[0]);
    }

    protected static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app from its launcher screen and waits for the login screen. */
    protected LoginActivity openLogin() {
        start(new Intent(app, SplashScreenActivity.class).setComponent(new ComponentName(app, SplashScreenActivity.class)));
        return (LoginActivity) next();
    }

    /** Fills the login form and presses the button. */
    protected static void submitLogin(LoginActivity login, String user, String password, boolean prospect) {
        ((RadioButton) login.findViewById(prospect ? R.id.ui_activity_login_prospect : R.id.ui_activity_login_ibo)).setChecked(true);
        ((EditText) login.findViewById(R.id.ui_activity_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.ui_activity_login_password)).setText(password);
        ((Button) login.findViewById(R.id.ui_activity_login_btn)).performClick();
    }

    /** Logs in from the launcher, accepts the licence, and returns the home screen that opens. */
    protected Activity loginAs(String user, String password, boolean prospect) {
        LoginActivity login = openLogin();
        submitLogin(login, user, password, prospect);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ui_license_agreement_accept) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_license_agreement_accept).performClick();
        return next();
    }
}
