/*
 * Keeps a single process-wide cache of code-table names, code extra values and per-language
 * display titles and descriptions. The first getInstance call loads all of it from the database.
 * reload rebuilds the whole cache, and reloadFieldDisplay refreshes the display entries of one
 * target. The read methods take no lock; they rely on the volatile fields and on whole-map swaps.
 */
package com.ixdevia.wf.def;

import com.ixdevia.wf.internal.dao.wfcd.WfcdDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;

import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

/**
 * cache된 code, 다른 cache table들을 읽는다.
 *
 */

public class CodeHandler
{
	public static final String RCS_ID = "$Id: CodeHandler.java,v 1.6 2008/10/20 15:06:38 wfdev Exp $";
	public static final String RCS_REV = "$Revision: 1.6 $";

	/**
	 * codeGrp maps "group.lang" to a map of code id to DISPLAY_NM. etcMap maps code id to CD_ETC.
	 * fieldDisplay maps "type.id.lang" to {title, desc}. Each map is built whole and then put in
	 * place, so readers never see one being filled; fieldDisplay also takes single entries later.
	 */
	private volatile HashMap codeGrp = null;
	private volatile HashMap etcMap=null;
	private volatile java.util.Map fieldDisplay = null;
	/**
	 * Created on the first getInstance call and kept for the life of the class.
	 */
	private static CodeHandler chndler;

	/**
	 * The method is synchronized on the class, so only one instance is built even when the first
	 * calls race; those callers wait for the database load.
	 */
	public synchronized static CodeHandler getInstance()
	{
		if (chndler == null)
			chndler = new CodeHandler();

		return chndler;
	}

	private CodeHandler()
	{
		initializeCode();
		initializeFieldDisplay();
	}

