/*
 * Decodes Base64 text to a UTF-8 string; malformed input makes android.util.Base64 throw
 * IllegalArgumentException.
 */
package com.gardavex.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ConfigDecoder {
    public static String decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
