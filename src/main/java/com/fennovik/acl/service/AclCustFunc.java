/*
 * Contract for querying a customer's functions from a parameter map.
 */
package com.fennovik.acl.service;

import com.websuites.core.response.IResult;

import java.util.HashMap;

public interface AclCustFunc {
	
	public IResult queryCustFunc(HashMap mapParam) throws Exception ;
}
