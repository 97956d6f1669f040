/*
 * Checks a function id against identity-function rows already placed in the inherited list; it
 * runs no query itself.
 */
package com.fennovik.acl.persistence;

import com.fennovik.acl.entity.AclIdentityFuncEntity;

public class AclIdentityFuncPersistance extends BasePersistence {

	/** 缓存的投资者功能中是否有此功能 */
	public boolean isHaveRight(String funcid) {
		for (Object o : getEntityList()) {
			if (funcid.equals(((AclIdentityFuncEntity) o).getFuncid())) {
				return true;
			}
		}
		return false;
	}
}
