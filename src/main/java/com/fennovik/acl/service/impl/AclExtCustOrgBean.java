/*
 * Builds a customer's branch tree, optionally narrowed by login, as a flat list a client can
 * rebuild into a tree. Each public query method gets distinct root branch ids from a search-roots
 * method. It then runs one child query per root, appending every row to one shared list. Finally
 * it maps each branch to branchId, branchName and a parentId that is "-1" when the parent was not
 * collected. All queries go through the AclBranchPersistance bean from PersistenceBeanFactory,
 * selected by statement name. The "type" entry is put into the caller's map before the root
 * search.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclBranchEntity;
import com.fennovik.acl.persistence.AclBranchPersistance;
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

@Service("aclExtCustOrgService")
public class AclExtCustOrgBean extends AclCustOrgBean
{
	
	
	/**
	 * 查询分支权限，根据登录和客户
	 * @param mapParam
	 * @throws WsException 
	 */
	public IResult queryViewAuthBranchByCustAndLogin(HashMap mapParam) throws WsException
	{
		// rs is only returned on success, with error code "1" and resType 4. Any exception becomes
		// a WsException that carries no cause.
		IResult rs = new Result();
		try
		{
			// The caller's own map is modified here, so its "type" entry remains after the call.
			mapParam.put("type", "auth");
			Vector<String> roots = this.searchRootsByCustAndLogin(mapParam);
			
			List<AclBranchEntity> reList = new ArrayList<AclBranchEntity>();
			HashMap rootParam = new HashMap();
			// One rootParam map is reused for every root, and its keys are overwritten on each
			// pass. A missing custid or loginid throws a NullPointerException here, which ends as
			// a WsException.
			for (int i = 0; i < roots.size(); i++)
			{
				rootParam.put("branchid", roots.get(i).toString());
				rootParam.put("custid", mapParam.get("custid").toString());
				rootParam.put("loginid", mapParam.get("loginid").toString());
				searchChildsByRoot(reList, rootParam,"get_jsgl_branch_childs_by_root_cust_and_login");
			}
			
			//将List<AclBranchEntity>转换为List<HashMap>
			List<HashMap> listnew = new ArrayList<HashMap>();
			// This is used only to check whether a branch's parent was collected. A branch that
			// appears under two roots is one key here.
			Map<String ,AclBranchEntity> map=new HashMap<String ,AclBranchEntity>();
	        for (int i = 0; i < reList.size(); i++){
	            map.put(reList.get(i).getBranchid(),reList.get(i));
	        }
			for (AclBranchEntity amentity : reList)
			{
				HashMap resMap = new HashMap();
				
				resMap.put("branchId", amentity.getBranchid());
				resMap.put("branchName", amentity.getBranchname());
				//父分支不在结果中则视为顶级节点，赋值"-1"，否则设置其父分支id
				String parentId = amentity.getParentbranchid();
				// Example: branches 5 (parent 2) and 6 (parent 5) are collected, but 2 is not. So
				// 5 becomes a top node with "-1" and 6 keeps "5".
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
			// After logging, the method throws, so the failure fields set on rs below are not seen
			// by the caller.
			LogUtil.error(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("菜单查询失败！");
			rs.setResType(4);
			rs.setResult(new ArrayList<Object>());
			
			throw new WsException();
		}
	}
	
	/**
	 * 查询客户已分配权限的分支(type=auth)
	 * @param mapParam
	 * @throws WsException 
	 */
	public IResult queryViewAuthBranchByCust(HashMap mapParam) throws WsException
	{
		// Roots come from the customer-only search here. Each child query is given just branchid
		// and uses the fixed statement of the two-argument searchChildsByRoot.
		IResult rs = new Result();
		try
		{
			mapParam.put("type", "auth");
			Vector<String> roots = this.searchRootsByCust(mapParam);
			
			List<AclBranchEntity> reList = new ArrayList<AclBranchEntity>();
			HashMap rootParam = new HashMap();
			for (int i = 0; i < roots.size(); i++)
			{
				rootParam.put("branchid", roots.get(i).toString());
				searchChildsByRoot(reList, rootParam);
			}
			
			//将List<AclBranchEntity>转换为List<HashMap>
			List<HashMap> listnew = new ArrayList<HashMap>();
			Map<String ,AclBranchEntity> map=new HashMap<String ,AclBranchEntity>();
	        for (int i = 0; i < reList.size(); i++){
	            map.put(reList.get(i).getBranchid(),reList.get(i));
	        }
			for (AclBranchEntity amentity : reList)
			{
				HashMap resMap = new HashMap();
				
				resMap.put("branchId", amentity.getBranchid());
				resMap.put("branchName", amentity.getBranchname());
				//父分支不在结果中则视为顶级节点，赋值"-1"，否则设置其父分支id
				String parentId = amentity.getParentbranchid();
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
	 * 查询客户的分支(type=have)
	 * 
	 * 结果中可能出现有子节点而没有父节点的情况，此时树无法根据父节点创建，
	 * 因此父节点不在结果中的节点的pid转换为-1。
	 * 
	 * @param mapParam
	 * @throws WsException 
	 */
	@SuppressWarnings("unchecked")
	public IResult queryViewHaveBranchByCust(HashMap mapParam) throws WsException
	{
		IResult rs = new Result();
		try
		{
			// The "have" variant adds custid to every child query's parameters, so mapParam must
			// contain custid.
			mapParam.put("type", "have");
			Vector<String> roots = this.searchRootsByCust(mapParam);
			
			List<AclBranchEntity> reList = new ArrayList<AclBranchEntity>();
			HashMap rootParam = new HashMap();
			for (int i = 0; i < roots.size(); i++)
			{
				rootParam.put("branchid", roots.get(i).toString());
				rootParam.put("custid", mapParam.get("custid").toString());
				searchChildsByRoot(reList, rootParam);
			}
			
			//将List<AclBranchEntity>转换为List<HashMap>
			List<HashMap> listnew = new ArrayList<HashMap>();
			Map<String ,AclBranchEntity> map=new HashMap<String ,AclBranchEntity>();
	        for (int i = 0; i < reList.size(); i++){
	            map.put(reList.get(i).getBranchid(),reList.get(i));
	        }
			for (AclBranchEntity amentity : reList)
			{
				HashMap resMap = new HashMap();
				
				resMap.put("branchId", amentity.getBranchid());
				resMap.put("branchName", amentity.getBranchname());
				//父分支不在结果中则视为顶级节点，赋值"-1"，否则设置其父分支id
				String parentId = amentity.getParentbranchid();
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
	 * 查询根节点,结合客户、登陆
	 * @param param 根据客户和登陆查询
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public Vector<String> searchRootsByCustAndLogin(HashMap param) throws Exception
	{
		// Lists the branches for the customer and login. A root is looked up when a row has no
		// parent, or when its parent id differs, ignoring case, from the previous row's. Example:
		// parents null, null, X, X, Y lead to lookups for rows one, two, three and five. Because
		// of the null check, a row without a parent never reaches equalsIgnoreCase.
		AclBranchPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		Vector<String> roots = new Vector<String>(1,1);
		String rootBranchid = "";
		List<AclBranchEntity> list = (List<AclBranchEntity>)amp.query("get_jsgl_branch_cust_and_login", param);
		AclBranchEntity last = new AclBranchEntity();
		for(AclBranchEntity aclBranchEntity:list)
		{
			//父分支为空，或与上一个节点的父分支不同时，查询其根节点
			if(aclBranchEntity.getParentbranchid() == null || !aclBranchEntity.getParentbranchid().equalsIgnoreCase(last.getParentbranchid()))
			{
				List<AclBranchEntity> root = (List<AclBranchEntity>)amp.query("get_jsgl_branch_root_by_branchid", aclBranchEntity);
				// The first row returned is treated as the root. An empty result throws
				// IndexOutOfBoundsException to the calling query method.
				rootBranchid = root.get(0).getBranchid();
				// contains keeps the root list free of repeats, so each root's subtree is queried
				// once.
				if(!roots.contains(rootBranchid)) roots.add(rootBranchid);
			}
			last = aclBranchEntity;
		}
		return roots;
	}
	
	/**
	 * 查询根节点
	 * @param param
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public Vector<String> searchRootsByCust(HashMap param) throws Exception
	{
		// This is the same scan as searchRootsByCustAndLogin, over the customer-only statement.
		AclBranchPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		Vector<String> roots = new Vector<String>(1,1);
		String rootBranchid = "";
		List<AclBranchEntity> list = (List<AclBranchEntity>)amp.query("get_jsgl_branch_cust", param);
		AclBranchEntity last = new AclBranchEntity();
		for(AclBranchEntity aclBranchEntity:list)
		{
			if(aclBranchEntity.getParentbranchid() == null || !aclBranchEntity.getParentbranchid().equalsIgnoreCase(last.getParentbranchid()))
			{
				List<AclBranchEntity> root = (List<AclBranchEntity>)amp.query("get_jsgl_branch_root_by_branchid", aclBranchEntity);
				rootBranchid = root.get(0).getBranchid();
				if(!roots.contains(rootBranchid)) roots.add(rootBranchid);
			}
			last = aclBranchEntity;
		}
		return roots;
	}
	
	/**
	 * 查询子节点
	 * @param dataList
	 * @throws Exception 
	 */
	public List<AclBranchEntity> searchChildsByRoot(List<AclBranchEntity> dataList,HashMap param) throws Exception
	{
		// The method appends the fixed statement's rows to dataList and returns that same list, so
		// successive roots accumulate into one result.
		AclBranchPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		
		@SuppressWarnings("unchecked")
		List<AclBranchEntity> childs = (List<AclBranchEntity>)amp.query("get_jsgl_branch_childs_by_root_cust", param);
		dataList.addAll(childs);
		return dataList;		
	}
	
	/**
	 * 查询子节点
	 * @param dataList
	 * @throws Exception 
	 */
	public List<AclBranchEntity> searchChildsByRoot(List<AclBranchEntity> dataList,HashMap param,String ibatis) throws Exception
	{
		// This behaves like the two-argument form, except that the caller supplies the statement
		// name.
		AclBranchPersistance amp = PersistenceBeanFactory
        .getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		
		@SuppressWarnings("unchecked")
		List<AclBranchEntity> childs = (List<AclBranchEntity>)amp.query(ibatis, param);
		dataList.addAll(childs);
		return dataList;		
	}
}
