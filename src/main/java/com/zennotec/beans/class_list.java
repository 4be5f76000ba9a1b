package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;

/** One class of cls_lst: name and class_id. */
public class class_list {
    private String name;
    @SerializedName("class_id")
    private String classId;

    public String getName() {
        return name;
    }

    public String getClassId() {
        return classId;
    }
}
