/*
 * Decodes images through the native WebP library when the device runs an API level below 14 and
 * the URI ends in "webp", and passes every other request to the parent decoder. An empty or null
 * URI gives null before either path is tried.
 */
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.WebpFactory;

import java.io.IOException;
import java.io.InputStream;

public class WebpImageDecoder extends BaseImageDecoder {


    public WebpImageDecoder(boolean isLoggingEnabled) {
        super(isLoggingEnabled);

    }

    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
        String imageUri = imageDecodingInfo.getImageUri();
        if (TextUtils.isEmpty(imageUri))
            return null;

        if (Build.VERSION.SDK_INT < 14 && imageUri.endsWith("webp")) {
            InputStream imageStream = getImageStream(imageDecodingInfo);
            if (imageStream == null) {
                L.e(ERROR_NO_IMAGE_STREAM, imageDecodingInfo.getImageKey());
                return null;
            }
            Bitmap image = null;
            try {
                // This path decodes at full size, and no target size or sampling from the decoding
                // info is applied.
                image = WebpFactory.decode(imageStream);
            } finally {
                // This runs even when decoding throws, so the stream opened above is always
                // released.
                IoUtils.closeSilently(imageStream);
            }
            return image;
        }

        return super.decode(imageDecodingInfo);
    }

}
