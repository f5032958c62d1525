// Small working replacement for the image picker library's file helper.
package com.image.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /** A new photo file in the app's cache folder, named by the time. */
    public static File createCameraFile(Context context) {
        return new File(new File(context.getCacheDir(), "camera"), "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
