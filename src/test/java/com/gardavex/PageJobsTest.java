/*
 * Robolectric tests that drive the page-facing features of MainActivity through its web view
 * clients and JS bridge: bridge calls, the alert dialog, the file-upload chooser, downloads and
 * link handling, with a separate pass over the X5 path. Each test starts the activity from a
 * config JSON fragment with open and then calls the registered clients or the bridge object
 * directly. It then checks the intents, dialogs, toasts and URLs that result. Started intents are
 * taken one by one with next, so each check reads the intent that the step before it produced. The
 * got field is shared with the file-chooser callbacks, and a reset to an empty array lets a later
 * null show that the page was told nothing was chosen.
 */
package com.gardavex;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.provider.MediaStore.EXTRA_OUTPUT;
import static com.gardavex.AppTestSupport.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.activity.MainActivity;
import com.gardavex.activity.TestCaptureActivity;
import com.gardavex.view.BridgeWebView;
import com.gardavex.view.SystemWebView;
import com.gardavex.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



/**
 * The jobs inside the page: JS bridge, alert, file upload, downloads and links.
 */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {
    /**
     * Set by open and used by every helper. The tests in this class create no second activity.
     */
    private MainActivity a;
    private SystemWebView web;
    /**
     * Fixed content URI that stands in as the file a picker returns in upload results.
     */
    private static final Uri ONE = Uri.parse("content://f.test/1");
    /**
     * Last value handed to the file-chooser callback. An empty array means it has not been
     * answered yet, and null means the choice was cancelled or refused.
     */
    private Uri[] got;

    /**
     * Starts the activity with the given config fragment, then drains every activity started
     * during startup. After that, next returns only intents caused by the test itself.
     */
    private void open(String json) {
        a = start(json);
        web = a.findViewById(R.id.mswebview);
        while (next() != null) ;
    }

    /**
     * Removes and returns the oldest started-activity intent, or null when none is queued.
     */
    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Runs the tasks queued on the main looper. Bridge work and dialog dismissal are checked only
     * after this.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a fake activity that answers ACTION_VIEW with the DEFAULT category for the given
     * schemes, so intents for those schemes resolve to an activity on the test package manager.
     */
    private void viewer(String... schemes) throws Exception {
        ComponentName c = new ComponentName("viewer.test", "viewer.test.V");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        for (String s : schemes) f.addDataScheme(s);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, f);
    }

    /**
     * Calls the object registered under the name JSBridge as the page would, with callback id "7".
     * The later onJSBridgeResponse check expects that id. The call then idles so that any posted
     * work runs.
     */
    private void call(String name, String json) {
        ((BridgeWebView.Bridge) shadowOf(web).getJavascriptInterface("JSBridge")).call(name, json, "7");
        idle();
    }

    /**
     * Expects a chooser intent and returns the EXTRA_TEXT of the intent wrapped inside it.
     */
    private String shared() {
        Intent i = next();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        return ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Each name the bridge registers reaches its model when the page calls it. */
    @Test
    public void bridgeCallsReachTheirModels() throws Exception {
        open("");
        call("toast", "{\"s\":\"hi\"}");
        // The toast is found as the latest dialog, and its text is the first child of the content
        // view.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().endsWith(" hi"));
        call("setClipboardText", "{\"text\":\"abc\"}");
        assertEquals("abc", a.getSystemService(ClipboardManager.class).getText().toString());
        call("getClipboardText", "{}");
        // The clipboard text comes back through evaluated JavaScript that passes the callback id
        // and a JSON string to onJSBridgeResponse.
        assertEquals("onJSBridgeResponse(\"7\",\"{\\\"success\\\":true,\\\"text\\\":\\\"abc\\\"}\")",
                shadowOf(web).getLastEvaluatedJavascript());
        call("share", "{\"title\":\"T\",\"desc\":\"D\",\"link\":\"https://l.test/\"}");
        // The shared text is the title and the link joined by a newline, and desc does not appear
        // in it.
        assertEquals("T\nhttps://l.test/", shared());
        call("uiShare", "{}");
        // With empty arguments, uiShare uses the web view title and the home URL instead.
        assertEquals(web.getTitle() + "\nhttps://home.test/", shared());
        call("open", "{\"url\":\"https://home.test/o\"}");
        assertEquals("https://home.test/o", shadowOf(web).getLastLoadedUrl());
        viewer("https");
        call("openInBrowser", "{\"url\":\"https://out.test/\"}");
        assertEquals("https://out.test/", next().getDataString());
        // With CAMERA denied, scan shows only a toast and starts no activity. The assertNull below
        // confirms that nothing was launched.
        shadowOf(a.getApplication()).denyPermissions(CAMERA);
        call("scan", "{}");
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        shadowOf(a.getApplication()).grantPermissions(CAMERA);
        // Each of these names is expected to start TestCaptureActivity. The name is passed as the
        // assertion message so that a failure shows which call broke.
        for (String n : new String[]{"scan", "pay", "wxPay", "aliPay", "action", "onMenuAction", "uiNavigation",
                "uiActions", "uiRefresh", "contactOne", "onMenuShareTimeline"}) {
            call(n, "{}");
            assertEquals(n, TestCaptureActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    /** A page alert shows a dialog whose button confirms it. */
    @Test
    public void alertDialogConfirms() {
        open("");
        boolean[] confirmed = {false};
        // The receiver stores getResult in an array because a lambda cannot assign a local
        // variable.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        // A true return means the client handles the alert itself instead of leaving it to the
        // default handling.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "https://home.test/", "hey", result));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("hey", shadowOf(d).getMessage());
        // Because the dialog is not cancelable, only the button can close it and confirm the
        // result.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("确定", d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(confirmed[0]);
        assertFalse(d.isShowing());
    }

    /**
     * Minimal chooser parameters that report only the given accept types. With no arguments the
     * types array is empty, and every other field is neutral.
     */
    private static WebChromeClient.FileChooserParams params(String... types) {
        return new WebChromeClient.FileChooserParams() {
            public String[] getAcceptTypes() { return types; }
            public int getMode() { return 0; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    /**
     * Resets got to an empty array before opening the chooser, so a null afterwards can only come
     * from this chooser. It returns the list dialog the chooser shows.
     */
    private AlertDialog choose(String... types) {
        got = new Uri[0];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got = v, params(types));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks the list item at the given index and returns the intent that was started for a
     * result.
     */
    private Intent pick(int item, String... types) {
        shadowOf(choose(types)).clickOnItem(item);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * Reads the MIME type of the picker intent wrapped in a chooser.
     */
    private String picker(Intent i) {
        return ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getType();
    }

    /** File upload: the chooser fits the accept type, each choice starts its intent, the result goes to the page (none when cancelled or refused). */
    @Test
    public void fileUploadChoosersAndResults() {
        open("");
        shadowOf(a.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // An image type gives two items and a video type gives two other items. Unrecognised types
        // give four items.
        assertArrayEquals(new String[]{"拍照", "图库"}, shadowOf(choose("image/png")).getItems());
        assertArrayEquals(new String[]{"拍视频", "选择视频"}, shadowOf(choose("video/mp4")).getItems());
        assertArrayEquals(new String[]{"拍照", "图库", "拍视频", "文件管理器"}, shadowOf(choose("a/b", "c/d")).getItems());
        Uri two = Uri.parse("content://f.test/2");
        Intent i = pick(1, "image/*");
        assertEquals("image/*", picker(i));
        // A result whose data holds one URI reaches the page as a one-element array.
        shadowOf(a).receiveResult(i, RESULT_OK, new Intent().setData(ONE));
        assertArrayEquals(new Uri[]{ONE}, got);
        i = pick(3);
        assertEquals("*/*", picker(i));
        Intent many = new Intent();
        many.setClipData(ClipData.newRawUri("", ONE));
        many.getClipData().addItem(new ClipData.Item(two));
        shadowOf(a).receiveResult(i, RESULT_OK, many);
        assertArrayEquals(new Uri[]{ONE, two}, got);
        i = pick(1, "video/*");
        assertEquals("video/*", picker(i));
        // A cancelled result gives the page null.
        shadowOf(a).receiveResult(i, RESULT_CANCELED, null);
        assertNull(got);
        // Item 0 captures a photo into an output URI under the package's fileprovider authority. A
        // RESULT_OK with no data then delivers that output URI.
        i = pick(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
        Uri shot = i.getParcelableExtra(EXTRA_OUTPUT);
        assertEquals(a.getPackageName() + ".fileprovider", shot.getAuthority());
        shadowOf(a).receiveResult(i, RESULT_OK, null);
        assertArrayEquals(new Uri[]{shot}, got);
        shadowOf(a).receiveResult(pick(0), RESULT_CANCELED, null);
        assertNull(got);
        // Item 0 with a video type starts video capture into an output path that ends in .mp4.
        i = pick(0, "video/*");
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, i.getAction());
        assertTrue(((Uri) i.getParcelableExtra(EXTRA_OUTPUT)).getPath().endsWith(".mp4"));
        // Cancelling the dialog itself also gives null, but only after the looper runs the cancel.
        choose().cancel();
        idle();
        assertNull(got);
        // With CAMERA denied, clicking the capture item answers null at once.
        shadowOf(a.getApplication()).denyPermissions(CAMERA);
        shadowOf(choose()).clickOnItem(0);
        assertNull(got);
    }

    /** Downloads go to an outside app when supportDownloadFile is on. */
    @Test
    public void downloadsGoToOutsideApp() {
        open("\"supportDownloadFile\":true");
        // Arguments are the URL, user agent, an empty content disposition, the MIME type and a
        // length of 9. The expected result is a VIEW intent for the same URL.
        shadowOf(web).getDownloadListener().onDownloadStart("https://home.test/f.zip", "ua", "", "application/zip", 9);
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://home.test/f.zip", i.getDataString());
    }

    /** Links with supportScheme: intent://, QQ chat, wpa.qq.com in place, other schemes outside, http in the page. */
    @Test
    public void linksBySupportScheme() throws Exception {
        open("\"supportScheme\":true");
        viewer("zxing", "mqqwpa", "tel");
        WebViewClient c = shadowOf(web).getWebViewClient();
        assertTrue(c.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=z;end"));
        assertEquals("zxing://scan/#Intent", next().getDataString());
        // The system path drops chat_type and version from this link and keeps only uin.
        assertTrue(c.shouldOverrideUrlLoading(web, "mqqwpa://im/chat?chat_type=wpa&uin=123&version=1"));
        assertEquals("mqqwpa://im/chat?uin=123", next().getDataString());
        // This https host is handled by the client (true is returned) but is loaded in the page
        // with loadUrl instead of launching an intent.
        assertTrue(c.shouldOverrideUrlLoading(web, "https://wpa.qq.com/msgrd?uin=1"));
        assertEquals("https://wpa.qq.com/msgrd?uin=1", shadowOf(web).getLastLoadedUrl());
        // Other non-http schemes such as tel launch outside, while a plain https link returns
        // false so the page loads it and nothing is started.
        assertTrue(c.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", next().getDataString());
        assertFalse(c.shouldOverrideUrlLoading(web, "https://home.test/p"));
        assertNull(next());
        // The flag is changed on the live config after startup. A tel link is then no longer
        // overridden, so the flag is read on each call.
        setField(MainApplication.getConfig(), "supportScheme", false);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
    }

    /** The X5 path where its code differs: links wait for the finger to lift, the QQ chat keeps its type; upload, camera cancelled or refused. */
    @Test
    public void x5LinksAndUpload() throws Exception {
        // webViewType 1 selects X5WebView, whose getView returns the inner WebView that the shadow
        // clients are attached to.
        open("\"webViewType\":1,\"supportScheme\":true");
        WebView v = (WebView) ((X5WebView) a.findViewById(R.id.webview)).getView();
        viewer("mqqwpa");
        WebViewClient c = shadowOf(v).getWebViewClient();
        // On the X5 path the launched URI gains chat_type=wpa before uin, unlike the system path
        // above.
        assertTrue(c.shouldOverrideUrlLoading(v, "mqqwpa://im/chat?uin=1"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=1", next().getDataString());
        // While a finger is down, an ordinary https link is overridden (true). After ACTION_UP the
        // same link returns false and loads in the page.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(c.shouldOverrideUrlLoading(v, "https://home.test/p"));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(c.shouldOverrideUrlLoading(v, "https://home.test/p"));
        // A gallery pick on X5 delivers its result like the system path.
        shadowOf(v).getWebChromeClient().onShowFileChooser(v, u -> got = u, params("image/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(i, RESULT_OK, new Intent().setData(ONE));
        assertArrayEquals(new Uri[]{ONE}, got);
        // A cancelled camera capture on X5 gives null.
        shadowOf(a.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        shadowOf(v).getWebChromeClient().onShowFileChooser(v, u -> got = u, params("image/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertNull(got);
        // got is reset to an empty array so that the null after the refused camera click comes
        // from that click.
        got = new Uri[0];
        shadowOf(a.getApplication()).denyPermissions(CAMERA);
        shadowOf(v).getWebChromeClient().onShowFileChooser(v, u -> got = u, params("image/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNull(got);
        // Clears the dialog record so that a non-null dialog shows the chooser still opens after a
        // refusal.
        ShadowAlertDialog.reset();
        shadowOf(v).getWebChromeClient().onShowFileChooser(v, u -> got = u, params("image/*"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
