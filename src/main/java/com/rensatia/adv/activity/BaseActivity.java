package com.rensatia.adv.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Common parent of the app's plain screens (splash, login, players, intro screens). Subclasses
 * request their window features after super.onCreate and before setContentView.
 */
public abstract class BaseActivity extends FragmentActivity {

}
