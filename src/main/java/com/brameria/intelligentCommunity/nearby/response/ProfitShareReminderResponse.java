/*
 * Pairs an int entrytype with one ProfitShareBean. toString prints both, showing the bean through
 * its own toString or as "null" when unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ProfitShareBean;

/**
 * 获取分润提醒
 */
public class ProfitShareReminderResponse extends BaseResponse{

    public int entrytype;
    public ProfitShareBean bean;

    @Override
    public String toString() {
        return "ProfitShareReminderResponse{" +
                "entrytype=" + entrytype +
                ", bean=" + bean +
                '}';
    }
}
