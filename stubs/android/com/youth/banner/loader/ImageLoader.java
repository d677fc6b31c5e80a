/* Stand-in for the Banner library 1.4 (com.youth.banner): the app's hook that puts one banner image into an ImageView. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public abstract class ImageLoader implements Serializable {

    /** Loads the image at path (a URL, file path, resource id, ...) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view the banner creates for each image. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
