/*
 * Reads, pages, creates, updates and deletes workflow process instances by turning each call's
 * arguments into a HashMap of column keys and handing it to DAO objects, whose CacheResultSet rows
 * are copied into model objects by the set*DTO mappers. The query methods build their own DAOs,
 * while create and update run on a DBAssistant the caller passes in. The chained insert and delete
 * steps reuse the first DAO's DBAssistant for every later DAO, so all steps of one call share it.
 * Every method closes each DAO it opened in a finally block and rethrows any failure as
 * WorkException.
 */
package com.ixdevia.wf.work.impl;

import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.def.proc.WfprocverModel;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocinstanceDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocworklistDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkparticipantDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkperformerDAO;
import com.ixdevia.wf.work.ProcInst;
import com.ixdevia.wf.work.ProcInstModel;
import com.ixdevia.wf.work.WorkException;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

/**
 * Process Instance 단위로 조회, 생성, 수정, 삭제를 처리하는 구현
 * <code>ProcInst</code> implementation handling workflow process instances
 */
public class ProcInstImpl implements ProcInst {

    static public final String RCS_ID = "$Id: ProcInstImpl.java,v 1.16 2010/12/20 02:43:10 devuser Exp $";
    static public final String RCS_REV = "$Revision: 1.16 $";

    /**
     * Holds no state: each method builds and closes its own DAOs, so one instance can serve every
     * call.
     */
    public ProcInstImpl() {
    }

    /**
     * Fixed at false; nothing in this class reads it.
     */
    public boolean getVerbose() {
        return false;
    }

    /**
     * Maps the row the cursor is on now, so the caller must already have moved it with next(). It
     * never advances the cursor itself. getProcInst reuses the same row for two more mappers, so
     * each mapper only reads columns.
     */
    public ProcInstModel setProcInstDTO (CacheResultSet rs) throws Exception {
        ProcInstModel model = new ProcInstModel();
        model.setInstId(rs.getBigDecimal("INST_ID"));
        model.setParInstId(rs.getBigDecimal("PAR_INST_ID"));
        model.setParInstActId(rs.getBigDecimal("PAR_INST_ACT_ID"));
        model.setInstTypeCd(rs.getString("INST_TYPE_CD"));
        model.setInstTestYn(rs.getString("INST_TEST_YN"));
        model.setInstName(rs.getString("INST_NAME"));
        model.setInstStatusCd(rs.getString("INST_STATUS_CD"));
        model.setInstStartId(rs.getBigDecimal("INST_START_ID"));
        model.setInstStartUserName(rs.getString("INST_START_USER_NAME"));
        model.setInstStartLoginId(rs.getString("INST_START_LOGIN_ID"));
        model.setInstStartDt(rs.getString("INST_START_DT"));
        model.setInstStartGroupId(rs.getBigDecimal("INST_START_GROUP_ID"));
        model.setInstStartGroupName(rs.getString("INST_START_GROUP_NAME"));
        model.setInstStartRoleId(rs.getBigDecimal("INST_START_ROLE_ID"));
        model.setInstStartRoleName(rs.getString("INST_START_ROLE_NAME"));
        model.setInstFinishedId(rs.getBigDecimal("INST_FINISHED_ID"));
        model.setInstFinishedUserName(rs.getString("INST_FINISHED_USER_NAME"));
        model.setInstFinishedLoginId(rs.getString("INST_FINISHED_LOGIN_ID"));
        model.setInstFinishedDt(rs.getString("INST_FINISHED_DT"));
        model.setProcId(rs.getBigDecimal("PROC_ID"));
        model.setProcVerId(rs.getBigDecimal("PROC_VER_ID"));
        // The process name is stored under the "euc-kr" key through addProcName rather than
        // through a plain setter.
        model.addProcName("euc-kr", rs.getString("PROC_NAME"));
        model.setProcVerName(rs.getString("PROC_VER_NAME"));
        // The WORK_ID column is kept as the model's next work id.
        model.setNextWorkId(rs.getBigDecimal("WORK_ID"));
        return model;
    }

