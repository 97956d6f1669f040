package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

/**
 * 用户列表的增加修改删除
 */
public interface AclCustRoleService {
	/** 添加用户 */
	public abstract IResult aclcustroleAdd(HashMap mapParam) throws WsException;
	
	/** 修改用户信息 */
	public abstract IResult aclcustroleUpd(HashMap mapParam) throws WsException;

	/** 修改用户信息 */
	public abstract IResult aclcustroleUpdUser(HashMap mapParam) throws WsException;
}
