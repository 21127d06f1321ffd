/*
 * Finds the title and icon views in an app row by id, casts them and stores them in the holder's
 * public fields. Binding fails if either view is absent, and unbind clears both fields.
 */
package com.elsania.memoreminders.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elsania.memoreminders.R;

public class AppsAdapter$AppViewHolder$$ViewBinder<T extends AppsAdapter.AppViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = (ImageView) finder.castView(view, R.id.icon, "field 'icon'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields lets the holder drop its view references once unbound.
        target.title = null;
        target.icon = null;
    }
}
