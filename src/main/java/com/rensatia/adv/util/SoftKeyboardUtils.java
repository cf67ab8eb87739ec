/*
 * Hides the on-screen keyboard, either through the focused view of an activity or through a
 * window's decor view.
 */
package com.rensatia.adv.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {
    /**
     * The context is cast to Activity, so it must be one; a null context is ignored.
     */
    public static void hideSoftKeyBoard(Context context) {
        if (context != null) {
            View view = ((Activity) context).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Nothing focused means there is no keyboard to hide
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Uses the decor view's window token, so it works even when no view holds focus.
     */
    public static void hideKeyBoard(Context context, Window window){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
