/*
 * Runs the process admin actions through one lifecycle. Two attribute configurations are
 * registered in the package, then the process is modified with a status, an attribute value and a
 * title. The result is read back through ProcessInfoGetAction and through the process model that
 * ProcessInstService hands out, and finally the process is deleted. The checks show that the
 * actions update both the stored rows and the service's model, so a deleted process comes back
 * from the service as null.
 */
package com.ixdevia.wf.actions.process;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.Modeller;
import com.ixdevia.wf.actions.pkg.ProcessAttrConfRegistModifyAction;
import com.ixdevia.wf.inst.ProcessInstService;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;

public class ProcessJobTest {
    @Test
    public void registerReadModifyAndDelete() throws Exception {
        Modeller m = new Modeller();
        String conf = id(run(new ProcessAttrConfRegistModifyAction(), "PKG_ID", m.pkg, "PROC_ATTR_NAME", "DEPT",
                "PROC_ATTR_INS_TP_CD", "text", "PROC_ATTR_DATA_TP_CD", "String"), "RESULT");
        String kind = id(run(new ProcessAttrConfRegistModifyAction(), "PKG_ID", m.pkg, "PROC_ATTR_NAME", "KIND",
                "PROC_ATTR_INS_TP_CD", "select", "PROC_ATTR_INS", "code.5001", "PROC_ATTR_DATA_TP_CD", "String"), "RESULT");
        // RESULT is the update count as a string, 1 for the single process row.
        assertEquals("1", run(new ProcessRegistModifyAction(), "PROC_ID", m.proc, "PROC_NAME", "orders",
                "PROC_STATUS_CD", "RELEASED", "ATTRIBUTE", rows(row(conf, "sales")), "DISPLAY", title("Orders")).get("RESULT"));

        HashMap info = run(new ProcessInfoGetAction(), "PROC_ID", m.proc);
        assertEquals("orders", first(info, "RESULT").get("PROC_NAME"));
        // The RELEASED status code is returned with its catalogue display name beside it.
        assertEquals("배포", first(info, "RESULT").get("PROC_STATUS_CD_NM"));
        assertEquals("sales", first(info, "ATTRIBUTE").get("PROC_ATTR_VALUE"));
        assertEquals("Orders", first(info, "DISPLAY").get("DISPLAY_NAME"));
        // ATTRIBUTE-CONF lists the package's attribute definitions, and the test expects DEPT,
        // which was registered first, at index 0.
        assertEquals("DEPT", ((java.util.Map) ((List) info.get("ATTRIBUTE-CONF")).get(0)).get("FIELD_NAME"));
        assertTrue(row((List) info.get("ATTRIBUTE-CONF"), "FIELD_ID", kind).get("LIST_VAL").toString().contains("Number|숫자"));

        // the catalogue follows the change, and the process title is read under the process id
        HashMap model = ProcessInstService.getInstance().getProc(Integer.parseInt(m.proc)).toHashMap("ko-KR");
        assertEquals("Orders", model.get("DISPLAY_TITLE"));
        assertEquals("sales", ProcessInstService.getInstance().getProc(Integer.parseInt(m.proc)).getAttributes().get("DEPT"));

        assertEquals("1", run(new ProcessDeleteAction(), "PROC_ID", m.proc).get("RESULT"));
        assertEquals(0, ((List) run(new ProcessListGetAction(), "PKG_ID", m.pkg).get("RESULT")).size());
        // After the delete, the service's model lookup gives null instead of the old process.
        assertNull(ProcessInstService.getInstance().getProc(Integer.parseInt(m.proc)));
    }
}
