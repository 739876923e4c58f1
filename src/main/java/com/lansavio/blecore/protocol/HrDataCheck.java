/*
 * Finds the first valid frame in a buffer that may hold noise or partial data. It returns a copy,
 * so the caller can keep appending bytes and call again until the result is non-null.
 */
package com.lansavio.blecore.protocol;

/**
 * 从接收缓冲中取出一帧完整的 68…16 应答：
 * 68 | 地址6 | 68 | 控制码 | 长度2（低字节在前）| 长度所计的字节 | 和校验 | 16
 */
public class HrDataCheck {

    /**
     * @param in         已收到的全部字节
     * @param jzqCode    deviceType 非0时应答地址须为此集中器编号
     * @param deviceType 0 普通设备
     * @return 第一帧校验通过的完整帧；帧未收全或校验不过时返回 null
     */
    public static byte[] getRightAcceptByte(byte[] in, String jzqCode, int deviceType) {
        if (in == null) {
            return null;
        }
        // i+11 keeps the eleven header bytes, through both length bytes, inside the buffer.
        for (int i = 0; i + 11 <= in.length; i++) {
            if (in[i] != 0x68 || in[i + 7] != 0x68) {
                continue;
            }
            // Length is low byte first, plus 13 fixed bytes; length bytes 05 00 give an 18-byte
            // frame.
            int total = (in[i + 9] & 0xFF) + ((in[i + 10] & 0xFF) << 8) + 13;
            // A cut-off frame is skipped rather than waited for, and a later 68 may still match.
            if (i + total > in.length) {
                continue;
            }
            byte[] frame = new byte[total];
            System.arraycopy(in, i, frame, 0, total);
            byte[] sumPart = new byte[total - 2];
            System.arraycopy(frame, 0, sumPart, 0, sumPart.length);
            if (frame[total - 1] != 0x16 || frame[total - 2] != BCDDecodeUtil.getSumByte(sumPart)) {
                continue;
            }
            if (deviceType != 0) {
                byte[] addr = new byte[6];
                System.arraycopy(frame, 1, addr, 0, 6);
                String code = BCDDecodeUtil.bytesToHexStringForNoSpace(BCDDecodeUtil.backwards(addr));
                // Address bytes are reversed before the hex compare, which ignores case; a null
                // jzqCode rejects every frame.
                if (jzqCode == null || !code.equalsIgnoreCase(BCDDecodeUtil.addZeroForNum(jzqCode, 12))) {
                    continue;
                }
            }
            return frame;
        }
        return null;
    }
}
