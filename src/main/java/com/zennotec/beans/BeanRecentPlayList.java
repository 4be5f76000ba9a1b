/*
 * Gson target for the recently_viewedList reply, which groups played videos under their topic.
 * response is a list of topics, each with a topic string and its own videos list.
 */
package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** recently_viewedList reply: per topic ("response"), the videos the user played. */
public class BeanRecentPlayList extends SuperClassCastBean {
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String topic;
        private List<VideosBean> videos;

        public String getTopic() {
            return topic;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        /**
         * Holds only the video and videoid strings; Gson ignores any other keys in a video object.
         */
        public static class VideosBean {
            private String video;
            private String videoid;

            public String getVideo() {
                return video;
            }

            public String getVideoid() {
                return videoid;
            }
        }
    }
}
