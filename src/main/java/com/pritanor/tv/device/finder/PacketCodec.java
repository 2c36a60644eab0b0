/*
 * Builds the 56-byte search query and reads fixed offsets of a reply: the nickname from bytes 20
 * to 35, the port from bytes 68 and 69, flag bits from bytes 64 to 67, and single bytes by index.
 * Multi-byte values are written and read most significant byte first. FindTask calls buildQuery
 * once per attempt and the readers on each received buffer.
 */
package com.pritanor.tv.device.finder;

import java.nio.ByteOrder;

public final class PacketCodec {
    /**
     * True when the platform's native order is not little-endian; the encoders below write
     * big-endian regardless.
     */
    public static boolean bigEndian = !ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN);

    // 按大端顺序读取两个字节
    private static int readUint16(byte high, byte low) {
        int i = 0;
        byte[] bytes = new byte[2];
        bytes[0] = high;
        bytes[1] = low;
        int value = 0;
        while (i < 2) {
            // The first byte is shifted 8 and the second 0, so 0x1F and 0x40 give 8000.
            value += (bytes[i] & 255) << (1 - i) * 8;
            i++;
        }
        return value;
    }

    public static int byteAt(byte[] data, int i) {
        // Returns the signed byte, so values above 127 come out negative.
        return data[i];
    }

    public static String extractNickname(byte[] data) {
        String str = "";
        int i = 20;
        // Reads 16 bytes, skipping zero bytes rather than stopping at them, and takes each byte as
        // one character.
        while (i <= 35 && i < data.length) {
            if (data[i] != 0) {
                str = str + ((char) data[i]);
            }
            i++;
        }
        return str;
    }

    public static byte[] buildQuery(int i) {
        // Fields add up to 2+2+4+4+2+2+4+4+32 = 56 bytes, equal to the length value 38+18 written
        // first.
        byte[] shortToBytes = shortToBytes(38 + 18);
        byte[] shortToBytes2 = shortToBytes(1);
        byte[] intToBytes = intToBytes(i);
        byte[] intToBytes2 = intToBytes(0);
        byte[] shortToBytes3 = shortToBytes(1);
        byte[] shortToBytes4 = shortToBytes(1);
        byte[] intToBytes3 = intToBytes(38 + 6);
        byte[] reserved = new byte[4];
        byte[] padding = new byte[32];
        return new byte[]{shortToBytes[0], shortToBytes[1], shortToBytes2[0], shortToBytes2[1], intToBytes[0], intToBytes[1], intToBytes[2], intToBytes[3], intToBytes2[0], intToBytes2[1], intToBytes2[2], intToBytes2[3], shortToBytes3[0], shortToBytes3[1], shortToBytes4[0], shortToBytes4[1], intToBytes3[0], intToBytes3[1], intToBytes3[2], intToBytes3[3], reserved[0], reserved[1], reserved[2], reserved[3], padding[0], padding[1], padding[2], padding[3], padding[4], padding[5], padding[6], padding[7], padding[8], padding[9], padding[10], padding[11], padding[12], padding[13], padding[14], padding[15], padding[16], padding[17], padding[18], padding[19], padding[20], padding[21], padding[22], padding[23], padding[24], padding[25], padding[26], padding[27], padding[28], padding[29], padding[30], padding[31]};
    }

    public static String extractPort(byte[] data) {
        // Two big-endian bytes 0x1F, 0x40 give "8000".
        return "" + readUint16(data[68], data[69]);
    }

    public static boolean hasFlag(byte[] data, int i) {
        String str = "";
        for (int i2 = 64; i2 <= 67 && i2 < data.length; i2++) {
            // Each byte adds its binary digits with no leading zeros, least significant first, and
            // a negative byte adds a '-' too. For bytes 5,0,0,0 the string is "101000", so index 2
            // is set and index 3 is not.
            str = str + new StringBuffer(Integer.toString(data[i2], 2)).reverse().toString();
        }
        // Each of the four bytes adds at least one character, so indices 0 to 3 are always in
        // range.
        return str.toCharArray()[i] == '1';
    }

    // 大端顺序
    private static byte[] intToBytes(int i) {
        // 44 becomes {0, 0, 0, 44}.
        return new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) (i >> 0)};
    }

    // 大端顺序
    private static byte[] shortToBytes(int i) {
        return new byte[]{(byte) (i >> 8), (byte) (i >> 0)};
    }
}
