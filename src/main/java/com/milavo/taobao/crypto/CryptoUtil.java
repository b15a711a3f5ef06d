package com.milavo.taobao.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 128-bit key taken from the SHA-256 of the given key text; cipher text as Base64.
 */
public final class CryptoUtil {

	private static SecretKeySpec aesKey(String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("utf-8"));
		return new SecretKeySpec(hash, 0, 16, "AES");
	}

	public static String encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, aesKey(key));
		return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "utf-8");
	}

	/** HMAC-SHA256 of the text under the key, as lower-case hex. */
	public static String encode(String text, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes("utf-8"), "HmacSHA256"));
		StringBuilder sb = new StringBuilder();
		for (byte b : mac.doFinal(text.getBytes("utf-8"))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
