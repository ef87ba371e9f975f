/*
 * Robolectric tests for features that need network or extra views: window.open child web views,
 * image long-press saving and QR recognition, a home address fetched from a URL, and encoded and
 * online config. serve starts a JDK HttpServer on a free local port, backed by a Page lambda, and
 * stop shuts it down after each test. Native graphics mode lets Bitmap pixels and PNG compression
 * work for real, so the QR images can be decoded. Work that runs off the main thread is awaited
 * with AppTestSupport.await until the expected toast, URL or view state appears.
 */
package com.gardavex;

import static com.gardavex.AppTestSupport.await;
import static com.gardavex.AppTestSupport.start;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.activity.MainActivity;
import com.gardavex.model.AppConfig;
import com.gardavex.view.X5WebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageServicesTest {
    /**
     * Maps a request path to a response body. A null body or a thrown exception becomes a 500 with
     * no body.
     */
    interface Page {
        byte[] get(String path) throws Exception;
    }

    /**
     * The server from the latest serve call, kept so that stop can shut it down after the test.
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Port 0 lets the system pick a free port. The returned base URL carries that port, so callers
     * append paths to it.
     */
    private String serve(Page page) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] b;
            try {
                b = page.get(x.getRequestURI().getPath());
            } catch (Exception e) {
                b = null;
            }
            // A length of -1 tells the server that no response body follows.
            x.sendResponseHeaders(b == null ? 500 : 200, b == null ? -1 : b.length);
            if (b != null) {
                x.getResponseBody().write(b);
            }
            x.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Sets the hit test to an image at the given URL and clears earlier dialogs before firing the
     * long-click listener. A null return therefore means this press showed no dialog.
     */
    private static AlertDialog longPress(WebView web, String image) {
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        ShadowAlertDialog.reset();
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** window.open opens a child web view over the page, where long press works; back closes it (system and X5). */
    @Test
    public void windowOpenOpensChildThatBackCloses() {
        // Type 0 is the system web view and type 1 is the X5 view, and both must behave the same.
        for (int type = 0; type < 2; type++) {
            MainActivity a = start("\"supportQRCodeScan\":true,\"webViewType\":" + type);
            WebView web = type == 0 ? a.findViewById(R.id.mswebview) : (WebView) ((X5WebView) a.findViewById(R.id.webview)).getView();
            // The child count is recorded before the call, so the new child is expected at index
            // views.
            int views = a.webViewLayout.getChildCount();
            WebView.WebViewTransport transport = web.new WebViewTransport();
            // The message targets a main-looper handler and carries the transport as its obj,
            // which onCreateWindow fills with the child web view.
            Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
            assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, msg));
            View child = a.webViewLayout.getChildAt(views);
            // The child is added at the end of the layout. For X5 the transport holds the inner
            // view, not the wrapper.
            assertSame(transport.getWebView(), type == 0 ? child : ((X5WebView) child).getView());
            // The port-1 image URL is never fetched; only the presence of the long-press dialog is
            // checked.
            assertNotNull(longPress(transport.getWebView(), "http://127.0.0.1:1/a.png"));
            // Back removes the child view rather than finishing the activity.
            a.onBackPressed();
            assertEquals(views, a.webViewLayout.getChildCount());
            assertFalse(a.isFinishing());
        }
    }

    /**
     * Encodes the text as a 200x200 QR matrix and paints each module black or white (-1 is opaque
     * white). It returns PNG bytes. Pixel index i maps to x = i % 200 and y = i / 200, so i = 201
     * is (1, 1).
     */
    private static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 200 * 200; i++) {
            bmp.setPixel(i % 200, i / 200, m.get(i % 200, i / 200) ? 0xff000000 : -1);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Starts a fresh activity with the config fragment and long-presses the image in its system
     * web view.
     */
    private static AlertDialog longPress(String json, String image) {
        return longPress((WebView) start(json).findViewById(R.id.mswebview), image);
    }

    /** Long press on an image offers save and/or recognize per config; save adds it to the gallery, recognize reads its QR code. */
    @Test
    public void longPressImageSavesOrRecognizes() throws Exception {
        // /url.png serves a QR code holding a URL, and every other path serves one holding plain
        // text.
        String url = serve(p -> qr(p.equals("/url.png") ? "https://qr.test/" : "hello")) + "/url.png";
        // With neither flag set, no dialog appears. Each flag alone gives a one-item list.
        assertNull(longPress("", url));
        assertArrayEquals(new String[]{"识别二维码"}, shadowOf(longPress("\"supportQRCodeScan\":true", url)).getItems());
        assertArrayEquals(new String[]{"保存图片到本地"}, shadowOf(longPress("\"supportLongPressSavePicture\":true", url)).getItems());

        // With both flags on, item 0 saves the image and item 1 recognises it.
        WebView web = start("\"supportQRCodeScan\":true,\"supportLongPressSavePicture\":true").findViewById(R.id.mswebview);
        shadowOf(longPress(web, url)).clickOnItem(0);
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("下载完成"));
        // Saving inserts into external MediaStore images and then broadcasts a media-scanner
        // intent.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(getApplication().getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(getApplication()).getBroadcastIntents().get(0).getAction());
        // A recognised URL is loaded into the page.
        shadowOf(longPress(web, url)).clickOnItem(1);
        await(() -> "https://qr.test/".equals(shadowOf(web).getLastLoadedUrl()));
        // Replacing url with text in the path serves the plain-text QR code, which ends in a toast
        // instead of a load.
        shadowOf(longPress(web, url.replace("url", "text"))).clickOnItem(1);
        await(() -> "扫描结果：hello,不是网址，无法打开".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** With isLoadRealAddressByUrl the home URL is fetched and loaded; a bad answer or a failed request shows the error cover. */
    @Test
    public void remoteHomeAddressLoadsOrShowsError() throws Exception {
        // /fail returns null and so answers 500, /good answers with a URL, and any other path
        // answers with text that is not a URL.
        String base = serve(p -> p.equals("/fail") ? null : (p.equals("/good") ? "https://real.test/" : "oops").getBytes(UTF_8));
        for (String path : new String[]{"/good", "/bad", "/fail"}) {
            MainActivity a = start("\"url\":\"" + base + path + "\",\"isLoadRealAddressByUrl\":true");
            View retry = a.findViewById(R.id.web_view_retry_button);
            WebView web = a.findViewById(R.id.mswebview);
            if (path.equals("/good")) {
                await(() -> "https://real.test/".equals(shadowOf(web).getLastLoadedUrl()));
            } else {
                // For /bad and /fail the retry cover appears and the web view has loaded nothing.
                await(() -> retry.getVisibility() == View.VISIBLE);
                assertNull(shadowOf(web).getLastLoadedUrl());
            }
        }
    }

    /**
     * Base64-encodes the JSON and inserts an x after every third character, so "eyJ1" becomes
     * "eyJx1". The test relies on loadConfig reading this form.
     */
    private static String encode(String json) {
        String b = Base64.getEncoder().encodeToString(json.getBytes(UTF_8));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < b.length(); i++) {
            s.append(b.charAt(i)).append(i % 3 == 2 ? "x" : "");
        }
        return s.toString();
    }

    /**
     * Runs loadConfig on a context whose raw config is the given string, and waits until the
     * callback hands back a config.
     */
    private static AppConfig load(String raw) {
        AppConfig[] got = {null};
        AppConfig.loadConfig(AppTestSupport.withRawConfig(getApplication(), raw), c -> got[0] = c);
        await(() -> got[0] != null);
        return got[0];
    }

    /** An encoded config is decoded; with isSupportOnlineUpdate the config at Configuration is fetched and used, unless it is blank or unreachable. */
    @Test
    public void encodedAndOnlineConfig() throws Exception {
        String base = serve(p -> (p.equals("/blank") ? " " : encode("{\"url\":\"https://online.test/\"}")).getBytes(UTF_8));
        String local = encode("{\"url\":\"https://local.test/\",\"isSupportOnlineUpdate\":true,\"Configuration\":\"" + base + "/c\"}");
        // Waits for the application's own config load before the static config field is replaced,
        // and the activity is then launched with the injected config.
        AppTestSupport.awaitAppConfig();
        ReflectionHelpers.setStaticField(MainApplication.class, "config", load(local));
        MainActivity a = AppTestSupport.launch(null).get();
        // The config fetched from Configuration supplies the URL that is loaded.
        assertEquals("https://online.test/", shadowOf((WebView) a.findViewById(R.id.mswebview)).getLastLoadedUrl());
        String blank = encode("{\"url\":\"https://local.test/\",\"isSupportOnlineUpdate\":true,\"Configuration\":\"" + base + "/blank\"}");
        // A blank remote answer leaves the local URL in place.
        assertEquals("https://local.test/", load(blank).getUrl());
        // Once the server is stopped the remote config cannot be reached, and the local URL is
        // kept.
        server.stop(0);
        assertEquals("https://local.test/", load(local).getUrl());
    }
}
