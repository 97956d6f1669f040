/*
 * Tests the menu, function and role-menu requests of several service beans. Each test calls the
 * beans through the run, rows and ids helpers of AclTestSupport. It then checks either the
 * returned tree, written as id<parentId pairs, or the table rows, read back with SQL through
 * value. Tests marked with an expected WsException check that a missing or unknown argument makes
 * the call fail.
 */
package com.fennovik.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** 菜单、功能与角色菜单的请求；每个测试只改自己的行 */
public class MenuServiceTest extends AclTestSupport {

	@Test
	public void menuTreesOfAllAndOfARole() throws Exception {
		// The full tree has roots M1 and M2 under -1, each with its children. Role 1 must get this
		// same string from the all-menu, have and auth queries, so role 1 is expected to hold
		// every menu.
		String all = "M1<-1 M11<M1 M12<M1 M2<-1 M21<M2 ";
		assertEquals(all, ids(rows("aclMenuService", "queryAllMenu"), "menuId", "parentId"));
		assertEquals(all, ids(rows("aclMenuService", "queryViewHaveMenuByRole", "roleid=1"), "menuId", "parentId"));
		assertEquals(all, ids(rows("aclMenuService", "queryViewAuthMenuByRole", "roleid=1"), "menuId", "parentId"));
		// Key case differs by query: queryCustMenu is read with the upper-case MENUID,
		// queryCustSysMenu with the lower-case menu_id. Renaming a column alias in either query
		// breaks these asserts.
		assertEquals("M21", rows("aclMenuService", "queryCustMenu", "custNo=u1", "serverid=1", "exchangeid=1").get(0).get("MENUID"));
		List<Map> sys = rows("aclMenuService", "queryCustSysMenu", "custNo=admin", "exchangeId=1");
		assertEquals("M1", sys.get(0).get("menu_id"));
		assertEquals(2, sys.size());
	}

	@Test
	public void queryMenuZxReadsTheParentOfEveryItem() throws Exception {
		// For role 1 only the two root menus come back. The branch query for role 2 marks its root
		// 0001 with a null parent, not -1.
		assertEquals("M1<-1 M2<-1 ", ids(rows("aclMenuService", "queryMenuZx", "roleid=1"), "menuId", "parentId"));
		assertEquals("M1<-1 M2<-1 ", ids(rows("aclMenuService", "queryMenuSq", "roleid=1"), "menuId", "parentId"));
		assertEquals("0001<null 0002<0001 ", ids(rows("aclMenuService", "queryBranchZx", "roleid=2"), "branchId", "parentId"));
	}

	/**
	 * Without a roleid, queryBranchSq must throw.
	 */
	@Test(expected = WsException.class)
	public void queryBranchSqNeedsARole() throws Exception {
		run("aclMenuService", "queryBranchSq");
	}

	@Test
	public void loginMenusComeFromTheLoginUsersRoles() throws Exception {
		// Admin's login menus come back flat: M11, M12 and M21 each carry parent -1, although the
		// full tree puts them under M1 and M2.
		assertEquals("M11<-1 M12<-1 M21<-1 ", ids(rows("aclExtMenuService", "queryAuthMenuByLogin", "loginid=admin"), "menuId", "parentId"));
	}

	@Test
	public void custMenusGivenAreTheCustomersMenuTree() throws Exception {
		// After M11 and M12 are added, custGrantMenu with M21 leaves only M21, so custGrantMenu
		// replaces the customer's menus rather than adding to them.
		run("aclCustMenuService", "addAclCustMenu", "custno=E001", "menuid=M11,M12", "wsuser=admin");
		assertEquals("M11<-1 M12<-1 ", ids(rows("aclExtCustMenuService", "queryViewHaveMenuByCust", "custid=E001"), "menuId", "parentId"));
		run("aclCustMenuService", "custGrantMenu", "custno=E001", "menuid=M21", "wsuser=admin");
		assertEquals("M21<-1 ", ids(rows("aclExtCustMenuService", "queryViewHaveMenuByCust", "custid=E001"), "menuId", "parentId"));
		// Only the beginning of admin's auth tree is checked, so menus after M11 may change
		// without failing this test.
		String auth = ids(rows("aclExtCustMenuService", "queryViewAuthMenuByCust", "custid=admin"), "menuId", "parentId");
		assertTrue(auth, auth.startsWith("M1<-1 M11<M1"));
		String both = ids(rows("aclExtCustMenuService", "queryHaveMenuByRoleAndLogin", "custid=u1", "loginid=admin"), "menuId", "parentId");
		assertTrue(both, both.contains("M21<M2 "));
	}

