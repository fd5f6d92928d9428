/*
 * Keeps one RSA public key in a static field, loaded from Base64 X.509 text. It uses that key with
 * RSA/ECB/PKCS1Padding to turn UTF-8 text into Base64 ciphertext, or Base64 input back into text.
 * loadPublicKey must run first; both cipher methods return "" while no key is set or when any step
 * fails.
 */
package cn.jj.sdkcomtools.utils;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
	
	/**
	 * Shared by every caller. Each successful load replaces it; a failed load leaves the previous
	 * value in place.
	 */
	public static RSAPublicKey publicKey = null;
	
	/**
	 * 加载公钥
	 * @param pubKeyStr
	 */
	public static void loadPublicKey(final String pubKeyStr) {
		try {
			// Decodes with the package's own Base64 helper. Bad input is printed and the key stays
			// unchanged.
			byte[] buffer = Base64.decode(pubKeyStr);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			publicKey = (RSAPublicKey)keyFactory.generatePublic(keySpec);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	/**
	 * 用公钥解密
	 * @param encryptStr 经过base64过的数据
	 */
	public static String decryptWithPubKey(final String encryptStr) {
		if (null == publicKey) { return ""; }
		String out = "";
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init (Cipher.DECRYPT_MODE, publicKey);
			byte[] base64Bytes = Base64.decode(encryptStr);
			byte[] decryptedData = cipher.doFinal(base64Bytes);
			// Decodes the plaintext bytes with the platform default charset.
			out = new String(decryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}
	
	/**
	 * 用公钥加密
	 * @param rawData 原始数据
	 */
	public static String encryptWithPubKey(final String rawData) {
		if (null == publicKey) { return ""; }
		String out = "";
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init (Cipher.ENCRYPT_MODE, publicKey);
			byte[] needEncryptData = rawData.getBytes("utf-8");
			// PKCS1 padding caps the input at the key size in bytes minus 11, e.g. 117 bytes for a
			// 1024-bit key. Longer input throws and yields "".
			byte[] encryptedData = cipher.doFinal(needEncryptData);
			out = Base64.encode(encryptedData);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return out;
	}
}
