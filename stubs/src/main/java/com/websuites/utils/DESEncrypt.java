/*
 * Stand-in for the outside framework's DESEncrypt (com.websuites.*, not served by any registry):
 * the data comes as hex; each non-null key takes off one DES layer, the last key first.
 */
package com.websuites.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESEncrypt {

	public static String strDec(String data, String firstKey, String secondKey, String thirdKey) throws Exception {
		byte[] bytes = HexFormat.of().parseHex(data);
		for (String key : new String[] { thirdKey, secondKey, firstKey }) {
			if (key != null) {
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
				bytes = cipher.doFinal(bytes);
			}
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
