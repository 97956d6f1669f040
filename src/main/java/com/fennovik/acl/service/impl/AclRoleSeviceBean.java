/*
 * Manages access-control roles and builds the branch tree shown with them. The insert, update and
 * delete methods each get AclRolePersistance from PersistenceBeanFactory, write through named
 * statements, then record an audit entry through AclLogService, with details built by parseDetail.
 * A failure in any of these steps becomes a WsException. loadRoalInfo climbs from the requested
 * branch to a branch with no parent using AclBranchPersistance, then descends again: loadChildNode
 * runs for the "system" user and loadChildNodeFilter for everyone else. The caller's mapParam is
 * changed along the way, because the climb overwrites its "branchid" entry.
 */
package com.fennovik.acl.service.impl;

import com.fennovik.acl.entity.AclRoleEntity;
import com.fennovik.acl.persistence.AclBranchPersistance;
import com.fennovik.acl.persistence.AclRolePersistance;
import com.fennovik.acl.service.AclRoleSevice;
import com.fennovik.otcp.service.impl.BusinessBean;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;
import com.websuites.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Spring registers the bean under "tAclroleService". Each method looks up its persistence bean per
 * call instead of having it injected.
 */
@Service("tAclroleService")
public class AclRoleSeviceBean extends BusinessBean implements AclRoleSevice {

