package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;

/** One CBSE paper of cbse_lst "data" (parsed with Gson in CBSE). */
public class cbse_list {
    private String title;
    private String description;
    private String file;
    @SerializedName("class_id")
    private String classId;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }

    public String getClassId() {
        return classId;
    }
}
