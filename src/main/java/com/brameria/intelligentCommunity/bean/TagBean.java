/*
 * Wraps one TagInfoBean, which can be passed between Android components in a Parcel; the outer
 * TagBean itself does not implement Parcelable.
 */
package com.brameria.intelligentCommunity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TagBean {


    private TagInfoBean tagInfo;

    public TagInfoBean getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagInfoBean tagInfo) {
        this.tagInfo = tagInfo;
    }

    public static class TagInfoBean implements Parcelable {

        private int tagId;
        private String tagName;
        private int checkFlag;

        /**
         * Reads fields in the same order writeToParcel writes them, an int, a string, then an int;
         * changing the order in only one of the two methods misaligns every field read back.
         */
        protected TagInfoBean(Parcel in) {
            tagId = in.readInt();
            tagName = in.readString();
            checkFlag = in.readInt();
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild instances; newArray
         * returns an array of the given size filled with nulls.
         */
        public static final Creator<TagInfoBean> CREATOR = new Creator<TagInfoBean>() {
            @Override
            public TagInfoBean createFromParcel(Parcel in) {
                return new TagInfoBean(in);
            }

            @Override
            public TagInfoBean[] newArray(int size) {
                return new TagInfoBean[size];
            }
        };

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

        @Override
        public int describeContents() {
            // Returns 0 because none of the written fields is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tagId);
            dest.writeString(tagName);
            dest.writeInt(checkFlag);
        }
    }
}
