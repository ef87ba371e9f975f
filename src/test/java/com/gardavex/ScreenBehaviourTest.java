/*
 * Robolectric tests for screen-level behaviour of MainActivity: pull to refresh, the progress bar
 * and loading cover, swipe navigation, the draggable float button, cache clearing, X5 mode and
 * appearance settings. Each test starts the activity from a config fragment, drives it with
 * MotionEvents and direct web view client callbacks, and moves the main-looper clock with idle so
 * that delayed work runs. The pull and swipe helpers build down, move and up sequences at fixed
 * heights. The tests then read the activity's views and shadow counters such as reload, goBack and
 * goForward invocations.
 */
package com.gardavex;

import static android.view.MotionEvent.obtain;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.gardavex.AppTestSupport.field;
import static com.gardavex.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.activity.MainActivity;
import com.gardavex.view.DragFloatActionButton;
import com.gardavex.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ScreenBehaviourTest {
    private static final String HOME = "https://home.test/", MENU = "\"supportNavigator\":true,\"menu\":[{\"icon\":\"menu_icon\",\"text\":\"R\",\"action\":\"@refresh\"}]";

    /** Job 6: pull at the top reloads, the line bar follows progress, the cover shows loading, error, no network; retry, close, the 3 s message. */
    @Test
    public void refreshAndLoading() {
        // Loading animation type 1 shows the line progress bar.
        MainActivity a = start("\"supportPullToRefresh\":true,\"loadingAnimationType\":1");
        WebView w = a.findViewById(R.id.mswebview);
        ShadowWebView s = shadowOf(w);
        // A pull at the top of the page reloads once.
        pull(a);
        assertEquals(1, s.getReloadInvocations());
        // Refreshing is cleared so that the second pull can begin. With the page scrolled 50 px
        // down, that pull is ignored and the count stays 1.
        a.swipeRefreshLayout.setRefreshing(false);
        w.scrollTo(0, 50);
        pull(a);
        assertEquals(1, s.getReloadInvocations());
        // Progress 40 shows the bar at 40, and 100 hides it.
        s.getWebChromeClient().onProgressChanged(w, 40);
        assertEquals(VISIBLE, a.progressBar.getVisibility());
        assertEquals(40, a.progressBar.getProgress());
        s.getWebChromeClient().onProgressChanged(w, 100);
        assertEquals(GONE, a.progressBar.getVisibility());
        assertEquals(a.getString(R.string.web_browser_loading), text(a, R.id.loading_text_view));
        // An error before onPageFinished makes the cover stay after the 3 s wait, with the retry
        // button and the failure text shown.
        s.getWebViewClient().onReceivedError(w, -2, "x", HOME);
        s.getWebViewClient().onPageFinished(w, HOME);
        idle(3);
        assertEquals(VISIBLE, a.loadingView.getVisibility());
        assertEquals(VISIBLE, a.findViewById(R.id.web_view_retry_button).getVisibility());
        assertEquals(a.getString(R.string.web_browser_loading_fail), text(a, R.id.loading_text_view));
        // With no active network, the next finish shows the no-network text and the tip image
        // instead.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        s.getWebViewClient().onPageFinished(w, HOME);
        assertEquals(a.getString(R.string.web_browser_loading_fail_no_network), text(a, R.id.loading_text_view));
        assertEquals(VISIBLE, a.findViewById(R.id.tip_image_view).getVisibility());
        // Retry loads the current history entry, here HOME + "c".
        s.pushEntryToHistory(HOME + "c");
        a.findViewById(R.id.web_view_retry_button).performClick();
        assertEquals(HOME + "c", s.getLastLoadedUrl());
        a.findViewById(R.id.web_browse_close_button).performClick();
        assertTrue(a.isFinishing());

        // With no history pushed and no error, retry loads the home URL, and the cover is gone
        // after 3 s.
        MainActivity b = start("");
        w = b.findViewById(R.id.mswebview);
        w.loadUrl(HOME + "b");
        b.findViewById(R.id.web_view_retry_button).performClick();
        assertEquals(HOME, shadowOf(w).getLastLoadedUrl());
        idle(3);
        assertEquals(GONE, b.loadingView.getVisibility());
    }

    /** Job 7: a right or left swipe on the page goes back or forward when configured; a swipe from the left edge goes back; the float button drags on screen and snaps to the nearer side. */
    @Test
    public void gestures() {
        MainActivity a = start("\"supportRightSlideGoBack\":true");
        WebView w = a.findViewById(R.id.mswebview);
        ShadowWebView s = shadowOf(w);
        // Two history entries make both back and forward possible.
        s.pushEntryToHistory(HOME + "a");
        s.pushEntryToHistory(HOME + "b");
        // A rightward swipe from x 10 to 300 on the page goes back, and a leftward one goes
        // forward.
        swipe(w::dispatchTouchEvent, 10, 300);
        assertEquals(1, s.getGoBackInvocations());
        swipe(w::dispatchTouchEvent, 300, 10);
        assertEquals(1, s.getGoForwardInvocations());
        // On the activity, a swipe that starts at x 50 does not go back, while one starting at x 5
        // does, taking the count from 1 to 2.
        swipe(a::dispatchTouchEvent, 50, 150);
        assertEquals(1, s.getGoBackInvocations());
        swipe(a::dispatchTouchEvent, 5, 100);
        assertEquals(2, s.getGoBackInvocations());
        s.pushEntryToHistory(HOME + "c");
        // Turning the flag off on the live config stops both swipes, and the count stays 2.
        ReflectionHelpers.setField(a.config, "supportRightSlideGoBack", false);
        swipe(w::dispatchTouchEvent, 10, 300);
        swipe(a::dispatchTouchEvent, 5, 100);
        assertEquals(2, s.getGoBackInvocations());

        // A 50x50 button placed at the origin of the page layout.
        DragFloatActionButton button = new DragFloatActionButton(a, null);
        a.webViewLayout.addView(button, 50, 50);
        button.layout(0, 0, 50, 50);
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        // Action codes are 0 for down, 2 for move and 1 for up. The button is released at 60% of
        // the screen width.
        button.dispatchTouchEvent(obtain(0, 0, 0, 0, 0, 0));
        button.dispatchTouchEvent(obtain(0, 0, 2, m.widthPixels * 6 / 10, 100, 0));
        button.dispatchTouchEvent(obtain(0, 0, 1, m.widthPixels * 6 / 10, 100, 0));
        // After the 1 s idle the button has snapped to the nearer right side, at x = width - 50.
        idle(1);
        assertEquals(m.widthPixels - 50, button.getX(), 0);
        // A drag far past the screen keeps the button inside it, at width - 50 and height - 50.
        button.dispatchTouchEvent(obtain(0, 0, 0, 0, 0, 0));
        button.dispatchTouchEvent(obtain(0, 0, 2, 5000, 5000, 0));
        assertEquals(m.widthPixels - 50, button.getX(), 0);
        assertEquals(m.heightPixels - 50, button.getY(), 0);
    }

    /** Job 8: @clearCache and the clearCookie setting clear cookies and cache; @clearCache reloads and says so. */
    @Test
    public void clearCache() {
        // The cookie is set before start, and a start without clearCookie keeps it.
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(HOME, "k=1");
        MainActivity a = start("\"rightActionBarIcons\":[{\"icon\":\"menu_icon\",\"action\":\"@clearCache\"}]");
        WebView w = a.findViewById(R.id.mswebview);
        assertEquals("k=1", cookies.getCookie(HOME));
        assertFalse(shadowOf(w).wasClearCacheCalled());
        shadowOf(w).pushEntryToHistory(HOME + "p");
        // The single right icon sits in rightSecondImageView. Clicking it clears cookies and
        // cache, reloads the current entry and shows a confirmation toast.
        a.findViewById(R.id.rightSecondImageView).performClick();
        assertNull(cookies.getCookie(HOME));
        assertTrue(shadowOf(w).wasClearCacheCalled());
        assertEquals(HOME + "p", shadowOf(w).getLastLoadedUrl());
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().endsWith("清除成功"));

        cookies.setCookie(HOME, "k=1");
        // With clearCookie set, both cookies and cache are cleared during startup.
        MainActivity b = start("\"clearCookie\":true");
        assertNull(cookies.getCookie(HOME));
        assertTrue(shadowOf((WebView) b.findViewById(R.id.mswebview)).wasClearCacheCalled());
    }

    /** Job 9: with webViewType 1 the screen runs on the X5 view: loads the url, finishes loading, back, pull refresh, menu, full-screen video keeps the orientation. */
    @Test
    public void x5Mode() {
        MainActivity a = start("\"webViewType\":1,\"supportPullToRefresh\":true," + MENU);
        X5WebView x = a.findViewById(R.id.webview);
        WebView w = (WebView) x.getView();
        ShadowWebView s = shadowOf(w);
        // In X5 mode the X5 view is shown and the system view is hidden, and onPageFinished hides
        // the cover.
        assertEquals(VISIBLE, x.getVisibility());
        assertEquals(GONE, a.findViewById(R.id.mswebview).getVisibility());
        assertEquals(HOME, s.getLastLoadedUrl());
        s.getWebViewClient().onPageFinished(w, HOME);
        assertEquals(GONE, a.loadingView.getVisibility());
        s.pushEntryToHistory(HOME + "a");
        s.pushEntryToHistory(HOME + "b");
        // Back moves from entry b to entry a.
        a.onBackPressed();
        assertEquals(HOME + "a", w.getUrl());
        pull(a);
        assertEquals(1, s.getReloadInvocations());
        // The @refresh menu item loads the current entry.
        a.bottomMenu.getChildAt(0).performClick();
        assertEquals(HOME + "a", s.getLastLoadedUrl());
        // After a full-screen view is shown and hidden, the requested orientation is unspecified
        // again.
        s.getWebChromeClient().onShowCustomView(new View(a), () -> { });
        s.getWebChromeClient().onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
    }

    /** Job 10: indicator styles 2 to 11 in the set colour, status bar colour and text mode, full screen, keyboard hides the menu and gives it back. */
    @Test
    public void appearance() {
        MainActivity a = start("\"statusBarColor\":\"#123456\",\"statusBarTextColorMode\":1,\"supportFullScreen\":true," + MENU);
        View root = a.findViewById(R.id.activity_main);
        // The status bar colour fills the root background as an opaque colour.
        assertEquals(0xff123456, ((ColorDrawable) root.getBackground()).getColor());
        // statusBarTextColorMode 1 sets the light status bar flag, and supportFullScreen sets the
        // window's FLAG_FULLSCREEN.
        assertTrue((a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(VISIBLE, a.bottomMenu.getVisibility());

        Set<Class<?>> kinds = new HashSet<>();
        // Types 2 to 11 each show the indicator view in the set colour and hide the line bar, and
        // the ten types give ten different indicator classes.
        for (int t = 2; t <= 11; t++) {
            MainActivity b = start("\"loadingAnimationType\":" + t + ",\"loadingAnimationColor\":\"#ff0000\"");
            View v = b.loadingView.getLoadingIndicatorView();
            assertEquals(VISIBLE, v.getVisibility());
            assertEquals(GONE, b.loadingView.getProgressBar().getVisibility());
            assertEquals(0xffff0000, ((Paint) field(v, "paint")).getColor());
            kinds.add(field(v, "indicator").getClass());
        }
        assertEquals(10, kinds.size());
        // Shrinking the display to 200 px high stands in for an open keyboard. After a layout pass
        // the bottom menu hides, and restoring the height brings it back.
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(200);
        root.requestLayout();
        idle(0);
        assertEquals(GONE, a.bottomMenu.getVisibility());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        root.requestLayout();
        idle(0);
        assertEquals(VISIBLE, a.bottomMenu.getVisibility());
    }

    /**
     * Moves the main-looper clock forward by the given seconds and runs every task due by then. A
     * value of 0 runs only pending tasks.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Presses at y 10, drags to y 300 and releases, a 290 px pull on the refresh layout.
     */
    private static void pull(MainActivity a) {
        View v = a.swipeRefreshLayout;
        v.dispatchTouchEvent(obtain(0, 0, 0, 100, 10, 0));
        v.dispatchTouchEvent(obtain(0, 0, 2, 100, 300, 0));
        v.dispatchTouchEvent(obtain(0, 0, 1, 100, 300, 0));
    }

    /**
     * A down and an up at y 200 with no move event in between. Only the x positions differ.
     */
    private static void swipe(Consumer<MotionEvent> target, float fromX, float toX) {
        target.accept(obtain(0, 0, 0, fromX, 200, 0));
        target.accept(obtain(0, 0, 1, toX, 200, 0));
    }
}
