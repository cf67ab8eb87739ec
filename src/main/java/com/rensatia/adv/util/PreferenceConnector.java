package com.rensatia.adv.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceConnector {
	
	 /**
	  * commit() writes synchronously, so this blocks the calling thread until the write finishes.
	  */
	 public static void writeString(Context context, String key, String value) {
		    getEditor(context).putString(key, value).commit();
	  }

	  /**
	   * Reads the supplied String from SharedPreferences.
	   * 
	   * 
	   * @param key
	   *            The key of the preference.
	   * @param defValue
	   *            The value to return if this preference does not exist.
	   * @return The preference value if it exists, or defValue.
	   */
	  public static String readString(Context context, String key, String defValue) {
		    return getPreferences(context).getString(key,defValue);
	  }

	  public static SharedPreferences getPreferences(Context context) {
		    // All reads and writes go to one private file, "GENERAL_PREFERENCES".
		    return context.getSharedPreferences("GENERAL_PREFERENCES", Context.MODE_PRIVATE);
	  }
	  public static SharedPreferences.Editor getEditor(Context context) {
			return getPreferences(context).edit();
	  }
	  
}
