/*
 * Contract for writing a customer's menu grants. Both methods take a parameter map, return an
 * IResult and signal failure with WsException.
 */
package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

public interface AclCustMenuService {
	
	/** 添加与修改 */
	public IResult addAclCustMenu(HashMap mapParam) throws WsException;
	
	/**根据职能层给雇员赋权限 */
	public IResult custGrantMenu(HashMap mapParam) throws WsException;

}
