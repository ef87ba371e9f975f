/*
 * Sends an action string to one UrlActionListener callback. Strings not starting with "@" go to
 * openUrl. Strings starting with "@" are matched against fixed keywords, and "@share" and
 * "@systemBrowser" also take a "|"-separated argument. A null listener or an empty string does
 * nothing. An "@" string that matches no keyword triggers no callback.
 */
package com.gardavex.util;

import android.text.TextUtils;

public class UrlRouter {
    public static void route(String url, UrlActionListener listener) {
        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("@")) {
            // 以@开头的内置动作
            if (TextUtils.equals(url, "@home")) {
                listener.goHome();
            } else if (TextUtils.equals(url, "@forward")) {
                listener.goForward();
            } else if (TextUtils.equals(url, "@back")) {
                listener.goBack();
            } else if (TextUtils.equals(url, "@refresh")) {
                listener.refresh();
            } else if (TextUtils.equals(url, "@exit")) {
                listener.exit();
            }else if (url.startsWith("@share")) {
                if (TextUtils.equals(url, "@share|system")) {
                    // @share|system，系统默认分享方式
                    listener.share(ShareUtils.ShareType.SYSTEM);
                } else if (TextUtils.equals(url, "@share|app")) {
                    // @share|app，限定为App的分享方式
                    listener.share(ShareUtils.ShareType.APP);
                } else if (TextUtils.equals(url, "@share")) {
                    // @share，App和系统分享都给
                    listener.share(ShareUtils.ShareType.ALL);
                } else {
                    // Unknown share forms, such as "@share|foo", fall back to system sharing.
                    listener.share(ShareUtils.ShareType.SYSTEM);
                }
            } else if (url.startsWith("@systemBrowser")) {
                // Target stays empty unless the second "|" segment starts with "http". For
                // example, "@systemBrowser|ftp" passes an empty target, and segments after the
                // second are ignored.
                String target = "";
                if (url.contains("|")) {
                    // split takes a regex, so the pipe character must be escaped.
                    String[] array = url.split("\\|");
                    if (array.length > 1) {
                        if (!TextUtils.isEmpty(array[1]) && array[1].startsWith("http")) {
                            target = array[1];
                        }
                    }
                }
                listener.openSystemBrowser(target);
            } else if (TextUtils.equals(url, "@scan")) {
                listener.scan();
            } else if (TextUtils.equals(url, "@sideBar")) {
                listener.openSideBar();
            } else if (TextUtils.equals(url, "@clearCache")) {
                listener.clearCache();
            } else if (url.startsWith("http")) {
                listener.openUrl(url);
            }
        } else {
            listener.openUrl(url);
        }
    }

    public interface UrlActionListener {
        void openUrl(String url);

        void goHome();

        void goForward();

        void goBack();

        void refresh();

        void exit();

        void openSystemBrowser(String url);

        void share(ShareUtils.ShareType shareType);

        void openSideBar();

        void scan();

        void clearCache();
    }
}
