/*
 * Defines lookups of table definitions: a table or a field by numeric id, a table's child tables,
 * and all fields for an activity or a process, selected by a map argument. Failures surface as
 * WfDefinitionException.
 */
package com.ixdevia.wf.def.table;

import com.ixdevia.wf.internal.WfDefinitionException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public interface TableDef {
    public static final String RCS_ID = "$Id: TableDef.java,v 1.4 2007/01/26 07:41:16 devuser Exp $";
    public static final String RCS_REV = "$Revision: 1.4 $";

    public WftableModel getTable(BigDecimal table_id) throws WfDefinitionException;

    public WfField getField(BigDecimal field_id) throws WfDefinitionException;

    public WftableModel[] getChildTable(BigDecimal table_id) throws WfDefinitionException;

    public ArrayList getAllFieldByActivity(HashMap obj) throws WfDefinitionException;

    public ArrayList getAllFieldByProcess(HashMap obj) throws WfDefinitionException;

}