    /**
     * Builds the process model from columns of the same row as the instance, so the query feeding
     * it must also return PKG_ID, PROC_MANAGER_NM, WEB_YN and the other process columns. WEB_YN is
     * stored through setIsWeb.
     */
    public WfprocModel setProcDTO (CacheResultSet rs) throws Exception {
      WfprocModel model = new WfprocModel();
      model.setPkgid(rs.getBigDecimal("PKG_ID"));
      model.setProcactiveverid(rs.getBigDecimal("PROC_ACTIVE_VER_ID"));
      model.setProcpriority(rs.getBigDecimal("PROC_PRIORITY"));
      model.setProcid(rs.getBigDecimal("PROC_ID"));
      model.setProcmanagerid(rs.getBigDecimal("PROC_MANAGER_ID"));
      model.setIsWeb(rs.getString("WEB_YN"));
      model.setProcmanagernm(rs.getString("PROC_MANAGER_NM"));
      model.setProcname(rs.getString("PROC_NAME"));
      model.setProcstatuscd(rs.getString("PROC_STATUS_CD"));
      return model;
    }

    /**
     * Builds the process-version model from the same joined row. Creator and updater ids and dates
     * come from the unprefixed CRE_ID, CRE_DT, UPD_ID and UPD_DT columns, while the names come
     * from PROC_CRE_NM and PROC_UPD_NM.
     */
    public WfprocverModel setProcVerDTO (CacheResultSet rs) throws Exception {
      WfprocverModel model = new WfprocverModel();
      model.setProcid(rs.getBigDecimal("PROC_ID"));
      model.setProcverid(rs.getBigDecimal("PROC_VER_ID"));
      model.setProcvername(rs.getString("PROC_VER_NAME"));
      model.setProcverdesc(rs.getString("PROC_VER_DESC"));
      model.setProcdelyn(rs.getString("PROC_DEL_YN"));
      model.setProcstartdt(rs.getString("PROC_START_DT"));
      model.setProcduedt(rs.getString("PROC_DUE_DT"));
      model.setProcfilename(rs.getString("PROC_FILE_NAME"));
      model.setProcfilepath(rs.getString("PROC_FILE_PATH"));
      model.setProctgroupuseyn(rs.getString("PROC_T_GROUP_USE_YN"));
      model.setProccreid(rs.getBigDecimal("CRE_ID"));
      model.setProccrenm(rs.getString("PROC_CRE_NM"));
      model.setProccredt(rs.getString("CRE_DT"));
      model.setProcupdid(rs.getBigDecimal("UPD_ID"));
      model.setProcupdnm(rs.getString("PROC_UPD_NM"));
      model.setProcupddt(rs.getString("UPD_DT"));
      return model;
    }

    /**
     * A smaller process mapper that also reads TABLE_ID, a column that setProcDTO does not read.
     */
    public WfprocModel setDTO (CacheResultSet rs) throws Exception {
      WfprocModel procModel = new WfprocModel();
      procModel.setProcid(rs.getBigDecimal("PROC_ID"));
      procModel.setTableid(rs.getBigDecimal("TABLE_ID"));
      procModel.setPkgid(rs.getBigDecimal("PKG_ID"));
      procModel.setProcstatuscd(rs.getString("PROC_STATUS_CD"));
      procModel.setProcname(rs.getString("PROC_NAME"));
      return procModel;
    }

    /**
     * Lists the instances of one process version, filtered by the test flag. The array is sized
     * from getRowCount and filled in cursor order. The result is null when no row matches, so
     * callers must check for null before reading its length.
     */
    public ProcInstModel[] listByProc(int proc_id, int proc_ver_id, boolean isTest) throws WorkException {
        WfprocinstanceDAO dao = null;
        ProcInstModel[] procInstModels = null;
        HashMap param = null;
        try{
            param = new HashMap();
            param.put("PROC_ID", new BigDecimal(proc_id));
            param.put("PROC_VER_ID", new BigDecimal(proc_ver_id));
            // The boolean becomes the "Y"/"N" value of INST_TEST_YN. For example, isTest=false
            // sends "N".
            if(isTest)
                param.put("INST_TEST_YN", "Y");
            else
                param.put("INST_TEST_YN", "N");

            dao = new WfprocinstanceDAO();
            CacheResultSet rs = dao.listByProc(param);
            int rowCount = 0;
            // With 3 rows the array gets length 3 and rowCount walks 0, 1, 2 as next() moves
            // through the rows.
            if(rs.getRowCount() > 0){
                procInstModels = new ProcInstModel[rs.getRowCount()];
                while (rs.next()) {
                    ProcInstModel procInstModel = this.setProcInstDTO(rs);
                    procInstModels[rowCount] = procInstModel;
                    rowCount++;
                }
            }else{
                // Nothing is thrown on this branch, so the method falls through and returns the
                // still-null array.
                new WorkException(new StringBuffer("ProcInstImpl.listByProc() :: INSTANCE DATA IS NOT FOUND IN WF_PROC_INSTANCE[PROC_ID=")
                                                .append(proc_id).append(" PROC_VER_ID=").append(proc_ver_id).append("]").toString());
            }
       } catch (Exception e) {
            // Any failure, including one from a mapper, is printed and rethrown as a WorkException
            // that carries only the message text.
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            // Closing is guarded and any error from close is swallowed, so it cannot replace an
            // exception already on its way out.
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
       }
        return procInstModels;
    }

