/*
 * Maintains the user-to-role link rows through AclCustRolePersistance in three ways: adding users
 * to a role, replacing a role's users, and replacing a user's roles. Each path takes a number from
 * the sequence_user_log sequence and writes a log header and a log detail row through
 * AclLogService. That number is stored in the caller's map under logSeq so the detail statement
 * can read it. serverid and exchangeid come from the same map and are stamped on every row.
 * Replacing a user's roles also copies menu and organisation rights for each role through
 * specialCust.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclCustRoleEntity;
import com.fennovik.acl.persistence.AclCustOrgPersistance;
import com.fennovik.acl.persistence.AclCustRolePersistance;
import com.fennovik.acl.service.AclCustRoleService;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;
import com.websuites.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 用户角色对应表的服务类
 */

@Service("AclCustRoleService")
public class AclCustRoleBean extends BusinessBean implements AclCustRoleService{

    /**
     * 用户角色表新增aclcustroleAdd
     * 
     */
	@Override
	public IResult aclcustroleAdd(HashMap map) throws WsException {
        IResult rs = new Result();
		AclCustRolePersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustRolePersistance.class);		
		// roleid must already be an Integer in the map; the cast fails for a String value, and it
		// does so before any logging.
		int roleid = (Integer)map.get("roleid");
        String custnos = (String)map.get("custnos");
		// A list such as "A01,,A02" splits into three parts; the empty middle part is skipped in
		// the loop below, so two rows are inserted.
		String[] custnostr = custnos.split(",");	
		// 记录日志
		try {
			int logSeq = this.getSequence(1, 1, "sequence_user_log");
			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			logEntity.setDegistname("设置角色用户:" + roleid + "");
			// 保存日志
			AclLogService.getInstance().addLog(map, logEntity);
			// This changes the caller's map. The detail statement reads logSeq from it, so this
			// put must come before addLogDetail.
			map.put("logSeq", logSeq);	
			AclLogService.getInstance().addLogDetail("add_role_cust_log_detail", map);	
		} catch (Exception e2) {
			e2.printStackTrace();
			// Any logging failure aborts before a single link row is inserted.
			throw new WsException();
		}
 
