/*
 * Computes a CRC-16 with the reflected polynomial 0xA001, initial value 0xFFFF and no final XOR,
 * which are the Modbus CRC parameters. getCrc runs get_crc16 over a whole array, and get_con_crc16
 * does the same over the slice given by start and counter. Both write the result low byte first
 * into a caller-supplied two-byte array and return 0.
 */
package com.lansavio.protocolparser.HrProtocol.Utils;

public class CRC16_A001 {
    /**
     * 取出crc
     *
     * @param buffer
     * @return
     */
    public static byte[] getCrc(byte[] buffer) {

        byte[] checksum = new byte[2];
        // checksum starts as zeros, so an empty buffer, which get_crc16 skips, yields {0x00,
        // 0x00}.
        CRC16_A001.get_crc16(buffer, buffer.length, checksum);

        return checksum;
    }

    /*
     ***********************************************************************************************************************
     * 函数名		    : int get_crc16(unsigned char* buffer, unsigned int counter) 
     * 功能描述	        : 通用crc 校验，输入数据，长度 输出crc校验结果。需要翻转最后生成的数据高低位即可。
     * 函数输入	        : buffer:要校验的源数据
     				  counter:要校验的数据长度
     * 函数输出	        : checksum:crc结果，低字节在前
     * 返回 	  	    : 0
     * 注意		    : 无       
     ***********************************************************************************************************************
     */
    static public int get_crc16(byte[] buffer, int counter, byte[] checksum) {
        int crcval;
        // With no bytes to process, the method returns before writing checksum, leaving its
        // previous contents.
        if (counter == 0)
            return 0;

        crcval = 0xffff;

        for (int i = 0; i < counter; i++) {
            crcval = crcval ^ (buffer[i] & 0xff);

            for (int j = 0; j < 8; j++) {

                // The register shifts right one bit per step and is XORed with 0xA001 whenever the
                // bit shifted out was 1, so bits are taken least significant first.
                if ((crcval & 0x01) != 0) {
                    crcval = (crcval >> 1) ^ (0xa001);
                } else {
                    crcval = crcval >> 1;
                }
            }
        }
        // The low byte goes first; crcval stays within sixteen bits, so shifting right by 8 leaves
        // exactly the high byte.
        checksum[0] = (byte) (crcval & 0xff);
        checksum[1] = (byte) (crcval >> 8);

        return 0;
    }

    /*
    ***********************************************************************************************************************
    * 函数名		    : int get_con_crc16(unsigned char* buffer, unsigned int start, unsigned int counter) 
    * 功能描述	        : 通用crc 校验，输入数据，长度 输出crc校验结果。需要翻转最后生成的数据高低位即可。从指定位开始，连续counter个字节
    * 函数输入	        : buffer:要校验的源数据
    				  start:要开始要效验的位
    				  counter:要校验的数据长度
    * 函数输出	        : checksum:crc结果，低字节在前
    * 返回 	  	    : 0
    * 注意		    : 无       
    ***********************************************************************************************************************
    */
    static public int get_con_crc16(byte[] buffer, final int start, final int counter, byte[] checksum) {
        int crcval;
        if (counter == 0)
            return 0;

        crcval = 0xffff;

        // end is the last index included, so bytes from start to start + counter - 1 are
        // processed; start + counter must not exceed buffer.length.
        int end = start + counter - 1;

        for (int i = start; i < end + 1; i++) {
            crcval = crcval ^ (buffer[i] & 0xff);

            for (int j = 0; j < 8; j++) {

                if ((crcval & 0x01) != 0) {
                    crcval = (crcval >> 1) ^ (0xa001);
                } else {
                    crcval = crcval >> 1;
                }
            }
        }

        checksum[0] = (byte) (crcval & 0xff);
        checksum[1] = (byte) (crcval >> 8);

        return 0;
    }


}
