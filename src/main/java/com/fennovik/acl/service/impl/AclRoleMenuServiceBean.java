/*
 * Maintains a role's menu permissions and reads the grantable menu tree. The two insert methods
 * look up the role's server and exchange ids and log the change under a sequence number drawn for
 * that server and exchange. They then delete the role's existing rows of one kind and batch-insert
 * one row per non-empty menu id through setEntityList followed by insert. Execution rights and 授权
 * rights use separate statement pairs. queryAclRoleSqMenu loads menus from get_grant_menu_v,
 * climbs each one's parent chain through queryParentMenu, and returns the distinct menus and
 * ancestors as a list of maps.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclRoleMenuEntity;
import com.fennovik.acl.persistence.AclMenuPersistance;
import com.fennovik.acl.persistence.AclRoleMenuPersistance;
import com.fennovik.acl.persistence.AclRolePersistance;
import com.fennovik.acl.service.AclRoleMenuService;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 角色菜单权限具体处理实现类
 */
@Service("tAclrolemenuService")
public class AclRoleMenuServiceBean extends BusinessBean implements AclRoleMenuService {
	/**
	 * 插入执行权限
	 */
	public IResult insertAclRoleMenu(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try {

			// p_roleid may be a number or numeric text, since it goes through String.valueOf;
			// missing or non-numeric text fails parseInt and ends in the WsException below.
			int roleid = Integer.parseInt(String.valueOf(mapParam.get("p_roleid")));
			AclRolePersistance acl_rolePersistance = PersistenceBeanFactory
					.getPersistenceBeanFactory().getBean(AclRolePersistance.class);
			List acl_roleEntitys = acl_rolePersistance.query("sel_acl_roleByRoleid", roleid);
			// Only the first row returned for the role is read; no row gives an index error,
			// reported as the generic grant failure. SERVERID and EXCHANGEID also choose the
			// sequence used for the log serial.
			int serverid = Integer.parseInt(String.valueOf(((Map) acl_roleEntitys.get(0)).get("SERVERID")));
			int exchangeid = Integer.parseInt(String.valueOf(((Map) acl_roleEntitys.get(0)).get("EXCHANGEID")));
			// A missing p_menuid becomes the text "null" through String.valueOf and is split as
			// one id.
			String[] p_menuids = String.valueOf(mapParam.get("p_menuid")).split(",");
			// 日志序列号
			int logSeq = getSequence(serverid, exchangeid, "sequence_user_log");

			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			logEntity.setDegistname("设置角色执行权限:" + roleid + "");
			AclLogService.getInstance().addLog(mapParam, logEntity);
			// 插入日志明细
			mapParam.put("logSeq", logSeq);
			AclLogService.getInstance().addLogDetail("add_role_menu_log_detail", mapParam);

			AclRoleMenuPersistance acl_role_menuPersistance = PersistenceBeanFactory
					.getPersistenceBeanFactory().getBean(AclRoleMenuPersistance.class);

			// 删除已分配的执行权限
			AclRoleMenuEntity acl_role_menuEntity = new AclRoleMenuEntity();
			acl_role_menuEntity.setServerid(serverid);
			acl_role_menuEntity.setExchangeid(exchangeid);
			acl_role_menuEntity.setRoleid(roleid);
			// The delete matches the role by server, exchange and role id and runs before the new
			// list is built, so the submitted ids replace the role's whole execution-right set.
			acl_role_menuPersistance.delete("xtgl_zxqx_delete", acl_role_menuEntity);

			// 批量分配角色菜单权限
			List<AclRoleMenuEntity> list = new ArrayList<AclRoleMenuEntity>();
			// split never returns null, and it returns an empty array only when every piece is
			// empty, e.g. "," or ",,". In that case nothing is inserted, the old rows are already
			// deleted, and the error code stays unset. Input "" yields [""], so this block runs
			// with an empty list and still sets code "1".
			if (p_menuids != null && p_menuids.length != 0) {
				for (int i = 0; i < p_menuids.length; i++) {
					if (! "".equals(p_menuids[i])) {
						acl_role_menuEntity = new AclRoleMenuEntity();
						acl_role_menuEntity.setServerid(serverid);
						acl_role_menuEntity.setExchangeid(exchangeid);
						acl_role_menuEntity.setRoleid(roleid);
						acl_role_menuEntity.setMenuid(p_menuids[i]);
						list.add(acl_role_menuEntity);
					}
				}
				// The list is handed to the persistence bean first and insert("xtgl_jscd_add")
				// then writes that batch, so these two calls must stay in this order.
				acl_role_menuPersistance.setEntityList(list);
				acl_role_menuPersistance.insert("xtgl_jscd_add");
				rs.setErrorCode("1");
			}
		} catch (Exception e) {
			// Every failure in the block, whether in the lookup, the log or the write, is reported
			// with this one message and no cause.
			throw new WsException("执行权限授权失败");
		}

		return rs;

	}
	
	
	/**
	 * 插入授权权限
	 */
	public IResult insertAclRoleSqMenu(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try {

			int roleid = Integer.parseInt(String.valueOf(mapParam.get("p_roleid")));
			AclRolePersistance acl_rolePersistance = PersistenceBeanFactory
					.getPersistenceBeanFactory().getBean(AclRolePersistance.class);
			List acl_roleEntitys = acl_rolePersistance.query("sel_acl_roleByRoleid", roleid);
			int serverid = Integer.parseInt(String.valueOf(((Map) acl_roleEntitys.get(0)).get("SERVERID")));
			int exchangeid = Integer.parseInt(String.valueOf(((Map) acl_roleEntitys.get(0)).get("EXCHANGEID")));
			String[] p_menuids = String.valueOf(mapParam.get("p_menuid")).split(",");
			// 日志序列号
			int logSeq = getSequence(serverid, exchangeid, "sequence_user_log");

			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			logEntity.setDegistname("设置角色授权权限:" + roleid + "");
			AclLogService.getInstance().addLog(mapParam, logEntity);
			// 插入日志明细
			mapParam.put("logSeq", logSeq);
			AclLogService.getInstance().addLogDetail("add_role_sq_menu_log_detail", mapParam);

			AclRoleMenuPersistance acl_role_menuPersistance = PersistenceBeanFactory
					.getPersistenceBeanFactory().getBean(AclRoleMenuPersistance.class);

			// 删除已分配的授权权限
			AclRoleMenuEntity acl_role_menuEntity = new AclRoleMenuEntity();
			acl_role_menuEntity.setServerid(serverid);
			acl_role_menuEntity.setExchangeid(exchangeid);
			acl_role_menuEntity.setRoleid(roleid);
			// Same steps as insertAclRoleMenu but with the xtgl_sqqx_delete and xtgl_sqqx_add
			// pair, so it replaces the role's 授权 set instead.
			acl_role_menuPersistance.delete("xtgl_sqqx_delete", acl_role_menuEntity);

			// 批量分配角色菜单权限
			List<AclRoleMenuEntity> list = new ArrayList<AclRoleMenuEntity>();
			if (p_menuids != null && p_menuids.length != 0) {
				for (int i = 0; i < p_menuids.length; i++) {
					if (! "".equals(p_menuids[i])) {
						acl_role_menuEntity = new AclRoleMenuEntity();
						acl_role_menuEntity.setServerid(serverid);
						acl_role_menuEntity.setExchangeid(exchangeid);
						acl_role_menuEntity.setRoleid(roleid);
						acl_role_menuEntity.setMenuid(p_menuids[i]);
						list.add(acl_role_menuEntity);
					}
				}
				acl_role_menuPersistance.setEntityList(list);
				acl_role_menuPersistance.insert("xtgl_sqqx_add");
				rs.setErrorCode("1");
			}
		} catch (Exception e) {
			throw new WsException("执行权限授权失败");
		}

		return rs;

	}
	
