/*
 * Static helpers that copy values between maps, result-set rows and web-service parameter objects.
 * They also replace {name} placeholders in query text from a map and test whether a nested
 * parameter list holds any real value. The methods keep no shared state, so they can be called in
 * any order.
 */
package com.ixdevia.wf.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

public class CommonUtil {

	public static final String RCS_ID = "$Id: CommonUtil.java,v 1.6 2009/08/31 06:58:44 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.6 $";
	
	/**
	 * Treats arr as a list of lists, and element 0 must be an ArrayList. For example, [[]] and
	 * [[""]] count as empty, but [["a"]] and [[], []] do not, because only a single inner list is
	 * checked.
	 */
	public static boolean isEmptyParam(ArrayList arr) {
		if(arr == null) return true;
		if(arr.size() == 0) return true;
		
		ArrayList arr1 = (ArrayList)arr.get(0);
		
		//1개이면서 값이 아무것도 없는 경우
		if(arr.size() == 1 && arr1.size() == 0 ) return true;
		
		//1개이면서 값이 빈문자열 인경우.
		if(arr.size() == 1 && arr1.size() == 1 && "".equals(arr1.get(0))) return true;
		
		return false;
	}
	/**
	 * params 정보에 rs 를 update, 기존에 rs와 이름이 중복되는 파라미터는 그대로 둔다. 
	 * @param params
	 * @param rs
	 * @throws Exception
	 */
	public static void putAllNotExist(HashMap params, CacheResultSet rs) throws Exception
	{
		// Result-set columns are 1-based, hence i + 1. A key that is present in params but mapped
		// to null counts as absent and is overwritten.
		for (int i = 0; i < rs.getColumnCount(); i++) {
			if (params.get(rs.getColumnName(i + 1)) == null)
				params.put(rs.getColumnName(i + 1), rs.getObject(i + 1));
		}
	}
	public static void putAll(WSParam wsParam, Map map) throws Exception
	{
		Iterator it = map.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next(); 
			wsParam.setParameter(key, map.get(key));
		}
	}
	public static void putAllNotExist(WSParam wsParam, Map map) throws Exception
	{
		Iterator it = map.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next(); 
			// A parameter that exists but is null is treated as missing, so the map value replaces
			// it.
			if(wsParam.getParameter(key) == null){
				wsParam.setParameter(key, map.get(key));
			}
		}
	}
	
	/**
	 * query 안의 {이름} 을 params 의 해당 값으로 치환한다. 값이 없으면 빈 문자열로 치환한다.
	 * @param query
	 * @param params
	 * @return
	 */
	public static String getDynamicQuery(String query, HashMap params)
	{
		int pos = -1;
		int pos1 = -1;
		StringBuffer sb = new StringBuffer();
		
		// Copies the text between the previous '}' and the next '{', then appends the value of the
		// key between the braces. For example, "a={x} b" with x=1 gives "a=1 b". A missing key or
		// a null value gives "". The text after the last '}' is appended after the loop.
		while( (pos = query.indexOf("{", pos + 1)) >= 0){
			sb.append(query.substring(pos1 + 1, pos));
			pos1 = query.indexOf("}", pos);
			if(pos1 > 0){				
				String src = query.substring(pos +1, pos1);
				String tg = ""; 
				if(params.get(src) != null) 
					tg = StringHelper.nvl(params.get(src).toString(), "");					
				sb.append(tg);
			}
		}
		sb.append(query.substring(pos1 + 1));
		return sb.toString();
	}
	
	/**
	 * Each entry becomes a two-element Object[] {key, value}, in HashMap iteration order rather
	 * than insertion order.
	 */
	public static ArrayList toArray(HashMap data)
	{
		ArrayList result = new ArrayList();
		
		Iterator it = data.keySet().iterator();
		while(it.hasNext()){
			Object key = it.next();
			result.add(new Object[] { key, data.get(key)});
		}		
		
		return result;
	}
}
