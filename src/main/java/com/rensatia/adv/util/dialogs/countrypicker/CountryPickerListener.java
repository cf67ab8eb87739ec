package com.rensatia.adv.util.dialogs.countrypicker;

/**
 * Told which country was picked in the CountryPicker: its name and its ISO code.
 */
public interface CountryPickerListener {

	void onSelectCountry(String name, String code);
}
