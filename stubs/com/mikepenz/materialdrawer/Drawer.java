// Stand-in for MaterialDrawer's Drawer: opens (shows on top), closes (hides) and reports whether its side panel is open.
package com.mikepenz.materialdrawer;

import android.view.View;

public class Drawer {
    private final View panel;

    Drawer(View panel) {
        this.panel = panel;
    }

    public boolean isDrawerOpen() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void openDrawer() {
        panel.bringToFront();
        panel.setVisibility(View.VISIBLE);
    }

    public void closeDrawer() {
        panel.setVisibility(View.GONE);
    }
}
