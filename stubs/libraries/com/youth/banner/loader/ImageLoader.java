// A small stand-in for Banner 1.4's ImageLoader, written from this app's callers: the app's
// loaders put one banner item into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
