/*
 * Builds command frames for a concentrator: each public method turns its request into an ASCII
 * command string, then runs it through dopackFreq, EncodeUtils.doPack and
 * EncodeUtils.encodeSendConByte in that order and returns the final bytes. Before returning, each
 * method also writes a CSVbean holding a Chinese label and the hex form of those same bytes
 * through CSVimprot.write2. dopackFreq takes the frequency from the request's point and wraps the
 * command in a fixed header and a CR LF trailer. No state is kept between calls, because every
 * method builds its own formatters, arrays and CSV row.
 */
package com.lansavio.protocolparser.HrProtocol;

import com.lansavio.protocolparser.HrProtocol.DataModel.CSVbean;
import com.lansavio.protocolparser.HrProtocol.DataModel.CSVimprot;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.BaseConBeanReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.BeatReadReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.BeatSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConCodeReadReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConCodeSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConDataSizeReadReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConDataSizeSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConDateReadReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConDateSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConEditionReadReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConGprsParamReadReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConGprsParamSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConModularClockSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConOutTimeReadReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.ConOutTimeSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.IpPortReadReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.IpPortSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.NetIdReadReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.NetIdSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.PointSetReq;
import com.lansavio.protocolparser.HrProtocol.Utils.BCDDecodeUtil;
import com.lansavio.protocolparser.HrProtocol.Utils.ByteUtils;
import com.lansavio.protocolparser.HrProtocol.Utils.EncodeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HrConProtocol {

	/**
	 * A read request sends only the bare keyword. The frequency for the header still comes from
	 * req's point inside dopackFreq, and conCode is applied only in the last encoding step.
	 */
	public static byte[] readBeat(BeatReadReq req) {
		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();
		String point = req.getPoint();
		byte[] data = ByteUtils.asciiStringToBytes("%HEART");

		// The header and CR LF are added before doPack runs, so doPack receives them as part of
		// its input. Reordering these three calls would change every frame.
		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		// The CSV row is filled after the last encoding step, so the logged hex is exactly the
		// returned array.
		cell.setType("读心跳周期组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] setBeat(BeatSetReq req) {
		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();
		String point = req.getPoint();
		String time = req.getBeat();

		// The beat value is appended as given after one space, so a beat of "30" gives the command
		// "%HEART 30".
		byte[] data = ByteUtils.asciiStringToBytes("%HEART " + time);

		data = dopackFreq(data, req);
		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);
		cell.setType("设置心跳周期组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] setPoint(PointSetReq req) {
		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();
		String point = req.getPoint();
		String newPoint = req.getNewPoint();
		// The new frequency is given in MHz and sent as an integer kHz string: "470.5" becomes
		// "FREQ 470500". Any digits beyond three decimal places are rounded off.
		int khz = (int) Math.round(Double.parseDouble(newPoint) * 1000);
		byte[] data = ByteUtils.asciiStringToBytes("FREQ " + khz);

		// The frame header is built from req's current point, while the payload carries newPoint.
		// The command therefore goes out on the old frequency and names the new one.
		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("设置新频点组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] readNetId(NetIdReadReq req) {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();
		String point = req.getPoint();

		// Keywords are sent exactly as written. Some carry a '%' prefix and some, like this one,
		// do not, so copy the exact string when adding a command.
		byte[] data = ByteUtils.asciiStringToBytes("NETID");

		data = dopackFreq(data, req);
		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("读取网络ID组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] setNetId(NetIdSetReq req) {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();
		String point = req.getPoint();
		String netid = req.getNetId();

		// The net ID text follows the keyword after a single space, in the same way as the other
		// set commands.
		byte[] data = ByteUtils.asciiStringToBytes("NETID " + netid);

		data = dopackFreq(data, req);
		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);
		cell.setType("设置网络ID组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] readIpPort(IpPortReadReq req) {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();
		String point = req.getPoint();

		byte[] data = ByteUtils.asciiStringToBytes("%IPPT");

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);
		cell.setType("读取IP端口组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] setIpPort(IpPortSetReq req) {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();
		String IP = req.getIp();
		String port = req.getPort();

		String centerIP = "";
		String point = req.getPoint();
		// The IP is split on literal dots, because the dot is escaped for the regex. addLeftZero
		// is then called with width 3 on each part.
		String[] arryIP = IP.split("\\.");

		for (int i = 0; i < arryIP.length; i++) {
			arryIP[i] = ByteUtils.addLeftZero(arryIP[i], 3);
		}

		// The four parts are indexed directly. An address with fewer than four dotted parts throws
		// ArrayIndexOutOfBoundsException, and any parts after the fourth are dropped. The parts
		// are joined with spaces, not dots.
		centerIP = arryIP[0] + " " + arryIP[1] + " " + arryIP[2] + " "
				+ arryIP[3];

		// The port goes through addLeftZero with width 5 before being appended after the address.
		String sport = ByteUtils.addLeftZero(port, 5);

		byte[] data = ByteUtils.asciiStringToBytes("%IPPT " + centerIP + " "
				+ sport);

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("设置IP端口组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] readConTime(ConDateReadReq req)

	{

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String point = req.getPoint();

		// The ParseException-free read form needs no clock input. Only the header frequency and
		// conCode come from the request.
		byte[] data = ByteUtils.asciiStringToBytes("%TIME");

		data = dopackFreq(data, req);
		data = EncodeUtils.doPack(data);
		data = EncodeUtils.encodeSendConByte(data, conCode);
		cell.setType("读取集中器时间组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] setConTime(ConDateSetReq req) throws ParseException

	{

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String meterClock = req.getMeterClock();

		// The input uses a 12-hour clock with an English AM/PM marker, so "02:30 PM" parses as
		// hour 14. Text that does not match the pattern throws ParseException to the caller.
		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm aa", Locale.ENGLISH);

		Date date = inputFormat.parse(meterClock);

		// The output uses a 24-hour clock and two-digit fields separated by spaces. The input has
		// no seconds, so the seconds field is always "00": "02:30 PM" becomes "... 14 30 00".
		SimpleDateFormat outputFormat = new SimpleDateFormat("yy MM dd HH mm ss");

		byte[] data = ByteUtils.asciiStringToBytes("%TIME "
				+ outputFormat.format(date));

		data = dopackFreq(data, req);
		data = EncodeUtils.doPack(data);
		data = EncodeUtils.encodeSendConByte(data, conCode);
		cell.setType("设置集中器时间组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] readConAddress(ConCodeReadReq req) {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String point = req.getPoint();

		byte[] data = ByteUtils.asciiStringToBytes("%ADDR");

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("读取集中器编号组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] setConAddress(ConCodeSetReq req) throws ParseException {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String address = req.getAddress();

		// The concentrator number goes through addLeftZero with width 8 before being sent.
		String sAddress = ByteUtils.addLeftZero(address, 8);
		byte[] data = ByteUtils.asciiStringToBytes("%ADDR " + sAddress);

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("设置集中器编号组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] readConEdition(ConEditionReadReq req) {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String point = req.getPoint();

		byte[] data = ByteUtils.asciiStringToBytes("%RDVER");

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("读取集中器版本号组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;

	}

	public static byte[] readConDataSize(ConDataSizeReadReq req) {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String point = req.getPoint();

		// The data size keyword has no '%' prefix, so it is sent as the plain text "DSIZE".
		byte[] data = ByteUtils.asciiStringToBytes("DSIZE");

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("读取全抄数据长度组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;

	}

	public static byte[] setConDataSize(ConDataSizeSetReq req)
			throws ParseException {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String dataSize = req.getDataSize();

		// The size is appended as given, without padding.
		byte[] data = ByteUtils.asciiStringToBytes("DSIZE " + dataSize);

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("设置全抄数据长度组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;

	}

	public static byte[] readConOutTime(ConOutTimeReadReq req) {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String point = req.getPoint();

		// Like DSIZE, this keyword has no '%' prefix.
		byte[] data = ByteUtils.asciiStringToBytes("IODELAY");

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("读取接口等待时间组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;

	}

	public static byte[] setConOutTime(ConOutTimeSetReq req)
			throws ParseException {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String outTime = req.getOutTime();

		// The timeout text is appended as given after a single space.
		byte[] data = ByteUtils.asciiStringToBytes("IODELAY " + outTime);

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("设置接口等待时间组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;

	}

	public static byte[] setConModularClock(ConModularClockSetReq req)
			throws ParseException {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String meterClock = req.getModularClock();

		// The same 12-hour input and "yy MM dd HH mm ss" output conversion as setConTime is used
		// here. Only the keyword differs: "%RTC" instead of "%TIME".
		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm aa", Locale.ENGLISH);

		Date date = inputFormat.parse(meterClock);

		SimpleDateFormat outputFormat = new SimpleDateFormat("yy MM dd HH mm ss");

		byte[] data = ByteUtils.asciiStringToBytes("%RTC "
				+ outputFormat.format(date));
		data = dopackFreq(data, req);
		data = EncodeUtils.doPack(data);
		data = EncodeUtils.encodeSendConByte(data, conCode);
		cell.setType("设置模块时钟组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;
	}

	public static byte[] readConGprsParam(ConGprsParamReadReq req)

	{

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String point = req.getPoint();

		// The read form sends only "%GPRS". The set form below appends the three quoted fields.
		byte[] data = ByteUtils.asciiStringToBytes("%GPRS");

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("读取GPRG连接参数组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;

	}

	public static byte[] setConGprsParam(ConGprsParamSetReq req)

	throws ParseException {

		CSVbean cell = new CSVbean();

		String conCode = req.getConCode();

		String apn = req.getApn();

		String userName = req.getUserName();

		String passWord = req.getPassWord();

		// Each field is wrapped in double quotes and the fields are joined by commas, giving %GPRS
		// "apn","user","pass" for those values.
		byte[] data = ByteUtils.asciiStringToBytes("%GPRS \"" + apn + "\",\""
				+ userName + "\",\"" + passWord + "\"");

		data = dopackFreq(data, req);

		data = EncodeUtils.doPack(data);

		data = EncodeUtils.encodeSendConByte(data, conCode);

		cell.setType("设置GPRG连接参数组码");
		cell.setCode(BCDDecodeUtil.bytesToHexString(data));
		CSVimprot.write2(cell);
		return data;

	}

	/**
	 * Frame layout, with n the length of data: byte 0 is 0xFF, bytes 1 to 3 are the frequency,
	 * byte 4 is 0xFF, bytes 5 to 4+n are the command, then 0x0D 0x0A. The total length is n+7.
	 */
	private static byte[] dopackFreq(byte[] data, BaseConBeanReq req) {

		String point = req.getPoint();

		// The point is read as MHz and rounded to whole kHz, so "470.5" gives 470500. A null point
		// throws NullPointerException and non-numeric text throws NumberFormatException, and
		// either one aborts every public method.
		int khz = (int) Math.round(Double.parseDouble(point) * 1000);

		// The kHz value becomes lowercase hex: 470500 gives "72de4", which addLeftZero with width
		// 6 turns into the three bytes 07 2D E4.
		String sfreq = Integer.toString(khz, 16);

		sfreq = ByteUtils.addLeftZero(sfreq, 6);

		byte[] freq = ByteUtils.hexStringToBytes(sfreq);

		// The fixed offsets assume the frequency is exactly three bytes, which means at most six
		// hex digits. That holds up to 0xFFFFFF kHz, about 16777.215 MHz.
		byte[] temp = new byte[data.length + 7];

		// 频点

		temp[0] = (byte) 0xFF;

		// The frequency is copied before byte 4 is set. If freq were ever longer than three bytes,
		// its fourth byte would be overwritten by the 0xFF written next.
		System.arraycopy(freq, 0, temp, 1, freq.length);

		// 模块地址

		temp[4] = (byte) 0xFF;

		System.arraycopy(data, 0, temp, 5, data.length);

		// The CR LF trailer is written after the command bytes, at n+5 and n+6, which fills the
		// last two slots of temp.
		temp[5 + data.length] = 0x0D;

		temp[6 + data.length] = 0x0A;

		return temp;

	}

}
