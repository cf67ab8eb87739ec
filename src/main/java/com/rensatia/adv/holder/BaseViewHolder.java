/*
 * Abstract base giving each holder a class-name TAG and initComponents.
 */
package com.rensatia.adv.holder;

import android.view.View;

public abstract class BaseViewHolder {
   final String TAG = getClass().getName();

   public abstract void initComponents(View view);
}
