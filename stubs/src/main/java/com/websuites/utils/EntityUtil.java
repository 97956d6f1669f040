/*
 * Stand-in for the outside framework's EntityUtil (com.websuites.*, not served by any registry):
 * an entity's bean properties as a HashMap.
 */
package com.websuites.utils;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;

public class EntityUtil {

	public static HashMap entity2map(Object entity) throws Exception {
		HashMap map = new HashMap();
		for (PropertyDescriptor pd : Introspector.getBeanInfo(entity.getClass(), Object.class).getPropertyDescriptors()) {
			if (pd.getReadMethod() != null) {
				map.put(pd.getName(), pd.getReadMethod().invoke(entity));
			}
		}
		return map;
	}
}
