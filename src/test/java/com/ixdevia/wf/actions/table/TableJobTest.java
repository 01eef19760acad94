/*
 * Registers a parent table and a child table in a fresh package, lists and searches them, modifies
 * the child and reads it back, then deletes the child and checks that its field and its list entry
 * go with it.
 */
package com.ixdevia.wf.actions.table;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

public class TableJobTest {
    @Test
    public void registerListReadModifyDelete() throws Exception {
        String pkg = pkg();
        String a = id(run(new TableRegistModifyAction(), "PKG_ID", pkg, "TABLE_NAME", "T_ORDER", "DISPLAY", title("Orders")));
        String b = id(run(new TableRegistModifyAction(), "PKG_ID", pkg, "TABLE_NAME", "T_ORDER_ITEM", "PAR_TABLE_ID", a,
                "DISPLAY", title("Order items")));
        // One field on the child lets the delete show its fields removed, with the count going
        // from 1 to 0.
        run(new FieldRegistModifyAction(), "TABLE_ID", b, "FIELD_NAME", "ITEM");

        List list = rows(run(new TableListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(2, list.size());
        assertEquals("Orders", row(list, "TABLE_ID", a).get("DISPLAY_NAME"));
        // The keyword ITEM searched on TABLE_NAME matches T_ORDER_ITEM only.
        list = rows(run(new TableListGetAction(), "PKG_ID", pkg, "SEARCH_FIELD", "TABLE_NAME", "SEARCH_KEYWORD", "ITEM"), "RESULT");
        assertEquals(1, list.size());
        assertNotNull(row(list, "TABLE_ID", b));
        // A SEARCH_FIELD holding an SQL expression instead of a column name goes through fails.
        fails(new TableListGetAction(), "PKG_ID", pkg, "SEARCH_FIELD", "PKG_ID > 0 or t.TABLE_NAME", "SEARCH_KEYWORD", "ITEM");
        // The main-table list keeps only a, the table registered without PAR_TABLE_ID.
        list = rows(run(new MainTableListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(1, list.size());
        assertNotNull(row(list, "TABLE_ID", a));

        // Passing TABLE_ID turns the registration into a modify. The parent and display are given
        // again alongside the new name.
        run(new TableRegistModifyAction(), "TABLE_ID", b, "TABLE_NAME", "T_ORDER_LINE", "PAR_TABLE_ID", a, "DISPLAY", title("Order lines"));
        assertEquals("T_ORDER_LINE", first(run(new TableInfoGetAction(), "TABLE_ID", b), "RESULT").get("TABLE_NAME"));
        assertEquals("Order lines", first(run(new TableInfoGetAction(), "TABLE_ID", b), "DISPLAY").get("DISPLAY_NAME"));

        // An x-prefixed id goes through fails, and the field count still reads 1 afterwards, so
        // nothing was removed.
        fails(new TableDeleteAction(), "TABLE_ID", "x" + b);
        assertEquals(1, rows(run(new FieldListGetAction(), "TABLE_ID", b), "RESULT").size());
        assertEquals("1", run(new TableDeleteAction(), "TABLE_ID", b).get("RESULT"));
        assertEquals(0, rows(run(new FieldListGetAction(), "TABLE_ID", b), "RESULT").size());
        list = rows(run(new TableListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(1, list.size());
        assertNotNull(row(list, "TABLE_ID", a));
    }
}
