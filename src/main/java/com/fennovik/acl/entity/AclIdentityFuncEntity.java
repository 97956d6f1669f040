/*
 * One grant of a function to an identity within a server and exchange.
 * AclIdentityFuncPersistance.isHaveRight reads only funcid from cached rows, so the other fields
 * do not affect that check.
 */
package com.fennovik.acl.entity;

/** 投资者功能权限 */
public class AclIdentityFuncEntity {

	private Integer serverid;
	private Integer exchangeid;
	private Integer identityid;
	private String funcid;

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

	public Integer getIdentityid() {
		return identityid;
	}

	public void setIdentityid(Integer identityid) {
		this.identityid = identityid;
	}

	public String getFuncid() {
		return funcid;
	}

	public void setFuncid(String funcid) {
		this.funcid = funcid;
	}
}
