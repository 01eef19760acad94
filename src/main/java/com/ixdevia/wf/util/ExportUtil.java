/*
 * Writes one workflow process definition, found by its id, to a UTF-8 XML file named wf_<id>.xml
 * in a given directory. The constructor opens the file and writes the XML header and the opening
 * WF root. run() then writes the process with its active version (version fields, activities,
 * lanes, transitions), followed by the tables, rules and applications that are looked up with the
 * shared parameter map, and finally closes the root, the writer and the database assistant. The
 * map carries PROC_ID, SESS_LANG_TYPE, PKG_ID, PROC_VER_ID, TABLE_ID and ACT_ID into DAO queries,
 * and each key is set just before the queries that follow it. Row values are written either as
 * CDATA child elements or as single-quoted attributes.
 */
package com.ixdevia.wf.util;

import com.ixdevia.wf.internal.dao.appl.WfapplicationDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactattrDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfieldDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfilterDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneparticipantDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneruleDAO;
import com.ixdevia.wf.internal.dao.wfparam.WfparamDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocfieldDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocverDAO;
import com.ixdevia.wf.internal.dao.wfrule.WfruleDAO;
import com.ixdevia.wf.internal.dao.wftable.WffieldDAO;
import com.ixdevia.wf.internal.dao.wftable.WftableDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsactionsDAO;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.util.StringHelper;

public class ExportUtil {
	/**
	 * Opened by init from the constructor. Every export method appends to it, and close writes the
	 * final root end tag.
	 */
	OutputStreamWriter out;

	/**
	 * Null until exportProcess takes it from the process DAO. After that it is handed to every
	 * other DAO, which is why close checks it for null.
	 */
	DBAssistant dba;

	BigDecimal procId;

	/**
	 * Query keys shared by all DAO calls. Values are overwritten as the loops advance, so after
	 * the export TABLE_ID holds the last table's id and ACT_ID the last activity's id.
	 */
	HashMap param;

	WffielddisplayDAO fddao;

	/**
	 * For procId 42 and dirName "/tmp", the file is "/tmp/wf_42.xml". The file is opened here, so
	 * run must follow for it to get its closing root tag and be closed.
	 */
	public ExportUtil(BigDecimal procId, String dirName, String langCd)
			throws Exception {
		this.procId = procId;

		param = new HashMap();
		param.put("PROC_ID", procId);
		param.put("SESS_LANG_TYPE", langCd);

		init(dirName + "/wf_" + procId + ".xml");
	}

	/**
	 * Writes one column as an element named after the column, with the value in CDATA. A null
	 * value gives an empty element, e.g. <PROC_NAME><![CDATA[]]></PROC_NAME>.
	 */
	private void writeColumn(String field, CacheResultSet rs) throws Exception {
		out.write("<" + field + "><![CDATA[");
		out.write(StringHelper.nvl(rs.getString(field), ""));
		out.write("]]></" + field + ">\n");
	}

	private void writeColumn(CacheResultSet rs) throws Exception {
		writeColumn((String[]) null, rs);
	}

	/**
	 * A null array means every column of the row, in metadata order.
	 */
	private void writeColumn(String[] field, CacheResultSet rs)
			throws Exception {
		if (field == null)
			field = getRsField(rs);

		for (int i = 0; i < field.length; i++) {
			writeColumn(field[i], rs);
		}
	}

	private String[] getRsField(CacheResultSet rs) throws Exception {
		int idx = rs.getColumnCount();
		String[] field = new String[idx];

		for (int i = 0; i < idx; i++) {
			// Result-set metadata columns are numbered from 1, hence i + 1.
			field[i] = rs.getColumnName(i + 1);
		}
		return field;
	}

	// An attribute value as the file format needs it inside '...'.
	private static String escape(String value) {
		// The & replacement must run first, or the & in the later &lt; and &#39; replacements
		// would be escaped again. For example, "a<'b" becomes "a&lt;&#39;b". Double quotes are
		// left as they are, because attribute values are wrapped in single quotes.
		return StringHelper.nvl(value, "").replace("&", "&amp;").replace("<", "&lt;")
				.replace("'", "&#39;");
	}

	private void writeAttribute(String tagName, String[] field,
			CacheResultSet rs) throws Exception {
		writeAttribute(tagName, field, rs, true);
	}

