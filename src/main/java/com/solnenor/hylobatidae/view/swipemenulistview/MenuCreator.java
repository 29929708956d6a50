package com.solnenor.hylobatidae.view.swipemenulistview;

/**
 * Fills the swipe menu of a row; SwipeMenuListView calls it once for every row view it creates.
 */
public interface MenuCreator {
    void create(SwipeMenu menu);
}
