/*
 * Contract for assigning organisations to a customer from a parameter map, returning an IResult.
 */
package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

public interface AclCustOrgService {
	
	public IResult addAclCustOrg(HashMap mapParam) throws WsException;

}
