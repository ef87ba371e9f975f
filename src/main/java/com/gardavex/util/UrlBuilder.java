/*
 * Builds a URL by making sure it contains "/DCLOUD-APP/2/1/", then appending a fixed segment and,
 * when the app config has a non-empty user agent, that value. A null input starts from an empty
 * string.
 */
package com.gardavex.util;

import android.text.TextUtils;

import com.gardavex.MainApplication;
import com.gardavex.model.AppConfig;

public class UrlBuilder {

    public static String buildUrl(String url) {
        if (url == null) {
            url = "";
        }

        // Containment is checked anywhere in the string, and the fixed segment is appended either
        // way.
        if (!url.contains("/DCLOUD-APP/2/1/")) {
            url += "/DCLOUD-APP/2/1/";
        }
        url += "3601234567891011121314151617181920212223242526272829303132333fafdsafdsa/";
        AppConfig config = MainApplication.getAppConfig();
        if (config != null && !TextUtils.isEmpty(config.getUserAgent())) {
            String userSuffix = config.getUserAgent();
            if (!TextUtils.isEmpty(userSuffix)) {
                url = url + userSuffix;
            }
        }

        return url;
    }

}
