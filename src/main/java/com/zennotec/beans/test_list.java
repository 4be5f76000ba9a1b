/*
 * One test paper read by Gson from TESTTopicPdf data: title, file and class_id strings, with the
 * last mapped onto classId by annotation.
 */
package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;

/** One test paper of TESTTopicPdf "data". */
public class test_list {
    private String title;
    private String file;
    @SerializedName("class_id")
    private String classId;

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public String getClassId() {
        return classId;
    }
}
