/*
 * Builds permission-scoped branch and role trees, employee lists and branch-id filters for a
 * logged-in user by chaining named persistence statements. Root branch ids come from
 * aclExtBranchBean. Each root is expanded through a named query, and the rows are merged as
 * HashMaps keyed by upper-case column names. Two methods build a comma-joined branch-id string:
 * the ids assigned to a role or customer, plus each parent whose every child id is already among
 * them, appended in single quotes. Callers' mapParam is changed in place: "type" is set,
 * "branchid" is overwritten, and two methods clear it partway through.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclBranchEntity;
import com.fennovik.acl.persistence.AclBranchPersistance;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;
import com.websuites.dao.page.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.stereotype.Service;

/**
 * 
 * ClassName: AclExtRoleServiceBean 
 * @Description: 私有逻辑 
 */
@Service("aclExtRoleService")
public class AclExtRoleServiceBean extends AclRoleSeviceBean {
	/**
	 * One helper per service object; it supplies the root branch ids that every "have" query in
	 * this class starts from.
	 */
	private AclExtBranchBean aclExtBranchBean = new AclExtBranchBean();
	/**
	 * 有权限的业务人员
	 */
	public IResult queryHaveBranchRoleTreeByLogin(HashMap mapParam)
			throws Exception {
		// The success code and result type are set before any query, so the early return for no
		// roots still reports success.
		IResult rs = new Result();
		rs.setErrorCode("1");
		rs.setErrorMessage("菜单查询成功！");
		rs.setResType(4);
		//有权限
		mapParam.put("type","have");
		//根据自身附属关系结构
		Vector<String> roots = aclExtBranchBean.searchRootsByLoginid(mapParam);
		// With no roots, no tree queries run and the result is an empty list.
		if(roots.size()==0){
			rs.setResult(new ArrayList());
			return rs;
		}
		List<HashMap> reList = new ArrayList<HashMap>();
		// One map is reused for every root and branch; each pass overwrites branchid and loginid,
		// so each query sees only the current values.
		HashMap rootParam = new HashMap();
		for(int i=0;i<roots.size();i++){
			rootParam.put("branchid", roots.get(i).toString());
			// loginid must be in mapParam or toString throws NullPointerException.
			rootParam.put("loginid", mapParam.get("loginid").toString());
			//查询机构结构
			searchBranchChildsByRootAssignIbatis(reList,rootParam,"get_jsgl_branch_childs_by_root_role_manager");
		}
		//将根据根节点获取到的机构存储到容器中去
		Vector key = new Vector(1,1);
		// Removes duplicate SIDs from overlapping roots while keeping first-seen order: key holds
		// the order and branch holds the first row. For example, SIDs A, B, A give key [A, B].
		HashMap branch = new HashMap();
		for(int j=0;j<reList.size();j++){
			String value = reList.get(j).get("SID").toString();
			if(!key.contains(value)){
				key.add(value);
				branch.put(value, reList.get(j));
			}
		}
		reList = null;
		//排序容器，先机构，后岗位
		List<HashMap> sort_reList = new ArrayList<HashMap>();
		// Flattens the tree as each branch row followed by its role rows, so key [A, B] yields A,
		// roles of A, B, roles of B.
		for(int j=0;j<key.size();j++){
			rootParam.put("branchid", key.get(j));
			rootParam.put("loginid", mapParam.get("loginid").toString());
			//获取到机构下的岗位信息
			List<HashMap> role = searchRoleChildsByRootAssignIbatis(rootParam,"get_jsgl_branch_childs_by_root_rolemanager");
			sort_reList.add((HashMap)branch.get(key.get(j)));
			//放置机构后再放置岗位，这样就可以将岗位和机构的关系绑定好
			if(role.size()>0){
				sort_reList.addAll(role);
			}
			role = null;
		}
		
		rs.setResult(sort_reList);
		return rs;
	}
	/**
	 * 权限内的人员
	 */
	public IResult queryHaveBranchRoleDownEmployee(HashMap mapParam) throws Exception{
		IResult rs = new Result();
		mapParam.put("type","have");
		// roleid is read before mapParam is cleared and is put back before the final query; a
		// missing roleid becomes "".
		String roleId=(null==mapParam.get("roleid")) ? "" : mapParam.get("roleid").toString();
		//获取到当前系统登录人拥有的根机构
		Vector<String> roots = aclExtBranchBean.searchRootsByRole(mapParam);
		//如果根机构没有则不做处理
		if(roots.size()==0) {
			rs.setErrorCode("1");
			rs.setErrorMessage("菜单查询成功！");
			rs.setResType(4);
			rs.setResult(new ArrayList());
			return rs;
		}
		//用存储根节点获取到的所有机构数据
		List parents = new ArrayList();
		//获取机构树形
		for(String branchid:roots){
			mapParam.put("branchid", branchid);
			// parents collects rows from every root; each row needs a BRANCHID, which the loop
			// below reads.
			parents = searchBranchParentsByRootAssignIbatis(parents,mapParam,"get_parents_by_rootbranchid");
		}
		//已分配给岗位的机构 ROLEID
		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		// The first row's BRANCHIDS value is taken as one comma-joined string; with no rows the
		// literal "''" stands in as the filter.
		List role_branchids = amp.query("select_branchids_by_role", mapParam);
		String roleBranchids = (role_branchids.size()==0)?"''":((Map) role_branchids.get(0)).get("BRANCHIDS").toString();
		// Here mapParam has not been cleared, so the employee query still sees type, roleid and
		// the last branchid.
		if(roleBranchids.equalsIgnoreCase("''")){
			mapParam.put("branchids", roleBranchids);
			rs.setErrorCode("1");
			rs.setErrorMessage("菜单查询成功！");
			rs.setResType(4);
			rs.setResult(amp.query("select_employees_by_branchids", mapParam));
			return rs;
		}
		// Tokens are kept exactly as stored and matched against the child ids below by exact
		// string equality.
		String[] s_roleBranchids = roleBranchids.split(",");
		Vector v_roleBranchids = new Vector(s_roleBranchids.length,1);
		for(int m=0;m<s_roleBranchids.length;m++){
			v_roleBranchids.add(s_roleBranchids[m]);
		}
		//父节点对应子节点
		HashMap<String,String> par_childs = new HashMap<String,String>();
		// Cleared so that select_childs_by_parentid receives only branchid; type, roleid and any
		// other caller keys are dropped from the caller's map.
		mapParam.clear();
		String branchids = "";
		//出去岗位后的机构ID
		Vector<String> param_branchids = new Vector<String>(1,1);
		for(int i=0;i<parents.size();i++){
			mapParam.put("branchid", ((HashMap)parents.get(i)).get("BRANCHID").toString());
			 List childsList= amp.query("select_childs_by_parentid",mapParam);
			 // Assumes the query returns at least one row; a null CHILDS means the parent has no
			 // children, and it is skipped.
			 if(((Map)childsList.get(0)).get("CHILDS") == null) continue;
			 branchids = ((Map)childsList.get(0)).get("CHILDS").toString();
			 par_childs.put(((HashMap)parents.get(i)).get("BRANCHID").toString(), branchids);
			 //判断当前机构下面是不是存在无直属岗位的信息
			 String[] s_branchids = branchids.split(",");
			 // The flag stays true only if every child id is among the assigned ids. For example,
			 // with assigned [X, Y], a parent with children "X,Y" is added and one with "X,Z" is
			 // not.
			 boolean flag = true;
			 for(int j=0;j<s_branchids.length;j++){
				 if(!v_roleBranchids.contains(s_branchids[j])){
					 flag = false;
				 }
			 }
			 if(flag){
				param_branchids.add(((HashMap)parents.get(i)).get("BRANCHID").toString());
			 }
		}
		for(String p_branchid:param_branchids){
			// Each qualifying parent is appended in quotes, so "X,Y" with parent P becomes
			// "X,Y,'P'".
			roleBranchids+=",'"+p_branchid+"'";
		}
		mapParam.put("branchids", roleBranchids);
		// The final query sees branchids, roleid and the branchid left by the last loop pass.
		mapParam.put("roleid", roleId);
		rs.setErrorCode("1");
		rs.setErrorMessage("用户信息查询成功！");
		rs.setResType(4);
		rs.setResult(amp.query("select_employees_by_branchids", mapParam));
		return rs;
	}
	public IResult queryEmployee(HashMap mapParam) throws Exception{
		// All five inputs are read first because getCustHaveBranchsByEmployeeId may clear
		// mapParam; they are put back afterwards. A missing key throws NullPointerException, and a
		// non-numeric page value throws NumberFormatException.
		int pageSize=Integer.valueOf(mapParam.get("pageSize").toString());
		int pageNumber=Integer.valueOf(mapParam.get("pageNumber").toString());
		String employeeno=mapParam.get("employeeno").toString();
		String employeename=mapParam.get("employeename").toString();
		String wsuser=mapParam.get("wsuser").toString();
		IResult rs = new Result();
		//获取持久性对象
		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		
		//获取登录人员可查询到的机构信息
		String branchids = getCustHaveBranchsByEmployeeId(mapParam);
		//将数据方法容器中展示给前台
		mapParam.put("branchids", branchids);
		mapParam.put("employeeno", employeeno);
		mapParam.put("employeename", employeename);
		mapParam.put("wsuser", wsuser);
		rs.setErrorCode("1");
		rs.setErrorMessage("员工查询成功！");
		rs.setResType(4);
		// Paged query: the total row count goes to lengths and only the current page's rows become
		// the result.
		PageInfo page = amp.queryPage("query_employee_filter_branchids", pageNumber, pageSize, mapParam);
		rs.setLengths(page.getTotalRows());
		rs.setResult(page.getResultList());
		return rs;
	}
	/**
	 * 根据每个根节点进行数形查询
	 * @param dataList
	 * @param param
	 * @param ibatis
	 * @return
	 * @throws Exception
	 */
	public List<HashMap> searchBranchParentsByRootAssignIbatis(List<HashMap> dataList,HashMap param,String ibatis) throws Exception {
		// Appends to and returns the caller's list, so reassigning the return value keeps the same
		// accumulating object.
		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		List<HashMap> childs = (List<HashMap>) amp.query(ibatis, param);
		dataList.addAll(childs);
		return dataList;
	}
	
