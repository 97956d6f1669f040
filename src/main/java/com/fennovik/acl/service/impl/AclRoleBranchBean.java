/*
 * Writes a role's branch grants in two kinds: plain (set_role_branch, del_qxgl_jsgl_jgqx_all) and
 * 授权 (set_role_branch_sq, del_qxgl_jsgl_jgqx_sq). Every method reads roleid and a comma-separated
 * branchids from the caller's map. It writes a user-log header and detail keyed by a fresh
 * sequence number, then inserts one row per non-empty branch id. The Upd variants first delete the
 * role's existing rows, so the submitted list replaces them. The outcome of the inserts is
 * reported in a Result's error code, and any exception becomes a WsException.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclRoleBranchEntity;
import com.fennovik.acl.persistence.AclRoleBranchPersistance;
import com.fennovik.acl.service.AclRoleBranchservice;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.HashMap;

import org.springframework.stereotype.Service;

/**
 * 角色机构权限业务操作具体实现类
 */
@Service("AclRoleBranchService")
public class AclRoleBranchBean extends BusinessBean implements AclRoleBranchservice {
	/**
	 * 功能： 添加角色机构权限
	 */
	public IResult aclRoleBranchAdd(HashMap map) throws WsException {

		IResult rs = new Result();
		try {
			AclRoleBranchPersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory()
					.getBean(AclRoleBranchPersistance.class);
			// roleid must be an Integer in the map; a missing or differently typed value fails the
			// unboxing or cast and ends in the WsException below.
			int roleid = (Integer) map.get("roleid");
			String branchids = (String) map.get("branchids");
			// 插入日志
			int logSeq = getSequence(1, 1, "sequence_user_log");

			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			logEntity.setDegistname("设置角色机构权限:" + roleid + "");
			AclLogService.getInstance().addLog(map, logEntity);
			// 插入日志明细
			map.put("logSeq", logSeq);
			// addLogDetail receives the whole map, including the logSeq entry added just above, so
			// the detail row is tied to the header just written; the caller's map keeps that entry
			// afterwards.
			AclLogService.getInstance().addLogDetail("add_role_branch_log_detail", map);
			// split drops trailing empty strings and the loop skips inner ones, so "3,,5," inserts
			// 3 and 5 only; an empty branchids gives [""], so nothing is inserted and rs comes
			// back with none of its fields set here.
			String branchidstr[] = branchids.split(",");
			for (String branchid : branchidstr) {
				if (!"".equals(branchid)) {
					AclRoleBranchEntity e = new AclRoleBranchEntity();
					e.setBranchid(branchid);
					e.setRoleid(roleid);
					// Once an insert has failed, later successful inserts keep the failure code.
					if (pss.insert("set_role_branch", e) == 0 && !"0".equals(rs.getErrorCode())) {
						// Code "1" is set only when insert returns 0 and no earlier row has set
						// "0"; any other return sets "0". E.g. returns 0,0 give "1"; returns 0,1,0
						// give "0" from the second row on.
						rs.setErrorCode("1");
						rs.setErrorMessage("用户角色添加成功");
						rs.setResType(2);
						rs.setResult("");
					} else {
						rs.setErrorCode("0");
						rs.setErrorMessage("用户角色添加失败！");
						rs.setResType(2);
						rs.setResult("");
					}
				}
			}

			return rs;
		} catch (Exception e) {
			// Any failure, including a failed log write or an exception from insert, is rethrown
			// as a WsException built without a message or cause.
			throw new WsException();
		}

	}

	/**
	 * 功能： 修改角色机构权限
	 */
	public IResult aclRoleBranchUpd(HashMap map) throws WsException {

		IResult rs = new Result();
		try {
			AclRoleBranchPersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory()
					.getBean(AclRoleBranchPersistance.class);
			int roleid = (Integer) map.get("roleid");
			// 插入日志
			int logSeq = getSequence(1, 1, "sequence_user_log");

			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			logEntity.setDegistname("设置角色机构权限:" + roleid + "");
			AclLogService.getInstance().addLog(map, logEntity);
			// 插入日志明细
			map.put("logSeq", logSeq);
			AclLogService.getInstance().addLogDetail("add_role_branch_log_detail", map);

			// All of the role's rows are removed before the new ids are inserted, so the call
			// replaces the role's branch set; by this point the log header and detail are already
			// written.
			pss.delete("del_qxgl_jsgl_jgqx_all", roleid);

			// branchids must be non-null; it is read and split only after the delete has run.
			String branchids = (String) map.get("branchids");

			String branchidstr[] = branchids.split(",");
			for (String branchid : branchidstr) {
				if (!"".equals(branchid)) {
					AclRoleBranchEntity e = new AclRoleBranchEntity();
					e.setBranchid(branchid);
					e.setRoleid(roleid);
					if (pss.insert("set_role_branch", e) == 0 && !"0".equals(rs.getErrorCode())) {
						rs.setErrorCode("1");
						rs.setErrorMessage("用户角色添加成功");
						rs.setResType(2);
						rs.setResult("");
					} else {
						rs.setErrorCode("0");
						rs.setErrorMessage("用户角色添加失败！");
						rs.setResType(2);
						rs.setResult("");
					}
				}
			}
			return rs;
		} catch (Exception e) {
			throw new WsException();
		}

	}

