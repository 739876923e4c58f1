/*
 * Finds a frame starting with bytes fe a2 in a received buffer and returns a copy of its data
 * area, or null when none fits. The input is rendered as space-separated hex so header and length
 * can be matched as text, while data is copied from the raw array at the same indices. Mode 0 also
 * requires the first four data bytes to match the meter code; mode 1 skips that check.
 */
package com.lansavio.protocolparser.HrProtocol;

import com.lansavio.protocolparser.HrProtocol.Utils.BCDDecodeUtil;

public class HrDataCheck {

    /**
     * Any instruct other than 0 or 1 returns null. When several headers match, the loop keeps
     * scanning and the last fitting frame wins.
     */
    public static byte[] getRightAcceptByte(byte[] in, String meterCode, int instruct) {
        byte[] reposneByte = null;
        String hexString = BCDDecodeUtil.bytesToHexString(in);

        String[] split = hexString.split(" ");

        if (instruct == 0) {
            /*回包数据区的前4字节须与请求的点号一致*/
            try {
                // Pads meterCode to 16 digits and keeps the last 8, which must equal the first 4 data
                // bytes printed as hex.
                String expectedCode = BCDDecodeUtil.addZeroForNum(meterCode, 16).substring(8);
                for (int i = 0; i < split.length - 1; i++) {
                    if ("fea2".equalsIgnoreCase(split[i] + split[i + 1]) && i + 7 <= split.length) {
                        String remString = split[i + 3] + split[i + 2];//包长度协议倒着来
                        // The two length bytes are joined high byte first and parsed as decimal
                        // text: tokens 25 and 00 give "0025", so 25. A token with a hex letter
                        // throws, ending the scan with whatever was already found.
                        int remNumber = Integer.parseInt(remString);
                        // A length above 10 leaves at least 4 data bytes, enough for the point
                        // check below.
                        if (remNumber <= split.length - i && remNumber > 10) {
                            // The data area is the frame length less 7 header and trailer bytes,
                            // copied from offset i + 5; it must hold the 4-byte point number.
                            byte[] outCode = new byte[remNumber - 7];
                            if (remNumber + i <= split.length) {//控制包长度
                                BCDDecodeUtil.myArraycopyToBuildModle(in, outCode, i + 5, remNumber - 7);
                                hexString = BCDDecodeUtil.bytesToHexString(outCode);
                                String[] splitB = hexString.split(" ");
                                byte[] bytes = new byte[4];
                                System.arraycopy(outCode, 0, bytes, 0, 4);
                                String pointId = BCDDecodeUtil.bytesToHexStringForNoSpace(bytes);

                                if (expectedCode.equals(pointId)) {//看点号是否对上
                                    reposneByte = outCode;
                                }
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (instruct == 1) {
            try {
                for (int i = 0; i < split.length - 1; i++) {
                    if ("FEA2".equalsIgnoreCase(split[i] + split[i + 1]) && i + 10 <= split.length) {
                        String remString = split[i + 3] + split[i + 2];//包长度协议倒着来
                        int remNumber = Integer.parseInt(remString);
                        // A length of exactly 8 yields an empty array rather than null.
                        if (remNumber <= split.length - i && remNumber >= 8) {
                            reposneByte = new byte[remNumber - 8];//去掉帧头、长度等字段后的数据长度
                            System.arraycopy(in, i + 6, reposneByte, 0, remNumber - 8);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reposneByte;
    }
}
