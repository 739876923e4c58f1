/*
 * Builds byte frames for meter commands. Each public static method reads fields from its request
 * object and builds a frame only when bidCategory is "wuxi_ultrasonic_protocol". In every method
 * except paramSet, the frame opens with the same nine bytes: 0xFF, three bytes from the scaled
 * point number, a code byte, then four bytes from getbcdByteBy4Num on the meter code, followed by
 * command-specific bytes. The array is passed through EncodeUtils.encodeByte, and the encoded
 * result is written to Logcat and recorded as a CSVbean through CSVimprot.write2 before it is
 * returned. For any other category no frame is built and the result is null, and any Exception
 * raised while building, encoding or recording also yields null; the methods share no state and
 * need no call order.
 */
package com.lansavio.protocolparser.HrProtocol;

import android.util.Log;

import com.lansavio.protocolparser.HrProtocol.DataModel.CSVbean;
import com.lansavio.protocolparser.HrProtocol.DataModel.CSVimprot;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.EventLogRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.FrozenReadRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.ParamFlowRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.ParamRtcReadRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.ParamSetRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.ParamSetZxRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.PointNetIdSetRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.PointReadRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.RtcSetRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.UnloadMeterValveRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.ValveControlRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.VALVE_TYPE;
import com.lansavio.protocolparser.HrProtocol.Utils.BCDDecodeUtil;
import com.lansavio.protocolparser.HrProtocol.Utils.DateUtil;
import com.lansavio.protocolparser.HrProtocol.Utils.EncodeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HrProtocol {


    /**
     * 点抄命令
     */
    public static byte[] pointRead(PointReadRequest request, String bidCategory) {
        // A new CSVbean is made on every call and carries only this call's log entry, so nothing
        // is kept between calls.
        CSVbean csvBean = new CSVbean();
        byte[] buff = null;
        try {
            // Only the ultrasonic case fills buff. "wuxi_rf_protocol", an unknown category, or a
            // null bidCategory all end with a null return; a null category makes the String switch
            // throw NullPointerException, which the catch handles.
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    // The request is not null-checked here; a NullPointerException from its
                    // getters is caught below and the method returns null.
                    String meterCode = request.getMeterCode();//水表编号
                    String point = request.getPoint();   //管理点号
                    // Bytes 0 and 4 are fixed at 0xFF and 0x11. Slots 1 to 3 and 5 to 8 start as
                    // zero placeholders that are overwritten below, so the length of nine matches
                    // the highest index written.
                    buff = new byte[]{(byte) 0xFF, 0x00, 0x00, 0x00, 0x11, 0x00, 0x00, 0x00, 0x00};
                    // The point string is scaled by 1000 and rounded to an int, so "1.5" becomes
                    // 1500 before it goes through the hex-string helpers. Exactly three bytes are
                    // read from the result. A shorter array throws ArrayIndexOutOfBounds, which is
                    // caught, and the method returns null.
                    byte[] bytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.intToHexString((int) Math.round(Double.parseDouble(point) * 1000)));
                    buff[1] = bytes[0];//管理点号
                    buff[2] = bytes[1];
                    buff[3] = bytes[2];
                    // Only the first four bytes of getbcdByteBy4Num's result are copied; a shorter
                    // result throws inside the try and the method returns null.
                    byte[] bcdByteBy4Num = BCDDecodeUtil.getbcdByteBy4Num(meterCode);
                    buff[5] = bcdByteBy4Num[0];
                    buff[6] = bcdByteBy4Num[1];
                    buff[7] = bcdByteBy4Num[2];
                    buff[8] = bcdByteBy4Num[3];//水表编号
                    // The result of encodeByte replaces buff, so the log line, the CSV record and
                    // the return value all carry the encoded frame rather than the raw nine bytes.
                    buff = EncodeUtils.encodeByte(buff);
                    break;
            }
            // Logging and CSV recording sit inside the try after encoding, so a failure in
            // CSVimprot.write2 discards an otherwise finished frame and the caller receives null.
            Log.d("点抄发送", BCDDecodeUtil.bytesToHexString(buff));
            csvBean.setType("点抄发送");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(buff));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting buff is needed because an exception thrown after buff was assigned, for
            // example during encoding or CSV writing, would otherwise let the method return that
            // array despite the failure.
            buff = null;
        }
        return buff;
    }

    /**
     * 阀控
     */
    public static byte[] valveControl(ValveControlRequest request, String bidCategory) {
        CSVbean csvBean = new CSVbean();
        byte[] buff = null;
        try {
            // The length of 0x0A gives ten bytes: the common nine-byte prefix with code byte 0x0F,
            // then one valve command byte at index 9.
            int appDataLen = 0x0A;
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    String meterCode = request.getMeterCode();//水表编号
                    String point = request.getPoint();   //管理点号
                    VALVE_TYPE valve_type = request.getValve_type(); //查询、开阀或关阀
                    int valveType = 0;
                    // Only VALVE_QUERY, VALVE_OPEN and VALVE_CLOSE set valveType, to 0xC0, 0xC3
                    // and 0xC2; any other constant leaves it 0. A null valve_type makes the enum
                    // switch throw NullPointerException, which the catch turns into a null return.
                    switch (valve_type) {
                        case VALVE_QUERY:
                            valveType = 0xC0;//查询
                            break;
                        case VALVE_OPEN:
                            valveType = 0xC3;//开阀
                            break;
                        case VALVE_CLOSE:
                            valveType = 0xC2; //关阀
                            break;
                    }
                    buff = new byte[appDataLen];
                    buff[0] = (byte) 0xFF;
                    // The point uses the same times-1000 rounding as pointRead, so "2" becomes
                    // 2000 before hex conversion, and only the first three resulting bytes are
                    // used.
                    byte[] bytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.intToHexString((int) Math.round(Double.parseDouble(point) * 1000)));
                    buff[1] = bytes[0];
                    buff[2] = bytes[1];
                    buff[3] = bytes[2];
                    buff[4] = 0x0F;
                    byte[] bcdByteBy4Num = BCDDecodeUtil.getbcdByteBy4Num(meterCode);
                    buff[5] = bcdByteBy4Num[0];
                    buff[6] = bcdByteBy4Num[1];
                    buff[7] = bcdByteBy4Num[2];
                    buff[8] = bcdByteBy4Num[3];//水表编号
                    // Narrowing to byte keeps the bit pattern, so 0xC0 to 0xC3, being above
                    // Byte.MAX_VALUE, are stored as negative byte values.
                    buff[9] = (byte) valveType;
                    buff = EncodeUtils.encodeByte(buff);
                    break;
            }
            Log.d("阀控发送", BCDDecodeUtil.bytesToHexString(buff));
            csvBean.setType("阀控发送");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(buff));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            e.printStackTrace();
            buff = null;
        }
        return buff;
    }

    /**
     * 集中器更改水表管理点号和网络号
     */
    public static byte[] paramSet(PointNetIdSetRequest request, String bidCategory) {
        CSVbean csvBean = new CSVbean();
        byte[] buff = null;
        try {
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    String meterCode = request.getMeterCode();
                    String newPoint = request.getNewPoint();
                    String newNetId = request.getNewNetId();

                    BCDDecodeUtil.hexStringToBytes(meterCode);
                    // The new point number uses the same times-1000 rounding as the other
                    // builders, but it lands at indices 9 to 11 rather than 1 to 3.
                    byte[] point = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.intToHexString((int) Math.round(Double.parseDouble(newPoint) * 1000)));
                    // newNetId goes through addZeroForNum with width 4 before hex conversion.
                    // Indices 12 and 13 take the first two resulting bytes, so a result shorter
                    // than two bytes throws and the method returns null.
                    byte[] netId = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.addZeroForNum(newNetId, 4));
                    // The size 5 + 10 + 4 splits into a five-byte header (indices 0 to 4), ten
                    // data bytes (0xFF, three zeros, three point bytes, two net-id bytes, 0x01)
                    // and four meter-code bytes, giving indices 0 to 18.
                    buff = new byte[5 + 10 + 4];
                    buff[0] = (byte) 0xFF;
                    //开始数据区
                    buff[1] = (byte) 0;
                    // Unlike the other builders, the header's three point slots stay zero and its
                    // code byte is 0x08; this frame carries the meter code and the new values but
                    // not a current point number.
                    buff[2] = (byte) 0;
                    buff[3] = (byte) 0;
                    buff[4] = (byte) 0x08;

                    buff[5] = (byte) 0xFF;
                    buff[6] = (byte) 0x00;
                    buff[7] = (byte) 0x00;
                    buff[8] = (byte) 0x00;

                    buff[9] = point[0];
                    buff[10] = point[1];
                    buff[11] = point[2];

                    buff[12] = netId[0];
                    buff[13] = netId[1];

                    buff[14] = (byte) 0x01;
                    // Here the meter code goes last, at indices 15 to 18 after the 0x01 byte,
                    // instead of at 5 to 8.
                    byte[] bcdByteBy4Num = BCDDecodeUtil.getbcdByteBy4Num(meterCode);
                    buff[15] = bcdByteBy4Num[0];
                    buff[16] = bcdByteBy4Num[1];
                    buff[17] = bcdByteBy4Num[2];
                    buff[18] = bcdByteBy4Num[3];//水表编号 END
                    buff = EncodeUtils.encodeByte(buff);
                    break;
            }
            Log.d("参数设置发送", BCDDecodeUtil.bytesToHexString(buff));
            csvBean.setType("参数设置发送");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(buff));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            e.printStackTrace();
            buff = null;
        }
        return buff;
    }

    /**
     * 读参数表当前表开和关时间和冻结参数以及RTC数据
     */
    public static byte[] meterParamRead(ParamRtcReadRequest request, String bidCategory) {
        CSVbean csvBean = new CSVbean();
        byte[] appdata = null;
        try {
            // Eleven bytes: the common nine-byte prefix with code byte 0x11, then the fixed pair
            // 0xFF, 0xA0 at indices 9 and 10. This request carries no further payload.
            int lenth = 11;
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    String meterCode = request.getMeterCode();//水表编号
                    String point = request.getPoint();   //管理点号
                    appdata = new byte[lenth];
                    appdata[0] = (byte) 0xFF;
                    byte[] bytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.intToHexString((int) Math.round(Double.parseDouble(point) * 1000)));
                    appdata[1] = bytes[0];//管理点号
                    appdata[2] = bytes[1];
                    appdata[3] = bytes[2];
                    appdata[4] = 0x11;
                    byte[] bcdByteBy4Num = BCDDecodeUtil.getbcdByteBy4Num(meterCode);
                    appdata[5] = bcdByteBy4Num[0];
                    appdata[6] = bcdByteBy4Num[1];
                    appdata[7] = bcdByteBy4Num[2];
                    appdata[8] = bcdByteBy4Num[3];//水表编号
                    appdata[9] = (byte) 0xFF;
                    appdata[10] = (byte) 0xA0;
                    appdata = EncodeUtils.encodeByte(appdata);
                    break;
            }
            Log.d("读当前表开和关时间和冻结参数以及RTC数据", BCDDecodeUtil.bytesToHexString(appdata));
            csvBean.setType("读表参数以及RTC数据发送");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(appdata));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            e.printStackTrace();
            appdata = null;
        }
        return appdata;

    }

    /**
     * 设置表具时钟
     */
    public static byte[] meterRtcSet(RtcSetRequest request, String bidCategory) {
        CSVbean csvBean = new CSVbean();
        byte[] buff = null;
        try {
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    String meterCode = request.getMeterCode();//水表编号
                    String point = request.getPoint();   //管理点号
                    String meterClock = request.getMeterClock(); //年月日时分

                    // Seventeen bytes: the nine-byte prefix with code 0x11, the pair 0xFF, 0xA2 at
                    // indices 9 and 10, then six clock bytes at indices 11 to 16.
                    buff = new byte[17];
                    buff[0] = (byte) 0xFF;
                    byte[] bytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.intToHexString((int) Math.round(Double.parseDouble(point) * 1000)));
                    buff[1] = bytes[0];//管理点号
                    buff[2] = bytes[1];
                    buff[3] = bytes[2];
                    buff[4] = (byte) 0x11;

                    byte[] bcdByteBy4Num = BCDDecodeUtil.getbcdByteBy4Num(meterCode);
                    buff[5] = bcdByteBy4Num[0];
                    buff[6] = bcdByteBy4Num[1];
                    buff[7] = bcdByteBy4Num[2];
                    buff[8] = bcdByteBy4Num[3];//水表编号
                    buff[9] = (byte) 0xFF;
                    buff[10] = (byte) 0xA2;

                    // meterClock must match "yyyy-MM-dd hh:mm aa" with English AM/PM markers.
                    // Because hh is the 12-hour field, "12:30 AM" parses as 00:30 and "01:05 PM"
                    // as 13:05. Input that does not fit the pattern makes parse throw
                    // ParseException, and the method returns null.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.ENGLISH);
                    Date date = formatter.parse(meterClock);
                    // The output pattern uses 24-hour HH and adds a seconds field. The input has
                    // no seconds, so the last two digits are "00", and the string is 12 digits
                    // long. Both formatters use the default time zone, so the parsed hour is
                    // written back unchanged.
                    SimpleDateFormat timeFormatter = new SimpleDateFormat("yyMMddHHmmss");
                    String time = timeFormatter.format(date);
                    byte[] finalTimeBytes = BCDDecodeUtil.hexStringToBytes(time);
                    // The copy starts at index 11 and relies on the clock bytes fitting in indices
                    // 11 to 16. A result longer than six bytes makes arraycopy throw, giving null;
                    // a shorter one leaves the trailing bytes at zero.
                    System.arraycopy(finalTimeBytes, 0, buff, 11, finalTimeBytes.length);
                    buff = EncodeUtils.encodeByte(buff);
                    break;

            }
            Log.d("111", BCDDecodeUtil.bytesToHexString(buff));
            csvBean.setType("设置表具时钟发送");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(buff));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            e.printStackTrace();
            buff = null;
        }
        return buff;

    }

    /**
     * 设置表具开关时间和冻结参数
     */
    public static byte[] meterParamSet(ParamSetRequest request, String bidCategory) {
        CSVbean csvBean = new CSVbean();
        byte[] buff = null;
        try {
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    String openCloseType = request.getOpenCloseType();  //开关类型   "-1"填FF FF, "1"填00 00, 其余按开关表时间
                    String frozenType = request.getFrozenType();       //冻结类型   "-1"填FF FF, "1"填00 00, 其余按冻结日和小时
                    String meterCode = request.getMeterCode();   //水表编号
                    String point = request.getPoint();   //管理点号

                    // Fifteen bytes: the nine-byte prefix with code 0x11, the pair 0xFF, 0xA1, a
                    // two-byte open/close time field at indices 11 and 12, and a two-byte freeze
                    // field at 13 and 14.
                    buff = new byte[15];
                    buff[0] = (byte) 0xFF;
                    byte[] bytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.intToHexString((int) Math.round(Double.parseDouble(point) * 1000)));
                    buff[1] = bytes[0];//管理点号
                    buff[2] = bytes[1];
                    buff[3] = bytes[2];
                    buff[4] = (byte) 0x11;
                    byte[] bcdByteBy4Num = BCDDecodeUtil.getbcdByteBy4Num(meterCode);
                    buff[5] = bcdByteBy4Num[0];
                    buff[6] = bcdByteBy4Num[1];
                    buff[7] = bcdByteBy4Num[2];
                    buff[8] = bcdByteBy4Num[3];//水表编号
                    buff[9] = (byte) 0xFF;
                    buff[10] = ((byte) 0xA1);
                    // openCloseType is compared as a string. "-1" gives 0xFF 0xFF, "1" gives 0x00
                    // 0x00, and anything else, null included, falls through to reading openTime
                    // and closeTime.
                    if ("-1".equals(openCloseType)) {
                        buff[11] = (byte) 0xFF;
                        buff[12] = (byte) 0xFF;
                    } else if ("1".equals(openCloseType)) {
                        buff[11] = (byte) 0x00;
                        buff[12] = (byte) 0x00;
                    } else {
                        String openTime = request.getOpenTime();  //开表时间 补足2位
                        String closeTime = request.getCloseTime();  //关表时间 补足2位
                        // openTime and closeTime are each passed through addZeroForNum with width
                        // 2 and joined, open first, before hex conversion. The first two resulting
                        // bytes fill indices 11 and 12; fewer than two bytes throws and the method
                        // returns null.
                        byte[] timeArea = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.addZeroForNum(openTime, 2) +
                                BCDDecodeUtil.addZeroForNum(closeTime, 2));
                        buff[11] = timeArea[0];
                        buff[12] = timeArea[1];
                    }
                    // frozenType follows the same three-way rule for indices 13 and 14, with
                    // frozenDay placed before frozenHour in the joined string.
                    if ("-1".equals(frozenType)) {
                        buff[13] = (byte) 0xFF;
                        buff[14] = (byte) 0xFF;
                    } else if ("1".equals(frozenType)) {
                        buff[13] = (byte) 0x00;
                        buff[14] = (byte) 0x00;
                    } else {
                        String frozenDay = request.getFrozenDay();    //冻结日 补足2位
                        String frozenHour = request.getFrozenHour();  //冻结小时 补足2位
                        byte[] frozenArea = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.addZeroForNum(frozenDay, 2) +
                                BCDDecodeUtil.addZeroForNum(frozenHour, 2));
                        buff[13] = frozenArea[0];
                        buff[14] = frozenArea[1];
                    }
                    buff = EncodeUtils.encodeByte(buff);
                    break;
            }
            Log.d("设置通信时段冻结参数", BCDDecodeUtil.bytesToHexString(buff));
            csvBean.setType("设置通信时段冻结参数发送");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(buff));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            e.printStackTrace();
            buff = null;
        }
        return buff;
    }

    /**
     * 抄冻结
     */
    public static byte[] frozenRead(FrozenReadRequest request, String bidCategory) {
        CSVbean csvBean = new CSVbean();
        byte[] buff = null;
        try {
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    String meterCode = request.getMeterCode();    //水表编号
                    String point = request.getPoint();   //管理点号
                    String frozenTime = request.getFrozenTime(); //查询冻结点的时间    年-月
                    // Thirteen bytes: the nine-byte prefix with code 0x11, the pair 0xFF, 0xA3,
                    // and two bytes at indices 11 and 12 that select the month to read.
                    buff = new byte[13];
                    buff[0] = (byte) 0xFF;
                    byte[] bytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.intToHexString((int) Math.round(Double.parseDouble(point) * 1000)));
                    buff[1] = bytes[0];//管理点号
                    buff[2] = bytes[1];
                    buff[3] = bytes[2];
                    buff[4] = 0x11;
                    byte[] bcdByteBy4Num = BCDDecodeUtil.getbcdByteBy4Num(meterCode);
                    buff[5] = bcdByteBy4Num[0];
                    buff[6] = bcdByteBy4Num[1];
                    buff[7] = bcdByteBy4Num[2];
                    buff[8] = bcdByteBy4Num[3];//水表编号
                    buff[9] = (byte) 0xFF;
                    buff[10] = (byte) 0xA3;
                    // frozenTime must be in "yyyy-MM" form. DateUtil parses it and reformats it as
                    // "yyMM", dropping the century, and the first two bytes of the hex-converted
                    // four-character string fill indices 11 and 12.
                    String frozenTimeBCD = DateUtil.formatGetDay(DateUtil.strFormatToDate(frozenTime, "yyyy-MM"), "yyMM");
                    byte[] mm = BCDDecodeUtil.hexStringToBytes(frozenTimeBCD);
                    buff[11] = mm[0];
                    buff[12] = mm[1];
                    buff = EncodeUtils.encodeByte(buff);
                    break;
            }
            Log.d("抄冻结发送", BCDDecodeUtil.bytesToHexString(buff));
            csvBean.setType("抄冻结发送");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(buff));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            e.printStackTrace();
            buff = null;
        }
        return buff;
    }

    /**
     * 事件记录
     */
    public static byte[] eventLog(EventLogRequest pr, String bidCategory) {

        // The null check runs before the try, so a null request returns null without a log line or
        // a CSV record. The builders above have no such check and reach null through their catch
        // instead.
        if (pr == null) {
            return null;
        }
        CSVbean csvBean = new CSVbean();
        byte[] temp = null;
        byte[] sendDatas = null;
        try {
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    // Fifteen bytes: the nine-byte prefix with code byte 0x17, five bytes at
                    // indices 9 to 13, and a checksum at index 14.
                    sendDatas = new byte[15];
                    //点号
                    sendDatas[0] = (byte) 0xFF;
                    temp = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString((int) Math.round(Double.parseDouble(pr.getPoint()) * 1000)));
                    sendDatas[1] = temp[0];
                    sendDatas[2] = temp[1];
                    sendDatas[3] = temp[2];
                    //控制码
                    sendDatas[4] = 0x17;
                    //编号
                    byte[] meterCodeBcd = BCDDecodeUtil.getbcdByteBy4Num(pr.getMeterCode());
                    sendDatas[5] = meterCodeBcd[0];
                    sendDatas[6] = meterCodeBcd[1];
                    sendDatas[7] = meterCodeBcd[2];
                    sendDatas[8] = meterCodeBcd[3];
                    // 0x05 equals the number of frame bytes from index 9 up to the checksum
                    // (indices 9 to 13). The other 0x17 builders keep the same match with 4, 9 and
                    // 11, so adding a field means changing this byte, the array size and the
                    // checksum input together.
                    sendDatas[9] = 0x05;
                    sendDatas[10] = 0x1B;
                    sendDatas[11] = 0x09;
                    sendDatas[12] = 0x00;
                    sendDatas[13] = 0x00;
                    // The checksum covers only indices 9 to 13, not the point, code or meter-code
                    // bytes, and it is computed before encodeByte, so it describes the raw bytes.
                    // Every input here is a constant, so its value does not change between calls.
                    sendDatas[14] = BCDDecodeUtil.getSumByte(new byte[]{sendDatas[9], sendDatas[10],
                            sendDatas[11], sendDatas[12], sendDatas[13]});
                    sendDatas = EncodeUtils.encodeByte(sendDatas);
                    break;
            }
            Log.d("HrProtocol", BCDDecodeUtil.bytesToHexString(sendDatas));
            csvBean.setType("事件记录");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(sendDatas));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            e.printStackTrace();
            sendDatas = null;
        }
        return sendDatas;
    }

    /**
     * 设置卸表阀状态
     */
    public static byte[] uploadMeterValve(UnloadMeterValveRequest pr, String bidCategory) {

        // Same early null return as eventLog: a null request produces no log line and no CSV
        // record.
        if (pr == null) {
            return null;
        }
        CSVbean csvBean = new CSVbean();
        byte[] temp = null;
        byte[] sendDatas = null;
        try {
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    // Fourteen bytes: the prefix with code 0x17, four bytes at indices 9 to 12
                    // whose count matches the 0x04 at index 9, and a checksum at index 13.
                    sendDatas = new byte[14];
                    //点号
                    sendDatas[0] = (byte) 0xFF;
                    temp = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString((int) Math.round(Double.parseDouble(pr.getPoint()) * 1000)));
                    sendDatas[1] = temp[0];
                    sendDatas[2] = temp[1];
                    sendDatas[3] = temp[2];
                    //控制码
                    sendDatas[4] = 0x17;
                    //编号
                    byte[] meterCodeBcd = BCDDecodeUtil.getbcdByteBy4Num(pr.getMeterCode());
                    sendDatas[5] = meterCodeBcd[0];
                    sendDatas[6] = meterCodeBcd[1];
                    sendDatas[7] = meterCodeBcd[2];
                    sendDatas[8] = meterCodeBcd[3];
                    sendDatas[9] = 0x04;
                    sendDatas[10] = 0x1B;
                    sendDatas[11] = 0x0A;
                    // isValve() true writes 0x01 and false writes 0x00; apart from the point and
                    // meter code, this is the only byte that varies between calls.
                    sendDatas[12] = (byte) (pr.isValve() ? 0x01 : 0x00);
                    // The checksum input lists indices 9 to 12 and then a literal 0x00 in place of
                    // index 13, which is still 0 at this point because the array was just
                    // allocated.
                    sendDatas[13] = BCDDecodeUtil.getSumByte(new byte[]{sendDatas[9],
                            sendDatas[10], sendDatas[11], sendDatas[12], 0x00});
                    sendDatas = EncodeUtils.encodeByte(sendDatas);
                    break;
            }
            Log.d("HrProtocol", BCDDecodeUtil.bytesToHexString(sendDatas));
            csvBean.setType("设置卸表是否关阀");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(sendDatas));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            e.printStackTrace();
            sendDatas = null;
        }
        return sendDatas;
    }

    /**
     * 设置装卸表参数
     */
    public static byte[] paramSetZxMeter(ParamSetZxRequest pr, String bidCategory) {
        // A null request returns null at once, before any logging, as in eventLog.
        if (pr == null) {
            return null;
        }
        CSVbean csvBean = new CSVbean();
        byte[] temp = null;
        byte[] sendDatas = null;
        try {
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表
                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    // Nineteen bytes: the prefix with code 0x17; 0x09 at index 9, counting indices
                    // 9 to 17; then 0x1B and 0x0C; then four parameter fields (one byte, two
                    // bytes, one byte, two bytes) at indices 12 to 17; and a checksum at index 18.
                    sendDatas = new byte[19];
                    //点号
                    sendDatas[0] = (byte) 0xFF;
                    temp = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString((int) Math.round(Double.parseDouble(pr.getPoint()) * 1000)));
                    sendDatas[1] = temp[0];
                    sendDatas[2] = temp[1];
                    sendDatas[3] = temp[2];
                    //控制码
                    sendDatas[4] = 0x17;
                    //编号
                    byte[] meterCodeBcd = BCDDecodeUtil.getbcdByteBy4Num(pr.getMeterCode());
                    sendDatas[5] = meterCodeBcd[0];
                    sendDatas[6] = meterCodeBcd[1];
                    sendDatas[7] = meterCodeBcd[2];
                    sendDatas[8] = meterCodeBcd[3];
                    sendDatas[9] = 0x09;
                    sendDatas[10] = 0x1B;
                    sendDatas[11] = 0x0C;
                    //装表最大值
                    byte[] zbMaxBytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString(Integer.valueOf(pr.getZbMaxValue())));
                    // getZbMaxValue is parsed with Integer.valueOf, so a non-integer string throws
                    // NumberFormatException and the method returns null. Only the first byte of
                    // the converted value is kept, at index 12.
                    sendDatas[12] = zbMaxBytes[0];
                    //装表角度测量时间
                    byte[] air2trqBytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString((Integer.valueOf(pr.getAir2trqTime()) / 2)));
                    // The air2trq time is halved with integer division, so 121 becomes 60. A
                    // one-byte result goes to index 14 with index 13 set to 0x00; otherwise only
                    // the first two bytes are used.
                    if (air2trqBytes != null && air2trqBytes.length < 2) {
                        sendDatas[13] = 0x00;
                        sendDatas[14] = air2trqBytes[0];
                    } else {
                        sendDatas[13] = air2trqBytes[0];
                        sendDatas[14] = air2trqBytes[1];
                    }
                    //卸表最大值
                    byte[] xbMaxBytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString(Integer.valueOf(pr.getXbMaxValue())));
                    // xbMaxValue follows the same parse-and-first-byte rule as zbMaxValue, at
                    // index 15.
                    sendDatas[15] = xbMaxBytes[0];
                    //卸表角度测量时间
                    byte[] trq2airBytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString((Integer.valueOf(pr.getTrq2airTime()) / 2)));
                    // trq2airTime is halved and placed at indices 16 and 17 with the same
                    // short-result handling as air2trqTime.
                    if (trq2airBytes != null && trq2airBytes.length < 2) {
                        sendDatas[16] = 0x00;
                        sendDatas[17] = trq2airBytes[0];
                    } else {
                        sendDatas[16] = trq2airBytes[0];
                        sendDatas[17] = trq2airBytes[1];
                    }
                    // The checksum spans indices 9 to 17, nine bytes, matching the 0x09 at index
                    // 9. A new field must be added to this list, to the array size and to that
                    // count.
                    sendDatas[18] = BCDDecodeUtil.getSumByte(new byte[]{sendDatas[9],
                            sendDatas[10], sendDatas[11], sendDatas[12], sendDatas[13], sendDatas[14],
                            sendDatas[15], sendDatas[16], sendDatas[17]});
                    sendDatas = EncodeUtils.encodeByte(sendDatas);
                    break;
            }
            Log.d("HrProtocol", BCDDecodeUtil.bytesToHexString(sendDatas));
            csvBean.setType("设置装卸表参数");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(sendDatas));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            // The catch logs the exception and returns null, never a partly built frame.
            Log.d("HrProtocol", String.valueOf(e));
            sendDatas = null;
        }
        return sendDatas;
    }
    /**
     * 流量参数设置
     */
    public static byte[] paramSetXg(ParamFlowRequest pr, String bidCategory) {
        if (pr == null) {
            return null;
        }
        CSVbean csvBean = new CSVbean();
        byte[] temp = null;
        byte[] sendDatas = null;
        try {
            switch (bidCategory) {
                case "wuxi_rf_protocol"://无锡RF表

                    break;
                case "wuxi_ultrasonic_protocol"://无锡超声波表
                    // Twenty-one bytes: the prefix with code 0x17; 0x0B at index 9, counting
                    // indices 9 to 19; then 0x1B and 0x0D; then four two-byte fields at indices 12
                    // to 19; and a checksum at index 20.
                    sendDatas = new byte[21];
                    //点号
                    sendDatas[0] = (byte) 0xFF;
                    temp = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString((int) Math.round(Double.parseDouble(pr.getPoint()) * 1000)));
                    sendDatas[1] = temp[0];
                    sendDatas[2] = temp[1];
                    sendDatas[3] = temp[2];
                    //控制码
                    sendDatas[4] = 0x17;
                    //编号
                    byte[] meterCodeBcd = BCDDecodeUtil.getbcdByteBy4Num(pr.getMeterCode());
                    sendDatas[5] = meterCodeBcd[0];
                    sendDatas[6] = meterCodeBcd[1];
                    sendDatas[7] = meterCodeBcd[2];
                    sendDatas[8] = meterCodeBcd[3];
                    sendDatas[9] = 0x0B;
                    sendDatas[10] = 0x1B;
                    sendDatas[11] = 0x0D;
                    //小流量预警
                    byte[] xllyzBytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString(Math.round(Float.valueOf(pr.getXllyz()) * 100)));
                    // getXllyz is parsed as a float, scaled by 100 and rounded to an int, so
                    // "0.25" becomes 25. A one-byte result goes to index 13 with index 12 set to
                    // 0x00; otherwise the first two bytes fill 12 and 13.
                    if (xllyzBytes != null && xllyzBytes.length < 2) {
                        sendDatas[12] = 0x00;
                        sendDatas[13] = xllyzBytes[0];
                    } else {
                        sendDatas[12] = xllyzBytes[0];
                        sendDatas[13] = xllyzBytes[1];
                    }
                    //小流量预警时间
                    byte[] xllSecondBytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString((Integer.valueOf(pr.getXllSecond()) / 2)));
                    // getXllSecond is halved with integer division before conversion, so 31
                    // becomes 15, and it fills indices 14 and 15 under the same one-byte rule.
                    if (xllSecondBytes != null && xllSecondBytes.length < 2) {
                        sendDatas[14] = 0x00;
                        sendDatas[15] = xllSecondBytes[0];
                    } else {
                        sendDatas[14] = xllSecondBytes[0];
                        sendDatas[15] = xllSecondBytes[1];
                    }
                    //过流量预警
                    byte[] dllyzBytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString(Math.round(Float.valueOf(pr.getDllyz()) * 10)));
                    // getDllyz is scaled by 10, not 100, so "3.5" becomes 35, and it fills indices
                    // 16 and 17 under the same one-byte rule.
                    if (dllyzBytes.length < 2) {
                        sendDatas[16] = 0x00;
                        sendDatas[17] = dllyzBytes[0];
                    } else {
                        sendDatas[16] = dllyzBytes[0];
                        sendDatas[17] = dllyzBytes[1];
                    }
                    //过流量预警时间
                    byte[] dllSecondBytes = BCDDecodeUtil.hexStringToBytes(BCDDecodeUtil.
                            intToHexString(Integer.valueOf(pr.getDllSeond()) / 2));
                    // getDllSeond is halved like getXllSecond and fills indices 18 and 19.
                    if (dllSecondBytes.length < 2) {
                        sendDatas[18] = 0x00;
                        sendDatas[19] = dllSecondBytes[0];
                    } else {
                        sendDatas[18] = dllSecondBytes[0];
                        sendDatas[19] = dllSecondBytes[1];
                    }
                    // The checksum spans indices 9 to 19, eleven bytes, matching the 0x0B at index
                    // 9.
                    sendDatas[20] = BCDDecodeUtil.getSumByte(new byte[]{sendDatas[9],
                            sendDatas[10], sendDatas[11], sendDatas[12], sendDatas[13], sendDatas[14],
                            sendDatas[15], sendDatas[16], sendDatas[17], sendDatas[18], sendDatas[19]});
                    sendDatas = EncodeUtils.encodeByte(sendDatas);
                    break;
            }
            Log.d("HrProtocol", BCDDecodeUtil.bytesToHexString(sendDatas));
            csvBean.setType("设置小流量过流量参数");
            csvBean.setCode(BCDDecodeUtil.bytesToHexString(sendDatas));
            CSVimprot.write2(csvBean);
        } catch (Exception e) {
            // As in paramSetZxMeter, a failure such as NumberFormatException from the Integer or
            // Float parsing is logged in its string form and the frame is dropped.
            Log.d("HrProtocol", String.valueOf(e));
            sendDatas = null;
        }
        return sendDatas;
    }
}
