/*
 * Saves the function permissions of one investor identity. It writes a user-log entry and a
 * log-detail row tied to a fresh sequence number, deletes the identity's existing permission rows,
 * then inserts one AclIdentityFuncEntity for each non-empty funcid in the comma-separated "funcid"
 * value. Any exception is printed and rethrown as WsException with the failure message, so callers
 * get the success result only when every step completed.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclIdentityFuncEntity;
import com.fennovik.acl.persistence.AclBranchPersistance;
import com.fennovik.acl.service.AclFuncService;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.HashMap;

import org.springframework.stereotype.Service;

/**
 * 
* @ClassName: AclFuncBean 
* @Description: 功能Service
*
 */
@Service("aclfuncServier")
public class AclFuncBean extends BusinessBean implements AclFuncService {
	
	@SuppressWarnings("unchecked")
	public IResult  updSave(HashMap mapParam) throws WsException{
		
		IResult rs = new Result();
		try {
			//日志
			AclBranchPersistance persistence = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			// The sequence value is both the log serial number and the "logSeq" key used by the
			// detail insert; both log writes happen before the delete.
			int logSeq = getSequence(1, 1, "sequence_user_log");
			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			logEntity.setDegistname("设置投资者权限:"+mapParam.get("identityid")+"");
			AclLogService.getInstance().addLog(mapParam, logEntity);
			mapParam.put("logSeq",logSeq);
			AclLogService.getInstance().addLogDetail("add_investor_func_log_detail", mapParam);

			persistence.delete("del_jcgl_khqx_delete", mapParam);
			// A missing funcid becomes "", which splits to [""] and is skipped, so only the delete
			// runs. For example, "3,,5" inserts 3 and 5.
			String  funcidStr = mapParam.get("funcid") == null ? "" : String.valueOf(mapParam.get("funcid"));
			String[] funcids = funcidStr.split(",");
			for (String funcid : funcids) {
				if ("".equals(funcid)) {
					continue;
				}
				AclIdentityFuncEntity aclidentityfuncentity = new AclIdentityFuncEntity();
				// serverid, exchangeid and identityid are parsed on every pass; a missing or
				// non-numeric value throws NumberFormatException, which the catch block wraps.
				aclidentityfuncentity.setServerid(Integer.parseInt(String.valueOf(mapParam.get("serverid"))));
				aclidentityfuncentity.setExchangeid(Integer.parseInt(String.valueOf(mapParam.get("exchangeid"))));
				aclidentityfuncentity.setIdentityid(Integer.parseInt(String.valueOf(mapParam.get("identityid"))));
				aclidentityfuncentity.setFuncid(funcid);
				persistence.insert("upd_jcgl_khqx_grtzz_update", aclidentityfuncentity);
			}

			rs.setErrorCode("1");
			rs.setErrorMessage("保存成功");
			rs.setResType(1);//用于确定result中封装什么类型的数据
			rs.setResult(1);
			
			return rs;
			
		} catch (Exception e) {
			e.printStackTrace();
			rs.setErrorCode("0");
			rs.setErrorMessage("保存失败");
			rs.setResType(1);
			rs.setResult(0);
			// The failure result built above is not returned; the caller receives only the
			// exception and its message.
			throw new WsException(rs.getErrorMessage(), e);
		}
		
	}	
	
}