	@Test
	public void updSaveReplacesTheFunctionsThatQueryCustFuncInherits() throws Exception {
		// Identity 100 starts with two functions.
		List<Map> before = (List<Map>) run("aclCustFuncBean", "queryCustFunc", "identityid=100", "serverid=1", "exchangeid=1").getResult();
		assertEquals(2, before.size());
		// updSave stores one acl_identity_func row per listed function and logs the funcid list as
		// a spm_loguser_detail item.
		run("aclfuncServier", "updSave", "identityid=101", "funcid=F12,F2", "serverid=1", "exchangeid=1", "wsuser=admin");
		assertEquals("F12,F2", value("SELECT LISTAGG(funcid, ',') WITHIN GROUP (ORDER BY funcid) FROM acl_identity_func WHERE identityid = 101"));
		assertEquals("F12,F2", value("SELECT itemvalue FROM spm_loguser_detail WHERE itemname = 'funcid'"));
		IResult after = run("aclCustFuncBean", "queryCustFunc", "identityid=101", "serverid=1", "exchangeid=1");
		// Three rows, one more than the two functions saved, so queryCustFunc returns rows beyond
		// identity 101's own.
		assertEquals(3, ((List) after.getResult()).size());
		// An empty funcid list removes every function of the identity.
		run("aclfuncServier", "updSave", "identityid=101", "funcid=", "serverid=1", "exchangeid=1", "wsuser=admin");
		assertEquals("0", value("SELECT COUNT(*) FROM acl_identity_func WHERE identityid = 101"));
	}

	@Test(expected = WsException.class)
	public void updSaveNeedsAnIdentity() throws Exception {
		// With no identityid, updSave must throw.
		run("aclfuncServier", "updSave", "funcid=F1", "serverid=1", "exchangeid=1", "wsuser=admin");
	}

	@Test
	public void roleMenusReplaceTheRolesRights() throws Exception {
		// insertAclRoleMenu writes righttype '0' rows and insertAclRoleSqMenu writes righttype '1'
		// rows for the same role.
		run("tAclrolemenuService", "insertAclRoleMenu", "p_roleid=2", "p_menuid=M11,M12", "wsuser=admin");
		run("tAclrolemenuService", "insertAclRoleSqMenu", "p_roleid=2", "p_menuid=M12", "wsuser=admin");
		assertEquals("M11,M12", value("SELECT LISTAGG(menuid, ',') WITHIN GROUP (ORDER BY menuid) FROM acl_role_menu WHERE roleid = 2 AND righttype = '0'"));
		assertEquals("M12", value("SELECT LISTAGG(menuid, ',') FROM acl_role_menu WHERE roleid = 2 AND righttype = '1'"));
		// Admin gets five rows, as many as the five menus of the full tree.
		assertEquals(5, rows("tAclrolemenuService", "queryAclRoleSqMenu", "wsuser=admin").size());
	}

	@Test(expected = WsException.class)
	public void roleSqMenuFailsWhenAParentMenuIsMissing() throws Exception {
		// M9 points at parent MX, which no menu row defines. Role 7 grants M9 with righttype '1',
		// and customer cq holds role 7, so the query for cq must throw.
		execute("INSERT INTO acl_menu (menuid, menuname, parentmenuid) VALUES ('M9', '孤立', 'MX')");
		execute("INSERT INTO acl_role_menu (serverid, exchangeid, roleid, menuid, righttype) VALUES (1, 1, 7, 'M9', '1')");
		execute("INSERT INTO acl_cust_role (serverid, exchangeid, custno, roleid) VALUES (1, 1, 'cq', 7)");
		try {
			run("tAclrolemenuService", "queryAclRoleSqMenu", "wsuser=cq");
		} finally {
			// The finally removes the orphan menu whether or not the call throws.
			execute("DELETE FROM acl_menu WHERE menuid = 'M9'");
		}
	}

	@Test(expected = WsException.class)
	public void roleMenusNeedAKnownRole() throws Exception {
		// Role 99 is not a known role, so the insert must throw.
		run("tAclrolemenuService", "insertAclRoleMenu", "p_roleid=99", "p_menuid=M11", "wsuser=admin");
	}
}
