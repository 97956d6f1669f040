/*
 * Role row scoped to a server and exchange and tied to an organization id, with a name, an integer
 * status and a free-text remark. It is a plain bean with no validation or defaults, so an unset
 * status stays null.
 */
package com.fennovik.acl.entity;

/** 角色 */
public class AclRoleEntity {

	private Integer serverid;
	private Integer exchangeid;
	/**
	 * Integer role id; the tests require role ids to arrive typed with roleid:int, and a role id
	 * sent as text makes the role-branch request fail.
	 */
	private Integer roleid;
	private String orgid;
	private String rolename;
	private Integer status;
	private String remark;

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

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
