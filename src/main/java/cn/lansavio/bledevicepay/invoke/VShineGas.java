package cn.lansavio.bledevicepay.invoke;

import com.ld.blecardlibrarydes.utils.DataUtil;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Codec of the gas user card. Requests are "1|0|fn|data" (codec version 1, card kind 0):
 * <ul>
 * <li>fn 1: data = settings zone (128 bytes, hex) -> read password of the user zone (3 bytes, hex)</li>
 * <li>fn 2: data = user zone (256 bytes, hex) -> "rechargeReadPwd|rechargeWritePwd"</li>
 * <li>fn 3: data = recharge zone (256 bytes, hex) -> "card|volume|writeTimes|writeRandNo"</li>
 * <li>fn 4: data = "zone#card#volume#flag#writeRandNo" -> the new recharge zone (hex); the write count goes up by one</li>
 * </ul>
 * Each zone is DES (ECB) under the card key of a block starting "VS", the zone type and its fields, with
 * the sum of the other bytes in its last byte. Recharge zone fields: card number (16 ASCII), volume in
 * hundredths (4, big-endian), write count (2), flag (1), write random number (16 ASCII).
 */
public class VShineGas {

    /**
     * 8 bytes, the key length DES requires.
     */
    private static final byte[] CARD_KEY = {0x5B, 0x43, 0x1E, 0x4F, 0x73, 0x35, 0x4B, 0x74};
    /**
     * Zone offsets follow a 3-byte header (two marker bytes, then the type). Card number 3..18,
     * volume 19..22, write count 23..24, flag 25, random number 26..41.
     */
    private static final int CARD = 3, VOLUME = 19, WRITE_TIMES = 23, FLAG = 25, RAND_NO = 26, TEXT = 16;

    /**
     * Fewer than 4 parts, or fewer than 5 '#' fields for fn 4, throws
     * ArrayIndexOutOfBoundsException. A non-numeric fn throws NumberFormatException. The version
     * and card kind parts are not checked.
     */
    public static String GasUserCardBuyGasInfo(String request) throws Exception {
        // A limit of 4 keeps any '|' inside the data part intact.
        String[] parts = request.split("\\|", 4);
        String data = parts[3];
        switch (Integer.parseInt(parts[2])) {
            case 1:
                // Bytes 3..5 of the settings zone, returned as 6 hex characters.
                return DataUtil.getStringByBytes(Arrays.copyOfRange(open(data, 1), 3, 6));
            case 2:
                byte[] user = open(data, 2);
                // The read password is bytes 3..5 and the write password bytes 6..8.
                return DataUtil.getStringByBytes(Arrays.copyOfRange(user, 3, 6)) + "|" + DataUtil.getStringByBytes(Arrays.copyOfRange(user, 6, 9));
            case 3:
                byte[] zone = open(data, 3);
                // Volume is held in hundredths. A stored 12345 prints as 123.45, and 1000 prints
                // as 10.00 because scale 2 keeps the trailing zeros.
                return text(zone, CARD) + "|" + BigDecimal.valueOf(readInt(zone, VOLUME, 4), 2).toPlainString() + "|"
                        + readInt(zone, WRITE_TIMES, 2) + "|" + text(zone, RAND_NO);
            case 4:
                // A limit of -1 keeps trailing empty fields, so an empty writeRandNo still gives
                // five fields.
                String[] fields = data.split("#", -1);
                // Starts from the current zone so bytes not rewritten keep their values; the zone
                // must pass the type and checksum check first.
                byte[] next = open(fields[0], 3);
                putText(next, CARD, fields[1]);
                // Rounds half up to hundredths: 12.345 becomes 1235, read back as 12.35.
                writeInt(next, VOLUME, 4, new BigDecimal(fields[2]).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
                // The 2-byte count wraps: 65535 plus one is stored as 0.
                writeInt(next, WRITE_TIMES, 2, readInt(next, WRITE_TIMES, 2) + 1);
                // Only the low 8 bits of the flag are kept, so 257 is stored as 1.
                next[FLAG] = (byte) Integer.parseInt(fields[3]);
                putText(next, RAND_NO, fields[4]);
                // seal recomputes the checksum over the changed bytes before encrypting.
                return seal(next);
            default:
                throw new IllegalArgumentException("unknown function " + parts[2]);
        }
    }

    private static byte[] open(String hex, int type) throws Exception {
        byte[] zone = des(Cipher.DECRYPT_MODE, DataUtil.getBytesByString(hex));
        // A wrong key, the wrong zone type or any changed byte fails at least one of these checks.
        if (zone[0] != 0x56 || zone[1] != 0x53 || zone[2] != type || zone[zone.length - 1] != sum(zone)) {
            throw new IllegalArgumentException("zone " + type + " check failed");
        }
        return zone;
    }

    private static String seal(byte[] zone) throws Exception {
        // The last byte is the low 8 bits of the sum of all other bytes. For example, a sum of
        // 0x1A3 gives 0xA3.
        zone[zone.length - 1] = sum(zone);
        return DataUtil.getStringByBytes(des(Cipher.ENCRYPT_MODE, zone));
    }

    private static byte sum(byte[] zone) {
        int s = 0;
        for (int i = 0; i < zone.length - 1; i++) {
            s += zone[i];
        }
        return (byte) s;
    }

    private static byte[] des(int mode, byte[] data) throws Exception {
        // With NoPadding the input length must be a multiple of 8; the 128- and 256-byte zones
        // are, anything else makes doFinal throw.
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(CARD_KEY, "DES"));
        return cipher.doFinal(data);
    }

    private static int readInt(byte[] b, int at, int len) {
        // A 4-byte value is read signed, taking its sign from the top byte; shorter values are
        // read unsigned, so 0xFFFF reads as 65535.
        int v = len == 4 ? b[at] : b[at] & 0xFF;
        for (int i = 1; i < len; i++) {
            v = v << 8 | (b[at + i] & 0xFF);
        }
        return v;
    }

    private static void writeInt(byte[] b, int at, int len, int v) {
        // Big-endian: the lowest byte goes last, and bits above len*8 are dropped.
        for (int i = len - 1; i >= 0; i--, v >>= 8) {
            b[at + i] = (byte) v;
        }
    }

    private static String text(byte[] b, int at) {
        int end = at;
        // Stops at the first zero byte or after 16 bytes, whichever comes first.
        while (end < at + TEXT && b[end] != 0) {
            end++;
        }
        return new String(b, at, end - at, StandardCharsets.US_ASCII);
    }

    private static void putText(byte[] b, int at, String s) {
        byte[] t = s.getBytes(StandardCharsets.US_ASCII);
        if (t.length > TEXT) {
            throw new IllegalArgumentException("too long: " + s);
        }
        // Clear the whole slot first so a shorter value leaves no bytes of the old one.
        Arrays.fill(b, at, at + TEXT, (byte) 0);
        System.arraycopy(t, 0, b, at, t.length);
    }
}
