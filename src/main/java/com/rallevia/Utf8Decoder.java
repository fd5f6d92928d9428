package com.rallevia;

import com.google.protobuf.InvalidProtocolBufferException;

final class Utf8Decoder {

    // Decodes a four-byte sequence into a surrogate pair written at resultPos and resultPos + 1.
    static void decodeFourBytes(byte byte1, byte byte2, byte byte3, byte byte4, char[] resultArr, int resultPos)
            throws InvalidProtocolBufferException {
        // the second check rejects overlong forms and code points above U+10FFFF
        if (isNotContinuationByte(byte2) || (byte1 << 28) + (byte2 + 112) >> 30 != 0
                || isNotContinuationByte(byte3) || isNotContinuationByte(byte4)) {
            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
        }
        int codePoint = (byte1 & 7) << 18 | (byte2 & 0x3f) << 12 | (byte3 & 0x3f) << 6 | byte4 & 0x3f;
        // 55232 is 0xD800 minus 0x10000 >> 10, folding in the 0x10000 offset. Example: U+1F600
        // gives 0xD83D here and 0xDE00 below.
        resultArr[resultPos] = (char) ((codePoint >>> 10) + 55232);
        resultArr[resultPos + 1] = (char) ((codePoint & 0x3ff) + 56320);
    }

    // Decodes a three-byte sequence, rejecting overlong forms and surrogate code points.
    static void decodeThreeBytes(byte byte1, byte byte2, byte byte3, char[] resultArr, int resultPos)
            throws InvalidProtocolBufferException {
        // A 0xE0 lead with second byte below 0xA0 is overlong. A 0xED lead with second byte 0xA0
        // or above encodes a surrogate.
        if (isNotContinuationByte(byte2) || byte1 == -32 && byte2 < -96 || byte1 == -19 && byte2 >= -96
                || isNotContinuationByte(byte3)) {
            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
        }
        resultArr[resultPos] = (char) ((byte1 & 0xf) << 12 | (byte2 & 0x3f) << 6 | byte3 & 0x3f);
    }

    // Decodes a two-byte sequence, rejecting overlong lead bytes.
    static void decodeTwoBytes(byte byte1, byte byte2, char[] resultArr, int resultPos) throws InvalidProtocolBufferException {
        // The 0xC0 and 0xC1 leads only produce overlong forms, so leads below 0xC2 are rejected.
        if (byte1 < -62 || isNotContinuationByte(byte2)) {
            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
        }
        resultArr[resultPos] = (char) ((byte1 & 0x1f) << 6 | byte2 & 0x3f);
    }

    /**
     * Also true for continuation bytes 0x80..0xBF. decodeTwoBytes rejects those via the byte1 <
     * -62 check.
     */
    static boolean isTwoByteLead(byte inputByte) {
        return inputByte < -32;
    }

    /**
     * Also true for every byte below 0xE0, so it identifies a three-byte lead only once
     * isTwoByteLead is false.
     */
    static boolean isThreeByteLead(byte inputByte) {
        return inputByte < -16;
    }

    // Continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes.
    static boolean isNotContinuationByte(byte inputByte) {
        return inputByte > (byte) -65;
    }
}