	/**
	 * Writes one element carrying one attribute per listed column, each on its own line. With
	 * isEndTag true the element self-closes. With false it stays open, and the caller writes the
	 * children and the end tag, as exportTable1 does with </TABLE>.
	 */
	private void writeAttribute(String tagName, String[] field,
			CacheResultSet rs, boolean isEndTag) throws Exception {
		out.write("<" + tagName + " ");

		for (int i = 0; i < field.length; i++) {
			out.write(" " + field[i] + "='"
					+ escape(rs.getString(field[i])) + "'\n");
		}
		if (isEndTag)
			out.write("/>\n");
		else
			out.write(">\n");
	}

	/**
	 * Same output as the overload above, but for a plain JDBC ResultSet. The transition filters
	 * need it because their DAO returns that type.
	 */
	private void writeAttribute(String tagName, String[] field, ResultSet rs,
			boolean isEndTag) throws Exception {
		out.write("<" + tagName + " ");

		for (int i = 0; i < field.length; i++) {
			out.write(" " + field[i] + "='"
					+ escape(rs.getString(field[i])) + "'\n");
		}
		if (isEndTag)
			out.write("/>\n");
		else
			out.write(">\n");
	}

	/**
	 * exportProcess must run first, since it sets dba and puts PKG_ID into param for the later
	 * steps. The finally block closes the file even when an export throws, so the file still ends
	 * with </WF>.
	 */
	public void run() throws Exception {
		try {
			exportProcess();
			exportTable();
			exportRule();
			exportApplication();
		} finally {
			close();
		}
	}

	/**
	 * Writes the translated names for one target, where type names the kind of owner, such as
	 * WF_PROC or WF_TABLE. A target with no translations still gets an empty FIELD_DISPLAYS
	 * element. These tags carry no newlines.
	 */
	private void exportMultiLang(String type, BigDecimal id) throws Exception {
		WffielddisplayDAO fddao = new WffielddisplayDAO(dba);
		CacheResultSet rs = fddao.findByTargetId(id, type);
		String[] field = { "DISPLAY_LANG_CD", "DISPLAY_NAME", "DISPLAY_DESC" };
		out.write("<FIELD_DISPLAYS>");
		while (rs.next()) {
			out.write("<FIELD_DISPLAY>");
			writeColumn(field, rs);
			out.write("</FIELD_DISPLAY>");
		}
		out.write("</FIELD_DISPLAYS>");
	}

	/**
	 * If no row has procId, this throws before writing anything past the header, and run's finally
	 * block still closes the file.
	 */
	private void exportProcess() throws Exception {
		WfprocDAO dao = new WfprocDAO();
		dba = dao.getDBAssistant();

		fddao = new WffielddisplayDAO(dba);

		CacheResultSet rs = dao.findByPrimaryKey(procId);
		String[] field;
		if (rs.next()) {
			BigDecimal pkgId = rs.getBigDecimal("PKG_ID");
			// Stored before any child output, so the table, rule and application queries that run
			// after this method find it in the map.
			param.put("PKG_ID", pkgId);

			out.write("<PROCESS>");

			// Written as child elements of PROCESS.
			field = new String[] { "PROC_NAME", "TABLE_ID", "PROC_PRIORITY",
					"PKG_ID", "DEFAULT_LIST_PAGE", "DEFAULT_VIEW_PAGE",
					"WEB_YN" };
			writeColumn(field, rs);

			// export Attribute
			exportProcAttribute();

			// export active version
			exportVer(rs.getBigDecimal("PROC_ACTIVE_VER_ID"));

			// get Multi Language
			exportMultiLang("WF_PROC", procId);

			out.write("</PROCESS>\n");
		} else {
			throw new Exception(procId + " not found");
		}
	}

	private void exportProcAttribute() throws Exception {
		out.write("<ATTRIBUTES>\n");
		WfprocattrDAO dao = new WfprocattrDAO(dba);
		CacheResultSet rs = dao.findNameValueByProcId(procId);

		while (rs.next()) {
			exportAttribute("ATTRIBUTE", rs.getString("PROC_ATTR_NAME"),
					StringHelper.nvl(rs.getString("PROC_ATTR_VALUE"), ""));
		}
		out.write("</ATTRIBUTES>\n");
	}

	private void exportAttribute(String tagName, String name, String value)
			throws Exception {
		// The value goes inside CDATA. Callers pass an empty string in place of a null value.
		out.write("<" + tagName + " name='" + name + "'><![CDATA[");
		out.write(value);
		out.write("]]></" + tagName + ">\n");
	}

