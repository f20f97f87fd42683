/*
 * Holds two separate parts of a profile reply: the user's own values and a list of labels. Each
 * label carries only its name. Either part stays null when the reply leaves it out, so a reader
 * needs to check both before use.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of getUserDetail: the user's profile and labels.
 */
public class UserDetailBean {

    private UserBean user;
    private List<TagListBean> tagList;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public static class UserBean {
        private String avatar;
        private String userName;
        /**
         * signature is free text kept as sent.
         */
        private String signature;
        /**
         * 1 male, 0 female.
         */
        private Integer sex;
        /**
         * birthday is kept as text, with no date parsing done here.
         */
        private String birthday;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        /**
         * Callers get the boxed value and need to handle null before unboxing it to an int.
         */
        public Integer getSex() {
            return sex;
        }

        public void setSex(Integer sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }

    /**
     * A label has only its name and no id, so two labels with the same name cannot be told apart.
     */
    public static class TagListBean {
        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
