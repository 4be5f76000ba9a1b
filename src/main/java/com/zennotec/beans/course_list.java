/*
 * One course read by Gson from CourseList data. id is the only numeric field, nu_chap and nu_vid
 * are kept as strings, and subject_id maps onto a camel-case field by its annotation.
 */
package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;

/** One course of CourseList "data". */
public class course_list {
    private int id;
    private String name;
    @SerializedName("subject_id")
    private String subjectId;
    private String nu_chap;
    private String nu_vid;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getNu_chap() {
        return nu_chap;
    }

    public String getNu_vid() {
        return nu_vid;
    }
}
