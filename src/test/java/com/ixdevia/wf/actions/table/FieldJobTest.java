/*
 * Exercises the table field admin actions. In the first test, two fields of a new table are
 * registered and listed, then one is modified and read back and the other deleted. The second test
 * uploads a CSV through FieldRegistFromExcelAction and checks that one field results from each
 * data line. Admin calls go through the AdminCall helpers, while the upload is called through
 * ActionHost with the file content as bytes and a session for user 1.
 */
package com.ixdevia.wf.actions.table;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.ActionCall;
import java.util.HashMap;
import java.util.List;
import jspeed.websvc.ActionHost;
import org.junit.Test;

public class FieldJobTest {
    @Test
    public void registerListReadModifyDelete() throws Exception {
        String table = id(run(new TableRegistModifyAction(), "PKG_ID", pkg(), "TABLE_NAME", "T_ITEM"));
        String a = id(run(new FieldRegistModifyAction(), "TABLE_ID", table, "FIELD_NAME", "ITEM_NO", "FIELD_INS_TP_CD", "text",
                "FIELD_DATA_TP_CD", "Number", "FIELD_DATA_SIZE", "5", "DISPLAY", title("Item no")));
        String b = id(run(new FieldRegistModifyAction(), "TABLE_ID", table, "FIELD_NAME", "ITEM", "FIELD_INS_TP_CD", "text",
                "FIELD_DATA_TP_CD", "String", "FIELD_DATA_SIZE", "100", "DISPLAY", title("Item")));

        List list = rows(run(new FieldListGetAction(), "TABLE_ID", table), "RESULT");
        assertEquals(2, list.size());
        assertEquals("Item no", row(list, "FIELD_ID", a).get("DISPLAY_NAME"));
        // The Number data-type code is listed with its catalogue name.
        assertEquals("숫자", row(list, "FIELD_ID", a).get("FIELD_DATA_TP_CD_NM"));

        // Passing FIELD_ID turns the register call into a modify, which renames ITEM to ITEM_NAME
        // and widens it to 200.
        run(new FieldRegistModifyAction(), "FIELD_ID", b, "TABLE_ID", table, "FIELD_NAME", "ITEM_NAME", "FIELD_INS_TP_CD", "textarea",
                "FIELD_DATA_TP_CD", "String", "FIELD_DATA_SIZE", "200", "DISPLAY", title("Item name"));
        HashMap info = run(new FieldInfoGetAction(), "FIELD_ID", b);
        assertEquals("ITEM_NAME", first(info, "RESULT").get("FIELD_NAME"));
        assertEquals("Item name", first(info, "DISPLAY").get("DISPLAY_NAME"));

        // An id with the x prefix must be refused.
        fails(new FieldDeleteAction(), "FIELD_ID", "x" + a);
        assertEquals("1", run(new FieldDeleteAction(), "FIELD_ID", a).get("RESULT"));
        list = rows(run(new FieldListGetAction(), "TABLE_ID", table), "RESULT");
        assertEquals(1, list.size());
        assertNotNull(row(list, "FIELD_ID", b));
    }

    @Test
    public void csvUploadRegistersEachLine() throws Exception {
        String table = id(run(new TableRegistModifyAction(), "PKG_ID", pkg(), "TABLE_NAME", "T_ORDER"));
        // The first line is a header. Each later line gives name, title, input type, default,
        // input attribute, data type, size, pk, null, db and description in that order, with empty
        // values left between commas.
        String csv = "name,title,ins type,default,ins attr,data type,size,pk,null,db,desc\n"
                + "ORDER_NO,Order no,text,,,Number,10,Y,N,Y,order number\n"
                + "CUSTOMER,Customer,text,,,String,100,N,Y,Y,customer name\n";
        HashMap in = new HashMap();
        in.put("TABLE_ID", table);
        in.put("FILE_NAME", "/home/user/fields" + table + ".csv");
        // FILE_NAME with a .csv extension is passed in the request, next to the raw UTF-8 bytes of
        // the content.
        ActionHost.call(new FieldRegistFromExcelAction(), in, ActionCall.session(1), csv.getBytes("UTF-8"));

        List list = rows(run(new FieldListGetAction(), "TABLE_ID", table), "RESULT");
        assertEquals(2, list.size());
        // Fields come back in file order: the title column becomes the display name of ORDER_NO,
        // and CUSTOMER is second.
        assertEquals("Order no", ((java.util.Map) list.get(0)).get("DISPLAY_NAME"));
        assertEquals("CUSTOMER", ((java.util.Map) list.get(1)).get("FIELD_NAME"));
    }
}
