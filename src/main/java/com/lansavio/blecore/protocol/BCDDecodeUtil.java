/*
 * Adds byte-order and text helpers to the inherited BCD utilities. bytesToInt is high byte first;
 * longToByte and byteToLong are low byte first and undo each other.
 */
package com.lansavio.blecore.protocol;

/**
 * 68…16 表具帧用的编码工具：通用方法沿用 protocolparser 的 BCDDecodeUtil，这里只补表具解码需要的几个
 */
public class BCDDecodeUtil extends com.lansavio.protocolparser.HrProtocol.Utils.BCDDecodeUtil {

    /** 从 offset 起的4字节，高字节在前 */
    public static int bytesToInt(byte[] src, int offset) {
        // Needs offset+4 bytes in src; bytes 00 00 01 02 give 258.
        return ((src[offset] & 0xFF) << 24) | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8) | (src[offset + 3] & 0xFF);
    }

    /** 8字节，低字节在前 */
    public static byte[] longToByte(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    /** 低字节在前的8字节转 long */
    public static long byteToLong(byte[] b) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            // Starts from b[7] so that b[0] ends up in the lowest eight bits.
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /** 8位二进制串，高位在前，如 0x05 为 "00000101" */
    public static String toFullBinaryString(byte b) {
        // The 0x100 bit forces nine digits and substring drops it: 0x80 gives 110000000, then
        // 10000000.
        String s = Integer.toBinaryString((b & 0xFF) | 0x100);
        return s.substring(1);
    }
}
