/*
 * Sends user-action events to Firebase Analytics, each one carrying a shared set of parameters
 * plus its own event-specific ones. Each log method first gets a bundle from createBundleForEvent,
 * which reads stored preferences for market alias, IBO id, user type and prospect id, and adds the
 * category, the action, a millisecond timestamp and the time zone name. The method then adds its
 * own keys and hands the bundle and an event id to logEventOnFirebaseAnalytics. The shared
 * instance from getInstance holds the context and the FirebaseAnalytics handle that every method
 * uses, and setUserPropertyValue separately copies the stored ids onto Firebase user properties.
 */
package com.rensatia.adv.tracker;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.util.TimeZone;

/**
 * Logs user actions as events to Firebase Analytics.
 * 
 */
public class FirebaseTracker {


	/**
	 * Used for every preference read and string-resource lookup, so it must stay valid for as long
	 * as this object logs events.
	 */
	public Context mContext;
	public FirebaseAnalytics firebaseAnalytics;

	public static FirebaseTracker instance;


	public FirebaseTracker(Context context) {
		this.mContext = context;
		// Obtained once here and reused for every event and user property this object sends.
		firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 *
	 * @return the instance
	 */
	public static synchronized FirebaseTracker getInstance(Context context) {
		// Only the first call's context is kept; later calls return the same object whatever
		// context they pass. The method is synchronized so two threads cannot both see null and
		// create two instances.
		if (instance == null) {
			instance = new FirebaseTracker(context);

		}
		return instance;
	}

	/**
	 * Gives the zone's long standard-time name in the default locale, not a zone ID or a numeric
	 * offset.
	 */
	public static String buildTimeZoneForAnalytics() {
		return TimeZone.getDefault().getDisplayName();
	}

	/* Set user property to firebase(Only IBO Id and Prospect Id)*/
	public void setUserPropertyValue(){
		// Each stored id is copied to a user property only when it is non-null and non-empty;
		// otherwise no call is made, so a missing id never clears a property.
		if(AppPreference.getValue(mContext, "prospect_id")!=null && !AppPreference.getValue(mContext, "prospect_id").isEmpty())
		firebaseAnalytics.setUserProperty("prosId", AppPreference.getValue(mContext, "prospect_id"));
		if(AppPreference.getValue(mContext, "ibo_id")!=null && !AppPreference.getValue(mContext, "ibo_id").isEmpty())
		firebaseAnalytics.setUserProperty("iboId", AppPreference.getValue(mContext, "ibo_id"));
	}

	public void logEvent(String category,String action,String eventId){
		// Sends only the common parameters built by createBundleForEvent.
		logEventOnFirebaseAnalytics(eventId, createBundleForEvent(category, action));
	}


	/**
	 * The caller-chosen key is written last, so a key such as "action" or "recId" replaces the
	 * value already in the bundle.
	 */
	public void logRecommendationRelatedEvent(String category,String action,String eventId,String recId,String key, String value){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("recId",recId);
		bundle.putString(key,value);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	/**
	 * The passed prosId is put after the common keys, so it replaces the stored prospect id that
	 * createBundleForEvent adds for prospect users.
	 */
	public void logRecommendationRelatedEvent(String category,String action,String eventId,String recId,String prosId){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("recId",recId);
		bundle.putString("prosId",prosId);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logGiftDownloadingEvents(String category,String action,String eventId,String skuId,String contentTitle){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("skuId",skuId);
		bundle.putString("contentTitle",contentTitle);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logGiftSentEvent(String category,String action,String eventId,String skuId,String contentTitle,String prosId){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("skuId",skuId);
		bundle.putString("contentTitle",contentTitle);
		bundle.putString("prosId",prosId);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logCourseRelatedEvents(String category,String action,String eventId,String skuId,String prosId,String contentTitle){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("skuId",skuId);
		bundle.putString("contentTitle",contentTitle);
		bundle.putString("prosId",prosId);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logCourseRelatedEvents(String category,String action,String eventId,String skuId,String contentTitle){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("skuId",skuId);
		bundle.putString("contentTitle",contentTitle);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logCourseStepRelatedEvents(String category,String action,String eventId,String skuId,String contentTitle,String stepSkuId){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("skuId",skuId);
		bundle.putString("contentTitle",contentTitle);
		bundle.putString("stepSkuId",stepSkuId);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logCurseDownloadingEvents(String category,String action,String eventId,String skuId,String stepSkuId,String contentTitle){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("skuId",skuId);
		bundle.putString("stepSkuId",stepSkuId);
		bundle.putString("contentTitle",contentTitle);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logEventForProspectCreated(String category,String action,String eventId,String prosId){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("prosId",prosId);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logEventForMultipleProspectCreated(String category,String action,String eventId,String prosIdList){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("prosIdList",prosIdList);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logEventForChatOpened(String category,String action,String eventId,String chatId){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("chatId",chatId);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	/**
	 * The message text itself travels as an event parameter alongside the chat and sender ids.
	 */
	public void logEventForMessageSentEvent(String category,String action,String eventId,String chatId,String message,String senderId){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("chatId",chatId);
		bundle.putString("senderId",senderId);
		bundle.putString("message",message);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}


	public void logShareProspectWithIBOEvent(String category,String action,String eventId,String prosId,String sharedIboId){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.remove("prosId");
		bundle.putString("prosId",prosId);
		bundle.putString("sharedIboId",sharedIboId);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logShareProspectListWithIBOEvent(String category,String action,String eventId,String prosIdList,String sharedIboId){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("prosIdList",prosIdList);
		bundle.putString("sharedIboId",sharedIboId);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logInvitationEvents(String category,String action,String eventId,String prosId){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("prosId",prosId);
		// The comparison is exact and case-sensitive, and a null action throws here before
		// anything is logged. With an app name of "Foo", "Via Text" becomes action "Invite To Foo
		// Via Text" and event id "inviteToFooViaText". Any other action keeps the caller's action
		// and event id.
		if(action.equals("Via Text")){
			action = "Invite To "+ mContext.getString(R.string.app_name)+" Via Text";
			eventId = "inviteTo"+mContext.getString(R.string.app_name)+"ViaText";
		}else if(action.equals("Via Email")){
			action = "Invite To "+ mContext.getString(R.string.app_name)+" Via Email";
			eventId = "inviteTo"+mContext.getString(R.string.app_name)+"ViaEmail";
		}
		// Written again because the bundle already holds the original action from
		// createBundleForEvent; this put replaces it with the rewritten one.
		bundle.putString("action",action);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	/**
	 * There is no event id parameter, and every call is logged under the fixed id "switchRole".
	 */
	public void logSwitchRoleEvent(String category,String action, String prosId,String currentRole,String previousRole) {
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("currentRole",currentRole);
		bundle.putString("previousRole",previousRole);
		bundle.putString("prosId",prosId);
		logEventOnFirebaseAnalytics("switchRole", bundle);
	}


	public void logDiscoverContentEvents(String category,String action,String eventId,String contentTitle,String contentType,String nid){
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("nid",nid);
		bundle.putString("contentType",contentType);
		bundle.putString("contentTitle",contentTitle);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}

	public void logNIDRelatedEvents(String category, String action,String eventId,String contentTitle,String nid) {
		Bundle bundle = createBundleForEvent(category, action);
		bundle.putString("contentTitle",contentTitle);
		bundle.putString("nid",nid);
		logEventOnFirebaseAnalytics(eventId, bundle);
	}


	/**
	 * Put marketAlias in bundle.
	 *
	 * @param bundle the bundle
	 * @return the bundle
	 */
	public final Bundle putMarketAliasInBundle(Bundle bundle){

		// The build-config prefix is used only when the preference is null; an empty stored alias
		// is sent as is.
		String marketAlias = AppPreference.getValue(mContext, "market_alias");

		if (marketAlias == null) {
			marketAlias = BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix();
		}

		bundle.putString("marketAlias",marketAlias);

		return bundle;
	}


	/*Log Event on firebase analytics*/
	public final void logEventOnFirebaseAnalytics(String eventId,Bundle bundle){
		// The bundle is forwarded without checks, so its keys and values reach Firebase exactly as
		// the callers set them.
		firebaseAnalytics.logEvent(eventId, bundle);
	}

	/* Create bundle for event to report on firebase analytics */
	public final Bundle createBundleForEvent(String category, String action) {
		// The common keys are put first so that a log method's own putString calls can override
		// any of them, such as prosId or action.
		Bundle bundle = new Bundle();
		putMarketAliasInBundle(bundle);
		putIBOIDInBundle(bundle);
		// The prospect id is added only when the stored user type equals "prospect" ignoring case;
		// a null user type skips it.
		if (buildUserTypeForAnalytics() != null && buildUserTypeForAnalytics().equalsIgnoreCase("prospect")) {
			putPROSIDInBundle(bundle);
		}
		bundle.putString("category",category);
		bundle.putString("action",action);
		// The timestamp is the decimal string of the current epoch milliseconds, taken at the
		// moment the bundle is built.
		bundle.putString("ts",buildTimeDataForAnalytics());
		bundle.putString("tz",buildTimeZoneForAnalytics());
		return bundle;
	}

	public final Bundle putIBOIDInBundle(Bundle bundle){
		// The id is added only when it is non-null and non-empty, so events from a user with no
		// stored IBO id carry no iboId key at all.
		if(AppPreference.getValue(mContext, "ibo_id")!=null && !AppPreference.getValue(mContext, "ibo_id").isEmpty())
			bundle.putString("iboId", AppPreference.getValue(mContext, "ibo_id"));
		return bundle;
	}

	public final Bundle putPROSIDInBundle(Bundle bundle){
		if(AppPreference.getValue(mContext, "prospect_id")!=null && !AppPreference.getValue(mContext, "prospect_id").isEmpty())
			bundle.putString("prosId", AppPreference.getValue(mContext, "prospect_id"));
		return bundle;
	}

	public final String buildUserTypeForAnalytics() {
		return AppPreference.getValue(mContext, "user_type");
	}

	public final String buildTimeDataForAnalytics() {
		return String.valueOf(System.currentTimeMillis());
	}

}
