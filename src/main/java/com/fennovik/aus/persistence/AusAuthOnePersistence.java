/*
 * Looks up login information with get_aus_info, keeps only the first row, and returns null when
 * nothing matches.
 */
package com.fennovik.aus.persistence;

import com.fennovik.acl.persistence.BasePersistence;
import com.fennovik.aus.entity.AusAuthOneEntity;

public class AusAuthOnePersistence extends BasePersistence {

	/** 登录信息 */
	public AusAuthOneEntity getAusInfo(AusAuthOneEntity entity) throws Exception {
		return (AusAuthOneEntity) queryObject("get_aus_info", entity);
	}
}
