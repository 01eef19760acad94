/*
 * Imports a workflow package from a UTF-8 XML file into the database inside one transaction. run
 * parses the file, then handles the TABLES, RULES, APPLICATIONS and PROCESS sections in that
 * order, because later sections look up stored IDs that earlier ones record in maps held as
 * fields. Each exported record is matched to an existing row (by name, by exported key, or by
 * owning process and version) and updated; if no row matches, it is inserted. The old-to-new ID
 * maps let the code rewrite references between records. The shared param map carries PKG_ID, the
 * language, and later PROC_ID and PROC_VER_ID into every DAO call. In mode "O", a process with the
 * same name is overwritten, and lanes, activities and transitions that are not in the file are
 * deleted.
 */
package com.ixdevia.wf.util;

import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.appl.WfapplicationDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactattrDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactattrconfDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfieldDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfilterDAO;
import com.ixdevia.wf.internal.dao.wfact.WfmultiparamDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneparticipantDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneruleDAO;
import com.ixdevia.wf.internal.dao.wfparam.WfparamDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrconfDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocfieldDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocverDAO;
import com.ixdevia.wf.internal.dao.wfrule.WfruleDAO;
import com.ixdevia.wf.internal.dao.wftable.WffieldDAO;
import com.ixdevia.wf.internal.dao.wftable.WftableDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsactionsDAO;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.util.StringHelper;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.xml.sax.InputSource;

public class ImportUtil {
	/**
	 * Opened in run; every other DAO is built from its getDBAssistant(), so all reads and writes
	 * share the transaction that run commits or rolls back.
	 */
	WfprocDAO dao;
	/**
	 * Base parameters copied into each per-record map; insertProcess adds PROC_ID and PROC_VER_ID,
	 * which then scope the lane, activity, transition and version-field calls that follow.
	 */
	HashMap param;
	/**
	 * Import mode; "O" asks to overwrite a same-named process, and insertProcess resets it to "N"
	 * when none is found, which also turns off the delete passes.
	 */
	String kubun;
	/**
	 * Root of the parsed document; insertTable queries it for //PROCESS/TABLE_ID.
	 */
	Element root;
	/**
	 * CLASS_NAME to stored APP_ID; used to resolve transition and activity filters.
	 */
	HashMap applicationMap;
	/**
	 * Exported RULE_ID text to stored RULE_ID; lanes and transition conditions are rewritten
	 * through it.
	 */
	HashMap ruleOldNewMap;
	/**
	 * TABLE_NAME to TABLE_ID, seeded with the package's stored tables and extended on each insert,
	 * so a parent table inserted early through recursion is found, not inserted again, when its
	 * own element comes up.
	 */
	HashMap tableMap;
	/**
	 * Exported FIELD_ID text to stored FIELD_ID, filled table by table; title fields, activity
	 * fields and version fields resolve through it.
	 */
	HashMap fieldOldNewMap;

	/**
	 * Parses the whole file into memory before touching the database, so a malformed file fails
	 * before any write.
	 */
	@SuppressWarnings("unchecked")
	public void run(BigDecimal pkgId, String fileName, String kubun,
			String langType) throws Exception {
		param = new HashMap();
		param.put("PKG_ID", pkgId);
		param.put("SESS_LANG_TYPE", langType);
		this.kubun = kubun;
		// Reset because an instance may run more than once; a stale true would force inserts, and
		// a stale table ID could be written to a process that has no matching table.
		isNewVer = false;
		processTableId = null;

		// Non-validating parser.
		SAXBuilder builder = new SAXBuilder(false);
		// external entities and DTDs are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		InputSource in = new InputSource();
		// The stream is closed in the finally block even when parsing throws; after build the
		// document no longer needs it.
		FileInputStream fileIn = new FileInputStream(fileName);
		Document doc;
		try {
			in.setByteStream(fileIn);
			// The bytes are always decoded as UTF-8.
			in.setEncoding("utf-8");
			doc = builder.build(in);
		} finally {
			fileIn.close();
		}

		dao = new WfprocDAO();
		dao.begin();
		try {
			// The order matters: tables fill fieldOldNewMap and processTableId, rules fill
			// ruleOldNewMap, and applications fill applicationMap, all before the process reads
			// them.
			root = doc.getRootElement();
			insertTables(root.getChild("TABLES"));
			insertRules(root.getChild("RULES"));
			insertApplications(root.getChild("APPLICATIONS"));
			insertProcess(root.getChild("PROCESS"));
			dao.commit();
		} catch (Exception e) {
			// Any failure in any section undoes every earlier write of this run, and the exception
			// is rethrown to the caller.
			dao.rollback();
			e.printStackTrace();
			throw e;
		} finally {
			dao.close();
		}
	}

