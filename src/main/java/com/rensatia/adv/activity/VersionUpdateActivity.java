/*
 * Shows a forced-update page whose single button opens the URL stored under "update_url" with an
 * ACTION_VIEW intent. onCreate reads the URL, finds the button, makes it visible and registers
 * this activity as its click listener. The last two steps need the button to have been looked up
 * first.
 */
package com.rensatia.adv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

/**
 * Forced update page; its button opens the stored update url
 * 
 */
public class VersionUpdateActivity extends BaseActivity implements android.view.View.OnClickListener {

	public Button forceUpdateBtn;
	public String appURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_update_page);
		initializeDataObjects();
		initializeUIResources();
		updateUI();
		addOnClickListner(this);
		
	}

	public final void initializeDataObjects() {
		appURL = AppPreference.getValue(VersionUpdateActivity.this, "update_url");

	}

	public final void updateUI() {
		forceUpdateBtn.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		// Only the update button is handled; other ids are ignored.
		if (v.getId() == R.id.ui_update_page_force_update_btn) {
			openAppUrl();
		}

	}

	public final void openAppUrl() {
		// With no stored URL the button does nothing.
		if (appURL != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(appURL));
			startActivity(intent);

		}
	}

	
	
	public void initializeUIResources() {
		forceUpdateBtn = (Button) findViewById(R.id.ui_update_page_force_update_btn);
	}

	
	public void addOnClickListner(View.OnClickListener listner) {
		forceUpdateBtn.setOnClickListener(listner);
		
	}
	

}
