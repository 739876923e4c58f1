/*
 * Helpers to slice a meter frame's data area and to turn a meter error byte into a message map
 * keyed errCode.
 */
package com.lansavio.blecore.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 68…16 表具帧的取数工具
 */
public class ZhongRanUtil {

    /**
     * 数据区：第21字节起，到和校验之前（不含最后的校验字节与16）
     */
    public static byte[] getDataArea(byte[] frame) {
        // Skips 21 leading and 2 trailing bytes: a 30-byte frame yields bytes 21 to 27, and a
        // frame under 23 bytes throws.
        byte[] data = new byte[frame.length - 23];
        System.arraycopy(frame, 21, data, 0, data.length);
        return data;
    }

    /**
     * 异常应答（C1/C4）数据区首字节的错误码，"errCode" 为显示给用户的文字
     */
    public static Map<String, Object> getErrCode(byte code) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The byte is masked to 0–255 and printed as two uppercase hex digits, so 0x0A gives 0A.
        map.put("errCode", String.format("表具返回错误码%02X", code & 0xFF));
        return map;
    }
}
