package com.ixdevia.wf.util.tag;

/**
 *  데이터를 loop를 돌수 있는 테그는 이 인터페이스를 상속하면 된다.
 *   
 */
public interface LoopableTag {
	public static final String RCS_ID = "$Id: LoopableTag.java,v 1.2 2007/01/26 08:01:03 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";
	/**
	 * 다음 레코드로 이동.
	 */
	public boolean incrementRow();
	public int getCurrentRow();
	public int getTotalRow();
	/**
	 * 한페이지에서 보여줄 row 수.
	 * -1 은 전체
	 * @return
	 */
	public int getViewRows();
}
