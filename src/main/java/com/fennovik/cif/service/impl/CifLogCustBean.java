/*
 * Builds an operation-log entry for an employee change and hands it to the inherited addUserLog,
 * which numbers it and stores it with its detail rows.
 */
package com.fennovik.cif.service.impl;

import com.fennovik.cif.entity.CifEmployeeEntity;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 员工操作日志
 */
@Service("tCifLogCustService")
public class CifLogCustBean extends BusinessBean {

	/** 员工信息变更的操作日志；detail 为空时以map中的普通值为明细 */
	public void addLogUserForEmployee(Map map, String operWay, String tips, List detail) throws Exception {
		CifEmployeeEntity employee = (CifEmployeeEntity) map.get("cifEmployeeEntity");
		SpmLoguserEntity logEntity = new SpmLoguserEntity();
		logEntity.setDegistname("修改员工" + employee.getCustomerno() + ":" + tips);
		logEntity.setOpersys("01");
		logEntity.setOpertype("0");
		logEntity.setOperway(operWay);
		// A null detail falls back to parseDetail, which turns each string, number or boolean map
		// entry into an itemname/itemvalue row.
		logEntity.setDetailList(detail == null ? parseDetail(map) : detail);
		// addUserLog reads the entry from the map under this key, so it must be put before the
		// call.
		map.put("logUserEntity", logEntity);
		addUserLog(map);
	}
}
