/*
 * Persists an IBO login reply into app preferences and, when the reply carries no business
 * profile, can create one on the server and then fetch and store it.
 * saveUserIboLoginDataInPrefrences is the entry point: it writes user fields, tokens and server
 * configuration, then hands off to saveIBOBusinessProfile, which picks how the profile step ends.
 * The create-then-fetch chain runs through the ServerConnectListener callbacks with request codes
 * 137 and 112. Those callbacks read the context and userName fields captured by the entry point,
 * so the entry point must run before any callback arrives.
 */
package com.rensatia.adv.model.loginusermodel.ibologinresponse;

import android.content.Context;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.iboprofileinfo.IboBusinessProfile;
import com.rensatia.adv.model.iboprofileinfo.IboProfileResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.IboProfileInfoUpdateService;
import com.rensatia.adv.serviceprovider.impl.IboProfileInfoUpdateServiceImpl;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

public class IBOResponse implements ServerConnectListener {
	public IBOLoginResponseHolder response;
	public String iboFullName;
	public String iboEmail;
	public String userName;
	/**
	 * Set by saveUserIboLoginDataInPrefrences so the asynchronous callbacks, which get no context
	 * of their own, can still write preferences and show messages.
	 */
	public Context context;

	public IBOLoginResponseHolder getResponse() {
		return response;
	}

	public void setResponse(IBOLoginResponseHolder response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "IBOResponse [response=" + response + "]";
	}

	/**
	 * responsible for storing all the login info, configurations and ibo profile
	 * data in shared preferences
	 * @param context - Application's Context
	 * @param isLoginform - flag for login for initialization
	 * @param username - username or email of user enter in username field
	 */
	public void saveUserIboLoginDataInPrefrences(Context context,boolean isLoginform, String username) {
		// Everything below reads only the first data element; if the reply, its data or that
		// element's user info is null, nothing is saved.
		if (getResponse() != null && getResponse().getData() != null&& getResponse().getData().get(0).getUserInfo() != null) {
			userName=username;
			this.context=context;
			IBOInfo ibo = (getResponse().getData().get(0).getUserInfo());
			Config config=getResponse().getData().get(0).getConfig();
			//saved logged_in flag for init when user start the app
			AppPreference.saveData(context,isLoginform, "logged_in");
			AppPreference.saveValue(context, ibo.getFirstName(), "first_name");
			AppPreference.saveValue(context, ibo.getLastName(), "last_name");
			AppPreference.saveValue(context,ibo.getMail() , "mail");
			// Both ibo_id and username take the server's name value, not the username argument;
			// the argument is kept only in userName and in the local user record.
			AppPreference.saveValue(context, ibo.getName(), "ibo_id");
			AppPreference.saveValue(context, ibo.getName(), "username");
			AppPreference.saveValue(context, ibo.getPass(), "password");
			AppPreference.saveValue(context,ibo.getOpenfireId() , "openfire_id");
			//saving auth tokens; both are blanked when neither is present
			String accessToken=ibo.getAccessToken();
			String refreshToken=ibo.getRefreshToken();
			String tokenType=ibo.getTokenType();
			// When only one token is present, the other keeps its value, null included: access
			// "abc" with refresh null saves "abc" and null.
			if((accessToken==null || accessToken.isEmpty()) && (refreshToken==null || refreshToken.isEmpty())){
				accessToken="";
				refreshToken="";
			}
			AppPreference.saveValue(context,accessToken, "access_token");
			AppPreference.saveValue(context,refreshToken, "refresh_token");
			AppPreference.saveValue(context,tokenType, "token_type");
			//ibo user
			AppPreference.saveValue(context,"IBO", "user_type");//saved user type in App Preferences
			// Configurations are saved before the profile step, so they are stored even if profile
			// creation later fails or waits on the network.
			saveIboConfigs(context, config);
			saveIBOBusinessProfile(context, username, ibo, config);
		}
	}
	/**
	 * Writes the login history and local user record, and repeats name and id values the entry
	 * point already stored. It runs only once the profile outcome is settled, either directly or
	 * after the created profile has been fetched.
	 */
	private void saveRemainingConfigurations(Context context,
											 String username, IBOInfo ibo) {
		LPUtility.saveUsernameForHistory(context, ibo.getName());
		LPUtility.insertUserDataRecord(ibo, context, username);//log the user
		AppPreference.saveValue(context, ibo.getFirstName(), "first_name");
		AppPreference.saveValue(context, ibo.getLastName(), "last_name");
		AppPreference.saveValue(context, ibo.getName(), "ibo_id");
		//ibo user specific
		AppPreference.saveValue(context, ibo.getName(), "username");
	}
	/**
	 * save ibo business profile info comming from server
	 * @param context
	 * @param username
	 * @param ibo
	 * @param config
	 */
	private void saveIBOBusinessProfile(Context context, String username,
										IBOInfo ibo,Config config) {
		// There are three outcomes. A returned profile is stored and the rest follows at once.
		// With no profile and a build that creates profiles on login, the rest waits for the
		// server round trip. Otherwise the rest follows with no profile stored.
		IboBusinessProfile iboProfile = getResponse().getData().get(0).getIboProfile();
		if(iboProfile!=null){
			IboProfileResponseHolder.saveIboDataInPrefrences(context,iboProfile);
			saveRemainingConfigurations(context, username, ibo);
			doN21SpecificConfigurations(context,config);
		}else{
			if(BuildConfigFactory.getCurrentBuildConfig().shouldCreateProfileOnLogin()){
				createIBOBusinessProfile(context);
			}else{
				saveRemainingConfigurations(context, username, ibo);
				doN21SpecificConfigurations(context,config);
			}
		}
	}
	private void doN21SpecificConfigurations(Context context, Config config) {
	}
	/**
	 * create business profile for the ibo
	 * @param context
	 */
	private void createIBOBusinessProfile(Context context) {
		// Without a network only a dialog is shown, and the remaining configurations are not saved
		// in this flow.
		if (SMNetworkUtility.isNetworkAvailable(context)) {
			IboProfileInfoUpdateService iboProfileInfoUpdateService = new IboProfileInfoUpdateServiceImpl();
			IBOInfo ibo = (getResponse().getData().get(0).getUserInfo());
			// Joins first and last name with one space, so "A" and "B" give "A B"; a missing mail
			// becomes an empty string.
			iboFullName = ibo.getFirstName()+" "+ibo.getLastName();
			iboEmail = ibo.getMail()!=null?ibo.getMail():"";
			IboBusinessProfile iboBusinessProfile=new IboBusinessProfile();
			iboBusinessProfile.setFullName(iboFullName);
			iboBusinessProfile.setLocation(null);
			iboBusinessProfile.setPhone(null);
			iboBusinessProfile.setBusinessName(null);
			iboBusinessProfile.setShortBio(null);
			iboBusinessProfile.setAbout(null);
			iboBusinessProfile.setFirstName(ibo.getFirstName());
			iboBusinessProfile.setLastName(ibo.getLastName());
			iboBusinessProfile.setSecondaryFirstName(null);
			iboBusinessProfile.setSecondaryLastName(null);
			iboBusinessProfile.setPrimaryEmail(iboEmail);
			iboBusinessProfile.setBusinessState(null);
			iboBusinessProfile.setRetailWebsite(null);
			// Registers this object as listener with request code 137, so success continues in
			// onSuccess and failure reaches onFailure.
			iboProfileInfoUpdateService.updateIboProfileInfo(context,IBOResponse.this,
					ibo.getName(),iboBusinessProfile, false, 137);
		} else {
			DialogUtils.showDialogMessage(context, context.getResources().getString(R.string.network_is_not_availabe));
		}
	}
	/**
	 * save ibo configurations comming from server
	 * @param context
	 * @param config
	 */
	private void saveIboConfigs(Context context,Config config) {
		AppPreference.saveValue(context,config.getS3Bucket(), "s3bucket");
		AppPreference.saveValue(context,config.getS3AccessKey(), "s3_access_key");
		AppPreference.saveValue(context,config.getS3SecretKey(), "s3_secret_key");
		AppPreference.saveValue(context,config.getIntroVideoSourceFolder(), "intro_video_source_folder");
		AppPreference.saveValue(context,String.valueOf(config.getDisplayMod()), "display_mod");
		AppPreference.saveValue(context,config.getOpenfireDomain(), "openfire_domain");
		AppPreference.saveValue(context,config.getOpenfirePort(), "openfire_port");
		AppPreference.saveValue(context,config.getOpenfireHost(), "openfire_host");
		AppPreference.saveValue(context,config.getTwilioPhone(), "twilio_phone");
		AppPreference.saveValue(context,config.getTwilioKeyword(), "twilio_keyword");
		AppPreference.saveValue(context,config.getProspectAppDownloadLink(), "app_download_link");
	}
	/**
	 * save ibo profile comming when creatting ibo profile
	 * @param iboProfileResponseHolder
	 */
	private void saveIboProfileAfterCreation(
			IboProfileResponseHolder iboProfileResponseHolder) {
		// User info and config come again from the stored login reply, the profile from the first
		// item of the fetched reply, and context and userName from the fields set at entry.
		IBOInfo ibo = (getResponse().getData().get(0).getUserInfo());
		Config config=getResponse().getData().get(0).getConfig();
		IboProfileResponseHolder.saveIboDataInPrefrences(context,iboProfileResponseHolder.getResponse().getData().get(0));
		saveRemainingConfigurations(context, userName, ibo);
		doN21SpecificConfigurations(context,config);
	}
	
