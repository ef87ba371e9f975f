/*
 * Starts MainActivity for tests with a config given as fragments of the app's JSON. launch first
 * waits until the current application has loaded its own config. It then writes either that config
 * or a Gson-parsed test config into MainApplication's static "config" field and builds the
 * activity through setup(). await runs the main looper until a condition holds, so results posted
 * from background threads arrive. withRawConfig and field help tests that feed a raw config file
 * or read private fields.
 */
package com.gardavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;

import com.gardavex.activity.MainActivity;
import com.gardavex.model.AppConfig;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the app does, with the config a test gives in the app's own JSON form.
 */
public class AppTestSupport {
    /**
     * The JSON members every test config needs, without braces. launch wraps them; for example,
     * "\"secureMsg\":\"S\"" becomes "{" + BASE + ",\"secureMsg\":\"S\"}", and "" gives BASE alone.
     */
    public static final String BASE = "\"url\":\"https://home.test/\",\"titleBarText\":\"T\",\"supportActionBar\":true,"
            + "\"menuBackgroundColor\":\"#ffffff\",\"sideBarBackgroundColor\":\"#ffffff\",\"sideBarTextAndIconColor\":\"#333333\"";
    /**
     * The config last installed or observed. It lets awaitAppConfig tell a new load from a value
     * left in the static field by an earlier test.
     */
    private static AppConfig lastSeen;
    /**
     * The application for which the wait has already run, so the wait happens once per application
     * instance.
     */
    private static Application lastApp;

    /** Waits for the application's own config load, then puts the test's config in its place. */
    public static ActivityController<MainActivity> launch(String json) {
        awaitAppConfig();
        // The test config is parsed before the activity is built, so the activity reads it from
        // its first lifecycle call.
        AppConfig config = json == null ? MainApplication.getConfig()
                : new Gson().fromJson("{" + BASE + (json.isEmpty() ? "" : "," + json) + "}", AppConfig.class);
        // The field is written by name through reflection, so a rename of MainApplication's
        // "config" field breaks every test here.
        ReflectionHelpers.setStaticField(MainApplication.class, "config", config);
        lastSeen = config;
        // setup() drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static MainActivity start(String json) {
        return launch(json).get();
    }

    public static void awaitAppConfig() {
        // When the same application is still running, its config has already been awaited, and
        // calling again does not wait.
        if (RuntimeEnvironment.getApplication() == lastApp) {
            return;
        }
        lastApp = RuntimeEnvironment.getApplication();
        // Waiting for a non-null config that is also not the last one seen stops a config left
        // from the previous test from counting as freshly loaded.
        await(() -> MainApplication.getConfig() != null && MainApplication.getConfig() != lastSeen);
        lastSeen = MainApplication.getConfig();
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static void await(BooleanSupplier condition) {
        // A 10-second limit; after it, the helper throws an AssertionError and the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs everything posted to the main looper, then sleeps 5 ms so background threads
            // can make progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs anything posted by the same step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A context whose raw resource (res/raw/config) is the given text. */
    public static Context withRawConfig(Context base, String raw) {
        Resources r = base.getResources();
        // Every openRawResource call returns the given text, whatever the id, and each call builds
        // a new stream so repeated reads start from the beginning.
        Resources res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(raw.getBytes(StandardCharsets.UTF_8));
            }
        };
        // Only getResources is overridden; every other call goes to base.
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    /**
     * The result is an unchecked cast, so a wrong T fails with ClassCastException where the value
     * is used.
     */
    public static <T> T field(Object target, String name) {
        return ReflectionHelpers.getField(target, name);
    }
}
