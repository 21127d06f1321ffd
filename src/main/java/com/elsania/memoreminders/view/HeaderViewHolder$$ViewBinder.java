/*
 * Connects HeaderViewHolder's annotated fields and its click handler to the views of its layout.
 * bind looks up each id under source through the finder, casts the view to the field's declared
 * type and stores it on the target. Eight ids also get a click listener that forwards to
 * target.onClick, and five of those have no field at all. unbind clears the stored field
 * references but leaves the click listeners on the views.
 */
package com.elsania.memoreminders.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsania.memoreminders.R;

/**
 * Do not modify!
 */
public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. The quoted description names the field or method in the error raised
   * when an id is missing under source, so a layout that lacks any of these ids fails here instead
   * of leaving a field null. One view variable is reused for every id, so each listener has to be
   * attached right after its own lookup and before the next lookup replaces the variable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_layout, "field 'mNotificationLayout'");
    target.mNotificationLayout = finder.castView(view, R.id.notification_layout, "field 'mNotificationLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.contentText, "field 'mContentText'");
    target.mContentText = finder.castView(view, R.id.contentText, "field 'mContentText'");
    view = finder.findRequiredView(source, R.id.checkbox_persistent, "field 'mCheckboxPersistent'");
    target.mCheckboxPersistent = finder.castView(view, R.id.checkbox_persistent, "field 'mCheckboxPersistent'");
    view = finder.findRequiredView(source, R.id.checkbox_exit, "field 'mCheckboxExit'");
    target.mCheckboxExit = finder.castView(view, R.id.checkbox_exit, "field 'mCheckboxExit'");
    view = finder.findRequiredView(source, R.id.checkbox_locksreen_only, "field 'mCheckboxLockscreenOnly'");
    target.mCheckboxLockscreenOnly = finder.castView(view, R.id.checkbox_locksreen_only, "field 'mCheckboxLockscreenOnly'");
    view = finder.findRequiredView(source, R.id.checkbox_unlocked_only, "field 'mCheckboxUnlockedOnly'");
    target.mCheckboxUnlockedOnly = finder.castView(view, R.id.checkbox_unlocked_only, "field 'mCheckboxUnlockedOnly'");
    // help_personal is both stored in a field and made clickable, which is why its description
    // names a field and a method.
    view = finder.findRequiredView(source, R.id.help_personal, "field 'helpPrivate' and method 'onClick'");
    target.helpPrivate = finder.castView(view, R.id.help_personal, "field 'helpPrivate'");
    // All listeners call the one onClick, which tells the views apart by their id. The debouncing
    // base class drops a click that arrives before the previous click's re-enable step has run on
    // the main thread, so quick double taps do not open a dialog twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.action, "field 'actionSpinner'");
    target.actionSpinner = finder.castView(view, R.id.action, "field 'actionSpinner'");
    view = finder.findRequiredView(source, R.id.action_text, "field 'actionText'");
    target.actionText = finder.castView(view, R.id.action_text, "field 'actionText'");
    view = finder.findRequiredView(source, R.id.action_text2, "field 'mActionText2'");
    target.mActionText2 = finder.castView(view, R.id.action_text2, "field 'mActionText2'");
    view = finder.findRequiredView(source, R.id.pick_action, "field 'mPickAction' and method 'onClick'");
    target.mPickAction = finder.castView(view, R.id.pick_action, "field 'mPickAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.action_text_layout, "field 'mActionTextLayout'");
    target.mActionTextLayout = finder.castView(view, R.id.action_text_layout, "field 'mActionTextLayout'");
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
    target.mAppIcon = finder.castView(view, R.id.app_icon, "field 'mAppIcon'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.app_layout, "field 'mAppLayout' and method 'onClick'");
    target.mAppLayout = finder.castView(view, R.id.app_layout, "field 'mAppLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_pro_layout, "field 'mGetProLayout'");
    target.mGetProLayout = finder.castView(view, R.id.get_pro_layout, "field 'mGetProLayout'");
    // This and the next four ids are bound only for clicks and have no field on the target, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.icon_group, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.action_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.help_action, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_pro, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_premium, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each of the eighteen fields set in bind. The click listeners stay on the views, and each
   * still calls the same target.
   */
  @Override public void unbind(T target) {
    target.mNotificationLayout = null;
    target.mIcon = null;
    target.title = null;
    target.mContentText = null;
    target.mCheckboxPersistent = null;
    target.mCheckboxExit = null;
    target.mCheckboxLockscreenOnly = null;
    target.mCheckboxUnlockedOnly = null;
    target.helpPrivate = null;
    target.actionSpinner = null;
    target.actionText = null;
    target.mActionText2 = null;
    target.mPickAction = null;
    target.mActionTextLayout = null;
    target.mAppIcon = null;
    target.mAppName = null;
    target.mAppLayout = null;
    target.mGetProLayout = null;
  }
}
