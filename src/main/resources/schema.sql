-- 权限管理的表；程序启动时运行，已存在的表不变
CREATE TABLE IF NOT EXISTS acl_branch (
	serverid INT,
	exchangeid INT,
	branchid VARCHAR(20) PRIMARY KEY,
	branchname VARCHAR(100),
	chinesename VARCHAR(200),
	parentbranchid VARCHAR(20),
	branchtype VARCHAR(2),
	showorder INT,
	curnumber INT DEFAULT 0,
	customerno VARCHAR(20),
	outercode VARCHAR(20),
	orgtype VARCHAR(2)
);
-- 顶级菜单的 parentmenuid 为 '-1'
CREATE TABLE IF NOT EXISTS acl_menu (
	menuid VARCHAR(20) PRIMARY KEY,
	menuname VARCHAR(100),
	parentmenuid VARCHAR(20) DEFAULT '-1',
	menutype VARCHAR(2),
	page VARCHAR(200),
	icon VARCHAR(100),
	showorder INT
);
CREATE TABLE IF NOT EXISTS acl_func (
	funcid VARCHAR(20) PRIMARY KEY,
	funcname VARCHAR(100),
	parentfuncid VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS acl_identity_func (
	serverid INT,
	exchangeid INT,
	identityid INT,
	funcid VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS acl_role (
	serverid INT,
	exchangeid INT,
	roleid INT PRIMARY KEY,
	orgid VARCHAR(20),
	rolename VARCHAR(100),
	status INT,
	remark VARCHAR(200)
);
-- righttype: '0' 执行权限, '1' 授权权限
CREATE TABLE IF NOT EXISTS acl_role_menu (
	serverid INT,
	exchangeid INT,
	roleid INT,
	menuid VARCHAR(20),
	righttype CHAR(1)
);
CREATE TABLE IF NOT EXISTS acl_role_branch (
	roleid INT,
	branchid VARCHAR(20),
	righttype CHAR(1)
);
CREATE TABLE IF NOT EXISTS acl_cust_role (
	serverid INT,
	exchangeid INT,
	custno VARCHAR(20),
	roleid INT
);
CREATE TABLE IF NOT EXISTS acl_cust_menu (
	custno VARCHAR(20),
	menuid VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS acl_cust_org (
	serverid INT,
	exchangeid INT,
	custid VARCHAR(20),
	orgid VARCHAR(20)
);
-- 员工的勾选标志：15and18、usecapital、setcustno
CREATE TABLE IF NOT EXISTS acl_employee_flag (
	serverid INT,
	exchangeid INT,
	customerno VARCHAR(20),
	flagname VARCHAR(20)
);
-- nextval 为最后取出的值
CREATE TABLE IF NOT EXISTS spm_sequence (
	serverid INT,
	exchangeid INT,
	seqname VARCHAR(50),
	nextval INT
);
CREATE TABLE IF NOT EXISTS spm_loguser (
	logserialno VARCHAR(20),
	degistname VARCHAR(500),
	opersys VARCHAR(2),
	opertype VARCHAR(2),
	operway VARCHAR(2),
	operuser VARCHAR(20),
	opertime TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS spm_loguser_detail (
	logserialno VARCHAR(20),
	itemname VARCHAR(100),
	itemvalue VARCHAR(4000)
);
-- 机构开户编码范围，codename 为机构号
CREATE TABLE IF NOT EXISTS spm_code (
	serverid INT,
	exchangeid INT,
	codename VARCHAR(20),
	codebegin VARCHAR(20),
	codeend VARCHAR(20),
	nextval VARCHAR(20),
	groupid INT,
	prefix VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS spm_tainfo (
	serverid INT,
	exchangeid INT,
	tano VARCHAR(20)
);
-- 已使用的客户号
CREATE TABLE IF NOT EXISTS cif_account (
	tano VARCHAR(20),
	branchcode VARCHAR(20),
	custno VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS cif_employee (
	serverid INT,
	exchangeid INT,
	customerno VARCHAR(20) PRIMARY KEY,
	employeename VARCHAR(100),
	branchid VARCHAR(20),
	positionno VARCHAR(20),
	positionname VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS aus_authone (
	custid VARCHAR(20) PRIMARY KEY,
	custname VARCHAR(100),
	branchid VARCHAR(20),
	password VARCHAR(200),
	status VARCHAR(2)
);
-- 柜台系统的密码函数（stubs/ 中的替身，带密钥的单向散列）
CREATE ALIAS IF NOT EXISTS COUNTER_ENCRYPT_PASSWORD FOR 'com.websuites.counter.CounterPassword.encrypt';
