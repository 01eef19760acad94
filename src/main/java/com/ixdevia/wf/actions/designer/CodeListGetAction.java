/*
 * Flattens code groups into rows of group id, code id and display name, and returns them as a
 * CacheResultSet under "RESULT". When CD_GRP_ID is null or empty, every group name known to
 * CodeHandler is added; otherwise only the named group is added.
 */
package com.ixdevia.wf.actions.designer;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.CodeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jspeed.base.jdbc.CacheResultSet;

public class CodeListGetAction extends WFAction {
  final static public String  RCS_ID="$Id: CodeListGetAction.java,v 1.1 2007/01/26 07:59:14 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.1 $";

  public HashMap execute(HashMap in) throws Exception {
      HashMap output = new HashMap();
      ArrayList list = new ArrayList();
      String langCd = (String) in.get("SESS_LANG_TYPE");
      String groupId = (String) in.get("CD_GRP_ID");
      if(groupId == null || groupId.length() == 0){
      // 코드그룹이 지정되지 않았거나 크기가 0일경우
      Iterator it = CodeHandler.getInstance().getGroupNames();
      while(it.hasNext())this.addCodeGroup((String) it.next(),langCd,list);
    }else{
      // 코드그룹이 지정된경우
      this.addCodeGroup((String) in.get("CD_GRP_ID"),langCd,list);
    }
    CacheResultSet rs = new CacheResultSet( new String[]{"CD_GRP_ID","CD_ID","DISPLAY_NM"}, list );
    genOutputHash(output, rs, "RESULT");
    return output;
  }

  /**
   * Appends one three-element row per code name in the group and looks up each row's display text
   * by key in the given language. The element order must match the column header array built in
   * execute.
   */
  private void addCodeGroup(String groupId,String langCd,ArrayList list){
    Iterator it = CodeHandler.getInstance().getCodeNames(groupId,langCd);
    while(it.hasNext()){
      String key = (String) it.next();
      list.add( new Object[]{groupId,key,CodeHandler.getInstance().getCodeValue(groupId,key,langCd)} );
    }
  }


}
