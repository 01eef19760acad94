/*
 * Imports field definitions from an uploaded comma-separated file. The upload is saved to the JVM
 * temp directory, its first line is skipped as a header, and each later line is parsed, copied
 * into the input map and inserted as a field. Title rows are collected while reading and inserted
 * in one batch afterwards. All of this runs in one transaction, so one bad line rolls back every
 * field inserted before it.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wftable.WffieldDAO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.util.StringHelper;

/**
 * 필드 정보를 액셀 파일로부터 등록하는 액션.
 * CSV 형식의 파일을 한 줄씩 읽어 필드를 등록한다.
 */
public class FieldRegistFromExcelAction extends WFAction {
    public static final String RCS_ID = "$Id: FieldRegistFromExcelAction.java,v 1.4 2007/05/17 03:11:13 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.4 $";

    public HashMap execute(HashMap in) throws Exception {
        WffieldDAO dao = new WffieldDAO();
        String langType = (String) in.get("SESS_LANG_TYPE");
        // Without a session language, titles are stored under "ko-KR".
        if(langType == null){
        	langType = "ko-KR";
        }
        
        try {
            dao.begin();
            
            //등록 정보 설정
            addUpdateDate(in);
            
            //결과를 저장하기 위한 HashMap 생성
            HashMap outputHash = new HashMap();
            String fileName = (String) in.get("FILE_NAME");
            //파일명에서 경로 부분 제거
            if(fileName.lastIndexOf(File.separator) >= 0){
                fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
            }
            
            // fileName is replaced by the value saveAttach returns, and that value is then opened
            // as the file to read.
            fileName = saveAttach(System.getProperty("java.io.tmpdir"), fileName);
            
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            String line = "";
            int totalCnt = 0;
            WffielddisplayDAO dDao = new WffielddisplayDAO(dao.getDBAssistant());
            ArrayList display = new ArrayList();
            try {
                // 첫 줄은 헤더로 건너뛴다
                line = reader.readLine();
                while((line = reader.readLine()) != null){
                    String[] list = StringHelper.parseCSV(line);
                    totalCnt++;
                    
                    // 컬럼 개수가 부족한 경우 에러 발생
                    if(list.length < 11) {
                        // A line with fewer than 11 columns aborts the whole import, and the outer
                        // catch rolls back all earlier inserts.
                        throw new Exception("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0574\u03f4\ufffd.");
                    }
    				
                    // Column layout: 0 name, 1 title, 2 insert type, 3 default value, 4 FIELD_INS,
                    // 5 data type, 6 data size, 7 to 9 the PK, null and DB flags. The same input
                    // map is reused for every line, so a key keeps its earlier value unless it is
                    // set again here or by insert.
                    in.put("FIELD_NAME", list[0]);
                    in.put("FIELD_INS_TP_CD", list[2]);
                    in.put("FIELD_DEFAULT_VALUE", list[3]);
                    in.put("FIELD_INS", list[4]);
                    in.put("FIELD_DATA_TP_CD", list[5]);
                    in.put("FIELD_DATA_SIZE", list[6]);
                    in.put("FIELD_PK_YN", list[7]);
                    in.put("FIELD_NULL_YN", list[8]);
                    in.put("FIELD_DB_YN", list[9]);
                    
                    // The title entry built next reads FIELD_ID from in right after this call, so
                    // it depends on the id that insert leaves in the map.
                    dao.insert(in);
                    
                    //타이틀 정보 저장
                    if(list[1] != null && list[1].length() > 0)
                        display.add(new Object[] {in.get("FIELD_ID"), "WF_FIELD", langType, list[1], list[list.length-1]});
                }
            } finally {
                // Closes the file even when parsing or an insert throws.
                reader.close();
            }
            // Runs only after every field insert has succeeded. Lines with an empty title column
            // get no display row, and each entry holds the field id, "WF_FIELD", the language, the
            // title and the last column.
            dDao.insertAll(display);
            dao.commit();
            
            //처리 결과 반환
            return outputHash;
        } catch(Exception e) {
            dao.rollback();
            throw e;
        } finally {
            dao.close();
        }
    }
}
