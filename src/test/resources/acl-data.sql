-- 示例数据：两级以上的机构树与菜单树，两个角色，两个员工
INSERT INTO acl_branch (serverid, exchangeid, branchid, branchname, chinesename, parentbranchid, branchtype, showorder, curnumber) VALUES
(1, 1, '0001', '总部', '总部', NULL, '0', 1, 2),
(1, 1, '0002', '东区', '东区营业部', '0001', '0', 10, 1),
(1, 1, '0003', '西区', '西区营业部', '0001', '0', 20, 0),
(1, 1, '0004', '东区一部', '东区一部', '0002', '0', 30, 0);
INSERT INTO acl_menu (menuid, menuname, parentmenuid, menutype, page, icon, showorder) VALUES
('M1', '系统管理', '-1', '0', NULL, 'icon-sys', 1),
('M11', '机构管理', 'M1', '1', 'branch.html', 'icon-branch', 2),
('M12', '角色管理', 'M1', '1', 'role.html', 'icon-role', 3),
('M2', '业务管理', '-1', '0', NULL, 'icon-biz', 4),
('M21', '开户', 'M2', '1', 'open.html', 'icon-open', 5);
INSERT INTO acl_role (serverid, exchangeid, roleid, orgid, rolename, status, remark) VALUES
(1, 1, 1, '0001', '管理员', 1, '总部管理员'),
(1, 1, 2, '0002', '柜员', 1, '东区柜员');
INSERT INTO acl_cust_role (serverid, exchangeid, custno, roleid) VALUES
(1, 1, 'admin', 1), (1, 1, 'system', 1), (1, 1, 'u1', 2);
INSERT INTO acl_role_menu (serverid, exchangeid, roleid, menuid, righttype) VALUES
(1, 1, 1, 'M1', '0'), (1, 1, 1, 'M11', '0'), (1, 1, 1, 'M12', '0'), (1, 1, 1, 'M2', '0'), (1, 1, 1, 'M21', '0'),
(1, 1, 1, 'M11', '1'), (1, 1, 1, 'M12', '1'), (1, 1, 1, 'M21', '1'),
(1, 1, 2, 'M21', '0');
INSERT INTO acl_role_branch (roleid, branchid, righttype) VALUES
(1, '0001', '0'), (1, '0002', '0'), (1, '0003', '0'), (1, '0004', '0'),
(1, '0001', '1'), (1, '0002', '1'), (1, '0003', '1'), (1, '0004', '1'),
(2, '0002', '0'), (2, '0004', '0');
INSERT INTO acl_cust_org (serverid, exchangeid, custid, orgid) VALUES (1, 1, 'u1', '0002'), (1, 1, 'u1', '0004');
INSERT INTO acl_cust_menu (custno, menuid) VALUES ('u1', 'M21');
INSERT INTO acl_func (funcid, funcname, parentfuncid) VALUES
('F1', '交易', NULL), ('F11', '申购', 'F1'), ('F12', '赎回', 'F1'), ('F2', '查询', NULL);
INSERT INTO acl_identity_func (serverid, exchangeid, identityid, funcid) VALUES (1, 1, 100, 'F11');
INSERT INTO cif_employee (serverid, exchangeid, customerno, employeename, branchid, positionno, positionname) VALUES
(1, 1, 'E001', '张三', '0002', 'P1', '柜员'),
(1, 1, 'E002', '李四', '0004', 'P2', '复核员');
INSERT INTO aus_authone (custid, custname, branchid, password, status) VALUES
('admin', '管理员', '0001', NULL, '0'), ('E001', '张三', '0002', NULL, '0');
INSERT INTO spm_tainfo (serverid, exchangeid, tano) VALUES (1, 1, 'TA01');
INSERT INTO cif_account (tano, branchcode, custno) VALUES ('TA01', '0002', '1001'), ('TA01', '0002', '1002'), ('TA01', '0002', '1500');
INSERT INTO spm_code (serverid, exchangeid, codename, codebegin, codeend, nextval, groupid) VALUES (1, 1, '0002', '1000', '2000', '1000', 100);
INSERT INTO spm_sequence (serverid, exchangeid, seqname, nextval) VALUES
(1, 1, 'sequence_branchid', 4), (1, 1, 'sequence_showorder', 30), (1, 1, 'sequence_role', 2);
