/*
 * Decodes reply frames from a meter into response objects, one static method per reply kind, with
 * no shared state between calls. Each decoder gets the data area through ZhongRanUtil.getDataArea
 * and checks frame byte 8. A C1 or C4 there marks an error reply whose error code comes from the
 * first data byte. Otherwise it reads fixed-width fields in order at a running offset and scales
 * integer fields by 100 through bigdecimalDevide. Most decoders return null when an exception
 * escapes, but getSaveValidResp returns whatever it has built so far.
 */
package com.lansavio.blecore.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.lansavio.blecore.protocol.resp.SaveValidResp;
import com.lansavio.blecore.protocol.resp.SdjhRechargeResp;
import com.lansavio.blecore.protocol.resp.ValveControlResp;
import com.lansavio.blecore.protocol.resp.ZrCbResp;
import com.lansavio.blecore.protocol.resp.ZrUserCodeResp;
import com.lansavio.blecore.util.ZhongRanUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HrProtocolDecode{
	/**
	 * 充值
	 * @param rsp 
	 * @return
	 */
	public static SaveValidResp  getSaveValidResp(byte[] rsp){
		// A null or empty frame is the only case that yields null here; every later failure still
		// returns an object.
		if(rsp == null || rsp.length ==0){
			return null;
		}
		
		
		SaveValidResp resp = new SaveValidResp();
		//get data
		try {
			byte[] data = ZhongRanUtil.getDataArea(rsp);
			// Only a reply that is neither C1 nor C4 carries a balance; on C1 or C4 the empty
			// response is returned with no balance set.
			if(rsp[8] != (byte)0xc1 && rsp[8] != (byte)0xc4){
				Log.d("aaa", BCDDecodeUtil.bytesToHexString(data));
				byte[] balanceBytes = new byte[4];
				System.arraycopy(data, 0, balanceBytes, 0, balanceBytes.length);
				// Takes the first four data bytes through backwards and bytesToInt, then scales,
				// so a raw value of 12345 becomes "123.45".
				String balance = bigdecimalDevide(BCDDecodeUtil.bytesToInt(BCDDecodeUtil.backwards(balanceBytes), 0),100);
				resp.setBalance(balance);
			}
			return resp;
		} catch (Exception e) {
			// Any exception, such as a frame too short for index 8 or a data area under four
			// bytes, returns the response with no balance set.
			return resp;
		}
	}
	
	
	
	
	/**
	 * 阀控卡
	 * @param rsp
	 * @return
	 */
	public static ValveControlResp sdjhValveControlDecode(byte[] rsp){
		ValveControlResp resp = new ValveControlResp();
		
		// Tokens are indexed by byte position, so hex[8] is the same frame byte that
		// getSaveValidResp reads as rsp[8].
		String[] hex = BCDDecodeUtil.bytesToHexString(rsp).split(" ");
		//get data
		try {
			byte[] data = ZhongRanUtil.getDataArea(rsp);
			// Failure is either an error reply (C1/C4) or a first data byte of 0x90; the error
			// code comes from data[0] in both cases. Any other reply counts as success without
			// reading more data.
			if("C1".equalsIgnoreCase(hex[8]) || "C4".equalsIgnoreCase(hex[8]) || data[0] == (byte)0x90){
				String errCode = (String) ZhongRanUtil.getErrCode(data[0]).get("errCode");
				resp.setErrCode(errCode);
				resp.setRetType("失败");
				return resp;
			}
			resp.setRetType("成功");
			return resp;
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must handle both a null result and a response marked 失败.
			return null;
		}
		
	}
	
	
	
	
	/**
	 * sdjh充值
	 * @param rsp
	 * @return
	 */
	public static SdjhRechargeResp sdjhRechargeDecode(byte[]rsp){
		SdjhRechargeResp resp = new SdjhRechargeResp();
		
		String[] hex = BCDDecodeUtil.bytesToHexString(rsp).split(" ");
		//get data
		try {
			byte[] data = ZhongRanUtil.getDataArea(rsp);
			// The status word joins byte 22 before byte 21, so byte 21 = 0x00 and byte 22 = 0x90
			// give "9000". It is built before the C1/C4 check, so a frame of 22 bytes or fewer
			// throws and returns null even for an error reply.
			String statusWord = hex[22]+ hex[21];
			if("C1".equalsIgnoreCase(hex[8]) || "C4".equalsIgnoreCase(hex[8]) ){
				String errCode = (String) ZhongRanUtil.getErrCode(data[0]).get("errCode");
				resp.setErrCode(errCode);
				resp.setGas("失败");
				return resp;
			}else {
				// Any status word other than 9000 gets a fixed error message instead of a
				// looked-up code.
				if(!statusWord.equalsIgnoreCase("9000")){
					resp.setErrCode("充值失败");
					resp.setGas("失败");
					return resp;
				}
				resp.setGas("成功");
			}
			return resp;
		} catch (Exception e) {
			
			return null;
		}
	}
	
	
	
	
	
	/**
	 * 数据域（低字节在前，保留2位小数）：
		表累计用量：	4	Bytes
		剩余气量：	4	Bytes
		上次充值气量：	4	Bytes
		表具时间：	6	Bytes	YY MM DD hh mm ss（20YY）
		电池电压：	2	Bytes
		阀门状态：	1	Byte	00 无 ；01 开阀 ；02 开阀中 ；03 关阀 ；04 关阀中 ；05 异常 ；06 阀门强开 ；07 阀门强关
		表具状态：	1	Byte	01 阀门故障 ；02 漏气 ；03 磁干扰 ；04 存储故障
	 */
	public static ZrCbResp sdjhUserMessageReadDecode(byte[] rsp)
	{
		ZrCbResp resp = new ZrCbResp();
		
		String[] hex = BCDDecodeUtil.bytesToHexString(rsp).split(" ");
		//get data
		try {
			byte[] data = ZhongRanUtil.getDataArea(rsp);
			// An error reply carries only errCode; every measurement field stays unset.
			if("C1".equalsIgnoreCase(hex[8]) || "C4".equalsIgnoreCase(hex[8])){
				String errCode = (String) ZhongRanUtil.getErrCode(data[0]).get("errCode");
				resp.setErrCode(errCode);
				return resp;
			}
			// Field offsets are cumulative 0-3, remaining 4-7, last charge 8-11, time 12-17,
			// voltage 18-19, valve 20 and status 21. Data shorter than 22 bytes makes a copy
			// throw, and the method returns null.
			int offe = 0;
			
			byte[] cycleAccumulation = new byte[4];
			System.arraycopy(data, offe, cycleAccumulation, 0, cycleAccumulation.length);
			// Because the first field starts at 0, assigning its length is the same as adding it.
			offe = cycleAccumulation.length;
			String cycleAccumulationStr = bigdecimalDevide(BCDDecodeUtil.bytesToInt(BCDDecodeUtil.backwards(cycleAccumulation), 0),100);
			resp.setCycleAccumulation(cycleAccumulationStr);
			
			byte[] syql = new byte[4];
			System.arraycopy(data, offe, syql, 0, syql.length);
			offe += syql.length;
			String syqlStr = bigdecimalDevide(BCDDecodeUtil.bytesToInt(BCDDecodeUtil.backwards(syql), 0),100);
			resp.setSyql(syqlStr);
			
			
			byte[] lastChargeQl = new byte[4];
			System.arraycopy(data, offe, lastChargeQl, 0, lastChargeQl.length);
			offe += lastChargeQl.length;
			String lastChargeQlStr = bigdecimalDevide(BCDDecodeUtil.bytesToInt(BCDDecodeUtil.backwards(lastChargeQl), 0),100);
			resp.setLastChargeQl(lastChargeQlStr);
			
		
			byte[] meterTime = new byte[6];
			System.arraycopy(data, offe, meterTime, 0, meterTime.length);
			offe += meterTime.length;
			// The time bytes are printed as hex text, so BCD digits appear unchanged (byte 0x09
			// becomes "09"), and "20" is prefixed to the two-digit year.
			String meterTimeStr = BCDDecodeUtil.bytesToHexString(meterTime);
			String[] meterTimeStr2 = meterTimeStr.split(" ");
			
			resp.setMeterTime("20"+meterTimeStr2[0]+"年"+meterTimeStr2[1]+"月"+ meterTimeStr2[2]+"日"+meterTimeStr2[3]+"时"+meterTimeStr2[4]+"分"+meterTimeStr2[5]+"秒");
			
			byte[] voltage = new byte[2];
			System.arraycopy(data, offe, voltage, 0, voltage.length);
			offe += voltage.length;
			// The two voltage bytes go through backwards, matching the low-byte-first layout, then
			// hex2ten, then division by 100.
			String voltageStr = bigdecimalDevide(BCDDecodeUtil.hex2ten(BCDDecodeUtil.bytesToHexStringForNoSpace(BCDDecodeUtil.backwards(voltage))),100);
			resp.setVoltage(voltageStr);
			
			byte[] valveStae = new byte[1];
			System.arraycopy(data, offe, valveStae, 0, valveStae.length);
			offe +=1;
			String valveStaeStr = BCDDecodeUtil.bytesToHexStringForNoSpace(valveStae);
			// The hex text is parsed in base 10 here, so "07" gives 7.
			resp.setValveStateInt(Integer.valueOf(valveStaeStr));
			// unknown codes keep the raw hex value
			String valveState = valveStaeStr;
			// Codes 00-07 map to text; any other code is kept as its raw hex string.
			switch (valveStaeStr) {
			case "00":
				valveState = "无";
				break;
			case "01":
				valveState = "开阀";
				break;
			case "02":
				valveState = "开阀中";
				break;
			case "03":
				valveState = "关阀";
				break;
			case "04":
				valveState = "关阀中";
				break;
			case "05":
				valveState = "异常";
				break;
			case "06":
				valveState = "阀门强开";
				break;
			case "07":
				valveState = "阀门强关";
				break;
			}
			resp.setValveState(valveState);
			
			byte[] errorStae = new byte[1];
			System.arraycopy(data, offe, errorStae, 0, errorStae.length);
			offe += 1;
			// The status byte is compared as a whole value, so only exactly 1 to 4 set an error; 0
			// or any other value leaves it unset.
			switch (errorStae[0]) {
			case 0x01:
				resp.setError("阀门故障");
				break;
			case 0x02:
				resp.setError("漏气");
				break;
			case 0x03:
				resp.setError("磁干扰");
				break;
			case 0x04:
				resp.setError("存储故障");
				break;
			}
			
			return resp;
		} catch (Exception e) {
			// Any exception discards the fields decoded so far and returns null.
			return null;
		}
	
	}
	
	
	/**
	 * 数据域（低字节在前，保留2位小数）：
		加密串：	16	Bytes
		卡片ID：	4	Bytes
		卡流水号：	4	Bytes
		表累计用量：	4	Bytes
		剩余气量：	4	Bytes	最高位为1时为负数
		上次充值气量：	4	Bytes
		表具时间：	6	Bytes	YY MM DD hh mm ss（20YY）
		电池电压：	2	Bytes
		阀门状态：	1	Byte	00 无 ；01 开阀 ；02 开阀中 ；03 关阀 ；04 关阀中 ；05 异常 ；06 阀门强开 ；07 阀门强关
		表具状态：	1	Byte	bit0 阀门故障 ；bit1 漏气 ；bit2 磁干扰 ；bit3 存储故障
		表号：	10	Bytes	（可选）
		月用量：	12 x 4	Bytes	（可选）
	 */
	public static ZrUserCodeResp sdjhUserCodeDecode(byte[] rsp)
	{
		ZrUserCodeResp resp = new ZrUserCodeResp();
		
		String[] hex = BCDDecodeUtil.bytesToHexString(rsp).split(" ");
		// data and offe are declared outside the try so that the optional tail block below can
		// continue from the offset where the required fields stopped.
		byte[] data;
		int offe;
		//get data
		try {
			data = ZhongRanUtil.getDataArea(rsp);
			if("C1".equalsIgnoreCase(hex[8]) || "C4".equalsIgnoreCase(hex[8])){
				String errCode = (String) ZhongRanUtil.getErrCode(data[0]).get("errCode");
				resp.setErrCode(errCode);
				return resp;
			}
			offe = 0;
			
			byte[] desStr = new byte[16];
			// The return value of myArraycopyToBuildModle becomes the next offset. Offsets are
			// encrypted string 0-15, card ID 16-19, serial 20-23, cumulative 24-27, remaining
			// 28-31, last charge 32-35, time 36-41, voltage 42-43, valve 44 and status 45.
			offe = BCDDecodeUtil.myArraycopyToBuildModle(data, desStr, offe, desStr.length);
			resp.setDesStr(BCDDecodeUtil.bytesToHexStringForNoSpace(desStr));
			
			byte[] cardId = new byte[4];
			offe =  BCDDecodeUtil.myArraycopyToBuildModle(data, cardId, offe, cardId.length);
			resp.setCardId(BCDDecodeUtil.bytesToHexStringForNoSpace(cardId));
			
			byte[] serialNumber = new byte[4];
			offe =  BCDDecodeUtil.myArraycopyToBuildModle(data, serialNumber, offe, serialNumber.length);
			resp.setSerialNumber(BCDDecodeUtil.bytesToHexStringForNoSpace(serialNumber));
			
			byte[] cycleAccumulation = new byte[4];
			System.arraycopy(data, offe, cycleAccumulation, 0, cycleAccumulation.length);
			offe += cycleAccumulation.length;
			
			String cycleAccumulationStr = bigdecimalDevide(BCDDecodeUtil.bytesToInt(BCDDecodeUtil.backwards(cycleAccumulation), 0),100);
			resp.setCycleAccumulation(cycleAccumulationStr);
			
			byte[] syql = new byte[4];
			System.arraycopy(data, offe, syql, 0, syql.length);
			offe += syql.length;
			String syqlStr = "";
			// The sign bit is tested on syql[3], the last byte received, which is the high byte in
			// the low-byte-first layout.
			if ((syql[3]&0x80) == 0x80) {
				// negative value: fill the remaining bytes with 0xff
				 byte signExtended[] = BCDDecodeUtil.longToByte(0xffffffffffffffffL);
				for (int i = 0; i < 4; i++) {
					signExtended[i] = syql[i];
				}
				long value = BCDDecodeUtil.byteToLong(signExtended);
				Log.i("5556662", ""+value);
				syqlStr = bigdecimalDevide((int) value,100);
			}else {
				// A non-negative value is decoded the same way as the other 4-byte fields.
				syqlStr = bigdecimalDevide(BCDDecodeUtil.bytesToInt(BCDDecodeUtil.backwards(syql), 0),100);
			}
			resp.setSyql(syqlStr);
			
			
			byte[] lastChargeQl = new byte[4];
			System.arraycopy(data, offe, lastChargeQl, 0, lastChargeQl.length);
			offe += lastChargeQl.length;
			
			String lastChargeQlStr = bigdecimalDevide(BCDDecodeUtil.bytesToInt(BCDDecodeUtil.backwards(lastChargeQl), 0),100);
			resp.setLastChargeQl(lastChargeQlStr);
			
		
			byte[] meterTime = new byte[6];
			System.arraycopy(data, offe, meterTime, 0, meterTime.length);
			offe += meterTime.length;
			
			String meterTimeStr = BCDDecodeUtil.bytesToHexString(meterTime);
			String[] meterTimeStr2 = meterTimeStr.split(" ");
			
			resp.setMeterTime("20"+meterTimeStr2[0]+"年"+meterTimeStr2[1]+"月"+ meterTimeStr2[2]+"日"+meterTimeStr2[3]+"时"+meterTimeStr2[4]+"分"+meterTimeStr2[5]+"秒");
			
			byte[] voltage = new byte[2];
			System.arraycopy(data, offe, voltage, 0, voltage.length);
			offe += voltage.length;
			
			
			String voltageStr = bigdecimalDevide(BCDDecodeUtil.hex2ten(BCDDecodeUtil.bytesToHexStringForNoSpace(BCDDecodeUtil.backwards(voltage))),100);
			resp.setVoltage(voltageStr);
			
			byte[] valveStae = new byte[1];
			System.arraycopy(data, offe, valveStae, 0, valveStae.length);
			offe +=1;
			
			String valveStaeStr = BCDDecodeUtil.bytesToHexStringForNoSpace(valveStae);
			// Unlike sdjhUserMessageReadDecode, this parses in radix 16, so "0A" gives 10.
			resp.setValveStateInt(Integer.valueOf(valveStaeStr, 16));
			// unknown codes keep the raw hex value
			String valveState = valveStaeStr;
			switch (valveStaeStr) {
			case "00":
				valveState = "无";
				break;
			case "01":
				valveState = "开阀";
				break;
			case "02":
				valveState = "开阀中";
				break;
			case "03":
				valveState = "关阀";
				break;
			case "04":
				valveState = "关阀中";
				break;
			case "05":
				valveState = "异常";
				break;
			case "06":
				valveState = "阀门强开";
				break;
			case "07":
				valveState = "阀门强关";
				break;
			}
			resp.setValveState(valveState);
			
			String error = "";
			byte[] errorStae = new byte[1];
			System.arraycopy(data, offe, errorStae, 0, errorStae.length);
			offe += 1;
			// The last character of the binary string is treated as bit0 and earlier characters as
			// higher bits. For example, "00000101" sets bit0 and bit2 and yields " 阀门故障 磁干扰".
			String errorBits = BCDDecodeUtil.toFullBinaryString(errorStae[0]);
			if (Integer.valueOf(errorBits.substring(7)) == 1) {
				error += " 阀门故障";
			}
			if (Integer.valueOf(errorBits.substring(6,7)) == 1) {
				error += " 漏气";
			}
			if (Integer.valueOf(errorBits.substring(5,6)) == 1) {
				error += " 磁干扰";
			}
			if (Integer.valueOf(errorBits.substring(4,5)) == 1) {
				error += " 存储故障";
			}
			// error is set only when at least one of the four bits matched, and its text begins
			// with a space.
			if(!TextUtils.isEmpty(error)){
				resp.setError(error);
			}
			
		} catch (Exception e) {
			// A failure in the required fields returns null, but a failure in the optional tail
			// does not.
			return null;
		}
			// The optional tail has its own try, whose exception is swallowed, so a frame that
			// ends right after the status byte still returns resp. The meter code sits at 46-55
			// and the twelve monthly values at 56-103.
			try {
				byte[] meterCode = new byte[10];
				System.arraycopy(data, offe, meterCode, 0, meterCode.length);
				offe += meterCode.length;

				resp.setMeterCode(BCDDecodeUtil.bytesToHexStringForNoSpace(meterCode));
				
				byte[] monthValue = new byte[4];
				String monthData = "";
				// Each monthly value is four bytes, passed through backwards, hex2ten and division
				// by 100, then comma-joined, e.g. "1.00,2.50,…". The list is stored only after all
				// twelve are read, so a truncated tail leaves it unset while the meter code may
				// already be set.
				for (int i = 0; i < 12; i++) {
					 System.arraycopy(data, offe, monthValue, 0, monthValue.length);
					 offe += monthValue.length;
					 monthData += bigdecimalDevide(BCDDecodeUtil.hex2ten(BCDDecodeUtil.bytesToHexStringForNoSpace(BCDDecodeUtil.backwards(monthValue))),100);
					 if (i != 11) {
						 monthData += ",";
					}
				}
				resp.setMeterMonthData(monthData);
				Log.i("55556666", monthData);
			} catch (Exception e) {
				
			}
		return resp;
	}
	

	/** 
	 * 除以divisor，保留两位小数（四舍五入）
	 * @param value
	 * @param divisor
	 * @return String
	 */
	private static String bigdecimalDevide(int value ,int divisor){
		
		// A negative value keeps its sign, e.g. -5 with divisor 100 gives "-0.05". A value of 1
		// with divisor 200 rounds from 0.005 up to "0.01".
		BigDecimal bf = new BigDecimal(value);
		// Rounded half up, always keeping two decimal places, e.g. 5 / 100 gives
		// "0.05".
		return bf.divide(new BigDecimal(divisor),2,RoundingMode.HALF_UP).toString();
	}
}
