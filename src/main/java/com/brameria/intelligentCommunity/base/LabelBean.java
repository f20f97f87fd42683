package com.brameria.intelligentCommunity.base;

import java.util.List;

/**
 * Reply of getTagList: the system's labels and the user's own.
 */
public class LabelBean {

    private List<ListBean> sysList;
    private List<ListBean> userList;

    public List<ListBean> getSysList() {
        return sysList;
    }

    public void setSysList(List<ListBean> sysList) {
        this.sysList = sysList;
    }

    public List<ListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<ListBean> userList) {
        this.userList = userList;
    }

    public static class ListBean {
        private int tagId;
        private String tagName;
        /**
         * 1 when the user has picked the label.
         */
        private int checkFlag;
        /**
         * Set on screen when more labels than allowed are picked; not part of the reply.
         */
        private transient boolean maxLenght;
        /**
         * Set on screen for the user's own labels; not part of the reply.
         */
        private transient boolean userLabel;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public int getCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(int checkFlag) {
            this.checkFlag = checkFlag;
        }

        public boolean isMaxLenght() {
            return maxLenght;
        }

        public void setMaxLenght(boolean maxLenght) {
            this.maxLenght = maxLenght;
        }

        public boolean isUserLabel() {
            return userLabel;
        }

        public void setUserLabel(boolean userLabel) {
            this.userLabel = userLabel;
        }
    }
}
