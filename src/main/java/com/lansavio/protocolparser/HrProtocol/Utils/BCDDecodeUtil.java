/*
 * Static helpers for building and reading frames of a meter protocol. They turn numbers, digit
 * strings and the current time into BCD or hex bytes, and turn bytes back into hex, binary or
 * digit strings. They also compute additive checksums and two-byte length fields. Most builders
 * pad a digit string with addZeroForNum, pack it with str2Bcd, and then pick or reverse bytes to
 * set the byte order. No state is shared: apart from reading the clock, each method works only on
 * its arguments, and several return null on null, empty or malformed input instead of throwing.
 */
package com.lansavio.protocolparser.HrProtocol.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BCDDecodeUtil {
    /**
     * 返回按桥表格式的长度域
     *
     * @param len
     * @return
     */
    public static byte[] getByteForlen(int len) {
        // Pads the decimal text of len to four digits so str2Bcd yields two bytes, and the swap
        // below puts the low byte first: 12 becomes "0012", then {0x00, 0x12}, then {0x12, 0x00}.
        String str = addZeroForNum(len + "", 4);
        byte[] sources = str2Bcd(str);
        return new byte[]{sources[1], sources[0]};
    }

    /**
     * Left-pads with '0' until the text reaches strLength, so ("7", 4) gives "0007"; text already
     * that long or longer is returned unchanged.
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    public static byte[] getbcdByteBy4Num(String num) {
        // Pads to eight digits and packs them into four BCD bytes in written order, so "1234"
        // gives {0x00, 0x00, 0x12, 0x34}.
        int strLength = 8;
        String str = addZeroForNum(num, strLength);
        byte[] sources = str2Bcd(str);

        return new byte[]{sources[0], sources[1], sources[2], sources[3]};
    }

    public static String addZeroForNumRight(String str, int strLength) {
        // Right-pads with '0' to strLength, so ("7", 4) gives "7000"; longer text is unchanged.
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append(str).append("0");// 右补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    /**
     * 计算校验和
     *
     * @param bs
     * @return
     */
    public static byte getSumByte(byte[] bs) {
        // The byte accumulator wraps on overflow, so the result is the low eight bits of the
        // signed total: {0x80, 0x90} is -128 + -112 = -240, which wraps to 0x10.
        byte sum = 0;
        for (byte b : bs) {
            sum += b;
        }
        return (byte) (sum % 256);
    }

    /**
     * 返回CS域
     *
     * @return
     */
    public static byte getCsByte(byte sum) {
        // A byte argument is already within one byte, so this returns its value unchanged.
        return (byte) ((sum % 256) & 0xFF);
    }

    /**
     * 返回CS域
     *
     * @return
     */
    public static byte getCsByte(int sum) {
        // For any int, including negatives, this equals the low eight bits of sum: 300 gives 0x2C
        // and -1 gives 0xFF.
        return (byte) ((sum % 256) & 0xFF);
    }

    /**
     * 当前时间的BCD码，按年月日时分秒顺序输出
     *
     * @return
     */
    public static byte[] getDateByte() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        byte[] ss = new byte[6];
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Only the last two digits of the year are kept, because one BCD byte holds two digits.
        ss[0] = BinTOBCD_Byte(Integer.parseInt(year.substring(2, year.length())));
        // Calendar.MONTH counts from zero, so one is added to get a month number from 1 to 12.
        ss[1] = BinTOBCD_Byte(calendar.get(Calendar.MONTH) + 1);
        ss[2] = BinTOBCD_Byte(calendar.get(Calendar.DAY_OF_MONTH));
        ss[3] = BinTOBCD_Byte(calendar.get(Calendar.HOUR_OF_DAY));
        ss[4] = BinTOBCD_Byte(calendar.get(Calendar.MINUTE));
        ss[5] = BinTOBCD_Byte(calendar.get(Calendar.SECOND));

        return ss;
    }

    /**
     * 小端输出(错误的)
     *
     * @return
     */
    public static byte[] getWrongDateByte() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        byte[] ss = new byte[6];
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Uses the same fields as getDateByte in the opposite order, with seconds first and the
        // two-digit year last.
        ss[0] = BinTOBCD_Byte(calendar.get(Calendar.SECOND));
        ss[1] = BinTOBCD_Byte(calendar.get(Calendar.MINUTE));
        ss[2] = BinTOBCD_Byte(calendar.get(Calendar.HOUR_OF_DAY));
        ss[3] = BinTOBCD_Byte(calendar.get(Calendar.DAY_OF_MONTH));
        ss[4] = BinTOBCD_Byte(calendar.get(Calendar.MONTH) + 1);
        ss[5] = BinTOBCD_Byte(Integer.parseInt(year.substring(2, year.length())));

        return ss;
    }

    // BCD About 二进制转BCD码:
    public static byte BinTOBCD_Byte(int bin) {
        // Encodes the decimal digits of bin into one byte, prefixing a zero when the text has odd
        // length: 45 gives 0x45 and 7 gives "07", which is 0x07. Only the first two characters are
        // read, so 123 becomes "0123" and yields 0x01.
        String bcd = String.valueOf(bin);

        if (bcd.length() % 2 != 0) {
            bcd = "0" + bcd;
        }
        // Masking a digit character with 0x0F gives its value, because '0' to '9' are 0x30 to
        // 0x39.
        byte high = (byte) ((bcd.charAt(0) & 0x0F) << 4);
        return (byte) ((byte) (bcd.charAt(1) & 0x0F) | high);
    }

    public static byte[] ten2byte(int data) {
        // Prefixes a zero to odd-length hex so each byte gets two digits. For example, 300 gives
        // "12c", then "012c", then {0x01, 0x2C}. The byte count grows with the value.
        String str = Integer.toHexString(data);
        if (str.length() % 2 == 0) {
            return hexStringToBytes(str);
        } else {
            return hexStringToBytes("0" + str);
        }
    }

    /**
     * Stream copy.
     * <p>
     * 将一个listbyte  合并为一个byte数组
     *
     * @param list
     */
    public static byte[] streamCopy(List<byte[]> list) {
        // Concatenates the arrays in list order into one buffer; if a write fails, the stack trace
        // is printed and null is returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] tempBytes = null;
        try {
            for (byte[] tempByte : list) {
                baos.write(tempByte);
            }

            baos.flush();

            tempBytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return tempBytes;
    }

    /**
     * 截取表号后四位
     *
     * @param number
     * @return
     */
    public static byte[] getByteByMeterNumLast4(String number) {
        String meterNum = number;
        int start = 0;
        // Keeps at most the last four characters, so "12345678" gives "5678", which packs to
        // {0x56, 0x78}. Shorter numbers are used whole, and str2Bcd zero-pads an odd length.
        if (number.length() > 4) {
            start = number.length() - 4;
            meterNum = number.substring(start, number.length());
        }

        return str2Bcd(meterNum);

    }

    /**
     * 十六进制字符串转十进制整数
     *
     * @param hex
     * @return
     */
    public static int hex2ten(String hex) {
        int ten = 0;
        int weight = 1;
        String str;
        String[] q = {"a", "b", "c", "d", "e", "f"};

        // Walks the digits from right to left, multiplying the weight by 16 each step. A letter
        // from a to f in either case is replaced by its value as text, "10" to "15", so parseInt
        // handles every digit alike. For "1F", F adds 15 and 1 adds 16, giving 31. Any other
        // non-digit makes parseInt throw NumberFormatException.
        int p = hex.length();
        for (int i = p - 1; i >= 0; i--) {
            str = hex.substring(i, i + 1);
            for (int j = 0; j < 6; j++) {
                if (str.equalsIgnoreCase(q[j])) {
                    str = 1 + String.valueOf(j);
                }
            }
            ten += Integer.parseInt(str) * weight;
            weight *= 16;
        }
        return ten;
    }

    /**
     * 将秒转换为2为16进制值的byte[]
     *
     * @param unit
     * @return
     */
    public static byte[] getbytesBySec(int unit) {
        String str = Integer.toHexString(unit);
        // Pads to at least four hex digits so two bytes come out with the high byte first: 90
        // gives "5a", then "005a", then {0x00, 0x5A}. Values above 0xFFFF give more bytes.
        str = addZeroForNum(str, 4);

        return hexStringToBytes(str);
    }

    /**
     * byte 2 String
     *
     * @param src
     * @return
     */
    public static String bytesToHexStringForNoSpace(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Produces two lowercase hex digits per byte with no separator, so {0x0A, 0xFF} gives
        // "0aff"; null or empty input returns null.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns negative bytes into 0 to 255 before formatting, so 0xFF
            // prints as "ff" rather than a sign-extended value.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }

        return stringBuilder.toString();
    }

    /**
     * byte 2 String
     *
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            // Each pair is followed by a space, the last one included, so {0x0A, 0xFF} gives "0a
            // ff ".
            stringBuilder.append(" ");
        }

        return stringBuilder.toString();
    }

    /**
     * String 2 byte
     *
     * @param hexString
     * @return
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }

        // Upper-casing is needed because charToByte only knows upper-case digits; spaces are
        // removed, so "0a ff" gives {0x0A, 0xFF}.
        hexString = hexString.toUpperCase().replace(" ", "");

        // Integer division drops a trailing odd character, so "ABC" yields only {0xAB}.
        int length = hexString.length() / 2;

        char[] hexChars = hexString.toCharArray();

        byte[] d = new byte[length];

        for (int i = 0; i < length; i++) {
            int pos = i * 2;

            // The first character of each pair becomes the high nibble and the second the low
            // nibble.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }

        return d;
    }

    /**
     * char 2 byte
     *
     * @param c
     * @return
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] getByteByMeterNum(String number) {

        // Pads to eight digits, keeps the last eight and returns the four BCD bytes reversed,
        // low-order digits first. For example, "123" gives "00000123", then {0x00, 0x00, 0x01,
        // 0x23}, then {0x23, 0x01, 0x00, 0x00}.
        String meterNum = addZeroForNum(number, 8);
        int start = meterNum.length();
        meterNum = meterNum.substring(start - 8, start);
        byte[] sources = str2Bcd(meterNum);

        return new byte[]{sources[3], sources[2], sources[1], sources[0]};
    }

    /**
     * bcd2Str to  String
     *
     * @param bytes
     * @return 1 byte two string
     */
    public static final String bcdbytesToHexString(byte[] bytes) {
        // Produces upper-case hex pairs, each followed by a space, so {0x0A} gives "0A ". Unlike
        // bytesToHexString, it has no null check.
        StringBuffer sb = new StringBuffer(bytes.length);
        String sTemp;
        for (int i = 0; i < bytes.length; i++) {
            sTemp = Integer.toHexString(0xFF & bytes[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * request meternum deal
     *
     * @param charBytes
     * @return
     */
    public static String bcd2Str(byte[] charBytes) {
        StringBuffer strBuff = new StringBuffer(charBytes.length * 2);
        for (int i = 0; i < charBytes.length; i++) {
            // Appends each byte's high and low nibble as decimal numbers followed by a space, so
            // {0x01, 0x23} first builds "01 23 "; a nibble above 9 appears as "10" to "15".
            strBuff.append((byte) ((charBytes[i] & 0xf0) >>> 4));
            strBuff.append((byte) (charBytes[i] & 0x0f));
            strBuff.append(" ");
        }

        // A single leading '0' character is dropped, turning "01 23 " into "1 23 "; an empty array
        // leaves an empty buffer and substring throws.
        String temp = strBuff.toString().substring(0, 1);
        if (temp.equalsIgnoreCase("0")) {
            return strBuff.toString().substring(1);
        } else {
            return strBuff.toString();
        }
    }

    /**
     * string 2 bcd
     *
     * @param str
     * @return
     */
    public static byte[] str2Bcd(String str) {
        int bS;
        // 奇数，前补零
        if (str.length() % 2 != 0) {
            // "123" becomes "0123" and packs to {0x01, 0x23}; an empty string yields an empty
            // array.
            str = "0" + str;
        }
        bS = str.length();
        byte[] strTmp = new byte[bS];
        // 两个字符一组，共组成strTmp.length组
        byte[] bCD = new byte[strTmp.length >= 2 ? strTmp.length / 2 : strTmp.length];
        byte[] tmp = str.getBytes();
        // 每组的字符经过转换后存入bcd数组
        for (int i = 0; i < str.length() / 2; i++) {
            // 组成本组的两个字符
            int k, j;

            // Maps each character to a nibble: digits give 0 to 9, lowercase letters count up from
            // 10 at 'a', and anything else is measured from 'A', so "aB" packs to 0xAB.
            if (tmp[i * 2] >= '0' && tmp[i * 2] <= '9') {
                k = tmp[i * 2] - 48;
            } else if (tmp[i * 2] >= 'a' && tmp[i * 2] <= 'z') {
                k = tmp[i * 2] - 97 + 10;
            } else {
                k = tmp[i * 2] - 65 + 10;
            }
            if (tmp[1 + i * 2] >= '0' && tmp[1 + i * 2] <= '9') {
                j = tmp[1 + i * 2] - 48;
            } else if (tmp[1 + i * 2] >= 'a' && tmp[1 + i * 2] <= 'z') {
                j = tmp[1 + i * 2] - 97 + 10;
            } else {
                j = tmp[1 + i * 2] - 65 + 10;
            }
            // 两字符转换结果存入本组
            bCD[i] = (byte) ((k << 4) + j);

        }
        return bCD;
    }

    /**
     * 16进制转二进制字符串
     *
     * @param hexString 偶数长度
     * @return
     */
    public static String hexString2binaryString(String hexString) {
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++) {
            // Turns each hex digit into four bits, keeping leading zeros through the "0000"
            // prefix, so "A5" gives "10100101"; null or odd-length input returns null.
            tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    /**
     * 二进制转16进制字符串
     *
     * @param binaryString 8的倍数
     * @return
     */
    public static String binaryString2hexString(String binaryString) {
        if (binaryString == null || binaryString.equals("") || binaryString.length() % 8 != 0)
            return null;
        StringBuffer tmp = new StringBuffer();
        int iTmp = 0;
        // Reads groups of four bits from the left with weights 8, 4, 2 and 1, and emits one
        // lowercase hex digit per group, so "10100101" gives "a5".
        for (int i = 0; i < binaryString.length(); i += 4) {
            iTmp = 0;
            for (int j = 0; j < 4; j++) {
                iTmp += Integer.parseInt(binaryString.substring(i + j, i + j + 1)) << (4 - j - 1);
            }
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }

    public static String retState(int state) {
        String stateStr = "";
        try {
            // 0x49 maps to the success text and 0x4a to the failure text; any other value gives an
            // empty string.
            switch (state) {
                case 0x49:
                    stateStr = "操作成功";
                    break;
                case 0x4a:
                    stateStr = "操作失败";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateStr;

    }

    /**
     * 把src整体复制到dest的datalen位置，返回新的偏移
     *
     * @param src
     * @param dest
     * @param datalen
     * @param mlen
     * @return
     */
    public static int myArraycopy(Object src, Object dest, int datalen, int mlen) {
        // Copies mlen bytes from the start of src into dest at offset datalen and returns the
        // offset just past them, so field appends can be chained: offset 3 with length 4 returns
        // 7.
        System.arraycopy(src, 0, dest, datalen, mlen);
        return datalen + mlen;
    }

    public static int myArraycopyToBuildModle(Object src, Object dest, int datalen, int mlen) {
        // Works in the reverse direction, reading mlen bytes of src from offset datalen into the
        // start of dest and returning the next read offset.
        System.arraycopy(src, datalen, dest, 0, mlen);
        return datalen + mlen;
    }

    /**
     * 判断协议数据长度
     *
     * @return
     */
    public static void isOutOfAgrement(byte[] in, int len) throws Exception {
        // Throws a checked Exception when the array length differs from the expected length, and
        // returns normally otherwise.
        if (in.length != len) {
            throw new Exception("校验数据长度出错");
        }
    }

    /**
     * 对摄入的长度域赋值,进行两位byte的赋值
     */
    public static byte[] countDateLong(int len) {
        byte[] in = new byte[2];
        // Stores the length low byte first, so 300 gives {0x2C, 0x01}; values above 65535 keep
        // only their low sixteen bits.
        in[0] = iu2b(len % 256);
        in[1] = iu2b(len / 256);
        return in;
    }

    /**
     * 由两位byte的长度域解析出长度
     */
    public static int dateLongOfInt(byte[] in) {
        // Reverses countDateLong, reading both bytes as unsigned: {0x2C, 0x01} gives 1 * 256 + 44
        // = 300.
        return (b2iu(in[1])) * 256 + (b2iu(in[0]));
    }

    /**
     * 计算校验和cs
     *
     * @param in
     * @param tmpcount
     * @return
     */
    public static byte buildCheckCode(byte[] in, byte tmpcount) {
        // Adds every byte to the starting value tmpcount, wrapping within a byte, so a running
        // checksum can be continued across several arrays.
        for (byte i : in) {
            tmpcount += i;
        }
        return tmpcount;
    }

    /**
     * 把string转换成ascii码表的byte
     *
     * @param chars
     * @return
     */
    public static byte[] asciiCharsToAsciiBytes(String chars) {
        try {
            // The checked exception for an unknown charset name is rethrown unchecked, so callers
            // need no try block.
            return chars.getBytes("ascii");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 把ascii码表的byte转换成string
     *
     * @param nos
     * @return
     */
    public static String asciiNosBytesToAsciiChars(byte[] nos) {
        try {
            return new String(nos, "ascii");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 十进制转换为十六进制
     *
     * @param value
     * @return
     */
    public static String intToHexString(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        // Prefixes a zero to odd-length hex so the text splits into whole bytes: 10 gives "0A" and
        // 255 gives "FF".
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static int b2iu(byte b) {
        // Reads a byte as unsigned, from 0 to 255, so (byte) 0xFF gives 255.
        return b < 0 ? b & 0xff : b;
    }

    public static byte iu2b(long iu) {
        // Keeps the low eight bits, so 256 gives 0 and 300 gives 0x2C.
        return (byte) (iu & 0xFF);
    }

    public static int copyB2Bs(byte[] old, byte newOne, int now) {
        // Puts one byte at index now and returns now + 1, the next write position.
        old[now] = newOne;
        now = now + 1;
        return now;
    }

    public static byte[] backwards(byte[] src) {
        int length = src.length;
        byte[] dest = new byte[length];
        for (int i = 0; i < length; ) {
            // The pre-increment runs while the left index is evaluated, so src[i - 1] is the
            // current element and lands at length - i: {1, 2, 3} gives {3, 2, 1}.
            dest[length - ++i] = src[i - 1];
        }
        return dest;
    }

    /**
     * 左补0至十二位后转为BCD码，倒序输出六个字节
     *
     * @param num
     * @return
     */
    public static byte[] getbcdByteBy6Num(String num) {

        int strLength = 12;
        // Pads to twelve digits, so "123456" becomes "000000123456" and packs to {0x00, 0x00,
        // 0x00, 0x12, 0x34, 0x56}; it is returned reversed as {0x56, 0x34, 0x12, 0x00, 0x00,
        // 0x00}.
        String str = addZeroForNum(num, strLength);

        byte[] sources = str2Bcd(str);

        return new byte[]{sources[5], sources[4], sources[3], sources[2], sources[1], sources[0]};
    }

    /**
     * 此协议中规定的状态字，以及字解析为中文时显示
     *
     * @param byte0str
     * @param byte1str
     * @return
     */
    public static Map<String, Object> stateShowByString(String byte0str, String byte1str) {
        // Both arguments are read as eight-character bit strings with the most significant bit
        // first, in the form hexString2binaryString gives for one byte. Character 0 is D7 and
        // character 7 is D0.
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("byte0Str", byte0str);
            map.put("byte1Str", byte1str);

            /*
             * 状态字0
             */
            map.put("d7", byte0str.substring(0, 1).equals("0") ? "无" : "有");
            // In status byte 0, character 3 is D4, character 4 is D3 and character 5 is D2; D6 and
            // D5 are not read.
            map.put("d4", byte0str.substring(3, 4).equals("0") ? "正常" : "异常");
            map.put("d3", byte0str.substring(4, 5).equals("0") ? "已校时" : "未校时");
            map.put("d2", byte0str.substring(5, 6).equals("0") ? "正常" : "异常");
            String d1d0 = byte0str.substring(6, 8);
            // D1D0 values 00, 01 and 10 map to labels, and 11 gives an empty label.
            String d1d0str = d1d0.equals("00") ? "正常" : d1d0.equals("01") ? "欠压告警" : d1d0.equals("10") ? "低压告警" : "";
            map.put("d1d0", d1d0);
            map.put("d1d0str", d1d0str);

            /*
             * 状态字1
             */
            String d11d10 = byte1str.substring(4, 6);
            // Status byte 1 numbers its bits from D8, so characters 4 and 5 hold D11 and D10, and
            // characters 6 and 7 hold D9 and D8; 11 in D11D10 has its own label.
            map.put("d11d10str", d11d10.equals("00") ? "正常" : d11d10.equals("01") ? "少额告警"
                    : d11d10.equals("10") ? "欠费告警" : d11d10.equals("11") ? "透支告警" : "");

            String d9d8 = byte1str.substring(6, 8);
            String d9d8str = "";
            // For D9D8, 00 and 01 give the open and closed labels, 11 gives the abnormal label,
            // and 10 leaves the label empty.
            if ("00".equals(d9d8)) {
                d9d8str = "开";
            } else if ("01".equals(d9d8)) {
                d9d8str = "关";
            } else if ("11".equals(d9d8)) {
                d9d8str = "异常";
            }
            map.put("d9d8", d9d8);
            map.put("d9d8str", d9d8str);


        } catch (Exception e) {
            // Text shorter than eight characters makes substring throw; the exception is printed
            // and the map is returned holding only the entries added before it.
            e.printStackTrace();
        }
        return map;
    }
}
