/*
 * Defines the contract for a two-level list model: groups, some of which may be section headers,
 * each holding children. Items are addressed by position and carry stable ids and swipe-pin state.
 * Implementations supply counts, item lookup, moves within or across groups, removals and an undo
 * of the last removal.
 */
package com.elsania.memoreminders.data;

/**
 * Abstract expandable data provider class.
 */
public abstract class AbstractExpandableDataProvider {

    /**
     * Shared by groups and children: display text, a swipe reaction type, and separate pinned
     * flags for left and right swipes.
     */
    public abstract static class BaseData {
        public abstract String getText();

        public abstract int getSwipeReactionType();

        public abstract void setPinnedToSwipeLeft(boolean pinned);

        public abstract boolean isPinnedToSwipeLeft();

        public abstract void setPinnedToSwipeRight(boolean pinned);

        public abstract boolean isPinnedToSwipeRight();
    }

    public abstract static class GroupData extends BaseData {
        public abstract boolean isSectionHeader();

        public abstract long getGroupId();
    }

    public abstract static class ChildData extends BaseData {
        public abstract long getChildId();
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract GroupData getGroupItem(int groupPosition);

    public abstract ChildData getChildItem(int groupPosition, int childPosition);

    public abstract void moveGroupItem(int fromGroupPosition, int toGroupPosition);

    public abstract void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition);

    public abstract void removeGroupItem(int groupPosition);

    public abstract void removeChildItem(int groupPosition, int childPosition);

    /**
     * Restores the most recently removed item; the meaning of the returned long is left to the
     * implementation.
     */
    public abstract long undoLastRemoval();
}
