// Stand-in for the QiYu (NetEase) customer-service SDK (not available here): told when an image
// the chat asked for has loaded or could not be loaded.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
