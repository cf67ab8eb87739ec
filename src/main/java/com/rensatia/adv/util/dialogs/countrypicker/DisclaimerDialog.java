package com.rensatia.adv.util.dialogs.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.util.common.ObservableScrollView;
import com.rensatia.adv.util.common.ScrollViewListener;
import com.visionglobalinfo.professional.R;

/**
 * Shows a disclaimer (HTML text) with Accept and Decline, in the license agreement layout.
 * Accept tells the listener onSuccess with the dialog's tag and leaves closing the dialog to it,
 * since callers may still refuse until the text has been read. Decline closes the dialog and
 * tells onCancel. A given ScrollViewListener hears when the text has been scrolled to its end.
 */
public class DisclaimerDialog implements View.OnClickListener {

	public Dialog alertDialog;

	public IEventListner listener;

	public String tag;

	public Button acceptBtn, declineBtn;

	public DisclaimerDialog(Context context, String disclaimerText, IEventListner listener, String tag,
			ScrollViewListener scrollViewListener) {
		this.listener = listener;
		this.tag = tag;

		alertDialog = new Dialog(context);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.ui_license_agreement, null);
		alertDialog.setContentView(dialogView);
		// Not cancelable, so the user must pick Accept or Decline.
		alertDialog.setCancelable(false);

		TextView tvText = (TextView) dialogView.findViewById(R.id.ui_license_agreement_text);
		tvText.setText(Html.fromHtml(disclaimerText), TextView.BufferType.SPANNABLE);

		ObservableScrollView scrollView = (ObservableScrollView) dialogView.findViewById(R.id.ui_license_agreement_scroll);
		scrollView.setScrollViewListener(scrollViewListener);

		acceptBtn = (Button) dialogView.findViewById(R.id.ui_license_agreement_accept);
		declineBtn = (Button) dialogView.findViewById(R.id.ui_license_agreement_decline);
		acceptBtn.setOnClickListener(this);
		declineBtn.setOnClickListener(this);
	}

	public Dialog getAlertDialog() {
		return alertDialog;
	}

	public Button getAcceptButton() {
		return acceptBtn;
	}

	@Override
	public void onClick(View v) {
		if (v == acceptBtn) {
			listener.onSuccess(tag);
		} else if (v == declineBtn) {
			alertDialog.cancel();
			listener.onCancel();
		}
	}
}
