/*
 * Loads a customer's own menu rights into the inherited entity list, then answers membership
 * checks from that list without querying again.
 */
package com.fennovik.acl.persistence;

import com.fennovik.acl.entity.AclCustMenuEntity;

public class AclCustMenuPersistance extends BasePersistence {

	/** 缓存客户自有的菜单权限 */
	public int queryCustMenu(String custNo) throws Exception {
		return cache("queryCustMenu", custNo, AclCustMenuEntity.class);
	}

	/**
	 * Linear scan that returns false until queryCustMenu has filled the list; a null custNo or
	 * menuid throws.
	 */
	public boolean isCustMenuExist(String custNo, String menuid) {
		for (Object o : getEntityList()) {
			AclCustMenuEntity e = (AclCustMenuEntity) o;
			if (custNo.equals(e.getCustno()) && menuid.equals(e.getMenuid())) {
				return true;
			}
		}
		return false;
	}
}
