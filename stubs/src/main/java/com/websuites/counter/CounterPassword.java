/*
 * Stand-in for the outside counter system's password function (its database is not part of this
 * program): a keyed one-way hash, HMAC-SHA256 of the password keyed by the customer number, as hex.
 * schema.sql makes it the H2 function COUNTER_ENCRYPT_PASSWORD.
 */
package com.websuites.counter;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CounterPassword {

	public static String encrypt(String srcdata, String keydata) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(keydata.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return HexFormat.of().formatHex(mac.doFinal(srcdata.getBytes(StandardCharsets.UTF_8)));
	}
}
