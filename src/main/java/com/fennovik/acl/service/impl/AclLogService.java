/*
 * Logging helper whose getInstance creates a new object on each call. addLog fills the fixed
 * operation fields and the details parsed from mapParam, stores the entity under "logUserEntity",
 * then calls the inherited addUserLog. addLogDetail inserts mapParam through the named statement.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.persistence.AclRolePersistance;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.persistence.PersistenceBeanFactory;

import java.util.HashMap;
import java.util.Map;

public class AclLogService extends BusinessBean {
	public static AclLogService getInstance(){
		return new AclLogService();
	}
	public void addLog(HashMap mapParam, SpmLoguserEntity logEntity) {
		logEntity.setOpersys("01");
		logEntity.setOpertype("0");
		logEntity.setOperway("01");//浏览器
		logEntity.setDetailList(parseDetail(mapParam));
		mapParam.put("logUserEntity", logEntity);
		addUserLog(mapParam);
	}
	@SuppressWarnings("unchecked")
	public void addLogDetail(String sql,Map mapParam) throws Exception{
		AclRolePersistance persistance = PersistenceBeanFactory
				.getPersistenceBeanFactory().getBean(AclRolePersistance.class);
		persistance.insert(sql, mapParam);
	}
}
