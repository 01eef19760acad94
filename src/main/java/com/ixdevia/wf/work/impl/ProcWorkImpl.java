/*
 * Reads and writes workflow work items, their participants and performers, and process instance
 * names through the worklist, participant, performer and instance DAOs, turning CacheResultSet
 * rows into WorkItem, WorkParticipant and WorkPerformer objects. Most read methods open their own
 * DAO, map each row through setDTO, setParticipantDTO or setPerformerDTO, and close the DAO in a
 * finally block. Write methods take the caller's DBAssistant so several writes can share it, as
 * createWork does when it chains the work insert, the performer insert and the batch participant
 * insert. Most failures are printed and rethrown as WorkException carrying only the original
 * message.
 */
package com.ixdevia.wf.work.impl;

import com.ixdevia.wf.def.CodeHandler;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocinstanceDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocworklistDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkparticipantDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkperformerDAO;
import com.ixdevia.wf.work.ProcInstModel;
import com.ixdevia.wf.work.ProcWork;
import com.ixdevia.wf.work.WorkException;
import com.ixdevia.wf.work.WorkItem;
import com.ixdevia.wf.work.WorkParticipant;
import com.ixdevia.wf.work.WorkPerformer;
import com.ixdevia.wf.work.WorkService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.property.PropertyService;
import jspeed.base.query.DBAssistant;

/**
 * 업무흐름을 구성한다
 *
 */
public class ProcWorkImpl implements ProcWork
{
	public static final String RCS_ID  = "$Id: ProcWorkImpl.java,v 1.28 2010/12/20 02:43:10 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.28 $";

