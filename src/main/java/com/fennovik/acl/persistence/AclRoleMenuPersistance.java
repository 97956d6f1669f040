/*
 * Caches the menus of several roles, then answers role-menu checks from that cache without further
 * queries.
 */
package com.fennovik.acl.persistence;

import com.fennovik.acl.entity.AclRoleMenuEntity;

public class AclRoleMenuPersistance extends BasePersistence {

	/** 缓存多个角色（逗号分隔的角色号）的执行权限菜单 */
	public int queryMultiRoleMenu(String roles) throws Exception {
		return cache("queryMultiRoleMenu", roles, AclRoleMenuEntity.class);
	}

	public boolean isRoleMenuExist(int roleid, String menuid) {
		for (Object o : getEntityList()) {
			AclRoleMenuEntity e = (AclRoleMenuEntity) o;
			// Unboxes the row's Integer roleid to compare it with the int argument, so a null
			// roleid throws instead of not matching.
			if (e.getRoleid() == roleid && menuid.equals(e.getMenuid())) {
				return true;
			}
		}
		return false;
	}
}
