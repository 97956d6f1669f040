package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

/**
 * 对权限进行控制
 */
public interface AclRoleMenuService {
	
	/** 管理职能层的权限 */
	public abstract IResult insertAclRoleMenu(HashMap mapParam) throws WsException ;
	
	/** 管理授权层的权限 */
	public abstract IResult insertAclRoleSqMenu(HashMap mapParam) throws WsException;
	
	/** 授权层权限管理 */
	public abstract IResult queryAclRoleSqMenu(HashMap mapParam) throws WsException;

}
