/*
 * Runs the process-attribute configuration actions of one package in a fixed order: two attributes
 * are registered, listed, one is modified and read back both directly and through the per-process
 * field view, the other is deleted, and last a code-backed select attribute is checked. Each step
 * uses ids returned by earlier steps, so the order of calls in the single test matters.
 */
package com.ixdevia.wf.actions.pkg;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.process.ProcessAttrConfListGet4ProcessAction;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ProcessAttrConfJobTest {
    @Test
    public void registerListReadModifyDelete() throws Exception {
        String pkg = pkg();
        // Calls without PROC_ATTR_CONF_ID register a new entry. Passing that id, as the modify
        // step below does, updates the existing entry instead.
        String a = id(run(new ProcessAttrConfRegistModifyAction(), "PKG_ID", pkg, "PROC_ATTR_NAME", "DUE_DAYS",
                "PROC_ATTR_INS_TP_CD", "text", "PROC_ATTR_DATA_TP_CD", "Number", "PROC_ATTR_DEFAULT", "7", "DISPLAY", title("Due days")));
        String b = id(run(new ProcessAttrConfRegistModifyAction(), "PKG_ID", pkg, "PROC_ATTR_NAME", "PRIORITY",
                "PROC_ATTR_INS_TP_CD", "select", "PROC_ATTR_INS", "H|High,L|Low", "PROC_ATTR_DATA_TP_CD", "String", "DISPLAY", title("Priority")));

        List list = rows(run(new ProcessAttrConfListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(2, list.size());
        // The list returns the data-type code together with its catalogue display name, so the
        // Number code of the first attribute also comes back under PROC_ATTR_DATA_TP_CD_NM.
        assertEquals("숫자", row(list, "PROC_ATTR_CONF_ID", a).get("PROC_ATTR_DATA_TP_CD_NM"));

        run(new ProcessAttrConfRegistModifyAction(), "PROC_ATTR_CONF_ID", b, "PROC_ATTR_NAME", "PRIORITY", "PROC_ATTR_INS_TP_CD", "select",
                "PROC_ATTR_INS", "H|High,L|Low", "PROC_ATTR_DATA_TP_CD", "String", "PROC_ATTR_DEFAULT", "H", "DISPLAY", title("Urgency"));
        assertEquals("Urgency", first(run(new ProcessAttrConfInfoGetAction(), "PROC_ATTR_CONF_ID", b), "DISPLAY").get("DISPLAY_NAME"));
        // The per-process view renames columns: the configuration id becomes FIELD_ID, the default
        // becomes DEFAULT_VAL and the select options become LIST_VAL.
        Map field = row(rows(run(new ProcessAttrConfListGet4ProcessAction(), "PKG_ID", pkg), "RESULT"), "FIELD_ID", b);
        assertEquals("Urgency", field.get("DISPLAY_NAME"));
        assertEquals("H", field.get("DEFAULT_VAL"));
        assertEquals("H|High,L|Low", field.get("LIST_VAL"));

        // An id made non-numeric by the x prefix must be rejected by the delete action.
        fails(new ProcessAttrConfDeleteAction(), "PROC_ATTR_CONF_ID", "x" + a);
        // Delete reports the number of affected rows as the string 1.
        assertEquals("1", run(new ProcessAttrConfDeleteAction(), "PROC_ATTR_CONF_ID", a).get("RESULT"));
        list = rows(run(new ProcessAttrConfListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(1, list.size());
        assertNotNull(row(list, "PROC_ATTR_CONF_ID", b));

        String c = id(run(new ProcessAttrConfRegistModifyAction(), "PKG_ID", pkg, "PROC_ATTR_NAME", "KIND",
                "PROC_ATTR_INS_TP_CD", "select", "PROC_ATTR_INS", "code.5001", "PROC_ATTR_DATA_TP_CD", "String", "DISPLAY", title("Kind")));
        // Options written as code.5001 are expanded from the code group that the option text
        // names. LIST_VAL therefore holds value|name pairs, such as the Number entry, rather than
        // the literal text.
        assertTrue(row(rows(run(new ProcessAttrConfListGet4ProcessAction(), "PKG_ID", pkg), "RESULT"), "FIELD_ID", c)
                .get("LIST_VAL").toString().contains("Number|숫자"));
    }
}
