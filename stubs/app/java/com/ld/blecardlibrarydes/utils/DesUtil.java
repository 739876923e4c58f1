package com.ld.blecardlibrarydes.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the card-reader library: DES (ECB) of the frames sent to an LKT reader. The data is padded
 * with 00 to whole 8-byte blocks; the key is the reader's default until setMasterKey changes it.
 */
public class DesUtil {

    private static final String DEFAULT_KEY = "4C4B54424C453031";
    private static String masterKey = DEFAULT_KEY;

    /** masterKey: 16 hex digits (8 bytes). */
    public static void setMasterKey(String key) {
        masterKey = key;
    }

    public static String encryptDes(String hexData) throws Exception {
        byte[] data = DataUtil.getBytesByString(hexData);
        byte[] padded = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, padded, 0, data.length);
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DataUtil.getBytesByString(masterKey.substring(0, 16)), "DES"));
        return DataUtil.getStringByBytes(cipher.doFinal(padded));
    }
}
