// Stand-in for MaterialDrawer's Drawer: opens (shows on top), closes (hides) and reports its side panel.
package com.mikepenz.materialdrawer;

import android.view.View;

public class Drawer {
    private final View panel;

    Drawer(View panel) {
        this.panel = panel;
    }

    public boolean d() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void b() {
        panel.bringToFront();
        panel.setVisibility(View.VISIBLE);
    }

    public void c() {
        panel.setVisibility(View.GONE);
    }
}
