/*
 * Holds four unread counts as ints, set either through the four-argument constructor or through
 * one setter each.
 */
package com.brameria.intelligentCommunity.bean;

public class UnreadMessageBean {


    /**
     * Fields are package-private, so classes in this package can read or write them without the
     * accessors.
     */
    int count;
    int count_jywl;
    int count_tzxx;
    int count_yhcx;

    /**
     * Leaves all four counts at 0.
     */
    public UnreadMessageBean() {
    }

    /**
     * Assigns arguments in declared order; swapping two arguments at a call site silently swaps
     * those counts.
     */
    public UnreadMessageBean(int count, int count_jywl, int count_tzxx, int count_yhcx) {
        this.count = count;
        this.count_jywl = count_jywl;
        this.count_tzxx = count_tzxx;
        this.count_yhcx = count_yhcx;
    }

    public int getCount() {
        return count;
    }

    public int getCount_jywl() {
        return count_jywl;
    }

    public int getCount_tzxx() {
        return count_tzxx;
    }

    public int getCount_yhcx() {
        return count_yhcx;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCount_jywl(int count_jywl) {
        this.count_jywl = count_jywl;
    }

    public void setCount_tzxx(int count_tzxx) {
        this.count_tzxx = count_tzxx;
    }

    public void setCount_yhcx(int count_yhcx) {
        this.count_yhcx = count_yhcx;
    }
}
