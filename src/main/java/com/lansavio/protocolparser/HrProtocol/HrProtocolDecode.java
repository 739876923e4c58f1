/*
 * Decodes raw meter reply frames into typed response objects, with one static method for each kind
 * of reply, and each method picks its layout from the protocol string. Only the
 * "wuxi_ultrasonic_protocol" branch reads any bytes; "wuxi_rf_protocol" and any other name get
 * back a new, unfilled response. The point-read, RTC and frozen decoders skip a four-byte header
 * and decode a payload copied from offset 4, while the other decoders index the whole frame
 * directly. The first five public methods record the frame through CSVimprot and turn any
 * exception inside their try block into a null return; the last four log with android.util.Log and
 * let exceptions reach the caller.
 */
package com.lansavio.protocolparser.HrProtocol;

import android.util.Log;

import com.lansavio.protocolparser.HrProtocol.DataModel.CSVbean;
import com.lansavio.protocolparser.HrProtocol.DataModel.CSVimprot;
import com.lansavio.protocolparser.HrProtocol.DataModel.EventBean;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.EventLogResponse;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.FrozenReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.ParamRtcReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.ParamSetFlowResponse;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.ParamSetZxResponse;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.PointNetIdSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.PointReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.UnloadMeterResponse;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.ValveControlResp;
import com.lansavio.protocolparser.HrProtocol.Utils.BCDDecodeUtil;
import com.lansavio.protocolparser.HrProtocol.Utils.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields, so the decoders share no state and can be called in any
 * order or concurrently.
 */
public class HrProtocolDecode {