    @Override
    public IResult insertAclRole(HashMap mapParam) throws WsException {
        IResult rs = new Result();
        try {
            AclRolePersistance acl_rolePersistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclRolePersistance.class);
            //生成角色编号
            // SERVERID, EXCHANGEID and STATUS are required. A missing value becomes "null" or a
            // null dereference, and is rethrown as WsException.
            // The role id comes from the "sequence_role" counter for this server and exchange
            // pair.
            int nextval = getSequence(Integer.valueOf(mapParam.get("SERVERID").toString()), Integer.valueOf(mapParam.get("EXCHANGEID").toString()), "sequence_role");

            AclRoleEntity acl_roleEntity = new AclRoleEntity();
            // SERVERID and EXCHANGEID are parsed again here, so the entity gets the same pair that
            // was used for the sequence.
            acl_roleEntity.setServerid(Integer.parseInt(String.valueOf(mapParam.get("SERVERID"))));
            acl_roleEntity.setExchangeid(Integer.parseInt(String.valueOf(mapParam.get("EXCHANGEID"))));
            acl_roleEntity.setRoleid(nextval);
            acl_roleEntity.setOrgid(String.valueOf(mapParam.get("ORGID")));
            // A missing ROLENAME or REMARK is stored as an empty string. The log text further down
            // uses the raw value, so a missing name appears there as "null".
            if (mapParam.get("ROLENAME") == null) {
                acl_roleEntity.setRolename("");
            } else {
                acl_roleEntity.setRolename(String.valueOf(mapParam.get("ROLENAME")));
            }
            // STATUS must parse as an integer, or the call ends in WsException.
            acl_roleEntity.setStatus(Integer.parseInt(String.valueOf(mapParam.get("STATUS"))));
            if (mapParam.get("REMARK") == null) {
                acl_roleEntity.setRemark("");
            } else {
                acl_roleEntity.setRemark(String.valueOf(mapParam.get("REMARK")));
            }
            acl_roleEntity.setRoleid(nextval);
            // The result is filled only when insert returns 0. It then gets error code "1",
            // resType 1 and the new role id. On any other return value the caller gets an empty
            // Result.
            if (acl_rolePersistance.insert("ins_qxgl_jsgl_jbxx_int", acl_roleEntity) == 0) {
                rs.setErrorCode("1");
                rs.setResType(1);
                rs.setResult(nextval);
            }

            // The audit entry is written after the insert call has returned. An exception while
            // logging still reaches the caller as WsException.
            SpmLoguserEntity logEntity = new SpmLoguserEntity();
            logEntity.setDegistname("新增角色:" + mapParam.get("ROLENAME") + "");
            logEntity.setDetailList(parseDetail(mapParam));
            AclLogService.getInstance().addLog(mapParam, logEntity);
        } catch (Exception e) {
            // Only the message is logged. The thrown WsException is created without the original
            // exception.
            LogUtil.error(e.getMessage());
            throw new WsException();
        }
        return rs;
    }

    @Override
    public IResult updAclRole(HashMap mapParam) throws WsException {
        IResult rs = new Result();
        try {
            AclRolePersistance pss = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclRolePersistance.class);
            AclRoleEntity are = new AclRoleEntity();
            // ROLEID, SERVERID, EXCHANGEID and STATUS must all parse as integers. ORGID is not
            // touched by an update.
            are.setRoleid(Integer.parseInt(String.valueOf(mapParam.get("ROLEID"))));
            are.setServerid(Integer.parseInt(String.valueOf(mapParam.get("SERVERID"))));
            are.setExchangeid(Integer.parseInt(String.valueOf(mapParam.get("EXCHANGEID"))));
            if (mapParam.get("ROLENAME") == null) {
                are.setRolename("");
            } else {
                are.setRolename(String.valueOf(mapParam.get("ROLENAME")));
            }
            are.setStatus(Integer.parseInt(String.valueOf(mapParam.get("STATUS"))));
            if (mapParam.get("REMARK") == null) {
                are.setRemark("");
            } else {
                are.setRemark(String.valueOf(mapParam.get("REMARK")));
            }
            // The return value of update is not read. The success result below does not depend on
            // how many rows changed.
            pss.update("jsgl_jbxx_update", are);

            SpmLoguserEntity logEntity = new SpmLoguserEntity();
            logEntity.setDegistname("修改角色:" + mapParam.get("ROLENAME") + "");
            logEntity.setDetailList(parseDetail(mapParam));
            AclLogService.getInstance().addLog(mapParam, logEntity);

            rs.setErrorCode("1");
            rs.setErrorMessage("角色更新成功");
            rs.setResType(2);
            rs.setResult("");
        } catch (Exception e) {
            rs.setErrorCode("0");
            rs.setErrorMessage("角色更新失败");
            rs.setResType(2);
            rs.setResult("");
            throw new WsException();
        }
        return rs;
    }

    public IResult delAllInfo(HashMap mapParam) throws WsException {
        IResult rs = new Result();
        try {
            AclRolePersistance aclRolePersistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclRolePersistance.class);
            // All four delete statements receive the same mapParam, and del_aclRole_info runs
            // last. The log names the role by ROLEID_VAL, so the map is expected to carry that
            // key.
            aclRolePersistance.delete("del_aclRoleMenu_info", mapParam);
            aclRolePersistance.delete("del_aclCustRole_info", mapParam);
            aclRolePersistance.delete("del_aclRoleBranch_info", mapParam);
            aclRolePersistance.delete("del_aclRole_info", mapParam);

            SpmLoguserEntity logEntity = new SpmLoguserEntity();
            logEntity.setDegistname("删除角色:" + mapParam.get("ROLEID_VAL") + "");
            logEntity.setDetailList(parseDetail(mapParam));
            AclLogService.getInstance().addLog(mapParam, logEntity);

            rs.setErrorCode("1");
        } catch (Exception e) {
            rs.setErrorCode("0");
            throw new WsException();
        }
        return rs;
    }

    public IResult loadRoalInfo(HashMap mapParam) throws WsException {
        IResult rs = new Result();
        // A missing "wsuser" becomes the text "null". That never matches "system", so such callers
        // take the filtered path.
        String wsuser = String.valueOf(mapParam.get("wsuser"));
        System.out.println(wsuser);
        AclBranchPersistance persistance = PersistenceBeanFactory.getPersistenceBeanFactory().getBean(AclBranchPersistance.class);
        List resList = new ArrayList();
        try {
            List group = null;
            List rootGroup = null;
            boolean hasParent = true;
            // filters collects the first SID of each level of the climb. keys collects
            // "SID-PARENT," pairs, for example "5-3,3-null," for branch 5 under root 3.
            List filters = new ArrayList();
            String branchids = "";
            String keys = "";
            String selfBranchId = "";
            int j = 0;
            // walk up the branch hierarchy until a branch without parent is reached
            while (hasParent) {
                // The query reads "branchid" from mapParam. Example: starting with branchid 5, the
                // row has parent 3, so branchid becomes "3". The row for 3 has no parent, so the
                // loop stops, and the caller's map is left with "3".
                group = persistance.query("sel_qxgl_jggl_group_select1", mapParam);
                // An empty result makes get(0) throw. The catch below then turns this into the
                // failure result.
                filters.add(((Map) group.get(0)).get("SID").toString());
                for (int m = 0; m < group.size(); m++) {
                    if (((Map) group.get(m)).get("PARENTBRANCHID") == null) {
                        keys = keys + ((Map) group.get(m)).get("SID").toString() + "-null" + ",";
                    } else {
                        keys = keys + ((Map) group.get(m)).get("SID").toString() + "-" + ((Map) group.get(m)).get("PARENTBRANCHID").toString() + ",";
                    }
                }
                if (j == 0) {
                    // Only the first level sets selfBranchId, so it holds the starting branch's
                    // own SID. The filtered descent begins from it.
                    selfBranchId = ((Map) group.get(0)).get("SID").toString();
                }
                resList.addAll(group);
                // Only the first row of each level decides whether the climb goes on or has
                // reached the root.
                if (((Map) group.get(0)).get("PARENTBRANCHID") == null) {
                    hasParent = false;
                    rootGroup = group;
                    break;
                }
                if (group.get(0) != null) {
                    mapParam.put("branchid", ((Map) group.get(0)).get("PARENTBRANCHID").toString());
                }
                j++;
            }
            // branchids becomes a quoted list, for example filters [5, 3] give "'5','3'". It is
            // only printed.
            for (int i = 0; i < filters.size(); i++) {
                if (i == 0) {
                    branchids = branchids + "'" + filters.get(i).toString() + "'";
                } else {
                    branchids = branchids + ",'" + filters.get(i).toString() + "'";
                }
            }
            System.out.println(branchids);
            // The comparison ignores case, so "SYSTEM" also gets the unfiltered tree, which starts
            // from the root rows.
            if (wsuser.equalsIgnoreCase("system")) {
                resList = loadChildNode(resList, rootGroup, persistance, mapParam);
            } else {
                resList = loadChildNodeFilter(resList, group, persistance, mapParam, selfBranchId, keys);
            }

            // Success returns resType 4 with the collected rows. Failure returns resType 1 with
            // the result 0.
            rs.setErrorCode("1");
            rs.setErrorMessage("查询成功");
            rs.setResType(4);
            rs.setResult(resList);
        } catch (Exception e) {
            e.printStackTrace();
            rs.setErrorCode("0");
            rs.setErrorMessage("查询失败");
            rs.setResType(1);
            rs.setResult(0);
        }
        return rs;
    }

    /**
     * Adds every row of the first child query for SID. A row from the second query is added only
     * when its "SID-PARENT," pair is not already in keys; a pair that is found is appended to keys
     * again.
     */
    public List loadChildNodeFilter(List resList, List group, AclBranchPersistance persistance, HashMap mapParam, String selfBranchId, String keys) throws WsException {
        try {
            Map tempMap = new HashMap();
            tempMap.put("SID", selfBranchId);
            tempMap.put("wsuser", String.valueOf(mapParam.get("wsuser")));
            List orgData = persistance.query("sel_qxgl_jsgl_childer_select", tempMap);
            resList.addAll(orgData);
            List otherData = persistance.query("sel_qxgl_jggl_childrer_select1", tempMap);
            if (otherData == null || otherData.size() == 0) {
                return resList;
            } else {
                for (int i = 0; i < otherData.size(); i++) {
                    // A comma is added in front of keys so that a whole pair must match. Example:
                    // with keys "5-3,15-3,", the search text ",5-3,15-3," contains ",5-3," but a
                    // row 25/3 gives ",25-3," and is not found. A child row without PARENTBRANCHID
                    // throws here and ends in WsException.
                    if (("," + keys).indexOf("," + ((Map) otherData.get(i)).get("SID").toString() + "-" + ((Map) otherData.get(i)).get("PARENTBRANCHID").toString() + ",") < 0) {
                        resList.add(otherData.get(i));
                    } else {
                        keys = keys + ((Map) otherData.get(i)).get("SID").toString() + "-" + ((Map) otherData.get(i)).get("PARENTBRANCHID").toString() + ",";
                    }
                }
                // Recursion goes on from each child row, and carries the keys gathered so far.
                for (int i = 0; i < otherData.size(); i++) {
                    // keys is a String, so pairs appended inside a deeper call are not seen by the
                    // caller's later iterations. The recursion stops only where the child query
                    // returns nothing.
                    resList = loadChildNodeFilter(resList, otherData, persistance, mapParam, ((Map) otherData.get(i)).get("SID").toString(), keys);
                }
            }
        } catch (Exception e) {
            // The error is printed and thrown, so the caller reports the query as failed.
            e.printStackTrace();
            throw new WsException(e);
        }
        return resList;
    }

    /**
     * Walks depth first through every row of group, adding both child query results without any
     * filter.
     */
    public List loadChildNode(List resList, List group, AclBranchPersistance persistance, HashMap mapParam) throws WsException {
        try {
            for (int i = 0; i < group.size(); i++) {
                Map tempMap = (Map) group.get(i);
                // The row map itself receives "wsuser" and is used as the query parameter. Because
                // these rows are already in resList, the returned rows carry that key too.
                tempMap.put("wsuser", String.valueOf(mapParam.get("wsuser")));
                List orgData = persistance.query("sel_qxgl_jsgl_childer_select", tempMap);
                resList.addAll(orgData);
                List otherData = persistance.query("sel_qxgl_jggl_childrer_select1", tempMap);
                // A null or empty child list moves on to the next sibling, and this is the only
                // way a branch of the recursion ends.
                if (otherData == null || otherData.size() == 0) {
                    continue;
                } else {
                    resList.addAll(otherData);
                    resList = loadChildNode(resList, otherData, persistance, mapParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WsException(e);
        }
        return resList;
    }
}
