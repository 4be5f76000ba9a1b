package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** Demovideos reply: the demo videos in "data". */
public class BeanDemoVideos extends SuperClassCastBean {
    private List<demo_video_list> data;

    public List<demo_video_list> getData() {
        return data;
    }
}
