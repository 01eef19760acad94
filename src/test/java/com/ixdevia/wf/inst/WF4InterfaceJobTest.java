/*
 * Runs a SampleProcess through WF4Interface: it starts an instance, finds its current work item
 * and executes a transition, then reads statuses back through WorkService. The cases cover
 * completing the instance, refusing a user who is not a participant, an after-filter that saves
 * the caller's WORK_STATUS_CD, and a title change rolled back with the caller's DBAssistant
 * transaction.
 */
package com.ixdevia.wf.inst;

import static org.junit.Assert.*;

import com.ixdevia.wf.work.SampleProcess;
import com.ixdevia.wf.work.WorkService;
import java.util.HashMap;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;
import org.junit.Test;

public class WF4InterfaceJobTest {
    /**
     * Pairs alternating keys and values into a WSParam. An odd count throws
     * ArrayIndexOutOfBoundsException when kv[i + 1] is read.
     */
    static WSParam param(String... kv) {
        HashMap in = new HashMap();
        for (int i = 0; i < kv.length; i += 2) in.put(kv[i], kv[i + 1]);
        return new WSParam(in);
    }

    /**
     * Reads the status code of one work item through the engine's work service.
     */
    static String status(int workId) throws Exception {
        return WorkService.getInstance().getProcWork().getWorkItemByWorkId(workId).getWorkStatusCd();
    }

    @Test
    public void startAndCompleteFromJava() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        // Starting returns the instance id, and the instance's last work id must sit on the
        // sample's approve activity.
        int inst = new WF4Interface(param("TITLE", "Pens", "AMOUNT", "200"), "ko-KR").startProcess(p.procId.toString(), 1);
        int work = new WF4Interface(param(), "ko-KR", inst).getLastWorkId();
        assertEquals(p.approve, WorkService.getInstance().getProcWork().getWorkItemByWorkId(work).getActId());

        // Transition 2 on that work finishes both the work item and the whole instance.
        new WF4Interface(param(), "ko-KR", inst).executeTrs(work, 2);
        assertEquals("FINISHED", status(work));
        assertEquals("FINISHED", WorkService.getInstance().getProcInst(inst).getInstStatusCd());
    }

    /** A user who is not a participant of the person lane gets the engine's message. */
    @Test
    public void nonParticipantIsRefused() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        int inst = new WF4Interface(param("TITLE", "Cups", "AMOUNT", "200"), "ko-KR").startProcess(p.procId.toString(), 1);
        int work = new WF4Interface(param(), "ko-KR", inst).getLastWorkId();
        try {
            // Transition 3 must throw. The check only looks at the message's ending, and the work
            // still reading READY shows nothing was saved.
            new WF4Interface(param(), "ko-KR", inst).executeTrs(work, 3);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("It's not your work"));
        }
        assertEquals("READY", status(work));
    }

    /** With an after-filter the work status is the caller's, FINISHED when none is given. */
    @Test
    public void executeTrsSavesWithTheCallersStatusAndCompletesByDefault() throws Exception {
        SampleProcess p = SampleProcess.create(true);
        // The engine's app return value key is set to success in every param of this case.
        String ok = "wf.work.WFEngine.APP_RETURN_VALUE";
        int inst = new WF4Interface(param("TITLE", "Ink", "AMOUNT", "200", ok, "success"), "ko-KR").startProcess(p.procId.toString(), 1);
        // Here the work id comes from the service's lookup rather than from getLastWorkId.
        int work = WorkService.getInstance().findLastWorkIdByInstId(inst).intValue();
        assertEquals("READY", status(work));

        // With WORK_STATUS_CD ACTIVE, the same transition saves the work as ACTIVE instead of
        // finishing it.
        new WF4Interface(param(ok, "success", "WORK_STATUS_CD", "ACTIVE"), "ko-KR", inst).executeTrs(work, 1);
        assertEquals("ACTIVE", status(work));
        // Without WORK_STATUS_CD it finishes, and the instance's current work item is on approve.
        new WF4Interface(param(ok, "success", "TITLE", "Ink", "AMOUNT", "200"), "ko-KR", inst).executeTrs(work, 1);
        assertEquals("FINISHED", status(work));
        assertEquals(p.approve, WorkService.getInstance().findWorkItemByInstId(inst).getActId());
    }

    /** A title changed in the caller's transaction goes back with its rollback. */
    @Test
    public void titleChangeTakesTheCallersTransaction() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        int inst = new WF4Interface(param("TITLE", "Pads", "AMOUNT", "200"), "ko-KR").startProcess(p.procId.toString(), 1);
        // The test owns this DBAssistant. It is closed in finally even if begin or the title
        // change throws.
        DBAssistant dba = new DBAssistant(this);
        try {
            dba.begin();
            WorkService.getInstance().changeInstTitle(dba, inst, "Notepads");
            dba.rollback();
        } finally {
            dba.close();
        }
        assertEquals("Pads", WorkService.getInstance().getProcInst(inst).getInstName());
    }
}