		for (String custno : custnostr) {
			AclCustRoleEntity e = new AclCustRoleEntity();
			if (!"".equals(custno)) {
				e.setCustno(custno);
				e.setRoleid(roleid);
                // 从map中获取serverid
                e.setServerid(Integer.valueOf(map.get("serverid").toString()));
                e.setExchangeid(Integer.valueOf(map.get("exchangeid").toString()));
                try {
                    // The result is overwritten on every insert, so it reflects only the last
                    // non-empty customer number. A return of 0 sets code 1 with the success text,
                    // and any other return sets code 0. If every part is empty, the untouched new
                    // Result is returned.
                    if(pss.insert("set_cust_role", e) == 0){
                        rs.setErrorCode("1");
                        rs.setErrorMessage("用户角色添加成功");
            			rs.setResType(2);
            			rs.setResult("");
            		}
            		
            		else{
            			rs.setErrorCode("0");
            			rs.setErrorMessage("用户角色添加失败！");
            			rs.setResType(2);
            			rs.setResult("");
            		}
                }
                catch (Exception e1) {
                    LogUtil.error(e1.getMessage());
                    // The first failing insert stops the loop and surfaces as a bare WsException,
                    // with only the message logged.
                    throw new WsException();
                }
			}
		}
		return rs;
	}

    /**
     * 用户角色表修改aclcustroleUpd
     * 
     */
	@Override
	public IResult aclcustroleUpd(HashMap map) throws WsException {
        IResult rs = new Result();
        try{
            AclCustRolePersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustRolePersistance.class);		
    		int roleid = (Integer)map.get("roleid");
    		
            String custnos = (String)map.get("custnos");
            
            // Every existing link for the role is cleared before the new list is inserted, so the
            // role ends with exactly the listed users. An empty custnos gives the single part "",
            // which is skipped, leaving the role with no users.
            pss.delete("del_qxgl_jsgl_yhxx_del_all", roleid);
    		
    		String[] custnostr = custnos.split(",");
    		
    		// 记录日志
    		try {
    			int logSeq = this.getSequence(1, 1, "sequence_user_log");
    			SpmLoguserEntity logEntity = new SpmLoguserEntity();
    			logEntity.setLogserialno(String.valueOf(logSeq));
    			logEntity.setDegistname("设置角色用户:" + roleid + "");
    			// 保存日志
    			AclLogService.getInstance().addLog(map, logEntity);
    			map.put("logSeq", logSeq);	
    			AclLogService.getInstance().addLogDetail("add_role_cust_log_detail", map);	
    		} catch (Exception e2) {
    			e2.printStackTrace();
    			throw new WsException();
    		}
    
    		for (String custno : custnostr) {
    			if ("".equals(custno)) {
    				continue;
    			}
    			AclCustRoleEntity e = new AclCustRoleEntity();
    			e.setCustno(custno);
    			e.setRoleid(roleid);
                // 从map中获取serverid
                e.setServerid(Integer.valueOf(map.get("serverid").toString()));
                e.setExchangeid(Integer.valueOf(map.get("exchangeid").toString()));
                if(pss.insert("set_cust_role", e) == 0){
                    rs.setErrorCode("1");
                    rs.setErrorMessage("用户角色添加成功");
                    rs.setResType(2);
                    rs.setResult("");
                }
                
                else{
                    rs.setErrorCode("0");
                    rs.setErrorMessage("用户角色添加失败！");
                    rs.setResType(2);
                    rs.setResult("");
                }
    		}
        }catch (Exception e1) {
            LogUtil.error(e1.getMessage());
            throw new WsException();
        }
		return rs;
	}

    /**
     * 用户角色表新增aclcustroleUpdUser
     * 
     */	
	@Override
	public IResult aclcustroleUpdUser(HashMap map) throws WsException {
        IResult rs = new Result();
        // The acting user (wsuser) is compared with the target case-insensitively, and the call is
        // refused without touching storage when they match. Both keys must be present, or toString
        // throws before the try.
        if(map.get("wsuser").toString().equalsIgnoreCase(map.get("custid").toString())){
			rs.setErrorCode("0");
			rs.setErrorMessage("被修改人与修改人不能相同！");
			rs.setResType(2);
			rs.setResult("");
            return rs;
        }
        try{
            AclCustRolePersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustRolePersistance.class);		
    		String roleids = (String)map.get("roleids");
    		String custid = (String)map.get("custid");
            // 记录日志
            {
                int logSeq = getSequence(1, 1, "sequence_user_log");
                SpmLoguserEntity logEntity = new SpmLoguserEntity();
                logEntity.setLogserialno(String.valueOf(logSeq));
                logEntity.setDegistname("设置员工角色权限:" + custid + "");
                // 保存日志
                AclLogService.getInstance().addLog(map, logEntity);
                map.put("logSeq", logSeq);	
                AclLogService.getInstance().addLogDetail("add_cust_role_log_detail", map);	
            }
            
            // All of the user's current roles are removed, so the batch inserted below becomes the
            // full role set.
            pss.delete("del_qxgl_yhgl_jsxx_del_all", custid);
            
            List<AclCustRoleEntity> list = new ArrayList<AclCustRoleEntity>();
            String[] roleidstr = roleids.split(",");
            for (String roleid : roleidstr) {
                AclCustRoleEntity e = new AclCustRoleEntity();
                e.setCustno(custid);
                // Each part must be numeric. An empty middle part, as in "3,,5", throws
                // NumberFormatException, which the catch wraps as 角色信息保存失败.
                e.setRoleid(Integer.valueOf(roleid));
                // 从map中获取serverid
                e.setServerid(Integer.valueOf(map.get("serverid").toString()));
                e.setExchangeid(Integer.valueOf(map.get("exchangeid").toString()));
                // specialCust runs for each role inside this loop, so its menu and organisation
                // inserts happen before the batched link insert below.
                list.add(e);
                //特殊客户
                specialCust(roleid,custid);
            }
            // The entity list is handed to the persistence bean first and the statement is named
            // only afterwards, so the whole list goes in through one insert call.
            pss.setEntityList(list);
            pss.insert("set_cust_role");
            
            rs.setErrorCode("1");
            rs.setErrorMessage("角色信息保存成功");
            rs.setResType(2);
            rs.setResult("");
            
            return rs;
        } catch (Exception e1) {
            LogUtil.error(e1.getMessage());
            throw new WsException("角色信息保存失败", e1);
        }
	}
	
	/**
	 * Copies the role's menu rights and organisation rights onto the user through two statements
	 * keyed by roleid and custid; roleid stays a String here.
	 */
	private void specialCust(String roleid, String custid) throws Exception {
		AclCustOrgPersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustOrgPersistance.class);
        HashMap param = new HashMap();
        param.put("roleid", roleid);
        param.put("custid", custid);
        pss.insert("insert_acl_cust_menu_by_roleid", param);
        pss.insert("insert_acl_cust_org_by_roleid", param);
	}
}
