/*
 * Turns ASCII reply frames from a concentrator into typed response objects, with one static
 * decoder per read or set command. Every decoder first renders the frame as ASCII text. If the
 * text contains "ERR", the decoder takes the second space-separated token as a decimal error code
 * and stores the matching message from errTypeMap. Otherwise read decoders cut a fixed-width field
 * starting at byte 3, and set decoders report whether "OK" appears. Each decoder then records a
 * type label and the frame text from BCDDecodeUtil.bytesToHexString through CSVimprot.write2
 * before returning its response.
 */
package com.lansavio.protocolparser.HrProtocol;

import android.util.Log;

import com.lansavio.protocolparser.HrProtocol.DataModel.CSVbean;
import com.lansavio.protocolparser.HrProtocol.DataModel.CSVimprot;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.BeatReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.BeatSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConCodeReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConCodeSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConDataSizeReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConDataSizeSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConDateReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConDateSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConEditionReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConGprsParamReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConGprsParamSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConModularClockSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConOutTimeReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConOutTimeSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.IpPortReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.IpPortSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.NetIdReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.NetIdSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.PointSetResp;
import com.lansavio.protocolparser.HrProtocol.Utils.BCDDecodeUtil;
import com.lansavio.protocolparser.HrProtocol.Utils.ByteUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * hr集中器指令解析事务层
 */
public class HrConProtocolDecode
{
	/** 
	 * 集中器报错解析map
	 */
	public static Map<Integer, String> errTypeMap = new TreeMap<Integer, String>()
	{
		// The map is an anonymous TreeMap subclass, and TreeMap is Serializable, so the subclass
		// declares its own serialVersionUID.
		private static final long serialVersionUID = -2217733373024776141L;
		{
			// The keys are written in hex, but decoders look them up with Integer.parseInt on the
			// reply text, which reads decimal. For example, "ERR 10" finds 0x0a and "ERR 30" finds
			// 0x1e. A code that is not a key gives a null message.
			put(0x01,"命令格式错误");
			put(0x02,"APC950集中器模块忙");
			put(0x03,"表ID不存在");
			put(0x04,"数量超出/无抄表数据");
			put(0x05,"与表具通信失败");
			put(0x06,"集中器忙");
			put(0x07,"集中器通信超时");
			put(0x08,"集中器无结点查询");
			put(0x09,"添加节点帧序号错误");
			put(0x0a,"有重复节点");
			put(0x0b,"节点无冻结数据，或所有节点无冻结数据");
			put(0x0c,"系统没有任何节点");
			put(0x0d,"超时/时间参数错误");
			put(0x13,"格式错误");
			put(0x14,"集中器通信模块无回应");
            put(0x1e,"没数据");
            put(0x1f,"本地时间错误");
            put(0x20,"批次号错误");
		}
	};
	
