/*
 * Registers a parent and a child table in a fresh package, gives them fields, then checks memory
 * reload, DDL generation and the all-fields list against them. The parent's DDL is compared as
 * exact text. The child's DDL is only checked for a composite key and a reference to the parent.
 * Deleting a field, then reloading, must drop that field from both the DDL and the all-fields
 * list.
 */
package com.ixdevia.wf.actions.table;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

/** Reloading a table definition into memory, then the DDL and field list built from it. */
public class TableDefinitionJobTest {
    /**
     * Registers one text-input, DB-backed field whose display title is its own name. A key field
     * (pk "Y") is made not-nullable and any other pk value makes it nullable; pk.equals is called,
     * so pk must not be null.
     */
    static void field(String table, String name, String type, String size, String pk) throws Exception {
        run(new FieldRegistModifyAction(), "TABLE_ID", table, "FIELD_NAME", name, "FIELD_INS_TP_CD", "text", "FIELD_DATA_TP_CD", type,
                "FIELD_DATA_SIZE", size, "FIELD_PK_YN", pk, "FIELD_NULL_YN", pk.equals("Y") ? "N" : "Y", "FIELD_DB_YN", "Y", "DISPLAY", title(name));
    }

    @Test
    public void reloadThenDdlAndAllFields() throws Exception {
        String pkg = pkg();
        String main = id(run(new TableRegistModifyAction(), "PKG_ID", pkg, "TABLE_NAME", "T_ORD"));
        String child = id(run(new TableRegistModifyAction(), "PKG_ID", pkg, "TABLE_NAME", "T_ORD_LINE", "PAR_TABLE_ID", main));
        field(main, "ORDER_NO", "Number", "10", "Y");
        field(main, "CUSTOMER", "String", "100", "N");
        field(child, "LINE_NO", "Number", "5", "Y");

        // An id with an x prefix goes through fails before the real reloads, each of which answers
        // RESULT "1".
        fails(new MemoryReloadAction(), "TABLE_ID", "x" + main);
        assertEquals("1", run(new MemoryReloadAction(), "TABLE_ID", main).get("RESULT"));
        assertEquals("1", run(new MemoryReloadAction(), "TABLE_ID", child).get("RESULT"));

        // The exact text: ORDER_NO, the key, comes out as NUMBER(10) NOT NULL and also gets the
        // separate T_ORD_PK constraint, while the nullable CUSTOMER becomes a bare VARCHAR(100).
        assertEquals("Create table T_ORD(ORDER_NO NUMBER(10)  NOT NULL,\nCUSTOMER VARCHAR(100) );\n"
                + "alter table T_ORD add ( CONSTRAINT T_ORD_PK PRIMARY KEY (ORDER_NO));\n",
                run(new DDLGenAction(), "TABLE_ID", main).get("RESULT"));
        String ddl = (String) run(new DDLGenAction(), "TABLE_ID", child).get("RESULT");
        // The child declares only LINE_NO as a key, yet its key must also carry the parent's
        // ORDER_NO, along with a reference to T_ORD.
        assertTrue(ddl, ddl.contains("PRIMARY KEY (LINE_NO,ORDER_NO)") && ddl.contains("REFERENCES T_ORD(ORDER_NO)"));
        fails(new DDLGenAction(), "TABLE_ID", "x" + main);

        // Listing all fields from the parent takes in the child's field too: ORDER_NO, CUSTOMER
        // and LINE_NO make three rows, and LINE_NO is tagged with the child's table name.
        List all = rows(run(new FieldAllListGetAction(), "TABLE_ID", main), "RESULT");
        assertEquals(3, all.size());
        assertEquals("T_ORD_LINE", row(all, "FIELD_NAME", "LINE_NO").get("TABLE_NAME"));
        assertEquals("숫자", row(all, "FIELD_NAME", "ORDER_NO").get("DATA_TP_CD_NM"));

        // The field id is looked up by name in the parent's own field list, because the delete
        // takes a FIELD_ID.
        String customer = row(rows(run(new FieldListGetAction(), "TABLE_ID", main), "RESULT"), "FIELD_NAME", "CUSTOMER").get("FIELD_ID").toString();
        run(new FieldDeleteAction(), "FIELD_ID", customer);
        // The delete is followed by a reload before the DDL and all-fields checks.
        run(new MemoryReloadAction(), "TABLE_ID", main);
        assertFalse(((String) run(new DDLGenAction(), "TABLE_ID", main).get("RESULT")).contains("CUSTOMER"));
        assertNull(row(rows(run(new FieldAllListGetAction(), "TABLE_ID", main), "RESULT"), "FIELD_NAME", "CUSTOMER"));
    }
}
