package com.elsania.memoreminders.helper;

/**
 * Calls come in pairs: whatever onItemSelected changes on the view should be undone in
 * onItemClear.
 */
public interface ItemTouchHelperViewHolder {
    /**
    *
    * Called when the {@link android.support.v7.widget.helper.ItemTouchHelper} first registers an
    * item as being moved or swiped.
    * Implementations should update the item view to indicate
    * it's active state.
    */

    void onItemSelected();

    /**
    *
    * Called when the {@link android.support.v7.widget.helper.ItemTouchHelper} has completed the
    * move or swipe, and the active item state should be cleared.
    */

    void onItemClear();
}
