// Stand-in for the support library's v7 AlertDialog: its Builder is the framework's.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    /**
     * create() gives a framework AlertDialog, unlike the library.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