	/**
	 * Builds both maps as locals and assigns them at the end. If the load throws, the error is
	 * printed and whatever rows were read so far still replace the cache, which may be empty.
	 */
	private void initializeCode()
	{
		HashMap codeGrp = new HashMap();		//코드테이블 TABLE로 캐쉬를 잡아놓는다.
		HashMap etcMap=new HashMap();
		WfcdDAO dao =null;

		try
		{
			dao = new WfcdDAO();
			CacheResultSet rs = dao.findActiveAll();

			while (rs != null && rs.next())
			{
				String mmCdGrpId = rs.getString("CD_GRP_ID").trim();
				String mmCd = rs.getString("CD_ID");		//코드
				String langCd = rs.getString("LANG_CD");	//언어코드
				// CD_ETC is kept per code id across all groups and languages, and the first
				// non-null value read wins. A code id that appears in two groups keeps only the
				// first row's value.
				if(rs.getString("CD_ETC") !=null && etcMap.get(rs.getString("CD_ID")) ==null){
					etcMap.put(rs.getString("CD_ID"),rs.getString("CD_ETC"));
					System.out.println(rs.getString("CD_ID")+"==>"+rs.getString("CD_ETC"));
				}
				// Each group is keyed by group id plus language, for example group "G1" and
				// language "ko" give "G1.ko".
				HashMap codes = (HashMap)codeGrp.get(mmCdGrpId + "." + langCd);	//코드군의 key는 그룹명+언어코드를 합친다.
				if (codes == null)
				{
					codes = new HashMap();
					codeGrp.put(mmCdGrpId + "." + langCd, codes);	//없으면 새로 코드그룹을 추가
				}
				codes.put(mmCd, rs.getString("DISPLAY_NM"));	//코드값을 저장
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			try{if(dao != null) dao.close(); }catch(Exception se){}
		}
		this.codeGrp = codeGrp;
		this.etcMap = etcMap;
	}

	/**
	 * Builds keys such as "WF_TRS.12.ko". Because it uses BigDecimal's text form, ids 12 and 12.0
	 * give different keys.
	 */
	private String getFieldKey(String cd, java.math.BigDecimal id, String langCd)
	{
		return cd + "." + id + "." + langCd
;
	}
	/**
	 * 해당타입의 모든 타이틀, 설명을 획득한다.
	 */
	public HashMap getFieldTitleDescAll(String type, java.math.BigDecimal id) throws Exception
	{
		HashMap data = new HashMap();
		java.util.Iterator it = fieldDisplay.keySet().iterator();
		String key1;
		String key = type + "." +  id + ".";

		while (it.hasNext())
		{
			key1 = (String)it.next();
			if (key1.startsWith(key))
			{
				data.put(key1.substring(key.length()), fieldDisplay.get(key1));
			}
		}
		return data;
	}

	private void putFieldDisplay(java.util.Map fieldDisplay, CacheResultSet rs) throws Exception
	{
		String key = getFieldKey(rs.getString("TARGET_CD"), rs.getBigDecimal("TARGET_ID"), rs.getString("DISPLAY_LANG_CD"));
		String title = rs.getString("DISPLAY_NAME");
		String desc = rs.getString("DISPLAY_DESC");
		String[] codesVal = new String[2];
		codesVal[0] = title;
		codesVal[1] = desc;

		// A later row with the same key replaces the earlier one.
		fieldDisplay.put(key, codesVal);
	}

	/**
	 * Writes into the live ConcurrentHashMap, so readers keep working during the refresh. It only
	 * adds or replaces entries and removes none. Errors are printed, not thrown.
	 */
	public synchronized void reloadFieldDisplay(DBAssistant dba, String type, java.math.BigDecimal id) throws Exception
	{
		WffielddisplayDAO dao =null;
		try
		{
			dao = new WffielddisplayDAO(dba);
			CacheResultSet rs = dao.findByTargetId(id, type);
			while (rs != null && rs.next())
			{
				putFieldDisplay(fieldDisplay, rs);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			try{if(dao != null) dao.close(); }catch(Exception se){}
		}
	}

	private void initializeFieldDisplay()
	{
		// A ConcurrentHashMap is used so that reloadFieldDisplay can add entries while
		// getFieldTitleDescAll iterates the keys.
		java.util.Map fieldDisplay = new java.util.concurrent.ConcurrentHashMap();
		WffielddisplayDAO dao =null;
		try
		{
			dao = new WffielddisplayDAO();
			CacheResultSet rs = dao.findAll();
			while (rs != null && rs.next())
			{
				putFieldDisplay(fieldDisplay, rs);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			try{if(dao != null) dao.close(); }catch(Exception se){}
		}
		this.fieldDisplay = fieldDisplay;
	}


	/**
	 * 새로 디비로 부터 코드정보를 모두 읽는다.
	 */
	public synchronized void reload()
	{
		initializeCode();
		initializeFieldDisplay();
	}

	/**
	 * 해당 타입, id, 언어에 대한 타이틀을 리턴한다.
	 * 없다면, null 리턴함
	 */
	public String getFieldTitle(String type, java.math.BigDecimal id, String langCd)
	{
		try
		{
			if (fieldDisplay == null) return null;
			// A missing key makes get return null, and indexing it throws. The catch turns that
			// into a null result and a log line.
			return ((String[])fieldDisplay.get(getFieldKey(type, id, langCd)))[0];
		}
		catch (Exception e)
		{
			System.out.println("Type=" + type + ", id=" + id + ", lang=" + langCd + " :: getFieldTitle not found");
			return null;
		}
	}

	public String getFieldDesc(String type, java.math.BigDecimal id, String langCd)
	{
		try
		{
			if (fieldDisplay == null) return null;
			// Index 1 is the description, stored in the same array as the title.
			return ((String[])fieldDisplay.get(getFieldKey(type, id, langCd)))[1];
		}
		catch (Exception e)
		{
			System.out.println("Type=" + type + ", id=" + id + ", lang=" + langCd + " :: getFieldDesc not found");
			return null;
		}
	}

	/**
	 * 해당코드그룹에서 주어진 코드값에 대한 이름(한글)을 리턴한다.
       * cd_grp_id가 없다면, null 리턴함
	 */
	public String getCodeValue(String mmCdGrpId, String mmCd, String langCd)
	{
		// codeGrp is assigned by initializeCode even when loading fails, so after construction it
		// is never null.
		HashMap cdGroup = (HashMap)codeGrp.get(mmCdGrpId + "." + langCd);
		if (cdGroup == null) return null;
		return (String)cdGroup.get(mmCd);
	}

	/**
	 * 해당코드그룹의 모든 코드를 리턴한다.
	 */
	public java.util.Iterator getCodeNames(String mmCdGrpId, String langCd)
	{
		HashMap cdGroup = (HashMap)codeGrp.get(mmCdGrpId + "." + langCd);
		// An unknown group or language gives an empty iterator rather than null.
		if (cdGroup == null) return java.util.Collections.EMPTY_LIST.iterator();
		return cdGroup.keySet().iterator();
	}

	public java.util.Iterator getGroupNames()
	{
		java.util.Iterator it = codeGrp.keySet().iterator();
		String key;
		java.util.HashSet gs = new java.util.HashSet();
		int pos;

		while(it.hasNext())
		{
			key = (String)it.next();
			// Only the text after the last dot is removed, so "G1.ko" and "G1.en" both give "G1",
			// and a group id that contains dots stays whole.
			pos = key.lastIndexOf(".");
			gs.add(key.substring(0, pos));
		}

		return gs.iterator();
	}

	public String getEtc(String mmCd)
	{
		// Looks up by code id alone, matching how etcMap is filled regardless of group or
		// language.
		return (String)etcMap.get(mmCd);
	}
}
