/*
 * Spring service that builds menu, branch and customer-permission lists from persistence beans
 * taken from PersistenceBeanFactory, and wraps each list in an IResult with error code "1" and
 * result type 4. The tree queries fetch rows, either all at once or from role-derived roots, then
 * flatten them into menuId/menuName/parentId maps. In those maps a parent missing from the same
 * result becomes "-1", so each result forms its own forest. The customer queries use
 * customer-specific rights when any exist and role rights otherwise; a system menu is granted when
 * it or any descendant is granted. Every public method logs a failure and rethrows it as
 * WsException.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclCustRoleEntity;
import com.fennovik.acl.entity.AclMenuEntity;
import com.fennovik.acl.key.AclCustRoleKey;
import com.fennovik.acl.key.AclMenuKey;
import com.fennovik.acl.persistence.AclCustMenuPersistance;
import com.fennovik.acl.persistence.AclCustRolePersistance;
import com.fennovik.acl.persistence.AclMenuPersistance;
import com.fennovik.acl.persistence.AclRoleMenuPersistance;
import com.fennovik.acl.service.AclMenuService;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;
import com.websuites.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.stereotype.Service;

@Service("aclMenuService")
public class AclMenuBean  implements AclMenuService{

	/**
	 * Lists every row from get_jsgl_menu, filtered by whatever the caller puts in mapParam, as a
	 * flat tree keyed by menu id.
	 */
	@Override
	public IResult queryAllMenu(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try {

			AclMenuPersistance amp = 
					 PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		    
		    
			// The result type is decided by the mapped query; the loops below only rely on
			// getMenuid, getMenuname and getParentmenuid.
			List<AclMenuEntity> list = amp.query("get_jsgl_menu", mapParam);

			List<HashMap> listnew = new ArrayList();

			// Index of every returned menu id, built before the output loop so a parent is
			// recognised even if it appears later in the list.
			Map<String,AclMenuEntity> map = new HashMap<String,AclMenuEntity>();

			for(int i  = 0; i<list.size();i++)
			{
				map.put(list.get(i).getMenuid(), list.get(i));
			}
			
			for(AclMenuEntity amentity1:list){
				HashMap resMap = new HashMap();
				resMap.put("menuId", amentity1.getMenuid());
			
				resMap.put("menuName", amentity1.getMenuname());
				String parentId = amentity1.getParentmenuid();

				// A parent outside this result is rewritten to "-1", so the client sees that menu
				// as a root. For example, rows A(parent X) and B(parent A) with X absent give A→-1
				// and B→A.
				if(!map.containsKey(parentId))
					resMap.put("parentId", "-1");
				else
					resMap.put("parentId", parentId);

				listnew.add(resMap);
				
			}
			rs.setErrorCode("1");
			rs.setErrorMessage("菜单查询成功！");
			rs.setResType(4);
			rs.setResult(listnew);
		} catch (Exception e) {
			LogUtil.error(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("菜单查询失败！");
			rs.setResType(4);
		
			rs.setResult(new ArrayList());

			// The error fields set above go on a local result that is never returned; the caller
			// receives only the WsException.
			throw new WsException();
		}
		
		return rs;
	}
	/**
	 * Menus a role may grant: finds the roots of the role's menus, collects every row under each
	 * root, then flattens them the same way as queryAllMenu.
	 */
	public IResult queryViewAuthMenuByRole(HashMap mapParam) throws WsException {
		
		IResult rs = new Result();
		try {
			// Writes into the caller's map, so the "type" key stays set after the call;
			// searchRootsByRole passes this map straight to its query.
			mapParam.put("type", "auth");
			Vector<String> roots  = searchRootsByRole(mapParam);
			
			List<AclMenuEntity> reList = new ArrayList<AclMenuEntity>();
			HashMap rootParam = new HashMap();
			for (int i = 0; i < roots.size();i++){
				// One map is reused for every root, and each pass overwrites "menuid" before the
				// child query runs.
				rootParam.put("menuid", roots.get(i).toString());
				
				// Children of all roots pile up in reList in root order; a menu reached from two
				// roots would be listed twice.
				searchChildsByRoot(reList,rootParam);		
				
			}
			
			
			List<HashMap> listnew = new ArrayList();

			Map<String,AclMenuEntity> map = new HashMap<String,AclMenuEntity>();

			for(int i  = 0; i<reList.size();i++)
			{
				map.put(reList.get(i).getMenuid(), reList.get(i));
			}
			
			for(AclMenuEntity amentity1:reList){
				HashMap resMap = new HashMap();
				resMap.put("menuId", amentity1.getMenuid());
			
				resMap.put("menuName", amentity1.getMenuname());
				String parentId = amentity1.getParentmenuid();

				if(!map.containsKey(parentId))
					resMap.put("parentId", "-1");
				else
					resMap.put("parentId", parentId);

				listnew.add(resMap);
				
			}
			rs.setErrorCode("1");
			rs.setErrorMessage("菜单查询成功！");
			rs.setResType(4);
			rs.setResult(listnew);

		} catch (Exception e) {
			LogUtil.error(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("菜单查询失败！");
			rs.setResType(4);
		
			rs.setResult(new ArrayList());
			throw new WsException();
		}
		
		return rs;
	}
	/**
	 * Same pipeline as queryViewAuthMenuByRole, but sets type "have" so the role query selects the
	 * menus the role already holds.
	 */
	public IResult queryViewHaveMenuByRole(HashMap mapParam) throws WsException {
		
		IResult rs = new Result();
		try {
			mapParam.put("type", "have");
			
			Vector<String> roots  = searchRootsByRole(mapParam);
			List<AclMenuEntity> reList = new ArrayList<AclMenuEntity>();
	
			HashMap rootParam = new HashMap();
			for (int i = 0; i < roots.size();i++){
				rootParam.put("menuid", roots.get(i).toString());
				
				searchChildsByRoot(reList,rootParam);		
			}	
			
			
			List<HashMap> listnew = new ArrayList();

			Map<String,AclMenuEntity> map = new HashMap<String,AclMenuEntity>();

			for(int i  = 0; i<reList.size();i++)
			{
				map.put(reList.get(i).getMenuid(), reList.get(i));
			}
			
			for(AclMenuEntity amentity1:reList){
				HashMap resMap = new HashMap();
				resMap.put("menuId", amentity1.getMenuid());
			
				resMap.put("menuName", amentity1.getMenuname());
				String parentId = amentity1.getParentmenuid();

				if(!map.containsKey(parentId))
					resMap.put("parentId", "-1");
				else
					resMap.put("parentId", parentId);

				listnew.add(resMap);
				
			}
			rs.setErrorCode("1");
			rs.setErrorMessage("菜单查询成功！");
			rs.setResType(4);
			rs.setResult(listnew);

		} catch (Exception e) {
			LogUtil.error(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("菜单查询失败！");
			rs.setResType(4);
		
			rs.setResult(new ArrayList());
			throw new WsException();
		}
		
		return rs;
	}
	/**
	 * Maps each menu row of a role to its top-level root and returns the distinct root ids in the
	 * order they are first found.
	 */
	public Vector<String> searchRootsByRole(HashMap param)throws Exception{
		AclMenuPersistance amp = 
				 PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		
		
		// Initial capacity 1, growing by 1; contains() keeps the ids unique.
		Vector<String> roots = new Vector<String>(1,1);
		String rootMenuid = "";
		
		
		List<AclMenuEntity> list  = (List<AclMenuEntity>) amp.query("get_jsgl_menu_role", param);
		AclMenuEntity last = new AclMenuEntity();
		for(AclMenuEntity aclMenuEntity:list){
			// A root lookup runs only when the parent id differs, ignoring case, from the previous
			// row's. This saves queries only when rows sharing a parent come next to each other,
			// and a row with a null parent id throws here.
			if (!aclMenuEntity.getParentmenuid().equalsIgnoreCase(last.getParentmenuid())){	
				// The entity itself is the query parameter; an empty result makes get(0) throw,
				// which the callers turn into WsException.
				List<AclMenuEntity> root = (List<AclMenuEntity>) amp.query("get_jsgl_menu_root_by_menuid",aclMenuEntity);
				rootMenuid =  root.get(0).getMenuid();
				if (!roots.contains(rootMenuid))
				   roots.add(rootMenuid);
			}
			last = aclMenuEntity;
		}
		
		
		return roots;
	}
	/**
	 * Appends the rows found under param's "menuid" to dataList and returns that same list, so
	 * repeated calls accumulate.
	 */
	public List<AclMenuEntity> searchChildsByRoot(List<AclMenuEntity> dataList,HashMap param)throws Exception{
		AclMenuPersistance amp = 
				 PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		
		
		
		List<AclMenuEntity> childs = (List<AclMenuEntity>) amp.query("get_jsgl_menu_childs_by_root", param);
		dataList.addAll(childs);
		
		return dataList;
	}

	/**
	 * Returns the customer's own menu rights when there are any; otherwise returns the menus of
	 * all the customer's roles.
	 */
	@Override
	public IResult queryCustMenu(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		AclRoleMenuPersistance aclRoleMenuPersistence = 
				PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclRoleMenuPersistance.class);
		AclCustRolePersistance aclCustRolePersistence = 
				PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustRolePersistance.class);
		
		AclCustMenuPersistance aclCustMenuPersistence = 
				PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustMenuPersistance.class);
		
		try {
			String custNo = (String)mapParam.get("custNo");
			String serverId = (String)mapParam.get("serverid");
			String exchangeId = (String)mapParam.get("exchangeid");

      
			AclMenuPersistance aclMenuPersistence = 
					PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
			aclMenuPersistence.cache("queryMenu",mapParam, AclMenuKey.class);
			List<AclMenuEntity> aclMenuEntityList = (List<AclMenuEntity>)aclMenuPersistence.getEntityList();
			
			List custMenuList = aclCustMenuPersistence.query("queryCustMenuRight", custNo);
			// Customer-specific rows take full precedence: role menus are queried only when this
			// list is empty.
			if (custMenuList.size()>0){
				rs.setResult(custMenuList);
			}
			else{
				// Comma-joined role ids such as "3,7", or "" when the customer has no role.
				String roles = getCustRole(aclCustRolePersistence,mapParam);
				custMenuList = aclRoleMenuPersistence.query("queryMenuByRole", roles);
				rs.setResult(custMenuList);
		
			}
		
			rs.setErrorCode("1");
			rs.setErrorMessage("查询客户菜单成功");
			rs.setResType(4);
			
		} catch (Exception e) {
			 LogUtil.error(e.getMessage(),e);
			throw new WsException();
			
		} 
		return rs;
	}
	
	/**
	 * Builds the system menu list the customer may see, with each granted menu as an ordered map
	 * of id, name, type, url and icon.
	 */
	@Override
	public IResult queryCustSysMenu(HashMap mapParam) throws WsException {

		IResult rs = new Result();
		AclRoleMenuPersistance aclRoleMenuPersistence = 
				PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclRoleMenuPersistance.class);
		AclCustRolePersistance aclCustRolePersistence = 
				PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustRolePersistance.class);
		
		AclCustMenuPersistance aclCustMenuPersistence = 
				PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclCustMenuPersistance.class);
		try {

			String custNo = (String)mapParam.get("custNo");
			String serverId = (String)mapParam.get("exchangeId");
			String exchangeId = (String)mapParam.get("exchangeId");
			
			// Fills the entity list of aclCustMenuPersistence, which is read next and again by
			// isCustMenuExist checks.
			aclCustMenuPersistence.queryCustMenu(custNo);
			
			boolean inheritRole = true;
			List custMenuList = aclCustMenuPersistence.getEntityList();
			// Any customer-specific row switches the whole check to customer rights; role rights
			// are then ignored.
			if (custMenuList.size()>0){
				inheritRole = false;
			}

			// Besides returning the ids, this caches the customer's roles in
			// aclCustRolePersistence; the loop below reads that cached list, so this call has to
			// come first.
			String roles = getCustRole(aclCustRolePersistence,mapParam);
			// Loads the menus of every role before the isRoleMenuExist checks run on the same
			// bean.
			aclRoleMenuPersistence.queryMultiRoleMenu(roles);
			ArrayList<HashMap<String, String>> myAclMenuEntryList = new ArrayList<HashMap<String,String>>();


			   AclMenuPersistance aclMenuPersistence = 
					PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
			  aclMenuPersistence.cache("querySysMenu",mapParam, AclMenuKey.class);
			  
			  // A separate bean from createBean holds the full menu list used to walk descendants,
			  // next to the system-menu list cached above.
			  AclMenuPersistance aclMenuPersistenceAll = 
						PersistenceBeanFactory.getPersistenceBeanFactory().createBean(AclMenuPersistance.class);
			    aclMenuPersistenceAll.cache("queryMenu",mapParam, AclMenuKey.class);

				List<AclMenuEntity> aclMenuEntityList = (List<AclMenuEntity>)aclMenuPersistence.getEntityList();
				List<AclMenuEntity> aclMenuEntityListAll = (List<AclMenuEntity>)aclMenuPersistenceAll.getEntityList();
				for (AclMenuEntity aclMenuEntity : aclMenuEntityList) {
					boolean haveMenuRight = false;
					// Role mode: the menu is granted if any role holds it directly, or failing
					// that, if any descendant is granted.
					if (inheritRole){
						List<AclCustRoleEntity> aclCustRoleList = (List<AclCustRoleEntity>)aclCustRolePersistence.getEntityList();
						for (AclCustRoleEntity aclCustRole:aclCustRoleList){
							if(aclRoleMenuPersistence.isRoleMenuExist(aclCustRole.getRoleid(), aclMenuEntity.getMenuid())){
								haveMenuRight = true;
								break;
								}
						}
						if(!haveMenuRight)
				    		haveMenuRight = recurrenceCheckMenuRight(aclMenuEntityListAll,
				    				aclRoleMenuPersistence,
				    				aclCustRoleList,
				    				aclMenuEntity.getMenuid(),
				    				custNo,aclCustMenuPersistence,
				    				inheritRole);
					}else{
						// Customer mode: the same rule with the customer's own menu rights; no
						// role list is passed because recurrenceCheckMenuRight reads it only in
						// role mode.
						if(!haveMenuRight)
						if (aclCustMenuPersistence.isCustMenuExist(custNo, aclMenuEntity.getMenuid()))
							haveMenuRight = true;
						if(!haveMenuRight)
						haveMenuRight = recurrenceCheckMenuRight(aclMenuEntityListAll,
								aclRoleMenuPersistence,
								null,
			    				aclMenuEntity.getMenuid(),
			    				custNo,aclCustMenuPersistence,
			    				inheritRole);

					}

					if(haveMenuRight){
						// LinkedHashMap keeps the key order menu_id, menu_name, menu_type, url,
						// icon in the serialised output.
						HashMap<String, String> myAclMenuEntry = new LinkedHashMap<String, String>();
						String menuId = aclMenuEntity.getMenuid();
						String menuName = aclMenuEntity.getMenuname();
						String menuType = aclMenuEntity.getMenutype();
						String page = aclMenuEntity.getPage();
						String icon = aclMenuEntity.getIcon();

						myAclMenuEntry.put("menu_id", menuId);
						myAclMenuEntry.put("menu_name", menuName);
						myAclMenuEntry.put("menu_type", menuType);
						myAclMenuEntry.put("url", page);
						myAclMenuEntry.put("icon", icon);
						
						myAclMenuEntryList.add(myAclMenuEntry);

					}
				}
			rs.setErrorCode("1");
			rs.setErrorMessage("查询客户菜单成功");
			rs.setResType(4);
			rs.setResult(myAclMenuEntryList);

		} catch (Exception e) {
			 LogUtil.error(e.getMessage(),e);
			throw new WsException();
			
		} 
		return rs;

	}
    /**
     * Depth-first search below menuId: returns true as soon as one child, or one of its
     * descendants, is held by a role (role mode) or by the customer (customer mode). Parent links
     * must form a tree; a cycle would recurse until the stack overflows.
     */
    private boolean recurrenceCheckMenuRight(List<AclMenuEntity> aclMenuEntityList, 
    		AclRoleMenuPersistance aclRoleMenuPersistence,
    		List<AclCustRoleEntity> aclCustRoleList, String menuId,String custNo,AclCustMenuPersistance aclCustMenuPersistence,boolean inheritRole) {
    	boolean haveRight = false;
    	AclMenuEntity currentMenu = null;
    	
    	for (AclMenuEntity aclMenuEntity:aclMenuEntityList){
    		// Only direct children of menuId are examined at this level; deeper levels come from
    		// the recursion.
    		if(!menuId.equals(aclMenuEntity.getParentmenuid())) continue;

    		currentMenu = aclMenuEntity;
    		if(inheritRole){
    			// With an empty role list nothing is checked and haveRight stays false. Each role
    			// that does not hold the child repeats the same role-independent descendant
    			// search, so the loop's result is "direct hit for some role, or descendant hit".
    			for (AclCustRoleEntity aclCustRole:aclCustRoleList){
    				if(aclRoleMenuPersistence.isRoleMenuExist(aclCustRole.getRoleid(), currentMenu.getMenuid())){
    					haveRight = true;
    					break;
    				}
    				
    				else{
    					haveRight = recurrenceCheckMenuRight(aclMenuEntityList, 
    							aclRoleMenuPersistence,
    							aclCustRoleList,
    							currentMenu.getMenuid(),custNo,aclCustMenuPersistence,inheritRole);
    				}
    				
    			}
    		}else{
				// Checks the loop's current child, the same row as currentMenu.
				if (aclCustMenuPersistence.isCustMenuExist(custNo, aclMenuEntity.getMenuid())){
					haveRight = true;
					break;
				}
				else{
					haveRight = recurrenceCheckMenuRight(aclMenuEntityList, 
							aclRoleMenuPersistence,
							aclCustRoleList,
							currentMenu.getMenuid(),custNo,aclCustMenuPersistence,inheritRole);
				}

			}
    		
    		// Stops at the first granted child; otherwise moves on to the next sibling.
    		if(haveRight)
    			break;
    		
    		
    	}
		return haveRight;
	}
	/**
	 * Caches the customer's role rows in the given bean and joins their role ids with commas, for
	 * example roles 3 and 7 give "3,7".
	 */
	private String getCustRole(AclCustRolePersistance aclCustRolePersistence,
			HashMap mapParam) throws Exception {
		
    	// cache returns a count; zero rows skips the join and returns the empty string.
    	if  (aclCustRolePersistence.cache("queryCustRole",mapParam, AclCustRoleKey.class)>0){
			String roles = "";
			List<AclCustRoleEntity> aclCustRoleList = (List<AclCustRoleEntity>)aclCustRolePersistence.getEntityList();
			for (AclCustRoleEntity aclCustRole:aclCustRoleList){
				// The comma goes before every id except the first, so there is no leading or
				// trailing separator.
				if (roles.length()>=1) roles += ",";
				roles += aclCustRole.getRoleid();
			}
			return roles;
		}
		
		return "";
		
	}
	@Override
	public IResult queryBranchSq(HashMap mapParam) throws WsException{

		return queryParentItems(mapParam, "get_branchSq", "get_branchByParentId", "BRANCH", "branch", "机构授权权限");
		
	}
	
	@Override
	public IResult queryBranchZx(HashMap mapParam) throws WsException{

		return queryParentItems(mapParam, "get_branchZx", "get_branchByParentId", "BRANCH", "branch", "机构执行权限");
		
	}
	
	@Override
	public IResult queryMenuSq(HashMap mapParam) throws WsException{

		return queryParentItems(mapParam, "get_menuSq", "get_menuByParentId", "MENU", "menu", "功能授权权限");
		
	}
	
	/**
	 * queryMenuZx 的做法：角色的每一行取其上级，按上级id查询，得 xxxId、xxxName、parentId
	 */
	private IResult queryParentItems(HashMap mapParam, String listSql, String itemSql, String column, String key, String title) throws WsException{
		IResult rs = new Result();
		try {
			AclMenuPersistance amp = 
					 PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
			// String.valueOf turns a missing roleid into "null", and parseInt then throws, ending
			// in the titled WsException.
			Integer roleid = Integer.parseInt(String.valueOf(mapParam.get("roleid")));
			List list = amp.query(listSql, roleid);
			List<HashMap> listnew = new ArrayList();
			for(int i = 0;i < list.size();i++)
			{
				// Column names are built from the prefix; for example "BRANCH" reads
				// PARENTBRANCHID here, then BRANCHID and BRANCHNAME from the item.
				String parentId = String.valueOf(((Map)list.get(i)).get("PARENT" + column + "ID"));
				// Only the first row for each parent is used, and an empty result throws. Each
				// input row yields one output entry, so rows that share a parent repeat that
				// parent.
				Map item = (Map)(amp.query(itemSql, parentId)).get(0);
				HashMap resMap = new HashMap();
				resMap.put(key + "Id", String.valueOf(item.get(column + "ID")));
				resMap.put(key + "Name", String.valueOf(item.get(column + "NAME")));
				resMap.put("parentId", String.valueOf(item.get("PARENT" + column + "ID")));
				listnew.add(resMap);
			}
			rs.setErrorCode("1");
			rs.setErrorMessage(title + "查询成功！");
			rs.setResType(4);
			rs.setResult(listnew);
		} catch (Exception e) {
			LogUtil.error(e.getMessage());
			throw new WsException(title + "查询失败！");
		}
		return rs;
	}
	
	/**
	 * Same steps as queryParentItems with get_menuZx, get_menuByParentId and the MENU/menu
	 * prefixes, except the thrown WsException carries no message.
	 */
	@Override
	public IResult queryMenuZx(HashMap mapParam) throws WsException{
		
		IResult rs = new Result();
		try {

			AclMenuPersistance amp = 
					 PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		    
		    // A missing roleid becomes "null" and fails to parse, ending in the catch block.
		    Integer roleid = Integer.parseInt(String.valueOf(mapParam.get("roleid")));
			//系统列表
			List<Map> menu_zx_list = amp.query("get_menuZx", roleid);
		
			List<HashMap> listnew = new ArrayList();

			for(int i = 0;i < menu_zx_list.size();i++)
			{		
				String parentId = String.valueOf(menu_zx_list.get(i).get("PARENTMENUID"));
				List parentMenus = amp.query("get_menuByParentId", parentId);
				
				HashMap resMap = new HashMap();
				resMap.put("menuId", String.valueOf(((Map)parentMenus.get(0)).get("MENUID")));			
				resMap.put("menuName", String.valueOf(((Map)parentMenus.get(0)).get("MENUNAME")));			
				resMap.put("parentId", String.valueOf(((Map)parentMenus.get(0)).get("PARENTMENUID")));				

				listnew.add(resMap);				
			}
			
			rs.setErrorCode("1");
			rs.setErrorMessage("功能执行权限查询成功！");
			rs.setResType(4);
			rs.setResult(listnew);

		} catch (Exception e) {
			LogUtil.error(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("功能授权权限查询失败！");
			rs.setResType(4);
		
			rs.setResult(new ArrayList());
			throw new WsException();
		}
		
		return rs;
		
	}
	
	/**
	 * Climbs from the given id through each PARENTID with one qry_menuById query per level until
	 * "-1" is reached, then returns null.
	 */
	static HashMap queryMenu(String parentId) throws Exception{
		
		String menuId = parentId;
		
		AclMenuPersistance amp = 
				 PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
		
		// "-1" marks the top, so passing it runs no query.
		if (!parentId.equals("-1")){
			List menus = amp.query("qry_menuById", menuId);

			//根据菜单表Id查询父Id
			String p_id = String.valueOf(((Map)menus.get(0)).get("PARENTID"));			
			
			// Recursion depth equals the number of ancestors; an empty menu lookup throws at
			// get(0).
			if(!p_id.equals("-1"))
			{
				queryMenu(p_id);
			}

		}
		
		return null;
	}
	
}
