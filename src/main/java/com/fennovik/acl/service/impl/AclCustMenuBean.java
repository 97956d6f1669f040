/*
 * Replaces the full set of menu grants for one customer number. Both methods read custno and a
 * comma-separated menuid list, delete every existing grant for that customer, then insert one row
 * per non-empty id. addAclCustMenu inserts row by row. custGrantMenu first writes a log header and
 * log detail, then inserts the rows as one batch.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclCustMenuEntity;
import com.fennovik.acl.persistence.AclCustMenuPersistance;
import com.fennovik.acl.service.AclCustMenuService;
import com.fennovik.aus.persistence.AusAuthmethodPersistence;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 管理用户权限
 */
@Service("aclCustMenuService")
public class AclCustMenuBean extends BusinessBean implements AclCustMenuService {

	/** 客户权限 */
	@Override
	public IResult addAclCustMenu(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try{
			String custno = String.valueOf(mapParam.get("custno"));
			AclCustMenuPersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustMenuPersistance.class);

			// String.split drops trailing empty pieces and the loop skips inner ones, so "m1,,m2,"
			// inserts m1 and m2 only.
			String[] p_menuids = String.valueOf(mapParam.get("menuid")).split(",");
			AclCustMenuEntity cmentity = new AclCustMenuEntity();
			cmentity.setCustno(custno);
			// Deleting first makes the call a full replacement: any id left out of menuid loses
			// its grant.
			pss.delete("yhgl_zxqx_delete" , cmentity);
			if(null != p_menuids && p_menuids.length != 0){
				for(int i=0;i< p_menuids.length;i++){
					if(!"".equals(p_menuids[i])){
						// The same entity is reused with only menuid changed, so every insert
						// carries the same custno.
						cmentity.setMenuid(p_menuids[i]);
						// The result code is overwritten on every insert, so only the last
						// inserted id decides what is returned.
						if(0 != (pss.insert("yhgl_zxqx_add", cmentity)))
							rs.setErrorCode("0");
						else{
							rs.setErrorCode("1");
						}
					}
				}
			}
			return rs;
		}catch(Exception e){
			throw new WsException();
		}
	}


	@Override
	public IResult custGrantMenu(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try{
			String custno = String.valueOf(mapParam.get("custno"));
			AclCustMenuPersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustMenuPersistance.class);

			AusAuthmethodPersistence authmethodPss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AusAuthmethodPersistence.class);
			
			String[] p_menuids = String.valueOf(mapParam.get("menuid")).split(",");
			AclCustMenuEntity cmentity = new AclCustMenuEntity();
			cmentity.setCustno(custno);


			// The log sequence number ties the header written by addLog to the detail rows. It is
			// put into mapParam before addLogDetail, which receives that same map.
			int logSeq = this.getSequence(1, 1,"sequence_user_log");
			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			logEntity.setDegistname("设置员功能执行权限:"+ custno +"");
			AclLogService.getInstance().addLog(mapParam, logEntity);
			mapParam.put("logSeq", logSeq);
			AclLogService.getInstance().addLogDetail("add_cust_menu_log_detail", mapParam);

			//先删再插
			pss.delete("yhgl_zxqx_delete" , cmentity);
			List list = new ArrayList();

			if(null != p_menuids && p_menuids.length != 0){
				for(int i=0;i< p_menuids.length;i++){
					if(!"".equals(p_menuids[i])){
						// A fresh entity is needed for each id because all of them stay in the
						// list for the batch insert.
						AclCustMenuEntity cmentity1 = new AclCustMenuEntity();
						cmentity1.setCustno(custno);
						cmentity1.setMenuid(p_menuids[i]);
						list.add(cmentity1);
					}
				}
				// The collected entities are handed to the bean and written by a single insert
				// call.
				pss.setEntityList(list);
				pss.insert("yhgl_zxqx_add");
			}
			return rs;
		}catch(Exception e){
			throw new WsException();
		}
	}
}
