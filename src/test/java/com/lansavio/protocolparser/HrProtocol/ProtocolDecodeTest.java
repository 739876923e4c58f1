/*
 * Robolectric tests that run received replies through the decoders. Meter frames are first cut
 * down by getRightAcceptByte for meter 12345678 and then passed with protocol name P to
 * HrProtocolDecode. The event log is decoded from raw bytes without that check. Concentrator
 * replies are either one frame checked with last argument 1, or ASCII lines given straight to
 * HrConProtocolDecode. The expected values are the decoders' display strings.
 */
package com.lansavio.protocolparser.HrProtocol;

import android.app.Application;

import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.ConGprsParamReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.IpPortReadResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.NetIdSetResp;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.EventLogResponse;
import com.lansavio.protocolparser.HrProtocol.DataModel.Response.ParamRtcReadResp;
import com.lansavio.protocolparser.HrProtocol.Utils.BCDDecodeUtil;
import com.lansavio.protocolparser.HrProtocol.Utils.ConDataChcek;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Replies as received (FE A2 frames) through HrDataCheck and the decoders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolDecodeTest {
    /**
     * The protocol name passed to every meter decoder; it selects how HrProtocolDecode reads the
     * bytes.
     */
    private static final String P = "wuxi_ultrasonic_protocol";

    private static byte[] meterData(String frameHex) {
        // Gives null for an incomplete frame or one addressed to another meter, so a faulty test
        // frame reaches the decoder as null.
        return HrDataCheck.getRightAcceptByte(BCDDecodeUtil.hexStringToBytes(frameHex), "12345678", 0);
    }

    private static byte[] ascii(String s) {
        return BCDDecodeUtil.asciiCharsToAsciiBytes(s);
    }

    @Test
    public void meterReplies() {
        assertEquals("关闭状态", HrProtocolDecode.valveStateDecode(
                meterData("fea212000f12345678c280ce"), P).getRetType());

        ParamRtcReadResp rtc = HrProtocolDecode.meterParamRtcDecode(
                meterData("fea22200111234567808181509210715134530" + "50ce6f"), P);
        assertEquals("8点钟开", rtc.getOpenTime());
        assertEquals("18点钟关", rtc.getCloseTime());
        assertEquals("每月15号", rtc.getFrozenDay());
        assertEquals("9点冻结", rtc.getFrozenHour());
        assertEquals("2021-07-15 13:45:30", rtc.getMeterClock());
        assertEquals("-84dbm", rtc.getSign());
        // stateShowByString turns two status words into a map of display strings keyed by bit
        // names such as d11d10str.
        assertEquals("透支告警", BCDDecodeUtil.stateShowByString("00000000", "00001100").get("d11d10str"));

        // The data is the meter number, some leading bytes, a first record, and then nine
        // FF-filled 6-byte records; each FF record decodes to the no-event text checked at index
        // 9.
        StringBuilder data = new StringBuilder("123456783d1b09210715134507");
        for (int i = 1; i < 10; i++) {
            data.append("ffffffffffff");
        }
        EventLogResponse log = HrProtocolDecode.eventLogDecode(BCDDecodeUtil.hexStringToBytes(data.toString()), P);
        assertEquals(10, log.getEventList().size());
        assertEquals("拆表", log.getEventList().get(0).getEvent());
        // The time fields are each followed by a space, so the text ends in one.
        assertEquals("21 07 15 13 45 ", log.getEventList().get(0).getTime());
        assertEquals("无事件", log.getEventList().get(9).getEvent());
    }

    @Test
    public void concentratorReplies() throws Exception {
        // A null meter number with last argument 1 is how this concentrator frame gets through the
        // check.
        byte[] beat = HrDataCheck.getRightAcceptByte(
                BCDDecodeUtil.hexStringToBytes("fea215002de44f4b2030350d0a0f55"), null, 1);
        assertEquals("5", HrConProtocolDecode.beatReadDecode(beat).getBeat());

        IpPortReadResp ip = HrConProtocolDecode.ipPortReadDecode(ascii("OK 010 000 001 005 08080\r\n"));
        assertEquals("10.0.1.5", ip.getIp());
        assertEquals("08080", ip.getPort());

        ConGprsParamReadResp gprs = HrConProtocolDecode.conGprsParamReadDecode(ascii("OK \"cmnet\",\"user\",\"pw\"\r\n"));
        // The quoted fields are returned without their quotes.
        assertEquals("cmnet", gprs.getApn());
        assertEquals("user", gprs.getUserName());
        assertEquals("pw", gprs.getPassWord());

        NetIdSetResp err = HrConProtocolDecode.netIdSetDecode(ascii("ERR 10"));
        assertEquals("有重复节点", err.getConException());
        // An ERR reply with code 10 gives isRet false and the matching exception text.
        assertFalse(err.isRet());
        assertNull(ConDataChcek.conDataCheck(ascii("ERR\r\n")));   // no code after ERR: no crash
    }
}
