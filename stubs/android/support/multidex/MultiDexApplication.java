// Stand-in for the Android support library's MultiDexApplication: one dex file here, so a plain Application.
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the library, this does not install secondary dex files.
 */
public class MultiDexApplication extends Application {
}
