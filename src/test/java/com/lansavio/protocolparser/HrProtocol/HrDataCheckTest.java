/*
 * Checks HrDataCheck.getRightAcceptByte on received bytes: a partial frame gives null, the joined
 * chunks give the meter number and reply byte, and frames for another meter or another protocol
 * give null.
 */
package com.lansavio.protocolparser.HrProtocol;

import com.lansavio.protocolparser.HrProtocol.Utils.BCDDecodeUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HrDataCheckTest {
    // valve reply from meter 12345678: FE A2 | len 12 | 0F | meter | C2 | CRC
    private static final byte[] REPLY = BCDDecodeUtil.hexStringToBytes("fea212000f12345678c280ce");

    @Test
    public void assemblesSplitReplyAndRejectsForeignFrames() {
        byte[] first = BCDDecodeUtil.hexStringToBytes("00fea212000f1234");
        assertNull(HrDataCheck.getRightAcceptByte(first, "12345678", 0));

        byte[] whole = BCDDecodeUtil.streamCopy(java.util.Arrays.asList(first,
                BCDDecodeUtil.hexStringToBytes("5678c280ce")));
        // The leading 00 before FE A2 is skipped, and only the meter number and the C2 byte come
        // back, without header, length, control byte or CRC.
        assertEquals("12345678c2",
                BCDDecodeUtil.bytesToHexStringForNoSpace(HrDataCheck.getRightAcceptByte(whole, "12345678", 0)));

        assertNull(HrDataCheck.getRightAcceptByte(REPLY, "87654321", 0));
        // a 68...16 gas meter frame is not this protocol
        assertNull(HrDataCheck.getRightAcceptByte(
                BCDDecodeUtil.hexStringToBytes("6800000000000068810b00200a03000000004416"), "0", 0));
    }
}
