/*
 * Holds an IboProfileResponse and copies a business profile into app preferences. The instance
 * saveIboDataInPrefrences takes the first profile from the response data and hands it to the
 * static version, which writes each profile value with a string key through
 * AppPreference.saveValue. getEmail decides which email address gets stored.
 */
package com.rensatia.adv.model.iboprofileinfo;

import android.content.Context;

import com.rensatia.adv.util.common.AppPreference;

public class IboProfileResponseHolder {

	public IboProfileResponse response;

	public IboProfileResponseHolder(IboProfileResponse response) {
		super();
		this.response = response;
	}

	/**
	 * populate ibo data in prefrences
	 */
	public static boolean saveIboDataInPrefrences(Context context,
			IboBusinessProfile iboData) {

		// iboData must be non-null, because this first getter call would otherwise throw before
		// anything is saved.
		AppPreference.saveValue(context, iboData.getFullName(), "full_name");
		AppPreference.saveValue(context, iboData.getLocation(), "location");
		AppPreference.saveValue(context, iboData.getBusinessName(),
				"business_name");
		AppPreference.saveValue(context, iboData.getSlogan(),
				"business_slogan");
		AppPreference.saveValue(context, iboData.getRetailWebsite(), "website");
		AppPreference.saveValue(context, iboData.getAbout(), "about_us");
		AppPreference.saveValue(context, iboData.getShortBio(), "bio");
		AppPreference.saveValue(context, iboData.getPhone(), "business_phone");
		AppPreference.saveValue(context, iboData.getPicture(), "picture");
		// Stores the text before the first slash plus a slash: users/42.jpg gives users/, a
		// picture with no slash such as pic.jpg gives pic.jpg/, and a null picture gives an empty
		// string.
		AppPreference.saveValue(
				context,
				iboData.getPicture() != null ? iboData.getPicture().split("/")[0]
						+ "/" : "", "profile_picture_path");

		AppPreference.saveValue(context, iboData.getSecondaryLastName(),
				"secLastName");
		AppPreference.saveValue(context, iboData.getSecondaryFirstName(),
				"secFirstName");
		AppPreference.saveValue(context, iboData.getBusinessState(),
				"businessState");
		AppPreference.saveValue(context, iboData.getId(), "id");
		AppPreference.saveValue(context, iboData.getFirstName(), "firstName");
		// The stored email comes from getEmail, not straight from the primary email getter.
		AppPreference
				.saveValue(context, getEmail(iboData), "IBOprimaryEmail");
		AppPreference.saveValue(context, iboData.getLastName(), "lastName");
		AppPreference.saveValue(context, iboData.getIboId(), "ibo_id");
		AppPreference.saveValue(context, iboData.getIntroVideoDestinationUrl(),
				"intro_video destination_folder_ibo");
		AppPreference.saveValue(context, iboData.getVideo(), "video");
		AppPreference.saveValue(context, iboData.getVideo(), "video");

		AppPreference.saveValue(context, iboData.getPersonalRetailWebsite(),
				"personal_retail_website");
		// Returns true once every write above has run; a failure in any of them ends the method
		// with an exception before this point.
		return true;
	}

	public static String getEmail(IboBusinessProfile iboData) {

		// Uses the primary email when it is non-null and non-empty; otherwise it returns getMail
		// as is, with no check.
		if (iboData.getPrimaryEmail() != null
				&& !iboData.getPrimaryEmail().isEmpty()) {
			return iboData.getPrimaryEmail();

		} else {
			return iboData.getMail();
		}
	}

	public IboProfileResponse getResponse() {
		return response;
	}

	public void setResponse(IboProfileResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "IboProfileResponseHolder [response=" + response + "]";
	}

	public boolean saveIboDataInPrefrences(Context context) {

		// Needs a response whose data holds at least one profile; only the entry at index 0 is
		// saved.
		return saveIboDataInPrefrences(context, getResponse().getData().get(0));

	}

}
