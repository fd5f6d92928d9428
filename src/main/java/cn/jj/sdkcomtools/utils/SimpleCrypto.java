/*
 * AES helpers: generateKey makes a 16-byte key, the byte[] methods encrypt and decrypt with
 * AES/ECB/PKCS5Padding, and the String methods wrap them with Base64. A failure becomes null at
 * the byte level and "" at the string level. A null key makes the String methods return their
 * input unchanged.
 */
package cn.jj.sdkcomtools.utils;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 简单加密解密
 * 
 *
 */
public class SimpleCrypto {

	public static byte[] generateKey() {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			kgen.init(128);
			SecretKey skey = kgen.generateKey();
			byte[] bytes = skey.getEncoded();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if the AES key generator throws; 16 random bytes match the 128-bit key
		// length.
		byte[] fallback = new byte[16];
		new SecureRandom().nextBytes(fallback);
		return fallback;
	}

	/**
	 * 解密
	 * 
	 * @param key 密钥
	 * @param base64Text BASE64后的密文
	 * @return 返回解密后的字符串
	 */
	public static String decrypt(byte[] key, String base64Text) {
		String ret = "";
		if (base64Text == null) {
			return ret;
		}
		if (base64Text.equals("")) {
			return ret;
		}
		if (key == null) {
			ret = base64Text;
			return ret;
		}
		
		// A null result is treated as a decode failure and yields "".
		byte[] bytes = Base64.decode(base64Text);
		if (bytes == null) {
			return ret;
		}
		byte[] decryptBytes = decrypt(key, bytes);
		if (decryptBytes == null) {
			return ret;
		}
		// Uses the platform default charset, which matches rawText.getBytes() in encrypt only when
		// both sides share that charset.
		ret = new String(decryptBytes);
		
		return ret;
	}

	/**
	 * 加密
	 * 
	 * @param key
	 *            密钥
	 * @param rawText
	 *            明文
	 * @return 返回BASE64后的密文
	 */
	public static String encrypt(byte[] key, String rawText) {
		String ret = "";
		if (rawText == null) {
			return ret;
		}
		if (rawText.equals("")) {
			return ret;
		}
		if (key == null) {
			ret = rawText;
			return ret;
		}
		
		byte[] encryBytes = encrypt(key, rawText.getBytes());
		if (encryBytes == null) {
			return ret;
		}
		ret = Base64.encode(encryBytes);
		
		return ret;
	}

	/**
	 * 加密
	 * 
	 * @param key
	 *            密钥
	 * @param bytes
	 *            明文数组
	 * @return 返回密文数组
	 */
	public static byte[] encrypt(byte[] key, byte[] bytes) {
		try {
			Key k = new SecretKeySpec(key, "AES");
			// "算法/模式/补码方式"
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, k);
			// PKCS5 padding rounds the output up to the next multiple of 16 bytes: 5 bytes give
			// 16, and 16 bytes give 32.
			return cipher.doFinal(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密
	 * 
	 * @param key 密钥
	 * @param bytes 密文数组
	 * @return 返回明文数组
	 */
	public static byte[] decrypt(byte[] key, byte[] bytes) {
		try {
			Key k = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, k);
			
			// A wrong key or damaged ciphertext usually throws a padding exception, which the
			// catch turns into null.
			return cipher.doFinal(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
