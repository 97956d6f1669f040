/*
 * Stand-in for the outside framework's IResult (com.websuites.*, not served by any registry).
 */
package com.websuites.core.response;

public interface IResult {

	int getResType();

	void setResType(int resType);

	String getErrorCode();

	void setErrorCode(String errorCode);

	String getErrorMessage();

	void setErrorMessage(String errorMessage);

	Object getResult();

	void setResult(Object result);

	int getLengths();

	void setLengths(int lengths);
}
