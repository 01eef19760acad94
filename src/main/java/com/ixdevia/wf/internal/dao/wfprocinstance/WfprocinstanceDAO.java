/*
 * Builds and runs database queries for workflow process instances, mostly by handing a named query
 * key plus a parameter map or value array to the executeQuery and executeUpdate methods inherited
 * from CommonDAO. Four search views share one pattern. A private builder turns optional keys of
 * the caller's map into a WHERE fragment with ? placeholders and a list of bind values in the same
 * order. QueryService fills that fragment into the searchInstance or searchInstanceCount template,
 * and the result runs with those values. Each list has a count twin built from the same filter
 * without ORDER BY, so paging and totals agree.
 */
package com.ixdevia.wf.internal.dao.wfprocinstance;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;
import jspeed.base.util.StringHelper;

/**
 * Most public methods map one-to-one onto a named query, so their SQL is looked up by key rather
 * than written here; only the four dynamic builders assemble SQL text in this class.
 */
public class WfprocinstanceDAO extends CommonDAO
{

	/**
	 * Relies on the implicit no-argument CommonDAO constructor; the other constructor hands an
	 * existing DBAssistant to CommonDAO instead.
	 */
	public WfprocinstanceDAO() throws Exception
	{
	    
    }
	
	/**
	 * Binds the two ids positionally, parent instance first and parent activity second, as an
	 * Object array rather than a map; the raw result set is returned, so the caller judges from
	 * its rows whether more sub-instances exist.
	 */
	public CacheResultSet hasMoreSubInstance(int par_inst_id, int par_act_id) throws Exception
    {
        return executeQuery("wf.WfprocinstanceDAO.hasMoreSubInstance", new Object[]{new Integer(par_inst_id), new Integer(par_act_id)} );
    }

	public WfprocinstanceDAO(DBAssistant dba) throws Exception
	{
	    super(dba);
    }
	
	/**
     * 상위 프로세스의 폐기 시 상위 데이터 가 삭제됨에 따라 부나 데이터 가 삭제 되어야
     * 하는 경우 사용함.
	 * @param param
	 */
    public int deleteByParInstId(HashMap param) throws Exception
    {
        // Returns the affected-row count that executeUpdate reports, so a caller can tell whether
        // any child rows matched.
        return executeUpdate("wf.WfprocinstanceDAO.deleteByParInstId", param);
    }

	public CacheResultSet listByProc(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfprocinstanceDAO.listByProc", pk);
	}
	
	public CacheResultSet findSubByInstIdReturnedWorkId(HashMap param) throws Exception
	{
	    return executeQuery("wf.WfprocinstanceDAOfindBySubInstId", param);
	}

