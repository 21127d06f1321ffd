/*
 * Supplies the action spinner with the entries of ReminderData.ACTIONS through SparseArrayAdapter,
 * which maps positions to values and ids to keys. The closed spinner and its dropdown differ only
 * in the platform layout inflated; both show the action's name.
 */
package com.elsania.memoreminders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsania.memoreminders.data.ReminderData;
import com.elsania.memoreminders.model.Action;

/**
 * Spinner adapter over ReminderData.ACTIONS, showing each action's name. Item ids are the action
 * keys, which equal their positions.
 */
public class ActionAdapter extends SparseArrayAdapter<Action> {

    private final LayoutInflater mInflater;

    public ActionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        setData(ReminderData.ACTIONS);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getNameView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getNameView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Both platform layouts have a TextView as their root (the dropdown one a CheckedTextView), so
     * the cast holds whichever layout a recycled convertView came from. A recycled view is reused
     * as is, with only its text reset.
     */
    private View getNameView(int position, View convertView, ViewGroup parent, int layoutId) {
        TextView view = (TextView) (convertView != null ? convertView : mInflater.inflate(layoutId, parent, false));
        view.setText(getItem(position).name);
        return view;
    }
}
