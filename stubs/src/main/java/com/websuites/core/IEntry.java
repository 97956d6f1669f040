/*
 * Stand-in for the outside framework's IEntry (com.websuites.*, not served by any registry).
 */
package com.websuites.core;

import com.websuites.core.request.XMLBex;
import com.websuites.core.response.IResult;

public interface IEntry {

	IResult doBex(Object request, Object response, XMLBex xmlBex);
}
