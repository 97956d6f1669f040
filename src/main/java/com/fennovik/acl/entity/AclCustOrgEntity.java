/*
 * Bean linking a customer id to an organization id inside one server and exchange. It has no
 * logic, and every field is null until set.
 */
package com.fennovik.acl.entity;

/** 用户机构权限 */
public class AclCustOrgEntity {

	private Integer serverid;
	private Integer exchangeid;
	private String custid;
	private String orgid;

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

	public String getCustid() {
		return custid;
	}

	public void setCustid(String custid) {
		this.custid = custid;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
}
