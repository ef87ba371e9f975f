// Stand-in for MaterialDrawer's DrawerBuilder: puts the header view, as a side panel of the given width,
// at the start of the activity's content, hidden until opened. The boolean options c, d and e are not needed here.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerBuilder {
    private Activity activity;
    private int width;
    private View header;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withDrawerWidthPx(int widthPx) {
        width = widthPx;
        return this;
    }

    public DrawerBuilder withHeader(View header) {
        this.header = header;
        return this;
    }

    public DrawerBuilder c(boolean option) {
        return this;
    }

    public DrawerBuilder d(boolean option) {
        return this;
    }

    public DrawerBuilder e(boolean option) {
        return this;
    }

    public Drawer build() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        header.setClickable(true);
        header.setVisibility(View.GONE);
        content.addView(header, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        return new Drawer(header);
    }
}
