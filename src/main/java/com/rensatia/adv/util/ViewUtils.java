package com.rensatia.adv.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

    /**
     * Detaches a fragment's kept root view from its old parent in onDestroyView, so that
     * onCreateView can hand the same view to a new container. A null view is ignored.
     */
    public static void removeExtraneousChildern(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
