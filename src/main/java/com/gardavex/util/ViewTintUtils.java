/*
 * Recolors an ImageView's drawable with SRC_IN, keeping its shape and alpha but replacing its
 * colors.
 */
package com.gardavex.util;

import android.graphics.PorterDuff;
import android.widget.ImageView;

public class ViewTintUtils {
    public static void tint(ImageView view, int color) {
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
