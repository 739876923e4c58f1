/*
 * Builds outgoing frames laid out as a two-byte header, a two-byte total-length field, the payload
 * and a two-byte CRC computed over everything before it. encodeByte and doPack each wrap a raw
 * payload this way, while encodeSendConByte takes an already framed packet and splices a
 * control-command string into it.
 */
package com.lansavio.protocolparser.HrProtocol.Utils;

public class EncodeUtils {
    
    private static byte [] downBytes = {-2,34};//将要下发的消息头
    
    public static byte[] encodeByte(byte[] cd){
        int tmp_pos,length;
        byte[] retbyte = null;
        // Six extra bytes cover the header, length field and CRC, and the length field holds the
        // size of the whole frame.
        length = 6 + cd.length;
        retbyte = new byte[length];
        tmp_pos = BCDDecodeUtil.copyB2Bs(retbyte,(byte)34, BCDDecodeUtil.copyB2Bs(retbyte,(byte)-2, 0));
        tmp_pos = BCDDecodeUtil.myArraycopy(BCDDecodeUtil.getByteForlen(retbyte.length), retbyte,tmp_pos, 2);
        tmp_pos = BCDDecodeUtil.myArraycopy(cd, retbyte,tmp_pos, cd.length);
        byte[] crc16 = new byte[retbyte.length - 2];
        System.arraycopy(retbyte, 0, crc16, 0, crc16.length);
        byte[] outCrc = CRC16_A001.getCrc(crc16);
        retbyte[tmp_pos++] = outCrc[0];
        retbyte[tmp_pos++] = outCrc[1];
        return retbyte;
    }
    
    public static byte [] doPack(byte[] dataBytes) {
        byte[] data = new byte[6 + dataBytes.length];// 包长度+头+长度+数据
        System.arraycopy(downBytes, 0, data, 0, 2);// 头
        // The total length is written as decimal digits that are later read as hex; for example, a
        // 10-byte payload gives 16, padded to "0016".
        String lenStr = "" + (6 + dataBytes.length);
        if (lenStr.length() < 4) {
            lenStr = ByteUtils.addLeftZero(lenStr, 4);
        }
        byte[] lenbytes = ByteUtils.hexStringToInvertBytes(lenStr);
        System.arraycopy(lenbytes, 0, data, 2, 2);// 长度

        System.arraycopy(dataBytes, 0, data, 2 + 2, dataBytes.length);

        byte[] crcs = new byte[2];
        CRC16_A001.get_con_crc16(data, 0, 2 + 2 + dataBytes.length, crcs);

        System.arraycopy(crcs, 0, data, 2 + 2 + dataBytes.length, 2);

        return data;
    }
    
    public static byte[] encodeSendConByte(byte[] data, String controlNum) {
        // %CMUCTN XXXXXXXXXXX Y*** XXXXXXXXisv 控制号段、Y-1 密码等级、Y-3 控制命令参数
        String cmd = "%CMUCTN " + controlNum + " ";
        byte[] cmds = BCDDecodeUtil.asciiCharsToAsciiBytes(cmd);
        String cmdHex = BCDDecodeUtil.bytesToHexStringForNoSpace(cmds);
        String myData = BCDDecodeUtil.bytesToHexStringForNoSpace(data);
        // The length bytes sit at hex chars 4-8 with the low byte first, so bytes 16 00 are
        // reassembled as "0016", parsed as decimal 16 and become 33.
        String dataLen = myData.substring(6, 8) + myData.substring(4, 6);
        dataLen = "" + (Integer.parseInt(dataLen) + 17);
        dataLen = BCDDecodeUtil.addZeroForNum(dataLen, 4);
        dataLen = dataLen.substring(2) + dataLen.substring(0, 2);
        // Keeps the header, the new length and bytes 4-8, inserts the command, then adds the
        // remaining payload without the old CRC.
        String sendData = myData.substring(0, 4) + dataLen + myData.substring(8, 18) + cmdHex
                + myData.substring(18, myData.length() - 4);
        byte[] retData = BCDDecodeUtil.hexStringToBytes(sendData);
        String crcResult = BCDDecodeUtil.bytesToHexStringForNoSpace(CRC16_A001.getCrc(retData));
        sendData += crcResult;
        retData = BCDDecodeUtil.hexStringToBytes(sendData);
        System.out.println(BCDDecodeUtil.bytesToHexString(retData));
        return retData;
    }
}
