/*
 * Shows a splash layout for one second, then opens one of two intro screens and closes itself. The
 * choice uses the stored business_name preference: a non-empty value leads to IntroNameProspect,
 * and a missing or empty one leads to IntroVideoProspect. The launch runs on the Timer's
 * background thread, and onDestroy cancels the timer so a pending launch does not fire after the
 * splash is gone.
 */
package com.rensatia.adv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import java.util.Timer;
import java.util.TimerTask;

public class HelloProspectActivity extends BaseActivity {

    public Intent intent;

    public Context context;

    /**
     * Handles delayed intent calls
     */
    public Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features have to be set before the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ui_activity_hello_prospect);

        // Sets context, which startIntroActivity reads, so this call must come first.
        initializeDataObjects();

        startIntroActivity();
    }

    @Override
    public void onDestroy() {
        // Cancelling drops the scheduled task, so leaving the splash within the second opens no
        // intro screen.
        timer.cancel();
        super.onDestroy();
    }

    //region Data

    /**
     * Start intro activity
     */
    public final void startIntroActivity() {

        /*
         * Setting Activity
         */
        String businessName = AppPreference.getValue(context, "business_name");
        if (businessName != null && !businessName.isEmpty()) {

            intent = new Intent(context, IntroNameProspect.class);

        } else {

            intent = new Intent(context, IntroVideoProspect.class);
        }

        /*
          Handles 1 second delay to show splash screen
         */
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                /*
                 * Start the activity
                 */
                startActivity(intent);
                intent = null;
                finish();
            }
        };

        // Delay is in milliseconds, so 1000 keeps the splash visible for one second.
        timer.schedule(timerTask, 1000);
    }

    //endregion

    //region Initializer

    /**
     * Initialize data objects of the class
     */
    public final void initializeDataObjects() {
        context = this;
    }

    //endregion
}
