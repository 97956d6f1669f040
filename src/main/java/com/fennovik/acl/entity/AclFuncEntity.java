/*
 * Function row whose id comes from AclFuncKey; the name and parent function id added here let
 * functions form a tree.
 */
package com.fennovik.acl.entity;

import com.fennovik.acl.key.AclFuncKey;

/** 功能 */
public class AclFuncEntity extends AclFuncKey {

	private String funcname;
	private String parentfuncid;

	public String getFuncname() {
		return funcname;
	}

	public void setFuncname(String funcname) {
		this.funcname = funcname;
	}

	public String getParentfuncid() {
		return parentfuncid;
	}

	public void setParentfuncid(String parentfuncid) {
		this.parentfuncid = parentfuncid;
	}
}
