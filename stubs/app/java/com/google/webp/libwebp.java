package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the libwebp Java binding (its JNI library is not here). It decodes and encodes
 * WebP through android.graphics instead: WebPDecodeARGB gives 4 bytes per pixel in A,R,G,B order
 * and fills width[0]/height[0]; the encoders take R,G,B,A or B,G,R,A rows of the given stride and
 * give the WebP file bytes. Undecodable input gives null.
 */
public class libwebp {

    public static byte[] WebPDecodeARGB(byte[] data, long data_size, int[] width, int[] height) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, (int) data_size);
        if (bitmap == null) {
            return null;
        }
        width[0] = bitmap.getWidth();
        height[0] = bitmap.getHeight();
        int[] argb = new int[width[0] * height[0]];
        bitmap.getPixels(argb, 0, width[0], 0, 0, width[0], height[0]);
        ByteBuffer buffer = ByteBuffer.allocate(argb.length * 4);
        buffer.asIntBuffer().put(argb);
        return buffer.array();
    }

    public static byte[] WebPEncodeRGBA(byte[] rgba, int width, int height, int stride, float quality_factor) {
        return encode(rgba, width, height, stride, quality_factor, 0, 2);
    }

    public static byte[] WebPEncodeBGRA(byte[] bgra, int width, int height, int stride, float quality_factor) {
        return encode(bgra, width, height, stride, quality_factor, 2, 0);
    }

    private static byte[] encode(byte[] pixels, int width, int height, int stride, float quality,
                                 int red, int blue) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int offset = y * stride + 4 * x;
                argb[y * width + x] = (pixels[offset + 3] & 0xFF) << 24 | (pixels[offset + red] & 0xFF) << 16
                        | (pixels[offset + 1] & 0xFF) << 8 | (pixels[offset + blue] & 0xFF);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality is rounded to a whole number for Bitmap.compress here, while libwebp's
        // encoders take the float quality factor as given.
        bitmap.compress(Bitmap.CompressFormat.WEBP, Math.round(quality), out);
        return out.toByteArray();
    }
}
