/*
 * Reads the raw resource R.raw.config as UTF-8 text and returns it after passing it through
 * decodeConfig. Content that starts with "{" once trimmed is returned as is. Anything else has
 * every fourth character dropped, and the remainder is handed to ConfigDecoder.decode. Exceptions
 * are printed and swallowed, so callers always get a string, possibly empty.
 */
package com.gardavex.util;

import android.content.Context;
import android.text.TextUtils;

import com.gardavex.MDCZYILTG.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 从raw资源读取配置文件，非JSON内容时先解码
 */
public class ConfigReader {
    public static String loadConfig(Context cxt) {
        Logger.log("load content");
        String content = "";
        InputStream in = null;
        try {
            in = cxt.getResources().openRawResource(R.raw.config);
            try {
                InputStreamReader inputStreamReader =
                        new InputStreamReader(in, "UTF-8");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so line breaks in the resource are lost
                    // before decoding.
                    content += line;
                }
                reader.close();
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Decoding runs even after a read error, on whatever text was collected so far.
            content = decodeConfig(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String decodeConfig(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                content = content.trim();
            }
            if (!TextUtils.isEmpty(content) && !content.startsWith("{")) {
                int index = 0;
                String sourceContent = "";
                while (index < content.length()) {
                    // Worked example: for "abcdefgh", indexes 3 and 7 give position 0 and are
                    // skipped, leaving "abcefg".
                    int position = (index + 1) % 4;
                    if (position > 0) { // 不能被4整除
                        sourceContent += content.charAt(index);
                    }
                    index++;
                }
                // If decode throws, the trimmed but undecoded text is what gets returned.
                content = ConfigDecoder.decode(sourceContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

}
