package com.ld.blecardlibrarydes.ble;

/**
 * Stand-in for the card-reader library: LKT reader command frames,
 * op(1) | 00 | data length (2, big-endian) | data | check (HexUtil.getBytesNum over the bytes before it).
 * Replies have the same layout with a status in place of the 00 (00 = done, else an error code and the
 * card's status word as data).
 */
public class NfcbleModel {

    public static byte[] Generate_APDU(int indexApdu, byte[] DataOfCommand) {
        byte[] frame = new byte[DataOfCommand.length + 5];
        frame[0] = (byte) indexApdu;
        frame[2] = (byte) (DataOfCommand.length >> 8);
        frame[3] = (byte) DataOfCommand.length;
        System.arraycopy(DataOfCommand, 0, frame, 4, DataOfCommand.length);
        frame[frame.length - 1] = HexUtil.hexStringToBytes(HexUtil.getBytesNum(frame, frame.length - 1))[0];
        return frame;
    }
}
