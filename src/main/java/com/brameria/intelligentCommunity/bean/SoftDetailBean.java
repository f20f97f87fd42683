/*
 * Holds one soft text record and its product list as mutable data. SoftDetailBean carries a single
 * SoftTextBean, which in turn carries a list of ProductListBean entries. Every member is a private
 * field with a plain getter and setter, with no validation, conversion or defaults beyond Java's,
 * so unset int fields read 0 and unset reference fields read null. Several fields are typed Object
 * rather than a concrete type, so callers must check and cast what they read.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

public class SoftDetailBean {



    /**
     * Null until setSoftText is called; getSoftText then returns the same instance that was set.
     */
    private SoftTextBean softText;

    public SoftTextBean getSoftText() {
        return softText;
    }

    public void setSoftText(SoftTextBean softText) {
        this.softText = softText;
    }

    /**
     * Static nested class, so it can be created without a SoftDetailBean; each setter overwrites
     * its field with the value as given.
     */
    public static class SoftTextBean {

        /**
         * Int fields such as stId, topicId and parentId read 0 when never set, so an unset value
         * cannot be told apart from a real 0 here.
         */
        private int stId;
        private String content;
        /**
         * Typed Object, so any value is stored as is; a caller must test its runtime type before
         * casting, since a wrong cast throws ClassCastException.
         */
        private Object stType;
        private int displayType;
        private String displayUrl;
        private int topicId;
        private String topicName;
        private int parentId;
        private int uid;
        private int mid;
        private int expertId;
        private String tranPlatCode;
        /**
         * platCode is Object while tranPlatCode above is String; nothing in this class converts
         * one into the other.
         */
        private Object platCode;
        private int orgId;
        private int merchantId;
        private String userCode;
        /**
         * Kept as an int, not a boolean, so any int value is accepted and stored without a range
         * check.
         */
        private int isAttention;
        /**
         * status, manageType, topImg, isShow and updateMid are all Object, and each reads null
         * until set.
         */
        private Object status;
        private Object manageType;
        private Object topImg;
        private Object isShow;
        private Object updateMid;
        private int userType;
        /**
         * logo is Object here, while TalentBean's ExpertInfoBean keeps its logo as a String.
         */
        private Object logo;
        private String name;
        /**
         * level, approveType and realStatus are ints here but Object in TalentBean's UserInfoBean,
         * so values cannot be passed between the two without a cast or parse.
         */
        private int level;
        private int approveType;
        private Object approveNote;
        private int realStatus;
        /**
         * Null until setProductList is called; the setter stores the caller's list reference and
         * the getter returns it, so later changes to that list are seen through this bean.
         */
        private List<ProductListBean> productList;

        public int getStId() {
            return stId;
        }

        public void setStId(int stId) {
            this.stId = stId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getStType() {
            return stType;
        }

        public void setStType(Object stType) {
            this.stType = stType;
        }

        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public String getDisplayUrl() {
            return displayUrl;
        }

        public void setDisplayUrl(String displayUrl) {
            this.displayUrl = displayUrl;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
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

        public int getExpertId() {
            return expertId;
        }

        public void setExpertId(int expertId) {
            this.expertId = expertId;
        }

        public String getTranPlatCode() {
            return tranPlatCode;
        }

        public void setTranPlatCode(String tranPlatCode) {
            this.tranPlatCode = tranPlatCode;
        }

        public Object getPlatCode() {
            return platCode;
        }

        public void setPlatCode(Object platCode) {
            this.platCode = platCode;
        }

        public int getOrgId() {
            return orgId;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getManageType() {
            return manageType;
        }

        public void setManageType(Object manageType) {
            this.manageType = manageType;
        }

        public Object getTopImg() {
            return topImg;
        }

        public void setTopImg(Object topImg) {
            this.topImg = topImg;
        }

        public Object getIsShow() {
            return isShow;
        }

        public void setIsShow(Object isShow) {
            this.isShow = isShow;
        }

        public Object getUpdateMid() {
            return updateMid;
        }

        public void setUpdateMid(Object updateMid) {
            this.updateMid = updateMid;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public Object getLogo() {
            return logo;
        }

        public void setLogo(Object logo) {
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

        public int getRealStatus() {
            return realStatus;
        }

        public void setRealStatus(int realStatus) {
            this.realStatus = realStatus;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * One product entry of productList; like its enclosing class it only stores values and
         * checks none of them.
         */
        public static class ProductListBean {

            private int pid;
            private String title;
            private String img;
            /**
             * price is held as a String, so a caller doing arithmetic must parse it first and
             * handle null or non-numeric text itself.
             */
            private String price;
            /**
             * This status is an int, unlike the Object status of SoftTextBean, so the two must not
             * be read the same way.
             */
            private int status;
            /**
             * Also a String; a value such as "12.50" stays text until a caller parses it.
             */
            private String predictRevenuePrice;
            private String productDetailUrl;
            /**
             * An int that reads 0 when unset; no method here derives it from other fields.
             */
            private int quantityFlag;

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getPredictRevenuePrice() {
                return predictRevenuePrice;
            }

            public void setPredictRevenuePrice(String predictRevenuePrice) {
                this.predictRevenuePrice = predictRevenuePrice;
            }

            public String getProductDetailUrl() {
                return productDetailUrl;
            }

            public void setProductDetailUrl(String productDetailUrl) {
                this.productDetailUrl = productDetailUrl;
            }

            public int getQuantityFlag() {
                return quantityFlag;
            }

            public void setQuantityFlag(int quantityFlag) {
                this.quantityFlag = quantityFlag;
            }
        }
    }
}
