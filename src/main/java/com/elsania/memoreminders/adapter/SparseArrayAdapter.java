package com.elsania.memoreminders.adapter;

import android.util.SparseArray;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter over the values of a SparseArray, in key order. An item's id is its key.
 */
public abstract class SparseArrayAdapter<T> extends BaseAdapter {

    private SparseArray<T> mData;

    public void setData(SparseArray<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return mData.keyAt(position);
    }
}
