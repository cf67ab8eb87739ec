package com.rensatia.adv.holder;

public abstract class BaseViewHolder {
   /**
    * Uses the runtime class name, so each subclass gets its own tag.
    */
   final String TAG = getClass().getName();
}
