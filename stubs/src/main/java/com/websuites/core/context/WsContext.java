/*
 * Stand-in for the outside framework's WsContext (com.websuites.*, not served by any registry):
 * beans of the running Spring context by name.
 */
package com.websuites.core.context;

public class WsContext {

	public static Object getBean(String name) {
		return SpringContextHelper.getBean(name);
	}
}
