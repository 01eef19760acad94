/*
 * Interface for reading, listing, creating, updating and deleting workflow process instances.
 * Single lookups return a ProcInstModel, lookups by process or parent instance return arrays of
 * them, and the "my" listings return a HashMap built for one user or a parameter map, mostly
 * within a startRow..endRow window. Many read methods come in pairs with and without an isTest
 * flag. The create and update methods take a DBAssistant from the caller rather than obtaining one
 * themselves, and every method reports failure as WorkException.
 */
package com.ixdevia.wf.work;

import com.ixdevia.wf.internal.WfDefinition;

import java.util.HashMap;

import jspeed.base.query.DBAssistant;

public interface ProcInst extends WfDefinition{
	/**
	 * Interface fields are implicitly public static final, so these revision strings are also
	 * constants on every implementing class.
	 */
	static final String RCS_ID="$Id: ProcInst.java,v 1.12 2010/12/20 02:43:09 wfdev1 Exp $";
	static final String RCS_REV="$Revision: 1.12 $";

	/**
	 * Lookup keys on both the process id and the version id, with isTest picking test or regular
	 * instances.
	 */
	public ProcInstModel[] listByProc(int procId, int procVerId, boolean isTest) throws WorkException;
	public ProcInstModel[] listByParInstId(int parInstId) throws WorkException;
	public ProcInstModel[] listByParInstId(int parInstId, boolean isTest) throws WorkException;
	public ProcInstModel getProcInst(int instId) throws WorkException;
	public ProcInstModel getProcInst(int instId, boolean isTest) throws WorkException;
	public HashMap listMyProcInst(long userId, int startRow, int endRow) throws WorkException;
	public HashMap listMyProcInst(long userId, boolean isTest, int startRow, int endRow) throws WorkException;
	public HashMap listMyProcInst(long userId) throws WorkException;
	public HashMap listMyProcInst(long userId, boolean isTest) throws WorkException;
	/**
	 * Unlike the userId overloads, these variants take their filter criteria from a HashMap, so
	 * the keys the caller puts in it must match what the implementation reads.
	 */
	public HashMap listMyProcInst(HashMap param, int startRow, int endRow) throws WorkException;
	public HashMap listMyOpeningInst(HashMap param, int startRow, int endRow) throws WorkException;
	public HashMap listMyApprovalInst(HashMap param, int startRow, int endRow) throws WorkException;
	public HashMap listMyStandByInst(HashMap param, int startRow, int endRow) throws WorkException;
	public HashMap listMyOpeningInst(long userId, int startRow, int endRow) throws WorkException;
	public HashMap listMyOpeningInst(long userId, boolean isTest, int startRow, int endRow) throws WorkException;
	public HashMap listMyApprovalInst(long userId, int startRow, int endRow) throws WorkException;
	public HashMap listMyApprovalInst(long userId, boolean isTest, int startRow, int endRow) throws WorkException;
	public HashMap listMyStandByInst(long userId, int startRow, int endRow) throws WorkException;
    public HashMap listMyStandByInst(long userId, boolean isTest, int startRow, int endRow) throws WorkException;
	
	public int getProcInstSeq() throws WorkException;
	/**
	 * Create and update run on the DBAssistant passed in, so the caller decides which connection
	 * the change uses and when it is closed.
	 */
	public int createProcInst(DBAssistant dba, HashMap params) throws WorkException;
	public int updateProcInst(DBAssistant dba, HashMap params) throws WorkException;
	public int deleteProcInst(int instId) throws WorkException;
	public int deleteProcInst(int procId, int procVerId) throws WorkException;

}