	/**
	 * Loads the package's applications once, and each APPLICATIONS child is then matched against
	 * that cached set.
	 */
	@SuppressWarnings("unchecked")
	private void insertApplications(Element child) throws Exception {
		List list = child.getChildren();
		WfapplicationDAO dao1 = new WfapplicationDAO(dao.getDBAssistant());
		CacheResultSet allRs = dao1.findByPkgId(param);
		applicationMap = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			insertApplication(dao1, allRs, (Element) list.get(i));
		}
	}

	/**
	 * Builds the row from all of the element's attributes plus the CLASS_NAME and APP_T_GROUP
	 * child texts. It updates the stored application with the same CLASS_NAME, or inserts one,
	 * then records its ID.
	 */
	@SuppressWarnings("unchecked")
	private void insertApplication(WfapplicationDAO dao1,
			CacheResultSet allRs, Element element) throws Exception {
		HashMap param1 = new HashMap();
		param1.putAll(param);
		String[] fieldName = { "CLASS_NAME", "APP_T_GROUP" };
		addAttrToHashMap(param1, element);
		// Rewound first, because the same cached set is scanned once for each element.
		allRs.initRow();
		String keyField = "CLASS_NAME";
		String idField = "APP_ID";// id-field
		// A missing CLASS_NAME attribute gives null here, and the equals call below then throws,
		// which rolls back the import.
		String className = element.getAttributeValue(keyField);
		BigDecimal newId = null;
		while (allRs.next()) {
			if (className.equals(allRs.getString(keyField))) {
				newId = allRs.getBigDecimal(idField);
				// The matched row is dropped from the cache, so a second element with the same
				// class name finds no match and is inserted.
				allRs.removeRow();
				break;
			}
		}
		// Put after the attributes, so a child element overrides an attribute of the same name.
		addElemToHashMap(param1, element, fieldName);
		if (newId == null) {
			dao1.insert(param1);
			// The generated APP_ID is read back from param1, so the insert must place the new key
			// into the map it was given.
			newId = (BigDecimal) param1.get(idField);
		} else {
			param1.put(idField, newId);
			dao1.update(param1);
		}
		insertDisplays("WF_APPLICATION", newId, element);
		applicationMap.put(className, newId);
	}

	@SuppressWarnings("unchecked")
	private void insertRules(Element child) throws Exception {
		// Existing rules come from findByKeyword(param), and each RULE child is matched to them by
		// RULE_NAME.
		List ruleList = child.getChildren("RULE");
		WfruleDAO ruledao = new WfruleDAO(dao.getDBAssistant());
		CacheResultSet ruleRs = ruledao.findByKeyword(param);
		ruleOldNewMap = new HashMap();
		for (int i = 0; i < ruleList.size(); i++) {
			insertRule(ruledao, ruleRs, (Element) ruleList.get(i));
		}
	}

	/**
	 * Example: an exported rule with RULE_ID "12" whose name matches stored rule 40 updates row 40
	 * and maps "12" to 40. With no name match, a new row is inserted and "12" maps to its
	 * generated ID.
	 */
	@SuppressWarnings("unchecked")
	private void insertRule(WfruleDAO ruledao, CacheResultSet ruleRs,
			Element element) throws Exception {
		HashMap param1 = new HashMap();
		param1.putAll(param);
		String[] fieldName = { "RULE_NAME", "RULE_CLASS", "RULE_TYPE",
				"RULE_CONTENT", "RULE_T_GROUP_USE_YN" };
		ruleRs.initRow();
		String ruleName = element.getChildText(fieldName[0]);
		String oldRuleId = element.getChildText("RULE_ID");
		BigDecimal newRuleId = null;
		while (ruleRs.next()) {
			// A RULE without a RULE_NAME child makes ruleName null, and this comparison throws.
			if (ruleName.equals(ruleRs.getString(fieldName[0]))) {
				newRuleId = ruleRs.getBigDecimal("RULE_ID");
				ruleRs.removeRow();
				break;
			}
		}
		addElemToHashMap(param1, element, fieldName);
		if (newRuleId == null) {
			ruledao.insert(param1);
			newRuleId = (BigDecimal) param1.get("RULE_ID");
		} else {
			param1.put("RULE_ID", newRuleId);
			ruledao.update(param1);
		}
		insertDisplays("WF_RULE", newRuleId, element);
		ruleOldNewMap.put(oldRuleId, newRuleId);
	}

	@SuppressWarnings("unchecked")
	private void insertTables(Element child) throws Exception {
		List list = child.getChildren("TABLE");
		WftableDAO tdao = new WftableDAO(dao.getDBAssistant());
		// Existing tables are loaded by package, and matched only by TABLE_NAME.
		CacheResultSet rs = tdao.findByPkgId(param);
		tableMap = new HashMap();
		fieldOldNewMap = new HashMap();
		while (rs.next()) {
			tableMap.put(rs.getString("TABLE_NAME"), rs.getBigDecimal("TABLE_ID"));
		}
		for (int i = 0; i < list.size(); i++) {
			// true asks insertTable to import fields too; only the recursive parent lookup passes
			// false.
			insertTable(tdao, (Element) list.get(i), true);
		}
	}

	/**
	 * Each FIELD_DISPLAYS child becomes a three-item list [DISPLAY_LANG_CD, DISPLAY_NAME,
	 * DISPLAY_DESC], handed to ParamDisplayHandler for the given owner kind and ID. An element
	 * without a FIELD_DISPLAYS child fails at getChild(...).getChildren(), and an empty one writes
	 * nothing.
	 */
	private void insertDisplays(String kubun, BigDecimal id, Element elem)
			throws Exception {
		@SuppressWarnings("unchecked")
		List list = elem.getChild("FIELD_DISPLAYS").getChildren();
		if (list != null && list.size() > 0) {
			ParamDisplayHandler pd = new ParamDisplayHandler(dao
					.getDBAssistant(), id, kubun);
			ArrayList display = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				Element child = (Element) list.get(i);
				ArrayList temp = new ArrayList();
				temp.add(child.getChildText("DISPLAY_LANG_CD"));
				temp.add(child.getChildText("DISPLAY_NAME"));
				temp.add(child.getChildText("DISPLAY_DESC"));
				display.add(temp);
			}
			pd.addDisplay(true, display);
		}
	}

	/**
	 * Returns the stored TABLE_ID for the element. A table already stored under the same name is
	 * not rewritten here, except for its title field below. New tables are inserted after their
	 * parent.
	 */
	@SuppressWarnings("unchecked")
	private BigDecimal insertTable(WftableDAO tdao, Element element, boolean insertField)
			throws Exception {
		String tableName = element.getAttribute("TABLE_NAME").getValue();
		BigDecimal tableId = (BigDecimal) tableMap.get(tableName);
		HashMap newHashMap = new HashMap();
		newHashMap.putAll(param);
		// Only TABLE_NAME and TABLE_T_GROUP_USE_YN are taken from the attributes, so an exported
		// PAR_TABLE_ID never reaches the row unless it is resolved below.
		addAttrToHashMap(newHashMap, element, new String[] { "TABLE_NAME",
				"TABLE_T_GROUP_USE_YN" });
		if (tableId==null) {
			String parTableId = element.getAttributeValue("PAR_TABLE_ID");
			if (parTableId != null) {
				// Finds the sibling TABLE whose exported TABLE_ID is the parent ID, binding it as
				// an XPath variable rather than pasting it into the expression. If no sibling
				// matches, the table is inserted without a parent.
				XPath parTablePath = XPath.newInstance("TABLE[@TABLE_ID=$parTableId]");
				parTablePath.setVariable("parTableId", parTableId);
				Element node = (Element) parTablePath.selectSingleNode(element
						.getParentElement());
				if (node != null) {
					// The recursive call inserts only the parent row; its fields are imported when
					// the loop reaches the parent's own element, and tableMap then returns the ID
					// instead of inserting again.
					BigDecimal newParTableId = insertTable(tdao, node, false);
					newHashMap.put("PAR_TABLE_ID", newParTableId);
				}
			}
			System.out.println(tableName + " table insert");
			tdao.insert(newHashMap);
			tableId = (BigDecimal) newHashMap.get("TABLE_ID");
			tableMap.put(tableName,tableId);
			insertDisplays("WF_TABLE", tableId, element);
		}
		if (insertField) {
			// The document must contain //PROCESS/TABLE_ID, or getText is called on null and the
			// import fails.
			String processTableIdStr = ((Element) XPath.selectSingleNode(root,
					"//PROCESS/TABLE_ID")).getText();
			if (element.getAttributeValue("TABLE_ID").equals(processTableIdStr)) {
				processTableId = tableId;
			}
			// True when the exported TABLE_ID equals the stored one, taken as the same database.
			// Example: exported "7" with stored 7 matches fields by FIELD_ID, while stored 15
			// matches them by FIELD_NAME.
			boolean isSameTable = element.getAttributeValue("TABLE_ID")
					.equals(tableId.toString());
			List fields = element.getChild("FIELDS").getChildren();
			WffieldDAO fieldDao = new WffieldDAO(tdao.getDBAssistant());
			// Set so the field query and the title update below both address the stored table.
			newHashMap.put("TABLE_ID", tableId);
			CacheResultSet fieldRs = fieldDao.findByTableId(newHashMap);
			for (int i = 0; i < fields.size(); i++) {
				insertField(fieldDao, tableId, fieldRs, (Element) fields.get(i), isSameTable);
			}
			// Resolved only after this table's fields are mapped. The update re-reads the stored
			// PAR_TABLE_ID, because newHashMap may lack it, and carries it into the row being
			// rewritten.
			Object titleFieldId = fieldOldNewMap.get(element.getAttributeValue("TITLE_FIELD_ID"));
			CacheResultSet tableRs = tdao.findByPrimaryKey(tableId);
			if (titleFieldId != null && tableRs.next()) {
				newHashMap.put("PAR_TABLE_ID", tableRs.getObject("PAR_TABLE_ID"));
				newHashMap.put("TITLE_FIELD_ID", titleFieldId);
				tdao.update(newHashMap);
			}
			return tableId;
		} else {
			return tableId;
		}
	}

	/**
	 * Set while tables are imported and written to the process row. It stays null if no exported
	 * table matches the process TABLE_ID.
	 */
	BigDecimal processTableId = null;

	/**
	 * Matches one FIELDS child against the table's cached fields by FIELD_ID or FIELD_NAME, as
	 * chosen by isSameTable. It updates or inserts the field, stores its displays, and maps the
	 * exported FIELD_ID to the stored one.
	 */
	private void insertField(WffieldDAO fieldDao, BigDecimal tableId,
			CacheResultSet fieldRs, Element element, boolean isSameTable) throws Exception {
		String oldFieldId = element.getChildText("FIELD_ID");
		String fieldName = element.getChildText("FIELD_NAME");
		
		// Rewound because one cached field set is scanned once per field element.
		fieldRs.initRow();
		BigDecimal newFieldId = null;
		boolean isFind = false;
		while (fieldRs.next()) {
			if (isSameTable) {
				if (oldFieldId.equals(fieldRs.getString("FIELD_ID"))) {
					isFind = true;
				}
			} else {
				if (fieldName.equals(fieldRs.getString("FIELD_NAME"))) {
					isFind = true;
				}
			}
			if (isFind) {
				newFieldId = fieldRs.getBigDecimal("FIELD_ID");
				fieldRs.removeRow();
				break;
			}
		}
		HashMap param1 = new HashMap();
		param1.putAll(param);
		// The stored TABLE_ID replaces any exported value, so new fields join the imported table.
		param1.put("TABLE_ID", tableId);
		String[] field = { "FIELD_INS_TP_CD", "FIELD_INS",
				"FIELD_DEFAULT_VALUE", "FIELD_DATA_TP_CD", "FIELD_DATA_SIZE",
				"FIELD_NULL_YN", "FIELD_PK_YN", "FIELD_NAME", "FIELD_DB_YN",
				"PARAM_NAME" };
		addElemToHashMap(param1, element, field);
		if (newFieldId == null) {
			fieldDao.insert(param1);
			newFieldId = (BigDecimal) param1.get("FIELD_ID");
		} else {
			param1.put("FIELD_ID", newFieldId);
			fieldDao.update(param1);
		}
		insertDisplays("WF_FIELD", newFieldId, element);
		fieldOldNewMap.put(oldFieldId, newFieldId);
	}

	/**
	 * In mode "O", scans the package's processes for the first one with the same PROC_NAME and
	 * updates it, reusing its active version. Otherwise, or with no match, the mode becomes "N"
	 * and a new process is inserted with no version yet. PROC_ID then goes into param for
	 * everything that follows.
	 */
	@SuppressWarnings("unchecked")
	private void insertProcess(Element child) throws Exception {
		String procName = child.getChild("PROC_NAME").getText();
		HashMap newParam = new HashMap();
		newParam.putAll(param);
		addElemToHashMap(newParam, child, new String[] { "PROC_NAME",
				"PROC_PRIORITY", "DEFAULT_LIST_PAGE",
				"DEFAULT_VIEW_PAGE", "WEB_YN" });
		BigDecimal procId = null;
		BigDecimal procVerId = null;
		// May be null when no exported table matched the process TABLE_ID.
		newParam.put("TABLE_ID", processTableId);
		boolean isUpdate = false;
		if (kubun.equals("O")) {
			CacheResultSet rs = dao.findByPkgId(param);
			while (rs.next()) {
				if (procName.equals(rs.getString("PROC_NAME"))) {
					procId = rs.getBigDecimal("PROC_ID");
					newParam.put("PROC_ID", procId);
					// The update runs before the version check, so a missing active version still
					// throws, and the rollback in run undoes the update.
					dao.update(newParam);
					procVerId = rs.getBigDecimal("PROC_ACTIVE_VER_ID");
					if (procVerId==null) {
						throw new Exception(rs.getString("PROC_NAME") + " active version not found");
					}
					// Scopes the version fields, lanes, activities, transitions and deletions to
					// the existing active version.
					param.put("PROC_VER_ID", procVerId);
					isUpdate = true;
					break;
				}
			}
		}
		if (!isUpdate) {
			// Switching to "N" means a fresh process is never followed by the delete passes.
			kubun = "N";
			dao.insert(newParam);
			procId = (BigDecimal) newParam.get("PROC_ID");
		}
		param.put("PROC_ID", procId);
		// The ATTRIBUTES child must exist, because insertProcessAttribute reads its children
		// without a null check.
		insertProcessAttribute(procId, child.getChild("ATTRIBUTES"));
		insertDisplays("WF_PROC", procId, child);

		insertProcessVer(procVerId, child.getChild("VER"));
	}

	/**
	 * True once a new version is created in this run. From then on, lanes, activities and
	 * transitions are always inserted and never matched to stored rows.
	 */
	boolean isNewVer = false;
	/**
	 * Exported LANE_ID text to stored LANE_ID; activities rewrite their LANE_ID through it, and
	 * deleteNotUseLanes keeps its values.
	 */
	HashMap laneOldNewMap;
	/**
	 * Exported ACT_ID to stored ACT_ID; transitions resolve both ends through it, and
	 * deleteNotUseActivities keeps its values.
	 */
	HashMap activityOldNewMap;
	/**
	 * Key "ACT_CONF_ID.ACT_ATTR_NAME" to ACT_ATTR_CONF_ID. Example: config 3 with attribute name X
	 * is stored under "3.X".
	 */
	HashMap actConfMap;

	/**
	 * With a null version ID, a version is inserted from PROC_VER_NAME and PROC_VER_DESC, and
	 * PROC_VER_ID goes into param. An existing active version keeps its name. The children are
	 * imported in dependency order: lanes before activities, which need laneOldNewMap, and
	 * activities before transitions, which need activityOldNewMap.
	 */
	@SuppressWarnings("unchecked")
	private void insertProcessVer(BigDecimal procVerId, Element child) throws Exception {
		HashMap param1 = new HashMap();
		param1.putAll(param);
		param1.put("PROC_T_GROUP_USE_YN", "Y");
		param1.put("PROC_DEL_YN", "N");
		if (procVerId==null) {
			addElemToHashMap(param1, child, new String[] { "PROC_VER_NAME",
					"PROC_VER_DESC" });
			WfprocverDAO dao1 = new WfprocverDAO(dao.getDBAssistant());
			dao1.insert(param1);
			param.put("PROC_VER_ID", param1.get("PROC_VER_ID"));
			isNewVer = true;
		}
		insertProcessVerField(child.getChild("VER_FIELDS"));
		insertLanes(child.getChild("LANES"));
		insertActivities(child.getChild("ACTIVITIES"));
		insertTransitions(child.getChild("TRANSITIONS"));
		// Deletion runs only after every kept ID is known. Activities are removed before lanes
		// because activity rows carry a LANE_ID.
		if (kubun.equals("O")) {
			deleteNotUseActivities();
			deleteNotUseLanes();
		}
	}

	/**
	 * Turns the stored IDs of the imported lanes into strings, for example {"31", "32"}, and asks
	 * selectNotIn which other lanes match param. For those lanes, participants and lane rules are
	 * deleted before the lane rows, and their WF_LANE displays after. A file with no lanes skips
	 * deletion entirely.
	 */
	private void deleteNotUseLanes() throws Exception {
		String[] laneId = new String[laneOldNewMap.size()];
		Iterator it = laneOldNewMap.values().iterator();
		int i = 0;
		while (it.hasNext()) {
			laneId[i] = it.next().toString();
			i++;
		}
		WflaneDAO dao1 = new WflaneDAO(dao.getDBAssistant());
		if (laneId != null && laneId.length > 0) {
			String[] delLaneIds = dao1.selectNotIn(param, laneId);
			if (delLaneIds.length > 0) {
				WflaneparticipantDAO participantDao = new WflaneparticipantDAO(
						dao.getDBAssistant());
				participantDao.deleteNotIn(delLaneIds);
				WflaneruleDAO laneRuleDao = new WflaneruleDAO(dao
						.getDBAssistant());
				laneRuleDao.deleteNotIn(delLaneIds);
				dao1.deleteNotIn(delLaneIds);
				WffielddisplayDAO displayDao = new WffielddisplayDAO(dao
						.getDBAssistant());
				displayDao.deleteNotIn("WF_LANE", delLaneIds);
			}
		}
	}

	/**
	 * Collects the kept activity IDs the same way. For each activity that selectNotIn returns, it
	 * deletes attributes, filters, WF_ACT params and displays, multi-params and fields, then the
	 * activity rows themselves. With no imported activities, nothing is deleted.
	 */
	private void deleteNotUseActivities() throws Exception {
		WfactDAO actDao = new WfactDAO(dao.getDBAssistant());
		String[] actIds = new String[activityOldNewMap.size()];
		Iterator it = activityOldNewMap.values().iterator();
		int i = 0;
		while (it.hasNext()) {
			actIds[i] = it.next().toString();
			i++;
		}
		if (actIds != null && actIds.length > 0) {
			String[] delIds = actDao.selectNotIn(param, actIds);
			if (delIds != null && delIds.length > 0) {
				WfactattrDAO attrDao = new WfactattrDAO(dao.getDBAssistant());
				attrDao.deleteNotIn(delIds);
				WfactfilterDAO filterDao = new WfactfilterDAO(dao
						.getDBAssistant());
				filterDao.deleteNotIn(delIds);
				WfparamDAO paramDao = new WfparamDAO(dao.getDBAssistant());
				paramDao.deleteNotIn("WF_ACT", delIds);
				WffielddisplayDAO displayDao = new WffielddisplayDAO(dao
						.getDBAssistant());
				displayDao.deleteNotIn("WF_ACT", delIds);
				WfmultiparamDAO multiDao = new WfmultiparamDAO(dao
						.getDBAssistant());
				multiDao.deleteNotIn(delIds);
				WfactfieldDAO fieldDao = new WfactfieldDAO(dao
						.getDBAssistant());
				fieldDao.deleteNotIn(delIds);
				actDao.deleteNotIn(param, delIds);
			}
		}
	}

	/**
	 * Each transition's stored ID is kept as a string. In mode "O", those IDs feed the deletion of
	 * transitions not in the file, before insertProcessVer removes activities.
	 */
	@SuppressWarnings("unchecked")
	private void insertTransitions(Element child) throws Exception {
		List list = child.getChildren();
		WftrsDAO dao1 = new WftrsDAO(dao.getDBAssistant());
		ArrayList transition = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			transition.add(insertTransition(dao1,(Element)list.get(i)).toString());
		}
		if (kubun.equals("O")) {
			deleteNotUseTrs(dao1,transition);
		}
	}

	/**
	 * Actions are removed before the transition rows, and their WF_TRS displays last.
	 */
	private void deleteNotUseTrs(WftrsDAO dao1, ArrayList transition) throws Exception {
		String[] trsIds = new String[transition.size()];
		transition.toArray(trsIds);
		if (trsIds!=null && trsIds.length>0) {
			String[] trsDelIds = dao1.selectNotIn(param, trsIds);
			if (trsDelIds.length>0) {
				WftrsactionsDAO actionDao = new WftrsactionsDAO(dao.getDBAssistant());
				WffielddisplayDAO dDao = new WffielddisplayDAO(dao.getDBAssistant());
				actionDao.deleteNotIn(trsDelIds);
				dao1.deleteNotIn(trsDelIds);
				dDao.deleteNotIn("WF_TRS", trsDelIds);
			}
		}
	}

	/**
	 * Copies every attribute and rewrites ACT_ID, NEXT_ACT_ID and TRS_COND_RULE to stored IDs; any
	 * unresolved one aborts the import. An existing row found by the exported TRS_ID is updated
	 * only if its ACT_ID belongs to this run's activities. Example: exported TRS_ID "88" whose
	 * stored ACT_ID 120 is among the mapped activities updates row 88; otherwise a new row is
	 * inserted.
	 */
	@SuppressWarnings("unchecked")
	private BigDecimal insertTransition(WftrsDAO dao1, Element element) throws Exception {
		HashMap param1 = new HashMap();
		param1.putAll(param);
		addAttrToHashMap(param1,element);
		Object oldId = param1.get("TRS_ID");
		
		Object oldActId = param1.get("ACT_ID");
		Object newActId = activityOldNewMap.get(oldActId);
		if (newActId==null) {
			throw new Exception(new StringBuffer("TRS ACT_ID ").append(oldActId).append(" NOT FOUND").toString());
		}
		param1.put("ACT_ID", newActId);
		oldActId = param1.get("NEXT_ACT_ID");
		newActId = activityOldNewMap.get(oldActId);
		if (newActId==null) {
			throw new Exception(new StringBuffer("TRS ACT_ID ").append(oldActId).append(" NOT FOUND").toString());
		}
		param1.put("NEXT_ACT_ID", newActId);
		Object oldRuleId = param1.get("TRS_COND_RULE");
		// The condition rule is optional (empty or 0 is no rule). When given, it must be one of
		// the imported rules.
		if (!StringHelper.isNull((String)oldRuleId) && !"0".equals(oldRuleId)) {
			Object newRuleId = ruleOldNewMap.get(oldRuleId);
			if (newRuleId==null) {
				throw new Exception(new StringBuffer("TRS RULE_ID ").append(oldRuleId).append(" NOT FOUND").toString());
			}
			param1.put("TRS_COND_RULE", newRuleId);
		}
		BigDecimal newId = null;
		boolean isNew = false;
		if (isNewVer) {
			isNew = true;
		} else {
			// The exported TRS_ID must be numeric text, or the BigDecimal constructor throws.
			CacheResultSet rs = dao1.findByPrimaryKey(new BigDecimal((String)oldId));
			if (rs.next()) {
				if (activityOldNewMap.values().contains(rs.getObject("ACT_ID"))) {
					newId = rs.getBigDecimal("TRS_ID");
					// param1 still holds the exported TRS_ID, which equals the found row's key,
					// since the row was found by that key.
					dao1.update(param1);
				} else {
					isNew = true;
				}
			} else {
				isNew = true;
			}
		}
		if (isNew) {
			dao1.insert(param1);
			newId = (BigDecimal)param1.get("TRS_ID");
		}
		
		// The transition element must have a FILTERS child.
		insertTrsFilter(newId,element.getChild("FILTERS"));
		insertDisplays("WF_TRS", newId, element);
		return newId;
	}

	/**
	 * Each filter's CLASS_NAME is resolved to an APP_ID and stored as a one-item row. Existing
	 * actions of the transition are replaced wholesale. An empty FILTERS element returns early and
	 * leaves stored actions untouched.
	 */
	@SuppressWarnings("unchecked")
	private void insertTrsFilter(BigDecimal newId, Element element) throws Exception {
		List list = element.getChildren();
		if (list.size()==0) {
			return;
		}
		ArrayList filter = new ArrayList();
		for (int i=0;i<list.size();i++) {
			ArrayList temp = new ArrayList();
			Element child = (Element)list.get(i);
			String className = child.getAttributeValue("CLASS_NAME");
			Object id = applicationMap.get(className);
			if (id==null) {
				throw new Exception(new StringBuffer("TRS Filter ").append(className).append(" NOT FOUND").toString());
			}
			temp.add(id);
			filter.add(temp);
		}
		WftrsactionsDAO filterDao = new WftrsactionsDAO(dao.getDBAssistant());
		filterDao.deleteByTrsId(newId);
		filterDao.insertAll(newId, filter);
	}

	@SuppressWarnings("unchecked")
	private void insertLanes(Element child) throws Exception {
		List list = child.getChildren();
		laneOldNewMap = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			insertLane((Element) list.get(i));
		}
	}

	/**
	 * Copies the lane attributes. A stored lane with the exported LANE_ID is reused only when its
	 * PROC_ID and PROC_VER_ID equal those in param; otherwise a new lane is inserted. Its rules or
	 * participants are then rebuilt, and the exported ID is mapped to the stored one.
	 */
	@SuppressWarnings("unchecked")
	private void insertLane(Element element) throws Exception {
		HashMap param1 = new HashMap();
		param1.putAll(param);
		addAttrToHashMap(param1, element);
		Object oldId = param1.get("LANE_ID");
		WflaneDAO laneDao = new WflaneDAO(dao.getDBAssistant());
		BigDecimal newId = null;
		boolean isNew = false;
		if (isNewVer) {
			isNew = true;
		} else {
			CacheResultSet laneRs = laneDao.findByPrimaryKey(new BigDecimal(
					(String) oldId));
			if (laneRs.next()) {
				if (laneRs.getBigDecimal("PROC_ID").equals(
						param.get("PROC_ID"))
						&& laneRs.getBigDecimal("PROC_VER_ID").equals(
								param.get("PROC_VER_ID"))) {
					newId = laneRs.getBigDecimal("LANE_ID");
					laneDao.update(param1);
				} else {
					isNew = true;
				}
			} else {
				isNew = true;
			}
		}
		if (isNew) {
			laneDao.insert(param1);
			newId = (BigDecimal) param1.get("LANE_ID");
		}
		WflaneruleDAO rDao = new WflaneruleDAO(dao.getDBAssistant());
		// param1 now holds the stored LANE_ID, which the insert writes back for new lanes, so the
		// deletion targets the right lane.
		rDao.deleteByLaneId(param1);
		// getChildText returns only the first RULE_ID child's text; an absent or empty first
		// RULE_ID selects the participant branch.
		String oldRuleId = element.getChildText("RULE_ID");
		// A lane gets either the rules named by its RULE_ID list or its LANE_PARTICIPANT_ID list,
		// never both.
		if (StringHelper.isNull(oldRuleId)) {
			WflaneparticipantDAO dao1 = new WflaneparticipantDAO(dao
					.getDBAssistant());
			dao1.deleteByLaneId(param1);
			List participantIds = element.getChildren("LANE_PARTICIPANT_ID");
			ArrayList ids = new ArrayList();
			for (int i = 0; i < participantIds.size(); i++) {
				// Participant IDs are written as exported, without any remapping.
				ids.add(((Element) participantIds.get(i)).getText());
			}
			dao1.insertAll(param1, ids);
		} else {
			List oldRuleIds = element.getChildren("RULE_ID");
			ArrayList ruleIds = new ArrayList();
			for (int i = 0; i < oldRuleIds.size(); i++) {
				oldRuleId = ((Element) oldRuleIds.get(i)).getText();
				Object newRuleId = ruleOldNewMap.get(oldRuleId);
				if (newRuleId == null) {
					throw new Exception(new StringBuffer("LANE RULE ").append(
							oldRuleId).append(" NOT FOUND").toString());
				}
				ruleIds.add(newRuleId);
			}
			new WflaneparticipantDAO(dao.getDBAssistant()).deleteByLaneId(param1);
			rDao.insertAll(param1, ruleIds);
		}
		insertDisplays("WF_LANE", newId, element);
		laneOldNewMap.put(oldId, newId);
	}

	/**
	 * Loads every activity attribute configuration into actConfMap before the activities are
	 * imported, since insertActAttribute looks names up there.
	 */
	@SuppressWarnings("unchecked")
	private void insertActivities(Element child) throws Exception {
		List list = child.getChildren();
		activityOldNewMap = new HashMap();
		WfactattrconfDAO dao1 = new WfactattrconfDAO(dao.getDBAssistant());
		CacheResultSet rs = dao1.findAll();
		actConfMap = new HashMap();
		while (rs.next()) {
			actConfMap.put(new StringBuffer().append(
					rs.getObject("ACT_CONF_ID")).append(".").append(
					rs.getObject("ACT_ATTR_NAME")).toString(), rs
					.getObject("ACT_ATTR_CONF_ID"));
		}
		for (int i = 0; i < list.size(); i++) {
			insertActivity((Element) list.get(i));
		}
	}

	/**
	 * Rewrites LANE_ID through laneOldNewMap when present, and an unknown lane aborts the import.
	 * Reuse follows the lane rule: the exported ACT_ID must name a stored activity of the same
	 * process and version. The isNew result tells the child importers whether stored children must
	 * be cleared first.
	 */
	@SuppressWarnings("unchecked")
	private void insertActivity(Element element) throws Exception {
		HashMap param1 = new HashMap();
		param1.putAll(param);
		addAttrToHashMap(param1, element);
		String oldLaneId = element.getAttributeValue("LANE_ID");
		if (!StringHelper.isNull(oldLaneId)) {
			Object newLaneId = laneOldNewMap.get(oldLaneId);
			if (newLaneId == null) {
				throw new Exception(new StringBuffer("LANE ID ")
						.append(oldLaneId).append(" NOT FOUND").toString());
			}
			param1.put("LANE_ID", newLaneId);
		}
		String keyField = "ACT_ID";
		Object oldId = param1.get(keyField);
		WfactDAO dao1 = new WfactDAO(dao.getDBAssistant());
		BigDecimal newId = null;
		boolean isNew = false;
		if (isNewVer) {
			isNew = true;
		} else {
			CacheResultSet rs = dao1.findByPrimaryKey(new BigDecimal(
					(String) oldId));
			if (rs.next()) {
				if (rs.getBigDecimal("PROC_ID").equals(param.get("PROC_ID"))
						&& rs.getBigDecimal("PROC_VER_ID").equals(
								param.get("PROC_VER_ID"))) {
					newId = rs.getBigDecimal(keyField);
					dao1.update(param1);
				} else {
					isNew = true;
				}
			} else {
				isNew = true;
			}
		}
		if (isNew) {
			dao1.insert(param1);
			newId = (BigDecimal) param1.get(keyField);
		}
		insertActAttribute(isNew, element.getAttributeValue("ACT_CONF_ID"),
				newId, element.getChild("ACT_ATTRIBUTES"));
		insertActParam(isNew, newId, element.getChild("ACT_PARAMS"));
		insertActField(isNew, newId, element.getChild("ACT_FIELDS"));
		insertActFilter(isNew, newId, element.getChild("ACT_FIELTERS"));
		insertDisplays("WF_ACT", newId, element);
		activityOldNewMap.put(oldId, newId);
	}

	/**
	 * Each row is [FILTER_BEFORE_YN, APP_ID], and an unknown FILTER_CLASS_NAME aborts the import.
	 * Only an updated activity has its old filters deleted first. An empty list returns early, so
	 * an updated activity keeps its stored filters.
	 */
	@SuppressWarnings("unchecked")
	private void insertActFilter(boolean isNew, BigDecimal newId,
			Element element) throws Exception {
		List list = element.getChildren();
		if (list.size() == 0) {
			return;
		}
		ArrayList filter = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			ArrayList temp = new ArrayList();
			Element child = (Element) list.get(i);
			temp.add(child.getAttributeValue("FILTER_BEFORE_YN"));
			String className = child.getAttributeValue("FILTER_CLASS_NAME");
			Object id = applicationMap.get(className);
			if (id == null) {
				throw new Exception(new StringBuffer("Act Filter ").append(
						className).append(" NOT FOUND").toString());
			}
			temp.add(id);
			filter.add(temp);
		}
		WfactfilterDAO filterDao = new WfactfilterDAO(dao.getDBAssistant());
		if (!isNew) {
			filterDao.deleteAll(newId);
		}
		filterDao.insertAll(newId, filter);
	}

	/**
	 * Each row is [IN_OUT_TP_CD, stored FIELD_ID, HIDDEN_YN, HIDDEN_VALUE, FILED_DISPLAY_SIZE,
	 * GROUP_NAME], with the field resolved through fieldOldNewMap. An empty list keeps any stored
	 * fields of an updated activity.
	 */
	@SuppressWarnings("unchecked")
	private void insertActField(boolean isNew, BigDecimal newId, Element element)
			throws Exception {
		List list = element.getChildren();
		if (list.size() == 0) {
			return;
		}
		ArrayList arr = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			ArrayList temp = new ArrayList();
			Element child = (Element) list.get(i);
			temp.add(child.getAttributeValue("IN_OUT_TP_CD"));
			String oldId = child.getAttributeValue("FIELD_ID");
			Object id = fieldOldNewMap.get(oldId);
			if (id == null) {
				throw new Exception(new StringBuffer("Act Field ").append(oldId)
						.append(" NOT FOUND").toString());
			}
			temp.add(id);
			temp.add(child.getAttributeValue("HIDDEN_YN"));
			temp.add(child.getAttributeValue("HIDDEN_VALUE"));
			temp.add(child.getAttributeValue("FILED_DISPLAY_SIZE"));
			temp.add(child.getAttributeValue("GROUP_NAME"));
			arr.add(temp);
		}
		WfactfieldDAO fDao = new WfactfieldDAO(dao.getDBAssistant());
		if (!isNew) {
			fDao.deleteAll(newId);
		}
		fDao.insertAll(newId, arr);
	}

	/**
	 * Each row is [name attribute, element text]. The flag given to addParam is true only for an
	 * updated activity.
	 */
	@SuppressWarnings("unchecked")
	private void insertActParam(boolean isNew, BigDecimal newId, Element element)
			throws Exception {
		List list = element.getChildren();
		if (list.size() == 0) {
			return;
		}
		ArrayList arr = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			ArrayList temp = new ArrayList();
			Element child = (Element) list.get(i);
			temp.add(child.getAttributeValue("name"));
			temp.add(child.getText());
			arr.add(temp);
		}
		ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(),
				newId, "WF_ACT");
		pd.addParam(!isNew, arr);
	}

	/**
	 * Looks up each attribute under actConfId + "." + name. An unknown name with an empty value is
	 * skipped, while an unknown name with a value aborts the import. The stored attributes of an
	 * updated activity are replaced.
	 */
	@SuppressWarnings("unchecked")
	private void insertActAttribute(boolean isNew, String actConfId,
			BigDecimal newId, Element element) throws Exception {
		List list = element.getChildren();
		if (list.size() == 0) {
			return;
		}
		ArrayList arr = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			ArrayList temp = new ArrayList();
			Element child = (Element) list.get(i);
			String oldId = child.getAttributeValue("name");
			Object id = actConfMap.get(actConfId + "." + oldId);
			if (id == null) {
				if (!StringHelper.isNull(child.getText())) {
					throw new Exception(new StringBuffer("Act attribute  ")
							.append(oldId).append(" NOT FOUND").toString());
				}
			} else {
				temp.add(id);
				temp.add(child.getText());
				arr.add(temp);
			}
		}
		WfactattrDAO aDao = new WfactattrDAO(dao.getDBAssistant());
		if (!isNew) {
			aDao.deleteAll(newId);
		}
		aDao.insertAll(newId, arr);
	}

	/**
	 * Deletes all version fields for the current process and version, even when the list is empty.
	 * It then inserts rows [stored FIELD_ID, FILED_DISPLAY_SIZE, GROUP_NAME]; an unmapped FIELD_ID
	 * aborts the import.
	 */
	@SuppressWarnings("unchecked")
	private void insertProcessVerField(Element child) throws Exception {
		WfprocfieldDAO fDao = new WfprocfieldDAO(dao.getDBAssistant());
		fDao.deleteByProcess(param);
		List list = child.getChildren();
		ArrayList fields = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Element child1 = (Element) list.get(i);
			String oldId = child1.getAttributeValue("FIELD_ID");
			Object newId = fieldOldNewMap.get(oldId);
			if (newId == null) {
				throw new Exception(new StringBuffer("PROCESS VER FIELD ID ")
						.append(oldId).append(" NOT FOUND").toString());
			}
			ArrayList temp = new ArrayList();
			temp.add(newId);
			temp.add(child1.getAttributeValue("FILED_DISPLAY_SIZE"));
			temp.add(child1.getAttributeValue("GROUP_NAME"));
			fields.add(temp);
		}
		fDao.insertAll(param, fields);
	}

	/**
	 * Resolves each attribute name against the package's process attribute configurations,
	 * skipping unknown names with empty values and rejecting those with values. Stored attributes
	 * are replaced only when the list is non-empty.
	 */
	@SuppressWarnings("unchecked")
	private void insertProcessAttribute(BigDecimal procId, Element child)
			throws Exception {
		List list = child.getChildren();
		if (list.size() == 0) {
			return;
		}
		WfprocattrconfDAO dao1 = new WfprocattrconfDAO(dao.getDBAssistant());
		CacheResultSet rs = dao1
				.findByPkgId((BigDecimal) param.get("PKG_ID"));
		HashMap attrMap = new HashMap();
		while (rs.next()) {
			attrMap.put(rs.getObject("PROC_ATTR_NAME"), rs
					.getObject("PROC_ATTR_CONF_ID"));
		}
		ArrayList attr = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Element temp = (Element) list.get(i);
			String attrName = temp.getAttributeValue("name");
			String attrValue = temp.getText();
			Object confId = attrMap.get(attrName);
			if (confId == null) {
				if (!StringHelper.isNull(attrValue)) {
					throw new Exception(new StringBuffer(
							"PROCESS ATTRIBUTE ").append(attrName).append(
							" NOT FOUND").toString());
				}
			} else {
				ArrayList temp1 = new ArrayList();
				temp1.add(confId);
				temp1.add(attrValue);
				attr.add(temp1);
			}
		}
		WfprocattrDAO aDao = new WfprocattrDAO(dao.getDBAssistant());
		aDao.deleteAll(procId);
		aDao.insertAll(procId, attr);
	}

	/**
	 * Copies the text of each named child. An absent child leaves any earlier value in the map,
	 * while a present but empty one stores "".
	 */
	private void addElemToHashMap(HashMap newParam, Element elem,
			String[] fieldName) {
		for (int i = 0; i < fieldName.length; i++) {
			Element child = elem.getChild(fieldName[i]);
			if (child != null) {
				newParam.put(fieldName[i], child.getText());
			}
		}
	}

	/**
	 * Unlike the child-element copy, an absent attribute still puts its key, with a null value.
	 */
	private void addAttrToHashMap(HashMap newParam, Element elem,
			String[] fieldName) {
		for (int i = 0; i < fieldName.length; i++) {
			newParam
					.put(fieldName[i], elem.getAttributeValue(fieldName[i]));
		}
	}

	/**
	 * Copies every attribute under its own name, so exported IDs such as ACT_ID or LANE_ID land in
	 * the map and must be overwritten by the callers that need stored IDs.
	 */
	@SuppressWarnings("unchecked")
	private void addAttrToHashMap(HashMap newParam, Element elem) {
		List list = elem.getAttributes();
		for (int i = 0; i < list.size(); i++) {
			Attribute attr = ((Attribute) list.get(i));
			newParam.put(attr.getName(), attr.getValue());
		}
	}
}
