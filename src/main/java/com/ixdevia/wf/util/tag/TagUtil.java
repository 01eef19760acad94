package com.ixdevia.wf.util.tag;

import javax.servlet.http.HttpSession;

/**
 * <b> Class for TagUtil</b>
 */
public class TagUtil
{

    public static final String RCS_ID = "$Id: TagUtil.java,v 1.2 2007/01/26 08:01:03 devuser Exp $";

    public static final String RCS_REV = "$Revision: 1.2 $";

    /**
     * Get Language Code
     * 
     * @param session
     *            HttpSession
     * @return String Language Code
     */
    public static String getLangCode(HttpSession session)
    {
        return (String) session.getAttribute("SESS_LANG_TYPE");
    }

}
