package com.lansavio.protocolparser.HrProtocol.Utils;

/**
 * Byte and text helpers used by the concentrator commands; each one is a BCDDecodeUtil helper
 * under the name the concentrator code calls it by.
 */
public class ByteUtils {

    /**
     * 左补0至len位
     */
    public static String addLeftZero(String str, int len) {
        return BCDDecodeUtil.addZeroForNum(str, len);
    }

    /**
     * 字符串转ascii码byte
     */
    public static byte[] asciiStringToBytes(String str) {
        return BCDDecodeUtil.asciiCharsToAsciiBytes(str);
    }

    /**
     * ascii码byte转字符串
     */
    public static String bytesToAsciiString(byte[] bytes) {
        return BCDDecodeUtil.asciiNosBytesToAsciiChars(bytes);
    }

    /**
     * 16进制字符串转byte
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Two hex digits per byte, e.g. "0A1B" gives 0A 1B.
        return BCDDecodeUtil.hexStringToBytes(hexString);
    }

    /**
     * 16进制字符串转byte，倒序输出（低字节在前），"0026"得到26 00
     */
    public static byte[] hexStringToInvertBytes(String hexString) {
        // The byte order is reversed but each byte keeps its digits: "123456" gives 56 34 12.
        return BCDDecodeUtil.backwards(hexStringToBytes(hexString));
    }
}
