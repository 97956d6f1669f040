/*
 * Maintains a tree of branches: adds top-level and child branches with four-digit codes, edits a
 * branch and its account-code range, swaps sibling display order, deletes a subtree after a
 * recursive role check, and builds flat lists for tree display. Each operation gets
 * AclBranchPersistance from PersistenceBeanFactory and runs named statements, passing the request
 * HashMap or an AclBranchEntity taken from it. Tree queries walk each row's PARENTBRANCHID upward
 * until it reads "null", collecting ancestors as string maps in a HashSet so shared ancestors
 * appear once. Adding, editing and deleting a branch also writes an operation log through
 * AclLogService.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclBranchEntity;
import com.fennovik.acl.persistence.AclBranchPersistance;
import com.fennovik.acl.service.AclBranchService;
import com.fennovik.otcp.service.IAccountNoService;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.context.WsContext;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.springframework.stereotype.Service;

/**
 * Spring service bean registered under the name given here; getSequence and parseDetail are not
 * declared in this class, so they are inherited through BusinessBean.
 */
@Service("aclbranchserive")
public class AclBranchBean extends BusinessBean implements
		AclBranchService {

	/**
	 * 更新机构开户起始编号
	 */
	@Override
	public IResult updateChildren(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try {
			AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			// The branch row is updated with the whole request map before the code range is
			// touched; an exception here or later skips the log and ends in the failure result.
			persistance.update("upd_qxgl_jggl_children_update",mapParam);
			
			//设置机构开户起始编号
			if(mapParam.get("begin")!=null&&String.valueOf(mapParam.get("begin")).length()>0&&mapParam.get("end")!=null&&String.valueOf(mapParam.get("end")).length()>0){  
				//查询此开户编码是否存在此机构
				List<HashMap<String, Object>> cust_branch_list = (List<HashMap<String, Object>>) persistance.query("is_code_exsit", mapParam);
				// Reads the lower-case "count" key of the first row; an empty result list makes
				// get(0) throw, which lands in the failure result.
				String count = String.valueOf(cust_branch_list.get(0).get("count"));
				//开户编码不存在：新建
				if(count.equals("0")){  
					// No range exists yet, so a new one is inserted keyed by branchid as codename,
					// with nextval starting at begin (begin 1000, end 1999 gives nextval 1000),
					// groupid 100 and no prefix.
					Map<String, Object> codeMap = new HashMap<String, Object>();
					codeMap.put("serverid", mapParam.get("serverid"));
					codeMap.put("exchangeid", mapParam.get("exchangeid"));
					codeMap.put("begin", mapParam.get("begin"));
					codeMap.put("end", mapParam.get("end"));
					codeMap.put("codename", mapParam.get("branchid"));
					codeMap.put("nextval", mapParam.get("begin"));
					codeMap.put("groupid", 100);
					codeMap.put("prefix", null);
					persistance.insert("add_branch_code",codeMap);
				}else{  
					// Resets nextval to begin on the caller's own map, so upd_branch_code sees
					// begin, end and nextval together and the logged details include nextval too.
					mapParam.put("nextval", mapParam.get("begin"));
					persistance.update("upd_branch_code",mapParam);
				}
			}
			//保存操作日志
			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			// The log is written only after every update above succeeded, naming the branch by
			// branchid.
			logEntity.setDegistname("修改机构:"+mapParam.get("branchid")+"");	
			logEntity.setDetailList(parseDetail(mapParam));
			AclLogService.getInstance().addLog(mapParam, logEntity);
			// Success is errorCode "1" with resType 0; the catch turns any Exception into
			// errorCode "0", so callers receive a result instead of a thrown exception.
			rs.setErrorCode("1");
			rs.setErrorMessage("修改成功");
			rs.setResType(0);
		} catch (Exception e) {
			e.printStackTrace();
			rs.setErrorCode("0");
			rs.setErrorMessage("修改失败");
			rs.setResType(0);
		}
		
		
		return rs;
	}
	
	/**
	 * 机构查询
	 * 
	 * @throws WsException
	 */
	@Override
	public IResult loadBranchInfo(HashMap mapParam) throws WsException {	
		IResult rs = new Result();
	
		// Read outside the try, so a non-String wsuser throws ClassCastException to the caller
		// instead of producing the failure result.
		String custid = (String)mapParam.get("wsuser");
		
			AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			List resList = new ArrayList();
			try {	
					//判断用户是否有配有机构				
					List cust_branch_list = persistance.query("cust_branch_exist",custid);
					// COUNT on the first row decides between two paths: the user's own assigned
					// branches, or all branches marked with TYPE values.
					int count = (Integer.parseInt(String.valueOf(((Map)cust_branch_list.get(0)).get("COUNT"))));				
					if(count>0){
						//配有机构
						String current_branchId = "";
						// Each row is copied into a fresh string map; String.valueOf turns SQL
						// nulls into the text "null", which is why the checks below compare
						// against "null".
						List branchRows=persistance.query("cust_branch_query",custid);
						Set set = new HashSet();
						for(int i=0;i<branchRows.size();i++){
							Map<String, String> branch_map =  new HashMap<String, String>();
							String sid = String.valueOf(((Map) branchRows.get(i)).get("SID"));
							String text = String.valueOf(((Map)branchRows.get(i)).get("TEXT"));
							String branchname = String.valueOf(((Map)branchRows.get(i)).get("BRANCHNAME"));
							String chinesename = String.valueOf(((Map)branchRows.get(i)).get("CHINESENAME"));
							String parentbranchid = String.valueOf(((Map)branchRows.get(i)).get("PARENTBRANCHID"));
							String branchtype = String.valueOf(((Map)branchRows.get(i)).get("BRANCHTYPE"));
							String showorder = String.valueOf(((Map)branchRows.get(i)).get("SHOWORDER"));
							String customerno = String.valueOf(((Map)branchRows.get(i)).get("CUSTOMERNO"));
							String outercode = String.valueOf(((Map)branchRows.get(i)).get("OUTERCODE"));
							String orgtype = String.valueOf(((Map)branchRows.get(i)).get("ORGTYPE"));
							String type = String.valueOf(((Map)branchRows.get(i)).get("TYPE"));
							String iconCls = String.valueOf(((Map)branchRows.get(i)).get("iconCls"));
							String begin = String.valueOf(((Map)branchRows.get(i)).get("BEGIN"));
							String end = String.valueOf(((Map)branchRows.get(i)).get("END"));
							String userNum = String.valueOf(((Map)branchRows.get(i)).get("USERNUM"));
							
							branch_map.put("SID", sid);
							branch_map.put("TEXT", text);
							branch_map.put("BRANCHNAME", branchname);
							branch_map.put("CHINESENAME", chinesename);
							branch_map.put("PARENTBRANCHID", parentbranchid);
							branch_map.put("BRANCHTYPE", branchtype);
							branch_map.put("SHOWORDER", showorder);
							branch_map.put("CUSTOMERNO", customerno);
							branch_map.put("OUTERCODE", outercode);
							branch_map.put("ORGTYPE", orgtype);
							branch_map.put("TYPE", type);
							branch_map.put("BEGIN", begin);
							branch_map.put("END", end);
							branch_map.put("USERNUM", userNum);
							branch_map.put("iconCls",iconCls);
							// Rows without a parent get no _parentId key at all.
							if(!parentbranchid.equals("null"))
							branch_map.put("_parentId", parentbranchid);
							
							// HashMap equality compares contents, so the same branch reached from
							// two rows is kept once only if every copied value, including
							// _parentId, matches; output order follows the HashSet, not the query.
							set.add(branch_map);
							current_branchId = parentbranchid;
							// Climbs one level per pass until PARENTBRANCHID reads "null"; if the
							// helper returns an empty map, parentbranchid_p is null, the next call
							// throws and the method reports failure.
							while(!current_branchId.equals("null")){
								Map<String, String> parentBranchMap = queryParentBranchDetail(current_branchId);
								String parentbranchid_p = parentBranchMap.get("PARENTBRANCHID");
								if(!parentbranchid_p.equals("null"))
								parentBranchMap.put("_parentId", parentbranchid_p);
								set.add(parentBranchMap);
								current_branchId = parentbranchid_p;
							}
						}
						Iterator it = set.iterator();
						while (it.hasNext()) {
							
							Map m = (Map) it.next();
							resList.add(m);
						}
					}else{
						//未配有机构
						List all = persistance.query("sel_qxgl_jggl_all_select",mapParam);
						//记录sid
						Vector<String> sids = new Vector<String>(1, 1);
						for(int x=0;x<all.size();x++){
							sids.add(((Map)all.get(x)).get("SID").toString());
						}
						Set set = new HashSet();//用户在树形结构中使用冲突的数据所属机构
						for(int i=0;i<all.size();i++){
							//判断不是该机构下的末机构
							HashMap map = (HashMap)all.get(i);
							String parentbranchid = String.valueOf(map.get("PARENTBRANCHID"));
							// A row with a non-empty parent is tagged "conflict_childrer", a root
							// row "conflict_data".
							if(null!=parentbranchid&&!"null".equals(parentbranchid)&&!parentbranchid.equals("")){
								map.put("TYPE","conflict_childrer");//冲突_末机构
							}else{
								map.put("TYPE","conflict_data");//冲突_数据
							}
							all.set(i, map);
							//查询冲突数据的父机构，在树形结构中呈现
							String current_branchId = parentbranchid;
							while(!current_branchId.equals("null")){
								HashMap parMap = new HashMap();
								parMap.put("branchId", current_branchId);
								parMap.put("wsuser", custid);
								// Looks up the parent together with wsuser; an empty map means no
								// row or a failed query and ends the climb by setting "null".
								Map<String, String> parentBranchMap = queryParentBranchDetailForUser(parMap);
								if(parentBranchMap.size()!=0){
									String sid_p = parentBranchMap.get("SID");
									String parentbranchid_p = parentBranchMap.get("PARENTBRANCHID");
									// Ancestors pulled in by this climb are tagged
									// "conflict_data_wqx" so they differ from the query rows.
									parentBranchMap.put("TYPE", "conflict_data_wqx");
									if(!parentbranchid_p.equals("null"))
									parentBranchMap.put("_parentId", parentbranchid_p);
									
									// Skips ancestors whose SID is already present, yet the climb
									// still continues upward from them, and the SID is recorded
									// either way.
									if(sids.contains(sid_p)){
										//系统中已存在其他数据机构
										
									}else{
										//系统中不存在
										set.add(parentBranchMap);
									}
									sids.add(sid_p);
									current_branchId = parentbranchid_p;
								}else{
									current_branchId = "null";
								}
								
							}
						}
						
						// Output is the query rows in their original order, followed by the new
						// ancestors in HashSet order.
						resList.addAll(all);
						Iterator it = set.iterator();
						while (it.hasNext()) {
							Map m = (Map) it.next();
							resList.add(m);
						}

					}
			
				// Success returns the list with resType 4; failure returns resType 1 with result 0
				// and errorCode "0".
				rs.setErrorCode("1");
				rs.setErrorMessage("查询成功");
				rs.setResType(4);
				rs.setResult(resList);
				
			}catch (Exception e) {
				e.printStackTrace();
				rs.setErrorCode("0");
				rs.setErrorMessage("查询失败");
				rs.setResType(1);
				rs.setResult(0);
			}			
			
		return rs;
		
	}
	
	/**
	 * Fetches a parent row via get_parentBranch_3 using branchId and wsuser and copies the same
	 * fifteen fields as the query rows; an empty list or an exception leaves the map empty, which
	 * the caller treats as the top of the tree.
	 */
	private Map<String, String> queryParentBranchDetailForUser(HashMap mapParam) {
		Map<String, String> map =  new HashMap<String, String>();
		try{
			AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			List<Map> branch_list = persistance.query("get_parentBranch_3",mapParam);
			if(branch_list!=null&&branch_list.size()!=0){
				map.put("SID", String.valueOf(branch_list.get(0).get("SID")));
				map.put("TEXT", String.valueOf(branch_list.get(0).get("TEXT")));
				map.put("BRANCHNAME", String.valueOf(branch_list.get(0).get("BRANCHNAME")));
				map.put("CHINESENAME", String.valueOf(branch_list.get(0).get("CHINESENAME")));
				map.put("PARENTBRANCHID", String.valueOf(branch_list.get(0).get("PARENTBRANCHID")));
				map.put("BRANCHTYPE", String.valueOf(branch_list.get(0).get("BRANCHTYPE")));
				map.put("SHOWORDER", String.valueOf(branch_list.get(0).get("SHOWORDER")));
				map.put("CUSTOMERNO", String.valueOf(branch_list.get(0).get("CUSTOMERNO")));
				map.put("OUTERCODE", String.valueOf(branch_list.get(0).get("OUTERCODE")));
				map.put("ORGTYPE", String.valueOf(branch_list.get(0).get("ORGTYPE")));
				map.put("TYPE", String.valueOf(branch_list.get(0).get("TYPE")));
				map.put("iconCls", String.valueOf(branch_list.get(0).get("iconCls")));
				map.put("BEGIN", String.valueOf(branch_list.get(0).get("BEGIN")));
				map.put("END", String.valueOf(branch_list.get(0).get("END")));
				map.put("USERNUM", String.valueOf(branch_list.get(0).get("USERNUM")));
			}
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return map;
	}

	/**
	 * Depth-first child loader: each group row gets wsuser added, its children are appended as a
	 * block, then the method recurses on them; for A with children B and C, where B has D, the
	 * list grows B, C, then D. The passed list is grown in place and returned, and an exception
	 * stops the walk and returns what was collected.
	 */
	public List loadChildNode(List resList,List group,AclBranchPersistance persistance,HashMap mapParam)throws WsException{
		try {	
			for(int i=0;i<group.size();i++){
				Map tempMap = (Map)group.get(i);
				tempMap.put("wsuser", String.valueOf(mapParam.get("wsuser")));
				List otherData = persistance.query("sel_qxgl_jggl_childrer_select",tempMap);
				if(otherData!=null && otherData.size() != 0){
					resList.addAll(otherData);
					resList = loadChildNode(resList,otherData,persistance,mapParam);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resList;
	
	}
	/**
	 * 新增机构
	 * 
	 * @throws WsException
	 */
	public IResult insGroup(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		String loginUser = (String)mapParam.get("wsuser");
		try {	
			AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			AclBranchEntity aclbranchentity = (AclBranchEntity) mapParam.get("aclbranchentity");
			
			// Existence check on the entity; a nonzero COU returns result 2 while still using
			// errorCode "1".
			List count = persistance.query("sel_acl_if_qxgl_jggl_select", aclbranchentity);
			if (Integer.parseInt(String.valueOf(((Map) count
					.get(0)).get("COU"))) != 0) {//已存在			
			
				//将已存在标识传回前台
				rs.setErrorCode("1");
				rs.setErrorMessage("新增的已经存在");
				rs.setResType(1);
				rs.setResult(2);
			
			}else{
				// 获取最新的机构号
				Integer seq = getSequence(aclbranchentity.getServerid(), aclbranchentity.getExchangeid(),"sequence_branchid");
				
				// 判断机构是否增到最大值
				if(seq>9999){//判断机构最大值
					rs.setErrorCode("1");
					rs.setErrorMessage("超过机构增加的最大值");
					rs.setResType(1);
					rs.setResult(3);
				}else{
					
					// Left-pads to four digits: 7 becomes "0007", 42 becomes "0042", 512 becomes
					// "0512", and 1234 is kept as it is.
					String branchid = String.valueOf(seq);
					if (branchid.length() == 1) {//机构不能为1位
						branchid = "000" + String.valueOf(seq);
					} else if (branchid.length() == 2) {//机构不能为2位
						branchid = "00" + String.valueOf(seq);
					} else if (branchid.length() == 3) {//机构不能为3位
						branchid = "0" + String.valueOf(seq);
					} else {//机构为4位
						branchid = String.valueOf(seq);
					}
					
					aclbranchentity.setBranchid(branchid);
					// A new top-level branch gets branchtype "0", showorder 100 and curnumber 0.
					aclbranchentity.setBranchtype("0");// 默认为0
					aclbranchentity.setShoworder(100);// 默认为100
					aclbranchentity.setCurnumber(0);// 设置0
					
					persistance.insert("ins_acl_group_insert", aclbranchentity);
					// The padded code is copied into mapParam because the grant inserts below read
					// branchid from the map, not from the entity.
					mapParam.put("branchid", branchid);
					//非system用户时另外插入system的授权记录
					if("system".equals(loginUser)){
						persistance.insert("set_acl_role_branch_grant_insert", mapParam);
					}else{
						persistance.insert("set_acl_role_branch_grant_insert", mapParam);
						persistance.insert("set_acl_role_branch_grant_system_insert", mapParam);
					}
					
					
					if ("system".equals(loginUser)) {
						persistance.insert("set_acl_role_branch_sq", mapParam);
					} else {
						persistance.insert("set_acl_role_branch_sq", mapParam);
						persistance.insert("set_acl_role_branch_sq_system", mapParam);
					}
					//保存操作日志
					SpmLoguserEntity logEntity = new SpmLoguserEntity();
					logEntity.setDegistname("新增机构:"+aclbranchentity.getBranchname()+"");
					logEntity.setDetailList(parseDetail(mapParam));
					AclLogService.getInstance().addLog(mapParam, logEntity);
					rs.setErrorCode("1");
					rs.setErrorMessage("新增机构成功");
					rs.setResType(1);
					// Result codes: 1 added, 2 already exists, 3 over the limit, 0 on exception.
					rs.setResult(1);//新增成功
					
					
				}
					
			}
			
				
		} catch (Exception e) {
			e.printStackTrace();
			rs.setErrorCode("0");
			rs.setErrorMessage("新增机构失败");
			rs.setResType(1);
			rs.setResult(0);
		}
		return rs;
	}

	/**
	 * 新增下级机构
	 * 
	 * @throws WsException
	 */
	public IResult insChildren(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		String loginUser = (String)mapParam.get("wsuser");
		try {

			AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			AclBranchEntity aclbranchentity = (AclBranchEntity) mapParam.get("aclbranchentity");
			
			// serverid and exchangeid are parsed from the map into the entity; a missing or
			// non-numeric value throws, which is rethrown from the catch.
			aclbranchentity.setServerid(Integer.valueOf(mapParam.get("serverid").toString()));
			aclbranchentity.setExchangeid(Integer.valueOf(mapParam.get("exchangeid").toString()));
			
			// The parent row is loaded before the insert so its curnumber can be raised by one
			// afterwards; a null parent throws at that step.
			AclBranchEntity aclbranchentity_father = (AclBranchEntity) persistance.queryObject("sel_qxgl_jggl_father_select", aclbranchentity);

			// The child code comes from the caller's branchid rather than from a sequence, so
			// input "12" is checked, padded to "0012", then tested for reuse.
			int seq = Integer.valueOf(aclbranchentity.getBranchid());
			
			// Over the limit returns result 2 with errorCode "0", unlike insGroup, which uses
			// result 3 and errorCode "1".
			if (seq > 9999) {//判断机构最大值
				rs.setErrorCode("0");
				rs.setErrorMessage("超过机构增加的最大值");
				rs.setResType(1);
				rs.setResult(2);//超过机构数量最大值								
			}else{			
				String branchid = String.valueOf(seq);
				if (branchid.length() == 1) {
					branchid = "000" + String.valueOf(seq);
				} else if (branchid.length() == 2) {
					branchid = "00" + String.valueOf(seq);
				} else if (branchid.length() == 3) {
					branchid = "0" + String.valueOf(seq);
				} else {
					branchid = String.valueOf(seq);
				}			
				
				
				Map paramMap=new HashMap();
				//查询机构编码是否被使用
				paramMap.put("branchid",branchid);
				// A positive COUNT for the padded code returns result 3 before anything is
				// written.
				Map countMap=(Map)persistance.queryObject("sel_org_info_by_branchid",paramMap);
				if(Integer.valueOf(countMap.get("COUNT").toString())>0){
					rs.setErrorCode("0");
					rs.setErrorMessage("机构代码已被使用");
					rs.setResType(1);
					rs.setResult(3);
					return rs;
				}
				
				aclbranchentity.setBranchid(branchid);// 找到子节点的编号
				
				// Display order comes from the sequence named sequence_showorder, so a new child
				// sorts after earlier ones only if that sequence only increases.
				Integer showorder = getSequence(aclbranchentity.getServerid(), aclbranchentity.getExchangeid(),"sequence_showorder");

				aclbranchentity.setShoworder(showorder);
				aclbranchentity.setCurnumber(0);// 为0

				persistance.insert("ins_acl_group_insert", aclbranchentity);

				aclbranchentity_father.setCurnumber(aclbranchentity_father.getCurnumber().intValue() + 1);

				persistance.update("upd_acl_group_update", aclbranchentity_father);
				
				mapParam.put("branchid", branchid);
				//非system用户时另外插入system的授权记录
				if("system".equals(loginUser)){
					persistance.insert("set_acl_role_branch_grant_insert", mapParam);
				}else{
					persistance.insert("set_acl_role_branch_grant_insert", mapParam);
					persistance.insert("set_acl_role_branch_grant_system_insert", mapParam);
				}
				
				if ("system".equals(loginUser)) {
					persistance.insert("set_acl_role_branch_sq", mapParam);
				} else {
					persistance.insert("set_acl_role_branch_sq", mapParam);
					persistance.insert("set_acl_role_branch_sq_system", mapParam);
				}
				
				// The code range is inserted only when both begin and end are non-empty, with no
				// existence check, and codename set to the padded branchid.
				if(mapParam.get("begin")!=null&&String.valueOf(mapParam.get("begin")).length()>0&&mapParam.get("end")!=null&&String.valueOf(mapParam.get("end")).length()>0){
					Map<String, Object> codeMap = new HashMap<String, Object>();
					codeMap.put("serverid", mapParam.get("serverid"));
					codeMap.put("exchangeid", mapParam.get("exchangeid"));
					codeMap.put("begin", mapParam.get("begin"));
					codeMap.put("end", mapParam.get("end"));
					codeMap.put("codename", aclbranchentity.getBranchid());
					codeMap.put("nextval", mapParam.get("begin"));
					codeMap.put("groupid", 100);
					codeMap.put("prefix", null);
					persistance.insert("add_branch_code",codeMap);
				}
				//保存操作日志
				SpmLoguserEntity logEntity = new SpmLoguserEntity();
				logEntity.setDegistname("新增机构:"+ aclbranchentity.getBranchname() + "");
				logEntity.setDetailList(parseDetail(mapParam));
				AclLogService.getInstance().addLog(mapParam, logEntity);
				rs.setErrorCode("1");
				rs.setErrorMessage("新增下级机构成功");
				rs.setResType(1);
				rs.setResult(1);				
			}
			
		} catch (Exception e) {
			// The catch fills rs and then throws, so callers get a WsException and never this
			// failure result.
			e.printStackTrace();
			System.out.println(e.getMessage());
			rs.setErrorCode("0");
			rs.setErrorMessage("新增下级机构失败");
			rs.setResType(1);
			rs.setResult(0);// 新增失败
			throw new WsException("新增下级机构失败");
		}
		return rs;
	}
	
	/**
	 * 上移
	 * 
	 * @throws WsException
	 */
	public IResult upMove(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try {
			AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			AclBranchEntity aclbranchentity = (AclBranchEntity) mapParam
					.get("aclbranchentity");

			// The branch is reloaded by primary key to get its current showorder and parent, and
			// its siblings are fetched by that parent.
			AclBranchEntity aclbranchentity_children = (AclBranchEntity) persistance.queryObject("sel_qxgl_jggl_select_by_primary", aclbranchentity);

			List<AclBranchEntity> all = (List<AclBranchEntity>) persistance
					.query("sel_qxgl_jggl_select_by_parentbranchid",aclbranchentity_children);

			// k is the position of the first sibling whose showorder equals this branch's; the
			// neighbour to swap with is chosen by list position, so the query's row order decides
			// which sibling counts as before.
			int k = -1;
			for (int i = 0; i < all.size(); i++) {
				AclBranchEntity aclbranchentity_one = all.get(i);
				if (aclbranchentity_children.getShoworder().equals(
						aclbranchentity_one.getShoworder())) {
					k = i;
					break;
				}
			}
			// Already first returns result 2; if no sibling matched, k stays -1, get(-2) throws
			// and the catch returns result 0.
			if (k == 0) {//已到最前端上移无效
				rs.setErrorCode("1");
				rs.setErrorMessage("已是该组最前端");
				rs.setResType(1);
				rs.setResult(2);//已是该组最前端
				return rs;
			}
			AclBranchEntity aclbranchentity_before = all.get(k-1);
			AclBranchEntity aclbranchentity_current = all.get(k);
			// Swaps the two showorder values and writes both rows: current 105 and before 103
			// become 103 and 105.
			int showorder = aclbranchentity_current.getShoworder();
			aclbranchentity_current.setShoworder(aclbranchentity_before
					.getShoworder());
			aclbranchentity_before.setShoworder(showorder);
			
			persistance.update("upd_qxgl_jggl_wzyd_update", aclbranchentity_current);
			persistance.update("upd_qxgl_jggl_wzyd_update", aclbranchentity_before);

			rs.setErrorCode("1");
			rs.setErrorMessage("上移成功");
			rs.setResType(1);
			rs.setResult(1);
		} catch (Exception e) {
			e.printStackTrace();
			rs.setErrorCode("0");
			rs.setErrorMessage("上移出错");
			rs.setResType(1);
			rs.setResult(0);
		}
		return rs;
	}

	/**
	 * 下移
	 * 
	 * @throws WsException
	 */
	public IResult downMove(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try {
			AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			AclBranchEntity aclbranchentity = (AclBranchEntity) mapParam
					.get("aclbranchentity");

			AclBranchEntity aclbranchentity_children = (AclBranchEntity) persistance.queryObject("sel_qxgl_jggl_select_by_primary", aclbranchentity);

			List<AclBranchEntity> all = (List<AclBranchEntity>) persistance.query("sel_qxgl_jggl_select_by_parentbranchid",aclbranchentity_children);
			int k = -1;
			for (int i = 0; i < all.size(); i++) {
				AclBranchEntity aclbranchentity_one = all.get(i);
				if (aclbranchentity_children.getShoworder().equals(
						aclbranchentity_one.getShoworder())) {
					k = i;
					break;
				}
			}

			// Already last returns result 2; an empty sibling list also lands here, since k stays
			// -1 and size minus one is -1.
			if (k == (all.size() - 1)) {//判断最末端
				rs.setErrorCode("1");
				rs.setErrorMessage("已是该组最末端");
				rs.setResType(1);
				rs.setResult(2);// 已是该组最末端
				return rs;
			}
			// Same swap as upMove with the next sibling; if no sibling matched, k+1 is 0 and
			// get(-1) throws into the catch.
			AclBranchEntity aclbranchentity_after = all.get(k+1);
			AclBranchEntity aclbranchentity_current = all.get(k);
			int showorder = aclbranchentity_current.getShoworder();
			aclbranchentity_current.setShoworder(aclbranchentity_after
					.getShoworder());
			aclbranchentity_after.setShoworder(showorder);

			persistance.update("upd_qxgl_jggl_wzyd_update", aclbranchentity_current);
			persistance.update("upd_qxgl_jggl_wzyd_update", aclbranchentity_after);

			rs.setErrorCode("1");
			rs.setErrorMessage("下移成功");
			rs.setResType(1);
			rs.setResult(1);// 下移成功
		} catch (Exception e) {
			e.printStackTrace();
			rs.setErrorCode("0");
			rs.setErrorMessage("下移出错");
			rs.setResType(1);
			rs.setResult(0);
		}
		return rs;
	}

	/**
	 * 删除机构
	 * 
	 * @throws WsException
	 */
	public IResult delJG(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try {
			HashMap map = new HashMap();
			// delBranch gets this string-valued copy because it overwrites branchid, serverid and
			// exchangeid as it descends, while ifUser runs on the original map and overwrites only
			// branchid.
			map.put("branchid", String.valueOf(mapParam.get("branchid")));
			map.put("serverid", String.valueOf(mapParam.get("serverid")));
			map.put("exchangeid", String.valueOf(mapParam.get("exchangeid")));
			map.put("servicelogininfo", mapParam.get("servicelogininfo"));
			
			AclBranchPersistance persistence = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			// A role anywhere in the subtree blocks the delete and returns result 0 with errorCode
			// "1".
			boolean hasRole = ifUser(mapParam,persistence);//检查机构是否被其它人使用(判断是否有角色)
			
			System.out.println(hasRole);
			if (hasRole) {//是否有角色
				rs.setErrorCode("1");
				rs.setErrorMessage("含有角色");
				rs.setResType(1);
				rs.setResult(0);// 失败
			} else {
				// delBranch reports failure by throwing WsException, which reaches the catch and
				// returns result -1.
				boolean interrupted = delBranch(map,persistence);//递归删除
				if (interrupted) {
					rs.setErrorCode("1");
					rs.setErrorMessage("删除出现异常");
					rs.setResType(1);
					rs.setResult(2);// 出现异常中断删除		
				}else{
					rs.setErrorCode("1");
					rs.setErrorMessage("删除成功");
					rs.setResType(1);
					rs.setResult(1);// 成功
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			rs.setErrorCode("0");
			rs.setErrorMessage("出错了");
			rs.setResType(1);
			rs.setResult(-1);
		}
		return rs;
	}	

	/**
	 * 机构授权查询
	 * 
	 * @throws WsException
	 */
	@Override
	public IResult loadSqBranchInfo(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		List<Object> branchList = new ArrayList<Object>();
		// The set is filled inside the try and read after it; an exception is rethrown as
		// WsException, so the loop below runs only on success.
		Set set = new HashSet();
		String current_branchId = "";
		try {
			AclBranchPersistance persistance = PersistenceBeanFactory
					.getPersistenceBeanFactory().getBean(
							AclBranchPersistance.class);
			List<Map> branch_list = persistance
					.query("get_jsgl_jgqx_qry_v",mapParam);
			// Each authorized branch is reduced to ID, TEXT and PARENTID, and its ancestors in the
			// same shape are added so that equal maps collapse in the set.
			for (int i = 0; i < branch_list.size(); i++) {
				Map<String, String> branch_map = new HashMap<String, String>();
				String branchId = String.valueOf(branch_list.get(i).get("ID"));
				String branchName = String.valueOf(branch_list.get(i).get("TEXT"));
				String parentBranchId = String.valueOf(branch_list.get(i).get("PARENTID"));
				branch_map.put("ID", branchId);
				branch_map.put("TEXT", branchName);
				branch_map.put("PARENTID", parentBranchId);
				set.add(branch_map);
				current_branchId = parentBranchId;
				// If a parent row is missing, the helper returns an empty map, PARENTID is null
				// and the next pass throws, which becomes the WsException above.
				while(!current_branchId.equals("null")){
					Map<String, String> parentBranchMap = queryParentBranch(current_branchId);
					String parentBranchId_p = parentBranchMap.get("PARENTID");
					set.add(parentBranchMap);
					current_branchId = parentBranchId_p;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WsException("机构授权查询失败！", e);
		}		
		Iterator it = set.iterator();
		while (it.hasNext()) {			
			Map m = (Map) it.next();
			branchList.add(m);
		}		
		// Only resType and result are set here; errorCode and errorMessage are left untouched.
		rs.setResType(4);
		rs.setResult(branchList);		
		return rs;
	}
	
	/**
	 * Renames BRANCHID, BRANCHNAME and PARENTBRANCHID to ID, TEXT and PARENTID; an empty result
	 * makes get(0) throw before any put, so the caught case returns an empty map.
	 */
	private Map<String, String> queryParentBranch(String branchId) {
		Map<String, String> map =  new HashMap<String, String>();
		try{
			AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			List<Map> branch_list = persistance.query("get_parentBranch",branchId);
			map.put("ID", String.valueOf(branch_list.get(0).get("BRANCHID")));
			map.put("TEXT", String.valueOf(branch_list.get(0).get("BRANCHNAME")));
			map.put("PARENTID", String.valueOf(branch_list.get(0).get("PARENTBRANCHID")));
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return map;
	}
	
	/**
	 * Copies the same fifteen fields as the query rows in loadBranchInfo, without _parentId, which
	 * the caller adds; a missing row yields an empty map because get(0) throws before the first
	 * put.
	 */
	private Map<String, String> queryParentBranchDetail(String branchId) {
		Map<String, String> map =  new HashMap<String, String>();
		try{
			AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			List<Map> branch_list = persistance.query("get_parentBranch_2",branchId);
			map.put("SID", String.valueOf(branch_list.get(0).get("SID")));
			map.put("TEXT", String.valueOf(branch_list.get(0).get("TEXT")));
			map.put("BRANCHNAME", String.valueOf(branch_list.get(0).get("BRANCHNAME")));
			map.put("CHINESENAME", String.valueOf(branch_list.get(0).get("CHINESENAME")));
			map.put("PARENTBRANCHID", String.valueOf(branch_list.get(0).get("PARENTBRANCHID")));
			map.put("BRANCHTYPE", String.valueOf(branch_list.get(0).get("BRANCHTYPE")));
			map.put("SHOWORDER", String.valueOf(branch_list.get(0).get("SHOWORDER")));
			map.put("CUSTOMERNO", String.valueOf(branch_list.get(0).get("CUSTOMERNO")));
			map.put("OUTERCODE", String.valueOf(branch_list.get(0).get("OUTERCODE")));
			map.put("ORGTYPE", String.valueOf(branch_list.get(0).get("ORGTYPE")));
			map.put("TYPE", String.valueOf(branch_list.get(0).get("TYPE")));
			map.put("iconCls", String.valueOf(branch_list.get(0).get("iconCls")));
			map.put("BEGIN", String.valueOf(branch_list.get(0).get("BEGIN")));
			map.put("END", String.valueOf(branch_list.get(0).get("END")));
			map.put("USERNUM", String.valueOf(branch_list.get(0).get("USERNUM")));
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return map;
	}

	/**
	 * 是否有用户在该机构
	 * @param mapParam
	 * @param persistence
	 * @return
	 * @throws WsException
	 */
	public boolean ifUser(HashMap mapParam,AclBranchPersistance persistence) throws WsException{
		boolean hasRole = false;	
		try {
			List list = persistence.query(
					"sel_if_user_acl_role_select", mapParam);

			if (Integer.parseInt(String.valueOf(((Map) list.get(0))
					.get("COU"))) == 0) {
				List<AclBranchEntity> aclBranchEntitys = (List<AclBranchEntity>) persistence
						.query("sel_if_contain_acl_brance_select", mapParam);
				for (int i = 0; i < aclBranchEntitys.size(); i++) {
					mapParam.put("branchid", aclBranchEntitys
							.get(i).getBranchid());
					hasRole = ifUser(mapParam,persistence);
					if (hasRole) {
						return hasRole;
					} else {
						continue;
					}
				}
			} else {
				hasRole = true;
				return hasRole;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WsException();
		}
		return hasRole;
	}

	/**
	 * 递归删除该所有子机构
	 * @param mapParam
	 * @param persistence
	 * @return
	 * @throws WsException
	 */
	public boolean delBranch(HashMap mapParam,AclBranchPersistance persistence) throws WsException{
		boolean interrupted = false;	
		try{
			// Deletes this branch, logs it and removes its account codes before looking for
			// children; the child query still uses this branch's id, which is only overwritten
			// inside the loop.
			persistence.delete("del_qxgl_jggl_delete",mapParam);	
			
			
			//保存操作日志
			SpmLoguserEntity logEntity = new SpmLoguserEntity();
			logEntity.setDegistname("删除机构:"+mapParam.get("branchid")+"");	
			logEntity.setDetailList(parseDetail(mapParam));
			AclLogService.getInstance().addLog(mapParam, logEntity);
			//删除该机构对应的开户编码
			persistence.delete("del_spm_code_by_branch",mapParam);	
			
			List<AclBranchEntity> aclBranchEntitys = (List<AclBranchEntity>) persistence
					.query("sel_if_contain_acl_brance_select", mapParam);
			if(aclBranchEntitys.size()==0){
				return interrupted;
			}else{
				for (int i = 0; i < aclBranchEntitys.size(); i++) {
					// Each child's ids replace the values in the shared map; the list was fetched
					// before the loop, so later siblings are still visited after deeper levels
					// overwrite the map.
					mapParam.put("branchid", aclBranchEntitys
							.get(i).getBranchid());
					mapParam.put("serverid",aclBranchEntitys
							.get(i).getServerid());
					mapParam.put("exchangeid",aclBranchEntitys
							.get(i).getExchangeid());
					persistence.delete("del_qxgl_jggl_delete",mapParam);	
					// The recursive call repeats the row delete for the same child, then logs it,
					// removes its codes and descends further; interrupted takes the value of the
					// last child's call.
					interrupted = delBranch(mapParam,persistence);
				}
			
				return interrupted;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			throw new WsException();
		}	
	}
	
	/**
	 * 
	 * 获取当前用户的信息
	 * @param mapParam
	 * @return
	 * @throws WsException
	 */
	public IResult getCurUser(HashMap mapParam) throws WsException {
		// Returns the request map itself as the only element of the list, with resType 4.
		IResult rs = new Result();
		try{
			List resList = new ArrayList();
			resList.add(mapParam);
			rs.setErrorCode("1");
			rs.setErrorMessage("获得成功");
			rs.setResType(4);
			rs.setResult(resList);
			return rs;
			  
		}catch(Exception e){
			e.printStackTrace();
			rs.setErrorMessage("获得失败");
			throw new WsException();
		}
	}
	
	/**
	 * 获取机构的开户编码剩余
	 */
	@Override
	@SuppressWarnings("unchecked")
	public IResult getCodeLeftForBranch(HashMap mapParam) throws WsException {
		IResult rs = new Result();
		try{
			String branchcode = String.valueOf(mapParam.get("branchcode"));
			String begin = String.valueOf(mapParam.get("begin"));
			String end = String.valueOf(mapParam.get("end"));
			AclBranchPersistance persistence = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
			//查询taNo
			List<String> tanoList = (List<String>)persistence.query("sel_tano",mapParam);
			// taNo is the first row of sel_tano; an empty result throws, and the catch rethrows it
			// as WsException with the original message.
			String tano = tanoList.get(0);
			IAccountNoService accountNoService = (IAccountNoService)WsContext.getBean("tAccountNoService");
			// Counts customer numbers already in use for this branch code between begin and end,
			// using the bean registered as tAccountNoService.
			Integer count = accountNoService.getCustnoInUse(tano, branchcode, begin, end);
			// total is end minus begin, so for begin 1000, end 1999 and 120 in use the result is
			// 999 minus 120, which is 879; a non-numeric or missing bound throws
			// NumberFormatException.
			Integer total = new Integer(end)-new Integer(begin);
			rs.setErrorCode("1");
			rs.setErrorMessage("获取剩余客户代码数量成功！");
			rs.setResType(2);
			rs.setResult(total-count);
			return rs;
		}catch(Exception e){
			e.printStackTrace();
			throw new WsException(e.getMessage());
		}
	}
}
