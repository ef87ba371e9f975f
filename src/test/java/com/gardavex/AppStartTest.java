/*
 * Starts MainActivity with the config the application loads by itself, rather than a test config,
 * and checks the first screen. It checks the title, the first URL loaded, and the bottom menu and
 * loading cover being visible. It prints the bottom-menu and side-bar texts, requires a known
 * side-bar item, and then fires onPageFinished to check that the loading cover hides. The expected
 * values depend on the shipped config.
 */
package com.gardavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.activity.MainActivity;
import com.gardavex.view.SystemWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with the shipped config and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsWithShippedConfig() {
        // A null JSON keeps MainApplication's own loaded config instead of building one from
        // AppTestSupport.BASE.
        MainActivity activity = AppTestSupport.start(null);
        SystemWebView web = activity.findViewById(R.id.mswebview);
        String title = ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString();
        // Robolectric records loadUrl without loading anything, so this is the config's start URL.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("Gardavex", title);
        assertEquals("https://www.example.com/", url);
        assertEquals(View.VISIBLE, activity.bottomMenu.getVisibility());
        // The cover stays visible until the page reports finished.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());

        System.out.println("title: " + title);
        System.out.println("loaded url: " + url);
        System.out.println("bottom menu: " + texts(activity.bottomMenu));
        ListView side = activity.findViewById(R.id.listview);
        StringBuilder items = new StringBuilder();
        // getView(i, null, side) builds each row fresh, with no recycled view, and the cast
        // assumes every row is a ViewGroup.
        for (int i = 0; i < side.getAdapter().getCount(); i++) {
            items.append(texts((ViewGroup) side.getAdapter().getView(i, null, side))).append(' ');
        }
        System.out.println("side bar: " + items.toString().trim());
        // The shipped side bar must contain this item.
        assertTrue(items.toString().contains("首页"));

        // No page ever loads under Robolectric, so the test calls the installed client's
        // onPageFinished itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        System.out.println("page finished, loading cover: gone");
    }

    /**
     * Walks the tree depth-first and writes each TextView's text in brackets. For example, a row
     * holding an ImageView and a TextView "A" gives "[A]". The TextView check comes first, so
     * TextView subclasses count as text and are not searched further.
     */
    private static String texts(ViewGroup group) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                out.append('[').append(((TextView) child).getText()).append(']');
            } else if (child instanceof ViewGroup) {
                out.append(texts((ViewGroup) child));
            }
        }
        return out.toString();
    }
}
