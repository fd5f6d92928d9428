package com.rallevia.jjcrashlytics.config;

/**
 * The debug-config files ConfigLoader reads are encrypted with a cipher that is not part of this
 * source, and its key is a placeholder. Nothing is decrypted here: every file reads as absent, so
 * ConfigLoader.isDebugMode stays false.
 */
final class ConfigCipher {
    static byte[] decrypt(byte[] key, byte[] data) {
        return null;
    }
}
