package com.fennovik.acl;

import static org.junit.Assert.assertEquals;

import com.fennovik.acl.persistence.BasePersistence;
import com.websuites.core.response.IResult;
import com.websuites.host.Start;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.session.SqlSession;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** 启动路径：Spring上下文、真实的Bean与持久层、内存H2数据库 */
public class StartTest {

	private static AnnotationConfigApplicationContext context;

	@BeforeClass
	public static void setUp() throws Exception {
		System.setProperty("security.jdbc.url", "jdbc:h2:mem:acl;DB_CLOSE_DELAY=-1");
		try (SqlSession session = BasePersistence.getSqlSessionFactory().openSession(true)) {
			Connection conn = session.getConnection();
			ScriptRunner runner = new ScriptRunner(conn);
			runner.setLogWriter(null);
			runner.runScript(new InputStreamReader(StartTest.class.getResourceAsStream("/acl-data.sql"), "UTF-8"));
		}
		context = new AnnotationConfigApplicationContext("com.fennovik", "com.websuites");
	}

	@AfterClass
	public static void tearDown() {
		context.close();
	}

	private IResult run(String... args) throws Exception {
		return (IResult) Start.run(context, args);
	}

	@Test
	public void loadBranchInfoOfAssignedUserGivesBranchesWithAncestors() throws Exception {
		IResult rs = run("aclbranchserive", "loadBranchInfo", "wsuser=u1", "serverid=1", "exchangeid=1");
		assertEquals("1", rs.getErrorCode());
		assertEquals(3, ((List) rs.getResult()).size());
	}

	@Test
	public void queryMenuZxReadsTheParentOfEveryItem() throws Exception {
		IResult rs = run("aclMenuService", "queryMenuZx", "roleid=1");
		List<Map> rows = (List<Map>) rs.getResult();
		assertEquals(2, rows.size());
		assertEquals("M2", rows.get(1).get("menuId"));
	}
}
