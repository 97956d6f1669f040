/*
 * Stand-in for the outside framework's "core" bean (com.websuites.*, not served by any registry):
 * runs the SQL statement whose id is the bex name, with the bex's map as parameter, and returns
 * its rows (error code "1"; "0" and the message on failure).
 */
package com.websuites.core;

import com.fennovik.acl.persistence.BasePersistence;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.request.XMLBex;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.HashMap;

import org.springframework.stereotype.Component;

@Component("core")
public class CoreEntry implements IEntry {

	@Override
	public IResult doBex(Object request, Object response, XMLBex xmlBex) {
		HashMap param = xmlBex.getMaps().isEmpty() ? new HashMap() : xmlBex.getMaps().get(0);
		try {
			BasePersistence persistence = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(BasePersistence.class);
			return new Result(4, "1", "", persistence.query(xmlBex.getBexName(), param));
		} catch (Exception e) {
			return new Result(4, "0", e.getMessage(), null);
		}
	}
}
