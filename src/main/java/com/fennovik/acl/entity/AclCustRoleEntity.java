/*
 * Customer-role link: it adds server and exchange scope to the customer number and role id from
 * AclCustRoleKey, and getAusRole passes it whole as the query parameter.
 */
package com.fennovik.acl.entity;

import com.fennovik.acl.key.AclCustRoleKey;

/** 用户角色 */
public class AclCustRoleEntity extends AclCustRoleKey {

	private Integer serverid;
	private Integer exchangeid;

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
}
