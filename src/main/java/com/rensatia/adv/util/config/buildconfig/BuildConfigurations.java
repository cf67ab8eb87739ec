/*
 * Loads the app's configuration from two bundled property assets and a JSON asset into one shared
 * object of public fields, then serves those values through getters. Construction reads
 * config.properties, whose keys are looked up as given, and build.properties, whose keys get a
 * fixed suffix and sometimes the market code. It then parses the Firebase JSON with Gson and fills
 * flags and URLs in an order where later steps read fields that earlier steps set. Several base
 * URLs are read from app preferences first and are saved there from the assets on first use. The
 * market code stored in preferences selects market-specific keys, and the init methods taking no
 * arguments reapply them after a market is chosen.
 */
package com.rensatia.adv.util.config.buildconfig;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.FirebaseConfigs;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.SuccessStoriesStringBuilder;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Every field is public and mutable, so callers can read or change values directly as well as
 * through the getters.
 */
public final class BuildConfigurations {

	/**
	 * Created lazily by getInstance and cleared by destroyConfigurations. The constructor is
	 * public, so an instance built with new is never stored here.
	 */
	public static BuildConfigurations instance;
	/**
	 * The flags below are filled by the init methods. Each one takes Boolean.parseBoolean of its
	 * property text, so only "true", in any letter case, turns a flag on.
	 */
	public boolean isGiftingEnable, isProspectSharingEnable, isInfoSessionEnable, isMultiLingual, shouldRedirectProspectToGiftTab, isEmailToContactIsMandatory;
	public boolean shouldCreateProfileOnLogin, isRetailPersonalWebsiteEnabled, isMultipleWebGiftingEnabled, isResendWebGiftEnabled;
	public boolean isVideoSharingEnable, isCoursesFeatureEnabled, isUpdateVersionCallPost, isRevokeGiftFeatureEnabled, isAboutUsInfoEnabled; 
	public boolean isInviteByTextTemplateEnabled,isIboLoginByEmailEnabled, isForgotPasswordAndRegisterIBOFeatureEnabled, isDisclaimerPopupEnabled;
	public boolean isCustomerEnabled, isProspectContactNameEditable, isRetailWebsiteLinkDisabled, isInviteToRegisterViaTextEnabled, isInviteToRegisterTextChangedEnabled;
	public boolean shouldAddIboDetailsInRegisterEmail, shouldAddProspectCredentialsInRegisterEmail;
	public boolean isAlphanumericIBOIdsAllowed, shouldAddlabelsOnRegisterRows, shouldCheckValidEmailOnInviteViaText;
	public boolean isProspectLoginWithPhoneNumberEnabled, isInviteToInfoSessionViaTextEnabled, isDownloadingQueueEnabled;
	public boolean isMainSendGiftTabEnabled, isMoreFeedbackTabEnabled, isRestrictInviteEnabled, isSupportWebGifting;

	/**
	 * These strings come from build.properties, from preferences, or from joining a base URL to a
	 * path from config.properties.
	 */
	public String serviceBaseName, serviceGiftBaseName, urlCloudMlmServer, versionUpdateBaseUrl;
	public String registerAppURL, amwayRegisterUrl, openFirePrefix, optOutBaseUrl, optOutUrl, sendFeedbackUrl, marketsBaseUrl, reBuildOAuthURL, buildNotesURL, infoSessionUrl, firebaseTokenApiUrl;
	public String buildName, beginProspectLabel, currentChatUserLabel, s3BucketIntroVideo, s3BucketProfilePic, s3profileVideoNameForIbo, s3profilepicForProspect, optOutShortUrl;
	public String licenseAgreementForIBO, privacyPolicyForIBO, termsAndConditionsForIBO, licenseAgreementForProspect, privacyPolicyForProspect, mandatoryFields;
	public String termsAndConditionsForProspect, mintKey, urlCloudMlmServer2, privacyPolicyShortUrl, registerAppShortUrl;
	public String defaultIBOLandingTabID, registerLinkUrl, appInfoTabsForIBO, appInfoTabsForProspect;
	public String downloadsFolderPath, tempDecFolderPath;
	
	/**
	 * Set to SuccessStoriesStringBuilder's shared instance inside initBooleanConfigurations.
	 */
	public SuccessStoriesStringBuilder successStoriesStrings;
	
	public boolean isSupportToolTipFeature, shouldHideIBOProfileViewAsButtons, shoudlShowLoginAndGiftIconOnProspectList, isIBOProfileInformationEnabled; 
	public boolean isSortByLoginAndGiftPlayedEnabled, isInviteButtonForWebGiftsEnabled, shouldShowUnlimitedGiftsOnly, shouldAddDetailsInRegisterUrl, isRecommendationsFeatureEnabled;
	public boolean isLoginDevicesRestrictionEnabled;
	public boolean isIBOProfileLanguageSpanishByDefault, shouldShowWebGiftMessageOnSend, isInternationalNumberValidationEnabled;

	/**
	 * Replaced by each successful readFirebaseConfigs. When the asset cannot be opened it keeps
	 * its previous value, which is null before the first success.
	 */
	public FirebaseConfigs firebaseConfigs;
	
