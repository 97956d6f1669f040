/*
 * Counts customer numbers in use for a TA and branch between begin and end, running
 * sel_custno_in_use through the branch persistence bean.
 */
package com.fennovik.otcp.service.impl;

import com.fennovik.acl.persistence.AclBranchPersistance;
import com.fennovik.otcp.service.IAccountNoService;
import com.websuites.core.persistence.PersistenceBeanFactory;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("tAccountNoService")
public class AccountNoBean implements IAccountNoService {

	@Override
	public Integer getCustnoInUse(String tano, String branchcode, String begin, String end) throws Exception {
		AclBranchPersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
		HashMap param = new HashMap();
		param.put("tano", tano);
		param.put("branchcode", branchcode);
		param.put("begin", begin);
		param.put("end", end);
		Map row = (Map) pss.queryObject("sel_custno_in_use", param);
		// Parsing the string form accepts any numeric type the driver returns; if no row comes
		// back, row is null and this line throws.
		return Integer.valueOf(String.valueOf(row.get("COUNT")));
	}
}
