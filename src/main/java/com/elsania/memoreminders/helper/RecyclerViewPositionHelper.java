package com.elsania.memoreminders.helper;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Helper to make it's easier to get Item visible position in a RecyclerView
 * <p/>
 */
public class RecyclerViewPositionHelper {
   /**
    * Works through OrientationHelper, so it reads positions from whatever LayoutManager is
    * attached, picking the vertical or horizontal axis from the manager itself.
    */
   final RecyclerView recyclerView;

   /**
    * Package-private; outside callers go through createHelper, which rejects a null RecyclerView.
    */
   RecyclerViewPositionHelper(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
   }

   /**
    * Creates a RecyclerViewPositionHelper that can be used to get
    * useful information about the RecyclerView's current position
    *
    * @param recyclerView The RecyclerView which should be used by the RecyclerViewPositionHelper.
    * @return A new RecyclerViewPositionHelper
    * @throws NullPointerException if provided RecyclerView is null
    */
   public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
      if (recyclerView == null) {
         throw new NullPointerException("Recycler View is null");
      }
      return new RecyclerViewPositionHelper(recyclerView);
   }

   public int getItemCount() {
      // Returns 0 without a layout manager. Every other method calls the layout manager directly
      // and needs one attached.
      return recyclerView.getLayoutManager() == null ? 0 : recyclerView.getLayoutManager().getItemCount();
   }

   public int getFirstVisibleItemPosition() {
      // Partly visible children count here. The result is RecyclerView.NO_POSITION when no child
      // is on screen.
      final View child = findOneVisibleChild(0, recyclerView.getLayoutManager().getChildCount(), false, true);
      return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
   }

   /**
    * Returns the adapter position of the first completely visible view. This position does not
    * include adapter changes that were dispatched after the last layout pass.
    *
    * @return The adapter position of the first completely visible item or
    * {@link RecyclerView#NO_POSITION} if there aren't any visible items.
    */
   public int findFirstCompletelyVisibleItemPosition() {
      final View child = findOneVisibleChild(0, recyclerView.getLayoutManager().getChildCount(), true, false);
      return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
   }

   public int getLastVisibleItemPosition() {
      // Scans backwards from the last child. The -1 is an exclusive bound, so child 0 is still
      // checked.
      final View child = findOneVisibleChild(recyclerView.getLayoutManager().getChildCount() - 1, -1, false, true);
      return child != null ? recyclerView.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
   }

   /**
    * Returns the adapter position of the last completely visible view. This position does not
    * include adapter changes that were dispatched after the last layout pass.
    *
    * @return The adapter position of the last fully visible view or
    * {@link RecyclerView#NO_POSITION} if there aren't any visible items.
    */
   public int findLastCompletelyVisibleItemPosition() {
      final View child = findOneVisibleChild(recyclerView.getLayoutManager().getChildCount() - 1, -1, true, false);
      return child != null ? recyclerView.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
   }

   /**
    * Walks children from fromIndex up to, but not including, toIndex, in either direction. With
    * completelyVisible it returns the first child fully inside the padded bounds, or the first
    * partial one if acceptPartiallyVisible allows. Otherwise it returns the first child that
    * overlaps at all.
    */
   View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible,
                            boolean acceptPartiallyVisible) {
      OrientationHelper helper;
      if (recyclerView.getLayoutManager().canScrollVertically()) {
         helper = OrientationHelper.createVerticalHelper(recyclerView.getLayoutManager());
      } else {
         helper = OrientationHelper.createHorizontalHelper(recyclerView.getLayoutManager());
      }

      // Bounds exclude padding, so a child under the padding counts as outside.
      final int start = helper.getStartAfterPadding();
      final int end = helper.getEndAfterPadding();
      final int next = toIndex > fromIndex ? 1 : -1;
      View partiallyVisible = null;
      for (int i = fromIndex; i != toIndex; i += next) {
         final View child = recyclerView.getLayoutManager().getChildAt(i);
         final int childStart = helper.getDecoratedStart(child);
         final int childEnd = helper.getDecoratedEnd(child);
         // Child is visible
         if (childStart < end && childEnd > start) {
            if (completelyVisible) {
               if (childStart >= start && childEnd <= end) {
                  return child;
               } else if (acceptPartiallyVisible && partiallyVisible == null) {
                  partiallyVisible = child;
               }
            } else {
               return child;
            }
         }
      }
      // Null when nothing matched, or when only partial matches exist and acceptPartiallyVisible
      // is false.
      return partiallyVisible;
   }

}
