/*
 * Holds only the function id; AclFuncEntity extends it with the other columns.
 */
package com.fennovik.acl.key;

/** 功能主键 */
public class AclFuncKey {

	private String funcid;

	public String getFuncid() {
		return funcid;
	}

	public void setFuncid(String funcid) {
		this.funcid = funcid;
	}
}
