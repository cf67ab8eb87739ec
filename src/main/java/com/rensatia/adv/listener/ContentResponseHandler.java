/*
 * Callback contract for a keyed success result, a failure message or a dialog dismissal.
 */
package com.rensatia.adv.listener;

public interface ContentResponseHandler {

	void onSuccess(int key, Object obj);

	void onFailure(String message);

	void dismissDialog();
}