	/****
	 * 功能： 修改机构授权权限
	 */
	public IResult aclRoleBranchSqUpd(HashMap map) throws WsException {

		IResult rs = new Result();
		try {
			AclRoleBranchPersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory()
					.getBean(AclRoleBranchPersistance.class);
			int roleid = (Integer) map.get("roleid");
			// 插入日志
			int logSeq = getSequence(1, 1, "sequence_user_log");

			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			// The log text names 授权, and the detail uses add_role_sq_branch_log_detail, where the
			// plain variants use their own text and statement.
			logEntity.setDegistname("设置角色机构授权权限:" + roleid + "");
			AclLogService.getInstance().addLog(map, logEntity);
			// 插入日志明细
			map.put("logSeq", logSeq);
			AclLogService.getInstance().addLogDetail("add_role_sq_branch_log_detail", map);

			// Uses the _sq delete and insert statements, keeping the same delete-then-insert order
			// as aclRoleBranchUpd.
			pss.delete("del_qxgl_jsgl_jgqx_sq", roleid);

			String branchids = (String) map.get("branchids");

			String branchidstr[] = branchids.split(",");
			for (String branchid : branchidstr) {
				if (! "".equals(branchid)) {
					AclRoleBranchEntity e = new AclRoleBranchEntity();
					e.setBranchid(branchid);
					e.setRoleid(roleid);
					if (pss.insert("set_role_branch_sq", e) == 0 && !"0".equals(rs.getErrorCode())) {
						rs.setErrorCode("1");
						rs.setErrorMessage("机构授权权限添加成功");
						rs.setResType(2);
						rs.setResult("");
					} else {
						rs.setErrorCode("0");
						rs.setErrorMessage("机构授权权限添加失败！");
						rs.setResType(2);
						rs.setResult("");
					}
				}
			}
			return rs;
		} catch (Exception e) {
			throw new WsException();
		}

	}

	/**
	 * 功能： 添加机构授权权限
	 */
	public IResult aclRoleBranchSqAdd(HashMap map) throws WsException {

		IResult rs = new Result();
		try {
			AclRoleBranchPersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory()
					.getBean(AclRoleBranchPersistance.class);
			int roleid = (Integer) map.get("roleid");
			String branchids = (String) map.get("branchids");
			// Here the split runs before any log write, so a null branchids fails before the log
			// header is added.
			String branchidstr[] = branchids.split(",");
			// 插入日志
			int logSeq = getSequence(1, 1, "sequence_user_log");

			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setLogserialno(String.valueOf(logSeq));
			logEntity.setDegistname("设置角色机构授权权限:" + roleid + "");
			AclLogService.getInstance().addLog(map, logEntity);
			// 插入日志明细
			map.put("logSeq", logSeq);
			AclLogService.getInstance().addLogDetail("add_role_sq_branch_log_detail", map);
			for (String branchid : branchidstr) {
				if (! "".equals(branchid)) {
					AclRoleBranchEntity e = new AclRoleBranchEntity();
					e.setBranchid(branchid);
					e.setRoleid(roleid);
					if (pss.insert("set_role_branch_sq", e) == 0 && !"0".equals(rs.getErrorCode())) {
						rs.setErrorCode("1");
						rs.setErrorMessage("机构授权权限添加成功");
						rs.setResType(2);
						rs.setResult("");
					} else {
						rs.setErrorCode("0");
						rs.setErrorMessage("机构授权权限添加失败");
						rs.setResType(2);
						rs.setResult("");
					}
				}
			}
			return rs;
		} catch (Exception e) {
			throw new WsException();
		}
	}

}
