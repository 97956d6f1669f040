package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

/**
 * 主要是对角色增加 修改 删除和查询
 */
public interface AclRoleSevice {
	
	/** 添加需要插入的修改和删除 */
	public abstract IResult insertAclRole(HashMap mapParam) throws WsException;
	
	/** 预留修改功能 */
	public abstract IResult updAclRole(HashMap mapParam) throws WsException;

}
