/*
 * Builds the menu tree a login is authorised for, as a flat list a client can rebuild. Roots are
 * found first, then one child query per root feeds a shared list. That list becomes maps of
 * menuId, menuName and parentId, with "-1" where the parent was not collected. Queries go through
 * the AclMenuPersistance bean from PersistenceBeanFactory.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclMenuEntity;
import com.fennovik.acl.persistence.AclMenuPersistance;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.stereotype.Service;

@Service("aclExtMenuService")
public class AclExtMenuBean extends AclMenuBean
{
	/**
	 * 
	 * 查询菜单权限，根据登录loginid
	 * @param mapParam
	 * @throws Exception
	 */
	public IResult queryAuthMenuByLogin(HashMap mapParam) throws Exception {
		// There is no try/catch, so any exception, including a missing loginid, reaches the caller
		// unchanged. A success result has error code "1" and resType 4.
		IResult rs = new Result();

		mapParam.put("type", "auth");
		Vector<String> roots = this.searchRootsByLoginid(mapParam);

		List<AclMenuEntity> reList = new ArrayList<AclMenuEntity>();
		HashMap rootParam = new HashMap();
		for (int i = 0; i < roots.size(); i++) {
			rootParam.put("menuid", roots.get(i).toString());
			// rootParam is reused for every root, with menuid and loginid overwritten on each
			// pass.
			rootParam.put("loginid", mapParam.get("loginid").toString());
			searchChildsByRootAssignIbatis(reList, rootParam,"get_jsgl_menu_childs_by_root_loginid");
		}

		// 将List<AclMenuEntity>转换为List<HashMap>
		List<HashMap> listnew = new ArrayList<HashMap>();
		Map<String,AclMenuEntity> map=new HashMap<String,AclMenuEntity>();
        for (int i = 0; i < reList.size(); i++){
            map.put(reList.get(i).getMenuid(),reList.get(i));
        }
        
		for (AclMenuEntity amentity : reList) {
			HashMap resMap = new HashMap();

			resMap.put("menuId", amentity.getMenuid());
			resMap.put("menuName", amentity.getMenuname());
			
			//父菜单不在结果中则视为顶级节点，赋值"-1"，否则设置其父菜单id
			String parentId = amentity.getParentmenuid();
			// Example: rows 20 (parent 3) and 21 (parent 20) are collected, but 3 is not. So 20
			// gets "-1" and 21 keeps "20".
			if (!(map.containsKey(parentId))){
				resMap.put("parentId", "-1");
			}else{
				resMap.put("parentId", parentId);
			}
			listnew.add(resMap);
		}

		rs.setErrorCode("1");
		rs.setErrorMessage("菜单查询成功！");
		rs.setResType(4);
		rs.setResult(listnew);

		return rs;
	}

	/**
	 * 查询根节点
	 * @param param
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public Vector<String> searchRootsByLoginid(HashMap param) throws Exception
	{
		AclMenuPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		Vector<String> roots = new Vector<String>(1,1);
		String rootMenuid = "";
		List<AclMenuEntity> list = (List<AclMenuEntity>)amp.query("get_jsgl_menu_loginid", param);
		AclMenuEntity last = new AclMenuEntity();
		for(AclMenuEntity aclMenuEntity:list)
		{
			// Rows with a null parent are skipped rather than looked up, and consecutive rows
			// sharing a parent (ignoring case) cause only one lookup.
			if(aclMenuEntity.getParentmenuid() != null && !aclMenuEntity.getParentmenuid().equalsIgnoreCase(last.getParentmenuid()))
			{
				List<AclMenuEntity> root = (List<AclMenuEntity>)amp.query("get_jsgl_menu_root_by_menuid", aclMenuEntity);
				// An empty root result is ignored, so such a row adds no root instead of throwing.
				if(root.size()>0){
					rootMenuid = root.get(0).getMenuid();
					if(!roots.contains(rootMenuid)) roots.add(rootMenuid);
				}
			}
			last = aclMenuEntity;
		}
		return roots;
	}

	/**
	 * 查询子节点，通过选择ibatis
	 * @param dataList
	 * @throws Exception 
	 */
	public List<AclMenuEntity> searchChildsByRootAssignIbatis(List<AclMenuEntity> dataList,HashMap param,String ibatis) throws Exception
	{
		// The method appends the rows of the named statement to dataList and returns that list, so
		// calls for several roots build one combined list.
		AclMenuPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		
		@SuppressWarnings("unchecked")
		List<AclMenuEntity> childs = (List<AclMenuEntity>)amp.query(ibatis, param);
		dataList.addAll(childs);
		return dataList;		
	}
}
