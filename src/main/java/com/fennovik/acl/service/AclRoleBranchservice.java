package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

/**
 * 分配职能层的机构权限
 */
public interface AclRoleBranchservice {
	
	/** 给职能层赋交易账户机构 */
	public abstract IResult aclRoleBranchAdd(HashMap mapParam) throws WsException;
	
	/** 删除与角色绑定的交易账户机构 */
	public abstract IResult aclRoleBranchUpd(HashMap mapParam) throws WsException;
	
	/** 给稍权层赋交易账户机构 */
	public abstract IResult aclRoleBranchSqAdd(HashMap mapParam) throws WsException;
	
	/** 删除与角色绑定的交易账户机构 */
	public abstract IResult aclRoleBranchSqUpd(HashMap mapParam) throws WsException;

}
