/*
 * Hosts a single fragment stack, keyed "tab_ibo_more", that starts with a
 * ReceivedRecommendationsFragment built from the "recommendations" list in the launching intent.
 * Pushes and pops on that stack replace the fragment in R.id.realtabcontent. The back key and
 * switchTab both pop through it, and back closes the window once only the first fragment is left.
 * A recommendation click checks connectivity and login, shows a non-cancelable loading dialog and
 * hands the item to the RecommendationManager held by the bottom fragment. The SpiceManager
 * created in onCreate is started and stopped with the activity's onStart and onStop.
 */
package com.rensatia.adv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.rensatia.adv.contentmanager.RecommendationManager;
import com.rensatia.adv.fragment.moretab.Recommendations.ReceivedRecommendationsFragment;
import com.rensatia.adv.listener.CommonFragmentFacade;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.RecommendationsUtils;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.ProgressDialogUtil;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import utils.CommonValidationsUtils;

/*
 * Shows the recommendations passed in the intent in a full screen window.
 * */
public class ProspectRecommendationActivity extends FragmentActivity implements
        RecommendationsUtils.ReceivedRecommendationClickListener, CommonFragmentFacade {


	/**
	 * Key of the stack in mStacks that back, switchTab and the click handler act on; it is
	 * "tab_ibo_more" once setup has run.
	 */
	public String mCurrentTab;
	/**
	 * One stack of fragments per tab key; the top is the fragment shown and the bottom is the
	 * recommendations list fragment.
	 */
	public HashMap<String, Stack<Fragment>> mStacks;
	public SpiceManager spiceManager;
	/**
	 * Static flag that onDestroy clears; setActive lets other code set it and isActive reads it.
	 */
	public static Boolean isActive = false;
	/**
	 * Filled from the bottom fragment on each click, so it stays null until the first
	 * recommendation is opened.
	 */
	public RecommendationManager recommendationManager = null;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spiceManager = new SpiceManager(UncachedSpiceService.class);
		//make full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Together with the no-title feature above, which must be requested before setContentView,
		// this hides the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_prospect_recommendation);
		Intent intent = getIntent();
		ArrayList<Recommendation> recommendationList = null;
		if (intent != null) {
           // The extra is cast straight to an ArrayList; when it is missing, the list stays null
           // and is passed on as is to the fragment.
           recommendationList = (ArrayList<Recommendation>) intent.getSerializableExtra("recommendations");
		}

		// Mark that the recommendations popup has been shown
		DefaultTabActivity.setHasReturnedFromRecommendationsPopup(true);

        setupAllRecommendationFragment(recommendationList);
	}

  public final void setupAllRecommendationFragment(ArrayList<Recommendation> recommendationList)
	{
		// A new map drops any earlier stacks, so calling this again restarts the tracked stack
		// with just the recommendations fragment.
		mStacks = new HashMap<String, Stack<Fragment>>();
		mCurrentTab = "tab_ibo_more";
		mStacks.put("tab_ibo_more", new Stack<Fragment>());
		// Pushed with animation and onto the stack, so it becomes the bottom element that
		// handleRecommendationContent later casts.
		pushFragments("tab_ibo_more", ReceivedRecommendationsFragment.getNewInstance("PROSPECT_TAB_RECOMMENDATIONS", recommendationList), true, true);
	}

	@Override
	public void onBackPressed() {
		// With one fragment left there is nothing to go back to, so the activity closes.
		// super.onBackPressed is not called, so the fragment manager's own back stack plays no
		// part in navigation.
		if (mStacks.get(mCurrentTab).size() == 1) {
			finish();


		} else
			popFragments();

	}

	@Override
	public void switchTab(int index) {
		// The index is ignored; any tab switch request just goes back one fragment.
		popFragments();

	}


	/**
	 * Shows the given fragment in the content container.
	 *
	 * @param tag                       key of the fragment stack
	 * @param fragment                  fragment to show
	 * @param shouldAnimate             whether the transaction is animated
	 * @param shouldAddFragmentToStack- whether the fragment is pushed on the stack of the given tag
	 */
	@Override
	public void pushFragments(final String tag, final Fragment fragment,
							  final boolean shouldAnimate, final boolean shouldAddFragmentToStack) {
		fragment.setRetainInstance(true);
		// Pushing before the transaction keeps the stack top equal to what is shown. With
		// shouldAddFragmentToStack false the fragment is shown, but popFragments can never return
		// to it.
		if (shouldAddFragmentToStack)
			mStacks.get(tag).push(fragment);

		FragmentManager manager = getSupportFragmentManager();

		final FragmentTransaction ft = manager.beginTransaction();
		if (shouldAnimate)
			ft.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_out_left);
		String fragmentTag = fragment.getTag();
		ft.addToBackStack(fragmentTag);
		ft.replace(R.id.realtabcontent, fragment);
		// Commits even after the activity state is saved, so a push after onSaveInstanceState does
		// not throw.
		ft.commitAllowingStateLoss ();
	}

	@Override
	public void popFragments() {
		try {
			// Reads the element below the top before popping; e.g. stack [A, B] shows A and leaves
			// [A]. With one element the index is -1 and elementAt throws, which the catch below
			// logs, leaving the stack unchanged.
			Fragment fragment = mStacks.get(mCurrentTab).elementAt(
					mStacks.get(mCurrentTab).size() - 2);
			mStacks.get(mCurrentTab).pop();
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.addToBackStack(fragment.getTag());
			ft.replace(R.id.realtabcontent, fragment);
			ft.commit();
		} catch (ArrayIndexOutOfBoundsException e) {
			DebugHelper.printException(e);
		}
	}

    @Override
    public void OnRecommendationClick(Recommendation recommendation) {
        // Both checks must pass; if either fails, including when the user is simply not logged in,
        // the network message is shown.
        if(CommonValidationsUtils.checkInternetConnection(this)&&LPUtility.checkIfUserAlreadyLoggedIn(this)) {
            // Not cancelable, so the user waits until closeLoadingProgressBar runs.
            showProgressDialog(ApplicationConstants.DialogMessages.LOADING.getValue(), false);
            handleRecommendationContent(recommendation);
        }
        else {
            LPUtility.showDialogMessage(this, getResources().getString(R.string.network_is_not_availabe));
        }
    }

    public final void handleRecommendationContent(Recommendation recommendation) {
        // The recommendations fragment at the bottom of the stack holds the manager; its handler
        // closes the loading dialog.
        recommendationManager = ((ReceivedRecommendationsFragment) mStacks.get(mCurrentTab).firstElement()).recommendationManager;
        recommendationManager.handleProspectRecommendation(recommendation);
    }

  @Override
  public void showProgressDialog(String message) {
    // This overload always makes the dialog cancelable.
    ProgressDialogUtil.showDialog(message,true,this,R.style.customDialogCenteredTitle);
  }

  @Override
  public void showProgressDialog(String message, Boolean isCancelable) {
    ProgressDialogUtil.showDialog(message,isCancelable,this,R.style.customDialogCenteredTitle);
  }


  @Override
  public void closeLoadingProgressBar() {
    ProgressDialogUtil.closeDialog();
    // After the dialog closes, an offline device also gets the network message.
    if(!CommonValidationsUtils.checkInternetConnection(this)) {
      LPUtility.showDialogMessage(this, getString(R.string.network_is_not_availabe));
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Paired with start in onStart; the manager is created in onCreate, so it exists before either
    // runs.
    spiceManager.shouldStop();
  }

  @Override
  public void onStart() {
    super.onStart();
    spiceManager.start(this);
  }


  @Override
  public void onDestroy() {
    // Closed before super.onDestroy so no dialog is left on the finishing window.
    ProgressDialogUtil.closeDialog();
    super.onDestroy();
    isActive = false;
  }


    public static Boolean isActive() {
        return isActive;
    }

    public static void setActive(Boolean isActive) {
        ProspectRecommendationActivity.isActive = isActive;
    }

}
