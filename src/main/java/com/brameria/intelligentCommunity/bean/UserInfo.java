/*
 * Holds the two tokens next to the user values, so one stored object gives both the tokens and who
 * the user is. Because it is a plain holder with no logic, it can be written out as JSON and read
 * back whole. Any part the reply leaves out stays null, or 0 for uid.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * The logged-in account as the login, login2 and bindPhone replies carry it: the two tokens and
 * the user. SpUtil keeps it as JSON under the key "UserInfo".
 */
public class UserInfo {

    private String accessToken;
    /**
     * refreshToken is kept next to accessToken, and nothing here renews or checks either one.
     */
    private String refreshToken;
    private UserBean user;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {
        /**
         * uid is an int, so a reply without it reads as 0.
         */
        private int uid;
        private String phone;
        /**
         * msgAccount is an account string separate from phone and uid, kept as given.
         */
        private String msgAccount;
        private String avatar;
        private String userName;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMsgAccount() {
            return msgAccount;
        }

        public void setMsgAccount(String msgAccount) {
            this.msgAccount = msgAccount;
        }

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
    }
}
