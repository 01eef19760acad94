package com.ixdevia.wf.util.tag.impl;

import static org.junit.Assert.*;

import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.inst.app.impl.TableSelectApp;
import com.ixdevia.wf.util.tag.FieldListTag;
import com.ixdevia.wf.util.tag.WfTag;
import com.ixdevia.wf.work.Flow;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;
import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;
import org.junit.Test;

public class DateItem4TagTest {
    /** Without field information the value is shown as it is. */
    @Test
    public void valueWithoutFieldInfo() throws Exception {
        assertEquals("2024-01-31", new DateItem4Tag().getValueHTML(null, "ko-KR", "2024-01-31"));
    }

    /** A date column of the process's table, read by the select application, shows as stored. */
    @Test
    public void storedDateShowsAsStored() throws Exception {
        Flow f = Flow.twoTasks("2");
        WSParam params = new WSParam(new HashMap());
        params.setParameter("PROC_ID", f.proc);
        params.setParameter("INST_ID", "1");
        DBAssistant dba = new DBAssistant(this);
        try {
            dba.executeUpdateUsingId("t", "ALTER TABLE " + f.table + " ADD DUE DATE", new Object[0]);
            dba.executeUpdateUsingId("t", "INSERT INTO " + f.table + " (INST_ID, DUE) VALUES (1, DATE '2025-03-14')", new Object[0]);
            new TableSelectApp().execute(dba, params, null);
        } finally {
            dba.close();
        }
        WfTag tag = new WfTag();
        tag.setResult((CacheResultSet) params.getOutputHash().get(f.table));
        tag.getResult().next();
        assertEquals("2025-03-14", new DateItem4Tag().getValue(null, tag.getColumnData("DUE")));
    }

    static WfField textField(int inOut) {
        WfField f = new WfField();
        f.setFieldid(BigDecimal.ONE);
        f.setFieldinstpcd("text");
        f.setHiddenYn("N");
        f.setFieldpkyn("N");
        f.setInOut(inOut);
        return f;
    }

    /** An output-only text field shows the value a user entered as text. */
    @Test
    public void outputValueShownAsText() throws Exception {
        assertEquals("Chairs &lt;b&gt;big&lt;/b&gt;", new InputItem4Tag().getValueHTML(textField(WfField.OUT), "ko-KR", "Chairs <b>big</b>"));
    }

    /** A text field without a size takes input of any length. */
    @Test
    public void textFieldWithoutSizeHasNoMaxlength() throws Exception {
        assertFalse(new InputItem4Tag().getValueHTML(textField(WfField.IN_OUT), "ko-KR", "x").contains("maxlength"));
    }

    /** A field list with nothing to show keeps nothing for its next use: the fields of the next page show. */
    @Test
    public void fieldListAfterAnEmptyOne() throws Exception {
        WfTag wf = new WfTag();
        FieldListTag list = new FieldListTag();
        list.setParent(wf);
        wf.setFieldListV(new ArrayList());
        assertEquals(Tag.SKIP_BODY, list.doStartTag());
        wf.setFieldListV(new ArrayList(Arrays.asList(textField(WfField.IN_OUT))));
        assertEquals(BodyTag.EVAL_BODY_BUFFERED, list.doStartTag());
    }
}
