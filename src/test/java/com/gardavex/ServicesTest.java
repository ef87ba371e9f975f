/*
 * Robolectric tests that drive MainActivity through UrlRouter commands and MainApplication through
 * its startup, then check what reached the framework shadows and the library stubs: requested
 * permissions, toasts, started intents, dialogs, clipboard text, logs and static fields. Each
 * activity test builds its activity with start and a JSON config fragment, so values such as the
 * share text come from that fragment. Dialog entries are reached by position through child and
 * chooser text through sent, so a change to sheet order or to how an intent is wrapped fails here
 * first.
 */
package com.gardavex;

import static android.Manifest.permission.CAMERA;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.gardavex.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.bilibili.socialize.share.core.BiliShare;
import com.bilibili.socialize.share.core.BiliShareConfiguration;
import com.gardavex.MDCZYILTG.R;
import com.gardavex.activity.MainActivity;
import com.gardavex.activity.TestCaptureActivity;
import com.gardavex.share.ShareFileDownloader;
import com.gardavex.util.UrlRouter;
import com.gardavex.view.SystemWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /** QR scan: camera permission asked (refused: says so), a preview frame decodes, the result loads, opens outside or shows a copyable dialog. */
    @Test
    public void scan() throws Exception {
        MainActivity a = start("");
        UrlRouter.route("@scan", a);
        // Only the first requested permission is checked; the route asks for the camera before it
        // opens any scanner.
        assertEquals(CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The shadow records the request but never answers it, so the denial is fed back by hand;
        // code 200 must be the code MainActivity handles for this request.
        a.onRequestPermissionsResult(200, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在设置中打开权限后继续", ShadowToast.getTextOfLatestToast());
        // A denial also sends the user to this app's details screen in Settings, queued after the
        // toast.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // Once granted, the second route skips the permission request and starts the capture
        // activity directly.
        shadowOf(a.getApplication()).grantPermissions(CAMERA);
        UrlRouter.route("@scan", a);
        Intent request = shadowOf(a).getNextStartedActivity();
        // The capture activity is built from the exact intent MainActivity started, so any extras
        // it carries reach the scanner.
        TestCaptureActivity capture = Robolectric.buildActivity(TestCaptureActivity.class, request).setup().get();
        Camera cam = field(capture, "camera");
        Camera.Parameters p = cam.getParameters();
        // The preview size must match the 200 by 200 QR matrix, or the frame below would be read
        // with the wrong width.
        p.setPreviewSize(200, 200);
        cam.setParameters(p);
        BitMatrix m = new QRCodeWriter().encode("https://scan.test/", BarcodeFormat.QR_CODE, 200, 200);
        // 200 * 300 = 60000 bytes is an NV21 frame for 200 by 200 (w * h * 3 / 2); only the first
        // 40000 luminance bytes are filled and the chroma bytes stay zero.
        byte[] frame = new byte[200 * 300];
        for (int i = 0; i < 200 * 200; i++) {
            // i % 200 is the column and i / 200 the row, so i = 201 reads module (1, 1); dark
            // modules become 0 and light ones 255.
            frame[i] = (byte) (m.get(i % 200, i / 200) ? 0 : 255);
        }
        shadowOf(cam).invokePreviewCallback(frame);
        // The decoded result is reported with result code 9999, the code MainActivity is fed
        // below.
        assertEquals(9999, shadowOf(capture).getResultCode());
        // Robolectric does not return results between activities, so the capture result is handed
        // to MainActivity by hand.
        shadowOf(a).receiveResult(request, 9999, shadowOf(capture).getResultIntent());
        assertEquals("https://scan.test/", shadowOf(a.<SystemWebView>findViewById(R.id.mswebview)).getLastLoadedUrl());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://x"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "W";
        // Registering a resolver for the weixin scheme makes the link count as openable by an
        // installed app.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, info);
        shadowOf(a).receiveResult(request, 9999, new Intent().putExtra("SCAN_RESULT", "weixin://x"));
        // A resolvable scheme is handed to an outside activity rather than loaded in the web view.
        assertEquals(view.getData(), shadowOf(a).getNextStartedActivity().getData());

        // Text that is not a link opens a dialog; its third entry copies the text with the
        // surrounding spaces trimmed.
        shadowOf(a).receiveResult(request, 9999, new Intent().putExtra("SCAN_RESULT", " plain "));
        child(ShadowDialog.getLatestDialog(), 2).performClick();
        assertEquals("plain", clip(a));
    }

    /** Share: system share sends config text and url (else the page's); the app sheet's WeChat error dialog copies the code; WeChat gets the page or the config's link. */
    @Test
    public void share() {
        MainActivity a = start("\"shareText\":\"S \",\"shareUrl\":\"https://s.test/\"");
        UrlRouter.route("@share|system", a);
        assertEquals("S \nhttps://s.test/", sent(shadowOf(a).getNextStartedActivity()));
        UrlRouter.route("@share|app", a);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The app-only sheet holds exactly two entries under one parent.
        assertEquals(2, ((ViewGroup) child(sheet, 0).getParent()).getChildCount());
        // WeChat is not installed yet, so the share stub reports error 202 and an error dialog
        // appears.
        child(sheet, 0).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        error.getButton(BUTTON_POSITIVE).performClick();
        await(() -> true);
        // The positive button copies the error line with its code.
        assertEquals("错误码：202", clip(a));

        a = start("");
        UrlRouter.route("@share", a);
        child(ShadowDialog.getLatestDialog(), 2).performClick();
        // With no share text or link in the config, both lines fall back to the page url.
        assertEquals("https://home.test/\nhttps://home.test/", sent(shadowOf(a).getNextStartedActivity()));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        UrlRouter.route("@share", a);
        // The full sheet puts a WeChat entry at index 1 and the system share at index 2.
        child(ShadowDialog.getLatestDialog(), 1).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", send.getPackage());
        // Only the end is checked because the share stub prefixes the title and content lines.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://home.test/"));
        a = start("\"shareText\":\"S\",\"shareUrl\":\"https://s.test/\"");
        UrlRouter.route("@share|app", a);
        // WeChat is still installed from above, so this share succeeds instead of reporting 202.
        child(ShadowDialog.getLatestDialog(), 0).performClick();
        // The stub sends title, content and link on three lines; here the title is "S" and both
        // content and link are the configured url.
        assertEquals("S\nhttps://s.test/\nhttps://s.test/", shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Push: the receiver logs registration and messages; opening a notification starts MainActivity. */
    @Test
    public void push() {
        awaitAppConfig();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "R1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "M1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("k", "v"));
        await(() -> true);
        String logs = ShadowLog.getLogsForTag("AutoPackageBroadCastRec").toString();
        // Registration and the message body must both be logged under the receiver's tag.
        assertTrue(logs, logs.contains("Registration Id : R1") && logs.contains("消息内容是：M1"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opening a notification starts MainActivity from the application context, not from an
        // activity.
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** On start the application starts push, analytics (only with their ids), crash reporting and WeChat share with its id and downloader. */
    @Test
    public void applicationStartsServices() {
        awaitAppConfig();
        // These static stub fields survive from earlier starts, so they are cleared first or
        // earlier values could satisfy the checks.
        JPushInterface.inited = false;
        UMConfigure.appKey = CrashReport.appId = null;
        startApp("\"jPushId\":\"\",\"umengId\":\"\"");
        assertFalse(JPushInterface.inited);
        assertNull(UMConfigure.appKey);
        // Crash reporting starts even when the push and analytics ids are empty.
        assertNotNull(CrashReport.appId);
        startApp("\"jPushId\":\"J\",\"umengId\":\"U\",\"wxAppId\":\"wx1\"");
        assertTrue(JPushInterface.inited);
        assertEquals("U", UMConfigure.appKey);
        // The share configuration is read back from the stub singleton, which keeps whichever
        // config was set last.
        BiliShareConfiguration share = field(BiliShare.global(), "config");
        assertEquals("wx1", share.wxAppId);
        assertTrue(share.downloader instanceof ShareFileDownloader);
    }

    /**
     * Starts a fresh MainApplication on a context whose raw config is the base JSON plus the given
     * fields, for example {BASE,"jPushId":"J"}, and returns once that config has loaded.
     */
    private static void startApp(String json) {
        Object before = MainApplication.getConfig();
        MainApplication app = new MainApplication();
        // attachBaseContext is protected, so it is called through reflection; Method.invoke still
        // dispatches to an override in MainApplication.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext", ClassParameter.from(Context.class,
                withRawConfig(RuntimeEnvironment.getApplication().getBaseContext(), "{" + BASE + "," + json + "}")));
        app.onCreate();
        // Waits for a new config object by reference, since the config loaded by the previous
        // start is still present.
        await(() -> MainApplication.getConfig() != before);
    }

    /**
     * Returns the i-th view of the dialog's root layout under the content frame; an index past the
     * last child gives null.
     */
    private static View child(Dialog d, int i) {
        return ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    /**
     * The started intent is a chooser, so the text is read from the wrapped send intent; a missing
     * wrapped intent throws NullPointerException.
     */
    private static String sent(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Throws NullPointerException when the clipboard holds no text.
     */
    private static String clip(Context c) {
        return c.getSystemService(ClipboardManager.class).getText().toString();
    }
}
