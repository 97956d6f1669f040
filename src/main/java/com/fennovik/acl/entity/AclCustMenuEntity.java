/*
 * Bean pairing a customer number with a menu id; AclCustMenuPersistance matches on both fields.
 */
package com.fennovik.acl.entity;

/** 用户菜单权限 */
public class AclCustMenuEntity {

	private String custno;
	private String menuid;

	public String getCustno() {
		return custno;
	}

	public void setCustno(String custno) {
		this.custno = custno;
	}

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
}
