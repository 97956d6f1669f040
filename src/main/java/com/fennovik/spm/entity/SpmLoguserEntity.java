/*
 * One operation-log entry: serial number, title, system, type, way, operator and a list of detail
 * maps. BusinessBean.addUserLog fills a missing serial from a counter, sets operuser from wsuser,
 * and stores each detail with the serial.
 */
package com.fennovik.spm.entity;

import java.util.List;

/** 操作日志 */
public class SpmLoguserEntity {

	private String logserialno;
	private String degistname;
	private String opersys;
	private String opertype;
	private String operway;
	private String operuser;
	/**
	 * Raw list of itemname/itemvalue maps; addUserLog casts each element to Map.
	 */
	private List detailList;

	public String getLogserialno() {
		return logserialno;
	}

	public void setLogserialno(String logserialno) {
		this.logserialno = logserialno;
	}

	public String getDegistname() {
		return degistname;
	}

	public void setDegistname(String degistname) {
		this.degistname = degistname;
	}

	public String getOpersys() {
		return opersys;
	}

	public void setOpersys(String opersys) {
		this.opersys = opersys;
	}

	public String getOpertype() {
		return opertype;
	}

	public void setOpertype(String opertype) {
		this.opertype = opertype;
	}

	public String getOperway() {
		return operway;
	}

	public void setOperway(String operway) {
		this.operway = operway;
	}

	public String getOperuser() {
		return operuser;
	}

	public void setOperuser(String operuser) {
		this.operuser = operuser;
	}

	public List getDetailList() {
		return detailList;
	}

	public void setDetailList(List detailList) {
		this.detailList = detailList;
	}
}
