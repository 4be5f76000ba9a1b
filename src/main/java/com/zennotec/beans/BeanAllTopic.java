/*
 * Gson target for the AllTopic reply. Fields are filled by matching JSON key names. An absent key
 * leaves a list or string null, status 0 and downloaded false.
 */
package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** AllTopic reply: the course's topics in "data", each with its "videos". */
public class BeanAllTopic extends SuperClassCastBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<VideosBean> videos;

        public List<VideosBean> getVideos() {
            return videos;
        }

        /**
         * One video entry with no setters, so its fields change only through Gson parsing.
         */
        public static class VideosBean {
            private String video;
            private String videoid;
            private int status;
            private boolean downloaded;

            public String getVideo() {
                return video;
            }

            public String getVideoid() {
                return videoid;
            }

            public int getStatus() {
                return status;
            }

            public boolean isDownloaded() {
                return downloaded;
            }
        }
    }
}