	/**
	 * Opens the named asset, decodes its bytes as UTF-8 and lets Gson map the JSON onto
	 * FirebaseConfigs. An IOException is logged instead of thrown, so the caller sees no failure
	 * and the old configs stay.
	 */
	public final void readFirebaseConfigs(String firebaseConfigFile) {
		InputStream inputStream = null;
		Reader reader = null;
		try {
			AssetManager assetManager = getAssetManager();
			inputStream = assetManager.open(firebaseConfigFile);
			reader = new InputStreamReader(inputStream, "UTF-8");
			Gson gson = new Gson();
			firebaseConfigs = gson.fromJson(reader, FirebaseConfigs.class);
		} catch (IOException e) {
			DebugHelper.printException(e);
		} finally {
			// The stream and the reader are closed in separate try blocks, so an error closing the
			// first does not skip closing the second. Errors on close are ignored.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}

			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Builds the shared instance on first call. It is synchronized so two threads arriving
	 * together cannot both run the constructor, which reads assets and preferences. After
	 * destroyConfigurations, the next call builds a new instance that rereads everything.
	 */
	synchronized public static BuildConfigurations getInstance() {
		if (instance == null) {
			instance = new BuildConfigurations();
		}

		return instance;
	}

	/**
	 * The order matters. Every property getter returns null while its Properties field is null, so
	 * both assets must load before initBuildConfigrations. The default Firebase file read here may
	 * later be replaced by a market file through initFirebaseMarketConfigs.
	 */
	public BuildConfigurations() {
		readConfigFileAssets();
		readFirebaseConfigs("firebaseconfigs.json");
		initBuildConfigrations();
	}

	/**
	 * Holds config.properties. Keys are looked up exactly as passed, or with a market code
	 * appended by the caller.
	 */
	public Properties buildFlavorProperties; 
	/**
	 * Holds build.properties. Every lookup appends a fixed suffix to the key, and the two-argument
	 * getter also appends the market code.
	 */
	public Properties builtTypeProperties; 

	/**
	 * Each asset loads in its own try, so a missing config.properties does not stop
	 * build.properties from loading. The Properties object is created only after open succeeds. A
	 * failed open therefore leaves the field null on a new instance, while a failed load leaves an
	 * empty or partly filled object.
	 */
	public final void readConfigFileAssets() {
		InputStream inputStream = null;
		AssetManager assetManager = getAssetManager();
		try {
			inputStream = assetManager.open("config.properties");
			buildFlavorProperties = new Properties();
			buildFlavorProperties.load(inputStream);
		}catch (IOException e) {
			DebugHelper.printException(e);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		
		// The local variable is reused for the second asset. The first stream was already closed
		// in the finally block above.
		try {
			inputStream = assetManager.open("build.properties");
			builtTypeProperties = new Properties();
			builtTypeProperties.load(inputStream);
		}catch (IOException e) {
			DebugHelper.printException(e);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Loads a per-market Firebase file named by the market code followed by the default file name.
	 * For example, code "m1" reads "m1firebaseconfigs.json". Only null is checked, so an empty
	 * code reads the default file again. A missing market file is logged, and the configs loaded
	 * earlier stay in place.
	 */
	public void initFirebaseMarketConfigs() {
		String marketAlias = AppPreference.getValue(ApplicationController.getAppContext(), "current_selected_market_code", null);
		if (marketAlias != null) {
			readFirebaseConfigs(marketAlias + "firebaseconfigs.json");
		}
	}
	
	/**
	 * Overrides both tab lists with keys suffixed by the market code, such as "appInfoTabsForIBO"
	 * plus "m1". With no code or an empty code, the unsuffixed values from
	 * initFeatureConfigurations stay. If the suffixed key is absent, the field becomes null.
	 */
	public void initAppInfoLinks() {
		String marketAlias = AppPreference.getValue(ApplicationController.getAppContext(), "current_selected_market_code", null);
		if (marketAlias != null && !marketAlias.isEmpty()) {
			appInfoTabsForIBO = getBuildFlavorStringProperty("appInfoTabsForIBO".concat(marketAlias));
			appInfoTabsForProspect = getBuildFlavorStringProperty("appInfoTabsForProspect".concat(marketAlias));
		}
	}

	/**
	 * Uses the same market-suffix pattern for the two web gifting flags. It does nothing when no
	 * market code is stored.
	 */
	public void initWebGiftingConfigs(){
		String marketAlias = AppPreference.getValue(ApplicationController.getAppContext(), "current_selected_market_code", null);
		if (marketAlias != null && !marketAlias.isEmpty()) {
			isSupportWebGifting = getBuildFlavorBooleanProperty("isSupportWebGifting".concat(marketAlias));
			shouldShowWebGiftMessageOnSend = getBuildFlavorBooleanProperty("shouldShowWebGiftMessageOnSend".concat(marketAlias));
		}
	}

	/**
	 * Uses the same market-suffix pattern for the international number validation flag.
	 */
	public void initInternationalNumberValidationConfigs(){
		String marketAlias = AppPreference.getValue(ApplicationController.getAppContext(), "current_selected_market_code", null);
		if (marketAlias != null && !marketAlias.isEmpty()) {
			isInternationalNumberValidationEnabled = getBuildFlavorBooleanProperty("isInternationalNumberValidationEnabled".concat(marketAlias));
		}
	}

	/**
	 * Rereads three market-keyed build values using the market code stored now. The constructor
	 * read them once with the code stored at construction time. With an empty code the key ends at
	 * the suffix, which matches the one-argument lookup.
	 */
	public void initMarketSpecificURLs(){
		optOutShortUrl = getBuildTypeStringProperty("OPT_OUT_SHORT_URL", getMarketCode());
		privacyPolicyShortUrl = getBuildTypeStringProperty("PRIVACY_POLICY_SHORT_URL", getMarketCode());
		sendFeedbackUrl = getBuildTypeStringProperty("FEEDBACK_BASE_URL", getMarketCode());
	}

	/**
	 * initCloudMLMServerURL must run before buildUrlsBasedOnCmlmBaseUrl, because that method joins
	 * urlCloudMlmServer to paths. initFeatureConfigurations must also run first, because it sets
	 * isMultiLingual, which getLocaleString checks. In the same way, initOptoutBaseURL must come
	 * before createOptOutUrl.
	 */
	public final void initBuildConfigrations() {
		initCloudMLMServerURL();
		serviceBaseName = getBuildFlavorStringProperty("SERVICE_BASE_NAME");
		serviceGiftBaseName = getBuildFlavorStringProperty("SERVICE_GIFT_BASE_NAME");
		initVersionUpdateBaseURL();
		initS3Configs();
		initFeatureConfigurations();
		buildUrlsBasedOnCmlmBaseUrl();
		buildName = getBuildTypeStringProperty("buildName");
		// Market-keyed, so with no market selected the key is only the name plus the suffix.
		// initMarketSpecificURLs reads it again later.
		sendFeedbackUrl = getBuildTypeStringProperty("FEEDBACK_BASE_URL", getMarketCode());
		initRegisterAppURL();
		initRegisterAmwayURL();
		openFirePrefix = getBuildFlavorStringProperty("openFirePrefix");
		initOptoutBaseURL();
		createOptOutUrl();
		String googleAnalyticsID = getBuildTypeStringProperty("GOOGLE_ANALYTICS_ID");
		mintKey = getBuildTypeStringProperty("SPLUNK_MINT_ID");
		marketsBaseUrl = getBuildTypeStringProperty("MARKETS_BASE_URL");
		initBooleanConfigurations();
		urlCloudMlmServer2 = getBuildTypeStringProperty("URL_CLOUD_MLM_SERVER_2.0");
		firebaseTokenApiUrl = getBuildTypeStringProperty("FIREBASE_TOKEN_API_URL");
		// Each market-keyed read here uses the market code stored at construction. A market chosen
		// later needs initMarketSpecificURLs to refresh the short URLs and the feedback URL.
		registerLinkUrl = getBuildTypeStringProperty("REGISTRATION_AMWAY_LINK", getMarketCode());
		optOutShortUrl = getBuildTypeStringProperty("OPT_OUT_SHORT_URL", getMarketCode());
		privacyPolicyShortUrl = getBuildTypeStringProperty("PRIVACY_POLICY_SHORT_URL", getMarketCode());
		registerAppShortUrl = getBuildTypeStringProperty("REGISTER_APP_SHORT_URL");
		String shortnerAPIKey = getBuildTypeStringProperty("GOOGLE_SHORTENER_API_KEY");

		// Read through the build-type boolean getter, so this key also gets the fixed suffix.
		useTeamAppServer = getBuildTypeBooleanProperty("USE_TEAMAPPS_SERVER");

		// Both folder paths come from config.properties unchanged and have no market variant.
		downloadsFolderPath = getBuildFlavorStringProperty("downloadsFolderPath");
		tempDecFolderPath = getBuildFlavorStringProperty("decryptedFolderPath");

		isCustomerEnabled = getBuildFlavorBooleanProperty("isCustomerEnabled");
		isRetailPersonalWebsiteEnabled = getBuildFlavorBooleanProperty("isPersonalRetailWebsiteEnabled");
		isMultipleWebGiftingEnabled = getBuildFlavorBooleanProperty("isMultipleWebGiftingEnabled");
		isResendWebGiftEnabled = getBuildFlavorBooleanProperty("isResendWebGiftEnabled");
		isInviteToRegisterTextChangedEnabled = getBuildFlavorBooleanProperty("isInviteToRegisterTextChanged");
		isInviteToRegisterViaTextEnabled = getBuildFlavorBooleanProperty("isInviteToRegisterViaText");
	}

	/**
	 * Sets the default, market-independent values for the tab lists, the web gifting flags and
	 * international validation. When a market code is stored, the market init methods later
	 * override them. isMultiLingual is set here before recreateAppInfoUrls reads it.
	 */
	public final void initFeatureConfigurations() {
		isGiftingEnable = getBuildFlavorBooleanProperty("isGiftingEnable");
		isProspectSharingEnable = getBuildFlavorBooleanProperty("isProspectSharingEnable");
		isInfoSessionEnable = getBuildFlavorBooleanProperty("isInfoSessionEnable");
		isMultiLingual = getBuildFlavorBooleanProperty("isMultiLingual");
		isIboLoginByEmailEnabled = getBuildFlavorBooleanProperty("isIboLoginByEmailEnabled");
		isDisclaimerPopupEnabled = getBuildFlavorBooleanProperty("isDisclaimerPopupEnabled");
		isRevokeGiftFeatureEnabled = getBuildFlavorBooleanProperty("isRevokeGiftFeatureEnabled");
		isAboutUsInfoEnabled = getBuildFlavorBooleanProperty("isAboutUsInfoEnabled");
		shouldCreateProfileOnLogin = getBuildFlavorBooleanProperty("shouldCreateProfileOnLogin");
		isMoreFeedbackTabEnabled = getBuildFlavorBooleanProperty("isMoreFeedbackTabEnabled");
        isForgotPasswordAndRegisterIBOFeatureEnabled = getBuildFlavorBooleanProperty("isForgotPasswordAndRegisterIBOFeatureEnabled");
		isIBOProfileInformationEnabled = getBuildFlavorBooleanProperty("isIBOProfileInformationEnabled");
        isIBOProfileLanguageSpanishByDefault = getBuildFlavorBooleanProperty("isIBOProfileLanguageSpanishByDefault");
		defaultIBOLandingTabID = getBuildFlavorStringProperty("defaultIBOLandingTabID");
		appInfoTabsForIBO = getBuildFlavorStringProperty("appInfoTabsForIBO");
		appInfoTabsForProspect = getBuildFlavorStringProperty("appInfoTabsForProspect");
		isSupportWebGifting = getBuildFlavorBooleanProperty("isSupportWebGifting");
		shouldShowWebGiftMessageOnSend = getBuildFlavorBooleanProperty("shouldShowWebGiftMessageOnSend");
		isInternationalNumberValidationEnabled = getBuildFlavorBooleanProperty("isInternationalNumberValidationEnabled");
		shouldShowUnlimitedGiftsOnly = getBuildFlavorBooleanProperty("shouldShowUnlimitedGiftsOnly");
		shouldAddDetailsInRegisterUrl = getBuildFlavorBooleanProperty("shouldAddDetailsInRegisterUrl");
		isRecommendationsFeatureEnabled = getBuildFlavorBooleanProperty("isRecommendationsFeatureEnabled");

	}

	public final void initS3Configs() {
		s3BucketIntroVideo = getBuildFlavorStringProperty("s3BucketIntroVideo");
		s3BucketProfilePic = getBuildFlavorStringProperty("s3BucketProfilePic");
		s3profileVideoNameForIbo = getBuildFlavorStringProperty("s3profileVideoNameForIbo");
		s3profilepicForProspect = getBuildFlavorStringProperty("s3profilepicForProspect");
	}

	/**
	 * The preference takes priority. Only when the preference is null is the build.properties
	 * value used and saved, so later launches keep the stored URL even if the asset changes.
	 * initVersionUpdateBaseURL, initRegisterAppURL and initOptoutBaseURL follow the same pattern.
	 */
	public final void initCloudMLMServerURL() {
		urlCloudMlmServer = AppPreference.getValue(ApplicationController.getAppContext(),
				"URL_CLOUD_MLM_SERVER_CONFIG", null);
		if (urlCloudMlmServer == null) {
			urlCloudMlmServer = getBuildTypeStringProperty("URL_CLOUD_MLM_SERVER");
			AppPreference.saveValue(ApplicationController.getAppContext(), urlCloudMlmServer,
					"URL_CLOUD_MLM_SERVER_CONFIG");
		}
	}

	/**
	 * Uses the same preference-first caching as initCloudMLMServerURL, under its own preference
	 * key.
	 */
	public final void initVersionUpdateBaseURL() {
		versionUpdateBaseUrl = AppPreference.getValue(ApplicationController.getAppContext(),
				"VERSION_UPDATE_BASE_URL_CONFIG", null);
		if (versionUpdateBaseUrl == null) {
			versionUpdateBaseUrl = getBuildTypeStringProperty("VERSION_UPDATE_BASE_URL");
			AppPreference.saveValue(ApplicationController.getAppContext(), versionUpdateBaseUrl,
					"VERSION_UPDATE_BASE_URL_CONFIG");
		}
	}
	 /**
	  * Uses the same preference-first caching, with registerAppURL from build.properties as the
	  * first-run value.
	  */
	 public final void initRegisterAppURL() {
		 registerAppURL = AppPreference.getValue(ApplicationController.getAppContext(),
				 "REGISTER_APP_URL_CONFIG", null);
		 if (registerAppURL == null) {
			 registerAppURL = getBuildTypeStringProperty("registerAppURL");
			 AppPreference.saveValue(ApplicationController.getAppContext(), registerAppURL,
					 "REGISTER_APP_URL_CONFIG");
		 }
	 }

	/**
	 * Reads only the preference and has no asset fallback. The value is whatever the matching
	 * setter saved last, or null if nothing was saved.
	 */
	public final void initRegisterAmwayURL() {
		amwayRegisterUrl = AppPreference.getValue(ApplicationController.getAppContext(),
				"REGISTER_AMWAY_URL_CONFIG", null);
	}

	/**
	 * Fills flags, labels and mandatoryFields from config.properties, and also picks up the shared
	 * SuccessStoriesStringBuilder instance.
	 */
	public final void initBooleanConfigurations() {
		isVideoSharingEnable = getBuildFlavorBooleanProperty("isVideoSharingEnable");
		isCoursesFeatureEnabled = getBuildFlavorBooleanProperty("isCoursesFeatureEnabled");
		isUpdateVersionCallPost = getBuildFlavorBooleanProperty("isUpdateVersionCallPost");
		isInviteByTextTemplateEnabled = getBuildFlavorBooleanProperty("isInviteByTextTemplateEnabled");
		successStoriesStrings = SuccessStoriesStringBuilder.getInstance();
		beginProspectLabel = getBuildFlavorStringProperty("beginProspectLabel");
		currentChatUserLabel = getBuildFlavorStringProperty("currentChatUserLabel");
		mandatoryFields = getBuildFlavorStringProperty("mandatoryFields");
		isProspectContactNameEditable = getBuildFlavorBooleanProperty("isProspectContactNameEditable");
		isRetailWebsiteLinkDisabled = getBuildFlavorBooleanProperty("isRetailWebsiteLinkDisabled");
		shouldAddIboDetailsInRegisterEmail = getBuildFlavorBooleanProperty("shouldAddIboDetailsInRegisterEmail");
		shouldAddProspectCredentialsInRegisterEmail = getBuildFlavorBooleanProperty("shouldAddProspectCredentialsInRegisterEmail");
		isAlphanumericIBOIdsAllowed = getBuildFlavorBooleanProperty("isAlphanumericIBOIdsAllowed");
		shouldAddlabelsOnRegisterRows = getBuildFlavorBooleanProperty("shouldAddlabelsOnRegisterRows");
		shouldCheckValidEmailOnInviteViaText = getBuildFlavorBooleanProperty("shouldCheckValidEmailOnInviteViaText");
		isProspectLoginWithPhoneNumberEnabled = getBuildFlavorBooleanProperty("isProspectLoginWithPhoneNumberEnabled");
		isMainSendGiftTabEnabled = getBuildFlavorBooleanProperty("isMainSendGiftTabEnabled");
		isRestrictInviteEnabled = getBuildFlavorBooleanProperty("isRestrictInviteEnabled");
		shouldRedirectProspectToGiftTab = getBuildFlavorBooleanProperty("shouldRedirectProspectToGiftTab");
		isSupportToolTipFeature = getBuildFlavorBooleanProperty("isSupportToolTipFeature");
		shouldHideIBOProfileViewAsButtons = getBuildFlavorBooleanProperty("shouldHideIBOProfileViewAsButtons");
		isEmailToContactIsMandatory = getBuildFlavorBooleanProperty("isEmailToContactIsMandatory");
		shoudlShowLoginAndGiftIconOnProspectList = getBuildFlavorBooleanProperty("shoudlShowLoginAndGiftIconOnProspectList");
		isSortByLoginAndGiftPlayedEnabled = getBuildFlavorBooleanProperty("shoudlShowLoginAndGiftIconOnProspectList");
		getBuildFlavorBooleanProperty("isDiscoverConfigurationDisplaySettingsVersioned").booleanValue();
		isInviteButtonForWebGiftsEnabled = getBuildFlavorBooleanProperty("isInviteButtonForWebGiftsEnabled");
		isInviteToInfoSessionViaTextEnabled = getBuildFlavorBooleanProperty("isInviteToInfoSessionViaTextEnabled");
		isLoginDevicesRestrictionEnabled = getBuildFlavorBooleanProperty("isLoginDevicesRestrictionEnabled");
		isDownloadingQueueEnabled = getBuildFlavorBooleanProperty("isDownloadingQueueFeatureEnabled");
	}


	/**
	 * Uses the same preference-first caching. createOptOutUrl then appends the path from
	 * config.properties to this base.
	 */
	public final void initOptoutBaseURL() {
		optOutBaseUrl = AppPreference.getValue(ApplicationController.getAppContext(),
				"OPT_OUT_BASE_URL_CONFIG", null);

		if (optOutBaseUrl == null) {
			optOutBaseUrl = getBuildTypeStringProperty("OPT_OUT_BASE_URL");
			AppPreference.saveValue(ApplicationController.getAppContext(), optOutBaseUrl,
					"OPT_OUT_BASE_URL_CONFIG");
		}
	}

	/**
	 * Joins the base and the path, so base "B/" with path "p" gives "B/p". The result is stored,
	 * not recomputed in getOptOutUrl, so rerun this after changing optOutBaseUrl.
	 */
	public void createOptOutUrl() {
		optOutUrl = optOutBaseUrl + getBuildFlavorStringProperty("optOutUrl");
	}

	/**
	 * Reached through ApplicationController's app context, so that context must exist before the
	 * first getInstance.
	 */
	public final AssetManager getAssetManager() {
		Resources res = ApplicationController.getAppContext().getResources();
		return res.getAssets();
	}

	/**
	 * Rebuilds every URL derived from urlCloudMlmServer. Call it after setUrlCloudMlmServer or
	 * geturlCloudMlmServer changes the base, since the derived fields otherwise keep the old base.
	 */
	public void buildUrlsBasedOnCmlmBaseUrl() {
		buildOtherUrls();
		recreateAppInfoUrls();
	}

	/**
	 * Two of these paths are fixed in code and one comes from config.properties, and all three are
	 * appended to the current base.
	 */
	public final void buildOtherUrls() {
		infoSessionUrl = urlCloudMlmServer + getBuildFlavorStringProperty("infoSessionUrl");
		reBuildOAuthURL = urlCloudMlmServer + "oauth/dys/rebuild-auth-token";
		buildNotesURL = urlCloudMlmServer + "oauth/apps/show-build-notes";
	}

	/**
	 * Each URL is the base, then the locale segment, then a path from config.properties. For base
	 * "B/" and locale "xx" that gives "B/xx/" plus the path. With multilingual off it gives just
	 * "B/" plus the path.
	 */
	public void recreateAppInfoUrls() {
		licenseAgreementForIBO = urlCloudMlmServer + getLocaleString() + getBuildFlavorStringProperty("licenseAgreementForIBO");
		privacyPolicyForIBO = urlCloudMlmServer+ getLocaleString() + getBuildFlavorStringProperty("privacyPolicyForIBO");
		termsAndConditionsForIBO = urlCloudMlmServer+ getLocaleString() + getBuildFlavorStringProperty("termsAndConditionsForIBO");

		licenseAgreementForProspect = urlCloudMlmServer + getLocaleString() + getBuildFlavorStringProperty("licenseAgreementForProspect");
		privacyPolicyForProspect = urlCloudMlmServer + getLocaleString() + getBuildFlavorStringProperty("privacyPolicyForProspect");
		termsAndConditionsForProspect = urlCloudMlmServer + getLocaleString() + getBuildFlavorStringProperty("termsAndConditionsForProspect");
	}

	/**
	 * The trailing slash turns the locale_string resource into a path segment. The empty result
	 * leaves the base and the page path directly joined.
	 */
	public String getLocaleString() {
		if(isMultiLingual) {
			return ApplicationController.getAppContext().getString(R.string.locale_string) + "/";
		}else
			return "";
	}

	public boolean isGiftingEnable() {
		return isGiftingEnable;
	}

	public boolean isProspectSharingEnable() {
		return isProspectSharingEnable;
	}

	public boolean isInfoSessionEnable() {
		return isInfoSessionEnable;
	}

	public boolean isMultiLingualSupported() {
		return isMultiLingual;
	}

	public String getMarketsBaseUrl() {
		return marketsBaseUrl;
	}

	public String getMintKey() {
		return mintKey;
	}

	public String getReBuildOAuthURL() {
		return reBuildOAuthURL;
	}

	public boolean isVideoSharingEnable() {
		return isVideoSharingEnable;
	}

	public boolean isCoursesFeatureEnabled() {
		return isCoursesFeatureEnabled;
	}


	public boolean isDownloadingQueueEnabled() {
		return isDownloadingQueueEnabled;
	}

	public boolean isIboLoginByEmailEnabled() {
		return isIboLoginByEmailEnabled;
	}

	public boolean isDisclaimerPopupEnabled() {
		return isDisclaimerPopupEnabled;
	}

	public boolean isForgotPasswordAndRegisterIBOFeatureEnabled() { return isForgotPasswordAndRegisterIBOFeatureEnabled; }

	public boolean isIBOProfileInformationEnabled() { return isIBOProfileInformationEnabled; }

	public boolean isIBOProfileLanguageSpanishByDefault() { return isIBOProfileLanguageSpanishByDefault; }

	public boolean getIsInviteToRegisterTextChanged(){
		return isInviteToRegisterTextChangedEnabled;
	}

	/**
	 * Clears only the shared static reference, and this object's fields stay set. Any caller still
	 * holding this instance keeps using it, while the next getInstance builds and stores a new
	 * one.
	 */
	public void destroyConfigurations() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Returns null when config.properties failed to load or the key is absent. The cast holds
	 * because Properties.load stores String values.
	 */
	public final String getBuildFlavorStringProperty(String key) {
		if (buildFlavorProperties != null && buildFlavorProperties.containsKey(key)) {
			return (String) buildFlavorProperties.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Returns a boxed Boolean so a missing key can come back as null, distinct from false. A
	 * present key yields true only for "true" in any letter case, so values like "yes" or "1" give
	 * false.
	 */
	public final Boolean getBuildFlavorBooleanProperty(String key) {
		if (buildFlavorProperties != null && buildFlavorProperties.containsKey(key)) {
			return Boolean.parseBoolean(buildFlavorProperties.getProperty(key));
		} else {
			return null;
		}
	}

	/**
	 * Appends the market key before the lookup. With an empty market code this matches the
	 * one-argument form.
	 */
	public final Boolean getBuildFlavorBooleanProperty(String key, String marketKey) {
		key = key + marketKey;
		if (buildFlavorProperties != null && buildFlavorProperties.containsKey(key)) {
			return Boolean.parseBoolean(buildFlavorProperties.getProperty(key));
		} else {
			return null;
		}
	}

	/**
	 * Appends the fixed suffix, so callers pass the bare key. For example, "buildName" is stored
	 * in build.properties as "buildName" followed by the suffix.
	 */
	public final String getBuildTypeStringProperty(String key) {
		key = key+"_visionglobal";
		if(builtTypeProperties != null && builtTypeProperties.containsKey(key)) {
			return (String) builtTypeProperties.get(key);
		}else{
			return null;
		}
	}
	/**
	 * The key is the name, then the suffix, then the market code, such as "CLIENT_ID_OUTH" plus
	 * suffix plus "m1". An empty code gives the same key as the one-argument form.
	 */
	public final String getBuildTypeStringProperty(String key,String market) {
		key = key+"_visionglobal"+market;
		if(builtTypeProperties != null && builtTypeProperties.containsKey(key)) {
			return (String) builtTypeProperties.get(key);
		}else{
			return null;
		}
	}

	/**
	 * Follows the same suffix rule as the one-argument string getter, with parseBoolean rules for
	 * the value.
	 */
	public Boolean getBuildTypeBooleanProperty(String key) {
		key = key+"_visionglobal";
		if (builtTypeProperties != null && builtTypeProperties.containsKey(key)) {
			return Boolean.parseBoolean(builtTypeProperties.getProperty(key));
		} else {
			return null;
		}
	}

	public String getBuildNotesURL() {
		return buildNotesURL;
	}

	/**
	 * Prefers the market alias stored in preferences over the configured prefix, comparing
	 * case-insensitively. The alias is written back into the field, so later calls return it even
	 * if the preference is removed.
	 */
	public String getOpenFirePrefix() {
		final String marketAlias = AppPreference.getValue(ApplicationController.getAppContext(),
				"market_alias");
		if (marketAlias != null && !openFirePrefix.equalsIgnoreCase(marketAlias)) {
			openFirePrefix = marketAlias;
		}
		return openFirePrefix;
	}

	/**
	 * A market-specific build.properties value, read again on every call so it follows the market
	 * code stored at that moment.
	 */
	public String getOuthClientKey() {
		return getBuildTypeStringProperty("CLIENT_ID_OUTH",getMarketCode());
	}

	public String getOuthSecretKey() {
		return getBuildTypeStringProperty("CLIENT_SECRET_OUTH",getMarketCode());
	}

	public boolean isUpdateVersionCallPost() {
		return isUpdateVersionCallPost;
	}

	public boolean isInviteByTextTemplateEnabled() {
		return isInviteByTextTemplateEnabled;
	}

	public SuccessStoriesStringBuilder getSuccessStoriesStrings() {
		return successStoriesStrings;
	}

	public String getBeginProspectLabel() {
		return beginProspectLabel;
	}

	public String getCurrentChatUserLabel() {
		return currentChatUserLabel;
	}

	public boolean isProspectContactNameEditable() {
		return isProspectContactNameEditable;
	}

	public boolean isRetailWebsiteLinkDisabled(){return isRetailWebsiteLinkDisabled;}

	public boolean isInviteToRegisterViaTextEnabled(){return isInviteToRegisterViaTextEnabled;}

	public boolean shouldAddIboDetailsInRegisterEmail(){return shouldAddIboDetailsInRegisterEmail;}

	public boolean shouldAddProspectCredentialsInRegisterEmail(){return shouldAddProspectCredentialsInRegisterEmail;}

	public boolean isAlphanumericIBOIdsAllowed(){return isAlphanumericIBOIdsAllowed;}

	/**
	 * Looked up on every call with the current market code appended, so it follows the selected
	 * market without reinitialising.
	 */
	public boolean shouldShowDisclaimerPopupOnIntroVideoChange() {
		return getBuildFlavorBooleanProperty("shouldShowDisclaimerPopupOnIntroVideoChange", getMarketCode());
	}

	/**
	 * Works like getOpenFirePrefix but compares with exact equals. Changing the field here does
	 * not rebuild the derived URLs or update the URL_CLOUD_MLM_SERVER_CONFIG preference.
	 */
	public String geturlCloudMlmServer() {
		final String marketUrl = AppPreference.getValue(ApplicationController.getAppContext(),
				"market_base_url");
		if (marketUrl != null && !urlCloudMlmServer.equals(marketUrl)) {
			urlCloudMlmServer = marketUrl;
		}

		return urlCloudMlmServer;
	}

	/**
	 * Sets only the in-memory field. The preference read by initCloudMLMServerURL keeps its old
	 * value, and derived URLs still need buildUrlsBasedOnCmlmBaseUrl.
	 */
	public void setUrlCloudMlmServer(String urlCloudMlmServer) {
		this.urlCloudMlmServer = urlCloudMlmServer;
	}

	public String getserviceBaseName() {
		return serviceBaseName;
	}

	public String getserviceGiftBaseName() {
		return serviceGiftBaseName;
	}

	public String getversionUpdateBaseUrl() {
		return versionUpdateBaseUrl;
	}

	public String getS3BucketIntroVideo() {
		return s3BucketIntroVideo;
	}

	public String getS3BucketProfilePic() {
		return s3BucketProfilePic;
	}

	public String getS3profileVideoNameForIbo() {
		return s3profileVideoNameForIbo;
	}

	public String getS3profilepicForProspect() {
		return s3profilepicForProspect;
	}

	public String getLicenseAgreementForIBO() {
		return licenseAgreementForIBO;
	}

	public String getPrivacyPolicyForIBO() {
		return privacyPolicyForIBO;
	}

	public String getTermsAndConditionsForIBO() {
		return termsAndConditionsForIBO;
	}

	public String getLicenseAgreementForProspect() {
		return licenseAgreementForProspect;
	}

	public String getPrivacyPolicyForProspect() {
		return privacyPolicyForProspect;
	}

	public String getTermsAndConditionsForProspect() {
		return termsAndConditionsForProspect;
	}

	public String getBuildName() {
		return buildName;
	}

	public String getOptOutUrl() {
		return optOutUrl;
	}

	public String getInfoSessionUrl() {
		return infoSessionUrl;
	}

	public String getRegisterAppURL() {
		return registerAppURL;
	}

	public boolean isRevokeGiftFeatureEnabled() {
		return isRevokeGiftFeatureEnabled;
	}

	public boolean isAboutUsInfoEnabled() {
		return isAboutUsInfoEnabled;
	}

	public String getAmwayRegisterUrl() {
		return amwayRegisterUrl;
	}

	/**
	 * Updates the field and saves it under the preference key that initRegisterAmwayURL reads, so
	 * the value carries over to a new instance.
	 */
	public void setAmwayRegisterUrl(String amwayRegisterUrl) {
		this.amwayRegisterUrl = amwayRegisterUrl;
		AppPreference.saveValue(ApplicationController.getAppContext(), amwayRegisterUrl,
				"REGISTER_AMWAY_URL_CONFIG");
	}

	/**
	 * Defaults to the empty string rather than null, so market-keyed lookups fall back to the key
	 * with no market part when nothing is selected.
	 */
	public String getMarketCode(){
		return AppPreference.getValue(ApplicationController.getAppContext(),
				"current_selected_market_code","");
	}

	public boolean shouldAddlabelsOnRegisterRows() {
		return shouldAddlabelsOnRegisterRows;
	}

	public boolean getShouldCheckValidEmailOnInviteViaText(){ return shouldCheckValidEmailOnInviteViaText;}

	public boolean getIsProspectLoginWithPhoneNumberEnabled(){ return isProspectLoginWithPhoneNumberEnabled;}

	/**
	 * Read from config.properties on each call rather than cached in a field.
	 */
	public String getS3KeysFileName(){
		return getBuildFlavorStringProperty("s3KeysFileName");
	}

	public boolean isMainSendGiftTabEnabled(){return isMainSendGiftTabEnabled;}

	public boolean isMoreFeedbackTabEnabled(){return isMoreFeedbackTabEnabled;}

	public boolean isRestrictInviteEnabled(){return isRestrictInviteEnabled;}

    public boolean isSupportWebGifting() {
        return isSupportWebGifting;
    }

    public boolean shouldRedirectProspectToGiftTab() {
		return shouldRedirectProspectToGiftTab;
	}

	public boolean isSupportToolTipFeature() { return isSupportToolTipFeature;}

	public String getMandatoryFields() { return mandatoryFields; }

	public boolean shouldHideIBOProfileViewAsButtons() { return shouldHideIBOProfileViewAsButtons;}

	public boolean isEmailToContactIsMandatory() {
		return isEmailToContactIsMandatory;
	}

	public boolean shoudlShowLoginAndGiftIconOnProspectList() { return shoudlShowLoginAndGiftIconOnProspectList; }

	public boolean isSortByLoginAndGiftPlayedEnabled() { return isSortByLoginAndGiftPlayedEnabled; }

	public String getUrlCloudMlmServer2() {
		return urlCloudMlmServer2;
	}

	public boolean shouldCreateProfileOnLogin() { return shouldCreateProfileOnLogin; }

	public String getFirebaseTokenApiUrl() { return firebaseTokenApiUrl; }

	public String getRegisterLinkUrl() { return registerLinkUrl; }

	/**
	 * Read from preferences at call time, not from any asset.
	 */
	public String getFirebaseTokenApiKey() {
		return AppPreference.getValue(ApplicationController.getAppContext(), "api_key_firebase_tokens");
	}

	/**
	 * These delegate to whichever Firebase config was parsed last: the default file from the
	 * constructor, or a market file from initFirebaseMarketConfigs.
	 */
	public String getChatApiKey(){ return firebaseConfigs.getChatApiKey();}
	public String getChatAppId(){ return firebaseConfigs.getChatAppId();}
	public String getChatDatabaseUrl(){ return firebaseConfigs.getChatDatabaseUrl();}
	public String getAnalyticsApiKey(){ return firebaseConfigs.getAnalyticsApiKey();}
	public String getAnalyticsAppId(){ return firebaseConfigs.getAnalyticsAppId();}
	public String getAnalyticsDatabaseUrl(){ return firebaseConfigs.getAnalyticsDatabaseUrl();}
	public String getDashboardApiKey(){ return firebaseConfigs.getDashboardApiKey();}
	public String getDashboardAppId(){ return firebaseConfigs.getDashboardAppId();}
	public String getDashboardDatabaseUrl(){ return firebaseConfigs.getDashboardDatabaseUrl();}

	public boolean isUseTeamAppServer() {
		return useTeamAppServer;
	}

	/**
	 * Set from build.properties in initBuildConfigrations.
	 */
	public boolean useTeamAppServer;

	/**
	 * Set in initBuildConfigrations and again by initMarketSpecificURLs with the market code
	 * current at that call.
	 */
	public String getSendFeedbackUrl() {
		return sendFeedbackUrl;
	}

	public String getOptOutShortUrl(){return optOutShortUrl;}

	public String getPrivacyPolicyShortUrl(){return privacyPolicyShortUrl;}

	public String getRegisterAppShortUrl(){return registerAppShortUrl;}

	public String getDefaultIBOLandingTabID() {
		return defaultIBOLandingTabID;
	}

	public boolean shouldShowWebGiftMessageOnSend(){
		return shouldShowWebGiftMessageOnSend;
	}

	public boolean isInternationalNumberValidationEnabled() {
		return isInternationalNumberValidationEnabled;
	}

	/**
	 * Holds either the default tab list or the market-suffixed one set by initAppInfoLinks,
	 * whichever ran last.
	 */
	public String getAppInfoTabsForIBO() {
		return appInfoTabsForIBO;
	}

	public String getAppInfoTabsForProspect() {
		return appInfoTabsForProspect;
	}

	public boolean isInviteButtonForWebGiftsEnabled() {
		return isInviteButtonForWebGiftsEnabled;
	}

	public boolean shouldShowUnlimitedGiftsOnly() {
		return shouldShowUnlimitedGiftsOnly;
	}

	public boolean shouldAddDetailsInRegisterUrl() { return shouldAddDetailsInRegisterUrl; }

	public boolean isRecommendationsFeatureEnabled() {
		return isRecommendationsFeatureEnabled;
	}

	public FirebaseConfigs getFirebaseConfigs() {
		return firebaseConfigs;
	}

	public boolean isInviteToInfoSessionViaTextEnabled() {
		return isInviteToInfoSessionViaTextEnabled;
	}

	public boolean isLoginDevicesRestrictionEnabled() {
		return isLoginDevicesRestrictionEnabled;
	}

	public String getDownloadFolderPath() {
		return downloadsFolderPath;
	}

	public boolean isCustomerFeatureEnabled() {
		return isCustomerEnabled;
	}

	public boolean isResendWebGiftEnabled() {
		return isResendWebGiftEnabled;
	}

	public boolean isMultipleWebGiftingEnabled() {
		return isMultipleWebGiftingEnabled;
	}

	public boolean isRetailPersonalWebsiteEnabled() {
		return isRetailPersonalWebsiteEnabled;
	}

	public String getTemporaryDecryptedFolderPath() {
		return tempDecFolderPath;
	}

	public void buildVersionUpdateUrlIfTenantIsN21() {
	}

}