	public CacheResultSet listByParInstId(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfprocinstanceDAO.listByParInstId", pk);
	}

	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfprocinstanceDAO.findByPrimaryKey", pk);
	}

	/**
	 * Counts matching top-level instances for the my-processes view; the builder runs with isCount
	 * true, so no ORDER BY is appended to the count query.
	 */
	public CacheResultSet listMyProcCount(HashMap param) throws Exception
	{
		HashMap dQuery = getDinamicQueryForListMyProc(param, true);

		// getSQL receives the inner map holding the single "WHERE" fragment, and the bind values
		// go in as an array whose order must match the ? marks of that fragment one for one.
		return executeQuery("wf.WfprocinstanceDAO.searchInstanceCount",
						QueryService.getInstance().getSQL("wf.WfprocinstanceDAO.searchInstanceCount", (HashMap) dQuery.get("WHERE")),
						((ArrayList) dQuery.get("Param")).toArray());
	}

	/**
	 * Same filter as listMyProcCount, but sorted and paged; skipCount and listCount are passed
	 * straight through to executeQuery.
	 */
	public CacheResultSet listMyProc(HashMap param, int skipCount, int listCount) throws Exception
	{
		HashMap dQuery = getDinamicQueryForListMyProc(param, false);

		return executeQuery("wf.WfprocinstanceDAO.searchInstance",
						QueryService.getInstance().getSQL("wf.WfprocinstanceDAO.searchInstance", (HashMap) dQuery.get("WHERE")),
						((ArrayList) dQuery.get("Param")).toArray(), skipCount, listCount);
	}

	/**
	 * Builds the my-processes filter. It returns a map whose "WHERE" entry is itself a map with
	 * one "WHERE" string, the shape getSQL is given, and whose "Param" entry is the ArrayList of
	 * bind values. Every clause tests containsKey, so a key present with a null value still adds
	 * its clause and binds null.
	 */
	private HashMap getDinamicQueryForListMyProc(HashMap param, boolean isCount)
	{
		HashMap result = new HashMap();
		ArrayList objArray = new ArrayList();
		HashMap dynamicQuery = new HashMap();
		StringBuffer tempQuery = new StringBuffer();

		// This fixed first condition leaves out sub-process instances and lets every optional
		// clause below begin with AND, whatever subset of keys the caller supplies.
		tempQuery.append(" WHERE INST_TYPE_CD != 'SUB_PROCESS' ").append("\n");

		if (param.containsKey("INST_TEST_YN")) {
			tempQuery.append(" AND	INST_TEST_YN=? ").append("\n"); objArray.add(param.get("INST_TEST_YN"));
		}
		if (param.containsKey("INST_STATUS_CD")) {
			tempQuery.append(" AND	INST_STATUS_CD=? ").append("\n"); objArray.add(param.get("INST_STATUS_CD"));
		}
		if (param.containsKey("START_FROM_DT")) {
			// Both sides pass through TO_NUMBER, so the column and the bound compare as numbers;
			// that is why the bound is first padded to 14 characters, matching the digit count
			// rather than comparing a short number against a long one.
			tempQuery.append(" AND TO_NUMBER(INST_START_DT) >= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("START_FROM_DT")));
		}
		if (param.containsKey("START_TO_DT")) {
			// Zero padding makes an upper bound the smallest number with that prefix: a bound of
			// 12345678 becomes 12345678000000, so a value such as 12345678000001 with the same
			// prefix falls outside the range.
			tempQuery.append(" AND TO_NUMBER(INST_START_DT) <= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("START_TO_DT")));
		}
		if (param.containsKey("FINISHED_FROM_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_FINISHED_DT) >= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("FINISHED_FROM_DT")));
		}
		if (param.containsKey("FINISHED_TO_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_FINISHED_DT) <= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("FINISHED_TO_DT")));
		}
		if (param.containsKey("PROC_ID")) {
			tempQuery.append(" AND	PROC_ID=? ").append("\n");	objArray.add(param.get("PROC_ID"));
		}
		if (param.containsKey("PROC_VER_ID")) {
			tempQuery.append(" AND	PROC_VER_ID=? ").append("\n");	objArray.add(param.get("PROC_VER_ID"));
		}
		if (param.containsKey("INST_START_GROUP_ID")) {
			tempQuery.append(" AND	INST_START_GROUP_ID=? ").append("\n");	objArray.add(param.get("INST_START_GROUP_ID"));
		}

		//진행 중 조회 시 사용함.
		if ((param.containsKey("PARTICIPANT_ID")&&param.containsKey("PERFORMER_ID"))||param.containsKey("ACT_ID")) {
    		// The subquery is added when ACT_ID is given, or when PARTICIPANT_ID and PERFORMER_ID
    		// are both given; PARTICIPANT_ID alone without ACT_ID adds nothing. It unions
    		// instances where the id is a participant on work not yet FINISHED with instances
    		// where the id is a performer on work other than READY, leaving out START and FINISH
    		// invocation rows on both sides.
    		tempQuery.append(" AND   INST_ID IN (                                     ").append("\n");
    		tempQuery.append("        SELECT DISTINCT(INST_ID) FROM (                 ").append("\n");
    		tempQuery.append("                SELECT                                  ").append("\n");
    		tempQuery.append("                 C.INST_ID                              ").append("\n");
    		tempQuery.append("                FROM WF_WORKLIST C, WF_WORK_PARTICIPANT D").append("\n");
    		tempQuery.append("                 WHERE  C.WORK_ID = D.WORK_ID           ").append("\n");
    		tempQuery.append("                 AND    C.APP_INVK_TP_CD != 'START'     ").append("\n");
    		tempQuery.append("                 AND    C.APP_INVK_TP_CD != 'FINISH'    ").append("\n");
    		tempQuery.append("                 AND    C.WORK_STATUS_CD != 'FINISHED'  ").append("\n");

    		// Placeholders are only written here; their values are appended after the whole
    		// subquery, so the four bind blocks below must keep the same order as these appends.
    		// With only ACT_ID set, for example, two placeholders appear and ACT_ID is bound
    		// twice.
    		if (param.containsKey("ACT_ID")) {
    			tempQuery.append("                 AND    C.ACT_ID = ?  ").append("\n");
    		}
    		if (param.containsKey("PARTICIPANT_ID")&&param.containsKey("PERFORMER_ID")) {
    			tempQuery.append("                 AND    D.PARTICIPANT_ID =?             ").append("\n");
    		}
    		// UNION also drops duplicate INST_IDs between the two halves, so an instance matched
    		// as both participant and performer shows up once in the IN list.
    		tempQuery.append("                UNION                                   ").append("\n");
    		tempQuery.append("                SELECT                                  ").append("\n");
    		tempQuery.append("                 E.INST_ID                              ").append("\n");
    		tempQuery.append("                FROM WF_WORKLIST E, WF_WORK_PERFORMER F ").append("\n");
    		tempQuery.append("                 WHERE  E.WORK_ID = F.WORK_ID           ").append("\n");
    		tempQuery.append("                 AND    E.APP_INVK_TP_CD != 'START'     ").append("\n");
    		tempQuery.append("                 AND    E.APP_INVK_TP_CD != 'FINISH'    ").append("\n");
    		tempQuery.append("                 AND    E.WORK_STATUS_CD != 'READY'     ").append("\n");

    		if (param.containsKey("ACT_ID")) {
    			tempQuery.append("                 AND    E.ACT_ID = ?  ").append("\n");
    		}
    		if (param.containsKey("PARTICIPANT_ID")&&param.containsKey("PERFORMER_ID")) {
    			tempQuery.append("                 AND    F.PERFORMER_ID = ?              ").append("\n");
    		}
    		tempQuery.append("         )                                              ").append("\n");
    		tempQuery.append("  )                                                     ").append("\n");
    		// bind values in the order of the placeholders: C.ACT_ID, D.PARTICIPANT_ID, E.ACT_ID, F.PERFORMER_ID
    		if (param.containsKey("ACT_ID")) {
    			objArray.add(param.get("ACT_ID"));
    		}
    		if (param.containsKey("PARTICIPANT_ID")&&param.containsKey("PERFORMER_ID")) {
    			objArray.add(param.get("PARTICIPANT_ID"));
    		}
    		if (param.containsKey("ACT_ID")) {
    			objArray.add(param.get("ACT_ID"));
    		}
    		if (param.containsKey("PARTICIPANT_ID")&&param.containsKey("PERFORMER_ID")) {
    			objArray.add(param.get("PERFORMER_ID"));
    		}
		}


		// A count query has no use for ordering, so it is skipped there; lists sort by start time
		// and then finish time, newest first.
		if (!isCount) {
			tempQuery.append(" ORDER BY INST_START_DT DESC,INST_FINISHED_DT DESC ").append("\n");
		}

		dynamicQuery.put("WHERE", tempQuery.toString());
		// getSQL is given this inner map, keyed "WHERE", rather than the bare string, and the
		// outer map carries it alongside the bind values back to the caller.
		result.put("WHERE", dynamicQuery);
		result.put("Param", objArray);

		return result;
	}

	/**
	 * Counts instances for the stand-by view with the same filter listMyStandBy uses, minus the
	 * ordering.
	 */
	public CacheResultSet listMyStandByCount(HashMap param) throws Exception
	{
		HashMap dQuery = getDinamicQueryForlistMyStandBy(param, true);

		return executeQuery("wf.WfprocinstanceDAO.searchInstanceCount",
						QueryService.getInstance().getSQL("wf.WfprocinstanceDAO.searchInstanceCount", (HashMap) dQuery.get("WHERE")),
						((ArrayList) dQuery.get("Param")).toArray());
	}
	
	/**
	 * A fixed named query driven directly by the caller's map, unlike the dynamic stand-by list;
	 * no paging arguments are passed.
	 */
	public CacheResultSet listMyStandByIncludeAct(HashMap param) throws Exception {
        return executeQuery("wf.WfprocinstanceDAO.listMyStandByIncludeAct", param); 
    }

    /**
     * Reads only the first column of the first row as a long; rs.next() must come before getLong
     * so the cursor sits on that row.
     */
    public long listMyStandByIncludeActCount(HashMap param) throws Exception {
        CacheResultSet rs = executeQuery("wf.WfprocinstanceDAO.getMyStandByCount", param); 
        rs.next();
        return rs.getLong(1);
    }
    
    /**
     * Fixed named query over the caller's map, the approval counterpart of
     * listMyStandByIncludeAct, with no paging.
     */
    public CacheResultSet listMyApprovalIncludeAct(HashMap param) throws Exception {
        return executeQuery("wf.WfprocinstanceDAO.listMyApprovalIncludeAct", param); 
    }

    /**
     * Fixed named query over the caller's map for the opening view, with no paging.
     */
    public CacheResultSet listMyOpeningIncludeAct(HashMap param) throws Exception {
        return executeQuery("wf.WfprocinstanceDAO.listMyOpeningIncludeAct", param); 
    }
    
	/**
	 * Paged stand-by list; skipCount and listCount go to executeQuery, and the filter matches
	 * listMyStandByCount.
	 */
	public CacheResultSet listMyStandBy(HashMap param, int skipCount, int listCount) throws Exception
	{
		HashMap dQuery = getDinamicQueryForlistMyStandBy(param, false);

		return executeQuery("wf.WfprocinstanceDAO.searchInstance",
						QueryService.getInstance().getSQL("wf.WfprocinstanceDAO.searchInstance", (HashMap) dQuery.get("WHERE")),
						((ArrayList) dQuery.get("Param")).toArray(), skipCount, listCount);
	}

	/**
	 * Builds the stand-by filter: the same optional instance clauses as the my-processes builder,
	 * but the worklist subquery keeps only READY work joined to WF_WORK_PARTICIPANT.
	 */
	private HashMap getDinamicQueryForlistMyStandBy(HashMap param, boolean isCount)
	{
		HashMap result = new HashMap();
		ArrayList objArray = new ArrayList();
		HashMap dynamicQuery = new HashMap();
		StringBuffer tempQuery = new StringBuffer();

		tempQuery.append(" WHERE INST_TYPE_CD != 'SUB_PROCESS' ").append("\n");

		if (param.containsKey("INST_TEST_YN")) {
			tempQuery.append(" AND	INST_TEST_YN=? ").append("\n");	objArray.add(param.get("INST_TEST_YN"));
		}
		if (param.containsKey("INST_STATUS_CD")) {
			tempQuery.append(" AND	INST_STATUS_CD=? ").append("\n");	objArray.add(param.get("INST_STATUS_CD"));
		}
		if (param.containsKey("START_FROM_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_START_DT) >= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("START_FROM_DT")));
		}
		if (param.containsKey("START_TO_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_START_DT) <= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("START_TO_DT")));
		}
		if (param.containsKey("FINISHED_FROM_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_FINISHED_DT) >= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("FINISHED_FROM_DT")));
		}
		if (param.containsKey("FINISHED_TO_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_FINISHED_DT) <= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("FINISHED_TO_DT")));
		}
		if (param.containsKey("PROC_ID")) {
			tempQuery.append(" AND	PROC_ID=? ").append("\n");	objArray.add(param.get("PROC_ID"));
		}
		if (param.containsKey("PROC_VER_ID")) {
			tempQuery.append(" AND	PROC_VER_ID=? ").append("\n");	objArray.add(param.get("PROC_VER_ID"));
		}
		if (param.containsKey("INST_START_GROUP_ID")) {
			tempQuery.append(" AND	INST_START_GROUP_ID=? ").append("\n");	objArray.add(param.get("INST_START_GROUP_ID"));
		}

		// Unlike the my-processes builder, PARTICIPANT_ID or ACT_ID alone opens the subquery, and
		// each value is bound right where its placeholder is appended, so the order stays matched
		// without a separate pass. With only PARTICIPANT_ID, for example, one value follows the
		// instance filters.
		if (param.containsKey("PARTICIPANT_ID") || param.containsKey("ACT_ID")) {
			tempQuery.append(" AND INST_ID IN                                                        ").append("\n");
			tempQuery.append(" (SELECT DISTINCT(B.INST_ID) FROM WF_WORKLIST B, WF_WORK_PARTICIPANT C ").append("\n");
			tempQuery.append("  WHERE B.WORK_STATUS_CD = 'READY'                                     ").append("\n");
			if (param.containsKey("ACT_ID")) {
				tempQuery.append("  AND B.ACT_ID = ?                                          \t\t  ").append("\n");	objArray.add(param.get("ACT_ID"));
			}
			tempQuery.append("  AND B.WORK_ID = C.WORK_ID                                            ").append("\n");
			if (param.containsKey("PARTICIPANT_ID")) {
				tempQuery.append("  AND C.PARTICIPANT_ID = ?                                             ").append("\n");	objArray.add(param.get("PARTICIPANT_ID"));
			}
			tempQuery.append(" )                                                                     ").append("\n");
		}

		if (!isCount) {
			tempQuery.append(" ORDER BY INST_START_DT DESC,INST_FINISHED_DT DESC ").append("\n");
		}

		dynamicQuery.put("WHERE", tempQuery.toString());
		result.put("WHERE", dynamicQuery);
		result.put("Param", objArray);
		return result;
	}

	/**
	 * Counts instances for the approval view with the same filter as listMyApproval, minus the
	 * ordering.
	 */
	public CacheResultSet listMyApprovalCount(HashMap param) throws Exception
	{
		HashMap dQuery = getDinamicQueryForlistMyApproval(param, true);
		return executeQuery("wf.WfprocinstanceDAO.searchInstanceCount",
						QueryService.getInstance().getSQL("wf.WfprocinstanceDAO.searchInstanceCount", (HashMap) dQuery.get("WHERE")),
						((ArrayList) dQuery.get("Param")).toArray());
	}

	/**
	 * Paged approval list; skipCount and listCount go to executeQuery unchanged.
	 */
	public CacheResultSet listMyApproval(HashMap param, int skipCount, int listCount) throws Exception
	{
		HashMap dQuery = getDinamicQueryForlistMyApproval(param, false);

		return executeQuery("wf.WfprocinstanceDAO.searchInstance",
						QueryService.getInstance().getSQL("wf.WfprocinstanceDAO.searchInstance", (HashMap) dQuery.get("WHERE")),
						((ArrayList) dQuery.get("Param")).toArray(), skipCount, listCount);
	}

	/**
	 * Builds the approval filter: the same instance clauses, with the worklist subquery limited to
	 * FINISHED work joined to WF_WORK_PERFORMER and matched on PERFORMER_ID instead of
	 * PARTICIPANT_ID.
	 */
	private HashMap getDinamicQueryForlistMyApproval(HashMap param, boolean isCount)
	{
		HashMap result = new HashMap();
		ArrayList objArray = new ArrayList();
		HashMap dynamicQuery = new HashMap();
		StringBuffer tempQuery = new StringBuffer();

		tempQuery.append(" WHERE INST_TYPE_CD != 'SUB_PROCESS' ").append("\n");

		if (param.containsKey("INST_TEST_YN")) {
			tempQuery.append(" AND	INST_TEST_YN=? ").append("\n"); objArray.add(param.get("INST_TEST_YN"));
		}
		if (param.containsKey("INST_STATUS_CD")) {
			tempQuery.append(" AND	INST_STATUS_CD=? ").append("\n"); objArray.add(param.get("INST_STATUS_CD"));
		}
		if (param.containsKey("START_FROM_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_START_DT) >= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("START_FROM_DT")));
		}
		if (param.containsKey("START_TO_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_START_DT) <= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("START_TO_DT")));
		}
		if (param.containsKey("FINISHED_FROM_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_FINISHED_DT) >= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("FINISHED_FROM_DT")));
		}
		if (param.containsKey("FINISHED_TO_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_FINISHED_DT) <= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("FINISHED_TO_DT")));
		}
		if (param.containsKey("PROC_ID")) {
			tempQuery.append(" AND	PROC_ID=? ").append("\n"); objArray.add(param.get("PROC_ID"));
		}
		if (param.containsKey("PROC_VER_ID")) {
			tempQuery.append(" AND	PROC_VER_ID=? ").append("\n"); objArray.add(param.get("PROC_VER_ID"));
		}
		if (param.containsKey("INST_START_GROUP_ID")) {
			tempQuery.append(" AND	INST_START_GROUP_ID=? ").append("\n"); objArray.add(param.get("INST_START_GROUP_ID"));
		}

		// PERFORMER_ID or ACT_ID alone is enough to add the subquery, and binding happens inline,
		// as in the stand-by builder, so ACT_ID is bound before PERFORMER_ID.
		if (param.containsKey("PERFORMER_ID") || param.containsKey("ACT_ID")) {
			tempQuery.append(" AND INST_ID IN                                                      ").append("\n");
		    tempQuery.append(" (SELECT DISTINCT(B.INST_ID) FROM WF_WORKLIST B, WF_WORK_PERFORMER C ").append("\n");
			tempQuery.append("  WHERE B.WORK_STATUS_CD = 'FINISHED'                                ").append("\n");

			if (param.containsKey("ACT_ID")) {
				tempQuery.append("  AND B.ACT_ID = ?                                          \t\t  ").append("\n");
				objArray.add(param.get("ACT_ID"));
			}
			tempQuery.append("  AND B.WORK_ID = C.WORK_ID                                          ").append("\n");

  	        if (param.containsKey("PERFORMER_ID")) {
	    	    tempQuery.append("  AND C.PERFORMER_ID = ?                                             ").append("\n");
	    	    objArray.add(param.get("PERFORMER_ID"));
	        }
	        tempQuery.append(" )                                                                   ").append("\n");
		}

		if (!isCount) {
			tempQuery.append(" ORDER BY INST_START_DT DESC,INST_FINISHED_DT DESC ").append("\n");
		}

		dynamicQuery.put("WHERE", tempQuery.toString());
		result.put("WHERE", dynamicQuery);
		result.put("Param", objArray);
		return result;
	}

	/**
	 * Counts instances for the opening view with the same filter as listMyOpening, minus the
	 * ordering.
	 */
	public CacheResultSet listMyOpeningCount(HashMap param) throws Exception
	{
		HashMap dQuery = getDinamicQueryForlistMyOpening(param, true);

		return executeQuery("wf.WfprocinstanceDAO.searchInstanceCount",
						QueryService.getInstance().getSQL("wf.WfprocinstanceDAO.searchInstanceCount", (HashMap) dQuery.get("WHERE")),
						((ArrayList) dQuery.get("Param")).toArray());
	}

	/**
	 * Paged opening list; skipCount and listCount go to executeQuery unchanged.
	 */
	public CacheResultSet listMyOpening(HashMap param, int skipCount, int listCount) throws Exception
	{
		HashMap dQuery = getDinamicQueryForlistMyOpening(param, false);

		return executeQuery("wf.WfprocinstanceDAO.searchInstance",
						QueryService.getInstance().getSQL("wf.WfprocinstanceDAO.searchInstance", (HashMap) dQuery.get("WHERE")),
						((ArrayList) dQuery.get("Param")).toArray(), skipCount, listCount);
	}

	/**
	 * Builds the opening filter from instance-level clauses only, with no worklist subquery, and
	 * adds INST_START_ID, a key the other three builders ignore.
	 */
	private HashMap getDinamicQueryForlistMyOpening(HashMap param, boolean isCount)
	{
		HashMap result = new HashMap();
		ArrayList objArray = new ArrayList();
		HashMap dynamicQuery = new HashMap();
		StringBuffer tempQuery = new StringBuffer();

		tempQuery.append(" WHERE INST_TYPE_CD != 'SUB_PROCESS' ").append("\n");

		if (param.containsKey("INST_TEST_YN")) {
			tempQuery.append(" AND	INST_TEST_YN=? ").append("\n");	objArray.add(param.get("INST_TEST_YN"));
		}
		if (param.containsKey("INST_STATUS_CD")) {
			tempQuery.append(" AND	INST_STATUS_CD=? ").append("\n");	objArray.add(param.get("INST_STATUS_CD"));
		}
		if (param.containsKey("START_FROM_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_START_DT) >= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("START_FROM_DT")));
		}
		if (param.containsKey("START_TO_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_START_DT) <= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("START_TO_DT")));
		}
		if (param.containsKey("FINISHED_FROM_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_FINISHED_DT) >= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("FINISHED_FROM_DT")));
		}
		if (param.containsKey("FINISHED_TO_DT")) {
			tempQuery.append(" AND TO_NUMBER(INST_FINISHED_DT) <= TO_NUMBER(?) ").append("\n");
			objArray.add(rpadDateString((String) param.get("FINISHED_TO_DT")));
		}
		if (param.containsKey("PROC_ID")) {
			tempQuery.append(" AND	PROC_ID=? ").append("\n");	objArray.add(param.get("PROC_ID"));
		}
		if (param.containsKey("PROC_VER_ID")) {
			tempQuery.append(" AND	PROC_VER_ID=? ").append("\n");	objArray.add(param.get("PROC_VER_ID"));
		}
		if (param.containsKey("INST_START_GROUP_ID")) {
			tempQuery.append(" AND	INST_START_GROUP_ID=? ").append("\n");	objArray.add(param.get("INST_START_GROUP_ID"));
		}
		// A map holding only INST_START_ID, for example, yields the base condition, this clause
		// and a single bind value.
		if (param.containsKey("INST_START_ID")) {
			tempQuery.append(" AND	INST_START_ID=? ").append("\n");	objArray.add(param.get("INST_START_ID"));
		}
		if (!isCount) {
			tempQuery.append(" ORDER BY INST_START_DT DESC,INST_FINISHED_DT DESC ").append("\n");
		}

		dynamicQuery.put("WHERE", tempQuery.toString());
		result.put("WHERE", dynamicQuery);
		result.put("Param", objArray);
		return result;
	}

	/**
	 * Runs the findAll query with no parameters and returns every row it selects.
	 */
	public CacheResultSet findAll() throws Exception
	{
		return executeQuery("wf.WfprocinstanceDAO.findAll");
	}

	/**
	 * Returns the raw result set of the sequence query; the caller reads the value from it.
	 */
	public CacheResultSet getProcInstSeq() throws Exception
	{
		return executeQuery("wf.WfprocinstanceDAO.getProcInstSeq");
	}

	/**
	 * Inserts one instance from the map's values; the return is executeUpdate's affected-row
	 * count.
	 */
	public int insert(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfprocinstanceDAO.insert", param);
	}

	/**
	 * Each update flavour has its own named statement, so the map must carry exactly the keys that
	 * statement binds.
	 */
	public int updateInstName(HashMap param) throws Exception {
        return executeUpdate("wf.WfprocinstanceDAO.updateInstName", param);
      }
	
	public int update(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfprocinstanceDAO.update", param);
	}

	/**
	 * Separate statement from update, so a status change can be written with a smaller map than a
	 * full update needs.
	 */
	public int updateStatus(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfprocinstanceDAO.updateStatus", param);
	}

	public int delete(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfprocinstanceDAO.delete", param);
	}

	/**
	 * Returns how many instance rows the named statement removed for the process given in the map.
	 */
	public int deleteByProc(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfprocinstanceDAO.deleteByProc", param);
	}

	/**
	 * Pads a date bound with '0' to 14 characters through StringHelper.rpad. For example, 12345678
	 * becomes 12345678000000, giving the bound the same digit count as a 14-character column value
	 * before TO_NUMBER compares them. The (String) casts at each call site throw
	 * ClassCastException if the map holds another type.
	 */
	private String rpadDateString(String value)
	{
		return StringHelper.rpad(value, 14, '0');
	}
	
            /**
             * Runs the updateDeletededIngSubInstance statement with the given map and returns the
             * affected-row count.
             */
            public int updateDeletededIngSubInstance(HashMap inHash) throws Exception {
                return executeUpdate("wf.WfprocinstanceDAO.updateDeletededIngSubInstance", inHash);
              }
}
