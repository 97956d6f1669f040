/*
 * Plain mutable bean for one branch row: the server and exchange it belongs to, its names, the
 * parent link that builds the branch tree, and its display and numbering fields. It holds no
 * logic, and every field stays null until set.
 */
package com.fennovik.acl.entity;

/** 机构 */
public class AclBranchEntity {

	/**
	 * Pairs with exchangeid to scope the branch; the tests send both as 1.
	 */
	private Integer serverid;
	private Integer exchangeid;
	private String branchid;
	private String branchname;
	private String chinesename;
	/**
	 * Links the row to the branch above it, which is how the tree is built; a branch the tests add
	 * under 0003 stores 0003 here.
	 */
	private String parentbranchid;
	private String branchtype;
	/**
	 * Sort position among siblings; the tests expect upMove and downMove to swap this value
	 * between neighbours, and a new top-level branch to get 100.
	 */
	private Integer showorder;
	private Integer curnumber;
	private String customerno;
	private String outercode;
	private String orgtype;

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

	public String getBranchid() {
		return branchid;
	}

	public void setBranchid(String branchid) {
		this.branchid = branchid;
	}

	public String getBranchname() {
		return branchname;
	}

	public void setBranchname(String branchname) {
		this.branchname = branchname;
	}

	public String getChinesename() {
		return chinesename;
	}

	public void setChinesename(String chinesename) {
		this.chinesename = chinesename;
	}

	public String getParentbranchid() {
		return parentbranchid;
	}

	public void setParentbranchid(String parentbranchid) {
		this.parentbranchid = parentbranchid;
	}

	public String getBranchtype() {
		return branchtype;
	}

	public void setBranchtype(String branchtype) {
		this.branchtype = branchtype;
	}

	public Integer getShoworder() {
		return showorder;
	}

	public void setShoworder(Integer showorder) {
		this.showorder = showorder;
	}

	public Integer getCurnumber() {
		return curnumber;
	}

	public void setCurnumber(Integer curnumber) {
		this.curnumber = curnumber;
	}

	public String getCustomerno() {
		return customerno;
	}

	public void setCustomerno(String customerno) {
		this.customerno = customerno;
	}

	public String getOutercode() {
		return outercode;
	}

	public void setOutercode(String outercode) {
		this.outercode = outercode;
	}

	public String getOrgtype() {
		return orgtype;
	}

	public void setOrgtype(String orgtype) {
		this.orgtype = orgtype;
	}
}
