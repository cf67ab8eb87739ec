/*
 * Abstract typed ArrayAdapter that also keeps the given list in mAllData, and serves count and
 * items from that field. The context and inflater stay null until a subclass calls initData.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    public Context mContext;
    public LayoutInflater mInflater;
    public List<T> mAllData;


    public BaseArrayAdapter(Context context, int resource,
                            List<T> objects) {
        super(context, resource, objects);
        // The same list reference goes to ArrayAdapter and to mAllData, so getCount and getItem
        // see the caller's later changes to it.
        setmAllData(objects);
    }

    public void initData(Context context) {
        setmContext(context);
        if (context != null)
            setmInflater((LayoutInflater) getmContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public Context getContext() {
        // This returns the context from initData rather than the one given to the constructor, so
        // it is null before initData runs.
        return getmContext();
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

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    public void setmInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    @Override
    public int getCount() {
        return mAllData != null ? mAllData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end returns null instead of throwing. Negative positions still
        // reach the list and throw.
        if (mAllData == null || mAllData.size() <= position) {
            return null;
        }
        return mAllData.get(position);
    }

    public void setmAllData(List<T> mAllData) {
        this.mAllData = mAllData;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }
}
