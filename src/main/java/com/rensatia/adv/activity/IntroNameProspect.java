/*
 * Shows the business name saved in the app preferences under "business_name" and, on the next
 * button, replaces itself with IntroVideoProspect, so back does not return here.
 */
package com.rensatia.adv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

/**
 * First intro screen of a new prospect whose IBO has a business name: it shows that name, then
 * leads on to the intro video screen.
 */
public class IntroNameProspect extends BaseActivity implements View.OnClickListener {

    public Context context;
    public TextView tvBusinessName;
    public Button btnNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_activity_intro_name_prospect);

        context = this;
        // The views have to be looked up first, since the next line writes into tvBusinessName.
        initializeUIResources();
        tvBusinessName.setText(AppPreference.getValue(context, "business_name"));
    }

    public void initializeUIResources() {
        tvBusinessName = (TextView) findViewById(R.id.ui_activity_intro_name_prospect_business_name);
        btnNext = (Button) findViewById(R.id.ui_activity_intro_name_prospect_next);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_activity_intro_name_prospect_next) {
            startActivity(new Intent(context, IntroVideoProspect.class));
            // Finishing drops this screen from the back stack, so back from the video screen skips
            // it.
            finish();
        }
    }
}
