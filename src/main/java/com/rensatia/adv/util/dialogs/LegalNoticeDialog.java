package com.rensatia.adv.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.util.CustomCommonMessageUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.ObservableScrollView;
import com.rensatia.adv.util.common.ScrollViewListener;
import com.visionglobalinfo.professional.R;

/**
 * This class contains methods UI for the legal notice (disclaimer) dialog
 * 
 * 
 */
public class LegalNoticeDialog implements ScrollViewListener, View.OnClickListener {

	/*
	 * alertDialog of the legal notice
	 */
	public Dialog alertDialog;

	/*
	 * needs to ensure that user read complete terms, if di he is not then Okay
	 * button is disabled
	 */
	public Boolean readTerms = false;

	/*
	 * context of user interface
	 */
	public Context context;

	/*
	 * listener of this class to when onSuccess or onCancel respectively
	 */
	public final IEventListner listener;

	/*
	 * TextView of screen reference
	 */

	public TextView tvText, tvTitle;

	/*
	 * Strings of text & title
	 */

	public String disclaimerTitle;
	public String disclaimerText;

	/*
	 * buttons of screen reference
	 */

	public Button declineBtn, acceptBtn;

	/*
	 * Scrollview reference
	 */
	public ObservableScrollView licenseScroll;

	/**
	 * Constructor to initialised class members
	 * 
	 * @param context
	 *            context of application
	 * @param listener
	 *            Class will return any data in response
	 * @param disclaimerTitle
	 *            Disclaimer title to show
	 * @param disclaimerText
	 *            Disclaimer text to show
	 */
	public LegalNoticeDialog(Context context, IEventListner listener,
			String disclaimerTitle, String disclaimerText) {

		this.context = context;
		this.listener = listener;

		this.disclaimerTitle = disclaimerTitle;
		this.disclaimerText = disclaimerText;

		// Views must be looked up before listeners are attached and text is set, so these three
		// calls keep this order.
		initializeUIResources();
		setListeners();
		updateUI();
	}

	/**
	 * This method sets the title and text TextView's values
	 * 
	 */
	public final void updateUI() {
		tvTitle.setText(disclaimerTitle);
		// disclaimerText is read as HTML, so tags in it are rendered, not shown literally.
		tvText.setText(Html.fromHtml(disclaimerText),
				TextView.BufferType.SPANNABLE);
	}

	/**
	 * This class defines the setting listeners to the scrollview and adding
	 * onClickListener on button's
	 * 
	 */
	public final void setListeners() {

		licenseScroll.setScrollViewListener(this);

		acceptBtn.setOnClickListener(this);
		declineBtn.setOnClickListener(this);

	}

	/**
	 * This method initializes the UI(alertbuilder) and initializes all XML used
	 * in layout(ui_license_agreement.xml)
	 * 
	 */

	public final void initializeUIResources() {
		alertDialog = new Dialog(context);

		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = alertDialog.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.ui_license_agreement, null);
		alertDialog.setContentView(dialogView);
		// Not cancelable, so the user must pick Accept or Decline.
		alertDialog.setCancelable(false);
		tvTitle = (TextView) alertDialog
				.findViewById(R.id.ui_license_agreement_top_bar);

		tvText = (TextView) alertDialog
				.findViewById(R.id.ui_license_agreement_text);

		licenseScroll = (ObservableScrollView) alertDialog
				.findViewById(R.id.ui_license_agreement_scroll);

		acceptBtn = (Button) alertDialog
				.findViewById(R.id.ui_license_agreement_accept);

		declineBtn = (Button) alertDialog
				.findViewById(R.id.ui_license_agreement_decline);
	}

	/**
	 * this method performed action under button's click event
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_license_agreement_accept:
			handleAcceptButtonClick();
			break;
		case R.id.ui_license_agreement_decline:
			handleDeclineButtonClick();
			break;
		default:
			break;

		}

	}

	/**
	 * this method cancel's the dialog and call's back the listener's onCancel
	 */
	public final void handleDeclineButtonClick() {

		alertDialog.cancel();

		listener.onCancel();
	}

	/**
	 * this method check's terms must be completed read or not if read than
	 * continue otherwise show toast message to read complete terms
	 */

	public final void handleAcceptButtonClick() {
		if (!readTerms) {
			// Any positive argument asks whether the text can still scroll down. Accept is refused
			// until the bottom is reached, unless onScrollEnd has already set readTerms.
			if (licenseScroll.canScrollVertically(130)) {
				new CustomCommonMessageUtils(context)
						.toastMessage(context
								.getString(R.string.video_guidelines_disclaimer_full_text));
				return;
			}
		}

		// Acceptance is stored before the dialog closes and the listener is told.
		AppPreference.saveValue(context, "1",
				"agreement_shown");
		alertDialog.cancel();

		listener.onSuccess("accepted");
	}

	/**
	 * this method showing Disclaimer dialog & set width of alertDialog
	 * according to screen size
	 */
	public void showDisclaimerDialog() {
		alertDialog.show();
		// The window size is set after show() so it applies to the window that is now displayed.
		alertDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Created without a Looper, this Handler binds to the thread building the dialog, which must
	 * therefore have a Looper (the UI thread). onScrollEnd sends what=1, which always passes the
	 * <= 15 test.
	 */
	public Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what <= 15 && acceptBtn != null) {
				readTerms = true;
				acceptBtn.setPressed(true);
				acceptBtn.setEnabled(true);

			}
		}
	};

	/**
	 * this method is called when scrolling of the layout ends and sends a
	 * message to the handler to enable the accept button
	 */
	@Override
	public void onScrollEnd() {
		// Goes through the handler so the button state changes on the handler's thread.
		uiHandler.sendEmptyMessage(1);
	}

}