	/**
	 * 获取心跳指令解析
	 */
	public static BeatReadResp beatReadDecode(byte[] bs)
	{
    	// A fresh CSVbean is built on every call, so nothing is shared between decodes apart from
    	// errTypeMap.
    	CSVbean csVbean = new CSVbean();
    	BeatReadResp beatReadResp = new BeatReadResp();
    	String retString = ByteUtils.bytesToAsciiString(bs);
    	// A reply such as "ERR 05" splits into "ERR" and "05", and parseInt gives 5, so the
    	// message stored is the one under 0x05. If the reply has no second token, or that token is
    	// not numeric, the decoder throws instead of returning.
    	if (retString.contains("ERR")) 
    	{
    		String errCode = retString.split(" ")[1];
    		beatReadResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
    	else 
    	{
    		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
			byte[] beatByte = new byte[2];
			// The heartbeat value is the two ASCII characters at byte offsets 3 and 4. Bytes 0 to
			// 2 are skipped as the reply prefix, and a frame shorter than 5 bytes throws
			// ArrayIndexOutOfBoundsException.
			System.arraycopy(bs, 3, beatByte, 0, 2);
			// The value goes through parseInt and back to a String to drop any leading zero, so
			// "05" is stored as "5". Characters that are not digits throw NumberFormatException.
			beatReadResp.setBeat(Integer.parseInt(ByteUtils.bytesToAsciiString(beatByte))+"");
		}
    	// The logging record is written on both the error path and the success path, always after
    	// the response fields are set.
    	csVbean.setType("读心跳解码");
    	csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
    	CSVimprot.write2(csVbean);
		return beatReadResp;
	}
	
	/**
	 * 设置心跳指令解析
	 */
	public static BeatSetResp beatSetDecode(byte[] bs)
	{
    	CSVbean csVbean = new CSVbean();
    	BeatSetResp beatSetResp = new BeatSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
    	String retString = ByteUtils.bytesToAsciiString(bs);
    	// "ERR" is tested before "OK", so a reply containing both counts as an error. In that
    	// branch setRet is never called.
    	if (retString.contains("ERR")) 
    	{
    		//系统错误
    		String errCode = retString.split(" ")[1];
    		beatSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
    	else if (retString.contains("OK")) 
    	{
			beatSetResp.setRet(true);
		}
    	else {
			// A reply with neither marker is reported as a plain failure (ret false) with no
			// exception message.
			beatSetResp.setRet(false);
		}
    	csVbean.setType("设置心跳解码");
    	csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
    	CSVimprot.write2(csVbean);
		return beatSetResp;
	}
	
	/**
	 * 设置频点指令解析
	 */
	public static PointSetResp pointSetDecode(byte[] bs)
	{
    	CSVbean csVbean = new CSVbean();
    	PointSetResp pointSetResp = new PointSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
    	String retString = ByteUtils.bytesToAsciiString(bs);
    	// Same three-way outcome as the heartbeat set decoder: an error code, then "OK" for
    	// success, and anything else for failure.
    	if (retString.contains("ERR")) 
    	{
    		String errCode = retString.split(" ")[1];
    		pointSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
    	else if (retString.contains("OK")) 
    	{
			pointSetResp.setRet(true);
		}
    	else {
			pointSetResp.setRet(false);
		}
		csVbean.setType("设置频点解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return pointSetResp;
	}
	
	/**
	 * 读取网络id指令解析
	 */
	public static NetIdReadResp netIdReadDecode(byte[] bs)
	{	
		CSVbean csVbean = new CSVbean();
		NetIdReadResp netIdReadResp = new NetIdReadResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
		String retString = ByteUtils.bytesToAsciiString(bs);
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		netIdReadResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else 
		{
			byte[] netIdByte = new byte[4];
			// The network ID is exactly four ASCII bytes starting at offset 3. It is kept as text,
			// unparsed, so leading zeros survive.
			System.arraycopy(bs, 3, netIdByte, 0, 4);
			netIdReadResp.setNetId(ByteUtils.bytesToAsciiString(netIdByte));
		}
		csVbean.setType("读取网络ID解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return netIdReadResp;
	}
	
	/**
	 * 设置网络id指令解析
	 */
	public static  NetIdSetResp netIdSetDecode(byte[] bs)
	{
		CSVbean csVbean = new CSVbean();
		NetIdSetResp netIdSetResp = new NetIdSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
		String retString = ByteUtils.bytesToAsciiString(bs);
		// Same error, then OK, then failure order as the other set decoders.
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		netIdSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else if (retString.contains("OK")) 
		{
			netIdSetResp.setRet(true);
		}
		else 
		{
			netIdSetResp.setRet(false);
		}
		csVbean.setType("设置网络ID解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return netIdSetResp;
	}
	
	/**
	 * 读取IP端口指令解析
	 */
	public static IpPortReadResp ipPortReadDecode(byte[] bs)
	{
		CSVbean csVbean = new CSVbean();
		IpPortReadResp ipPortReadResp = new IpPortReadResp();
		String retString = ByteUtils.bytesToAsciiString(bs);
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		ipPortReadResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else 
		{
			Log.d("123123", ByteUtils.bytesToAsciiString(bs));
			//IP四段与端口以空格分隔
			byte[] ipPortByte = new byte[21];
			// The IP and port occupy exactly 21 bytes from offset 3, so the frame must hold at
			// least 24 bytes.
			System.arraycopy(bs, 3, ipPortByte, 0, 21);
			// CR and LF are removed before splitting so a trailing line break does not stick to
			// the port token.
			String retStr = ByteUtils.bytesToAsciiString(ipPortByte).replace("\r","").replace("\n","");
			String[] respText = retStr.split(" ");//按空格切分
			String ip = Integer.parseInt(respText[0])+"."+Integer.parseInt(respText[1])+"."+Integer.parseInt(respText[2])+"."+Integer.parseInt(respText[3]);
			// The port token is not parsed, so in the same example it stays "08080" with its
			// leading zero.
			String port = respText[4].replace("\r","");
			ipPortReadResp.setIp(ip);
			ipPortReadResp.setPort(port);
		}
		csVbean.setType("读取IP端口解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return ipPortReadResp;
	}
	
	/**
	 * 设置IP端口指令解析
	 */
	public static IpPortSetResp ipPortSetDecode(byte[] bs)
	{
		CSVbean csVbean = new CSVbean();
		IpPortSetResp ipPortSetResp = new IpPortSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
		String retString = ByteUtils.bytesToAsciiString(bs);
		// Same error, then OK, then failure order as the other set decoders.
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		ipPortSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else if (retString.contains("OK")) 
		{
			ipPortSetResp.setRet(true);
		}
		else {
			ipPortSetResp.setRet(false);
		}
		csVbean.setType("设置IP端口解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return ipPortSetResp;
	}
	
	/**
	 * 读时钟指令解析
	 */
	public static ConDateReadResp conDateReadDecode(byte[] bs) throws ParseException
	{
		CSVbean csVbean = new CSVbean();
		ConDateReadResp conDateReadResp = new ConDateReadResp();
		String retString = ByteUtils.bytesToAsciiString(bs);
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conDateReadResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else 
		{
			Log.d("123123", ByteUtils.bytesToAsciiString(bs));
			byte[] dateByte = new byte[17];
			// The clock field is 17 bytes from offset 3: six two-digit fields and five spaces,
			// matching the "yy MM dd HH mm ss" pattern below.
			System.arraycopy(bs, 3, dateByte, 0, 17);
			String timeStr = ByteUtils.bytesToAsciiString(dateByte);
			SimpleDateFormat format = new SimpleDateFormat("yy MM dd HH mm ss");
			// An unparseable clock string raises ParseException, which the method declares and
			// passes to the caller. A two-digit year is expanded by SimpleDateFormat's default
			// century rule.
			Date date = format.parse(timeStr);
			// The output uses a 12-hour clock with an English AM/PM marker and drops the seconds,
			// so a parsed hour 13 minute 45 is shown as "01:45 PM".
			SimpleDateFormat  sdf  =   new  SimpleDateFormat("yyyy-MM-dd hh:mm aa",Locale.ENGLISH);
			conDateReadResp.setMeterClock(sdf.format(date));
		}
		csVbean.setType("读时钟解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conDateReadResp;
	}
	
	/**
	 * 设置时钟指令解析
	 */
	public static ConDateSetResp conDateSetDecode(byte[] bs)
	{
		CSVbean csVbean = new CSVbean();
		ConDateSetResp conDateSetResp = new ConDateSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
		String retString = ByteUtils.bytesToAsciiString(bs);
		// Same error, then OK, then failure order as the other set decoders.
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conDateSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else if (retString.contains("OK")) 
		{
			conDateSetResp.setRet(true);
		}
		else 
		{
			conDateSetResp.setRet(false);
		}

		csVbean.setType("设置时钟解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conDateSetResp;
	}
	
	/**
	 * 读取集中器编号指令解析
	 */
	public static ConCodeReadResp conCodeReadDecode(byte[] bs) throws ParseException
	{
		CSVbean csVbean = new CSVbean();
		ConCodeReadResp conCodeReadResp = new ConCodeReadResp();
		String retString = ByteUtils.bytesToAsciiString(bs);
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conCodeReadResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else 
		{

			Log.d("123123", ByteUtils.bytesToAsciiString(bs));
			byte[] conCodeByte = new byte[8];
			// The concentrator code is the eight ASCII bytes from offset 3, stored as text without
			// trimming or parsing.
			System.arraycopy(bs, 3, conCodeByte, 0, 8);
			conCodeReadResp.setConCode(ByteUtils.bytesToAsciiString(conCodeByte));
		}
		csVbean.setType("读取编号解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conCodeReadResp;
	}
	
	/**
	 * 设置集中器编号指令解析
	 */
	public static ConCodeSetResp conCodeSetDecode(byte[] bs)
	{
		CSVbean csVbean = new CSVbean();
		ConCodeSetResp conCodeSetResp = new ConCodeSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
		String retString = ByteUtils.bytesToAsciiString(bs);
		// Same error, then OK, then failure order as the other set decoders.
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conCodeSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else if (retString.contains("OK")) 
		{
			conCodeSetResp.setRet(true);
		}
		else 
		{
			conCodeSetResp.setRet(false);
		}
		csVbean.setType("设置编号解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conCodeSetResp;
	}
	
	/**
	 * 读取集中器版本号指令解析
	 */
	public static ConEditionReadResp conEditionReadDecode(byte[] bs) throws ParseException
	{
		CSVbean csVbean = new CSVbean();
		ConEditionReadResp conEditionReadResp = new ConEditionReadResp();
		String retString = ByteUtils.bytesToAsciiString(bs);
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conEditionReadResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else 
		{
			// Unlike the fixed-width reads, the version takes everything after the first three
			// bytes. A frame shorter than 3 bytes gives a negative array size and throws.
			byte[] conEditionByte = new byte[bs.length-3];
			System.arraycopy(bs, 3, conEditionByte, 0, bs.length-3);
			String editionStr = ByteUtils.bytesToAsciiString(conEditionByte).replace("\r","").replace("\n","");
			String[] editionRespText = editionStr.split(" ");
			// Only the first space-separated token is kept after CR and LF are removed, so
			// anything after the first space is discarded.
			conEditionReadResp.setEdition(editionRespText[0]);
		}
		csVbean.setType("读取版本号解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conEditionReadResp;
	}
	
		/**
	 * 读取集中器全抄数据长度指令解析
	 */
	public static ConDataSizeReadResp conDataSizeReadDecode(byte[] bs) throws ParseException
	{
		CSVbean csVbean = new CSVbean();
		ConDataSizeReadResp conDataSizeReadResp = new ConDataSizeReadResp();
		String retString = ByteUtils.bytesToAsciiString(bs);
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conDataSizeReadResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else 
		{

			Log.d("123123", ByteUtils.bytesToAsciiString(bs));
			byte[] conDataSizeByte = new byte[2];
            System.out.println(BCDDecodeUtil.bytesToHexString(bs));
			// The data size is two ASCII characters from offset 3, stored as text. Unlike the
			// heartbeat, it is not run through parseInt, so "05" stays "05".
			System.arraycopy(bs, 3, conDataSizeByte, 0, 2);
			conDataSizeReadResp.setDataSize(ByteUtils.bytesToAsciiString(conDataSizeByte));
		}
		csVbean.setType("读取全抄数据长度解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conDataSizeReadResp;
	}
	
	/**
	 * 设置集中器全抄数据长度指令解析
	 */
	public static ConDataSizeSetResp conDataSizeSetDecode(byte[] bs)
	{
		CSVbean csVbean = new CSVbean();
		ConDataSizeSetResp conDataSizeSetResp = new ConDataSizeSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
		String retString = ByteUtils.bytesToAsciiString(bs);
		// Same error, then OK, then failure order as the other set decoders.
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conDataSizeSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else if (retString.contains("OK")) 
		{
			conDataSizeSetResp.setRet(true);
		}
		else 
		{
			conDataSizeSetResp.setRet(false);
		}
		csVbean.setType("设置全抄数据长度解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conDataSizeSetResp;
	}
	
	/**
	 * 读取集中器接口等待时间指令解析
	 */
	public static ConOutTimeReadResp conOutTimeReadDecode(byte[] bs) throws ParseException
	{
		CSVbean csVbean = new CSVbean();
		ConOutTimeReadResp conOutTimeReadResp = new ConOutTimeReadResp();
		String retString = ByteUtils.bytesToAsciiString(bs);
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conOutTimeReadResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else 
		{
			Log.d("123123", ByteUtils.bytesToAsciiString(bs));
			byte[] conOutTImeByte = new byte[2];
            System.out.println(BCDDecodeUtil.bytesToHexString(bs));
			// The wait time is two ASCII characters from offset 3, kept unparsed in the same way
			// as the data size.
			System.arraycopy(bs, 3, conOutTImeByte, 0, 2);
			conOutTimeReadResp.setOutTime(ByteUtils.bytesToAsciiString(conOutTImeByte));
		}
		csVbean.setType("读取接口等待时间解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conOutTimeReadResp;
	}
	
	/**
	 * 设置集中器接口等待时间指令解析
	 */
	public static ConOutTimeSetResp conOutTimeSetDecode(byte[] bs)
	{
		CSVbean csVbean = new CSVbean();
		ConOutTimeSetResp conOutTimeSetResp = new ConOutTimeSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
		String retString = ByteUtils.bytesToAsciiString(bs);
		// Same error, then OK, then failure order as the other set decoders.
		if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conOutTimeSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else if (retString.contains("OK")) 
		{
			conOutTimeSetResp.setRet(true);
		}
		else 
		{
			conOutTimeSetResp.setRet(false);
		}
		csVbean.setType("设置接口等待时间解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conOutTimeSetResp;
	}
    
    /**
     * 设置集中器模块时钟指令解析
     */
    public static ConModularClockSetResp conModularClockSetDecode(byte[] bs)
	{
        CSVbean csVbean = new CSVbean();
        ConModularClockSetResp conModularClockSetResp = new ConModularClockSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
        String retString = ByteUtils.bytesToAsciiString(bs);
        // Same error, then OK, then failure order as the other set decoders.
        if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conModularClockSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else if (retString.contains("OK")) 
		{
			conModularClockSetResp.setRet(true);
		}
		else 
		{
			conModularClockSetResp.setRet(false);
		}
		csVbean.setType("设置模块时钟解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conModularClockSetResp;
	}

	
	/**
     * 读取GPRS连接参数指令解析
     */
	public static ConGprsParamReadResp conGprsParamReadDecode(byte[] bs) throws ParseException
	{	
		CSVbean csVbean = new CSVbean();
        ConGprsParamReadResp conGprsParamReadResp = new ConGprsParamReadResp();
		String retString = ByteUtils.bytesToAsciiString(bs);
        if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conGprsParamReadResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else 
		{
			// This decoder converts the whole frame through
			// BCDDecodeUtil.asciiNosBytesToAsciiChars instead of skipping three bytes. It then
			// removes CRLF pairs and double quotes so the fields can be split cleanly.
			String gprsStr = BCDDecodeUtil.asciiNosBytesToAsciiChars(bs).replace("\r\n","").replace("\"","");
			String[] respText = gprsStr.split(" ");//按空格切分结果
			// Token 0 is discarded as the prefix. Token 1 must hold the three comma-separated
			// settings, so the text after the prefix must contain no other spaces.
			String apnStr =respText[1];
			String[] apnSet = apnStr.split(",");
			// The settings are taken by position: apn, then user name, then password. For example,
			// "a,b,c" gives apn "a", user "b" and password "c". Fewer than three comma fields
			// throw ArrayIndexOutOfBoundsException.
			conGprsParamReadResp.setApn(apnSet[0]);
			conGprsParamReadResp.setUserName(apnSet[1]);
			conGprsParamReadResp.setPassWord(apnSet[2]);
		}
		csVbean.setType("读取GPRS连接参数解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conGprsParamReadResp;
	}
	
	/**
	 * Decodes the reply to the GPRS parameter set command with the same error, then OK, then
	 * failure order as the other set decoders, and logs it under its own type label.
	 */
	public static ConGprsParamSetResp conGprsParamSetDecode(byte[] bs)
	{
		CSVbean csVbean = new CSVbean();
        ConGprsParamSetResp conGprsParamSetResp = new ConGprsParamSetResp();
		Log.d("123123", ByteUtils.bytesToAsciiString(bs));
        String retString = ByteUtils.bytesToAsciiString(bs);
        if (retString.contains("ERR")) 
		{
    		String errCode = retString.split(" ")[1];
    		conGprsParamSetResp.setConException(errTypeMap.get(Integer.parseInt(errCode)));
		}
		else if (retString.contains("OK")) 
		{
			conGprsParamSetResp.setRet(true);
		}
		else 
		{
			conGprsParamSetResp.setRet(false);
		}
		csVbean.setType("设置GPRS连接参数解码");
		csVbean.setCode(BCDDecodeUtil.bytesToHexString(bs));
		CSVimprot.write2(csVbean);
		return conGprsParamSetResp;
	}
}
