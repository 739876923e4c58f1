/*
 * Appends "_webp" to the parent's generated name for URIs ending in "webp" on API levels below 14.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

import android.os.Build;

public class WebpFileNameGenerator extends Md5FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        if (Build.VERSION.SDK_INT < 14 && imageUri.endsWith("webp")) {
            return super.generate(imageUri) + "_webp";
        }
        return super.generate(imageUri);
    }
}
