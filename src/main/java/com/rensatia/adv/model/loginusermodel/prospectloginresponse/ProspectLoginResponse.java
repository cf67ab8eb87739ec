/*
 * Saves a prospect login reply into app preferences: the attached IBO business profile if any, the
 * prospect's identity, role, language and intro-video flag, the server configuration and the tab
 * values. saveUserProspectLoginDataInPrefrences runs the helpers in a fixed order and reports
 * through its return value whether the save went through.
 */
package com.rensatia.adv.model.loginusermodel.prospectloginresponse;

import android.content.Context;
import android.util.Log;

import com.rensatia.adv.model.iboprofileinfo.IboBusinessProfile;
import com.rensatia.adv.model.iboprofileinfo.IboProfileResponseHolder;
import com.rensatia.adv.model.loginusermodel.ibologinresponse.Config;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.constants.ApplicationConstants;

public class ProspectLoginResponse {

	/**
	 * Log tag for the chat connection values logged in saveProspectConfigs.
	 */
	public static final String OPENFIRE = "openfire";

	public ProspectLoginResponseHolder response;

	public ProspectLoginResponseHolder getResponse() {
		return response;
	}

	public void setResponse(ProspectLoginResponseHolder response) {
		this.response = response;
	}

	@Override
	public String toString() {
		// Built from the class, the hash code and Object's own toString, so no field of the reply
		// appears in it.
		return "ProspectLoginResponse [getClass()=" + ProspectLoginResponse.class
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	public boolean saveUserProspectLoginDataInPrefrences(Context context,
			String email, String password) {
		// Only the first data element is read, along with its user info, stats and tabs; none of
		// these is null-checked here.
		ProspectUserInfo prospectInfo = (getResponse().getData().get(0).getUserInfo());
		Config config=getResponse().getData().get(0).getConfig();
		Stats stats = prospectInfo.getStats();
		Tabs tabs=stats.getTabs();
		IboBusinessProfile iboBusinessProfile = getResponse().getData().get(0).getIboProfile();
			
		// The profile is saved first, so a failed profile save returns false before any other
		// preference, logged_in included, is written. A missing profile is skipped and the save
		// goes on.
		if(iboBusinessProfile!=null){
			boolean status1=IboProfileResponseHolder.saveIboDataInPrefrences(context,iboBusinessProfile);
			if(!status1)
				return false;
		}
		AppPreference.saveData(context,true, "logged_in");
		AppPreference.saveValue(context, prospectInfo.getFirstName(), "first_name");
		AppPreference.saveValue(context, prospectInfo.getLastName(), "last_name");
		AppPreference.saveValue(context, prospectInfo.getEmail(), "mail");
		// Unlike the IBO flow, username stores the email passed in rather than a server value.
		AppPreference.saveValue(context, email, "username");
		AppPreference.saveValue(context, password, "password");
		AppPreference.saveValue(context, prospectInfo.getOpenfireId(), "openfire_id");
		AppPreference.saveValue(context, prospectInfo.getLanguage(),"language");
		// The language is both stored and applied as the locale of the service URL helper.
		GetServiceUrlUtil.getInstance(context).setLocale(prospectInfo.getLanguage());
		saveProspectInfoInPrefs(context, prospectInfo, stats);
		saveProspectConfigs(context, prospectInfo, config);
		LPUtility.insertUserDataRecord(prospectInfo, context, email);
		//Tabs
		AppPreference.saveValue(context, tabs.getDiscover(), "discover_tab");
		AppPreference.saveValue(context, tabs.getRegister(), "register");
		AppPreference.saveValue(context, tabs.getInfoSession(), "info_session");
		doN21SpecificConfigurations(config);
		return true;
	}
	private void doN21SpecificConfigurations(Config config) {
	}
	private void saveProspectInfoInPrefs(Context context,ProspectUserInfo prospectInfo ,Stats stats) {
		AppPreference.saveValue(context, prospectInfo.getPid(), "prospect_id");
		AppPreference.saveValue(context, "prospect", "user_type");
		AppPreference.saveValue(context, prospectInfo.getIboId(), "ibo_id");
		//Role
		if( prospectInfo.getRole()==(Integer.parseInt(ApplicationConstants.UserRole.customer.getValue()))){
			AppPreference.saveValue(context, ApplicationConstants.UserRole.customer.name(), "user_role");
		}else{
			AppPreference.saveValue(context, ApplicationConstants.UserRole.prospect.name(), "user_role");
			
		}
		//intro video watched or not
		AppPreference.saveNum(context,stats.getIntroVideoWatched(), "IS_INTRO_VIDEO_WATCHED");
	}
	private void saveProspectConfigs(Context context,ProspectUserInfo prospectInfo ,Config config) {
		AppPreference.saveValue(context,config.getS3Bucket(), "s3bucket");
		AppPreference.saveValue(context,config.getS3AccessKey(), "s3_access_key");
		AppPreference.saveValue(context,config.getS3SecretKey(), "s3_secret_key");
		AppPreference.saveValue(context,config.getIntroVideoSourceFolder(), "intro_video_source_folder");
		AppPreference.saveValue(context,String.valueOf(config.getDisplayMod()), "display_mod");
		//openfirechat
		AppPreference.saveValue(context,config.getOpenfireDomain(), "openfire_domain");
		AppPreference.saveValue(context,config.getOpenfirePort(), "openfire_port");
		AppPreference.saveValue(context,config.getOpenfireHost(), "openfire_host");
		//prospect enabled flag
		AppPreference.saveValue(context, String.valueOf(config.getIsEnabledProspect()), "is_enabled_prospect");
		
		Log.d(OPENFIRE, "id: "+prospectInfo.getOpenfireId());
		Log.d(OPENFIRE, "domain: "+config.getOpenfireDomain());
		Log.d(OPENFIRE, "port: "+config.getOpenfirePort());
		Log.d(OPENFIRE, "host: "+config.getOpenfireHost());
	}
}
