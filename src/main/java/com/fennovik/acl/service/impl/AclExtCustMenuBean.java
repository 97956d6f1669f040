/*
 * Builds a customer's menu tree, optionally narrowed by role and login, as a flat list that a
 * client can turn back into a tree. Each public query method first collects distinct root menu ids
 * through a search-roots method. It then runs one child query per root and appends every returned
 * row to a single shared list. Finally it converts that list into maps holding menuId, menuName
 * and parentId. Every database call goes through the AclMenuPersistance bean, fetched from
 * PersistenceBeanFactory on each call, and the statement name passed to query picks the SQL.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclMenuEntity;
import com.fennovik.acl.persistence.AclMenuPersistance;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;
import com.websuites.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.stereotype.Service;

@Service("aclExtCustMenuService")
public class AclExtCustMenuBean extends AclCustMenuBean
{
	/**
	 * 根据角色、登录查询有权限菜单
	 * @param mapParam
	 * @throws WsException 
	 */
	public IResult queryHaveMenuByRoleAndLogin(HashMap mapParam) throws WsException
	{
		// rs is only returned on success, with error code "1" and resType 4. Any exception inside
		// the try becomes a thrown WsException, so the caller gets either a filled result or an
		// exception, never a failure result.
		IResult rs = new Result();
		try
		{
			// This writes into the caller's own map, so the "type" entry is still there after the
			// call returns. It is set before the root search so that it travels with those query
			// parameters.
			mapParam.put("type", "have");
			Vector<String> roots = this.searchRootsByRoleAndLogin(mapParam);
			
			List<AclMenuEntity> reList = new ArrayList<AclMenuEntity>();
			HashMap rootParam = new HashMap();
			// rootParam is a single map reused for every root: each pass overwrites menuid, custid
			// and loginid before the child query runs. If custid or loginid is missing from
			// mapParam, toString throws a NullPointerException here, and the catch turns it into a
			// WsException.
			for (int i = 0; i < roots.size(); i++)
			{
				rootParam.put("menuid", roots.get(i).toString());
				rootParam.put("custid", mapParam.get("custid").toString());
				rootParam.put("loginid", mapParam.get("loginid").toString());
				searchChildsByRoot(reList, rootParam,"get_jsgl_menu_childs_by_root_cust_and_role");
			}
			
			//将List<AclMenuEntity>转换为List<HashMap>
			List<HashMap> listnew = new ArrayList<HashMap>();
			// This index of collected menus by id is used only to test whether a parent is
			// present. A menu returned under two roots appears twice in reList but has one key
			// here.
			Map<String ,AclMenuEntity> map=new HashMap<String ,AclMenuEntity>();
	        for (int i = 0; i < reList.size(); i++){
	            map.put(reList.get(i).getMenuid(),reList.get(i));
	        }
	        
			for (AclMenuEntity amentity : reList)
			{
				HashMap resMap = new HashMap();
				
				resMap.put("menuId", amentity.getMenuid());
				resMap.put("menuName", amentity.getMenuname());
				//父菜单不在结果中则视为顶级节点，赋值"-1"，否则设置其父菜单id
				String parentId = amentity.getParentmenuid();
				// Example: rows 10 (parent 1) and 11 (parent 10) are collected, but 1 is not. So
				// 10 gets "-1" and 11 keeps "10".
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
		catch (Exception e)  
		{
			// Only the message text is logged, and the new WsException carries no cause. The
			// failure values set on rs below never reach the caller, because the method throws.
			LogUtil.error(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("菜单查询失败！");
			rs.setResType(4);
			rs.setResult(new ArrayList<Object>());
			
			throw new WsException();
		}
	}
	

	/**
	 * 查询客户已分配权限的菜单(type=auth)
	 * @param mapParam
	 * @throws WsException 
	 */
	public IResult queryViewAuthMenuByCust(HashMap mapParam) throws WsException
	{
		// This follows the same flow as the role-and-login query. The difference is that roots
		// come from the customer-only search and each child query receives only menuid, through
		// the two-argument searchChildsByRoot.
		IResult rs = new Result();
		try
		{
			mapParam.put("type", "auth");
			Vector<String> roots = this.searchRootsByCust(mapParam);
			
			List<AclMenuEntity> reList = new ArrayList<AclMenuEntity>();
			HashMap rootParam = new HashMap();
			for (int i = 0; i < roots.size(); i++)
			{
				rootParam.put("menuid", roots.get(i).toString());
				searchChildsByRoot(reList, rootParam);
			}
			
			//将List<AclMenuEntity>转换为List<HashMap>
			List<HashMap> listnew = new ArrayList<HashMap>();
			Map<String ,AclMenuEntity> map=new HashMap<String ,AclMenuEntity>();
	        for (int i = 0; i < reList.size(); i++){
	            map.put(reList.get(i).getMenuid(),reList.get(i));
	        }
	        
			for (AclMenuEntity amentity : reList)
			{
				HashMap resMap = new HashMap();
				
				resMap.put("menuId", amentity.getMenuid());
				resMap.put("menuName", amentity.getMenuname());
				//父菜单不在结果中则视为顶级节点，赋值"-1"，否则设置其父菜单id
				String parentId = amentity.getParentmenuid();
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
		catch (Exception e)  
		{
			LogUtil.error(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("菜单查询失败！");
			rs.setResType(4);
			rs.setResult(new ArrayList<Object>());
			
			throw new WsException();
		}
	}
	
	
	
	
	
	
	
	/**
	 * 查询客户的菜单(type=have)
	 * 
	 * 结果中可能出现有子节点而没有父节点的情况，此时树无法根据父节点创建，
	 * 因此父节点不在结果中的节点的pid转换为-1。
	 * 
	 * @param mapParam
	 * @throws WsException 
	 */
	@SuppressWarnings("unchecked")
	public IResult queryViewHaveMenuByCust(HashMap mapParam) throws WsException
	{
		IResult rs = new Result();
		try
		{
			mapParam.put("type", "have");
			// The "have" variant also passes custid to every child query, so mapParam must contain
			// custid.
			Vector<String> roots = this.searchRootsByCust(mapParam);
			
			List<AclMenuEntity> reList = new ArrayList<AclMenuEntity>();
			HashMap rootParam = new HashMap();
			for (int i = 0; i < roots.size(); i++)
			{
				rootParam.put("menuid", roots.get(i).toString());
				rootParam.put("custid", mapParam.get("custid").toString());
				searchChildsByRoot(reList, rootParam);
			}
			
			//将List<AclMenuEntity>转换为List<HashMap>
			List<HashMap> listnew = new ArrayList<HashMap>();
			Map<String ,AclMenuEntity> map=new HashMap<String ,AclMenuEntity>();
	        for (int i = 0; i < reList.size(); i++){
	            map.put(reList.get(i).getMenuid(),reList.get(i));
	        }
	        
			for (AclMenuEntity amentity : reList)
			{
				HashMap resMap = new HashMap();
				
				resMap.put("menuId", amentity.getMenuid());
				resMap.put("menuName", amentity.getMenuname());
				//父菜单不在结果中则视为顶级节点，赋值"-1"，否则设置其父菜单id
				String parentId = amentity.getParentmenuid();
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
		catch (Exception e)  
		{
			LogUtil.error(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("菜单查询失败！");
			rs.setResType(4);
			rs.setResult(new ArrayList<Object>());
			
			throw new WsException();
		}
	}
	
	/**
	 * 查询根节点
	 * @param param
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public Vector<String> searchRootsByCust(HashMap param) throws Exception
	{
		// The customer's menus are listed first. A root is then looked up only when a row's parent
		// id differs, ignoring case, from the previous row's, so consecutive rows under one parent
		// count as sharing a root. Example: parent ids A, A, B, A cause lookups for the first,
		// third and fourth rows.
		AclMenuPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		Vector<String> roots = new Vector<String>(1,1);
		String rootMenuid = "";
		List<AclMenuEntity> list = (List<AclMenuEntity>)amp.query("get_jsgl_menu_cust", param);
		AclMenuEntity last = new AclMenuEntity();
		for(AclMenuEntity aclMenuEntity:list)
		{
			if(!aclMenuEntity.getParentmenuid().equalsIgnoreCase(last.getParentmenuid()))
			{
				List<AclMenuEntity> root = (List<AclMenuEntity>)amp.query("get_jsgl_menu_root_by_menuid", aclMenuEntity);
				// The first row of the root query is taken as the root. An empty result throws
				// IndexOutOfBoundsException out to the caller.
				rootMenuid = root.get(0).getMenuid();
				// Vector.contains keeps each root id once, so each root's child query runs a
				// single time.
				if(!roots.contains(rootMenuid)) roots.add(rootMenuid);
			}
			last = aclMenuEntity;
		}
		return roots;
	}
	
	/**
	 * 查询根节点,结合角色、登陆
	 * @param param
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public Vector<String> searchRootsByRoleAndLogin(HashMap param) throws Exception
	{
		// This is the same scan as searchRootsByCust, but over the statement filtered by role and
		// login.
		AclMenuPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		Vector<String> roots = new Vector<String>(1,1);
		String rootMenuid = "";
		List<AclMenuEntity> list = (List<AclMenuEntity>)amp.query("get_jsgl_menu_role_and_login", param);
		AclMenuEntity last = new AclMenuEntity();
		for(AclMenuEntity aclMenuEntity:list)
		{
			if(!aclMenuEntity.getParentmenuid().equalsIgnoreCase(last.getParentmenuid()))
			{
				List<AclMenuEntity> root = (List<AclMenuEntity>)amp.query("get_jsgl_menu_root_by_menuid", aclMenuEntity);
				rootMenuid = root.get(0).getMenuid();
				if(!roots.contains(rootMenuid)) roots.add(rootMenuid);
			}
			last = aclMenuEntity;
		}
		return roots;
	}
	
	/**
	 * 查询子节点
	 * @param dataList
	 * @throws Exception 
	 */
	public List<AclMenuEntity> searchChildsByRoot(List<AclMenuEntity> dataList,HashMap param) throws Exception
	{
		// The method appends to the given list and returns it, so calls made for several roots
		// accumulate into one list. The statement name is fixed here.
		AclMenuPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		
		@SuppressWarnings("unchecked")
		List<AclMenuEntity> childs = (List<AclMenuEntity>)amp.query("get_jsgl_menu_childs_by_root_cust", param);
		dataList.addAll(childs);
		return dataList;		
	}
	
	/**
	 * 查询子节点
	 * @param dataList
	 * @throws Exception 
	 */
	public List<AclMenuEntity> searchChildsByRoot(List<AclMenuEntity> dataList,HashMap param,String ibatis) throws Exception
	{
		// This works like the two-argument form, except that the caller names the statement.
		AclMenuPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		
		@SuppressWarnings("unchecked")
		List<AclMenuEntity> childs = (List<AclMenuEntity>)amp.query(ibatis, param);
		dataList.addAll(childs);
		return dataList;		
	}
}
