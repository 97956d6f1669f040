/*
 * One menu granted to one role within a server and exchange.
 */
package com.fennovik.acl.entity;

/** 角色菜单权限 */
public class AclRoleMenuEntity {

	private Integer serverid;
	private Integer exchangeid;
	/**
	 * Boxed Integer; isRoleMenuExist unboxes it to compare with an int, so a cached row with a
	 * null roleid throws there.
	 */
	private Integer roleid;
	private String menuid;

	public Integer getServerid() {
		return serverid;
	}

	public void setServerid(Integer serverid) {
		this.serverid = serverid;
	}

	public Integer getExchangeid() {
		return exchangeid;
	}

	public void setExchangeid(Integer exchangeid) {
		this.exchangeid = exchangeid;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
}
