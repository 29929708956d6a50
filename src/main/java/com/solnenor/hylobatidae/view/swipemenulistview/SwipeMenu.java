package com.solnenor.hylobatidae.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown, left to right, when a row of SwipeMenuListView is swiped open.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }
}
