/*
 * One demo video read by Gson from Demovideos data. All four fields are strings filled by matching
 * key names and left null when a key is missing.
 */
package com.zennotec.beans;

/** One demo video of Demovideos "data". */
public class demo_video_list {
    private String title;
    private String file;
    private String thumbnail;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }
}
