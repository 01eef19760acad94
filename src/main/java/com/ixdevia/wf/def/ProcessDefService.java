/*
 * Process-wide singleton that hands out the definition accessors for packages, tables, activities,
 * processes, lanes and rules. Each accessor is created on its first request and reused for the
 * life of the instance. The `WfService` lifecycle methods (`init`, `load`, `store`, `destroy`) do
 * nothing, and `execute` returns an empty map, so callers need no setup order. Model classes such
 * as `WfactModel` and `WftrsModel` reach activity configuration and rules through `getInstance()`.
 */
package com.ixdevia.wf.def;

import com.ixdevia.wf.def.act.ActivityDef;
import com.ixdevia.wf.def.act.impl.ActivityDefImpl;
import com.ixdevia.wf.def.lane.LaneDef;
import com.ixdevia.wf.def.lane.impl.LaneDefImpl;
import com.ixdevia.wf.def.pkg.PkgDef;
import com.ixdevia.wf.def.pkg.impl.PkgDefImpl;
import com.ixdevia.wf.def.proc.ProcessDef;
import com.ixdevia.wf.def.proc.impl.DefaultProcessDefImpl;
import com.ixdevia.wf.def.rule.RuleDef;
import com.ixdevia.wf.def.rule.impl.RuleDefImpl;
import com.ixdevia.wf.def.table.TableDef;
import com.ixdevia.wf.def.table.impl.TableDefImpl;
import com.ixdevia.wf.internal.WfService;
import com.ixdevia.wf.internal.WfServiceException;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;

public class ProcessDefService extends WfService {

public final static String RCS_ID = "$Id: ProcessDefService.java,v 1.3 2007/01/26 07:09:07 devuser Exp $";
public final static String RCS_REV = "$Revision: 1.3 $";

	private static ProcessDefService m_singleton = null;

	PkgDef pkg;
	TableDef table;
	ActivityDef act;
	ProcessDef process;
	LaneDef lane;
	RuleDef rule;


	private ProcessDefService() {}

	/**
	 * The outer null test skips the lock once the instance exists. The inner test, inside the
	 * class lock, stops two threads that both saw null from each building an instance.
	 */
	public static ProcessDefService getInstance() {
		if ( m_singleton == null ) {
			synchronized ( ProcessDefService.class ) {
				if ( m_singleton == null ) {
					m_singleton = new ProcessDefService();
				}
			}
		}
		return m_singleton;
	}

	/**
	 * Returns true unconditionally, since nothing is loaded during initialization.
	 */
	public boolean isInitialized() {
		return true;
	}

	/**
	 * Returns true unconditionally; no state changes this value.
	 */
	public boolean getVerbose() {
		return true;
	}

	public void init(Hashtable args) throws WfServiceException, Exception {
	}

	public void load() throws WfServiceException, Exception {

	}

	public void store(OutputStream out) throws WfServiceException {
	}

	public void destroy() throws WfServiceException {
	}

	/**
	 * Ignores `params` and returns a new empty map on every call.
	 */
	public HashMap execute(HashMap params) throws Exception {
		return new HashMap();
	}


	/**
	 * Builds `PkgDefImpl` on the first call; later calls return that same object, so all callers
	 * share one accessor. The getters below follow the same pattern.
	 */
	public PkgDef getPkgDef() throws WfServiceException {
		if (pkg == null) {
			pkg = new PkgDefImpl();
		}
		return pkg;
	}
	public TableDef getTableDef() throws WfServiceException {
		if (table == null) {
			table = new TableDefImpl();
		}
		return table;
	}
	public ActivityDef getActivityDef() throws WfServiceException {
		if (act == null) {
			act = new ActivityDefImpl();
		}
		return act;
	}
	public ProcessDef getProcessDef() throws WfServiceException {
		if (process == null) {
			process = new DefaultProcessDefImpl();
		}
		return process;
	}
	public LaneDef getLaneDef() throws WfServiceException {
		if (lane == null) {
			lane = new LaneDefImpl();
		}
		return lane;
	}
	public RuleDef getRuleDef() throws WfServiceException {
		if (rule == null) {
			rule = new RuleDefImpl();
		}
		return rule;
	}
}
