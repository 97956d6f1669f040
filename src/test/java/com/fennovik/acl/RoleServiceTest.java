/*
 * Tests role, branch, employee, certificate and login requests through the same run, rows and
 * value helpers. Each test drives a bean method and then reads the affected tables, or the
 * returned rows, to check the result. Several tests check that log rows are written next to the
 * data change. Tests marked with an expected WsException check that a required argument or known
 * login is enforced.
 */
package com.fennovik.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** 角色、员工、证件与登录信息的请求；每个测试只改自己的行 */
public class RoleServiceTest extends AclTestSupport {

	@Test
	public void roleIsAddedUpdatedAndDeletedWithItsLinksAndLogs() throws Exception {
		// The new role is found by its name. Its id must be greater than 2.
		run("tAclroleService", "insertAclRole", "SERVERID=1", "EXCHANGEID=1", "ORGID=0003", "ROLENAME=复核", "STATUS=1", "wsuser=admin");
		String roleid = value("SELECT roleid FROM acl_role WHERE rolename = '复核'");
		assertTrue(Integer.parseInt(roleid) > 2);
		// The update renames the role, so later lookups use the new name.
		run("tAclroleService", "updAclRole", "ROLEID=" + roleid, "SERVERID=1", "EXCHANGEID=1", "ROLENAME=复核岗", "STATUS=0", "wsuser=admin");
		assertEquals("0", value("SELECT status FROM acl_role WHERE rolename = '复核岗'"));
		// The roleid is written in the key:int form, which Start turns into an Integer.
		run("AclCustRoleService", "aclcustroleAdd", "roleid:int=" + roleid, "custnos=E002", "serverid=1", "exchangeid=1", "wsuser=admin");
		// delAllInfo removes the role together with its acl_cust_role links. ROLEID_VAL supplies
		// the name used in the delete log.
		run("tAclroleService", "delAllInfo", "ROLEID=" + roleid, "ROLEID_VAL=复核岗", "wsuser=admin");
		assertEquals("0", value("SELECT COUNT(*) FROM acl_role WHERE roleid = " + roleid));
		assertEquals("0", value("SELECT COUNT(*) FROM acl_cust_role WHERE roleid = " + roleid));
		// Exactly two log rows: the add log keeps the first name (复核) and the delete log the later
		// one (复核岗). The update writes neither text.
		assertEquals("2", value("SELECT COUNT(*) FROM spm_loguser WHERE degistname IN ('新增角色:复核', '删除角色:复核岗')"));
	}

	@Test
	public void loadRoalInfoGivesTheBranchPathWithItsRolesAndChildren() throws Exception {
		StringBuilder tree = new StringBuilder();
		for (Map row : rows("tAclroleService", "loadRoalInfo", "wsuser=admin", "branchid=0002", "serverid=1", "exchangeid=1")) {
			tree.append(row.get("TYPE")).append(':').append(row.get("SID")).append(' ');
		}
		// Starting from branch 0002, the result holds ancestor 0001, role 2 and child 0004, so
		// loadRoalInfo walks both up and down from the given branch.
		assertTrue(tree.toString(), tree.toString().contains("branch:0001 ") && tree.toString().contains("role:2 ") && tree.toString().contains("branch:0004 "));
		// The aclbranchentity.* arguments fill one entity's fields, and insChildren adds branch 62
		// under 0003.
		run("aclbranchserive", "insChildren", "serverid=1", "exchangeid=1", "wsuser=admin", "aclbranchentity.branchid=62",
				"aclbranchentity.parentbranchid=0003", "aclbranchentity.branchname=西区三部");
		String fromRoot = "";
		for (Map row : rows("tAclroleService", "loadRoalInfo", "wsuser=admin", "branchid=0001", "serverid=1", "exchangeid=1")) {
			fromRoot += row.get("TYPE") + ":" + row.get("SID") + " ";
		}
		// If the first and last index of branch:0002 are equal, that branch appears at most once
		// in the walk from the root.
		assertEquals(fromRoot, fromRoot.indexOf("branch:0002 "), fromRoot.lastIndexOf("branch:0002 "));
		// The new branch is expected as 0062, so id 62 is padded to four digits. It is reached
		// from root 0001 through 0003.
		assertTrue(fromRoot, fromRoot.contains("branch:0004 ") && fromRoot.contains("branch:0062 "));
	}

	@Test
	public void roleTreeAndEmployeesUnderTheLoginsBranches() throws Exception {
		List<Map> tree = rows("aclExtRoleService", "queryHaveBranchRoleTreeByLogin", "loginid=admin");
		// The first row is branch 0001, followed by role 1 with TYPE role.
		assertEquals("0001", tree.get(0).get("SID"));
		assertEquals("1", tree.get(1).get("SID"));
		assertEquals("role", tree.get(1).get("TYPE"));
		List<Map> staff = rows("aclExtRoleService", "queryHaveBranchRoleDownEmployee", "roleid=2", "wsuser=admin");
		assertEquals("E001", staff.get(0).get("CUSTOMERNO"));
		// With pageSize 1 and pageNumber 2, getLengths gives the total of 2 employees, and the
		// result holds only the second one, E002.
		IResult page = run("aclExtRoleService", "queryEmployee", "pageSize=1", "pageNumber=2", "wsuser=u1", "loginid=u1", "employeeno=", "employeename=");
		assertEquals(2, page.getLengths());
		assertEquals("E002", ((List<Map>) page.getResult()).get(0).get("CUSTOMERNO"));
	}

