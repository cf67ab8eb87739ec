/*
 * Abstract list adapter that keeps its items as an untyped List<Object>, plus a Context and a
 * LayoutInflater. Subclasses call initData first and then fill getmAllData(); count and item
 * lookups read that list.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AppBaseAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater mInflater;
    public List<Object> mAllData;


    public AppBaseAdapter() {

    }

    /**
     * Sets the context and always replaces the item list with a new empty one. The inflater is
     * obtained only when the context is non-null, so getInflater returns null until then.
     */
    public void initData(Context context) {
        setmContext(context);
        setmAllData(new ArrayList<Object>());
        if (context != null)
            setmInflater((LayoutInflater) getmContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public LayoutInflater getInflater() {
        return getmInflater();
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public List<Object> getmAllData() {
        // The list is created on demand, so this never returns null and callers can add to it
        // right away.
        if (mAllData == null) {
            mAllData = new ArrayList<>();
        }
        return mAllData;
    }

    public void setmAllData(List<Object> mAllData) {
        this.mAllData = mAllData;
    }

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    public void setmInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    @Override
    public int getCount() {
        return getmAllData() != null ? getmAllData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (getmAllData() == null) {
            return null;
        }
        // An out-of-range position makes the list throw rather than return null.
        return getmAllData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

}
