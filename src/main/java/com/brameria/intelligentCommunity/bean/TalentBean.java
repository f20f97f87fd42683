/*
 * Holds one user's info and a nested expert record as mutable data: TalentBean carries a
 * UserInfoBean, which carries an ExpertInfoBean. Each field has a getter and setter that store and
 * return values unchanged, with no checks, so unset ints read 0 and unset references read null.
 * Many fields share names across the two nested classes but differ in type, which a caller copying
 * values between them must handle.
 */
package com.brameria.intelligentCommunity.bean;

public class TalentBean {



    /**
     * Null until setUserInfo is called; nothing here creates a UserInfoBean by default.
     */
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Static nested class, so it can be built on its own and attached through setUserInfo.
     */
    public static class UserInfoBean {

        /**
         * uid, status and isMore are this class's only int fields; they read 0 when never set.
         */
        private int uid;
        /**
         * msg is Object, so any value is kept as given and a reader must check its runtime type
         * before casting.
         */
        private Object msg;
        /**
         * level through attentionCount are Object here, while ExpertInfoBean holds level,
         * approveType, fansCount and attentionCount as ints; a value read here cannot be handed to
         * those setters without a cast or parse.
         */
        private Object level;
        private Object approveType;
        private Object approveNote;
        private Object realStatus;
        private Object fansCount;
        private Object attentionCount;
        private int status;
        private int isMore;
        /**
         * money is Object, so its number format, if any, is left to the caller.
         */
        private Object money;
        /**
         * Null until setExpertInfo is called; getExpertInfo returns the stored reference, so a
         * caller must check for null before reading expert fields.
         */
        private ExpertInfoBean expertInfo;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public Object getMsg() {
            return msg;
        }

        public void setMsg(Object msg) {
            this.msg = msg;
        }

        public Object getLevel() {
            return level;
        }

        public void setLevel(Object level) {
            this.level = level;
        }

        public Object getApproveType() {
            return approveType;
        }

        public void setApproveType(Object approveType) {
            this.approveType = approveType;
        }

        public Object getApproveNote() {
            return approveNote;
        }

        public void setApproveNote(Object approveNote) {
            this.approveNote = approveNote;
        }

        public Object getRealStatus() {
            return realStatus;
        }

        public void setRealStatus(Object realStatus) {
            this.realStatus = realStatus;
        }

        public Object getFansCount() {
            return fansCount;
        }

        public void setFansCount(Object fansCount) {
            this.fansCount = fansCount;
        }

        public Object getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(Object attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsMore() {
            return isMore;
        }

        public void setIsMore(int isMore) {
            this.isMore = isMore;
        }

        public Object getMoney() {
            return money;
        }

        public void setMoney(Object money) {
            this.money = money;
        }

        public ExpertInfoBean getExpertInfo() {
            return expertInfo;
        }

        public void setExpertInfo(ExpertInfoBean expertInfo) {
            this.expertInfo = expertInfo;
        }

        /**
         * Expert record nested in UserInfoBean; it repeats uid, level, status and isMore from its
         * parent, but nothing keeps the two copies equal.
         */
        public static class ExpertInfoBean {

            /**
             * isDefault and msg are Object and read null until set.
             */
            private Object isDefault;
            private Object msg;
            /**
             * expertId, uid and mid are ints defaulting to 0, so an unset id looks the same as an
             * id of 0.
             */
            private int expertId;
            private int uid;
            private int mid;
            private int userType;
            /**
             * logo and name are Strings here, while SoftDetailBean keeps its logo as Object.
             */
            private String logo;
            private String name;
            private int level;
            private int approveType;
            /**
             * approveNote and realStatus stay Object here even though approveType beside them is
             * an int.
             */
            private Object approveNote;
            private Object realStatus;
            /**
             * fansCount and attentionCount are plain ints, so adding to them past
             * Integer.MAX_VALUE wraps to a negative value in the caller's arithmetic.
             */
            private int fansCount;
            private int attentionCount;
            /**
             * isCheckFlag and isShutup are ints rather than booleans; any int is stored without a
             * range check.
             */
            private int isCheckFlag;
            /**
             * merchantId and orgId are ints defaulting to 0, as in SoftDetailBean's SoftTextBean.
             */
            private int merchantId;
            private int orgId;
            /**
             * userCode is a String and reads null until set.
             */
            private String userCode;
            private int isShutup;
            private int status;
            private int isMore;

            public Object getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(Object isDefault) {
                this.isDefault = isDefault;
            }

            public Object getMsg() {
                return msg;
            }

            public void setMsg(Object msg) {
                this.msg = msg;
            }

            public int getExpertId() {
                return expertId;
            }

            public void setExpertId(int expertId) {
                this.expertId = expertId;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getApproveType() {
                return approveType;
            }

            public void setApproveType(int approveType) {
                this.approveType = approveType;
            }

            public Object getApproveNote() {
                return approveNote;
            }

            public void setApproveNote(Object approveNote) {
                this.approveNote = approveNote;
            }

            public Object getRealStatus() {
                return realStatus;
            }

            public void setRealStatus(Object realStatus) {
                this.realStatus = realStatus;
            }

            public int getFansCount() {
                return fansCount;
            }

            public void setFansCount(int fansCount) {
                this.fansCount = fansCount;
            }

            public int getAttentionCount() {
                return attentionCount;
            }

            public void setAttentionCount(int attentionCount) {
                this.attentionCount = attentionCount;
            }

            public int getIsCheckFlag() {
                return isCheckFlag;
            }

            public void setIsCheckFlag(int isCheckFlag) {
                this.isCheckFlag = isCheckFlag;
            }

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public int getOrgId() {
                return orgId;
            }

            public void setOrgId(int orgId) {
                this.orgId = orgId;
            }

            public String getUserCode() {
                return userCode;
            }

            public void setUserCode(String userCode) {
                this.userCode = userCode;
            }

            public int getIsShutup() {
                return isShutup;
            }

            public void setIsShutup(int isShutup) {
                this.isShutup = isShutup;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIsMore() {
                return isMore;
            }

            public void setIsMore(int isMore) {
                this.isMore = isMore;
            }
        }
    }
}
