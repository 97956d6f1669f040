package com.fennovik.acl.service;

/**
 * 功能的增加修改删除
 */
public interface AclFuncService {
	
}
