/*
 * Stores the list of fields shown for a process, using statement ids of the form
 * wf.WfprocfieldDAO.* run by CommonDAO's inherited helpers. findByProcess fixes the target code
 * its statement filters on. insertAll turns an ordered list of field entries into one row each and
 * numbers them by position.
 */
package com.ixdevia.wf.internal.dao.wfproc;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfprocfieldDAO extends CommonDAO {

    public final static String RCS_ID = "$Id: WfprocfieldDAO.java,v 1.4 2010/12/20 03:11:54 devuser1 Exp $";
    public final static String RCS_REV = "$Revision: 1.4 $";

    public WfprocfieldDAO()
            throws Exception
    {
        super();
    }

    public WfprocfieldDAO(DBAssistant dba)
            throws Exception
    {
        super(dba);
    }

    public CacheResultSet findByProcess(HashMap pk)
            throws Exception
    {
        // Changes the caller's map, which keeps TARGET_CD set to WF_FIELD afterwards.
        pk.put("TARGET_CD", "WF_FIELD");
        return this.executeQuery("wf.WfprocfieldDAO.findByProcess", pk);
    }

    public int deleteByProcess(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocfieldDAO.deleteByProcess", param);
    }
    
    public CacheResultSet findAll()
            throws Exception
    {
        return this.executeQuery("wf.WfprocfieldDAO.findAll");
    }
    
    public int insertAll(HashMap param, ArrayList fields)
            throws Exception
    {
        for (int i = 0; i < fields.size(); i++)
        {
            // Each entry is read by position: 0 is FIELD_ID, 1 is FILED_DISPLAY_SIZE and 2 is
            // GROUP_NAME. An entry with fewer than three items throws IndexOutOfBoundsException.
            ArrayList p = (ArrayList) fields.get(i);
            
            param.put("FIELD_ID", p.get(0));
            param.put("FILED_DISPLAY_SIZE", p.get(1));
            param.put("GROUP_NAME", p.get(2));
            // DISPLAY_ORDER is the 1-based position as a string, so the third entry gets "3". One
            // map is reused, so every other key is shared by all rows.
            param.put("DISPLAY_ORDER", (i+1)+"");
            
            this.executeRepeatUpdate("wf.WfprocfieldDAO.insert", param);
        }
        // Returns the entry count, which is 0 for an empty list, rather than a database row count.
        return fields.size();
    }
    
    public int copy(HashMap param)
        throws Exception
    {
        return this.executeUpdate("wf.WfprocfieldDAO.copy", param);
    }
    
    public int insert(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocfieldDAO.insert", param);
    }

    public int update(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocfieldDAO.update", param);
    }

    public int delete(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocfieldDAO.delete", param);
    }
}
