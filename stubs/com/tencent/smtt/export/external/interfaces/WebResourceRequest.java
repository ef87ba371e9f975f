// Stand-in for Tencent X5's WebResourceRequest: a resource request of the page, read off the system one.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