	/**
	 * 根据登录人拥有权限的机构查询根节点
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public Vector<String> searchRootsByLoginid(HashMap param)throws Exception {

		// Finds distinct root ids for the permitted branches. An entry is skipped when its parent
		// is null or matches the previous entry's parent, ignoring case.
		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		Vector<String> roots = new Vector<String>(1,1);
		String rootBranchid = "";
		//获取拥有权限的机构
		List<AclBranchEntity> list = (List<AclBranchEntity>) amp.query("get_jsgl_branch_loginid", param);
		AclBranchEntity last = new AclBranchEntity();
		//循环机构查询根节点
		for(AclBranchEntity aclBranchEntity:list){
			//last为上次存储对象，兄弟节点只需查询其中一次即可
			if(aclBranchEntity.getParentbranchid()!=null && (!aclBranchEntity.getParentbranchid().equalsIgnoreCase(last.getParentbranchid()))){
				List<AclBranchEntity> root = (List<AclBranchEntity>) amp.query("get_jsgl_branch_root_by_branchid", aclBranchEntity);
				// The root query is expected to return at least one row; the first row's branchid
				// is used.
				rootBranchid = root.get(0).getBranchid();
				// Non-adjacent siblings re-run the root query, but this check keeps each root only
				// once.
				if(!roots.contains(rootBranchid)){
					roots.add(rootBranchid);
				}
			}
			// Only the immediately previous entry is remembered, so the skip works for siblings
			// listed next to each other.
			last = aclBranchEntity;
		}
		return roots;
	}
	/**
	 * 根据每个根节点查询其所有子节点，包括兄弟节点
	 * @param dataList
	 * @param param
	 * @param ibatis
	 * @return
	 * @throws Exception
	 */
	public List<HashMap> searchRoleChildsByRootAssignIbatis(List<HashMap> dataList,HashMap param,String ibatis)throws Exception {

		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		List<HashMap> childs = (List<HashMap>) amp.query(ibatis, param);
		dataList.addAll(childs);
		return dataList;
	}
	/**
	 * Unlike the overload above, returns the rows directly without accumulating into a list.
	 */
	public List<HashMap> searchRoleChildsByRootAssignIbatis(HashMap param,String ibatis)throws Exception {

		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		List<HashMap> childs = (List<HashMap>) amp.query(ibatis, param);
		return childs;
	}
	/**
	 * 根据每个根节点查询其所有子节点，包括兄弟节点
	 * @param dataList
	 * @param param
	 * @param ibatis
	 * @return
	 * @throws Exception
	 */
	public List<HashMap> searchBranchChildsByRootAssignIbatis(List<HashMap> dataList,HashMap param,String ibatis)throws Exception {

		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		List<HashMap> childs = (List<HashMap>) amp.query(ibatis, param);
		dataList.addAll(childs);
		return dataList;
	}
	/**
	 * 根据每个根节点查询其所有子节点，包括兄弟节点
	 * @param param
	 * @param ibatis
	 * @return
	 * @throws Exception
	 */
	public List<HashMap> searchBranchChildsByRootAssignIbatis(HashMap param,String ibatis)throws Exception {

		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		List<HashMap> childs = (List<HashMap>) amp.query(ibatis, param);
		return childs;
	}
	/**
	 * 
	 * <p>Function: getCustHaveBranchsByEmployeeId</p>
	 * <p>Description: 根据客户有权限的员工信息获取可查询（查询、影像录入）的机构信息</p>
	 * @param mapParam
	 * @return
	 * @throws Exception 
	 */
	public String getCustHaveBranchsByEmployeeId(HashMap mapParam) throws Exception {
		//有权限
		mapParam.put("type","have");
		//根据自身附属关系结构
		Vector<String> roots = aclExtBranchBean.searchRootsByLoginid(mapParam);
		//用存储根节点获取到的所有机构数据
		List parents = new ArrayList();
		//获取机构树形
		for(String branchid:roots){
			mapParam.put("branchid", branchid);
			parents = searchBranchParentsByRootAssignIbatis(parents,mapParam,"get_parents_by_rootbranchid");
		}
		//已分配给岗位的机构 ROLEID
		AclBranchPersistance amp = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		// Same derivation as the role-based method, but the assigned ids come from
		// select_branchids_by_custid.
		List role_branchids = amp.query("select_branchids_by_custid", mapParam);
		String roleBranchids = (role_branchids.size()==0)?"''":((Map) role_branchids.get(0)).get("BRANCHIDS").toString();
		if(roleBranchids.length()==0){
			return roleBranchids;
		}
		String[] s_roleBranchids = roleBranchids.split(",");
		Vector v_roleBranchids = new Vector(s_roleBranchids.length,1);
		for(int m=0;m<s_roleBranchids.length;m++){
			v_roleBranchids.add(s_roleBranchids[m]);
		}
		//父节点对应子节点
		HashMap<String,String> par_childs = new HashMap<String,String>();
		// Clears the caller's own map; queryEmployee relies on restoring its filter keys after
		// this call.
		mapParam.clear();
		String branchids = "";
		//出去岗位后的机构ID
		Vector<String> param_branchids = new Vector<String>(1,1);
		// The same closure rule applies: a parent is added only when all of its children are in
		// the assigned ids.
		for(int i=0;i<parents.size();i++){
			mapParam.put("branchid", ((HashMap)parents.get(i)).get("BRANCHID").toString());
			 List childsList= amp.query("select_childs_by_parentid",mapParam);
			 if(((Map)childsList.get(0)).get("CHILDS") == null) continue;
			 branchids = ((Map)childsList.get(0)).get("CHILDS").toString();
			 par_childs.put(((HashMap)parents.get(i)).get("BRANCHID").toString(), branchids);
			 //判断当前机构下面是不是存在无直属岗位的信息
			 String[] s_branchids = branchids.split(",");
			 boolean flag = true;
			 for(int j=0;j<s_branchids.length;j++){
				 if(!v_roleBranchids.contains(s_branchids[j])){
					 flag = false;
				 }
			 }
			 if(flag){
				param_branchids.add(((HashMap)parents.get(i)).get("BRANCHID").toString());
			 }
		}
		for(String p_branchid:param_branchids){
			roleBranchids+=",'"+p_branchid+"'";
		}
		// Returns the assigned ids plus the quoted qualifying parents, for use as the branchids
		// filter.
		return roleBranchids;
	}
}
