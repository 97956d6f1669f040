/*
 * Tests go through with(), which puts service and method first, then serverid and exchangeid 1,
 * then the request's own arguments; a few calls pass their arguments bare. Results are checked as
 * trees in id<parent form, or as single values read straight from the tables.
 */
package com.fennovik.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** 机构、用户机构与角色机构的请求；每个测试只改自己的行 */
public class BranchServiceTest extends AclTestSupport {

	private static final String[] DB = { "serverid=1", "exchangeid=1" };

	private String[] with(String bean, String method, String... args) {
		// Four fixed slots come before the request arguments: with("b", "m", "x=1") gives [b, m,
		// serverid=1, exchangeid=1, x=1].
		String[] all = new String[args.length + 4];
		all[0] = bean;
		all[1] = method;
		System.arraycopy(DB, 0, all, 2, 2);
		System.arraycopy(args, 0, all, 4, args.length);
		return all;
	}

	@Test
	public void grantingBranchTreeAndCodesLeft() throws Exception {
		String tree = ids(rows(with("aclbranchserive", "loadSqBranchInfo", "wsuser=admin")), "ID", "PARENTID");
		// Checks only the root and one deeper link rather than the whole tree, so branches added
		// by other tests do not break it.
		assertTrue(tree, tree.contains("0001<null ") && tree.contains("0004<0002 "));
		IResult rs = run(with("aclbranchserive", "getCodeLeftForBranch", "branchcode=0002", "begin=1000", "end=2000"));
		// The result is a bare integer, compared with what the loaded data yields for branch 0002
		// between 1000 and 2000.
		assertEquals(997, rs.getResult());
	}

	@Test
	public void insGroupAddsBranchWithLogAndRefusesTheSameName() throws Exception {
		String[] args = with("aclbranchserive", "insGroup", "wsuser=admin", "aclbranchentity.serverid=1",
				"aclbranchentity.exchangeid=1", "aclbranchentity.branchname=北区");
		assertEquals(1, run(args).getResult());
		// A new top-level branch is expected at showorder 100, with one log row titled with its
		// name.
		assertEquals("100", value("SELECT showorder FROM acl_branch WHERE branchname = '北区'"));
		assertEquals("1", value("SELECT COUNT(*) FROM spm_loguser WHERE degistname = '新增机构:北区'"));
		IResult again = run(args);
		// Sending the same name again gives result 2 and a message, not an exception.
		assertEquals(2, again.getResult());
		assertEquals("新增的已经存在", again.getErrorMessage());
	}

	@Test
	public void insChildrenAndUpdateChildrenKeepTheCodeRange() throws Exception {
		String[] add = with("aclbranchserive", "insChildren", "wsuser=admin", "aclbranchentity.branchid=41",
				"aclbranchentity.parentbranchid=0003", "aclbranchentity.branchname=西区一部", "begin=3000", "end=3999");
		assertEquals(1, run(add).getResult());
		// Id 41 is stored padded to 0041 under parent 0003, and begin 3000 becomes the start of
		// its code range in spm_code.
		assertEquals("0003", value("SELECT parentbranchid FROM acl_branch WHERE branchid = '0041'"));
		assertEquals("3000", value("SELECT codebegin FROM spm_code WHERE codename = '0041'"));
		assertEquals("机构代码已被使用", run(add).getErrorMessage());

		run(with("aclbranchserive", "updateChildren", "wsuser=admin", "branchid=0041", "branchname=西区二部",
				"begin=4000", "end=4999"));
		assertEquals("西区二部", value("SELECT branchname FROM acl_branch WHERE branchid = '0041'"));
		assertEquals("4000", value("SELECT codebegin FROM spm_code WHERE codename = '0041'"));
		// The range is replaced, not added: one spm_code row remains, now starting at 4000.
		assertEquals("1", value("SELECT COUNT(*) FROM spm_code WHERE codename = '0041'"));
	}

	@Test
	public void movesSwapShowOrderAndDelJGRemovesTheSubtree() throws Exception {
		// Each entry is child<parent: substring(0, 2) gives the child and substring(3) the parent,
		// so "51<0050" adds 51 under 0050, making 0051 and 0052 siblings.
		String[] children = { "50<0001", "51<0050", "52<0050" };
		for (String child : children) {
			run(with("aclbranchserive", "insChildren", "wsuser=admin", "aclbranchentity.branchid=" + child.substring(0, 2),
					"aclbranchentity.parentbranchid=" + child.substring(3), "aclbranchentity.branchname=移动" + child));
		}
		String first = value("SELECT showorder FROM acl_branch WHERE branchid = '0051'");
		String second = value("SELECT showorder FROM acl_branch WHERE branchid = '0052'");
		// These requests skip with(), so no scope or wsuser is sent; a move reports success in the
		// error-message field.
		assertEquals("下移成功", run("aclbranchserive", "downMove", "aclbranchentity.branchid=0051").getErrorMessage());
		assertEquals(second, value("SELECT showorder FROM acl_branch WHERE branchid = '0051'"));
		assertEquals(first, value("SELECT showorder FROM acl_branch WHERE branchid = '0052'"));
		run("aclbranchserive", "upMove", "aclbranchentity.branchid=0051");
		assertEquals(first, value("SELECT showorder FROM acl_branch WHERE branchid = '0051'"));
		// 0051 is now first among its siblings, so another upMove is refused with result 2.
		assertEquals(2, run("aclbranchserive", "upMove", "aclbranchentity.branchid=0051").getResult());

		assertEquals("删除成功", run(with("aclbranchserive", "delJG", "branchid=0050", "wsuser=admin")).getErrorMessage());
		assertEquals("0", value("SELECT COUNT(*) FROM acl_branch WHERE branchid IN ('0050', '0051', '0052')"));
	}

