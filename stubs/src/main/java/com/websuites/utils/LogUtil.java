/*
 * Stand-in for the outside framework's LogUtil (com.websuites.*, not served by any registry):
 * writes errors to standard error.
 */
package com.websuites.utils;

public class LogUtil {

	public static void error(String message) {
		System.err.println("[ERROR] " + message);
	}

	public static void error(String message, Throwable e) {
		error(message);
		e.printStackTrace();
	}
}
