/*
 * Runs get_aus_role with a customer-role entity as its parameter and returns the rows unchanged.
 */
package com.fennovik.acl.persistence;

import com.fennovik.acl.entity.AclCustRoleEntity;

import java.util.List;

public class AclCustRolePersistance extends BasePersistence {

	/** 用户的角色，每行带 ROLENAME */
	public List getAusRole(AclCustRoleEntity entity) throws Exception {
		return query("get_aus_role", entity);
	}
}
