package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;

/** One topic of the topics list "data" (parsed with Gson in Chapters). */
public class topics_list {
    @SerializedName("topic_id")
    private String topicId;
    private String name;
    @SerializedName("class_id")
    private String classId;

    public String getTopicId() {
        return topicId;
    }

    public String getName() {
        return name;
    }

    public String getClassId() {
        return classId;
    }
}
