/*
 * Registers two applications, given as implementation class names, in a package. It lists them,
 * changes the class and title of one, and deletes the other. It also checks that an info request
 * failing on a bad id does not leave a database session open.
 */
package com.ixdevia.wf.actions.app;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.work.Flow;
import java.util.List;
import org.junit.Test;

public class AppJobTest {
    @Test
    public void registerListReadModifyDelete() throws Exception {
        String pkg = pkg();
        String a = id(run(new AppRegistModifyAction(), "PKG_ID", pkg, "CLASS_NAME", "com.ixdevia.wf.inst.app.impl.PageRedirectApp",
                "DISPLAY", title("Page redirect")));
        String b = id(run(new AppRegistModifyAction(), "PKG_ID", pkg, "CLASS_NAME", "com.ixdevia.wf.inst.app.impl.TableSelectApp",
                "DISPLAY", title("Table select")));

        List list = rows(run(new AppListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(2, list.size());
        assertEquals("Page redirect", row(list, "APP_ID", a).get("DISPLAY_NAME"));

        run(new AppRegistModifyAction(), "APP_ID", b, "CLASS_NAME", "com.ixdevia.wf.inst.app.impl.DummyApp", "DISPLAY", title("Dummy"));
        assertEquals("com.ixdevia.wf.inst.app.impl.DummyApp", first(run(new AppInfoGetAction(), "APP_ID", b), "RESULT").get("CLASS_NAME"));
        assertEquals("Dummy", first(run(new AppInfoGetAction(), "APP_ID", b), "DISPLAY").get("DISPLAY_NAME"));

        fails(new AppDeleteAction(), "APP_ID", "x" + a);
        // Counts the open sessions in the database's INFORMATION_SCHEMA.SESSIONS, read through
        // Flow.row before and after the failing call.
        String sessions = "SELECT COUNT(*) AS N FROM INFORMATION_SCHEMA.SESSIONS";
        Object open = Flow.row(sessions).get("N");
        fails(new AppInfoGetAction(), "APP_ID", "x" + b);
        // A count higher than before means the failed action kept its connection; an equal or
        // lower count passes.
        assertFalse("connection left open", ((Number) Flow.row(sessions).get("N")).intValue() > ((Number) open).intValue());
        assertEquals("1", run(new AppDeleteAction(), "APP_ID", a).get("RESULT"));
        list = rows(run(new AppListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(1, list.size());
        assertNotNull(row(list, "APP_ID", b));
    }
}
