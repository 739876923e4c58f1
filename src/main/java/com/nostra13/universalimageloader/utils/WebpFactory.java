/*
 * Converts between WebP bytes and Android bitmaps through the native libwebp bindings. Decoding
 * reads a whole stream into memory, gets ARGB bytes and dimensions from the native decoder, and
 * packs them into an ARGB_8888 bitmap. Encoding clamps quality, then feeds either the bitmap's raw
 * pixel memory or a per-pixel BGRA copy to the matching native encoder and writes the result.
 * Read, decode and write failures give null or false rather than exceptions.
 */
package com.nostra13.universalimageloader.utils;

import android.graphics.Bitmap;

import com.google.webp.libwebp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class WebpFactory {

    static {
        // Loads the native library once, when the class is first used; if it cannot be found, that
        // first use fails with UnsatisfiedLinkError.
        System.loadLibrary("webp");
    }

    public static Bitmap decode(InputStream inputStream) {
        return decode(toByteArray(inputStream));
    }

    public static Bitmap decode(byte[] webpPixels) {
        if ((webpPixels == null) || (webpPixels.length == 0)) {
            return null;
        }
        // One-element arrays let the native call report the decoded width and height back.
        int[] width = new int[]{0};
        int[] height = new int[]{0};
        byte[] pixels = libwebp.WebPDecodeARGB(webpPixels, webpPixels.length, width, height);
        if (pixels == null) {
            return null;
        }
        // ByteBuffer reads big-endian, so each A,R,G,B byte group becomes one ARGB color int, e.g.
        // FF 10 20 30 gives 0xFF102030, the form createBitmap expects.
        int[] data = new int[pixels.length / 4];
        ByteBuffer.wrap(pixels).asIntBuffer().get(data);
        return Bitmap.createBitmap(data, width[0], height[0], Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns false when the bitmap could not be encoded or written.
     */
    public static boolean encode(Bitmap bitmap, int quality, String savePath) {
        try {
            return encode(bitmap, quality, new FileOutputStream(savePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean encode(Bitmap bitmap, int quality, OutputStream outputStream) {
        if ((bitmap == null) || (outputStream == null)) {
            return false;
        } else {
            // Quality is clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
            if (quality < 0) {
                quality = 0;
            } else if (quality > 100) {
                quality = 100;
            }
        }
        try {
            byte[] pixels;
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapConfig.equals(Bitmap.Config.ARGB_8888)) {
                // copyPixelsToBuffer gives the bitmap's raw pixel memory, which goes to the RGBA
                // encoder with a stride of four bytes per pixel.
                ByteBuffer buf = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
                bitmap.copyPixelsToBuffer(buf);
                pixels = libwebp.WebPEncodeRGBA(buf.array(), bitmapWidth, bitmapHeight, 4 * bitmapWidth, quality);
            } else {
                // Other configs are read one pixel at a time through getPixel, which returns an
                // ARGB int, and written row-major with blue in the lowest byte; e.g. 0x80FF0000 at
                // x=1, y=0 in a 3-wide bitmap lands at offset 4 as 00 00 FF 80.
                byte[] bgra = new byte[4 * bitmapWidth * bitmapHeight];
                for (int x = 0; x < bitmapWidth; x++) {
                    for (int y = 0; y < bitmapHeight; y++) {
                        int argb = bitmap.getPixel(x, y);
                        int offset = 4 * (y * bitmapWidth + x);
                        bgra[offset + 0] = (byte) (argb & 0xFF);
                        bgra[offset + 1] = (byte) ((argb >> 8) & 0xFF);
                        bgra[offset + 2] = (byte) ((argb >> 16) & 0xFF);
                        bgra[offset + 3] = (byte) ((argb >> 24) & 0xFF);
                    }
                }
                pixels = libwebp.WebPEncodeBGRA(bgra, bitmapWidth, bitmapHeight, 4 * bitmapWidth, quality);
            }
            outputStream.write(pixels);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The output stream is always closed here, including streams passed in by the caller;
            // an encoding or write error gives false.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks without closing it; a null stream or a read error
     * gives null, which decode then turns into a null bitmap.
     */
    private static byte[] toByteArray(InputStream inputStream) {
        byte[] data = null;
        ByteArrayOutputStream outputStream = null;
        if (inputStream != null) {
            try {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                outputStream = new ByteArrayOutputStream();
                byte temp[] = new byte[8 * 1024];
                int size;
                while ((size = bufferedInputStream.read(temp)) != -1) {
                    outputStream.write(temp, 0, size);
                }
                outputStream.flush();
                data = outputStream.toByteArray();
            } catch (Exception e) {

            } finally {
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
        return data;
    }

}
