/*
 * Login-information bean with customer id and name, branch id and a status string, filled by
 * get_aus_info.
 */
package com.fennovik.aus.entity;

/** 登录信息 */
public class AusAuthOneEntity {

	private String custid;
	private String custname;
	private String branchid;
	private String status;

	public String getCustid() {
		return custid;
	}

	public void setCustid(String custid) {
		this.custid = custid;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getBranchid() {
		return branchid;
	}

	public void setBranchid(String branchid) {
		this.branchid = branchid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
