/*
 * Builds a chat user identifier by appending "@" and the domain stored under the "openfire_domain"
 * preference to a user id; the prospect variant delegates unchanged.
 */
package com.rensatia.adv.util;

import android.content.Context;
import android.util.Log;

import com.rensatia.adv.util.common.AppPreference;

public class ChatConstants {
	
	public static String createOpenFireId(String userId, Context context){
		String domain = AppPreference.getValue(context, "openfire_domain");

		Log.d("CHATCONSTANTS","domain "+domain);
		userId = userId.concat("@".concat(domain));
		return userId;
		
	}
	public static String createOpenFireIdProspect(String userId, Context context){
		return createOpenFireId(userId,context);
	}
	
	
}
