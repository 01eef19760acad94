/*
 * Maps groups to a process version by running statement ids of the form wf.WfgrouppoolmapDAO.*
 * through CommonDAO's inherited helpers. Lookups take either the caller's map or a process id and
 * version id packed into a fresh map. Writes pass the caller's map through unchanged, except
 * insertAll, which reuses one map to write a row for each group id.
 */
package com.ixdevia.wf.internal.dao.wfproc;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfgrouppoolmapDAO extends CommonDAO
{
    public WfgrouppoolmapDAO()
            throws Exception
    {
        super();
    }

    public WfgrouppoolmapDAO(DBAssistant dba)
            throws Exception
    {
        super(dba);
    }

    public CacheResultSet findByPrimaryKey(HashMap pk)
            throws Exception
    {
        return this.executeQuery("wf.WfgrouppoolmapDAO.findByPrimaryKey", pk);
    }

    public CacheResultSet findAll()
            throws Exception
    {
        return this.executeQuery("wf.WfgrouppoolmapDAO.findAll");
    }

    public CacheResultSet findActiveGroupMapAll()
            throws Exception
    {
        return this.executeQuery("wf.WfgrouppoolmapDAO.findActiveGroupMapAll");
    }

    public CacheResultSet findActiveGroupMapByProc(
            BigDecimal proc_id,
            BigDecimal proc_ver_id)
            throws Exception
    {
        // A new map is built here, so the caller needs no map of its own; PROC_ID and PROC_VER_ID
        // are the keys the statement reads.
        HashMap param = new HashMap();

        param.put("PROC_ID", proc_id);
        param.put("PROC_VER_ID", proc_ver_id);

        return this.executeQuery("wf.WfgrouppoolmapDAO.findActiveGroupMapByProc", param);
    }

    public CacheResultSet findByVerId(HashMap param)
            throws Exception
    {
        return this.executeQuery("wf.WfgrouppoolmapDAO.findByVerId", param);
    }

    public int insert(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfgrouppoolmapDAO.insert", param);
    }

    public int update(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfgrouppoolmapDAO.update", param);
    }

    public int delete(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfgrouppoolmapDAO.delete", param);
    }

    public int deleteAllByVerId(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfgrouppoolmapDAO.deleteAllByVerId", param);
    }

    public int insertAll(HashMap param, ArrayList groupId)
            throws Exception
    {
        for (int i = 0; i < groupId.size(); i++)
        {
            // The same map is reused for every row. GROUP_ID is overwritten on each pass while all
            // other keys stay shared, and after the loop the caller's map holds the last group id.
            // An empty list inserts nothing and returns 0.
            param.put("GROUP_ID", groupId.get(i));

            this.executeRepeatUpdate("wf.WfgrouppoolmapDAO.insert", param);
        }
        // The count is the list size, not the number of rows the database reports.
        return groupId.size();
    }

    public int copy(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfgrouppoolmapDAO.copy", param);
    }
}
