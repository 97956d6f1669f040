/*
 * Gives every persistence subclass statement-by-id access through one static factory shared by all
 * instances. Each instance also keeps its own entity list: cache replaces it with query results,
 * subclasses scan it for membership checks, and insert(String) writes it back in one transaction.
 * Reads such as queryObject and queryPage fetch the full result and then trim it in memory.
 */
package com.fennovik.acl.persistence;

import com.websuites.dao.page.PageInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * 持久化基类：按语句id运行SQL映射中的语句，每次调用使用一个自动提交的会话。
 * 数据库连接取自 security.properties，系统属性 security.jdbc.url 可覆盖其URL。
 */
public class BasePersistence {

	/**
	 * Published only after the schema script succeeds, so a failed start leaves it null and the
	 * next call tries the whole setup again.
	 */
	private static SqlSessionFactory sqlSessionFactory;

	/**
	 * Per-instance state: it starts empty and is replaced rather than appended to by cache and
	 * setEntityList.
	 */
	private List entityList = new ArrayList();

	/** 第一次使用时建立会话工厂，并运行 schema.sql 建表 */
	public static synchronized SqlSessionFactory getSqlSessionFactory() throws Exception {
		if (sqlSessionFactory == null) {
			Properties props = new Properties();
			try (InputStream in = Resources.getResourceAsStream("security.properties")) {
				props.load(in);
			}
			// If neither the system property nor the file supplies a URL, setProperty receives
			// null and throws, which stops the build.
			props.setProperty("jdbc.url", System.getProperty("security.jdbc.url", props.getProperty("jdbc.url")));
			SqlSessionFactory factory;
			try (InputStream in = Resources.getResourceAsStream("mybatis-config.xml")) {
				factory = new SqlSessionFactoryBuilder().build(in, props);
			}
			try (SqlSession session = factory.openSession(true);
					Reader schema = new InputStreamReader(Resources.getResourceAsStream("schema.sql"), StandardCharsets.UTF_8)) {
				Connection conn = session.getConnection();
				ScriptRunner runner = new ScriptRunner(conn);
				runner.setLogWriter(null);
				runner.setStopOnError(true);
				runner.runScript(schema);
			}
			sqlSessionFactory = factory;
		}
		return sqlSessionFactory;
	}

	public List query(String id, Object param) throws Exception {
		try (SqlSession session = getSqlSessionFactory().openSession(true)) {
			return session.selectList(id, param);
		}
	}

	/** 返回第一行，没有则返回null */
	public Object queryObject(String id, Object param) throws Exception {
		List list = query(id, param);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 分页查询：总行数与第pageNumber页（从1起）的行 */
	public PageInfo queryPage(String id, int pageNumber, int pageSize, Object param) throws Exception {
		List list = query(id, param);
		// Example: 23 rows, page 3, size 10 give from 20 and to 23. Page 0 or below clamps from to
		// 0, and a page past the end gives from = to = 23, which is an empty page.
		int from = Math.min(list.size(), Math.max(0, (pageNumber - 1) * pageSize));
		int to = Math.min(list.size(), from + pageSize);
		// Copies the slice so the page holds no view into the full result list.
		return new PageInfo(list.size(), new ArrayList(list.subList(from, to)));
	}

	/** 插入成功返回0 */
	public int insert(String id, Object param) throws Exception {
		try (SqlSession session = getSqlSessionFactory().openSession(true)) {
			session.insert(id, param);
			// Always returns 0 rather than the row count; failures surface only as exceptions.
			return 0;
		}
	}

	/** 逐条插入 setEntityList 给出的实体，在同一事务中提交 */
	public int insert(String id) throws Exception {
		// Auto-commit is off: if any insert throws, commit is skipped and closing the session
		// rolls back the inserts already run.
		try (SqlSession session = getSqlSessionFactory().openSession(false)) {
			for (Object entity : entityList) {
				session.insert(id, entity);
			}
			session.commit();
			return 0;
		}
	}

	public int update(String id, Object param) throws Exception {
		try (SqlSession session = getSqlSessionFactory().openSession(true)) {
			return session.update(id, param);
		}
	}

	public int delete(String id, Object param) throws Exception {
		try (SqlSession session = getSqlSessionFactory().openSession(true)) {
			return session.delete(id, param);
		}
	}

	/** 查询结果保存为实体列表，返回行数；keyClass 为实体的主键类 */
	public int cache(String id, Object param, Class keyClass) throws Exception {
		entityList = query(id, param);
		// The list becomes exactly the query result, so the returned count is its size.
		return entityList.size();
	}

	public List getEntityList() {
		return entityList;
	}

	public void setEntityList(List entityList) {
		this.entityList = entityList;
	}
}
