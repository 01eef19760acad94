package com.ixdevia.wf.util.tag.impl;

import static org.junit.Assert.*;

import org.junit.Test;

public class DateItem4TagTest {
    /** Without field information the value is shown as it is. */
    @Test
    public void valueWithoutFieldInfo() throws Exception {
        assertEquals("2024-01-31", new DateItem4Tag().getValueHTML(null, "ko-KR", "2024-01-31"));
    }
}
