/*
 * The first call to context() points persistence at an in-memory H2 database, loads acl-data.sql,
 * and starts one Spring context over the com.fennovik and com.websuites packages. Tests then send
 * argument lists through Start.run and check the results, or read and write tables through the
 * same session factory.
 */
package com.fennovik.acl;

import com.fennovik.acl.persistence.BasePersistence;
import com.websuites.core.response.IResult;
import com.websuites.host.Start;

import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.session.SqlSession;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** 测试共用：内存H2装入示例数据一次，Spring上下文一次；请求经启动命令的路径运行 */
public abstract class AclTestSupport {

	private static AnnotationConfigApplicationContext context;

	protected static synchronized AnnotationConfigApplicationContext context() throws Exception {
		if (context == null) {
			// Must be set before the factory is first built, because the URL is read only once;
			// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between sessions.
			System.setProperty("security.jdbc.url", "jdbc:h2:mem:acl;DB_CLOSE_DELAY=-1");
			try (SqlSession session = BasePersistence.getSqlSessionFactory().openSession(true)) {
				ScriptRunner runner = new ScriptRunner(session.getConnection());
				runner.setLogWriter(null);
				// Runs after schema.sql, which the factory executed while being built.
				runner.runScript(new InputStreamReader(AclTestSupport.class.getResourceAsStream("/acl-data.sql"), "UTF-8"));
			}
			context = new AnnotationConfigApplicationContext("com.fennovik", "com.websuites");
		}
		return context;
	}

	protected IResult run(String... args) throws Exception {
		return (IResult) Start.run(context(), args);
	}

	protected List<Map> rows(String... args) throws Exception {
		IResult rs = run(args);
		return (List<Map>) rs.getResult();
	}

	/** 树的行写成 "id<上级 " 串，便于整体比较 */
	protected String ids(List<Map> rows, String idKey, String parentKey) {
		// Rows {ID 0004, PARENTID 0002} and {ID 0001, PARENTID null} give "0004<0002 0001<null ".
		StringBuilder sb = new StringBuilder();
		for (Map row : rows) {
			sb.append(row.get(idKey)).append('<').append(row.get(parentKey)).append(' ');
		}
		return sb.toString();
	}

	/** 直接改数据库 */
	protected void execute(String sql) throws Exception {
		// Ensures the database and its data exist before the statement runs.
		context();
		try (SqlSession session = BasePersistence.getSqlSessionFactory().openSession(true);
				Statement st = session.getConnection().createStatement()) {
			st.execute(sql);
		}
	}

	/** 第一行第一列，直接查数据库 */
	protected String value(String sql) throws Exception {
		context();
		try (SqlSession session = BasePersistence.getSqlSessionFactory().openSession(true);
				Statement st = session.getConnection().createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