	/**
	 * 137: the profile was created, so fetch it; 112: the fetched profile arrived.
	 */
	@Override
	public void onSuccess(Object result,int requestCode) {
		// Request codes other than these two are ignored.
		switch (requestCode) {
		case  137:
			handleUpdateIBOProfileResponse();
			break;
		case  112:
			IboProfileResponseHolder iboProfileResponseHolder=(IboProfileResponseHolder) result;
			// The profile is saved only when the fetched reply's status is true; otherwise nothing
			// more is stored.
			if(iboProfileResponseHolder.getResponse().isStatus()){
				saveIboProfileAfterCreation(iboProfileResponseHolder);
			}
			break;
		}
	}

	@Override
	public void onFailure(ServerResponse response,int requestCode) {
		// Every failure, whatever its request code, shows the same message through the stored
		// context, and the chain stops there.
		NetworkUtil.showServerNotResponding(context);
	}
	/**
	 * hit webservice to grt an updated ibo profile
	 */
	private void handleUpdateIBOProfileResponse() {
		IBOInfo ibo = (getResponse().getData().get(0).getUserInfo());
		// Request code 112 routes the fetched profile back to onSuccess; the call is enqueued, so
		// its result arrives after this method returns.
		RestCallback<IboProfileResponseHolder> callback = new RestCallback<IboProfileResponseHolder>(
				context, IBOResponse.this, 112);
		ApplicationController.getRestClient().getApiService().getIboBusinessProfile(ibo.getName(),"1").enqueue(callback);
	}
	
}
