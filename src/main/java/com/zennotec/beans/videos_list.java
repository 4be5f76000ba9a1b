/*
 * One video read by Gson in Subject, where each data element is turned back into JSON text and
 * mapped here. video_id fills videoId, and the other four keys match field names directly.
 */
package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;

/** One video of the videos list "data" (parsed with Gson in Subject). */
public class videos_list {
    @SerializedName("video_id")
    private String videoId;
    private String title;
    private String description;
    private String thumbnail;
    private String file;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFile() {
        return file;
    }
}
