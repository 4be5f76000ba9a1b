package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** TESTTopicPdf reply: the topic's test papers in "data". */
public class BeanTestTopicPdf extends SuperClassCastBean {
    private List<test_list> data;

    public List<test_list> getData() {
        return data;
    }
}
