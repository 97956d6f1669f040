/*
 * Builds a login profile for one customer and resets employee passwords. queryAusInfo merges three
 * things into one map: the customer's authentication record, the comma-joined role names and the
 * position columns. resetPassword re-encrypts a submitted password through jsPwd2KdPwd, stores it
 * and writes a user log entry. Both methods wrap any failure in WsException.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclCustRoleEntity;
import com.fennovik.acl.persistence.AclCustRolePersistance;
import com.fennovik.acl.service.AusInfo;
import com.fennovik.aus.entity.AusAuthOneEntity;
import com.fennovik.aus.persistence.AusAuthOnePersistence;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.IEntry;
import com.websuites.core.context.SpringContextHelper;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.request.XMLBex;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;
import com.websuites.utils.DESEncrypt;
import com.websuites.utils.EntityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("AclAusInfoService")
public class AclAusInfoBean extends BusinessBean implements
		AusInfo {

	@Override
	public IResult queryAusInfo(HashMap mapParam) throws WsException {
		// custid is required, because calling toString on a missing value throws. The same id keys
		// both the auth record lookup and the role query.
		String custId = mapParam.get("custid").toString();
		AusAuthOnePersistence ausP = PersistenceBeanFactory.getPersistenceBeanFactory().createBean(AusAuthOnePersistence.class);
		AclCustRolePersistance aclRoleP = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustRolePersistance.class);
		AusAuthOneEntity ausEntity = new AusAuthOneEntity();
		ausEntity.setCustid(custId);
		AclCustRoleEntity custRoleEntity = new AclCustRoleEntity();
		custRoleEntity.setCustno(custId);
		try{
			AusAuthOneEntity ausRes = ausP.getAusInfo(ausEntity);
			List resList = aclRoleP.getAusRole(custRoleEntity);
			Map resMap = EntityUtil.entity2map(ausRes);
			// Role names are joined with a trailing comma, which is then trimmed. For roles A and
			// B the loop builds "A,B," and the result is "A,B". With no roles the string stays
			// empty.
			String roleStr = "";
			for(int i=0;i<resList.size();i++){
				Map roleMap = (Map)resList.get(i);
				roleStr += roleMap.get("ROLENAME")+",";
			}
			if(roleStr.length()>0){
				roleStr = roleStr.substring(0, roleStr.length()-1);
			}
			resMap.put("roleName", roleStr);
			// Position columns are merged last, so any key they share with the auth record
			// overwrites the auth value.
			resMap.putAll(getAusJobs(ausP, ausRes));
			List list = new ArrayList();
			list.add(resMap);
			// The single profile map is returned as a one-element list with success code 1.
			return new Result(4,"1","获取登录客户信息成功",list);
		}catch (Exception e) {
			e.printStackTrace();
			throw new WsException(e);
		}
	}
	
	/**
	 * Returns the first row of the position query. When no row matches, it returns a map with
	 * empty position and position_name, so the profile still carries both keys.
	 */
	private HashMap getAusJobs(AusAuthOnePersistence ausP,AusAuthOneEntity ausEntity) throws Exception{
		List<HashMap> rsList = ausP.query("query_aus_position", ausEntity);
		if(rsList.size()>0){
			return rsList.get(0);
		}
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("position", "");
		map.put("position_name", "");
		return map;
	}
	
	
	/** 员工密码重置 **/
	public IResult resetPassword(HashMap<String, Object> map) throws WsException {

		IResult rs = new Result();

		try {

			Map<String, Object> passwordMap = new HashMap<String, Object>();
			passwordMap.put("customerno", map.get("custid"));
			passwordMap.put("password", map.get("password"));
			HashMap m = new HashMap();
			// The stored value is the password re-encrypted with custid as key data. A missing or
			// blank password yields null here.
			m.put("password", jsPwd2KdPwd(passwordMap));
			m.put("custid", map.get("custid"));

			AusAuthOnePersistence ausAuthOnePersistence = PersistenceBeanFactory
					.getPersistenceBeanFactory().getBean(
							AusAuthOnePersistence.class);

			ausAuthOnePersistence.update("upd_emp_password", m);

			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setDegistname("重置了员工" + map.get("cust_name") + "的登录密码");
			logEntity.setOpersys("01");
			logEntity.setOpertype("0");
			logEntity.setOperway("02");
			// The log entity is passed to addUserLog inside the caller's own map, so that map
			// gains a logUserEntity key.
			map.put("logUserEntity", logEntity);
			addUserLog(map);

			rs.setErrorCode("1");
			rs.setErrorMessage("密码重置成功！");
		} catch (Exception e) {
			e.printStackTrace();
			throw new WsException(e.getMessage());
		}

		return rs;
	}
	
	
	/**
	 * Decodes the submitted password with DESEncrypt, then asks the core entry bean to run the
	 * named encryption bex with the customer number as key data. It returns the destdata column of
	 * the first result row, or null for a missing or blank password.
	 */
	public String jsPwd2KdPwd(Map<String, Object> cifApplyMap) throws Exception {
		if (cifApplyMap.get("password") == null
				|| String.valueOf(cifApplyMap.get("password")).trim().equals("")) {
			return null;
		}
		String password = String.valueOf(cifApplyMap.get("password"));
		String customerno = String.valueOf(cifApplyMap.get("customerno"));

		password = DESEncrypt.strDec(password, null, null, null);
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("srcdata", password);
		paramMap.put("keydata", customerno);
		IEntry entry = (IEntry) SpringContextHelper.getBean("core");
		XMLBex xmlBex = new XMLBex();
		xmlBex.putBex("f_kingdom_encrypt_password");
		xmlBex.addMap(paramMap);

		IResult rs = entry.doBex(null, null, xmlBex);
		// Error code 0 marks a failed encryption. It is raised with the customer number and the
		// bex message.
		if (rs.getErrorCode().equals("0")) {
			throw new WsException(customerno + "用户密码加密失败！"
					+ rs.getErrorMessage());
		}

		String kingdomPwd = String.valueOf(((List<Map<String, Object>>) rs
				.getResult()).get(0).get("destdata"));

		return kingdomPwd;
	}
	
}
