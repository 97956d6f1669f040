/*
 * Returns the functions a customer may use. queryCustFunc loads the function list and the identity
 * grants into their persistence beans, then keeps each function that isHaveRight approves.
 * isHaveRight counts a function as granted when it is granted directly or when any descendant in
 * the parent-child tree is granted.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclFuncEntity;
import com.fennovik.acl.entity.AclIdentityFuncEntity;
import com.fennovik.acl.key.AclFuncKey;
import com.fennovik.acl.persistence.AclFuncPersistance;
import com.fennovik.acl.persistence.AclIdentityFuncPersistance;
import com.fennovik.acl.service.AclCustFunc;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 客户的有效功能详细信息
 */
@Service("aclCustFuncBean")
public class AclCustFuncBean extends BusinessBean implements AclCustFunc {

	@Override
	public IResult queryCustFunc(HashMap mapParam) throws Exception {
		AclFuncPersistance funcP = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclFuncPersistance.class);
		// Loads the function list into funcP. isHaveRight reads it back with getEntityList without
		// loading it itself, so this call must run before the filter loop.
		funcP.cache("queryFunc", mapParam, AclFuncKey.class);
		//获得功能列表
		List<AclFuncEntity> funcList = (List<AclFuncEntity>)funcP.getEntityList();
		List resList = new ArrayList();
		IResult result = new Result(7);
		AclIdentityFuncPersistance aclIdentityP = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclIdentityFuncPersistance.class);
		// Loads the grants that aclIdentityP.isHaveRight checks. This must also run before the
		// filter loop.
		aclIdentityP.cache("queryIdentityFunc", mapParam, AclIdentityFuncEntity.class);
		for(int i=0;i<funcList.size();i++){
			AclFuncEntity func = funcList.get(i);
			if(isHaveRight(func.getFuncid())){
				resList.add(func);
			}
		}
		result.setErrorCode("1");
		result.setResult(resList);
		return result;
	}

	
	/**
	 * @param funcid
	 * @return 当前功能是否有权限
	 */
	public boolean isHaveRight(String funcid){
		// Example: F is not granted but its child C is. The loop finds C by parentfuncid, the
		// recursive call returns true, and F is kept. The search stops at the first granted
		// descendant.
		boolean haveRight = false;
		AclFuncPersistance funcP = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclFuncPersistance.class);
		List<AclFuncEntity> funcList = (List<AclFuncEntity>)funcP.getEntityList();
		AclIdentityFuncPersistance aclIdentityP = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclIdentityFuncPersistance.class);
		if(aclIdentityP.isHaveRight(funcid)){
			haveRight = true;
		}else{
			for(int i=0;i<funcList.size();i++){
				AclFuncEntity func = funcList.get(i);
				if(funcid.equals(func.getParentfuncid())){
					haveRight = isHaveRight(func.getFuncid());
					if(haveRight){
						return haveRight;
					}
				}
			}
		}
		return haveRight;
	}
	
}
