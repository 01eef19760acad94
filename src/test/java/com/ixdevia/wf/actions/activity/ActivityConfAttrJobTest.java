/*
 * Drives the attribute definitions of one activity configuration through the register, list, info,
 * designer-list and delete actions. A modify goes through the same register action with
 * ACT_ATTR_CONF_ID and must change the title and the default. A bad id must make delete fail. A
 * select attribute whose choices name a code group must get its list from that group.
 */
package com.ixdevia.wf.actions.activity;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.designer.ActivityInfoAttrListGet4DesignerAction;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ActivityConfAttrJobTest {
    @Test
    public void registerListReadModifyDelete() throws Exception {
        // A new package for this test, so the list counts below see only these attributes.
        String conf = id(run(new ActivityConfRegistModifyAction(), "PKG_ID", pkg(), "ACT_CONF_NAME", "approve", "ACT_INVK_TP_CD", "TASK"));
        String a = id(run(new ActivityConfAttrRegistModifyAction(), "ACT_CONF_ID", conf, "ACT_ATTR_NAME", "FORWARD_PAGE",
                "ACT_ATTR_INS_TP_CD", "text", "ACT_ATTR_DATA_TP_CD", "String", "ACT_ATTR_DEFAULT", "/approve.jsp", "DISPLAY", title("Page")));
        // Radio choices are value|label pairs separated by commas.
        String b = id(run(new ActivityConfAttrRegistModifyAction(), "ACT_CONF_ID", conf, "ACT_ATTR_NAME", "LEVEL",
                "ACT_ATTR_INS_TP_CD", "radio", "ACT_ATTR_INS", "1|One,2|Two", "ACT_ATTR_DATA_TP_CD", "Number", "DISPLAY", title("Level")));

        List list = rows(run(new ActivityConfAttrListGetAction(), "ACT_CONF_ID", conf), "RESULT");
        assertEquals(2, list.size());
        assertEquals("Page", row(list, "ACT_ATTR_CONF_ID", a).get("DISPLAY_NAME"));
        // The name of the input type code, in the session language ko-KR.
        assertEquals("라디오", row(list, "ACT_ATTR_CONF_ID", b).get("ACT_ATTR_INS_TP_CD_NM"));

        // Sending ACT_ATTR_CONF_ID makes the register action modify b; all the other fields are
        // sent again.
        run(new ActivityConfAttrRegistModifyAction(), "ACT_ATTR_CONF_ID", b, "ACT_CONF_ID", conf, "ACT_ATTR_NAME", "LEVEL",
                "ACT_ATTR_INS_TP_CD", "radio", "ACT_ATTR_INS", "1|One,2|Two", "ACT_ATTR_DATA_TP_CD", "Number", "ACT_ATTR_DEFAULT", "2",
                "DISPLAY", title("Approval level"));
        assertEquals("Approval level", first(run(new ActivityConfAttrInfoGetAction(), "ACT_ATTR_CONF_ID", b), "DISPLAY").get("DISPLAY_NAME"));
        // The designer list gives the attribute id as FIELD_ID, with its default and choices as
        // DEFAULT_VAL and LIST_VAL.
        Map field = row(rows(run(new ActivityInfoAttrListGet4DesignerAction(), "ACT_CONF_ID", conf), "RESULT"), "FIELD_ID", b);
        assertEquals("2", field.get("DEFAULT_VAL"));
        assertEquals("1|One,2|Two", field.get("LIST_VAL"));

        // A non-numeric id must raise an error rather than quietly delete nothing.
        fails(new ActivityConfAttrDeleteAction(), "ACT_ATTR_CONF_ID", "x" + a);
        // Delete returns, as text, how many attributes it removed.
        assertEquals("1", run(new ActivityConfAttrDeleteAction(), "ACT_ATTR_CONF_ID", a).get("RESULT"));
        list = rows(run(new ActivityConfAttrListGetAction(), "ACT_CONF_ID", conf), "RESULT");
        assertEquals(1, list.size());
        assertNotNull(row(list, "ACT_ATTR_CONF_ID", b));

        // ACT_ATTR_INS here names the code group code.ICON instead of listing choices. The
        // designer list expands the group into value|label pairs, so its list must hold the CIRCLE
        // entry.
        String c = id(run(new ActivityConfAttrRegistModifyAction(), "ACT_CONF_ID", conf, "ACT_ATTR_NAME", "SHAPE",
                "ACT_ATTR_INS_TP_CD", "select", "ACT_ATTR_INS", "code.ICON", "ACT_ATTR_DATA_TP_CD", "String", "DISPLAY", title("Shape")));
        assertTrue(row(rows(run(new ActivityInfoAttrListGet4DesignerAction(), "ACT_CONF_ID", conf), "RESULT"), "FIELD_ID", c)
                .get("LIST_VAL").toString().contains("CIRCLE|원"));
    }
}
