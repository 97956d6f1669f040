/*
 * Contract for branch lookups and updates. Every method takes an untyped parameter map, returns an
 * IResult and reports failure as WsException.
 */
package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

public interface AclBranchService {
	
	public IResult loadBranchInfo(HashMap mapParam) throws WsException;
	
	public IResult loadSqBranchInfo(HashMap mapParam) throws WsException;
	
	public IResult updateChildren(HashMap mapParam) throws WsException;
	
	public IResult getCodeLeftForBranch(HashMap mapParam) throws WsException;
}
