/*
 * Contract for a host that pushes and pops fragments, handles back presses, shows or closes
 * progress dialogs, and switches tabs by index.
 */
package com.rensatia.adv.listener;

import androidx.fragment.app.Fragment;

public interface CommonFragmentFacade {

	void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd);

	void popFragments();
	
	void onBackPressed();

	void showProgressDialog(String message);

	void showProgressDialog(String message, Boolean isBack);

	void closeLoadingProgressBar();

	void switchTab(int index);
}
