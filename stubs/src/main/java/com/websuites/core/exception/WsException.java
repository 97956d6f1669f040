/*
 * Stand-in for the outside framework's WsException (com.websuites.*, not served by any registry).
 */
package com.websuites.core.exception;

public class WsException extends Exception {

	private static final long serialVersionUID = 1L;

	public WsException() {
		super();
	}

	public WsException(String message) {
		super(message);
	}

	public WsException(Throwable cause) {
		super(cause);
	}

	public WsException(String message, Throwable cause) {
		super(message, cause);
	}
}
