/*
 * Bean pairing a role id with a branch id; unlike most rows here it has no server or exchange
 * fields.
 */
package com.fennovik.acl.entity;

/** 角色机构权限 */
public class AclRoleBranchEntity {

	private Integer roleid;
	private String branchid;

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public String getBranchid() {
		return branchid;
	}

	public void setBranchid(String branchid) {
		this.branchid = branchid;
	}
}