	private void exportRule() throws Exception {
		out.write("<RULES>\n");
		WfruleDAO dao = new WfruleDAO(dba);
		// Queried with the whole shared map, which by now holds PROC_ID, PKG_ID and the keys set
		// during the version export.
		CacheResultSet rs = dao.findByKeyword(param);

		while (rs.next()) {
			exportRule1(rs);
		}
		out.write("</RULES>\n");
	}

	/**
	 * Each rule row becomes a RULE element with six child columns, followed by its translations
	 * keyed by RULE_ID.
	 */
	private void exportRule1(CacheResultSet rs) throws Exception {
		String[] field = { "RULE_ID", "RULE_NAME", "RULE_CLASS", "RULE_TYPE",
				"RULE_T_GROUP_USE_YN", "RULE_CONTENT" };

		out.write("<RULE>\n");
		writeColumn(field, rs);
		exportMultiLang("WF_RULE", rs.getBigDecimal("RULE_ID"));

		out.write("</RULE>\n");
	}

	private void exportTable() throws Exception {
		out.write("<TABLES>\n");
		WftableDAO dao = new WftableDAO(dba);
		CacheResultSet rs = dao.findByPkgId(param);

		while (rs.next()) {
			exportTable1(rs);
		}

		out.write("</TABLES>\n");
	}

	private void exportTable1(CacheResultSet rs) throws Exception {
		String[] field = { "TABLE_ID", "PAR_TABLE_ID", "TABLE_NAME",
				"TABLE_T_GROUP_USE_YN", "TITLE_FIELD_ID" };
		// Left open so that the FIELDS list and the translations nest inside TABLE. The element is
		// closed below.
		writeAttribute("TABLE", field, rs, false);

		// field
		exportField(rs.getBigDecimal("TABLE_ID"));

		// multi language
		exportMultiLang("WF_TABLE", rs.getBigDecimal("TABLE_ID"));

		out.write("</TABLE>\n");
	}

	private void exportField(BigDecimal tableId) throws Exception {
		out.write("<FIELDS>\n");
		WffieldDAO dao = new WffieldDAO(dba);
		// Set in the shared map before the query, and left there after the loop.
		param.put("TABLE_ID", tableId);
		CacheResultSet rs = dao.findByTableId(param);

		while (rs.next()) {
			exportField1(rs);
		}

		out.write("</FIELDS>\n");
	}

	private void exportField1(CacheResultSet rs) throws Exception {
		String[] field = { "FIELD_ID", "TABLE_ID", "FIELD_INS_TP_CD",
				"FIELD_DATA_TP_CD", "FIELD_DATA_SIZE", "FIELD_NULL_YN",
				"FIELD_INS", "FIELD_DEFAULT_VALUE", "FIELD_PK_YN",
				"FIELD_NAME", "FIELD_DB_YN", "PARAM_NAME" };

		out.write("<FIELD>\n");
		writeColumn(field, rs);

		exportMultiLang("WF_FIELD", rs.getBigDecimal("FIELD_ID"));

		out.write("</FIELD>\n");
	}

	/**
	 * Throws when no matching version row exists. Otherwise the fields, activities, lanes and
	 * transitions are written in that order inside VER.
	 */
	private void exportVer(BigDecimal proc_ver_id) throws Exception {
		out.write("<VER>\n");

		WfprocverDAO dao = new WfprocverDAO(dba);
		CacheResultSet rs = dao.findActiveByProc(procId, proc_ver_id);
		String[] field;
		if (rs.next()) {
			field = new String[] { "PROC_VER_NAME", "PROC_VER_DESC" };
			writeColumn(field, rs);

			// export ver field
			param.put("PROC_VER_ID", proc_ver_id);
			exportVerField();

			// export activities
			exportActivity();

			// export lane
			exportLane();

			// export transition
			exportTransition();

		} else {
			throw new Exception("Ver not found");
		}

		out.write("</VER>\n");
	}

	private void exportTransition() throws Exception {
		out.write("<TRANSITIONS>\n");
		WftrsDAO dao = new WftrsDAO(dba);
		CacheResultSet rs = dao.findByProcess(param);

		while (rs.next()) {
			exportTransition1(rs);
		}

		out.write("</TRANSITIONS>\n");
	}

