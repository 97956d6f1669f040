/*
 * Stand-in for the outside framework's Result (com.websuites.*, not served by any registry).
 */
package com.websuites.core.response;

public class Result implements IResult {

	private int resType;
	private String errorCode;
	private String errorMessage;
	private Object result;
	private int lengths;

	public Result() {
	}

	public Result(int resType) {
		this.resType = resType;
	}

	public Result(int resType, String errorCode, String errorMessage, Object result) {
		this.resType = resType;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.result = result;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public int getLengths() {
		return lengths;
	}

	public void setLengths(int lengths) {
		this.lengths = lengths;
	}
}
