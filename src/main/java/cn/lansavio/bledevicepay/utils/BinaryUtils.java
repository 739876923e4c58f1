/*
 * Turns numeric status codes into display text. Valve state codes map one-to-one to labels. An
 * error code is read as a decimal number whose low four bits each add a fault label to a
 * comma-joined result.
 */
package cn.lansavio.bledevicepay.utils;

import java.util.ArrayList;
import java.util.List;

public class BinaryUtils {

    /**
     * 将32位int型整数转成8个字符的字符串.
     */
    public static String toBinaryStr8(int value, int bits) {
        // Setting the bit above the wanted digits keeps the leading zeros, and substring(1) then
        // drops that marker bit. With value=5 and bits=8: 5|256=261, giving "100000101" and then
        // "00000101". The result has exactly bits digits only for 0 <= value < 2^bits.
        return Integer.toBinaryString(value | (1 << bits)).substring(1);
    }

    /**
     * 阀门状态
     */
    public static String getValveStateStr(String state) {

        // A null state throws NullPointerException, since a switch on a String calls hashCode.
        switch (state) {
            case "00":
                state = "无";
                break;

            case "01":
                state = "开阀";
                break;

            case "02":
                state = "开阀中";
                break;

            case "03":
                state = "关阀";
                break;

            case "04":
                state = "关阀中";
                break;

            case "05":
                state = "异常";
                break;

            case "06":
                state = "阀门强开";
                break;

            // Unknown codes give an empty string. This includes codes without the leading zero,
            // such as "1".
            default:
                state = "";
        }
        return state;
    }

    /**
     * 错误码转换
     */
    public static String getErrString(String errCode) {

        String str = "";
        try {
            StringBuffer sb = new StringBuffer();
            List<String> list = new ArrayList<>();

            // The code is parsed as decimal, so "5" becomes "00000101". A non-number or null
            // throws NumberFormatException and the method returns an empty string.
            String s8 = toBinaryStr8(Integer.parseInt(errCode), 8);
            // For codes 0 to 255, index 7 is the lowest bit, then 6, 5 and 4; higher bits are
            // never checked. With "5", bits 0 and 2 give the valve-fault and magnetic-interference
            // labels.
            if (s8.substring(7).equals("1")) {
                list.add("阀门故障");
            }

            if (s8.substring(6, 7).equals("1")) {
                list.add("漏气");

            }
            if (s8.substring(5, 6).equals("1")) {
                list.add("磁干扰");

            }
            if (s8.substring(4, 5).equals("1")) {
                list.add("存储故障");
            }

            // Commas go only between entries, and with no bit set the result is empty.
            for (int j = 0; j < list.size(); j++) {
                sb.append(list.get(j));
                if (j < list.size() - 1) {
                    sb.append(",");
                }
            }

            str = sb.toString();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return str;
    }


}
