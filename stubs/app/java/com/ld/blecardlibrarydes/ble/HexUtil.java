package com.ld.blecardlibrarydes.ble;

import com.ld.blecardlibrarydes.utils.DataUtil;

/**
 * Stand-in for the card-reader library: hex helpers of the frame builders.
 */
public class HexUtil {

    public static byte[] hexStringToBytes(String hex) {
        return DataUtil.getBytesByString(hex);
    }

    /**
     * Check byte of a frame: the sum of its first len bytes, low 8 bits, as two hex digits.
     */
    public static String getBytesNum(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i] & 0xFF;
        }
        return String.format("%02X", sum & 0xFF);
    }
}