	private void exportTransition1(CacheResultSet rs) throws Exception {
		String[] field = { "ACT_ID", "TRS_ID", "TRS_NAME", "NEXT_ACT_ID",
				"TRS_COND_RULE", "TRS_COND_RETURN_YN", "PARTICIPANT_ALL_YN",
				"TRS_START_PORT", "TRS_END_PORT", "PREV_PERFORMER_YN",
				"NEXT_ACT_DISPLAY_ORDER" };

		// Left open so that the filters and translations nest inside TRANSITION.
		writeAttribute("TRANSITION", field, rs, false);

		exportTrsFilter(rs.getBigDecimal("TRS_ID"));

		// multi language
		exportMultiLang("WF_TRS", rs.getBigDecimal("TRS_ID"));

		out.write("</TRANSITION>\n");
	}

	private void exportTrsFilter(BigDecimal trsId) throws Exception {
		out.write("<FILTERS>\n");
		WftrsactionsDAO dao = new WftrsactionsDAO(dba);
		// This DAO returns a plain ResultSet, so the ResultSet overload of writeAttribute is used.
		ResultSet rs1 = dao.findByTrsId(trsId);
		String[] field1 = new String[] { "CLASS_NAME" };
		while (rs1.next()) {
			writeAttribute("FILTER", field1, rs1, true);
		}
		out.write("</FILTERS>\n");
	}

	private void exportFilter() throws Exception {
		out.write("<FILTER/>\n");
	}

	private void exportLane() throws Exception {
		out.write("<LANES>\n");
		WflaneDAO dao = new WflaneDAO(dba);
		CacheResultSet rs = dao.findByProcess(param);

		while (rs.next()) {
			exportLane1(rs);
		}

		out.write("</LANES>\n");
	}

	private void exportLane1(CacheResultSet rs) throws Exception {
		String[] field = { "LANE_ID", "LANE_NAME", "PARTICIPANT_INS_YN",
				"LANE_POS_Y", "LANE_POS_Y1", "LANE_POS_X", "LANE_POS_X1",
				"PERSON_YN" };
		writeAttribute("LANE", field, rs, false);

		// A PARTICIPANT_INS_YN of exactly "N" writes the lane's rule ids. Any other value,
		// including null, writes its participant ids. Calling equals on the literal keeps a null
		// column from throwing.
		if ("N".equals(rs.getString("PARTICIPANT_INS_YN"))) {
			WflaneruleDAO dao1 = new WflaneruleDAO(dba);
			CacheResultSet rs2 = dao1.findByLaneId(rs.getBigDecimal("LANE_ID"));
			while (rs2.next()) {
				writeColumn("RULE_ID", rs2);
			}
		} else {
			WflaneparticipantDAO dao2 = new WflaneparticipantDAO(dba);
			CacheResultSet rs2 = dao2.findByLaneId(rs.getBigDecimal("LANE_ID"));
			while (rs2.next()) {
				writeColumn("LANE_PARTICIPANT_ID", rs2);
			}
		}
		// multi language
		exportMultiLang("WF_LANE", rs.getBigDecimal("LANE_ID"));

		out.write("</LANE>\n");
	}

	private void exportVerField() throws Exception {
		out.write("<VER_FIELDS>\n");
		WfprocfieldDAO dao = new WfprocfieldDAO(dba);
		CacheResultSet rs = dao.findByProcess(param);

		// Each row becomes a self-closing FIELD element with these four attributes.
		String[] fields = { "FIELD_ID", "DISPLAY_ORDER", "FILED_DISPLAY_SIZE",
				"GROUP_NAME" };

		while (rs.next()) {
			writeAttribute("FIELD", fields, rs);
		}
		out.write("</VER_FIELDS>\n");
	}

	private void exportActivity() throws Exception {
		out.write("<ACTIVITIES>\n");
		WfactDAO dao = new WfactDAO(dba);
		CacheResultSet rs = dao.findByProcess(param);

		while (rs.next()) {
			exportActivity1(rs);
		}

		out.write("</ACTIVITIES>\n");
	}

