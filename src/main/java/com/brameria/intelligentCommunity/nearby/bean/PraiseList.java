/*
 * Holds one user who praised an item. Equality and hashing use uid alone, so entries with the same
 * uid count as duplicates in sets or in List.contains even when their other fields differ.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class PraiseList implements Serializable {

    public String uid; //点赞用户编号
    public String img; //点赞用户头像
    public String mobile; //点赞用户电话
    public String userName; //点赞用户真实姓名

    @Override
    public String toString() {
        return "PraiseList{" +
                "uid='" + uid + '\'' +
                ", img='" + img + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PraiseList)) return false;

        PraiseList that = (PraiseList) o;

        // Handles null: two null uids are equal, while one null and one non-null uid are not.
        return uid != null ? uid.equals(that.uid) : that.uid == null;

    }

    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }

}
