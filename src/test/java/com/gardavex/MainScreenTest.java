/*
 * Tests MainActivity's main screen under Robolectric: bottom menu, toolbar icons and secure
 * message, each UrlRouter action, the side bar, and back handling with each exit mode. Every test
 * starts from AppTestSupport.start with a fragment added to BASE. The helpers read the last URL
 * loaded into the main web view, the resource a menu icon was made from, and the intent started
 * for an external link. pause waits in real time while running the main looper, for behaviour that
 * depends on the time between taps.
 */
package com.gardavex;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.graphics.Color.parseColor;
import static com.gardavex.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.activity.MainActivity;
import com.gardavex.activity.TestCaptureActivity;
import com.gardavex.util.UrlRouter;
import com.gardavex.view.SystemWebView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String ICON = "{\"icon\":\"menu_icon\",";

    private static SystemWebView web(MainActivity a) {
        return a.findViewById(R.id.mswebview);
    }

    private static String loaded(MainActivity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    /**
     * Assumes the item's first child is the ImageView. getCreatedFromResId gives the drawable's
     * resource id, which tells menu_icon apart from menu_icon_press.
     */
    private static int icon(View item) {
        return shadowOf(((ImageView) ((ViewGroup) item).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Posted work that falls due during the wait still runs, because await keeps running the main
     * looper.
     */
    private static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        AppTestSupport.await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Changes exitMode on the current activity's config object and builds a new activity. The test
     * expects the new activity to read the changed value.
     */
    private static MainActivity withExitMode(MainActivity a, int mode) {
        ReflectionHelpers.setField(a.config, "exitMode", mode);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers another app for ACTION_VIEW on the URL so that the package manager can resolve the
     * intent. It then runs the action and returns the activity intent it started, or null if it
     * started none.
     */
    private static Intent opened(MainActivity a, String url, Runnable action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
        action.run();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Bottom menu: built from the config's items; a tap marks the item pressed and routes its action. */
    @Test
    public void bottomMenuBuildsAndRoutes() {
        MainActivity a = start("\"supportNavigator\":true,\"menuBackgroundColor\":\"#123456\",\"menuTextColor\":\"#654321\","
                + "\"menu\":[" + ICON + "\"text\":\"A\",\"action\":\"@home\"}," + ICON + "\"text\":\"B\",\"action\":\"https://b.test/\"}]");
        ViewGroup menu = a.bottomMenu;
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(parseColor("#123456"), ((ColorDrawable) menu.getBackground()).getColor());
        // Each menu item is a ViewGroup with the icon at index 0 and the text at index 1.
        TextView text = (TextView) ((ViewGroup) menu.getChildAt(1)).getChildAt(1);
        assertEquals("B", text.getText().toString());
        assertEquals(parseColor("#654321"), text.getCurrentTextColor());
        // At start the first item shows its pressed icon and the others show the plain one.
        assertEquals(R.drawable.menu_icon_press, icon(menu.getChildAt(0)));
        assertEquals(R.drawable.menu_icon, icon(menu.getChildAt(1)));

        // The tap moves the pressed icon to the tapped item and routes its action.
        menu.getChildAt(1).performClick();
        assertEquals(R.drawable.menu_icon, icon(menu.getChildAt(0)));
        assertEquals(R.drawable.menu_icon_press, icon(menu.getChildAt(1)));
        assertEquals("https://b.test/", loaded(a));
    }

    /** Toolbar: the side icons route their actions; more than ten quick title taps show the secure message; one right icon keeps to the right. */
    @Test
    public void toolbarIconsAndSecureMessage() {
        // One left icon and two right icons, each with its own URL action, plus a secure message
        // "S".
        MainActivity a = start("\"secureMsg\":\"S\",\"leftActionBarIcons\":[" + ICON + "\"action\":\"https://l.test/\"}],"
                + "\"rightActionBarIcons\":[" + ICON + "\"action\":\"https://r1.test/\"}," + ICON + "\"action\":\"https://r2.test/\"}]");
        int[] ids = {R.id.leftFirstImageView, R.id.rightFirstImageView, R.id.rightSecondImageView};
        String[] urls = {"https://l.test/", "https://r1.test/", "https://r2.test/"};
        // Each icon must be visible, and a tap on it loads its URL.
        for (int i = 0; i < ids.length; i++) {
            View icon = a.findViewById(ids[i]);
            assertEquals(View.VISIBLE, icon.getVisibility());
            icon.performClick();
            assertEquals(urls[i], loaded(a));
        }

        // After start and the icon taps, the latest alert already carries the secure message. It
        // is dismissed so that the tap check below starts with nothing showing.
        AlertDialog shown = getLatestAlertDialog();
        assertEquals("S", shadowOf(shown).getMessage());
        shown.dismiss();
        View title = a.findViewById(R.id.title_text_view);
        // Five taps, then a 700 ms pause, then ten more. If the count carried over, the total
        // would be 15 and the dialog would show. It stays hidden, so the pause resets the count;
        // the eleventh tap afterwards passes ten and shows it.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        pause(700);
        for (int i = 0; i < 10; i++) {
            title.performClick();
        }
        assertFalse(getLatestAlertDialog().isShowing());
        title.performClick();
        assertTrue(getLatestAlertDialog().isShowing());
        assertEquals("S", shadowOf(getLatestAlertDialog()).getMessage());

        // Only one right icon, which uses the rightSecondImageView slot.
        MainActivity one = start("\"leftActionBarIcons\":[" + ICON + "\"action\":\"@back\"}],\"rightActionBarIcons\":[" + ICON + "\"action\":\"@sideBar\"}]");
        View left = one.findViewById(R.id.leftFirstImageView);
        View right = one.findViewById(R.id.rightSecondImageView);
        View bar = (View) left.getParent();
        // Measured and laid out at 1080×150. The right icon must start after the left one ends and
        // must touch the bar's right edge.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 150);
        assertTrue(right.getLeft() >= left.getRight());
        assertEquals(1080, right.getRight());
    }

    /** Actions: each routed action has its visible effect. */
    @Test
    public void actionsRoute() {
        MainActivity a = start("");
        SystemWebView w = web(a);
        UrlRouter.route("https://p.test/", a);
        assertEquals("https://p.test/", loaded(a));
        UrlRouter.route("@home", a);
        assertEquals("https://home.test/", loaded(a));

        // Two shadow history entries give @back and @forward somewhere to move.
        shadowOf(w).pushEntryToHistory("https://a.test/");
        shadowOf(w).pushEntryToHistory("https://b.test/");
        UrlRouter.route("@back", a);
        assertEquals("https://a.test/", w.getUrl());
        UrlRouter.route("@forward", a);
        assertEquals("https://b.test/", w.getUrl());
        // Refresh reloads the current URL, which shows up as the last loaded URL.
        UrlRouter.route("@refresh", a);
        assertEquals("https://b.test/", loaded(a));

        UrlRouter.route("@exit", a);
        assertEquals("确认退出吗？", shadowOf(getLatestAlertDialog()).getMessage());
        UrlRouter.route("@sideBar", a);
        // With no side bar configured, @sideBar shows the no_side_bar message instead of opening
        // anything.
        assertEquals(a.getString(R.string.no_side_bar), shadowOf(getLatestAlertDialog()).getMessage());

        // @share|system starts a chooser wrapping a send intent. Its text has two lines, and in
        // this setup both are the current URL.
        UrlRouter.route("@share|system", a);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://b.test/\nhttps://b.test/", send.getStringExtra(Intent.EXTRA_TEXT));
        // @share|app gives a sheet with two entries, and plain @share gives three.
        UrlRouter.route("@share|app", a);
        assertEquals(2, shareItems());
        UrlRouter.route("@share", a);
        assertEquals(3, shareItems());

        assertEquals("https://x.test/", opened(a, "https://x.test/",
                () -> UrlRouter.route("@systemBrowser|https://x.test/", a)).getDataString());

        UrlRouter.route("@scan", a);
        // @scan asks for the camera first. Reporting request code 200 with result 0 (granted) then
        // starts TestCaptureActivity.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(200, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        assertEquals(TestCaptureActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // @clearCache must remove cookies, clear the web view's cache and show a tip dialog.
        CookieManager.getInstance().setCookie("https://b.test/", "k=v");
        UrlRouter.route("@clearCache", a);
        assertNull(CookieManager.getInstance().getCookie("https://b.test/"));
        assertTrue(shadowOf(w).wasClearCacheCalled());
        assertTrue(ShadowDialog.getLatestDialog() instanceof QMUITipDialog);
    }

    private static int shareItems() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Counts the children of the first view inside the sheet's content frame.
        return ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildCount();
    }

    /** Side bar: opens and closes with its header and items; an item routes an @ action, loads http, opens other schemes. */
    @Test
    public void sideBarOpensAndItemsAct() {
        // Three items, one per route kind: an @ action, an http URL and a tel: link.
        // supportSideBarLogo shows the header icon.
        MainActivity a = start("\"supportSideBarLogo\":true,\"sideBarBackgroundColor\":\"#123456\",\"sideBar\":["
                + ICON + "\"text\":\"H\",\"action\":\"@home\"}," + ICON + "\"text\":\"W\",\"action\":\"https://s.test/\"},"
                + ICON + "\"text\":\"T\",\"action\":\"tel://123\"}]");
        ListView list = a.findViewById(R.id.listview);
        // The list's parent is the side bar, hidden until @sideBar switches it on, and a second
        // @sideBar hides it again.
        View header = (View) list.getParent();
        assertEquals(View.GONE, header.getVisibility());
        UrlRouter.route("@sideBar", a);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(parseColor("#123456"), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(View.VISIBLE, a.findViewById(R.id.headerIconImageView).getVisibility());
        // getView builds row 2 fresh. Its text color comes from BASE's sideBarTextAndIconColor.
        TextView text = list.getAdapter().getView(2, null, list).findViewById(R.id.titleTextView);
        assertEquals("T", text.getText().toString());
        assertEquals(parseColor("#333333"), text.getCurrentTextColor());
        UrlRouter.route("@sideBar", a);
        assertEquals(View.GONE, header.getVisibility());

        UrlRouter.route("@sideBar", a);
        // Tapping the http item closes the side bar and loads its URL in the main view.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(View.GONE, header.getVisibility());
        assertEquals("https://s.test/", loaded(a));
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("https://home.test/", loaded(a));
        // A tel: action goes to another app through ACTION_VIEW instead of loading in the web
        // view.
        assertEquals("tel://123", opened(a, "tel://123",
                () -> list.getAdapter().getView(2, null, list).performClick()).getDataString());
    }

    /** Back: closes a child window, goes back past repeats of the page, then exits by exitMode 0, 1 or 2. */
    @Test
    public void backThroughHistoryThenExitModes() {
        MainActivity a = start("");
        SystemWebView w = web(a);
        // b.test appears twice in a row, so going back must pass both entries in one press.
        for (String url : new String[] {"https://a.test/", "https://b.test/", "https://b.test/", "https://c.test/"}) {
            shadowOf(w).pushEntryToHistory(url);
        }
        // Calls the chrome client as the engine would for a new window. The activity is expected
        // to add a child WebView to webViewLayout and return it through the transport.
        WebView.WebViewTransport transport = w.new WebViewTransport();
        shadowOf(w).getWebChromeClient().onCreateWindow(w, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        WebView child = transport.getWebView();
        assertEquals(a.webViewLayout, child.getParent());
        // The first back press removes the child window and leaves the main view's history alone.
        a.onBackPressed();
        assertNull(child.getParent());
        assertEquals("https://c.test/", w.getUrl());
        // From c.test one press lands on b.test, and the next skips the repeated b.test and
        // reaches a.test.
        a.onBackPressed();
        assertEquals("https://b.test/", w.getUrl());
        a.onBackPressed();
        assertEquals("https://a.test/", w.getUrl());
        assertFalse(a.isFinishing());
        // At the first entry, exit mode 0 finishes the activity at once.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Mode 1 asks for a second press. A press 600 ms after the first only starts a new wait,
        // while a press straight after that one finishes.
        a = withExitMode(a, 1);
        a.onBackPressed();
        assertEquals("连点两次退出应用", ShadowToast.getTextOfLatestToast());
        pause(600);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = withExitMode(a, 2);
        a.onBackPressed();
        AlertDialog ask = getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(ask).getMessage());
        // In mode 2 the confirm button leads to finishing only after the main looper has run.
        ask.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
