/*
 * Handles the result of a text-template update request. Both outcomes first close the fragment's
 * progress dialog. A failed request shows the server-not-responding message. A reply whose
 * response status is false shows a generic error toast.
 */
package com.rensatia.adv.listener;

import android.content.Context;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.util.DialogUtils;
import com.visionglobalinfo.professional.R;

public class UpdateTextTemplateResponseHandler {

	public Context context;
	public BaseFragment fragment;

	public UpdateTextTemplateResponseHandler(BaseFragment fragment,
			Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	public void onRequestFailure() {
		fragment.stopProgressDialog();
		NetworkUtil.showServerNotResponding(context);
	}

	public void onRequestSuccess(CommonMessgaeHolder holder) {
		fragment.stopProgressDialog();
		// A null holder or null response shows nothing; only an explicit false status triggers the
		// toast.
		if (holder != null && holder.getResponse() != null
				&& !holder.getResponse().isStatus()) {
			DialogUtils.showToast(context, context.getString(R.string.general_error));
		}
	}
}
