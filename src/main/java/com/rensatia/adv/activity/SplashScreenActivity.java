/*
 * Plays a one-second scale-up of the splash image, which is picked by screen rotation, then waits
 * half a second on a background thread and routes the user. checkForLogin sends users to the home
 * flow or the login screen when there is no launch data URI, no stored user type, or the type
 * "IBO". Other users go to the prospect home screen with that URI when logged in, or to login. The
 * home flow may log the user out when a licence acceptance flag is set, or subscribe for push
 * first and continue in onPushSubscribedSuccessfully.
 */
package com.rensatia.adv.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.InflateException;
import android.view.Surface;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.rensatia.adv.listener.PushSubscribeListener;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.SNSPushManager;
import com.visionglobalinfo.professional.R;

/**
 * Splash screen that checks the login status after its animation
 * and opens the matching screen.
 */
public class SplashScreenActivity extends BaseActivity implements PushSubscribeListener {

	/**
	 * Set at construction to this activity itself and used where the login helpers need a Context.
	 */
	public Context context = SplashScreenActivity.this;
	public ImageView mSplashImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// An inflate failure or out-of-memory error is logged and the remaining steps are skipped,
		// so no animation runs and no screen follows.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ui_activity_splash);
			
			// Must run before the next two steps, which both use mSplashImage.
			initializeUIResources();
			
			changeBackgroundOfActivityBasedOnOrientation();

			startSplashScreenAnimation();

		} catch (InflateException e) {
			DebugHelper.trackException(e);
		} catch (OutOfMemoryError e) {
			DebugHelper.printError(e);
		}

	}

	public final void startSplashScreenAnimation() {
		// Scales both axes from 0 to 1 around the centre of the parent (pivot 0.5, 0.5).
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT,
				0.5f);

		scaleAnimation.setDuration(1000L);

		// Routing starts only from this listener's onAnimationEnd.
		scaleAnimation.setAnimationListener(new AnimationEndLisitiner());

		mSplashImage.startAnimation(scaleAnimation);
	}

	/**
	 * This method will check the orientation of device and change the splash
	 * image accordingly.
	 */
	public final void changeBackgroundOfActivityBasedOnOrientation() {

		Display display = getWindowManager().getDefaultDisplay();
		// getOrientation returns the rotation, so ROTATION_0 picks the portrait image and any of
		// 90, 180 or 270 picks the landscape one.
		int orientation = display.getOrientation();

		if (orientation == Surface.ROTATION_0) {
			mSplashImage.setBackgroundResource(R.drawable.ic_splash);
		} else {
			mSplashImage.setBackgroundResource(R.drawable.ic_splash_landscape);
		}
	}

	public class AnimationEndLisitiner implements Animation.AnimationListener {

		private AnimationEndLisitiner() {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			// Runs off the main thread so the 500 ms pause does not block the UI; the whole splash
			// lasts about 1.5 s.
			Thread thread = new Thread() {
				@Override
				public void run() {

					// Gives this thread a Looper, which Android needs before a Handler can be
					// created on it.
					Looper.prepare();

					try {
						// Here this is the Thread itself; an interrupt only logs, and routing goes
						// on at once.
						synchronized (this) {
							wait(500);
						}
					} catch (InterruptedException e) {
						DebugHelper.printException(e);
					}

					checkForLogin();

				}
			};

			thread.start();

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}

	public final void checkForLogin() {
		Intent intent = new Intent();
		// Data URI of the launching intent; the prospect branch runs only when it is present and
		// the user type is neither null nor IBO.
		Uri uri = getIntent().getData();

		String currentUsertype = LPUtility.getCurrentUserType(this);
		if (uri == null || currentUsertype == null || currentUsertype.equalsIgnoreCase("IBO")) {

			if (LPUtility.checkIfUserAlreadyLoggedIn(context)) {
				// When the licence acceptance flag is set (default false), the logged-in user is
				// logged out instead of going home.
				if (AppPreference.getAppPreferenceBoolean(this,"is_license_acceptance_mode_on",false)) {
					licenseNotAcceptedLogoutUser();
					  
					  }
					else { 
						openHomeActivity(); 
					}
	            }
				else {
			  // The fresh, empty intent carries nothing but the LoginActivity class set in
			  // startLoginActivity.
			  startLoginActivity(intent); }
	        } 
		else {

			if (LPUtility.checkIfUserAlreadyLoggedIn(context)) {
				openProspectHomeActivity(uri);
			} else {
				startLoginActivity(intent);
			}
		}

	}

    /**
     * Marks the licence as accepted for prospects, then subscribes for push
     * if it is not enabled yet, otherwise goes directly to the home screen.
     */
	public final void openHomeActivity() {
		// Only prospect users get the accepted flag saved here; others go straight to the push
		// check.
		if("prospect".equalsIgnoreCase(LPUtility.getCurrentUserType(context)))
		{
			AppPreference.saveAppPreferenceBoolean(this,true,"is_license_accepted_already");
		}
        if(!SNSPushManager.isPushEnabled())
        {
            String openfireId = AppPreference.getValue(this, "openfire_id");
            // This activity is passed as the PushSubscribeListener, so home opens from
            // onPushSubscribedSuccessfully.
            SNSPushManager.getInstance().subscibeForPush(openfireId, this);

        }
        else {
            onPushSubscribedSuccessfully();
        }
	}
	
	/**
	 * Resets the licence acceptance flag and logs the user out.
	 */
	public final void licenseNotAcceptedLogoutUser() {
		// Cleared first so a later checkForLogin does not take the logout branch again.
		AppPreference.saveAppPreferenceBoolean(this, false, "is_license_acceptance_mode_on");
		LPUtility.logOutToUser(AppPreference.getValue(this, "username"), this,false,false);
	}

	public final void openProspectHomeActivity(Uri intentUrl) {
		String usertype = LPUtility.getCurrentUserType(this);

		// Repeats the user-type check from checkForLogin; if it fails, nothing is started and the
		// splash is not finished.
		if (usertype != null && !usertype.equalsIgnoreCase("IBO")) {

			Intent intent = new Intent(this, ProspectMainTabActivity.class);
			intent.putExtra("uri", intentUrl);
			startActivity(intent);
			finish();

		}
	}

	public final void startLoginActivity(Intent intent) {
		intent.setClass(context, LoginActivity.class);
		startActivity(intent);
		// Finishing removes the splash, so back does not return to it.
		finish();
	}
	
	public void initializeUIResources() {
		mSplashImage = (ImageView) findViewById(R.id.ui_activity_splash_img);
	}


  @Override
  public void onPushSubscribedSuccessfully() {
    LPUtility.showHome(context,true);
  }
}
