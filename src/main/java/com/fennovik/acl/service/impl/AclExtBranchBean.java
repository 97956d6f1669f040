/*
 * Builds flat branch trees for a login or a role on top of AclBranchBean. Each public query first
 * finds root branch ids from the branches linked to the login or role. It then gathers every
 * root's descendants into one list through a persistence statement, and reshapes each entity into
 * a map with branchId, branchName and parentId. A parent that is not itself in the gathered list
 * is reported as "-1", so the client can treat that branch as a top-level node. The type value put
 * into the caller's map ("auth" or "have") travels into the root query.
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

@Service("aclextbranchserive")
public class AclExtBranchBean extends AclBranchBean {

	/**
	 * 根据登录号加载权限树
	 */
	public IResult queryAuthBranchByLogin(HashMap mapParam) throws Exception {
		IResult rs = new Result();
		// This writes into the caller's map, so the root query sees type "auth".
		mapParam.put("type", "auth");
		// 判断客户拥有的根
		Vector<String> roots = this.searchRootsByLoginid(mapParam);// 客户拥有的根节点
		List<AclBranchEntity> reList = new ArrayList<AclBranchEntity>();
		HashMap rootParam = new HashMap();
		// rootParam is reused, and each pass overwrites branchid and loginid. A missing loginid
		// throws NullPointerException only when at least one root was found.
		for (int i = 0; i < roots.size(); i++) {
			rootParam.put("branchid", roots.get(i).toString());
			rootParam.put("loginid", mapParam.get("loginid").toString());
			// 判断根底下的树
			this.searchChildsByRootAssignIbatis(reList, rootParam, "get_jsgl_branch_childs_by_root_loginid");
		}
		
		// 组装新的格式
		List<HashMap> listnew = new ArrayList<HashMap>();
		// The index by branch id serves only to test parent membership. Duplicate ids keep the
		// last entity, but every list entry still produces a row.
		Map<String,AclBranchEntity> map = new HashMap<String,AclBranchEntity>();
		for( int i = 0 ;i < reList.size();i++){
			map.put(reList.get(i).getBranchid(), reList.get(i));
		}
		for(AclBranchEntity amentity:reList ){
			HashMap resMap=new HashMap<String,String>();
			resMap.put("branchId", amentity.getBranchid());
			resMap.put("branchName", amentity.getBranchname());
			String parentId = amentity.getParentbranchid();
			// Example: with R (parent P, not gathered) and C (parent R), R is emitted with
			// parentId "-1" and C with parentId R.
			if(!map.containsKey(parentId)){
				resMap.put("parentId", "-1");
			}
			else{
				resMap.put("parentId", parentId);
			}
			listnew.add(resMap);
		}
		rs.setErrorCode("1");
		rs.setErrorMessage("菜单查询成功！");
		// Result type 4 carries the list of maps; both role queries below return the same shape.
		rs.setResType(4);
		rs.setResult(listnew);
		return rs;
	}

	/**
	 * 角色查看权限树
	 */
	public IResult queryViewAuthBranchByRole(HashMap mapParam)
			throws WsException {
		IResult rs = new Result();
		try {
			// Unlike the login variant, descendants come from the fixed
			// get_jsgl_branch_childs_by_root statement, keyed by roleid instead of loginid.
			mapParam.put("type", "auth");
			// 角色拥有的根
			Vector<String> roots = this.searchRootsByRole(mapParam);// 角色拥有的根节点
			List<AclBranchEntity> reList = new ArrayList<AclBranchEntity>();
			HashMap rootParam = new HashMap();
			for (int i = 0; i < roots.size(); i++) {
				rootParam.put("branchid", roots.get(i).toString());
				rootParam.put("roleid", mapParam.get("roleid"));
				// 判断根底下的树
				this.searchChildsByRoot(reList, rootParam);
			}
			// 组装新的格式
			List<HashMap> listnew = new ArrayList<HashMap>();
			Map<String, AclBranchEntity> map = new HashMap<String, AclBranchEntity>();
			for (int i = 0; i < reList.size(); i++) {
				map.put(reList.get(i).getBranchid(), reList.get(i));
			}
			for (AclBranchEntity amentity : reList) {
				HashMap resMap = new HashMap<String, String>();
				resMap.put("branchId", amentity.getBranchid());
				resMap.put("branchName", amentity.getBranchname());
				String parentId = amentity.getParentbranchid();
				if (!map.containsKey(parentId)) {
					resMap.put("parentId", "-1");
				} else {
					resMap.put("parentId", parentId);
				}
				listnew.add(resMap);
			}
			rs.setErrorCode("1");
			rs.setErrorMessage("菜单查询成功！");
			rs.setResType(4);
			rs.setResult(listnew);
			return rs;
		}catch (Exception e) {
			// Any failure is logged and the method ends with a bare WsException; success returns
			// from inside the try.
			LogUtil.error(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("菜单查询失败！");
			rs.setResType(4);
			rs.setResult(new ArrayList());
		}
		throw new WsException();
	}

	/**
	 * 角色查看菜单权限树
	 */
	public IResult queryViewHaveBranchByRole(HashMap mapParam) throws Exception {
		IResult rs = new Result();
		// This differs from queryViewAuthBranchByRole only in using type "have" and in letting
		// exceptions propagate unwrapped.
		mapParam.put("type", "have");
		// 角色拥有的根
		Vector<String> roots = this.searchRootsByRole(mapParam);// 角色拥有的根节点
		List<AclBranchEntity> reList = new ArrayList<AclBranchEntity>();
		HashMap rootParam = new HashMap();
		for (int i = 0; i < roots.size(); i++) {
			rootParam.put("branchid", roots.get(i).toString());
			rootParam.put("roleid", mapParam.get("roleid"));
			// 判断根底下的树
			this.searchChildsByRoot(reList, rootParam);
		}
		// 组装新的格式
		List<HashMap> listnew = new ArrayList<HashMap>();
		Map<String, AclBranchEntity> map = new HashMap<String, AclBranchEntity>();
		for (int i = 0; i < reList.size(); i++) {
			map.put(reList.get(i).getBranchid(), reList.get(i));
		}
		for (AclBranchEntity amentity : reList) {
			HashMap resMap = new HashMap<String, String>();
			resMap.put("branchId", amentity.getBranchid());
			resMap.put("branchName", amentity.getBranchname());
			String parentId = amentity.getParentbranchid();
			if (!map.containsKey(parentId)) {
				resMap.put("parentId", "-1");
			} else {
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

	// 根据登录号查询拥有的根节点
	public Vector<String> searchRootsByLoginid(HashMap param) throws Exception {
		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		// The Vector starts at capacity 1 and grows by 1, and the contains checks keep each root
		// id only once.
		Vector<String> roots = new Vector<String>(1, 1);
		String rootBranchid = "";
		List<AclBranchEntity> list = (List<AclBranchEntity>) amp.query("get_jsgl_branch_loginid",param);
		AclBranchEntity last = new AclBranchEntity();
		for (AclBranchEntity aclBranchEntity : list) {
			if (aclBranchEntity.getParentbranchid() != null) {
				// The root lookup is skipped when this row's parent equals the previous row's
				// parent, ignoring case, so consecutive siblings share one query. On the first row
				// last has a null parent, equalsIgnoreCase(null) is false, and the lookup runs.
				if (!aclBranchEntity.getParentbranchid().equalsIgnoreCase(
						last.getParentbranchid())) {
					List<AclBranchEntity> root = (List<AclBranchEntity>) amp
							.query("get_jsgl_branch_root_by_branchid",aclBranchEntity);
					// An empty root result adds nothing for this branch.
					if (root.size() > 0) {
						rootBranchid = root.get(0).getBranchid();
						if (!roots.contains(rootBranchid)) {
							roots.add(rootBranchid);
						}
					}
				}
			} else {
				// 无上级网点时自身即为根节点
				if (!roots.contains(aclBranchEntity.getBranchid())) {
					roots.add(aclBranchEntity.getBranchid());
				}
			}
			// last advances on every row, including parentless ones. A parentless row therefore
			// makes the next row's comparison against null fail, forcing its lookup.
			last = aclBranchEntity;
		}
		return roots;
	}

	// 根据角色查询拥有的根节点
	public Vector<String> searchRootsByRole(HashMap param) throws Exception {
		// Works like searchRootsByLoginid: a branch with no parent is its own root.
		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		Vector<String> roots = new Vector<String>(1, 1);
		String rootBranchid = "";
		List<AclBranchEntity> list = (List<AclBranchEntity>) amp.query("get_jsgl_branch_role",param);
		AclBranchEntity last = new AclBranchEntity();
		for (AclBranchEntity entity : list) {
			if (entity.getParentbranchid() != null) {
				if (!entity.getParentbranchid().equalsIgnoreCase(		last.getParentbranchid())) {
					List<AclBranchEntity> root = (List<AclBranchEntity>) amp.query("get_jsgl_branch_root_by_branchid",entity);
					rootBranchid = root.get(0).getBranchid();
					if (!roots.contains(rootBranchid)) {
						roots.add(rootBranchid);
					}
				}
			} else {
				// 无上级网点时自身即为根节点
				if (!roots.contains(entity.getBranchid())) {
					roots.add(entity.getBranchid());
				}
			}
			last = entity;
		}
		return roots;
	}

	// ************************构造目录树*************************
	public List<AclBranchEntity> searchChildsByRoot(List<AclBranchEntity> dataList, HashMap param) throws Exception {
		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		List<AclBranchEntity> childs = (List<AclBranchEntity>) amp.query("get_jsgl_branch_childs_by_root",param);
		// The children are appended to the caller's list and that same list is returned, so
		// repeated calls accumulate the descendants of several roots in call order.
		dataList.addAll(childs);
		return dataList;
	}

	// ************************构造目录树*************************
	// 按指定的ibatis语句查询
	public List<AclBranchEntity> searchChildsByRootAssignIbatis(List<AclBranchEntity> dataList, HashMap param,String ibatis) throws Exception {
		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		// Same as searchChildsByRoot, except that the statement name comes from the caller.
		List<AclBranchEntity> childs = (List<AclBranchEntity>) amp.query(ibatis, param);
		dataList.addAll(childs);
		return dataList;
	}
}
