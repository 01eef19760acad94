/*
 * Manages numbered versions of a process through statement ids of the form wf.WfprocverDAO.*, run
 * by helpers inherited from CommonDAO. insert depends on getLastVer: it takes the number that
 * statement returns and writes the row with that number plus one, or with 1 when the result is
 * null. The remaining writes, such as the date setters and setDelFlag, pass the caller's map
 * through unchanged.
 */
package com.ixdevia.wf.internal.dao.wfproc;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfprocverDAO extends CommonDAO {

    public final static String RCS_ID = "$Id: WfprocverDAO.java,v 1.11 2007/01/26 08:07:02 devuser2 Exp $";
    public final static String RCS_REV = "$Revision: 1.11 $";

    public WfprocverDAO()
            throws Exception
    {
        super();
    }

    public WfprocverDAO(DBAssistant dba)
            throws Exception
    {
        super(dba);
    }

    public CacheResultSet findByPrimaryKey(BigDecimal procId, BigDecimal verId)
            throws Exception
    {
        return this.executeQuery("wf.WfprocverDAO.findByPrimaryKey", new Object[]{procId, verId});
    }

    public CacheResultSet findAll()
            throws Exception
    {
        return this.executeQuery("wf.WfprocverDAO.findAll");
    }

    public CacheResultSet findActiveAll()
            throws Exception
    {
        return this.executeQuery("wf.WfprocverDAO.findActiveAll");
    }

    public CacheResultSet findActiveByProc(BigDecimal proc_id, BigDecimal proc_ver_id)
            throws Exception
    {
        // Packs the two ids into a fresh map under PROC_ID and PROC_VER_ID, the keys the statement
        // reads.
        HashMap param = new HashMap();

        param.put("PROC_ID", proc_id);
        param.put("PROC_VER_ID", proc_ver_id);

        return this.executeQuery("wf.WfprocverDAO.findActiveByProc", param);
    }

    public CacheResultSet findByProcId(HashMap param)
            throws Exception
    {
        return this.executeQuery("wf.WfprocverDAO.findByProcId", param);
    }

    public BigDecimal getLastVer(HashMap param)
            throws Exception
    {
        CacheResultSet rs = null;

        rs = this.executeQuery("wf.WfprocverDAO.getLastVer", param);

        // The result of next() is not checked. The value read is the first column of the first
        // row, and insert handles the case where it is null.
        rs.next();

        return rs.getBigDecimal(1);
    }

    public int insert(HashMap param)
            throws Exception
    {
        // Version numbers step by one: a last version of 3 gives 4, and a null result gives 1 for
        // the first version.
        BigDecimal verId = this.getLastVer(param);

        if (verId == null)
        {
            verId = new BigDecimal(1);
        }
        else
        {
            verId = verId.add(new BigDecimal(1));
        }

        // The chosen number goes into the caller's map, replacing any PROC_VER_ID already there,
        // and can still be read from that map after the call.
        param.put("PROC_VER_ID", verId);

        return this.executeUpdate("wf.WfprocverDAO.insert", param);
    }

    public int update(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocverDAO.update", param);
    }

    public int setStartDtAsToday(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocverDAO.setStartDtAsToday", param);
    }

    public int setDueDtAsToday(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocverDAO.setDueDtAsToday", param);
    }

    public int delete(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocverDAO.delete", param);
    }

	public int setDelFlag(HashMap param) throws Exception{
		return this.executeUpdate("wf.WfprocverDAO.setDelFlag", param);
	}
}
