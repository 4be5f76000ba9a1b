/*
 * One package read by Gson from Package data. package_id and course_id map onto camel-case fields,
 * and mrp stays a string, so any arithmetic on it needs a parse first.
 */
package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;

/** One package of Package "data". */
public class package_list {
    @SerializedName("package_id")
    private String packageId;
    @SerializedName("course_id")
    private String courseId;
    private String name;
    private String description;
    private String mrp;

    public String getPackageId() {
        return packageId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMrp() {
        return mrp;
    }
}
