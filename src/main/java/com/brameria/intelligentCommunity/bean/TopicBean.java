/*
 * Holds the topic list. Only the entries are Serializable, so a single topic can be put into an
 * Intent or Bundle while the outer reply cannot.
 */
package com.brameria.intelligentCommunity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of topicList: the topics a post can carry.
 */
public class TopicBean {

    private List<TopicListBean> topicList;

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicListBean> topicList) {
        this.topicList = topicList;
    }

    /**
     * A topic is Serializable so it can travel between screens, and all of its fields are ints or
     * a String.
     */
    public static class TopicListBean implements Serializable {
        private int topicId;
        /**
         * parentId points to another topicId, and nothing here checks that such a parent exists in
         * the list.
         */
        private int parentId;
        private String topicName;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }
}
