/*
 * Holds a total as a String, an int entrytype and a list of ProfitShareBean entries. summoney is a
 * separate field and is not summed from the list in this class.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ProfitShareBean;

import java.util.List;

public class ProfitShareResponse extends BaseResponse{
    public String summoney;// 分润之和
    public int entrytype;
    public List<ProfitShareBean> list;

    @Override
    public String toString() {
        return "ProfitShareResponse{" +
                "summoney='" + summoney + '\'' +
                ", list=" + list +
                '}';
    }
}
