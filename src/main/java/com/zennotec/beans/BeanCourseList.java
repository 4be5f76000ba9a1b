package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** CourseList reply: the courses in "data". */
public class BeanCourseList extends SuperClassCastBean {
    private List<course_list> data;

    public List<course_list> getData() {
        return data;
    }
}
