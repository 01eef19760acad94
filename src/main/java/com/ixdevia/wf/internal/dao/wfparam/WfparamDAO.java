/*
 * Reads and writes parameter rows keyed by a target type code and a numeric id. It does this by
 * handing statement ids of the form wf.WfparamDAO.* and their arguments to the helpers inherited
 * from CommonDAO. Bulk replacement takes two calls: deleteAll clears the rows for one type and id,
 * then insertAll adds a row for each entry list. deleteNotIn is the only method that builds SQL
 * itself, by filling a placeholder list into the registered text through QueryService before
 * running it on the inherited dba.
 */
package com.ixdevia.wf.internal.dao.wfparam;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;


public class WfparamDAO extends CommonDAO {
    /**
     * <pre>
     *
     * WF_PARAM Data Access Object
     *
     * </pre>
     */
    public final static String RCS_ID = "$Id: WfparamDAO.java,v 1.5 2007/01/26 07:07:53 devuser1 Exp $";
    public final static String RCS_REV = "$Revision: 1.5 $";

    public WfparamDAO()
            throws Exception
    {
        super();
    }

    public WfparamDAO(DBAssistant dba)
            throws Exception
    {
        super(dba);
    }

    public CacheResultSet findByPrimaryKey(HashMap pk)
            throws Exception
    {
        return this.executeQuery("wf.WfparamDAO.findByPrimaryKey", pk);
    }

    public CacheResultSet findByTargetId(String targetCd, BigDecimal id)
            throws Exception
    {
        return this.executeQuery("wf.WfparamDAO.findByTargetId", new Object[]{targetCd, id});
    }

    public CacheResultSet findAll()
            throws Exception
    {
        return this.executeQuery("wf.WfparamDAO.findAll");
    }

    public int insert(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfparamDAO.insert", param);
    }

    public int deleteAll(String type, BigDecimal id)
            throws Exception
    {
        // Arguments are bound in the order id, then type, which is the reverse of the parameter
        // list.
        return this.executeUpdate("wf.WfparamDAO.deleteAll", new Object[]{id, type});
    }

    public int insertAll(String type, BigDecimal id, ArrayList param)
            throws Exception
    {
        for (int i = 0; i < param.size(); i++)
        {
            ArrayList p = (ArrayList) param.get(i);

            // Each inner list is changed in place, with id at position 0 and type at 1 ahead of
            // the caller's values, so a list [a, b] is inserted as [id, type, a, b]; passing the
            // same lists again would prepend them a second time.
            p.add(0, id);
            p.add(1, type);

            this.executeRepeatUpdate("wf.WfparamDAO.insert", p.toArray());
        }
        // Returns the number of entry lists, not a count reported by the database, and 0 for an
        // empty list.
        return param.size();
    }

    public int update(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfparamDAO.update", param);
    }

    public int delete(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfparamDAO.delete", param);
    }
    
    public int deleteNotIn(String type, String[] actId)
	        throws Exception
	{
    	HashMap laneList = new HashMap();
		StringBuffer marks = new StringBuffer();
		// Slot 0 holds type and each actId lands one slot later. For actId {"A","B","C"}, marks
		// becomes "?,?,?" and args becomes {type, "A", "B", "C"}; an empty array leaves marks
		// empty and args holding type only.
		Object[] args = new Object[actId.length + 1];
		args[0] = type;
		for (int i = 0; i < actId.length; i++)
		{
			if (i > 0)
			{
				marks.append(",");
			}
			marks.append("?");
			args[i + 1] = actId[i];
		}
		laneList.put("idList", marks.toString());
		// The idList entry is substituted into the registered SQL text, so the number of ? marks
		// matches the values after type in args.
		String sql = QueryService.getInstance().getSQL("wf.WfparamDAO.deleteNotIn", laneList);
		return this.dba.executeUpdateUsingId("wf.WfparamDAO.deleteNotIn", sql, args);
	}

    public int copy(String type, BigDecimal srcId, BigDecimal targetId)
            throws Exception
    {
        return this.executeUpdate("wf.WfparamDAO.copy", new Object[]{targetId, type, srcId});
    }
}