	/**
	 * 업무항목 ID로 업무항목을 조회한다.
	 *
	 */
	public WorkItem getWorkItemByWorkId(int work_id) throws WorkException
	{
		WfprocworklistDAO dao = null;
		WorkItem workItem= null;

		try
		{
			HashMap param = new HashMap();
			param.put("WORK_ID",new Integer(work_id));

			dao = new WfprocworklistDAO();
			// The row carries work, activity and process columns; only the first row is used, and
			// when there is no row workItem stays null and null is returned.
			CacheResultSet rs = dao.findActByWorkId(param);
			if ( rs.next())
			{
				workItem=new WorkItem();
				workItem.setWorkId(rs.getBigDecimal("WORK_ID"));
				workItem.setActId(rs.getBigDecimal("ACT_ID"));
				workItem.setActName(rs.getString("ACT_NAME"));
				workItem.setWorkStatusCd(rs.getString("WORK_STATUS_CD"));

				//Set ActModel
				WfactModel actModel=ProcessInstService.getInstance().getActivity(rs.getInt("ACT_ID"));
				actModel.setParactid(rs.getBigDecimal("PAR_ACT_ID"));
				workItem.setCreTrsId(rs.getBigDecimal("CRE_TRS_ID"));
				workItem.setActModel(actModel);

				workItem.setInstId(rs.getBigDecimal("INST_ID"));
				// Parent instance, instance type and parent instance activity are not read from
				// this row but from the instance that WorkService loads by INST_ID, so each call
				// makes a second lookup.
				ProcInstModel model= WorkService.getInstance().getProcInst(rs.getInt("INST_ID"));
				workItem.setParInstId(model.getParInstId());
				workItem.setInstTypeCd(model.getInstTypeCd());
				workItem.setParInstActId(model.getParInstActId());

				workItem.setProcId(rs.getBigDecimal("PROC_ID"));
				workItem.setProcVerId(rs.getBigDecimal("PROC_VER_ID"));
			}
		}
		catch(Exception e)
		{
			// The stack trace is printed and only the message goes into WorkException, so the
			// original exception type and cause do not reach the caller.
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				// Close errors are swallowed so they cannot replace an exception already thrown
				// from the try block.
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workItem;
	}

	/**
	 * 인스턴스의 마지막 업무항목 ID를 조회한다.
	 *
	 */
	public BigDecimal findLastWorkIdByInstId(int inst_id) throws WorkException
	{
		WfprocworklistDAO dao = null;
		BigDecimal workId= null;
		try
		{
			HashMap param = new HashMap();
			param.put("INST_ID",new Integer(inst_id));

			dao = new WfprocworklistDAO();
			CacheResultSet rs = dao.findLastWorkIdByInstId(param);
			// Every row overwrites workId, so the result is the WORK_ID of the last row the query
			// yields, or null when it yields none.
			while ( rs.next())
			{
				workId = rs.getBigDecimal("WORK_ID");
			}
		}
		catch (Exception e )
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workId;
	}

	/**
	 * 반려된 액티비티 목록을 조회한다.
	 *
	 */
	public WorkItem[] findReturnedActByInstId(int inst_id) throws WorkException
	{
		WfprocworklistDAO dao = null;
		WorkItem[] workItems = null;
		try
		{
			HashMap param = new HashMap();
			param.put("INST_ID",new Integer(inst_id));

			dao = new WfprocworklistDAO();
			CacheResultSet rs = dao.findReturnedActByInstId(param);

			// The array is sized from the cached row count before iterating, so its length equals
			// the number of rows filled, and no rows give an empty array rather than null.
			workItems = new WorkItem[rs.getRowCount()];
			int rowCount = 0 ;
			while ( rs.next())
			{
				// Only work id, activity id and activity name are set here; the other WorkItem
				// fields are left unset.
				WorkItem workItem= new WorkItem();

				workItem.setWorkId(rs.getBigDecimal("WORK_ID"));
				workItem.setActId(rs.getBigDecimal("ACT_ID"));
				workItem.setActName(rs.getString("ACT_NAME"));

				workItems[rowCount] = workItem;
				rowCount++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workItems;
	}

	/**
	 * 반려된 업무의 사용자 목록을 조회한다.
	 *
	 */
	public WorkPerformer[] findReturnedUserByWorkId(int work_id) throws WorkException
	{
		WfprocworklistDAO dao = null;
		WorkPerformer[] performers = null;
		try
		{
			HashMap param = new HashMap();
			param.put("WORK_ID",new Integer(work_id));

			dao = new WfprocworklistDAO();
			CacheResultSet rs = dao.findReturnedUserByWorkId(param);

			// Each row goes through setPerformerDTO, so the query's rows must carry every column
			// that method reads.
			performers = new WorkPerformer[rs.getRowCount()];
			int rowCount = 0 ;
			while ( rs.next() )
			{
				performers[rowCount]=setPerformerDTO(rs);
				rowCount++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return performers;
	}

	/**
	 * 인스턴스의 업무 목록을 조회한다.
	 *
	 */
	public HashMap listInstWork(int inst_id,int skipCount, int listCount) throws WorkException
	{
		WfprocworklistDAO dao = null;
		WfworkparticipantDAO pdao = null;
		WfworkperformerDAO fdao = null;
		WorkItem[] workItems = null;
		HashMap result = null;

		try
		{
			HashMap param = new HashMap();
			param.put("INST_ID",new Integer(inst_id));

			dao = new WfprocworklistDAO();
			// The participant and performer DAOs are built on the worklist DAO's DBAssistant, so
			// all three queries share it; only dao is closed in the finally block.
			pdao = new WfworkparticipantDAO(dao.getDBAssistant());
			fdao = new WfworkperformerDAO(dao.getDBAssistant());

			// TOTAL_COUNT covers the whole instance and is returned as read, while the work rows
			// below are fetched with skipCount and listCount, so WORK_LIST can be shorter than
			// TOTAL_COUNT.
			CacheResultSet rsCount = dao.listInstWorkCount(param);

			BigDecimal total_count = null;
			if ( rsCount.next() )
			{
				total_count = rsCount.getBigDecimal("TOTAL_COUNT");
			}
			// A null or non-positive count leaves result null, so the caller gets null rather than
			// an empty map.
			if ((total_count != null) && (total_count.intValue() > 0) )
			{
				result = new HashMap();
				result.put("TOTAL_COUNT", total_count);

				CacheResultSet rs = dao.listInstWork(param,skipCount,listCount);
				// Participants and performers are loaded once for the whole instance, not per
				// page, and matched to the paged work rows in memory below.
				CacheResultSet pLs = pdao.findByInstId(param);
				CacheResultSet fLs = fdao.findByInstId(param);

				workItems = new WorkItem[rs.getRowCount()];
				int rowCount = 0;
				while ( rs.next() )
				{
					// The id is read before setDTO so it can be matched against the participant
					// and performer rows.
					int work_id = rs.getBigDecimal("WORK_ID").intValue();
					WorkItem workItem = setDTO(rs);

					ArrayList participantList = new ArrayList();

					// Each work row scans every participant row and keeps those with its WORK_ID;
					// with 10 work rows and 30 participant rows that is 300 row visits, and the
					// performer loop repeats the same pattern.
					while ( pLs.next() )
					{
						if ( work_id == pLs.getBigDecimal("WORK_ID").intValue() )
						{
							participantList.add(setParticipantDTO(pLs));
						}
					}

					// The matched list is copied into an exact-size array, which is empty when no
					// participant row carries this WORK_ID.
					WorkParticipant[] participants = new WorkParticipant[participantList.size()];
					for(int i=0;i<participantList.size();i++)
					{
						participants[i] = (WorkParticipant)participantList.get(i);
					}
					workItem.setWorkParticipant(participants);
					// initRow is called after each scan so that the next work row's scan of pLs
					// can run over the participant rows again.
					pLs.initRow();

					ArrayList performerList = new ArrayList();

					while ( fLs.next() )
					{
						if ( work_id == fLs.getBigDecimal("WORK_ID").intValue() )
						{
							performerList.add(setPerformerDTO(fLs));
						}
					}

					WorkPerformer[] performers = new WorkPerformer[performerList.size()];
					for(int i=0;i<performerList.size();i++)
					{
						performers[i] = (WorkPerformer)performerList.get(i);
					}
					workItem.setWorkPerformer(performers);

					// Same step for the performer rows, so the next work row can match its
					// performers too.
					fLs.initRow();

					workItems[rowCount] = workItem;
					rowCount++;
				}
				// WORK_LIST holds one WorkItem per row of the page, each with its own participant
				// and performer arrays.
				result.put("WORK_LIST", workItems);
			}
			else
			{
				new WorkException("ProcWorkImpl.listInstWork() :: INST_ID IS NOT FOUND IN WF_WORKLIST");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return result;
	}

	/**
	 * Maps the current worklist row, which must carry instance columns such as INST_STATUS_CD,
	 * INST_TYPE_CD and PAR_INST_ID besides the work columns, into a WorkItem, and attaches the
	 * activity model fetched from ProcessInstService by ACT_ID with the row's PAR_ACT_ID set on
	 * it. The cursor is not moved; callers advance it with next().
	 */
	public WorkItem setDTO(CacheResultSet rs) throws Exception
	{
		WorkItem workItem = new WorkItem();

		workItem.setWorkId(rs.getBigDecimal("WORK_ID"));
		workItem.setActId(rs.getBigDecimal("ACT_ID"));
		workItem.setParInstActId(rs.getBigDecimal("PAR_INST_ACT_ID"));
		workItem.setLaneId(rs.getBigDecimal("LANE_ID"));
		workItem.setCreTrsId(rs.getBigDecimal("CRE_TRS_ID"));
		workItem.setProcVerId(rs.getBigDecimal("PROC_VER_ID"));
		workItem.setInstId(rs.getBigDecimal("INST_ID"));
		workItem.setParInstId(rs.getBigDecimal("PAR_INST_ID"));
		workItem.setProcId(rs.getBigDecimal("PROC_ID"));
		workItem.setProcVerId(rs.getBigDecimal("PROC_VER_ID"));

		workItem.setWorkStatusCd(rs.getString("WORK_STATUS_CD"));
		workItem.setWorkStartDt(rs.getString("WORK_START_DT"));
		workItem.setWorkFinishedDt(rs.getString("WORK_FINISHED_DT"));

		workItem.setInstStatusCd(rs.getString("INST_STATUS_CD"));
		workItem.setInstTypeCd(rs.getString("INST_TYPE_CD"));

		//Set ActModel
		WfactModel actModel = ProcessInstService.getInstance().getActivity(rs.getInt("ACT_ID"));
		actModel.setParactid(rs.getBigDecimal("PAR_ACT_ID"));
		workItem.setActModel(actModel);

		return workItem;
	}

	/**
	 * Maps the current row into a WorkParticipant without moving the cursor; ORG_PARTICIPANT_ID is
	 * copied only when its column value is non-null, otherwise that field is left unset.
	 */
	public WorkParticipant setParticipantDTO(CacheResultSet rs) throws Exception
	{
		WorkParticipant participant=new WorkParticipant();
		participant.setWorkId(rs.getBigDecimal("WORK_ID"));
		participant.setGroupId(rs.getBigDecimal("GROUP_ID"));
		participant.setRoleId(rs.getBigDecimal("ROLE_ID"));
		participant.setParticipantId(rs.getBigDecimal("PARTICIPANT_ID"));
		participant.setParticipantNm(rs.getString("PARTICIPANT_NM"));
		participant.setParticipantLoginId(rs.getString("PARTICIPANT_LOGIN_ID"));

		if (rs.getObject("ORG_PARTICIPANT_ID") != null)
		{
			participant.setOrgParticipantId(rs.getBigDecimal("ORG_PARTICIPANT_ID"));
		}
		return participant;
	}

	/**
	 * Maps the current row into a WorkPerformer without moving the cursor; PERFORMER_ID is passed
	 * as the raw column object from getObject, not as a BigDecimal, so its type is whatever the
	 * result set holds.
	 */
	public WorkPerformer setPerformerDTO(CacheResultSet rs) throws Exception
	{
		WorkPerformer performer=new WorkPerformer();
		performer.setWorkId(rs.getBigDecimal("WORK_ID"));
		performer.setGroupId(rs.getBigDecimal("GROUP_ID"));
		performer.setGroupName(rs.getString("GROUP_NAME"));
		performer.setRoleId(rs.getBigDecimal("ROLE_ID"));
		performer.setRoleName(rs.getString("ROLE_NAME"));
		performer.setPerformerId(rs.getObject("PERFORMER_ID"));
		performer.setPerformerUserName(rs.getString("PERFORMER_USER_NAME"));
		performer.setPerformerLoginId(rs.getString("PERFORMER_LOGIN_ID"));
		performer.setWorkStatusCd(rs.getString("WORK_STATUS_CD"));
		performer.setRegDt(rs.getString("REG_DT"));
		return performer;
	}

	/**
	 * 나의 업무항목을 조회한다
	 *
	 */
	public WorkItem[] listMyWorkItem(HashMap param) throws WorkException
	{
		WfprocworklistDAO dao = null;
		WorkItem[] workItems = null;
		int rowCount = 0;
		try
		{
			dao = new WfprocworklistDAO();
			CacheResultSet rs = dao.listMyWorkItem(param);
			// With no rows the method returns null, not an empty array; param is passed to the DAO
			// unchanged, so the caller supplies every key the query needs.
			if ( rs.getRowCount() > 0 )
			{
				workItems = new WorkItem[rs.getRowCount()];
				while ( rs.next() )
				{
					WorkItem workItem = setDTO(rs);

					workItems[rowCount] = workItem;
					rowCount++;
				}
			}
			else
			{
				new WorkException("ProcWorkImpl.listWorkItem() :: INST_ID IS NOT FOUND IN WF_WORKLIST");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workItems;
	}

	/**
	 * 나의 진행중인 업무항목을 조회한다
	 *
	 */
	public HashMap listMyWork(long performer_id,int skipCount, int listCount) throws WorkException
	{
		WfprocworklistDAO dao = null;
		HashMap result = null;
		WorkItem[] workItems = null;

		try
		{
			HashMap param = new HashMap();
			// The same id is bound under both PARTICIPANT_ID and PERFORMER_ID, so the count and
			// list queries can use it under either key.
			param.put("PARTICIPANT_ID",new BigDecimal(performer_id));
			param.put("PERFORMER_ID",new BigDecimal(performer_id));
			dao = new WfprocworklistDAO();

			CacheResultSet rsCount = dao.listMyWorkCount(param);
			BigDecimal total_count = null;
			if ( rsCount.next() )
			{
				total_count = rsCount.getBigDecimal("TOTAL_COUNT");
			}

			// A missing or non-positive count returns null; otherwise TOTAL_COUNT is the full
			// count and WORK_LIST holds only the page read with skipCount and listCount.
			if ( (total_count != null) && (total_count.intValue() > 0) )
			{
				result = new HashMap();
				result.put("TOTAL_COUNT", total_count);

				CacheResultSet rs = dao.listMyWork(param,skipCount,listCount);

				workItems = new WorkItem[ rs.getRowCount() ];

				int rowCount=0;
				while ( rs.next() )
				{
					WorkItem workItem = setDTO(rs);
					workItems[rowCount] = workItem;
					rowCount++;
				}
				result.put("WORK_LIST",workItems);
			}
			else
			{
				new WorkException("ProcWorkImpl.listMyWork() :: WORK ITEM IS NOT FOUND IN WF_WORKLIST");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return result;
	}

	/**
	 * 업무수행자를 조회한다
	 *
	 */
	public WorkPerformer[] findWorkPerformerByWorkId(int work_id) throws WorkException
	{
		WfworkperformerDAO dao = null;
		WorkPerformer[] workPerformers = new WorkPerformer[0];

		try
		{
			HashMap param = new HashMap();
			// WORK_ID is bound as BigDecimal here, unlike the Integer used by the worklist lookups
			// earlier in the class.
			param.put("WORK_ID", new BigDecimal(work_id));
			dao = new WfworkperformerDAO();
			CacheResultSet rs = dao.findByWorkId(param);


			if ( rs.getRowCount() > 0 )
			{
				// Returns an empty array when the work item has no performer rows.
				workPerformers = new WorkPerformer[rs.getRowCount()];
				int rowCount = 0;
				while ( rs.next() )
				{
					WorkPerformer workPerformer = setPerformerDTO(rs);
					workPerformers[rowCount] = workPerformer;
					rowCount++;

				}
			}
			else
			{
				new WorkException("ProcWorkImpl.findWorkPerformerByWorkId() :: WORK PERFORMER IS NOT FOUND IN WF_WORK_PERFORMER");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workPerformers;
	}

	/**
	 * 업무담당자를 조회한다.
	 *
	 */
	public WorkParticipant findWorkParticipant(int work_id, long userId) throws WorkException
	{
		WfworkparticipantDAO dao = null;
		WorkParticipant workParticipant = null;
		try
		{
			HashMap param = new HashMap();
			param.put("WORK_ID",new BigDecimal(work_id));
			param.put("PARTICIPANT_ID",new BigDecimal(userId));

			dao = new WfworkparticipantDAO();
			// Lookup by WORK_ID and PARTICIPANT_ID together; with no matching row the method
			// returns null.
			CacheResultSet rs = dao.findByPrimaryKey(param);

			if ( rs.next() )
			{
				workParticipant = setParticipantDTO(rs);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workParticipant;
	}

	/**
	 * 아직 수행하지 않은 업무담당자가 남아있으면 true를 반환한다.
	 *
	 */
	public boolean hasMoreNotPerformedParticipants(DBAssistant dba,int inst_id, int act_id, int work_id) throws Exception
	{
		WfworkparticipantDAO dao = null;
		try
		{
			dao = new WfworkparticipantDAO(dba);
			// Only the presence of a row matters: any row gives true, none gives false; the
			// caller's DBAssistant is used and exceptions reach the caller without being wrapped.
			CacheResultSet rs = dao.findMoreNotPerformedParticipants(inst_id, act_id, work_id);
			if (!rs.next())
			{
				return false;
			}
		}
		finally
		{
			dao.close();
		}
		return true;
	}

	/**
	 * 업무담당자를 조회한다.
	 *
	 */
	public WorkParticipant[] findWorkParticipantByWorkId(int work_id) throws WorkException
	{
		WfworkparticipantDAO dao = null;
		WorkParticipant[] workParticipants = null;

		try
		{
			HashMap param = new HashMap();
			param.put("WORK_ID", new BigDecimal(work_id));
			dao = new WfworkparticipantDAO();
			CacheResultSet rs = dao.findByWorkId(param);

			// With no rows workParticipants stays null, so callers must handle null here, whereas
			// findWorkPerformerByWorkId returns an empty array in the same case.
			if ( rs.getRowCount() > 0 )
			{
				workParticipants = new WorkParticipant[rs.getRowCount()];
				int rowCount = 0;
				while ( rs.next() )
				{
					WorkParticipant workParticipant = setParticipantDTO(rs);

					workParticipants[rowCount] = workParticipant;
					rowCount++;
				}
			}
			else
			{
				new WorkException("ProcWorkImpl.findWorkParticipantByWorkId() :: WORK PARTICIPANT IS NOT FOUND IN WF_WORK_PARTICIPANT");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workParticipants;
	}

	/**
	 * 업무수행자를 조회한다
	 *
	 */
	public WorkPerformer[] findByActId(int inst_id, int act_id) throws WorkException
	{
		WfworkperformerDAO dao = null;
		WorkPerformer[] workPerformers = null;

		try
		{
			HashMap param = new HashMap();
			param.put("INST_ID", new BigDecimal(inst_id));
			param.put("ACT_ID", new BigDecimal(act_id));
			dao = new WfworkperformerDAO();
			CacheResultSet rs = dao.findByActId(param);

			// With no rows workPerformers stays null and null is returned.
			if ( rs.getRowCount() > 0 )
			{
				workPerformers = new WorkPerformer[rs.getRowCount()];
				int rowCount = 0;
				while ( rs.next() )
				{
					WorkPerformer workPerformer = setPerformerDTO(rs);
					workPerformers[rowCount] = workPerformer;
					rowCount++;
				}
			}
			else
			{
				new WorkException("ProcWorkImpl.findByActId() :: WORK PERFORMER IS NOT FOUND IN WF_WORK_PERFORMER");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workPerformers;
	}

	/**
	 * 업무 정보를 조회한다
	 *
	 */
	public WorkItem[] listWorkByActId(int inst_id, int act_id) throws
			WorkException
	{
		WfprocworklistDAO dao = null;
		WorkItem[] workItems = new WorkItem[0];

		try
		{
			HashMap param = new HashMap();
			param.put("INST_ID",new BigDecimal(inst_id));
			param.put("ACT_ID",new BigDecimal(act_id));

			dao = new WfprocworklistDAO();
			CacheResultSet rs = dao.findByActId(param);

			if ( rs.getRowCount() > 0 )
			{
				// Returns an empty array when no work row exists for the instance and activity.
				workItems = new WorkItem[rs.getRowCount()];
				int rowCount=0;

				while ( rs.next() )
				{
					WorkItem workItem = setDTO(rs);

					workItems[rowCount] = workItem;
					rowCount++ ;
				}
			}
			else
			{
				new WorkException("ProcWorkImpl.listWorkByActId() :: WORK ITEM IS NOT FOUND IN WF_WORKLIST");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workItems;
	}

	/**
	 * 수행그룹에 속한 수행객체를 조회한다
	 *
	 */
	public WorkPerformer[] findByLaneId(DBAssistant dba,int inst_id,int lane_id) throws WorkException
	{
		WfworkperformerDAO dao = null;
		WorkPerformer[] workPerformers = new WorkPerformer[0];

		try
		{
			HashMap param = new HashMap();
			param.put("INST_ID", new BigDecimal(inst_id));
			param.put("LANE_ID", new BigDecimal(lane_id));

			dao = new WfworkperformerDAO(dba);
			CacheResultSet rs = dao.findByLaneId(param);

			if ( rs.getRowCount() > 0 )
			{
				// Runs on the caller's DBAssistant, and returns an empty array when the lane has no
				// performer rows.
				workPerformers = new WorkPerformer[rs.getRowCount()];
				int rowCount = 0;
				while ( rs.next() )
				{
					WorkPerformer workPerformer = setPerformerDTO(rs);
					workPerformers[rowCount] = workPerformer;
					rowCount++;

				}
			}
			else
			{
				new WorkException("ProcWorkImpl.findByLaneId() :: WORK PERFORMER IS NOT FOUND IN WF_WORK_PERFORMER");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
		return workPerformers;
	}

	/**
	 * 새롭게 업무항목 ID를 취득한다.
	 *
	 */
	public int getWorkListSeq() throws WorkException
	{
		WfprocworklistDAO dao = null;
		int  work_id = 0;
		try
		{
			dao = new WfprocworklistDAO();
			// The next id comes from the DAO's sequence query; if that yields no row, 0 is
			// returned. Here the exception itself is passed to WorkException and nothing is
			// printed.
			CacheResultSet rs = dao.getWorkListSeq();
			if ( rs.next() )
			{
				work_id = rs.getBigDecimal("WORK_ID").intValue();
			}
		}
		catch (Exception e )
		{
			throw new WorkException(e);
		}
		finally
		{
			if (dao != null)
			{
				dao.close();
			}
		}
		return work_id;
	}

	/**
	 * 업무항목을 생성한다.
	 *
	 */
	public int createWork(DBAssistant dba,HashMap param) throws WorkException
	{
		WfprocworklistDAO workdao = null;
		WfworkparticipantDAO participantdao = null;

		int result = 0;
		try
		{
			workdao = new WfprocworklistDAO(dba);
			// The work row is inserted first; the performer and participant inserts run only when
			// this insert reports at least one row.
			result = workdao.insert(param);

			//업무수행객체 생성
			if (result > 0)
			{
				// Performer insertion is skipped only when INSERT_PERFOMER is exactly the string
				// N; an absent key or any other value still inserts, using the same param map.
				if (!"N".equals(param.get("INSERT_PERFOMER")))
				{
					insertPerformer(dba,param);
				}
			}

			if ( result > 0 )
			{
				// Built on the same DBAssistant as the work insert, so the work, performer and
				// participant writes all share it.
				participantdao = new WfworkparticipantDAO(workdao.getDBAssistant());
				//업무담당자 일괄 생성
				ArrayList participants = (ArrayList)param.get("PARTICIPANTS");
				if ( participants.size() > 0 )
				{
					// On success result becomes the batch insert's return value, replacing the
					// work insert count; with an empty list the work insert count is returned.
					result = participantdao.insertAddBatch(participants);
				}
				else
				{
					System.out.println("ProcWorkImpl.createWork participant is not found");
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (workdao != null)
			{
				try{workdao.close();} catch(Exception ignored){}
			}
			if (participantdao != null)
			{
				try{participantdao.close();} catch(Exception ignored){}
			}
		}
		return result;
	}

	/**
	 * 업무담당자를 설정한다.
	 *
	 */
	public int setActiveParticipant(DBAssistant dba,HashMap param) throws WorkException
	{
		WfworkparticipantDAO participantdao = null;

		int result = 0;
		try
		{
			participantdao = new WfworkparticipantDAO(dba);
			// Inserts only when no row exists for the key in param, so a repeated call adds no
			// duplicate and returns 0.
			CacheResultSet rst = participantdao.findByPrimaryKey(param);

			if (!rst.next())
			{
				result += participantdao.insert(param);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if ( participantdao != null )
			{
				try{participantdao.close();} catch(Exception ignored){}
			}
		}
		return result;
	}

	/**
	 * PARTICIPANT_ID를 변경 처리한다.
	 *
	 */
	public int changeParticipant(DBAssistant dba,HashMap param) throws WorkException
	{
		WfworkparticipantDAO participantdao = null;
		int result = 0;

		try
		{
			participantdao = new WfworkparticipantDAO(dba);
			result = participantdao.changeParticipant(param);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (participantdao != null)
			{
				try{participantdao.close();} catch(Exception ignored){}
			}
		}
		return result;
	}

	/**
	 * 프로세스 명을 변경한다.
	 *
	 */
	public int changeInstTitle(DBAssistant dba, int inst_id, String inst_name) throws WorkException
	{
		WfprocinstanceDAO dao = null;
		try
		{
			HashMap param = new HashMap();
			param.put("INST_ID",new BigDecimal(inst_id));
			param.put("INST_NAME",inst_name);

			dao = new WfprocinstanceDAO(dba);
			return dao.updateInstName(param);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (dao != null)
			{
				try{dao.close();} catch(Exception ignored){}
			}
		}
	}

	/**
	 * 업무수행자를 저장한다.
	 *
	 * @param dba DBAssistant
	 * @throws WorkException
	 */
	public int savePerformer(DBAssistant dba,HashMap param) throws WorkException
	{
		try
		{
			WfworkperformerDAO performerdao = new WfworkperformerDAO(dba);
            // Update first and insert only when no row was updated, so the first save creates the
            // performer row and later saves change it; the exception itself is passed to
            // WorkException.
            int result = performerdao.update(param);
            if (result == 0)
            {
            	result = performerdao.insert(param);
            }
            return result;
		}
		catch(Exception ex)
		{
			throw new WorkException(ex);
		}
	}


	/**
	 * 업무수행자를 생성한다.
	 *
	 * @param dba DBAssistant
	 * @throws Exception
	 */
	public int insertPerformer(DBAssistant dba,HashMap param) throws Exception
	{
	    // No try/catch here: exceptions reach the caller unchanged, and inside createWork they are
	    // then rethrown as WorkException.
	    WfworkperformerDAO performerdao = new WfworkperformerDAO(dba);
        return performerdao.insert(param);
	}

	/**
	 * 업무 진행 시 업무항목을 변경처리한다.
	 *
	 * @param dba DBAssistant
	 * @throws WorkException
	 */
	public int updateWork(DBAssistant dba,HashMap param) throws WorkException
	{
		WfprocworklistDAO workdao = null;
		int result = 0;
		try
		{
			workdao = new WfprocworklistDAO(dba);
			result = workdao.update(param);
			// Zero updated rows is treated as work that is already finished: the ALREADY_FINISHED
			// message is looked up in the MSG code group in the session language, or, when
			// SESS_LANG_TYPE is absent, in default.LangType from jspeed.properties with ko-KR as
			// fallback.
			if (result == 0)
			{
				String langType = (String)param.get("SESS_LANG_TYPE");
				if (langType == null)
				{
					langType = PropertyService.getInstance().getProperty("jspeed.properties","default.LangType","ko-KR");
				}
				throw new WorkException(CodeHandler.getInstance().getCodeValue("MSG","ALREADY_FINISHED",langType));
			}
		}
		catch(Exception e)
		{
			// This catch also receives the ALREADY_FINISHED exception thrown above, prints it and
			// rethrows a new WorkException with the same message.
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (workdao != null)
			{
				try{workdao.close();} catch(Exception ignored){}
			}
		}
		return result;
	}

	/**
	 * 업무항목을 삭제한다.
	 *
	 * @throws WorkException
	 */
	public int deleteWork(int work_id) throws WorkException
	{
		WfprocworklistDAO workdao = null;
		try
		{
			workdao = new WfprocworklistDAO();
			HashMap param = new HashMap();
			param.put("WORK_ID",new BigDecimal(work_id));

			// Returns the DAO's delete count; this write runs on its own DAO, unlike the other
			// write methods, which all take the caller's DBAssistant.
			return workdao.delete(param);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (workdao != null)
			{
				try{workdao.close();} catch(Exception ignored){}
			}
		}
	}

	/**
	 * Always returns true; no argument or state affects the value.
	 */
	public boolean getVerbose()
	{
		return true;
	}

	/**
	 * Returns true when the instance DAO finds at least one row for the parent instance and parent
	 * activity, using the caller's DBAssistant; exceptions reach the caller without being wrapped.
	 */
	public boolean hasMoreSubInstance(DBAssistant dba, int par_inst_id, int par_act_id, int work_id) throws Exception
	{
		WfprocinstanceDAO dao = null;
		try
		{
			dao = new WfprocinstanceDAO(dba);
			CacheResultSet rs = dao.hasMoreSubInstance(par_inst_id, par_act_id);
			if (!rs.next())
			{
				return false;
			}
		}
		finally
		{
			dao.close();
		}
		return true;
	}

	/**
	 * 한 사람의 사용자가 가지고 있는 모든 업무의 PARTICIPANT_ID를 변경한다.
	 *
	 */
	public int changeAllParticipant(DBAssistant dba,HashMap param) throws WorkException
	{
		WfworkparticipantDAO participantdao = null;
		int result = 0;

		try
		{
			participantdao = new WfworkparticipantDAO(dba);
			result = participantdao.changeAllParticipant(param);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (participantdao != null)
			{
				try{participantdao.close();} catch(Exception ignored){}
			}
		}
		return result;
	}

	/**
	 * 현재 함수가 호출되는 시점에서 남아있는 업무가 존재하지 않을 경우 true,
	 * 아니면 false를 반환한다.
	 *
	 */
	public boolean isAllWorkFinished(int instId) throws WorkException
	{
		WfprocworklistDAO workdao = null;
		try
		{
			workdao = new WfprocworklistDAO();
			HashMap param = new HashMap();
			param.put("INST_ID",new BigDecimal(instId));

			CacheResultSet rs = workdao.findNotFinishedWorkIdByInstId(param);
			// Any row from the not-finished query means work remains and false is returned; an
			// empty result returns true, so an instance with no work rows at all also counts as
			// finished.
			if (!rs.next())
			{
				return true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WorkException(e.getMessage());
		}
		finally
		{
			if (workdao != null)
			{
				try{workdao.close();} catch(Exception ignored){}
			}
		}
		return false;
	}
}
