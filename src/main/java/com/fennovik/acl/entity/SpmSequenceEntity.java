/*
 * Named counter row scoped to a server and exchange, used by BusinessBean.getSequence.
 */
package com.fennovik.acl.entity;

/** 序列 */
public class SpmSequenceEntity {

	private Integer serverid;
	private Integer exchangeid;
	private String seqname;
	/**
	 * Set to 1 when a missing counter is first inserted; otherwise it is read back by sel_sequence
	 * after upd_sequence_next, and getSequence returns it.
	 */
	private Integer nextval;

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

	public String getSeqname() {
		return seqname;
	}

	public void setSeqname(String seqname) {
		this.seqname = seqname;
	}

	public Integer getNextval() {
		return nextval;
	}

	public void setNextval(Integer nextval) {
		this.nextval = nextval;
	}
}
