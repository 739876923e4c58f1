/*
 * Robolectric tests that build request frames and compare them as hex: meter requests through
 * HrProtocol with a protocol name, and concentrator requests through HrConProtocol. A point is
 * given as a decimal string and encoded as point × 1000 in three bytes; a point that does not
 * parse gives null. The length field is the whole frame's byte count in BCD, little-endian. The
 * last test writes log lines through CSVimprot into hourly and daily CSV files under WxToollog in
 * external storage and reads them back.
 */
package com.lansavio.protocolparser.HrProtocol;

import android.app.Application;
import android.os.Environment;

import com.lansavio.protocolparser.HrProtocol.DataModel.CSVbean;
import com.lansavio.protocolparser.HrProtocol.DataModel.CSVimprot;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.IpPortSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest.PointSetReq;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.EventLogRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.FrozenReadRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.ParamFlowRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.Request.ValveControlRequest;
import com.lansavio.protocolparser.HrProtocol.DataModel.VALVE_TYPE;
import com.lansavio.protocolparser.HrProtocol.Utils.BCDDecodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Meter and concentrator request frames: FE 22 | BCD length LE | FF point | ... | CRC16/A001 LE. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolEncodeTest {

    /**
     * Gives a frame as lowercase hex without spaces, so whole frames can be compared as one
     * string.
     */
    private static String hex(byte[] b) {
        return BCDDecodeUtil.bytesToHexStringForNoSpace(b);
    }

    @Test
    public void meterFrames() {
        ValveControlRequest valve = new ValveControlRequest();
        valve.setMeterCode("12345678");
        valve.setPoint("470.5");
        valve.setValve_type(VALVE_TYPE.VALVE_CLOSE);
        // 16 bytes, point 470500 = 07 2D E4, ctrl 0F, meter BCD, C2 = close, CRC 64 EB
        assertEquals("fe221600ff072de40f12345678c264eb",
                hex(HrProtocol.valveControl(valve, "wuxi_ultrasonic_protocol")));
        // For wuxi_rf_protocol no valve frame is built, and null comes back.
        assertNull(HrProtocol.valveControl(valve, "wuxi_rf_protocol"));
        valve.setPoint("130.2");   // 130.2 * 1000 is 130199.99..., sent as 130200 = 01 FC 98
        // Hex 10 to 16 is bytes 5 to 7, the point after FE 22, the two length bytes and FF.
        assertEquals("01fc98", hex(HrProtocol.valveControl(valve, "wuxi_ultrasonic_protocol")).substring(10, 16));
        // a point that does not parse gives no frame, not a half-built unencoded one
        valve.setPoint("470,5");
        assertNull(HrProtocol.valveControl(valve, "wuxi_ultrasonic_protocol"));
        EventLogRequest event = new EventLogRequest();
        event.setMeterCode("12345678");
        event.setPoint("470,5");
        // eventLog also refuses the comma point and returns null.
        assertNull(HrProtocol.eventLog(event, "wuxi_ultrasonic_protocol"));

        FrozenReadRequest frozen = new FrozenReadRequest();
        frozen.setMeterCode("1");
        frozen.setPoint("470.5");
        frozen.setFrozenTime("2021-07");
        // The meter code "1" is padded to eight BCD digits, 00000001. The frame is 19 bytes, so
        // its length field reads 19 00.
        assertEquals("fe221900ff072de41100000001ffa32107017d",
                hex(HrProtocol.frozenRead(frozen, "wuxi_ultrasonic_protocol")));

        ParamFlowRequest flow = new ParamFlowRequest();
        flow.setMeterCode("12345678");
        flow.setPoint("470.5");
        flow.setXllyz("1.05");   // 105 = 00 69, not 1.04 from a truncated float
        flow.setXllSecond("60");
        flow.setDllyz("6.5");    // 65 = 00 41
        flow.setDllSeond("120");
        // 27 bytes, ctrl 17, 0B 1B 0D, 00 69, 00 1E (60 s / 2), 00 41, 00 3C, sum 37, CRC F0 59
        assertEquals("fe222700ff072de417123456780b1b0d0069001e0041003c37f059",
                hex(HrProtocol.paramSetXg(flow, "wuxi_ultrasonic_protocol")));
    }

    @Test
    public void concentratorFrame() {
        IpPortSetReq req = new IpPortSetReq();
        req.setConCode("12345678");
        req.setPoint("470.5");
        req.setIp("10.0.1.5");
        req.setPort("8080");
        byte[] frame = HrConProtocol.setIpPort(req);
        // 57 bytes in all: the 9-byte head up to FF, 46 ASCII characters of command, and the 2 CRC
        // bytes. The length field therefore reads 57 00.
        assertEquals(57, frame.length);
        assertEquals("fe225700ff072de4ff", hex(frame).substring(0, 18));
        // Each IP octet is padded to three digits and the port to five, so 8080 goes out as 08080.
        assertEquals("%CMUCTN 12345678 %IPPT 010 000 001 005 08080\r\n",
                BCDDecodeUtil.asciiNosBytesToAsciiChars(java.util.Arrays.copyOfRange(frame, 9, 55)));
        // Hex from 110 is the last two bytes, the CRC after the 55 bytes it covers.
        assertEquals("74b6", hex(frame).substring(110));

        PointSetReq set = new PointSetReq();
        set.setConCode("12345678");
        set.setPoint("130.2");
        set.setNewPoint("130.2");
        frame = HrConProtocol.setPoint(set);
        // The point goes through the same × 1000 rounding as the meter frames, giving 130200 = 01
        // FC 98.
        assertEquals("01fc98", hex(frame).substring(10, 16));
        // The new point is written in the text as the same 130200, and the slice ends before the
        // two CRC bytes.
        assertEquals("%CMUCTN 12345678 FREQ 130200\r\n",
                BCDDecodeUtil.asciiNosBytesToAsciiChars(Arrays.copyOfRange(frame, 9, frame.length - 2)));
    }

    @Test
    public void csvLogAppendsWithTime() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "WxToollog");
        // The hourly file is named by the current time as yyMMddHH followed by _log.csv.
        String hour = new SimpleDateFormat("yyMMddHH").format(new Date());
        CSVimprot.write("first");
        CSVimprot.write("second");
        // Each write call adds one line to that file, in call order.
        assertEquals(Arrays.asList("first", "second"), Files.readAllLines(new File(dir, hour + "_log.csv").toPath()));

        CSVbean bean = new CSVbean();
        bean.setType("t");
        bean.setCode("fe");
        // Taken at minute precision before write2 runs, since the daily file is expected to
        // contain this time after the "时间:" prefix.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        CSVimprot.write2(bean);
        File day = new File(dir, new SimpleDateFormat("yyMMdd").format(new Date()) + "_log.csv");
        // The daily file is read back as GBK text before the time is searched for.
        assertTrue(new String(Files.readAllBytes(day.toPath()), Charset.forName("gbk")).contains("时间:" + now));
    }
}
