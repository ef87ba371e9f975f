/*
 * Reads the system display width, not the window's, and rounds down: 1080 px gives 1080 * 7 / 10 =
 * 756.
 */
package com.gardavex.util;

import com.gardavex.model.AppConfig;
import com.gardavex.view.ScreenUtils;

/**
 * 侧边栏宽度: 屏幕宽度的70%
 */
public class SideBarWidth {
    public static int get(AppConfig config) {
        return ScreenUtils.getScreenSize().x * 7 / 10;
    }
}
