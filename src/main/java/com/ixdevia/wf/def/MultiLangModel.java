/*
 * Base class for models with per-language titles and descriptions. It also holds the source row as
 * a map, plus named attributes and parameters. Titles and descriptions come from titles added to
 * the model itself when there are any; otherwise they come from CodeHandler's cache. A missing
 * title falls back to the subclass's getTargetTitle. Subclasses supply the target type and id that
 * form the cache key.
 */
package com.ixdevia.wf.def;

import java.util.HashMap;

import jspeed.base.dao.BaseModel;
import jspeed.base.jdbc.CacheResultSet;

/**
 * 다국어 타이틀/설명을 가지는 model
 */

public abstract class MultiLangModel extends BaseModel
{
	/**
	 * These type codes are the same target-type strings the actions pass to ParamDisplayHandler
	 * and findByTargetId, for example "WF_TRS" and "WF_TABLE".
	 */
	public static final String FIELD = "WF_FIELD";
	public static final String ACTIVITY = "WF_ACT";
	public static final String ACTIVITY_CONF = "WF_ACT_CONF";
	public static final String ACTIVITY_CONF_ATTR = "WF_ACT_ATTR_CONF";
	public static final String PACKAGE = "WF_PKG";
	public static final String PROCESS = "WF_PROC";
	public static final String PROCESS_ATTR = "WF_PROC_ATTR";
	public static final String PROCESS_ATTR_CONF = "WF_PROC_ATTR_CONF";
	public static final String LANE = "WF_LANE";
	public static final String TRANSITION = "WF_TRS";
	public static final String TABLE = "WF_TABLE";
	public static final String RULE = "WF_RULE";
	public static final String APPLICATION = "WF_APPLICATION";
	public static final String TRS_RESTRICT_CONF = "WF_TRS_RESTRICT_CONF";
	public static final String ACT_CONTEXT_MENU = "WF_ACT_CONF_CONTEXT_MENU";

	/**
	 * Maps a language code to {title, desc}. It stays null until addFieldTitle is called.
	 */
	private HashMap titleMap;
	protected HashMap infoMap;
	private HashMap attributes;

	private CacheResultSet paramCacheResultSet;
	private HashMap parameters;

	private CacheResultSet cacheResultSet;

	public HashMap getParameters()
	{
		return parameters;
	}

	public void setParameters(HashMap parameters)
	{
		this.parameters = parameters;
	}

	public HashMap getAttributes()
	{
		return attributes;
	}

	public void setAttributes(HashMap attributes)
	{
		this.attributes = attributes;
	}

	/**
	 * Adds to any existing attributes instead of replacing them. A name read twice keeps its last
	 * value.
	 */
	public void setAttributes(CacheResultSet attributeResultSet) throws Exception
	{
		while (attributeResultSet.next())
		{
			addAttribute(attributeResultSet.getString("ACT_ATTR_NAME"), attributeResultSet.getString("ACT_ATTR_VALUE"));
		}
	}

	public void addAttribute(String name, String val)
	{
		if (attributes == null) this.attributes = new HashMap();
		this.attributes.put(name, val);
	}

	public String getAttribute(String name)
	{
		if (attributes != null)
			return (String)attributes.get(name);
		else return null;
	}


	public CacheResultSet getCacheResultSet()
	{
		if (cacheResultSet != null)
			cacheResultSet.initRow();

		return cacheResultSet;
	}

	/**
	 * Copies the row map into a new infoMap. If getMap throws, the exception is ignored and
	 * infoMap stays empty but not null.
	 */
	public void setCacheResultSet(CacheResultSet cacheResultSet)
	{
		this.cacheResultSet = cacheResultSet;

		try
		{
			infoMap = new HashMap();
			infoMap.putAll(cacheResultSet.getMap());
		}
		catch (Exception e)
		{

		}
	}

	public void addParameter(String name, String val)
	{
		if (parameters == null) this.parameters = new HashMap();
		this.parameters.put(name, val);
	}

	public String getParameter(String name)
	{
		if (parameters != null)
			return (String)parameters.get(name);
		else return null;
	}

	/**
	 * Once any title has been added locally, the cache is no longer consulted, even for other
	 * languages. For example, with only "ko" added, "en" returns null here and falls back to
	 * getTargetTitle.
	 */
	public String getFieldTitle(String langType)
	{
		String title = null;
		if (titleMap != null)
			title = titleMap.get(langType) == null ? null : ((String[])titleMap.get(langType))[0];
		else
		{
			title = CodeHandler.getInstance().getFieldTitle(getTargetType(), getTargetId(), langType);
		}

		if (title == null)
			title = getTargetTitle();

		return title;
	}

	public String getFieldDesc(String langType)
	{
		String title = null;
		if (titleMap != null)
			title = titleMap.get(langType) == null ? null : ((String[])titleMap.get(langType))[1];
		else
		{
			title = CodeHandler.getInstance().getFieldDesc(getTargetType(), getTargetId(), langType);
		}

		// Unlike the title, a missing description has no fallback and returns null.
		return title;
	}

	public void addFieldTitle(String langCode, String title, String desc)
	{
		if (titleMap == null) titleMap = new HashMap();
		titleMap.put(langCode, new String[]{title, desc});
	}

	/**
	 * Puts DISPLAY_TITLE and DISPLAY_DESC into infoMap itself and returns that same map, so each
	 * call overwrites the previous language's values. It returns null before setCacheResultSet has
	 * been called.
	 */
	public HashMap toHashMap(String langType)
	{
		try
		{
			if (infoMap == null) return null;
			infoMap.put("DISPLAY_TITLE", getFieldTitle(langType));
			infoMap.put("DISPLAY_DESC", getFieldDesc(langType));
			return infoMap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	public abstract String getTargetType();
	public abstract java.math.BigDecimal getTargetId();
	public abstract String getTargetTitle();

	public CacheResultSet getParamCacheResultSet()
	{
		if (paramCacheResultSet != null)
			paramCacheResultSet.initRow();
		return paramCacheResultSet;
	}

	public void setParamCacheResultSet(CacheResultSet paramCacheResultSet)
	{
		this.paramCacheResultSet = paramCacheResultSet;
	}
}