    /**
     * Builds a PointReadResp from a point-read frame; the ultrasonic layout needs at least 12
     * payload bytes, so at least 16 bytes in the frame, and any shorter frame ends in the null
     * return from the catch block.
     */
    public static PointReadResp pointReadDecode(byte[] bytes, String protocol) {
        // The CSV record is written before the try block, so an exception from this logging
        // reaches the caller instead of becoming a null result.
        CSVbean csVbean = new CSVbean();
        csVbean.setType("点钞解析");
        csVbean.setCode(BCDDecodeUtil.bytesToHexString(bytes));
        CSVimprot.write2(csVbean);
        PointReadResp pointReadResp = new PointReadResp();
        try {
            // Switching on a null protocol throws NullPointerException inside the try, which the
            // catch turns into a null return.
            switch (protocol) {
                case "wuxi_rf_protocol":
                    break;
                case "wuxi_ultrasonic_protocol":
                    // A frame shorter than four bytes gives a negative array size here, and a
                    // frame shorter than 16 bytes overruns at payload[11] further down; both end
                    // in the null return.
                    byte[] payload = new byte[bytes.length - 4];
                    System.arraycopy(bytes, 4, payload, 0, payload.length);

                    //小数点后两位
                    //data 解析
                    DecimalFormat df2 = new DecimalFormat("0.00");
                    // Each decoded value is also stored here under a short key beside the matching
                    // response setter; the map is local and is not part of the returned result.
                    Map<String, String> contentData = new HashMap<>(); //解析数据存储

                    // A 12-byte payload of all 0xff returns the response at once, with the gas
                    // field set to the abnormal-data marker.
                    if ("ffffffffffffffffffffffff".equalsIgnoreCase(BCDDecodeUtil.bytesToHexStringForNoSpace(payload))) {
                        pointReadResp.setGas("数据异常。");
                        contentData.put("gas", "数据异常。");
                        return pointReadResp;
                    }

                    //当前温度
                    byte[] byteTemp = new byte[]{payload[0], payload[1]};
                    String hexString = BCDDecodeUtil.bytesToHexString(byteTemp).replace(" ", "");
                    if ("ffff".equalsIgnoreCase(hexString)) {
                        pointReadResp.setTemperature("无效数据");
                        contentData.put("wd", "无效数据");
                    } else {
                        int tem = BCDDecodeUtil.hex2ten(hexString);
                        double wd = (tem * 0.1 - 55);
                        pointReadResp.setTemperature(df2.format(wd));
                        contentData.put("wd", "" + df2.format(wd));
                    }


                    //当前压力
                    byte[] byteResser = new byte[]{payload[2]};
                    String hexStringy = BCDDecodeUtil.bytesToHexStringForNoSpace(byteResser);
                    if ("ff".equalsIgnoreCase(hexStringy)) {
                        pointReadResp.setPressure("无效数据");
                        contentData.put("yali", "无效数据");
                    } else {
                        int yaliy = BCDDecodeUtil.hex2ten(hexStringy);
                        double yaliy2 = (yaliy * 0.1 + 90);
                        pointReadResp.setPressure(df2.format(yaliy2));
                        contentData.put("yali", "" + df2.format(yaliy2));
                    }

                    //最大绝对压力
                    byte[] byteMaxJueya3 = new byte[]{payload[3]};
                    String hexMaxJuey3 = BCDDecodeUtil.bytesToHexStringForNoSpace(byteMaxJueya3);
                    if ("ff".equalsIgnoreCase(hexMaxJuey3)) {
                        pointReadResp.setMaxAbsolutePressure("无效数据");
                        contentData.put("maxjueya", "无效数据");
                    } else {
                        int intMaxJueya = BCDDecodeUtil.hex2ten(hexMaxJuey3);
                        double Jueya = intMaxJueya * 0.1;
                        pointReadResp.setMaxAbsolutePressure(df2.format(Jueya));
                        contentData.put("maxjueya", "" + df2.format(Jueya));
                    }

                    //最小绝对压力
                    byte[] byteMaxJueya4 = new byte[]{payload[4]};
                    String hexMaxJuey4 = BCDDecodeUtil.bytesToHexStringForNoSpace(byteMaxJueya4);
                    if ("ff".equalsIgnoreCase(hexMaxJuey4)) {
                        pointReadResp.setMinAbsolutePressure("无效数据");
                        contentData.put("minjueya", "无效数据");
                    } else {
                        int inMinJueya = BCDDecodeUtil.hex2ten(hexMaxJuey4);
                        double Jueya2 = inMinJueya * 0.1;
                        pointReadResp.setMinAbsolutePressure(df2.format(Jueya2));
                        contentData.put("minjueya", "" + df2.format(Jueya2));
                    }

                    //电池电压
                    byte[] byteDianya = new byte[]{payload[5]};
                    String hexDianya = BCDDecodeUtil.bytesToHexStringForNoSpace(byteDianya);
                    //1.把16进制转换成二进制
                    String singleInfofrom2 = BCDDecodeUtil.hexString2binaryString(hexDianya);
                    //2.分别截取字符串前后各一半
                    Integer firstByte = Integer.valueOf(singleInfofrom2.substring(0, 4), 2);
                    // High nibble × 0.1 + 2.2: for byte 0x35 the high nibble is 3, giving 2.50.
                    Double Zhinenng = firstByte * 0.1 + 2.2;
                    contentData.put("zndcdy", "" + df2.format(Zhinenng));
                    pointReadResp.setIntBatteryVoltage(df2.format(Zhinenng));

                    Integer lastByte2 = Integer.valueOf(singleInfofrom2.substring(4), 2);
                    // Low nibble × 0.1 + 2.5: for byte 0x35 the low nibble is 5, giving 3.00.
                    Double Jiedian = lastByte2 * 0.1 + 2.5;
                    contentData.put("jldcdy", "" + df2.format(Jiedian));
                    pointReadResp.setMetBatteryVoltage(df2.format(Jiedian));


                    //当前流量、最大周期流量、累积流量
                    byte[] byteLiuliang = new byte[]{payload[6], payload[7], payload[8], payload[9], payload[10]};
                    String hexLiuliang = BCDDecodeUtil.bytesToHexStringForNoSpace(byteLiuliang);
                    //1.把16进制转换成二进制
                    String singleInfofLiuliang = BCDDecodeUtil.hexString2binaryString(hexLiuliang);

                    //2.分别截取字符串前后
                    Integer firstByteliuliang = Integer.valueOf(singleInfofLiuliang.substring(0, 10), 2);
                    // A 10-bit field tops out at 1023, so only the all-ones value is treated as
                    // invalid; a raw 250 is reported as 2.50.
                    if (firstByteliuliang > 1022) {
                        contentData.put("dqll", "无效数据");
                        pointReadResp.setCurrentFlow("无效数据");
                    } else {
                        Double Liuliang = firstByteliuliang * 0.01;
                        pointReadResp.setCurrentFlow(df2.format(Liuliang));
                        contentData.put("dqll", "" + df2.format(Liuliang));
                    }


                    // Same rule as the current flow: 1023 is invalid, and anything lower is scaled
                    // by 0.01.
                    Integer secondByteliuliang = Integer.valueOf(singleInfofLiuliang.substring(10, 20), 2);
                    if (secondByteliuliang > 1022) {
                        contentData.put("zdll", "无效数据");
                        pointReadResp.setMaxCycleFlow("无效数据");
                    } else {
                        Double Liuliang2 = secondByteliuliang * 0.01;
                        contentData.put("zdll", "" + df2.format(Liuliang2));
                        pointReadResp.setMaxCycleFlow("" + df2.format(Liuliang2));
                    }


                    // The 17-bit total tops out at 131071, which is the only value rejected;
                    // otherwise the raw integer is reported as it is, with no scaling.
                    Integer lastByteliuliang = Integer.valueOf(singleInfofLiuliang.substring(23), 2);
                    if (lastByteliuliang > 131070) {
                        contentData.put("readData", "无效数据");
                        pointReadResp.setGas("无效数据");
                    } else {
                        contentData.put("readData", lastByteliuliang + "");
                        pointReadResp.setGas("" + lastByteliuliang);
                    }


                    //报警信息
                    byte[] byteAlarm = new byte[]{payload[11]};
                    String hexAlarm = BCDDecodeUtil.bytesToHexStringForNoSpace(byteAlarm);
                    String singleInfofAlarm = BCDDecodeUtil.hexString2binaryString(hexAlarm);

                    if ("0".equals(singleInfofAlarm.substring(0, 1))) {
                        contentData.put("xllgj", "无");
                        pointReadResp.setMinFlowAlarm("无");
                    } else {
                        contentData.put("xllgj", "有");
                        pointReadResp.setMinFlowAlarm("有");
                    }

                    if ("0".equals(singleInfofAlarm.substring(1, 2))) {
                        contentData.put("dllgj", "无");
                        pointReadResp.setMaxFlowAlarm("无");
                    } else {
                        contentData.put("dllgj", "有");
                        pointReadResp.setMaxFlowAlarm("有");
                    }

                    if ("0".equals(singleInfofAlarm.substring(2, 3))) {
                        contentData.put("fxjl", "无");
                        pointReadResp.setReverseMetAlarm("无");
                    } else {
                        contentData.put("fxjl", "有");
                        pointReadResp.setReverseMetAlarm("有");
                    }

                    if ("0".equals(singleInfofAlarm.substring(3, 4))) {
                        contentData.put("wdexception", "无");
                        pointReadResp.setTempSensorAlarm("无");
                    } else {
                        contentData.put("wdexception", "有");
                        pointReadResp.setTempSensorAlarm("有");
                    }

                    if ("0".equals(singleInfofAlarm.substring(4, 5))) {
                        contentData.put("yaexception", "无");
                        pointReadResp.setPressureSensorAlarm("无");
                    } else {
                        contentData.put("yaexception", "有");
                        pointReadResp.setPressureSensorAlarm("有");
                    }

                    if ("0".equals(singleInfofAlarm.substring(5, 6))) {
                        contentData.put("jlexception", "无");
                        pointReadResp.setMetFault("无");
                    } else {
                        contentData.put("jlexception", "有");
                        pointReadResp.setMetFault("有");
                    }

                    if ("0".equals(singleInfofAlarm.substring(6, 7))) {
                        contentData.put("valveState", "无");
                        pointReadResp.setStateOfValve("无");
                    } else {
                        contentData.put("valveState", "有");
                        pointReadResp.setStateOfValve("有");
                    }

                    // The last flag maps to installed/removed labels instead of none/present.
                    if ("0".equals(singleInfofAlarm.substring(7, 8))) {
                        contentData.put("meterState", "装表");
                        pointReadResp.setMeterState("装表");
                    } else {
                        contentData.put("meterState", "拆表");
                        pointReadResp.setMeterState("拆表");
                    }
                    break;
                default:
                    break;
            }
            // The RF branch, unknown protocol names and a completed ultrasonic decode all return
            // here; only the ultrasonic branch has filled any fields.
            return pointReadResp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps the single status byte at frame index 4 to a valve-state label; a frame shorter than
     * five bytes ends in the null return.
     */
    public static ValveControlResp valveStateDecode(byte[] bytes, String protocol) {
        CSVbean csVbean = new CSVbean();
        csVbean.setType("阀控解析");
        csVbean.setCode(BCDDecodeUtil.bytesToHexString(bytes));
        CSVimprot.write2(csVbean);
        ValveControlResp valveControlResp = new ValveControlResp();
        try {
            switch (protocol) {
                case "wuxi_rf_protocol":
                    break;
                case "wuxi_ultrasonic_protocol":
                    String retType = null;
                    switch (bytes[4]) {
                        // The casts are needed because Java bytes are signed: (byte) 193 is -63,
                        // so comparing bytes[4] with the int 193 would never match.
                        case (byte) 193:
                            retType = "半开状态";
                            break;
                        case (byte) 194:
                            retType = "关闭状态";
                            break;
                        case (byte) 195:
                            retType = "打开状态";
                            break;
                        case (byte) 192:
                            retType = "状态不明";
                            break;
                    }
                    // A byte outside the four listed values leaves retType null, and that null is
                    // stored.
                    valveControlResp.setRetType(retType);
                    break;
                default:
                    break;
            }
            return valveControlResp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 参数设置
     *
     * @param bytes    结果
     * @param received 对比结果
     * @param protocol 协议号
     */
    public static PointNetIdSetResp meterParamSetDecode(byte[] bytes, String received, String protocol) {
        // Sets ret by comparing the frame's first four bytes with the expected hex text in
        // received; a frame shorter than four bytes, or a null received, ends in the null return.
        CSVbean csVbean = new CSVbean();
        csVbean.setType("参数设置解析");
        csVbean.setCode(BCDDecodeUtil.bytesToHexString(bytes));
        CSVimprot.write2(csVbean);
        PointNetIdSetResp resp = new PointNetIdSetResp();
        try {
            switch (protocol) {
                case "wuxi_rf_protocol":
                    break;
                case "wuxi_ultrasonic_protocol":
                    byte[] head = new byte[4];
                    head[0] = bytes[0];
                    head[1] = bytes[1];
                    head[2] = bytes[2];
                    head[3] = bytes[3];
                    // Spaces are removed so the text lines up with an unspaced received value:
                    // bytes 0x12 0x34 0xAB 0xCD become "1234ABCD" or "1234abcd", and the
                    // comparison below ignores case, so both forms match "1234abcd".
                    String headHex = BCDDecodeUtil.bytesToHexString(head).replace(" ", "");

                    if (received.equalsIgnoreCase(headHex)) {
                        resp.setRet(true);
                    } else {
                        resp.setRet(false);
                    }
                    break;
                default:
                    break;
            }
            return resp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the open/close hours, the frozen day/hour, the meter clock and the signal strength
     * from the payload; the payload must hold at least ten bytes for the clock copy to succeed.
     */
    public static ParamRtcReadResp meterParamRtcDecode(byte[] bytes, String protocol) {
        CSVbean csVbean = new CSVbean();
        csVbean.setType("读写开关 冻结 rtc 解析");
        csVbean.setCode(BCDDecodeUtil.bytesToHexString(bytes));
        CSVimprot.write2(csVbean);
        ParamRtcReadResp resp = new ParamRtcReadResp();
        try {
            switch (protocol) {
                case "wuxi_rf_protocol":
                    break;
                case "wuxi_ultrasonic_protocol":
                    byte[] payload = new byte[bytes.length - 4];
                    System.arraycopy(bytes, 4, payload, 0, payload.length);

                    byte[] byteOpenClose = new byte[]{payload[0], payload[1]};
                    String hexOpenClose = BCDDecodeUtil.bytesToHexStringForNoSpace(byteOpenClose);
                    // A zero pair means the window covers all hours, so both fields get the
                    // all-period label instead of parsed hours.
                    if ("0000".equals(hexOpenClose)) {
                        resp.setOpenTime("全时段");
                        resp.setCloseTime("全时段");
                    } else {
                        // The hex digits are parsed as decimal, treating each byte as two BCD
                        // digits: bytes 0x08 0x22 give "0822", which becomes 8 for opening and 22
                        // for closing; any digit a-f throws NumberFormatException and leads to the
                        // null return.
                        String firstByte = hexOpenClose.substring(0, 2);
                        String lastByte2 = hexOpenClose.substring(2);
                        String allData = Integer.parseInt(firstByte) + "点钟开," + Integer.parseInt(lastByte2) + "点钟关";
                        resp.setOpenTime(Integer.parseInt(firstByte) + "点钟开");
                        resp.setCloseTime(Integer.parseInt(lastByte2) + "点钟关");

                    }

                    //冻结时间
                    byte[] byteFrozenTime = new byte[]{payload[2], payload[3]};
                    String hexFrozenTime = BCDDecodeUtil.bytesToHexStringForNoSpace(byteFrozenTime);
                    if ("0000".equals(hexFrozenTime)) {
                        resp.setFrozenDay("全时段");
                        resp.setFrozenHour("全时段");
                    } else {
                        // Uses the same BCD-as-decimal parsing as the hours above: bytes 0x15 0x09
                        // give day 15 and hour 9.
                        String dongjieday = hexFrozenTime.substring(0, 2);
                        String dongjiehour = hexFrozenTime.substring(2);
                        String alldata2 = "每月" + Integer.parseInt(dongjieday) + "号" + Integer.parseInt(dongjiehour) + "点冻结";
                        resp.setFrozenDay("每月" + Integer.parseInt(dongjieday) + "号");
                        resp.setFrozenHour("" + Integer.parseInt(dongjiehour) + "点冻结");
                    }

                    //RTC时间
                    byte[] byteRtcTime = new byte[6];
                    System.arraycopy(payload, 4, byteRtcTime, 0, 6);
                    String rtcTime = BCDDecodeUtil.bytesToHexStringForNoSpace(byteRtcTime);
                    String metersClock = DateUtil.formatGetDay(DateUtil.strFormatToDate("" + rtcTime, "yyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss");
                    resp.setMeterClock(metersClock);

                    //信号强度
                    final int intSign = payload[payload.length - 1] & 0xff;
                    String sign = intSign - 164 + "dbm";
                    resp.setSign(sign);

                    break;
                default:
                    break;
            }
            return resp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes a frozen-data record whose layout differs from the point read: pressure at payload
     * byte 2, battery at byte 3, a status byte at byte 4 and two three-byte totals at bytes 5-10,
     * so at least 15 frame bytes are needed.
     */
    public static FrozenReadResp frozenReadDecode(byte[] bytes, String protocol) {
        CSVbean csVbean = new CSVbean();
        csVbean.setType("解析冻结数据");
        csVbean.setCode(BCDDecodeUtil.bytesToHexString(bytes));
        CSVimprot.write2(csVbean);
        FrozenReadResp frozenReadResp = new FrozenReadResp();
        try {
            switch (protocol) {
                case "wuxi_rf_protocol":
                    break;
                case "wuxi_ultrasonic_protocol":
                    byte[] payload = new byte[bytes.length - 4];
                    System.arraycopy(bytes, 4, payload, 0, payload.length);
                    //小数点后两位
                    //data 解析
                    DecimalFormat df2 = new DecimalFormat("0.00");
                    Map<String, String> contentData = new HashMap<>(); //解析数据存储

                    // Unlike the point read, this does not return early; decoding goes on, and the
                    // fields with their own 0xff checks then report invalid values.
                    if ("ffffffffffffffffffffffff".equalsIgnoreCase(BCDDecodeUtil.bytesToHexStringForNoSpace(payload))) {
                        contentData.put("gas", "数据异常。");
                        frozenReadResp.setRespException("数据异常");
                    }

                    //温度
                    byte[] byteWendu = new byte[]{payload[0], payload[1]};
                    String hexStringWendu = BCDDecodeUtil.bytesToHexString(byteWendu).replace(" ", "");
                    if ("ffff".equalsIgnoreCase(hexStringWendu)) {
                        contentData.put("wendu", "无效数据");
                    } else {
                        int tem = BCDDecodeUtil.hex2ten(hexStringWendu);
                        double wd = (tem * 0.1 - 55);
                        contentData.put("wendu", "" + df2.format(wd));
                    }


                    //压力
                    byte[] bytehexStringyali = new byte[]{payload[2]};
                    String hexStringyali = BCDDecodeUtil.bytesToHexString(bytehexStringyali).replace(" ", "");
                    if ("ff".equalsIgnoreCase(hexStringyali)) {
                        contentData.put("yali", "无效数据");
                    } else {
                        int yaliy = BCDDecodeUtil.hex2ten(hexStringyali);
                        double yaliy2 = (yaliy * 0.1 + 90);
                        contentData.put("yali", "" + df2.format(yaliy2));
                    }


                    //电池电压
                    byte[] byteDianya = new byte[]{payload[3]};
                    String hexDianya = BCDDecodeUtil.bytesToHexString(byteDianya).replace(" ", "");
                    //1.把16进制转换成二进制
                    String singleInfofrom2 = BCDDecodeUtil.hexString2binaryString(hexDianya);
                    //2.分别截取字符串前后各一半
                    Integer firstByte = Integer.valueOf(BCDDecodeUtil.addZeroForNum(singleInfofrom2.substring(0, 4), 4), 2);
                    Double Zhinenng = firstByte * 0.1 + 2.2;
                    contentData.put("rfdcdy", "" + df2.format(Zhinenng));

                    Integer lastByte2 = Integer.valueOf(BCDDecodeUtil.addZeroForNum(singleInfofrom2.substring(4), 4), 2);
                    Double Jiedian = lastByte2 * 0.1 + 2.5;
                    contentData.put("jldcdy", "" + df2.format(Jiedian));


                    // The status byte packs five fields into its binary digits: 0-2 fault code, 3
                    // valve, 4 data type, 5 flow direction and 6-7 meter type.
                    byte[] bytefaultTips = new byte[]{payload[4]};
                    String hexFaultTips = BCDDecodeUtil.bytesToHexString(bytefaultTips).replace(" ", "");

                    String singleInfoFaultTips = BCDDecodeUtil.hexString2binaryString(hexFaultTips);

                    String StringfaultTips = singleInfoFaultTips.substring(0, 3);
                    // Three digits give a code from 0 to 7: "011" is 3, the large-flow alarm,
                    // while 6 and 7 fall to the reserved label.
                    int intFaultTips = Integer.valueOf(BCDDecodeUtil.addZeroForNum(StringfaultTips, 4), 2);
                    switch (intFaultTips) {
                        case 0:
                            contentData.put("gzts", "正常");
                            break;
                        case 1:
                            contentData.put("gzts", "计量故障");
                            break;
                        case 2:
                            contentData.put("gzts", "小流量报警");
                            break;
                        case 3:
                            contentData.put("gzts", "大流量报警");
                            break;
                        case 4:
                            contentData.put("gzts", "温度传感器故障");
                            break;
                        case 5:
                            contentData.put("gzts", "压力传感器故障");
                            break;
                        default:
                            contentData.put("gzts", "预留");
                            break;
                    }

                    String StringValveState = singleInfoFaultTips.substring(3, 4);
                    if ("0".equals(StringValveState)) {
                        contentData.put("madaStatus", "开阀");
                    } else {
                        contentData.put("madaStatus", "关阀");
                    }

                    String StringDataType = singleInfoFaultTips.substring(4, 5);
                    if ("0".equals(StringDataType)) {
                        contentData.put("dataType", "即时数据");
                    } else if ("1".equals(StringDataType)) {
                        contentData.put("dataType", "冻结数据");
                    } else {
                        contentData.put("dataType", "异常");
                    }

                    String StringfxjlState = singleInfoFaultTips.substring(5, 6);
                    if ("0".equals(StringfxjlState)) {
                        contentData.put("fxjl", "正常");
                    } else {
                        contentData.put("fxjl", "反向");
                    }

                    // The last two digits form the meter type: only "01" maps to the ultrasonic
                    // label, and every other pattern maps to the membrane label.
                    String StringVendorTypefCode = singleInfoFaultTips.substring(6);
                    if ("01".equals(StringVendorTypefCode)) {
                        contentData.put("meterType", "超声波");
                    } else {
                        contentData.put("meterType", "膜表");
                    }


                    //当前累计量
                    byte[] byteLiuliang = new byte[]{payload[5], payload[6], payload[7]};
                    String hexLiuliang = BCDDecodeUtil.bytesToHexString(byteLiuliang).replace(" ", "");
                    if ("ffffff".equals(hexLiuliang)) {
                        contentData.put("gas", "异常");
                    } else {
                        int hex2ten = BCDDecodeUtil.hex2ten(hexLiuliang);

                        double Liuliang = hex2ten * 0.01;
                        String gasData = "";
                        gasData = "" + df2.format(Liuliang);
                        if (gasData.startsWith(".")) {
                            gasData = "0" + gasData;
                        }
                        contentData.put("gas", "" + gasData);
                    }

                    // The second total is decoded from payload bytes 8-10 with the same scale and
                    // marker as the first.
                    byte[] byteLiuliang2 = new byte[]{payload[8], payload[9], payload[10]};
                    String hexLiuliang2 = BCDDecodeUtil.bytesToHexString(byteLiuliang2).replace(" ", "");
                    if ("ffffff".equals(hexLiuliang2)) {
                        contentData.put("gas2", "异常");
                    } else {
                        int hex2ten = BCDDecodeUtil.hex2ten(hexLiuliang2);
                        double Liuliang2 = hex2ten * 0.01;
                        String gasData = "";
                        gasData = "" + df2.format(Liuliang2);
                        if (gasData.startsWith(".")) {
                            gasData = "0" + gasData;
                        }
                        contentData.put("gas2", "" + gasData);
                    }
                    //放入属性
                    frozenReadResp.setTemperature(contentData.get("wendu"));
                    frozenReadResp.setPressure(contentData.get("yali"));
                    frozenReadResp.setRfBatteryVoltage(contentData.get("rfdcdy"));
                    frozenReadResp.setMetBatteryVoltage(contentData.get("jldcdy"));
                    frozenReadResp.setFaultTips(contentData.get("gzts"));
                    frozenReadResp.setValveState(contentData.get("madaStatus"));
                    frozenReadResp.setDataType(contentData.get("dataType"));
                    frozenReadResp.setReverseMet(contentData.get("fxjl"));
                    frozenReadResp.setGas(contentData.get("gas"));
                    frozenReadResp.setGas2(contentData.get("gas2"));
                    break;
                default:
                    break;
            }
            return frozenReadResp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 事件记录
     */
    public static EventLogResponse eventLogDecode(byte[] bytes, String protocol) {
        Log.d("HrProtocolDecode", BCDDecodeUtil.bytesToHexString(bytes));
        EventLogResponse eventLogResponse = new EventLogResponse();
        switch (protocol) {
            case "wuxi_rf_protocol":
                break;
            case "wuxi_ultrasonic_protocol":
                byte[] record1 = new byte[6];
                byte[] record2 = new byte[6];
                byte[] record3 = new byte[6];
                byte[] record4 = new byte[6];
                byte[] record5 = new byte[6];
                byte[] record6 = new byte[6];
                byte[] record7 = new byte[6];
                byte[] record8 = new byte[6];
                byte[] record9 = new byte[6];
                byte[] record10 = new byte[6];
                //note 以 7 开始,每六位一组,将指定区间内数据取得单条数据内容

                System.arraycopy(bytes, 7, record1, 0, 6);
                System.arraycopy(bytes, 13, record2, 0, 6);
                System.arraycopy(bytes, 19, record3, 0, 6);
                System.arraycopy(bytes, 25, record4, 0, 6);
                System.arraycopy(bytes, 31, record5, 0, 6);
                System.arraycopy(bytes, 37, record6, 0, 6);
                System.arraycopy(bytes, 43, record7, 0, 6);
                System.arraycopy(bytes, 49, record8, 0, 6);
                System.arraycopy(bytes, 55, record9, 0, 6);
                System.arraycopy(bytes, 61, record10, 0, 6);
                // List order follows frame order, so record1 at offset 7 is element 0.
                List<EventBean> eventBeanList = new ArrayList<>();
                eventBeanList.add(getEventBean(record1));
                eventBeanList.add(getEventBean(record2));
                eventBeanList.add(getEventBean(record3));
                eventBeanList.add(getEventBean(record4));
                eventBeanList.add(getEventBean(record5));
                eventBeanList.add(getEventBean(record6));
                eventBeanList.add(getEventBean(record7));
                eventBeanList.add(getEventBean(record8));
                eventBeanList.add(getEventBean(record9));
                eventBeanList.add(getEventBean(record10));
                eventLogResponse.setEventList(eventBeanList);
                break;
            default:
                break;
        }
        return eventLogResponse;
    }

    /**
     * Builds one event from a six-byte record: bytes 0-4 become the time as spaced hex text with
     * no date parsing, and byte 5 selects the event label.
     */
    private static EventBean getEventBean(byte[] bytes) {
        EventBean eventBean = new EventBean();
        //note 第5位(从第0位开始计算,以下方法意欲获取代表事件内容的16进制)
        String eventStr = BCDDecodeUtil.bytesToHexStringForNoSpace(new byte[]{bytes[5]});
        //note 0~4为时间日志,转换成16进制字符串
        String timelong = BCDDecodeUtil.bytesToHexString(new byte[]{bytes[0], bytes[1],
                bytes[2], bytes[3], bytes[4]});
        eventBean.setTime(timelong);

        // Codes are matched as hex text, so byte 0x10 matches "10" and not decimal ten; bytes such
        // as 0x0a, or any code not listed, get the undefined label.
        switch (eventStr) {
            case "01":
                eventBean.setEvent("更换电池");
                break;
            case "02":
                eventBean.setEvent("低电压");
                break;
            case "03":
                eventBean.setEvent("大流量报警产生");
                break;
            case "04":
                eventBean.setEvent("大流量报警撤销");
                break;
            case "05":
                eventBean.setEvent("小流量泄露预警产生");
                break;
            case "06":
                eventBean.setEvent("小流量泄露预警撤销");
                break;
            case "07":
                eventBean.setEvent("拆表");
                break;
            case "08":
                eventBean.setEvent("重新装表");
                break;
            case "09":
                eventBean.setEvent("取消拆表报警");
                break;
            case "10":
                eventBean.setEvent("温度传感器故障产生");
                break;
            case "11":
                eventBean.setEvent("压力传感器故障产生");
                break;
            case "12":
                eventBean.setEvent("温度传感器故障恢复");
                break;
            case "13":
                eventBean.setEvent("压力传感器故障恢复");
                break;
            case "14":
                eventBean.setEvent("反向计量");
                break;
            case "15":
                eventBean.setEvent("反向计量取消");
                break;
            case "16":
                eventBean.setEvent("计量故障");
                break;
            case "17":
                eventBean.setEvent("计量故障恢复");
                break;
            case "30":
                eventBean.setEvent("装表事件记录");
                break;
            case "31":
                eventBean.setEvent("拆表事件记录");
                break;
            case "32":
                eventBean.setEvent("取消拆表报警");
                break;
            case "ff":
                eventBean.setEvent("无事件");
                break;
            default:
                eventBean.setEvent("未定义");
                break;
        }
        return eventBean;
    }

    /**
     * Sets the valve flag from frame byte 7 as a signed value: only 1 gives false, while 0 and
     * every other value give true; a frame shorter than eight bytes throws to the caller.
     */
    public static UnloadMeterResponse unloadMeterValveDecode(byte[] bytes, String protocol) {
        UnloadMeterResponse response = new UnloadMeterResponse();
        Log.d("HrProtocolDecode", "" + BCDDecodeUtil.bytesToHexStringForNoSpace(bytes));
        switch (protocol) {
            case "wuxi_rf_protocol":
                break;
            case "wuxi_ultrasonic_protocol":
                int valve = bytes[7];
                if (valve == 1) {
                    response.setValve(false);
                } else {
                    response.setValve(true);
                }
                break;
            default:
                break;
        }
        return response;
    }


    /**
     * 超声波参数设置解析
     */
    public static ParamSetZxResponse paramSetZxDecode(byte[] bytes, String protocol) {
        // Decodes four settings from frame bytes 7-12, so at least 13 bytes are needed; splitting
        // the spaced hex text on spaces makes split[i] the text of byte i.
        ParamSetZxResponse response = new ParamSetZxResponse();
        Log.d("HrProtocolDecode", "" + BCDDecodeUtil.bytesToHexStringForNoSpace(bytes));
        switch (protocol) {
            case "wuxi_rf_protocol":
                break;
            case "wuxi_ultrasonic_protocol":
                //以空格分割的16进制字符串,按字节拆分
                String bytesToHexString = BCDDecodeUtil.bytesToHexString(bytes);
                String[] split = bytesToHexString.split(" ");
                response.setZbMaxValue(String.valueOf(BCDDecodeUtil.hex2ten(split[7])));
                // Bytes 8 and 9 are joined high byte first and doubled: 0x00 0x3C gives 60,
                // reported as "120"; the same is done for bytes 11-12 below.
                response.setAir2trqTime(String.valueOf(BCDDecodeUtil.hex2ten(split[8] + split[9]) * 2));
                response.setXbMaxValue(String.valueOf(BCDDecodeUtil.hex2ten(split[10])));
                response.setTrq2airTime(String.valueOf(BCDDecodeUtil.hex2ten(split[11] + split[12]) * 2));
                break;
            default:
                break;
        }
        return response;
    }


    /**
     * 超声波流量参数设置解析
     */
    public static ParamSetFlowResponse paramSetFlowDecode(byte[] bytes, String protocol) {
        // Decodes four flow settings from frame bytes 7-14, so at least 15 bytes are needed; each
        // setting is a two-byte, high-byte-first value taken from the split hex text.
        ParamSetFlowResponse response = new ParamSetFlowResponse();
        Log.d("HrProtocolDecode", "" + BCDDecodeUtil.bytesToHexStringForNoSpace(bytes));
        switch (protocol) {
            case "wuxi_rf_protocol":
                break;
            case "wuxi_ultrasonic_protocol":
                //以空格分割的16进制字符串,按字节拆分
                String bytesToHexString = BCDDecodeUtil.bytesToHexString(bytes);
                String[] split = bytesToHexString.split(" ");
                // Bytes 7-8 are divided by 100 as a float: 0x01F4 = 500 gives "5.0", since
                // String.valueOf of a float keeps one decimal place.
                float dll = BCDDecodeUtil.hex2ten(split[7] + split[8]) / 100f;
                response.setXllyz(String.valueOf(dll));
                response.setXllSecond(String.valueOf(BCDDecodeUtil.hex2ten(split[9] + split[10]) * 2));
                // Bytes 11-12 are divided by 10 instead of 100: 0x01F4 gives "50.0", while the
                // second values from bytes 9-10 and 13-14 are doubled integers.
                float dllyz = BCDDecodeUtil.hex2ten(split[11] + split[12]) / 10f;
                response.setDllyz(String.valueOf(dllyz));
                response.setDllSeond(String.valueOf(BCDDecodeUtil.hex2ten(split[13] + split[14]) * 2));
                break;
            default:
                break;
        }
        return response;
    }

}
