/*
 * Holds one AppConfig in an eagerly created, process-wide instance; each setAppConfig call
 * replaces the previous value.
 */
package com.gardavex.activity;

import com.gardavex.model.AppConfig;

public class AppConfigManager {
    private static final AppConfigManager instance = new AppConfigManager();
    private AppConfig appConfig;

    public static AppConfigManager getInstance() {
        return instance;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