	@Test
	public void delJGRefusesABranchWhoseChildHasARole() throws Exception {
		// 0001 is kept because a branch below it holds a role; 0004 is checked to show that
		// nothing was removed.
		IResult rs = run(with("aclbranchserive", "delJG", "branchid=0001", "wsuser=admin"));
		assertEquals("含有角色", rs.getErrorMessage());
		assertEquals("1", value("SELECT COUNT(*) FROM acl_branch WHERE branchid = '0004'"));
	}

	@Test
	public void extBranchTreesFollowLoginAndRoleRights() throws Exception {
		// u1 has no branch rights in the loaded data, so its list is empty; admin sees the tree
		// with -1 as the root's parent.
		assertEquals(0, rows("aclextbranchserive", "queryAuthBranchByLogin", "loginid=u1").size());
		String byLogin = ids(rows("aclextbranchserive", "queryAuthBranchByLogin", "loginid=admin"), "branchId", "parentId");
		assertTrue(byLogin, byLogin.contains("0001<-1 ") && byLogin.contains("0004<0002 "));
		String byRole = ids(rows("aclextbranchserive", "queryViewAuthBranchByRole", "roleid=1"), "branchId", "parentId");
		assertTrue(byRole, byRole.contains("0001<-1 ") && byRole.contains("0003<0001 "));
	}

	@Test
	public void custOrgsGivenAreTheCustomersBranchTree() throws Exception {
		IResult rs = run(with("aclCustOrgService", "addAclCustOrg", "custid=E002", "orgs=0002,0004", "wsuser=admin"));
		assertEquals("用户机构添加成功", rs.getErrorMessage());
		// The customer's own tree holds only the two granted orgs, and 0002 shows parent -1 here
		// even though admin's tree puts it under 0001.
		assertEquals("0002<-1 0004<0002 ", ids(rows("aclExtCustOrgService", "queryViewHaveBranchByCust", "custid=E002"), "branchId", "parentId"));
		String auth = ids(rows("aclExtCustOrgService", "queryViewAuthBranchByCust", "custid=admin"), "branchId", "parentId");
		assertTrue(auth, auth.contains("0001<-1 ") && auth.contains("0002<0001 "));
		String byLogin = ids(rows("aclExtCustOrgService", "queryViewAuthBranchByCustAndLogin", "custid=u1", "loginid=admin"), "branchId", "parentId");
		assertTrue(byLogin, byLogin.contains("0004<0002 "));
	}

	@Test
	public void roleBranchAddThenUpdReplacesTheExecutingAndGrantingSets() throws Exception {
		// The :int suffix types the role id; the last test shows a plain roleid=9 is rejected.
		run("AclRoleBranchService", "aclRoleBranchAdd", "roleid:int=9", "branchids=0002,0004", "wsuser=admin");
		assertEquals("0002<-1 0004<0002 ", ids(rows("aclextbranchserive", "queryViewHaveBranchByRole", "roleid=9"), "branchId", "parentId"));
		// Each update replaces the role's whole executing set, so only the latest branch remains.
		run("AclRoleBranchService", "aclRoleBranchUpd", "roleid:int=9", "branchids=0003", "wsuser=admin");
		assertEquals("0003<-1 ", ids(rows("aclextbranchserive", "queryViewHaveBranchByRole", "roleid=9"), "branchId", "parentId"));
		run("AclRoleBranchService", "aclRoleBranchUpd", "roleid:int=9", "branchids=0001", "wsuser=admin");
		assertEquals("0001<-1 ", ids(rows("aclextbranchserive", "queryViewHaveBranchByRole", "roleid=9"), "branchId", "parentId"));

		// The Sq requests act on the granting set, righttype 1 in acl_role_branch, and after the
		// update only 0002 remains.
		run("AclRoleBranchService", "aclRoleBranchSqAdd", "roleid:int=9", "branchids=0001", "wsuser=admin");
		run("AclRoleBranchService", "aclRoleBranchSqUpd", "roleid:int=9", "branchids=0002", "wsuser=admin");
		assertEquals("0002", value("SELECT LISTAGG(branchid, ',') FROM acl_role_branch WHERE roleid = 9 AND righttype = '1'"));
		// Casting the serial orders logs numerically, since as text '10' sorts before '9'; the
		// newest entry must record the new list under sq_branchids.
		assertEquals("0002", value("SELECT itemvalue FROM spm_loguser_detail WHERE itemname = 'sq_branchids' ORDER BY CAST(logserialno AS INT) DESC"));
	}

	/**
	 * Without the :int suffix the role id arrives as text and the request throws WsException.
	 */
	@Test(expected = WsException.class)
	public void roleBranchAddRefusesARoleIdSentAsText() throws Exception {
		run("AclRoleBranchService", "aclRoleBranchAdd", "roleid=9", "branchids=0001", "wsuser=admin");
	}
}