	private void exportActivity1(CacheResultSet rs) throws Exception {
		String[] field = { "ACT_ID", "LANE_ID", "ACT_CONF_ID", "PAR_ACT_ID",
				"ACT_NAME", "ACT_SYNC_TP_CD", "ACT_POS_X", "ACT_POS_Y",
				"ACT_POS_X1", "ACT_POS_Y1", "ACT_TR_YN" };
		writeAttribute("ACTIVITY", field, rs, false);

		// exportActField queries with the map, so ACT_ID must be stored first. The other child
		// exports receive the id directly.
		param.put("ACT_ID", rs.getBigDecimal("ACT_ID"));
		// export activity field
		exportActField();

		// export activity attribute
		exportActAttribute(rs.getBigDecimal("ACT_ID"));

		// export activity param
		exportActParam(rs.getBigDecimal("ACT_ID"));

		// export activity filter
		exportActFilter(rs.getBigDecimal("ACT_ID"));

		// multi language
		exportMultiLang("WF_ACT", rs.getBigDecimal("ACT_ID"));

		out.write("</ACTIVITY>\n");
	}

	private void exportActFilter(BigDecimal actId) throws Exception {
		out.write("<ACT_FIELTERS>\n");
		WfactfilterDAO dao = new WfactfilterDAO(dba);
		// Each filter row becomes a self-closing FILTER element.
		CacheResultSet rs = dao.findByActId(actId);
		String[] field = { "FILTER_BEFORE_YN", "FILTER_CLASS_NAME" };
		while (rs.next()) {
			writeAttribute("FILTER", field, rs);
		}
		out.write("</ACT_FIELTERS>\n");
	}

	private void exportActParam(BigDecimal actId) throws Exception {
		out.write("<ACT_PARAMS>\n");
		WfparamDAO dao = new WfparamDAO(dba);
		CacheResultSet rs = dao.findByTargetId("WF_ACT", actId);

		while (rs.next()) {
			exportAttribute("PARAM", rs.getString("PARAM_NAME"),
					StringHelper.nvl(rs.getString("PARAM_VALUE"), ""));
		}
		out.write("</ACT_PARAMS>\n");
	}

	private void exportActAttribute(BigDecimal actId) throws Exception {
		out.write("<ACT_ATTRIBUTES>\n");
		WfactattrDAO dao = new WfactattrDAO(dba);
		CacheResultSet rs = dao.findNameValueByActId(actId);

		while (rs.next()) {
			exportAttribute("ATTRIBUTE", rs.getString("ACT_ATTR_NAME"),
					StringHelper.nvl(rs.getString("ACT_ATTR_VALUE"), ""));
		}
		out.write("</ACT_ATTRIBUTES>\n");
	}

	private void exportActField() throws Exception {
		out.write("<ACT_FIELDS>\n");
		WfactfieldDAO dao = new WfactfieldDAO(dba);
		// Called with the shared map, which at this point holds PROC_VER_ID and this activity's
		// ACT_ID among its keys.
		CacheResultSet rs = dao.findByPrimaryKey(param);
		String[] field = { "IN_OUT_TP_CD", "FIELD_ID", "HIDDEN_YN",
				"HIDDEN_VALUE", "FIELD_DISPLAY_ORDER", "FILED_DISPLAY_SIZE",
				"GROUP_NAME" };

		while (rs.next()) {
			writeAttribute("FIELD", field, rs);
		}

		out.write("</ACT_FIELDS>\n");
	}

	private void init(String fileName) throws Exception {
		// FileOutputStream creates the file or truncates an existing one. UTF-8 here matches the
		// encoding named in the header.
		out = new OutputStreamWriter(new FileOutputStream(fileName), "utf-8");
		out.write("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
		out.write("<WF>\n");
	}

	private void exportApplication() throws Exception {
		WfapplicationDAO dao = new WfapplicationDAO(dba);
		CacheResultSet rs = dao.findByPkgId(param);
		out.write("<APPLICATIONS>");
		String[] fields = { "CLASS_NAME", "APP_T_GROUP" };
		while (rs.next()) {
			// Each application is an open APPLICATION element with CLASS_NAME and APP_T_GROUP
			// attributes, with its translations, keyed by APP_ID, nested inside.
			writeAttribute("APPLICATION", fields, rs, false);
			exportMultiLang("WF_APPLICATION", rs.getBigDecimal("APP_ID"));
			out.write("</APPLICATION>");
		}
		out.write("</APPLICATIONS>");
	}

	private void close() throws Exception {
		// The root end tag must be written before the writer closes. dba is closed only if
		// exportProcess got far enough to set it.
		out.write("</WF>");
		out.close();
		if (dba != null)
			dba.close();
	}
}
