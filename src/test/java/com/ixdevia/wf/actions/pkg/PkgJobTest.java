/*
 * Tests the package actions by calling ActionCall directly with input maps built by hand. Register
 * returns the new id as a BigDecimal, which find compares with the PKG_ID of list rows. The first
 * test registers, lists, modifies and deletes. The second checks that a non-numeric id makes
 * delete fail and leaves the package in place.
 */
package com.ixdevia.wf.actions.pkg;

import static org.junit.Assert.*;

import com.ixdevia.wf.ActionCall;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class PkgJobTest {
    /**
     * Register input: the name plus one ko-KR display row holding the title and the title with
     * desc added.
     */
    static HashMap pkg(String name, String title) {
        HashMap in = new HashMap();
        in.put("PKG_NAME", name);
        ArrayList display = new ArrayList();
        display.add(new ArrayList(Arrays.asList("ko-KR", title, title + " desc")));
        in.put("DISPLAY", display);
        return in;
    }

    static Map find(List rows, BigDecimal id) {
        // BigDecimal.equals also compares scale, so 5 and 5.0 don't match; the row's PKG_ID must
        // be a BigDecimal with the same scale as the registered id.
        for (Object r : rows) if (id.equals(((Map) r).get("PKG_ID"))) return (Map) r;
        return null;
    }

    @Test
    public void registerListReadModifyDelete() throws Exception {
        BigDecimal a = (BigDecimal) ActionCall.run(new PkgRegistModifyAction(), pkg("pkgA", "Package A")).get("RESULT");
        BigDecimal b = (BigDecimal) ActionCall.run(new PkgRegistModifyAction(), pkg("pkgB", "Package B")).get("RESULT");

        // An empty map lists all packages, so rows are found by id rather than counted.
        List rows = (List) ActionCall.run(new PkgListGetAction(), new HashMap()).get("RESULT");
        assertEquals("Package A", find(rows, a).get("DISPLAY_NAME"));
        assertNotNull(find(rows, b));

        HashMap mod = pkg("pkgA2", "Package A2");
        // Ids go back to the actions as text, and sending PKG_ID makes register modify a.
        mod.put("PKG_ID", a.toString());
        ActionCall.run(new PkgRegistModifyAction(), mod);
        HashMap get = new HashMap();
        get.put("PKG_ID", a.toString());
        HashMap info = ActionCall.run(new PkgInfoGetAction(), get);
        assertEquals("pkgA2", ((Map) ((List) info.get("RESULT")).get(0)).get("PKG_NAME"));
        assertEquals("Package A2", ((Map) ((List) info.get("DISPLAY")).get(0)).get("DISPLAY_NAME"));

        HashMap del = new HashMap();
        del.put("PKG_ID", b.toString());
        // Delete returns, as text, how many packages it removed.
        assertEquals("1", ActionCall.run(new PkgDeleteAction(), del).get("RESULT"));
        rows = (List) ActionCall.run(new PkgListGetAction(), new HashMap()).get("RESULT");
        assertNull(find(rows, b));
        assertNotNull(find(rows, a));
    }

    @Test
    public void deleteWithNonNumericIdFailsAndKeepsData() throws Exception {
        BigDecimal a = (BigDecimal) ActionCall.run(new PkgRegistModifyAction(), pkg("pkgC", "Package C")).get("RESULT");
        HashMap del = new HashMap();
        // The letter x before the id makes it non-numeric.
        del.put("PKG_ID", "x" + a);
        try {
            ActionCall.run(new PkgDeleteAction(), del);
            // Reached only if delete accepted the id.
            fail("non-numeric id accepted");
        } catch (Exception expected) {
        }
        // The package is still listed after the failed delete.
        assertNotNull(find((List) ActionCall.run(new PkgListGetAction(), new HashMap()).get("RESULT"), a));
    }
}
