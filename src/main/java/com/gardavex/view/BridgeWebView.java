package com.gardavex.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import jsbridge.BridgeHandler;

/**
 * A web view whose page can call the native handlers registered on it.
 */
public interface BridgeWebView {
    void registerHandler(String name, BridgeHandler handler);

    String getTitle();

    String getUrl();

    void loadUrl(String url);

    default void openUrl(String url) {
        loadUrl(url);
    }

    /**
     * Reports a view's scroll to the listener; "up" is toward the top of the page.
     */
    static View.OnScrollChangeListener scrollReporter(ScrollListener listener) {
        // Deltas are new minus old. Going from y 300 to 200 reports onScrolled(0, -100) and then
        // onScrollUp. An unchanged y reports only onScrolled.
        return (v, x, y, oldX, oldY) -> {
            listener.onScrolled(x - oldX, y - oldY);
            if (y < oldY) {
                listener.onScrollUp();
            } else if (y > oldY) {
                listener.onScrollDown();
            }
        };
    }

    /**
     * The page calls window.JSBridge.call(handlerName, jsonData, callbackId); the handler runs on the main thread,
     * and its response comes back to the page as onJSBridgeResponse(callbackId, response).
     */
    class Bridge {
        public static final String NAME = "JSBridge";
        private final Map<String, BridgeHandler> handlers = new HashMap<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Consumer<String> evaluator;

        public Bridge(Consumer<String> evaluator) {
            this.evaluator = evaluator;
        }

        /**
         * A second handler under the same name replaces the first.
         */
        public void register(String name, BridgeHandler handler) {
            handlers.put(name, handler);
        }

        @JavascriptInterface
        public void call(String name, String data, String callbackId) {
            // The page calls in off the main thread, so the lookup and the handler run on the main
            // thread instead.
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(name);
                // An unknown name is dropped, and the page gets no response.
                if (handler != null) {
                    // quote turns both values into JavaScript string literals, e.g.
                    // onJSBridgeResponse("7","ok").
                    handler.handle(data, response -> evaluator.accept("onJSBridgeResponse("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")"));
                }
            });
        }
    }
}