	/**
	 * 查询授权权限
	 */
	public IResult queryAclRoleSqMenu(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		List menuList = new ArrayList();
		// Entries are HashMaps, whose equality and hash depend on their contents, so the set keeps
		// a single copy of an ancestor shared by several granted menus.
		HashSet set = new HashSet();
		String current_menuId = "";
		try {
			AclMenuPersistance amp = PersistenceBeanFactory
					.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
			// mapParam is passed unchanged as the filter for get_grant_menu_v; each row must
			// expose menuId, menuName and parentId keys.
			List<Map> menu_list = amp.query("get_grant_menu_v",mapParam);
			
			for(int i=0;i<menu_list.size();i++){
				Map<String,String> menu_map = new HashMap<String,String>();
				String menuId = String.valueOf(menu_list.get(i).get("menuId"));
				String menuName = String.valueOf(menu_list.get(i).get("menuName"));
				String parentMenuId = String.valueOf(menu_list.get(i).get("parentId"));
				menu_map.put("menuId", menuId);
				menu_map.put("menuName", menuName);
				menu_map.put("parentId", parentMenuId);
				set.add(menu_map);
				
				// 逐级向上收集父菜单，直到根节点(-1)
				current_menuId = parentMenuId;
				// The walk ends only when a parentId of "-1" comes back. For menu 12 under 5 under
				// the root, 12 is added, queryParentMenu("5") adds 5 with parent -1, and the loop
				// stops. Shared ancestors are queried again for each menu, though the set stores
				// them once.
				while(! current_menuId.equals("-1")){
					Map<String,String> parentMenumap = queryParentMenu(current_menuId);
					String parentMenuId_p = parentMenumap.get("parentId");
					set.add(parentMenumap);
					current_menuId = parentMenuId_p;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WsException("菜单查询失败！", e);
		}
		// HashSet order is unspecified, so the returned list has no guaranteed order and parents
		// may appear before or after their children.
		Iterator it = set.iterator();
		while(it.hasNext()){
			Map<String,String> m = (Map<String,String>)it.next();
			menuList.add(m);
		}
		rs.setResType(4);
		rs.setResult(menuList);
		return rs;
	}
	
	/**
	 * 查询父菜单
	 */
	private Map<String,String> queryParentMenu(String menuId) throws WsException{
		Map<String,String> map = new HashMap<String,String>();
		try{
			AclMenuPersistance amp = PersistenceBeanFactory
					.getPersistenceBeanFactory().getBean(AclMenuPersistance.class);
			// Only the first matching row is read; a missing parent row or any failure is thrown.
			List<Map> menu_list = amp.query("get_parentMenu",menuId);
			// Values pass through String.valueOf, so a null column comes back as the text "null"
			// instead of null.
			map.put("menuId", String.valueOf(menu_list.get(0).get("menuId")));
			map.put("menuName", String.valueOf(menu_list.get(0).get("menuName")));
			map.put("parentId", String.valueOf(menu_list.get(0).get("parentId")));
		}catch(Exception e){
			e.printStackTrace();
			// The cause is kept here, and queryAclRoleSqMenu wraps this exception again in its own
			// 菜单查询失败 exception.
			throw new WsException(e);
		}
		
		return map;
	}

}
