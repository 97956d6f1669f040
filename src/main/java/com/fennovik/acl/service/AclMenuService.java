/*
 * Contract for menu and branch queries. It covers the full menu set, a customer's menus and system
 * menus, and Zx and Sq variants of both the menu and branch lookups. Each method takes a raw
 * parameter map and returns an IResult.
 */
package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

public interface AclMenuService {
	
	public abstract IResult queryAllMenu(HashMap mapParam) throws WsException ;
	public abstract IResult queryCustMenu(HashMap mapParam) throws  WsException ;
	public abstract IResult queryCustSysMenu(HashMap mapParam) throws  WsException ;
	public abstract IResult queryMenuZx(HashMap mapParam) throws  WsException;
	public abstract IResult queryMenuSq(HashMap mapParam) throws  WsException;
	public abstract IResult queryBranchZx(HashMap mapParam) throws  WsException;
	public abstract IResult queryBranchSq(HashMap mapParam) throws  WsException;
}