    /**
     * Uses isTest=false, so INST_TEST_YN is sent as "N".
     */
    public ProcInstModel[] listByParInstId(int par_inst_id) throws WorkException {
        return listByParInstId(par_inst_id, false);
    }

    /**
     * Same flow as listByProc, keyed only by PAR_INST_ID. It returns the child instances of one
     * parent, or null when there are none.
     */
    public ProcInstModel[] listByParInstId(int par_inst_id, boolean isTest) throws WorkException {
        WfprocinstanceDAO dao = null;
        ProcInstModel[] procInstModels = null;
        HashMap param = null;
        try{
            param = new HashMap();
            param.put("PAR_INST_ID", new BigDecimal(par_inst_id));
            if(isTest)
                param.put("INST_TEST_YN", "Y");
            else
                param.put("INST_TEST_YN", "N");

            dao = new WfprocinstanceDAO();
            CacheResultSet rs = dao.listByParInstId(param);
            int rowCount = 0;
            if(rs.getRowCount() > 0){
                procInstModels = new ProcInstModel[rs.getRowCount()];
                while (rs.next()) {
                    ProcInstModel procInstModel = this.setProcInstDTO(rs);
                    procInstModels[rowCount] = procInstModel;
                    rowCount++;
                }
            }else{
                // As in listByProc, nothing is thrown when no row is found, and the caller gets
                // null.
                new WorkException(new StringBuffer("ProcInstImpl.listByParInstId() :: PAR_INST_ID IS NOT FOUND IN WF_PROC_INSTANCE[PAR_INST_ID=")
                                                .append(par_inst_id).append("]").toString());
            }
       } catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
       }
        return procInstModels;
    }

    /**
     * Uses isTest=false.
     */
    public ProcInstModel getProcInst(int instid) throws WorkException {
        return getProcInst(instid, false);
    }

    /**
     * Looks up one instance by INST_ID and the test flag. It returns null when findByPrimaryKey
     * yields no row.
     */
    public ProcInstModel getProcInst(int inst_id, boolean isTest) throws WorkException {
        WfprocinstanceDAO dao = null;
        ProcInstModel procInstModel = null;
        HashMap param = null;
        try{
            param = new HashMap();
            param.put("INST_ID", new BigDecimal(inst_id));
            if(isTest)
                param.put("INST_TEST_YN", "Y");
            else
                param.put("INST_TEST_YN", "N");

            dao = new WfprocinstanceDAO();
            CacheResultSet rs = dao.findByPrimaryKey(param);
            // Only the first row is read. The instance, process and version models all come from
            // that one row, so it must carry the columns of all three.
            if(rs.next()){
                procInstModel = setProcInstDTO(rs);
                procInstModel.setProcModel(setProcDTO(rs));
                procInstModel.setProcVerModel(setProcVerDTO(rs));
            }else{
                new WorkException(new StringBuffer("ProcInstImpl.getProcInst() :: INST_ID IS NOT FOUND IN WF_PROC_INSTANCE[INST_ID=")
                                                .append(inst_id).append("]").toString());
            }
       } catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
       }
        return procInstModel;
    }

    /**
     * Two-step paging: a count query first, then the page query only when the count is present and
     * positive. On success the map holds "TOTAL_COUNT" as a BigDecimal and "PROC_INST_LIST" as a
     * ProcInstModel array. A missing or zero count returns null instead of an empty map.
     */
    public HashMap listMyProcInst(HashMap param, int skip_count, int list_count) throws WorkException {
        WfprocinstanceDAO dao = null;
        HashMap result = null;
        ProcInstModel[] instModels = null;
        try{
            dao = new WfprocinstanceDAO();

            // The same param map is passed to both the count query and the page query, so the
            // total and the page are filtered alike.
            CacheResultSet rsCount = dao.listMyProcCount(param);
            BigDecimal total_count = null;
            if(rsCount.next())
                total_count = rsCount.getBigDecimal("TOTAL_COUNT");

            // For example, TOTAL_COUNT 25 gives a map with 25 and the page rows, while TOTAL_COUNT
            // 0 or no count row returns null.
            if (total_count != null && total_count.intValue() > 0) {
                result = new HashMap();
                result.put("TOTAL_COUNT", total_count);
                CacheResultSet rs = dao.listMyProc(param, skip_count, list_count);
                // The array length follows the rows the page query actually returned, not
                // TOTAL_COUNT. The page size is left to the DAO's use of skip_count and
                // list_count.
                instModels = new ProcInstModel[rs.getRowCount()];
                int rowCount = 0;
                while (rs.next()) {
                    ProcInstModel instModel = this.setProcInstDTO(rs);
                    instModels[rowCount] = instModel;
                    rowCount++;
                }
                result.put("PROC_INST_LIST", instModels);
            }else
                new WorkException("ProcInstImpl.listMyProc() :: WORK ITEM IS NOT FOUND IN WF_PROC_INSTANCE");
        }catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
       }
        return result;
    }

    /**
     * Same count-then-page pattern as listMyProcInst, using the DAO's opening count and list
     * queries. It returns null when the count is missing or not positive.
     */
    public HashMap listMyOpeningInst(HashMap param, int skip_count, int list_count) throws WorkException {
        WfprocinstanceDAO dao = null;
        HashMap result = null;
        ProcInstModel[] instModels = null;
        try{
            dao = new WfprocinstanceDAO();

            CacheResultSet rsCount = dao.listMyOpeningCount(param);
            BigDecimal total_count = null;
            if(rsCount.next())
                total_count = rsCount.getBigDecimal("TOTAL_COUNT");

            if (total_count != null && total_count.intValue() > 0) {
                result = new HashMap();
                result.put("TOTAL_COUNT", total_count);
                CacheResultSet rs = dao.listMyOpening(param, skip_count, list_count);
                instModels = new ProcInstModel[rs.getRowCount()];
                int rowCount = 0;
                while (rs.next()) {
                    ProcInstModel instModel = this.setProcInstDTO(rs);
                    instModels[rowCount] = instModel;
                    rowCount++;
                }
                result.put("PROC_INST_LIST", instModels);
            }else
                new WorkException("ProcInstImpl.listMyOpeningInst() :: WORK ITEM IS NOT FOUND IN WF_PROC_INSTANCE");
        }catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
       }
        return result;
    }

    /**
     * Same count-then-page pattern, backed by the DAO's approval count and list queries.
     */
    public HashMap listMyApprovalInst(HashMap param, int skip_count, int list_count) throws WorkException {
        WfprocinstanceDAO dao = null;
        HashMap result = null;
        ProcInstModel[] instModels = null;
        try{
            dao = new WfprocinstanceDAO();

            CacheResultSet rsCount = dao.listMyApprovalCount(param);
            BigDecimal total_count = null;
            if(rsCount.next())
                total_count = rsCount.getBigDecimal("TOTAL_COUNT");

            if (total_count != null && total_count.intValue() > 0) {
                result = new HashMap();
                result.put("TOTAL_COUNT", total_count);
                CacheResultSet rs = dao.listMyApproval(param, skip_count, list_count);
                instModels = new ProcInstModel[rs.getRowCount()];
                int rowCount = 0;
                while (rs.next()) {
                    ProcInstModel instModel = this.setProcInstDTO(rs);
                    instModels[rowCount] = instModel;
                    rowCount++;
                }
                result.put("PROC_INST_LIST", instModels);
            }else
                new WorkException("ProcInstImpl.listMyApprovalInst() :: WORK ITEM IS NOT FOUND IN WF_PROC_INSTANCE");
       }catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
       }
        return result;
    }

    /**
     * Same count-then-page pattern, backed by the DAO's stand-by count and list queries.
     */
    public HashMap listMyStandByInst(HashMap param, int skip_count, int list_count) throws WorkException {
        WfprocinstanceDAO dao = null;
        HashMap result = null;
        ProcInstModel[] instModels = null;
        try{
            dao = new WfprocinstanceDAO();

            CacheResultSet rsCount = dao.listMyStandByCount(param);
            BigDecimal total_count = null;
            if(rsCount.next())
                total_count = rsCount.getBigDecimal("TOTAL_COUNT");

            if (total_count != null && total_count.intValue() > 0) {
                result = new HashMap();
                result.put("TOTAL_COUNT", total_count);
                CacheResultSet rs = dao.listMyStandBy(param, skip_count, list_count);
                instModels = new ProcInstModel[rs.getRowCount()];
                int rowCount = 0;
                while (rs.next()) {
                    ProcInstModel instModel = this.setProcInstDTO(rs);
                    instModels[rowCount] = instModel;
                    rowCount++;
                }
                result.put("PROC_INST_LIST", instModels);
            }else
                new WorkException("ProcInstImpl.listMyStandByInst() :: WORK ITEM IS NOT FOUND IN WF_PROC_INSTANCE");
        }catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
       }
        return result;
    }

    /**
     * Uses isTest=false and forwards the paging arguments unchanged.
     */
    public HashMap listMyStandByInst(long user_id, int skip_count, int list_count) throws WorkException {
        return listMyStandByInst(user_id, false, skip_count, list_count);
    }

    /**
     * Builds the filter from the user id and hands it to the map-based stand-by lister.
     */
    public HashMap listMyStandByInst(long user_id, boolean isTest, int skip_count, int list_count) throws WorkException {
        HashMap param = new HashMap();
        // Stand-by lists filter on PARTICIPANT_ID.
        param.put("PARTICIPANT_ID", new BigDecimal(user_id));
        if(isTest)
            param.put("INST_TEST_YN", "Y");
        else
            param.put("INST_TEST_YN", "N");
        return listMyStandByInst(param, skip_count, list_count);
    }

    /**
     * Uses isTest=false.
     */
    public HashMap listMyOpeningInst(long user_id, int skip_count, int list_count) throws WorkException {
        return listMyOpeningInst(user_id, false, skip_count, list_count);
    }

    public HashMap listMyOpeningInst(long user_id, boolean isTest, int skip_count, int list_count) throws WorkException {
        HashMap param = new HashMap();
        // Opening lists filter on INST_START_ID, the id of the user who started the instance.
        param.put("INST_START_ID", new BigDecimal(user_id));
        if(isTest)
            param.put("INST_TEST_YN", "Y");
        else
            param.put("INST_TEST_YN", "N");
        return listMyOpeningInst(param, skip_count, list_count);
    }

    /**
     * Uses isTest=false.
     */
    public HashMap listMyApprovalInst(long user_id, int skip_count, int list_count) throws WorkException {
        return listMyApprovalInst(user_id, false, skip_count, list_count);
    }

    public HashMap listMyApprovalInst(long user_id, boolean isTest, int skip_count, int list_count) throws WorkException {
        HashMap param = new HashMap();
        // Approval lists filter on PERFORMER_ID.
        param.put("PERFORMER_ID", new BigDecimal(user_id));
        if(isTest)
            param.put("INST_TEST_YN", "Y");
        else
            param.put("INST_TEST_YN", "N");
        return listMyApprovalInst(param, skip_count, list_count);
    }

    /**
     * Uses isTest=false.
     */
    public HashMap listMyProcInst(long user_id, int skip_count, int list_count) throws WorkException {
        return listMyProcInst(user_id, false, skip_count, list_count);
    }

    public HashMap listMyProcInst(long user_id, boolean isTest, int skip_count, int list_count) throws WorkException {
        HashMap param = new HashMap();
        // The same user id goes into both PARTICIPANT_ID and PERFORMER_ID, so the DAO query
        // receives both keys for one user.
        param.put("PARTICIPANT_ID", new BigDecimal(user_id));
        param.put("PERFORMER_ID", new BigDecimal(user_id));
        if(isTest)
            param.put("INST_TEST_YN", "Y");
        else
            param.put("INST_TEST_YN", "N");
        return listMyProcInst(param, skip_count, list_count);
    }

    /**
     * Unpaged form with isTest=false.
     */
    public HashMap listMyProcInst(long user_id) throws WorkException {
        return listMyProcInst(user_id, false);
    }

    /**
     * Unpaged form: there is no count query, and the map holds only "PROC_INST_LIST", with no
     * "TOTAL_COUNT" key. It returns null when the query yields no rows.
     */
    public HashMap listMyProcInst(long user_id, boolean isTest) throws WorkException {
    WfprocinstanceDAO dao = null;
        HashMap result = null;
        ProcInstModel[] procInstModels = null;
        HashMap param = null;
        try{
            param = new HashMap();
            param.put("PARTICIPANT_ID", new BigDecimal(user_id));
            param.put("PERFORMER_ID", new BigDecimal(user_id));
            if(isTest)
                param.put("INST_TEST_YN", "Y");
            else
                param.put("INST_TEST_YN", "N");

            dao = new WfprocinstanceDAO();
            // Calls the same listMyProc DAO query as the paged form, with the fixed arguments 0
            // and -1 in place of caller paging values.
            CacheResultSet rs = dao.listMyProc(param,0,-1);
            int rowCount = 0;
            if(rs.getRowCount() > 0){
                result = new HashMap();
                procInstModels = new ProcInstModel[rs.getRowCount()];
                while (rs.next()) {
                    ProcInstModel instModel = this.setProcInstDTO(rs);
                    procInstModels[rowCount] = instModel;
                    rowCount++;
                }
                result.put("PROC_INST_LIST", procInstModels);
            }else
                new WorkException("ProcInstImpl.listMyProcInst() :: PROCESS IS NOT FOUND IN WF_PROC");
        }catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
       }
        return result;
    }

    /**
     * Fetches the next instance id from the DAO's sequence query. It returns 0 when the query
     * gives no row.
     */
    public int getProcInstSeq() throws WorkException {
    WfprocinstanceDAO dao = null;
        int inst_id = 0;
        try{
            dao = new WfprocinstanceDAO();
            CacheResultSet rs = dao.getProcInstSeq();
            // The BigDecimal is cut to an int with intValue, so only values that fit in an int
            // come through unchanged.
            if(rs.next())
                inst_id = rs.getBigDecimal("INST_ID").intValue();
        }catch (Exception e) {
            // Unlike the other methods, this one wraps the exception itself in WorkException and
            // prints no stack trace.
            throw new WorkException(e);
        } finally {
          if (dao != null) {
            dao.close();
          }
       }
        return inst_id;
    }

    /**
     * Runs on the caller's DBAssistant. It inserts the instance row, then the worklist row, then
     * the performer row, all from the same params map, so that map must hold the keys all three
     * inserts need.
     */
    public int createProcInst(DBAssistant dba, HashMap params) throws WorkException {
        WfprocinstanceDAO dao = null;
        WfprocworklistDAO workdao = null;
        WfworkperformerDAO performerdao = null;
        int result = 0;
        try{
            dao = new WfprocinstanceDAO(dba);
            // A later insert runs only if the step before it reported more than 0 rows.
            result = dao.insert(params);

            if(result > 0){
                // The later DAOs are built on the instance DAO's DBAssistant, so all three inserts
                // run on one DBAssistant.
                workdao = new WfprocworklistDAO(dao.getDBAssistant());
                result = workdao.insert(params);
                if(result > 0)
                {
                performerdao = new WfworkperformerDAO(dao.getDBAssistant());
                // The returned value is the count of the last insert that ran. For example, 1, 1,
                // 1 returns 1, while a worklist insert of 0 skips the performer insert and returns
                // 0.
                result = performerdao.insert(params);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            // Each DAO is closed in its own guarded block, so a failed close still lets the others
            // close.
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
            if (workdao != null) {
              try { workdao.close(); } catch(Exception e) {}
            }
            if (performerdao != null) {
              try { performerdao.close(); } catch(Exception e) {}
            }
       }
        return result;
    }

    /**
     * Updates instance columns from params on the caller's DBAssistant and returns the DAO's
     * update count.
     */
    public int updateProcInst(DBAssistant dba, HashMap params) throws WorkException {
        WfprocinstanceDAO dao = null;
   int result = 0;
        try{
            dao = new WfprocinstanceDAO(dba);
            result = dao.update(params);
        }catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
       }
        return result;
    }

    /**
     * Deletes one instance, then its worklist, performer and participant rows for the same
     * INST_ID, all on the instance DAO's DBAssistant. The later steps run whenever the instance row
     * was deleted, whatever each of them counts. The returned count is that of the instance rows.
     */
    public int deleteProcInst(int inst_id) throws WorkException {
        WfprocinstanceDAO dao = null;
        WfprocworklistDAO workdao = null;
        WfworkperformerDAO performerdao = null;
        WfworkparticipantDAO participantdao = null;

        int result = 0;
        try{
            // Unlike create and update, both delete forms build the instance DAO with no
            // DBAssistant argument. The later DAOs take their DBAssistant from it.
            dao = new WfprocinstanceDAO();
            HashMap param = new HashMap();
            param.put("INST_ID", new BigDecimal(inst_id));
            // When no instance row matches, the count is 0 and the worklist, performer and
            // participant deletes are skipped.
            result = dao.delete(param);
            if(result > 0){
                workdao = new WfprocworklistDAO(dao.getDBAssistant());
                // The same INST_ID map drives each child delete. Their counts are not kept, and
                // only the instance count is returned.
                workdao.deleteInstAll(param);
                if(result > 0){
                    performerdao = new WfworkperformerDAO(dao.getDBAssistant());
                    performerdao.deleteInstAll(param);
                }
                if(result > 0){
                    participantdao = new WfworkparticipantDAO(dao.getDBAssistant());
                    participantdao.deleteInstAll(param);
                }

            }
       }catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
            if (workdao != null) {
              try { workdao.close(); } catch(Exception e) {}
            }
            if (performerdao != null) {
              try { performerdao.close(); } catch(Exception e) {}
            }
            if (participantdao != null) {
              try { participantdao.close(); } catch(Exception e) {}
            }
       }
        return result;
    }

    /**
     * Same chained delete as the single-instance form, but it covers every instance of one process
     * version by PROC_ID and PROC_VER_ID. The same rule applies: the later steps run whenever
     * instance rows were deleted, and the count of instance rows is returned.
     */
    public int deleteProcInst(int proc_id, int proc_ver_id) throws WorkException {
        WfprocinstanceDAO dao = null;
        WfprocworklistDAO workdao = null;
        WfworkperformerDAO performerdao = null;
        WfworkparticipantDAO participantdao = null;

        int result = 0;
        try{
            dao = new WfprocinstanceDAO();
            HashMap param = new HashMap();
            param.put("PROC_ID", new BigDecimal(proc_id));
            param.put("PROC_VER_ID", new BigDecimal(proc_ver_id));
            // When no instance of the process version is deleted, 0 is returned and the child
            // tables are left untouched.
            result = dao.deleteByProc(param);
            if(result > 0){
                workdao = new WfprocworklistDAO(dao.getDBAssistant());
                // Each child delete gets the same PROC_ID and PROC_VER_ID map, on the instance
                // DAO's DBAssistant.
                workdao.deleteByProc(param);
                if(result > 0){
                    performerdao = new WfworkperformerDAO(dao.getDBAssistant());
                    performerdao.deleteByProc(param);
                }
                if(result > 0){
                    participantdao = new WfworkparticipantDAO(dao.getDBAssistant());
                    participantdao.deleteByProc(param);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            throw new WorkException(e.getMessage());
        } finally {
            // Each of the four DAOs is closed separately, and any close error is swallowed.
            if (dao != null) {
              try { dao.close(); } catch(Exception e) {}
            }
            if (workdao != null) {
              try { workdao.close(); } catch(Exception e) {}
            }
            if (performerdao != null) {
              try { performerdao.close(); } catch(Exception e) {}
            }
            if (participantdao != null) {
              try { participantdao.close(); } catch(Exception e) {}
            }
        }
        return result;
    }
}
