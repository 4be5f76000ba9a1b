/*
 * Gson target for the TopicTest reply. data is one object holding two lists, objective and
 * subjective, and each item carries just a title.
 */
package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** TopicTest reply: "data" holds the topic's objective and subjective tests. */
public class BeanAllTopicTest extends SuperClassCastBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Either list is null when its key is absent, which Subject checks before building an adapter
     * for it.
     */
    public static class DataBean {
        private List<ObjectiveBean> objective;
        private List<SubjectiveBean> subjective;

        public List<ObjectiveBean> getObjective() {
            return objective;
        }

        public List<SubjectiveBean> getSubjective() {
            return subjective;
        }

        public static class ObjectiveBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        public static class SubjectiveBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
