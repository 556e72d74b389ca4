/*
 * Sets drawable resources directly on ImageViews, and uses Picasso only to load camera images from
 * a URL.
 */
package com.lorvivik.tahoma.helper;

import android.net.Uri;
import android.widget.ImageView;

import com.lorvivik.tahoma.R;
import com.squareup.picasso.Picasso;

public class PicassoHelper {

    private static final boolean USE_PICASSO = false;

    /**
     * Ids of 0 or below leave the view's current image as it is.
     */
    public static void load(ImageView imageView, int resource) {
        if (resource > 0) {
            imageView.setImageResource(resource);
        }
    }

    /**
     * Ids of 0 or below show device_unknown instead; width and height are not used.
     */
    public static void loadDeviceStateImage(ImageView imageView, int resource, int width, int height) {
        if (resource <= 0) {
            resource = R.drawable.device_unknown;
        }
        imageView.setImageResource(resource);
    }

    public static void load(ImageView imageView, int resource, int width, int height) {
        if (resource > 0) {
            imageView.setImageResource(resource);
        }
    }

    public static void load(ImageView imageView, int resource, String imageTitle) {
    }

    public static void loadWithUri(ImageView imageView, Uri imagePath) {
    }

    public static void load(ImageView imageView, String imageTitle) {
    }

    /**
     * The default_alarme drawable shows until Picasso's shared instance finishes loading the URL
     * into the view.
     */
    public static void loadGenericCamera(ImageView imageView, String url) {
        Picasso.get()
                .load(url)
                .placeholder(R.drawable.default_alarme)
                .into(imageView);
    }
}
