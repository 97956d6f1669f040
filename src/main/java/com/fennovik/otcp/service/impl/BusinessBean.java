/*
 * Base for services that need counters and operation logs. getSequence advances a named counter
 * row and creates it at 1 when it is absent; addUserLog uses it to number a log entry before
 * inserting the entry and each detail row. parseDetail turns a parameter map's simple values into
 * such detail rows.
 */
package com.fennovik.otcp.service.impl;

import com.fennovik.acl.entity.SpmSequenceEntity;
import com.fennovik.acl.persistence.SpmSequencePersistance;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.persistence.PersistenceBeanFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务基类：序列号与操作日志
 */
public class BusinessBean {

	/**
	 * 取服务器、市场下名为name的计数器的下一个值；计数器不存在时以1新建
	 */
	public synchronized int getSequence(int serverid, int exchangeid, String name) throws Exception {
		SpmSequencePersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(SpmSequencePersistance.class);
		SpmSequenceEntity seq = new SpmSequenceEntity();
		seq.setServerid(serverid);
		seq.setExchangeid(exchangeid);
		seq.setSeqname(name);
		// Updating first means zero changed rows signal that no counter exists, so a row with 1 is
		// inserted and 1 returned; otherwise the incremented value is read back. The lock covers
		// only this instance.
		if (pss.update("upd_sequence_next", seq) == 0) {
			seq.setNextval(1);
			pss.insert("ins_sequence", seq);
			return 1;
		}
		return ((SpmSequenceEntity) pss.queryObject("sel_sequence", seq)).getNextval();
	}

	/**
	 * 写入map中logUserEntity的操作日志及其明细；没有流水号时取 sequence_user_log
	 */
	public void addUserLog(Map mapParam) {
		SpmLoguserEntity logEntity = (SpmLoguserEntity) mapParam.get("logUserEntity");
		try {
			if (logEntity.getLogserialno() == null) {
				// The log counter always uses server 1 and exchange 1, so the first log ever
				// written gets serial 1.
				logEntity.setLogserialno(String.valueOf(getSequence(1, 1, "sequence_user_log")));
			}
			if (mapParam.get("wsuser") != null) {
				logEntity.setOperuser(String.valueOf(mapParam.get("wsuser")));
			}
			SpmSequencePersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(SpmSequencePersistance.class);
			pss.insert("add_user_log", logEntity);
			if (logEntity.getDetailList() != null) {
				for (Object detail : logEntity.getDetailList()) {
					// Each detail map is copied before the serial is added, so the caller's rows
					// stay unchanged.
					HashMap row = new HashMap((Map) detail);
					row.put("logserialno", logEntity.getLogserialno());
					pss.insert("add_user_log_detail", row);
				}
			}
		} catch (Exception e) {
			// Wraps checked failures unchecked so that callers need no throws clause.
			throw new IllegalStateException("操作日志写入失败", e);
		}
	}

	/**
	 * map中的普通值（字符串、数字、布尔）作为日志明细行：itemname、itemvalue
	 */
	public List parseDetail(Map mapParam) {
		List detailList = new ArrayList();
		for (Object o : mapParam.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Object value = entry.getValue();
			if (value instanceof String || value instanceof Number || value instanceof Boolean) {
				HashMap row = new HashMap();
				row.put("itemname", String.valueOf(entry.getKey()));
				row.put("itemvalue", String.valueOf(value));
				detailList.add(row);
			}
		}
		return detailList;
	}
}
