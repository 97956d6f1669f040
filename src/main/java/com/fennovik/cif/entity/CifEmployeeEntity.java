/*
 * Employee bean scoped to a server and exchange; CifLogCustBean reads only customerno from it, to
 * name the employee in a log title.
 */
package com.fennovik.cif.entity;

/** 员工 */
public class CifEmployeeEntity {

	private Integer serverid;
	private Integer exchangeid;
	private String customerno;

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

	public String getCustomerno() {
		return customerno;
	}

	public void setCustomerno(String customerno) {
		this.customerno = customerno;
	}
}
