/*
 * Tests loadBranchInfo, which returns a user's assigned branches together with their ancestors,
 * and checks that an assigned root is listed once.
 */
package com.fennovik.acl;

import static org.junit.Assert.assertEquals;

import com.websuites.core.response.IResult;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** 启动路径：Spring上下文、真实的Bean与持久层、内存H2数据库 */
public class StartTest extends AclTestSupport {

	@Test
	public void loadBranchInfoOfAssignedUserGivesBranchesWithAncestors() throws Exception {
		IResult rs = run("aclbranchserive", "loadBranchInfo", "wsuser=u1", "serverid=1", "exchangeid=1");
		assertEquals("1", rs.getErrorCode());
		// u1 gets success code "1" and three branch rows.
		assertEquals(3, ((List) rs.getResult()).size());
	}

	@Test
	public void loadBranchInfoKeepsAnAssignedRootOnceAndWithoutParent() throws Exception {
		// u9 is given both 0001 and its child 0002.
		run("aclCustOrgService", "addAclCustOrg", "custid=u9", "orgs=0001,0002", "wsuser=admin", "serverid=1", "exchangeid=1");
		List<Map> rows = (List<Map>) run("aclbranchserive", "loadBranchInfo", "wsuser=u9", "serverid=1", "exchangeid=1").getResult();
		assertEquals(2, rows.size());
		for (Map row : rows) {
			// Only root 0001 lacks _parentId, and 0001 is not repeated as an ancestor of 0002.
			assertEquals(String.valueOf(row.get("SID")), "0001".equals(row.get("SID")), !row.containsKey("_parentId"));
		}
	}
}
