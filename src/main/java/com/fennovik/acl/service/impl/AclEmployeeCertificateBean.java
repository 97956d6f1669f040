/*
 * Stores three on/off switches per employee: joint 15- and 18-digit ID review, use of account
 * funds, and trusted account-opening workstation. Each switch has its own pair of delete and
 * insert statements reached through AclBranchPersistance. Every method reads serverid, exchangeid,
 * selectFlag, customerno and tips from the request map and deletes the employee's existing entry.
 * It then inserts a fresh entry only when selectFlag is exactly "true", and passes an employee
 * entity with operation code "02" to CifLogCustBean.addLogUserForEmployee. The returned Result
 * carries no code or message, so failure is signalled only by a WsException.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.persistence.AclBranchPersistance;
import com.fennovik.acl.service.AclEmployeeCertificateService;
import com.fennovik.cif.entity.CifEmployeeEntity;
import com.fennovik.cif.service.impl.CifLogCustBean;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.websuites.core.context.WsContext;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.HashMap;

import org.springframework.stereotype.Service;

@Service("tAclEmployeeCertificateService")
public class AclEmployeeCertificateBean extends BusinessBean implements AclEmployeeCertificateService{

   /* （独立操作后台）保存15位和18位同时审核的勾选框信息
    * @param map
    * @return
    * @throws WsException
    */
	@Override
	public IResult update15and18(HashMap<String, Object> map) throws WsException {
        IResult rs = new Result();
        try {
        	CifLogCustBean cifLogCustBean=(CifLogCustBean)WsContext.getBean("tCifLogCustService");
        	// String.valueOf turns a missing key into "null", so an absent serverid or exchangeid
        	// throws NumberFormatException, which is wrapped below.
        	Integer serverid=new Integer(String.valueOf(map.get("serverid")));
        	Integer exchangeid=new Integer(String.valueOf(map.get("exchangeid")));
        	
        	// A missing selectFlag becomes "null", and the comparison is case-sensitive. Anything
        	// other than exact "true" (for example "TRUE") leaves the switch cleared after the
        	// delete.
        	String selectFlag=String.valueOf(map.get("selectFlag"));

        	String customerno=String.valueOf(map.get("customerno"));
        	String tips=String.valueOf(map.get("tips"));
        	
        	AclBranchPersistance persistance=PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);		

        	//根据员工号删除原有数据
        	HashMap<String,Object> updMap=new HashMap<String, Object>();
        	updMap.put("serverid", serverid);
        	updMap.put("exchangeid", exchangeid);
        	updMap.put("customerno", customerno);
        	// The delete runs unconditionally, so a false flag simply removes the switch; the
        	// insert reuses the same key map of serverid, exchangeid and customerno.
        	persistance.delete("jsgl_sfzsz_del_for_customerno", updMap);
        	//根据员工号新增数据
        	if (selectFlag.equals("true")) {
        		persistance.insert("jsgl_sfzsz_add_for_customerno", updMap);
			}
        	
        	 // 记录日志
        	String operWay="02";
            CifEmployeeEntity cifEmployeeEntity=new CifEmployeeEntity();//员工
            cifEmployeeEntity.setServerid(serverid);
            cifEmployeeEntity.setExchangeid(exchangeid);
            cifEmployeeEntity.setCustomerno(customerno);
            // The employee entity is put into the caller's map, which is then passed to
            // addLogUserForEmployee, so the caller sees this extra key afterwards.
            map.put("cifEmployeeEntity", cifEmployeeEntity);
     
            cifLogCustBean.addLogUserForEmployee(map, operWay, tips,null);
     
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the bean lookup or a parse error, is printed and rethrown
            // wrapped, so errors never come back as a Result.
            throw new WsException(e);
        }
        
    // The Result is returned exactly as created, so callers get no error code on success.
    return rs;
	}


	//模块名称：（独立操作后台）保存是否可以使用资金
	@Override
	public IResult updateuseacctcaptail(HashMap<String, Object> map) throws WsException {
        IResult rs = new Result();
        try {
        	CifLogCustBean cifLogCustBean=(CifLogCustBean)WsContext.getBean("tCifLogCustService");
        	Integer serverid=new Integer(String.valueOf(map.get("serverid")));
        	Integer exchangeid=new Integer(String.valueOf(map.get("exchangeid")));
        	
        	String selectFlag=String.valueOf(map.get("selectFlag"));
        	
        	String customerno=String.valueOf(map.get("customerno"));
        	String tips=String.valueOf(map.get("tips"));
        	
        	AclBranchPersistance persistance=PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);		
        	
        	//根据员工号删除原有数据
        	HashMap<String,Object> updMap=new HashMap<String, Object>();
        	updMap.put("serverid", serverid);
        	updMap.put("exchangeid", exchangeid);
        	updMap.put("customerno", customerno);
        	// Same delete-then-optional-insert sequence as update15and18, against the usecapital
        	// statements.
        	persistance.delete("jsgl_usecapital_del_for_customerno", updMap);
        	//根据员工号新增数据
        	if (selectFlag.equals("true")) {
        		persistance.insert("jsgl_usecapital_add_for_customerno", updMap);
			}
        	
        	// 记录日志
        	String operWay="02";
            CifEmployeeEntity cifEmployeeEntity=new CifEmployeeEntity();//员工
            cifEmployeeEntity.setServerid(serverid);
            cifEmployeeEntity.setExchangeid(exchangeid);
            cifEmployeeEntity.setCustomerno(customerno);
            map.put("cifEmployeeEntity", cifEmployeeEntity);
            
            cifLogCustBean.addLogUserForEmployee(map, operWay, tips,null);
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new WsException(e);
        }
        
        return rs;

	
	}

	//（独立操作后台）保存是否可信任账户开户工作站
	@Override
	public IResult updateSetcustno(HashMap<String, Object> map) throws WsException {
        IResult rs = new Result();
        try {
        	CifLogCustBean cifLogCustBean=(CifLogCustBean)WsContext.getBean("tCifLogCustService");
        	Integer serverid=new Integer(String.valueOf(map.get("serverid")));
        	Integer exchangeid=new Integer(String.valueOf(map.get("exchangeid")));
        	
        	String selectFlag=String.valueOf(map.get("selectFlag"));
        	
        	String customerno=String.valueOf(map.get("customerno"));
        	
        	String tips=String.valueOf(map.get("tips"));
        	
        	AclBranchPersistance persistance=PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);		
        	
        	//根据员工号删除原有数据
        	HashMap<String,Object> updMap=new HashMap<String, Object>();
        	updMap.put("serverid", serverid);
        	updMap.put("exchangeid", exchangeid);
        	updMap.put("customerno", customerno);
        	// Same sequence again for the setcustno statements, with identical selectFlag rules.
        	persistance.delete("jsgl_setcustno_del_for_customerno", updMap);
        	//根据员工号新增数据
        	if (selectFlag.equals("true")) {
        		persistance.insert("jsgl_setcustno_add_for_customerno", updMap);
			}
          	
          // 记录日志
        	String operWay="02";
            CifEmployeeEntity cifEmployeeEntity=new CifEmployeeEntity();//员工
            cifEmployeeEntity.setServerid(serverid);
            cifEmployeeEntity.setExchangeid(exchangeid);
            cifEmployeeEntity.setCustomerno(customerno);
        	 map.put("cifEmployeeEntity", cifEmployeeEntity);
      
          cifLogCustBean.addLogUserForEmployee(map, operWay, tips,null);
          
        } catch (Exception e) {
            e.printStackTrace();
            throw new WsException(e);
        }
        
        return rs;
	}
}
