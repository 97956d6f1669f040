/*
 * Replaces the organisations assigned to one customer. addAclCustOrg logs the request under a
 * fresh sequence number and deletes all existing organisation rows for custid. It then inserts one
 * row per comma-separated org, each tagged with the request's exchangeid and serverid. An empty or
 * missing orgs list leaves the customer with none and still reports success.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclCustOrgEntity;
import com.fennovik.acl.persistence.AclCustOrgPersistance;
import com.fennovik.acl.service.AclCustOrgService;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.HashMap;

import org.springframework.stereotype.Service;

/**
 * 管理用户权限
 */
@Service("aclCustOrgService")
public class AclCustOrgBean extends BusinessBean implements AclCustOrgService {

	/** 客户权限 */
	@Override
	public IResult addAclCustOrg(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try{
			AclCustOrgPersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustOrgPersistance.class);
			
			// custid and orgs are cast to String, so non-string values throw and end up as a
			// WsException.
			String custid = (String)mapParam.get("custid");
			String orgs = (String)mapParam.get("orgs");

			int logSeq = this.getSequence(1, 1,"sequence_user_log");
			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			logEntity.setDegistname("设置员工机构权限:"+ custid +"");
			AclLogService.getInstance().addLog(mapParam, logEntity);
			mapParam.put("logSeq", logSeq);
			AclLogService.getInstance().addLogDetail("add_cust_branch_log_detail", mapParam);

			// The delete runs before the empty check, so an empty orgs value clears every
			// assignment.
			pss.delete("del_yhgl_jgqx_del_all", custid);
			
			if(orgs != null && !orgs.equals("")){
				String[] orgstr = orgs.split(",");
				for(String org : orgstr){
					AclCustOrgEntity e = new AclCustOrgEntity();
					e.setOrgid(org);
					e.setCustid(custid);
					// exchangeid and serverid are parsed again for every org. A missing value
					// becomes "null", and a missing or non-numeric value makes parseInt throw,
					// which ends as a WsException.
					e.setExchangeid(Integer.parseInt(String.valueOf(mapParam.get("exchangeid"))));
					e.setServerid(Integer.parseInt(String.valueOf(mapParam.get("serverid"))));
					// An insert returning 0 is taken as success. The result is rewritten on each
					// iteration, so the last org's insert decides the response.
					if(0 == (pss.insert("set_yhgl_cust_org", e))){
						rs.setErrorCode("1");
						rs.setErrorMessage("用户机构添加成功");
						rs.setResType(2);
						rs.setResult("");
					}else{
						rs.setErrorCode("0");
						rs.setErrorMessage("用户机构添加失败！");
						rs.setResType(2);
						rs.setResult("");
					}
				}
			}else{
				rs.setErrorCode("1");
				rs.setErrorMessage("用户机构添加成功");
				rs.setResType(2);
				rs.setResult("");
			}
			return rs;
		}catch(Exception e){
			throw new WsException();
		}
	}

}
