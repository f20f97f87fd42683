/*
 * Carries one promotion's identifiers, type codes, display text and time window. toString wraps
 * every String field in single quotes, so an empty value prints as '' and a missing one as 'null'.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class SpecialPromotion implements Serializable {

    public int cid;
    public int status;
    /**
     * price is a String here, while SpecialProdetail uses double. Parse it before any arithmetic.
     */
    public String price;
    public int pid;
    public int ptype;
    public int type;

    public String title;
    public String tag;
    public String playbillImg; //活动图片
    public String playbillDesc; //描述

    public int userType;//参与优惠的用户类别 暂时只存在于优惠券类型=3（额度券）
    public int checkInvitationCode;//是否需要检测邀请码 0不需要，1需要  暂时只存在于优惠券类型=3（额度券）

    /**
     * All three times are strings, and nothing here compares them. Any check on whether the
     * promotion is active lies outside this class.
     */
    public String startTime;
    public String endTime;
    public String nowTime;

    @Override
    public String toString() {
        return "SpecialPromotion{" +
                "cid=" + cid +
                ", status=" + status +
                ", price='" + price + '\'' +
                ", pid=" + pid +
                ", ptype=" + ptype +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", tag='" + tag + '\'' +
                ", playbillImg='" + playbillImg + '\'' +
                ", playbillDesc='" + playbillDesc + '\'' +
                ", userType=" + userType +
                ", checkInvitationCode=" + checkInvitationCode +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", nowTime='" + nowTime + '\'' +
                '}';
    }
}