	@Test
	public void custRolesAreReplacedButNotByTheUserHimself() throws Exception {
		run("AclCustRoleService", "aclcustroleAdd", "roleid:int=2", "custnos=E001", "serverid=1", "exchangeid=1", "wsuser=admin");
		// After role 2 is given to E001, queryAusInfo reports role 2's name as roleName.
		assertEquals("柜员", ((Map) ((List) run("AclAusInfoService", "queryAusInfo", "custid=E001").getResult()).get(0)).get("roleName"));
		run("AclCustRoleService", "aclcustroleAdd", "roleid:int=8", "custnos=cx0", "serverid=1", "exchangeid=1", "wsuser=admin");
		// aclcustroleUpd replaces the role's customers: cx0 is gone and only cx1 remains.
		run("AclCustRoleService", "aclcustroleUpd", "roleid:int=8", "custnos=cx1", "serverid=1", "exchangeid=1", "wsuser=admin");
		assertEquals("cx1", value("SELECT LISTAGG(custno, ',') FROM acl_cust_role WHERE roleid = 8"));
		// An empty custnos list removes every customer of the role.
		run("AclCustRoleService", "aclcustroleUpd", "roleid:int=8", "custnos=", "serverid=1", "exchangeid=1", "wsuser=admin");
		assertEquals("0", value("SELECT COUNT(*) FROM acl_cust_role WHERE roleid = 8"));
		run("AclCustRoleService", "aclcustroleUpdUser", "wsuser=admin", "custid=cx2", "roleids=1,2", "serverid=1", "exchangeid=1");
		assertEquals("2", value("SELECT COUNT(*) FROM acl_cust_role WHERE custno = 'cx2'"));
		// When wsuser equals custid, the refusal comes back as an error message in the result, not
		// as an exception. The asserts that follow show cx2 keeps both roles.
		IResult self = run("AclCustRoleService", "aclcustroleUpdUser", "wsuser=cx2", "custid=cx2", "roleids=2", "serverid=1", "exchangeid=1");
		assertEquals("被修改人与修改人不能相同！", self.getErrorMessage());
		assertEquals("2", value("SELECT COUNT(*) FROM acl_cust_role WHERE custno = 'cx2'"));
	}

	@Test
	public void certificateFlagsAreSetAndClearedWithEmployeeLogs() throws Exception {
		// Each of the three methods sets one flag row for E002, giving 3 rows.
		for (String method : new String[] { "update15and18", "updateuseacctcaptail", "updateSetcustno" }) {
			run("tAclEmployeeCertificateService", method, "serverid=1", "exchangeid=1", "selectFlag=true", "customerno=E002", "tips=开启", "wsuser=admin");
		}
		assertEquals("3", value("SELECT COUNT(*) FROM acl_employee_flag WHERE customerno = 'E002'"));
		// Clearing update15and18 deletes its row, leaving 2. The logs add up to 4: three sets and
		// one clear, each starting 修改员工E002:.
		run("tAclEmployeeCertificateService", "update15and18", "serverid=1", "exchangeid=1", "selectFlag=false", "customerno=E002", "tips=关闭", "wsuser=admin");
		assertEquals("2", value("SELECT COUNT(*) FROM acl_employee_flag WHERE customerno = 'E002'"));
		assertEquals("4", value("SELECT COUNT(*) FROM spm_loguser WHERE degistname LIKE '修改员工E002:%'"));
	}

	@Test(expected = WsException.class)
	public void certificateNeedsTheServer() throws Exception {
		// No serverid is given, so the call must throw.
		run("tAclEmployeeCertificateService", "update15and18", "exchangeid=1", "selectFlag=true", "customerno=E002", "tips=开启");
	}

	@Test
	public void resetPasswordStoresTheCounterHashOfTheDecodedPassword() throws Exception {
		// The password is passed hex-encoded.
		IResult rs = run("AclAusInfoService", "resetPassword", "custid=admin", "password=313233343536", "wsuser=system");
		// The success text is returned in the errorMessage field.
		assertEquals("密码重置成功！", rs.getErrorMessage());
		String stored = value("SELECT password FROM aus_authone WHERE custid = 'admin'");
		// 64 characters is the length of a SHA-256 result written as hex: 32 bytes at two
		// characters each.
		assertEquals(64, stored.length());
		assertTrue(!stored.contains("123456"));
	}

	@Test(expected = WsException.class)
	public void queryAusInfoNeedsAKnownLogin() throws Exception {
		// An unknown custid makes queryAusInfo throw.
		run("AclAusInfoService", "queryAusInfo", "custid=NONE");
	}
}
