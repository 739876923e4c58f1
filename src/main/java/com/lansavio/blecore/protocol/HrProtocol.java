/*
 * Builds the command frames sent to a meter: each public builder fills a map with a command code
 * (dataOrder), a send/accept flag and an empty meter code, optionally packs a data area, and
 * passes both to getWuByte. getWuByte wraps the data area in a 23-byte fixed envelope: start
 * markers, meter code, flag, length, time, command code, additive checksum and end byte. The
 * String helpers getRechargeSdjhHexString and getsdjhValveControlHexString produce hex data areas
 * that rechargeSdjh and sdjhValveControl turn back into bytes. Builders catch every exception and
 * return null on failure.
 */
package com.lansavio.blecore.protocol;

import android.util.Log;

import com.lansavio.blecore.protocol.req.RechargeSdjhRequest;
import com.lansavio.blecore.protocol.req.ValveControlRequest;

import java.util.HashMap;
import java.util.Map;

public class HrProtocol {

    /**
     * 数据区共23字节，各字段按BCD编码：
     * 1  4个字节
     * 2  3个字节
     * 3  4个字节
     * 4  6个字节
     * 5  6个字节
     * @return*/
    public static byte[] getSaveValidBytes(String buyGasFlowNum,String auditFlowNum,String sumSupGas,String anotherS,String value){
        byte[] pa = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("dataOrder", "A003");
        paramsMap.put("sendOrAccept", "1");
        paramsMap.put("meterCode", "");
        try {
            // The five fields sit back to back at offsets 0, 4, 7, 11 and 17 with widths 4, 3, 4,
            // 6 and 6. These total exactly 23, so the array is filled with no gaps.
            byte[] data = new byte[23];
            System.arraycopy(HrProtocol.getbcdByteBy4Num(buyGasFlowNum), 0, data,0, 4);//字节1
            System.arraycopy(HrProtocol.getbcdByteBy3Num(auditFlowNum), 0, data,4, 3);//2
            System.arraycopy(HrProtocol.getbcdByteBy4Num(sumSupGas), 0, data,7, 4);//3
            System.arraycopy(HrProtocol.getbcdByteBy6Num(anotherS), 0, data,11, 6);//4
            System.arraycopy(HrProtocol.getbcdByteBy6Num(value), 0, data,17, 6);//5
            pa = getWuByte(data, paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pa;
    }

    public static byte[] getbcdByteBy4Num(String input){
        // The number is padded to 8 decimal digits and packed as BCD, two digits per byte, keeping
        // the first 4 bytes. For example, "1234" becomes "00001234" and then 00 00 12 34.
        byte bcd[] = BCDDecodeUtil.str2Bcd(BCDDecodeUtil.addZeroForNum(input,8));
        byte result[] = new byte[4];
        result[0] = bcd[0];
        result[1] = bcd[1];
        result[2] = bcd[2];
        result[3] = bcd[3];
        return result;
    }
    public static byte[] getbcdByteBy3Num(String input){
        // Same packing as getbcdByteBy4Num, padded to 6 digits and 3 bytes: "5" gives 00 00 05.
        byte bcd[] = BCDDecodeUtil.str2Bcd(BCDDecodeUtil.addZeroForNum(input,6));
        byte result[] = new byte[3];
        result[0] = bcd[0];
        result[1] = bcd[1];
        result[2] = bcd[2];
        return result;
    }
    public static byte[] getbcdByteBy6Num(String input){
        // Same packing, padded to 12 digits and 6 bytes. For example, "100" gives 00 00 00 00 01
        // 00.
        byte bcd[] = BCDDecodeUtil.str2Bcd(BCDDecodeUtil.addZeroForNum(input,12));
        byte result[] = new byte[6];
        result[0] = bcd[0];
        result[1] = bcd[1];
        result[2] = bcd[2];
        result[3] = bcd[3];
        result[4] = bcd[4];
        result[5] = bcd[5];
        return result;
    }

    //下发初始化表
    /**
     * 数据区为 input*100 的十六进制，补足8位
     *
     * @return*/
    public static byte[] getSaveInitBytes(double input){
        byte[] pa = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("dataOrder", "A002");
        paramsMap.put("sendOrAccept", "1");
        paramsMap.put("meterCode", "");
        try {
            // The value is scaled by 100 and rounded to int, then sent as an 8-hex-digit
            // (4-byte) big-endian number. For example, 5.5 gives 550, which is 0x226, then
            // "00000226", then 00 00 02 26.
            pa = getWuByte(BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.addZeroForNum(Integer.toHexString((int)Math.round(input*100)),8)), paramsMap);
        } catch (Exception e) {
            // Any failure, including in frame building, leaves pa null, so callers get null rather
            // than an exception.
            e.getMessage();
        }
        return pa;
    }
    //控制电磁阀
    public static  byte[] valveControl(ValveControlRequest request){
        byte[] pa = null;
        try {
            // Only the three forced or exit types set a code; any other VALVE_TYPE sends a zero
            // byte. A null type makes the switch throw, and the method returns null.
            byte control = 0;
            VALVE_TYPE valve_type = request.getValve_type();
            switch (valve_type){
                case VALVE_OPEN_QZ:
                    // (byte)-86 has the same bit pattern as 0xAA, and -103 below matches 0x99.
                    // These are the codes getsdjhValveControlHexString uses for the same types.
                    control = (byte)(-86);
                    break;
                case VALVE_CLOSE_QZ:
                    control = (byte)0x55;
                    break;
                case VALVE_EXIT:
                    control = (byte)(-103);
                    break;
            }
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("dataOrder", "A005");
            paramsMap.put("sendOrAccept", "4");
            paramsMap.put("meterCode", "");
            byte[] data = new byte[1];
            data[0] = control;
            pa = getWuByte(data, paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  pa;
    }

    /**
     * 抄表发送报文
     */
    public static byte[] zrPointReadEncode(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("dataOrder", "A011");
        paramsMap.put("sendOrAccept", "4");
        paramsMap.put("meterCode", "");
        byte[] pa = null;
        try {
            // With no data area the frame is the bare 23-byte envelope and its length field is 10.
            // The same A011 code is sent by readSdjhUserMessage, but with flag 1 instead of 4.
            pa = getWuByte(null, paramsMap);
            System.out.println(BCDDecodeUtil.bytesToHexString(pa));
            Log.d("抄表发送",BCDDecodeUtil.bytesToHexString(pa));
        } catch (Exception e) {
            e.getMessage();
        }
        return pa;
    }

    /**
     * 读用户号发送报文
     *
     * @return
     */
    public static byte[] zrUserCodeReadEncode(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("dataOrder", "A001");
        paramsMap.put("sendOrAccept", "1");
        paramsMap.put("meterCode", "");
        byte[] pa = null;
        try {
            pa = getWuByte(null, paramsMap);
            System.out.println(BCDDecodeUtil.bytesToHexString(pa));
            Log.d("读用户号发送",BCDDecodeUtil.bytesToHexString(pa));
        } catch (Exception e) {
            e.getMessage();
        }
        return pa;
    }

    /**
     * {@code
     * pa[0]：68
     * pa[1~6]：表号（倒序）
     * pa[7]：68
     * pa[8]：发送/接收标记
     * pa[9~10]：长度（数据区长度 + 10，低字节在前）
     * pa[11~16]：时间
     * pa[17]：03
     * pa[18~19]：命令码（倒序）
     * pa[20]：00
     * pa[21~]：数据区
     * 倒数第2字节：和校验
     * 最后1字节：16
     * }
     *
     * @param parameter 数据区，可为 null
     * @param paramsMap dataOrder、sendOrAccept、meterCode
     * @return
     */
    public static byte[] getWuByte(byte[] parameter,
                                    Map<String, String> paramsMap) throws Exception {
        // A null parameter is treated as an empty data area, so the data-copy step below is
        // skipped.
        int dataByteLength = null == parameter ? 0 : parameter.length; // 数据区的长度

        // 总长度 = 固定部分23字节 + 数据区
        int length = dataByteLength + 23;

        // The 23 fixed bytes assume the date is 6 bytes and the command code 2 bytes:
        // 1+6+1+1+2+6+1+2+1 plus 2 trailing bytes. Other widths would shift every later byte or
        // overrun the array.
        byte[] frame = new byte[length];
        int pos = 0;

        // pa[0]：68
        pos = BCDDecodeUtil.copyB2Bs(frame, (byte) 0x68, pos);

        // An empty meter code pads to twelve '0' characters, giving six zero bytes. These are
        // reversed, so the lowest byte pair of the code comes first.
        String meterCode = BCDDecodeUtil.addZeroForNum(paramsMap.get("meterCode"), 12);
        byte[] meterCodeBytes = new byte[6];
        if (BCDDecodeUtil.isNotEmpty(meterCode)) {
            meterCodeBytes = BCDDecodeUtil.backwards(BCDDecodeUtil.hexStringToBytes(meterCode));
        }
        pos = BCDDecodeUtil.myArraycopy(meterCodeBytes, frame, pos, meterCodeBytes.length);
        pos = BCDDecodeUtil.copyB2Bs(frame, (byte) 0x68, pos);

        // The flag is padded to two hex digits and kept as one byte, so "1" gives 0x01 and "4"
        // gives 0x04.
        byte sendOrAcceptByte = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.addZeroForNum(paramsMap.get("sendOrAccept"), 2))[0];
        pos = BCDDecodeUtil.copyB2Bs(frame, sendOrAcceptByte, pos);

        // 长度：低字节在前
        int sizeValue = dataByteLength + 10;
        // The length covers time (6), the 03 byte (1), the command (2), the 00 byte (1) and the
        // data. With 23 data bytes it is 33, written low byte first as 21 00.
        byte[] sizeBytes = new byte[]{(byte) (sizeValue % 256), (byte) (sizeValue / 256)};
        pos = BCDDecodeUtil.myArraycopy(sizeBytes, frame, pos, 2);

        byte[] dateByte = BCDDecodeUtil.getDateByte();
        pos = BCDDecodeUtil.myArraycopy(dateByte, frame, pos, dateByte.length);
        pos = BCDDecodeUtil.copyB2Bs(frame, (byte) 0x03, pos);

        // The 4-hex-digit command is sent low byte first, so "A003" goes out as 03 A0.
        byte[] dataOrderByte = BCDDecodeUtil.backwards(BCDDecodeUtil.hexStringToBytes(paramsMap.get("dataOrder")));
        pos = BCDDecodeUtil.myArraycopy(dataOrderByte, frame, pos, dataOrderByte.length);
        pos = BCDDecodeUtil.copyB2Bs(frame, (byte) 0x00, pos);

        if (null != parameter) {
            pos = BCDDecodeUtil.myArraycopy(parameter, frame, pos, dataByteLength);
        }

        // The checksum runs over everything except the last two bytes. Those are the checksum and
        // end-byte slots, still zero while the sum is taken.
        byte[] sumByte = new byte[length - 2];

        System.arraycopy(frame, 0, sumByte, 0, sumByte.length);
        // The order matters here: the sum must be taken after the data area is copied in, and the
        // sum byte must be written before the trailing 0x16.
        pos = BCDDecodeUtil.copyB2Bs(frame, BCDDecodeUtil.getSumByte(sumByte), pos);
        pos = BCDDecodeUtil.copyB2Bs(frame, (byte) 0x16, pos);
        return frame;
    }

    /**
     * 读用户号
     */
    public static byte[] readSdjhUserCode() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Uses A020 with flag 1, whereas zrUserCodeReadEncode reads the user number with A001.
        paramsMap.put("dataOrder", "A020");//读用户号
        paramsMap.put("sendOrAccept", "1");
        paramsMap.put("meterCode", "");
        byte[] pa = null;
        try {
            pa = getWuByte(null, paramsMap);
            System.out.println(BCDDecodeUtil.bytesToHexString(pa));
            Log.d("读用户号发送", BCDDecodeUtil.bytesToHexString(pa));
        } catch (Exception e) {
            e.getMessage();
        }
        return pa;
    }

    /**读取用户信息*/
    public static byte[] readSdjhUserMessage() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("dataOrder", "A011");//读取用户信息协议 A011
        paramsMap.put("sendOrAccept", "1");
        paramsMap.put("meterCode", "");
        byte[] pa = null;
        try {
            pa = getWuByte(null, paramsMap);
            System.out.println(BCDDecodeUtil.bytesToHexString(pa));
            Log.d("读用户信息2发送", BCDDecodeUtil.bytesToHexString(pa));
        } catch (Exception e) {
            e.getMessage();
        }
        return pa;
    }

