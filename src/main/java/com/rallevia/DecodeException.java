package com.rallevia;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Protobuf's InvalidProtocolBufferException under the name Utf8Decoder throws; the runtime keeps
 * its own invalidUtf8() factory package-private.
 */
final class DecodeException extends InvalidProtocolBufferException {
    private DecodeException(String message) {
        super(message);
    }

    static DecodeException invalidUtf8() {
        return new DecodeException("Protocol message had invalid UTF-8.");
    }
}
