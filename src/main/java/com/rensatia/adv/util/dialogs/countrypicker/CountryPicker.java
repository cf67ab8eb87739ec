/*
 * Builds its list in onCreateDialog from the platform's ISO country codes, pairing each code with
 * its display name in the device's default language and sorting the pairs by name without regard
 * to case. The title travels in the fragment arguments, so newInstance is the way to give the
 * dialog one; the listener is a plain field set after creation.
 */
package com.rensatia.adv.util.dialogs.countrypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A dialog listing every country by name, sorted. Picking one tells the listener its name and
 * ISO code; the listener closes the picker.
 */
public class CountryPicker extends DialogFragment {

	private static final String ARG_TITLE = "dialogTitle";

	private CountryPickerListener listener;

	public static CountryPicker newInstance(String dialogTitle) {
		CountryPicker picker = new CountryPicker();
		Bundle bundle = new Bundle();
		bundle.putString(ARG_TITLE, dialogTitle);
		picker.setArguments(bundle);
		return picker;
	}

	public void setListener(CountryPickerListener listener) {
		this.listener = listener;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Each entry is {display name, ISO code}, so after sorting a clicked index still leads
		// back to the right code.
		final List<String[]> countries = new ArrayList<>();
		for (String code : Locale.getISOCountries()) {
			countries.add(new String[]{new Locale("", code).getDisplayCountry(), code});
		}
		Collections.sort(countries, new Comparator<String[]>() {
			@Override
			public int compare(String[] first, String[] second) {
				return first[0].compareToIgnoreCase(second[0]);
			}
		});
		String[] names = new String[countries.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = countries.get(i)[0];
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		// A picker made without newInstance has no arguments and so shows no title.
		if (getArguments() != null) {
			builder.setTitle(getArguments().getString(ARG_TITLE));
		}
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes names, and names was filled in the same sorted order as countries;
				// with no listener a pick does nothing.
				if (listener != null) {
					listener.onSelectCountry(countries.get(which)[0], countries.get(which)[1]);
				}
			}
		});
		return builder.create();
	}
}