    /**
     * 售气操作
     **/
    public static byte[] rechargeSdjh(String str, String valueNo) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("dataOrder", "A021");
        paramsMap.put("sendOrAccept", "4");
        paramsMap.put("meterCode", "");
        try {
            byte[] pa =BCDDecodeUtil.hexStringToBytes(str);
            // The data area is the hex string's bytes followed by valueNo as 8-digit BCD (4
            // bytes). With the 8-hex-digit string from getRechargeSdjhHexString this makes an
            // 8-byte data area and a 31-byte frame.
            byte[] valueNoByte = BCDDecodeUtil.str2Bcd(BCDDecodeUtil.addZeroForNum(valueNo,8));
            byte[] moneyByte = new byte[pa.length + valueNoByte.length];
            int index = BCDDecodeUtil.myArraycopy(pa, moneyByte, 0, pa.length);
            BCDDecodeUtil.myArraycopy(valueNoByte, moneyByte, index, valueNoByte.length);
            byte[] bb = getWuByte(moneyByte, paramsMap);
            Log.d("aaa","last cmd:"+BCDDecodeUtil.bytesToHexString(bb));
            return bb;
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * 格式化充值报文
     * @param request
     * @return
     */
    public static String getRechargeSdjhHexString(RechargeSdjhRequest request) {
        // The gas amount must be a plain integer string: "1.5" throws NumberFormatException here.
        // For "15" this gives 1500, which is 0x5DC, then padded to 8 hex digits.
        int i = Integer.parseInt(request.getRechargeGas()) *100;
        String hexStr = BCDDecodeUtil.intToHexString(i);
        return BCDDecodeUtil.addZeroForNum(hexStr,8);
    }

    /**
     * 控制燃气阀
     * @param str
     * @return
     */
    public static byte[] sdjhValveControl(String str) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("dataOrder", "A022");
        paramsMap.put("sendOrAccept", "4");
        paramsMap.put("meterCode", "");
        try {
            // The string is expected to be hex, such as the one-byte code from
            // getsdjhValveControlHexString. It becomes the data area of an A022 frame with flag 4.
            byte[] pa =BCDDecodeUtil.hexStringToBytes(str);
            Log.d("aaa","last cmd:"+BCDDecodeUtil.bytesToHexString(pa));
            return getWuByte(pa, paramsMap);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 阀门控制数据（十六进制）
     * */
    public static String getsdjhValveControlHexString(ValveControlRequest request) {
        byte [] bytes = null;
        try {
            // The array is created before the switch, so an unlisted type leaves 0x00. A null type
            // throws inside the switch and is caught; in both cases the string for a single zero
            // byte is returned.
            bytes = new byte[1];

            VALVE_TYPE valve_type = request.getValve_type();
            switch (valve_type){
                case VALVE_OPEN_QZ:
                    bytes[0] = (byte) 0xaa;
                    break;
                case VALVE_CLOSE_QZ:
                    bytes[0] = 0x55;
                    break;
                case VALVE_EXIT:
                    bytes[0] = (byte) 0x99;
                    break;
                case VALVE_OPEN:
                    bytes[0] = (byte) 0x77;
                    break;
                case VALVE_CLOSE:
                    bytes[0] = (byte) 0x88;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return BCDDecodeUtil.bytesToHexString(bytes);
    }

    public static byte[] readSdjhReadNum() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Builds a bare 23-byte frame with command A024 and flag 1; only the command code differs
        // from readSdjhReadMonthData below.
        paramsMap.put("dataOrder", "A024");
        paramsMap.put("sendOrAccept", "1");
        paramsMap.put("meterCode", "");
        byte[] pa = null;
        try {
            pa = getWuByte(null, paramsMap);
            System.out.println(BCDDecodeUtil.bytesToHexString(pa));
            Log.d("读用户号发送", BCDDecodeUtil.bytesToHexString(pa));
        } catch (Exception e) {
            e.getMessage();
        }
        return pa;
    }

    /**
     * 发送读月抄表数据
     * @return
     */
    public static byte[] readSdjhReadMonthData() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Identical envelope to readSdjhReadNum apart from command A025, with no data area.
        paramsMap.put("dataOrder", "A025");
        paramsMap.put("sendOrAccept", "1");
        paramsMap.put("meterCode", "");
        byte[] pa = null;
        try {
            pa = getWuByte(null, paramsMap);
            System.out.println(BCDDecodeUtil.bytesToHexString(pa));
            Log.d("读用户号发送", BCDDecodeUtil.bytesToHexString(pa));
        } catch (Exception e) {
            e.getMessage();
        }
        return pa;
    }

}
