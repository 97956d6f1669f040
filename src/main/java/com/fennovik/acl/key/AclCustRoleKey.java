/*
 * Key fields of a customer-role link, a customer number and a role id, which AclCustRoleEntity
 * extends.
 */
package com.fennovik.acl.key;

/** 用户角色主键 */
public class AclCustRoleKey {

	private String custno;
	private Integer roleid;

	public String getCustno() {
		return custno;
	}

	public void setCustno(String custno) {
		this.custno = custno;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
}
