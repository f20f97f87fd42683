/*
 * Response that pairs a list of SubOrder entries with a bigOrderNum and a sum, both kept as
 * strings; toString puts those two string values in single quotes.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.SubOrder;

import java.util.List;

public class SubOrderResponse extends BaseResponse{
    public List<SubOrder> list;
    public String bigOrderNum;
    public String sum;

    @Override
    public String toString() {
        return "SubOrderResponse{" +
                "list=" + list +
                ", bigOrderNum='" + bigOrderNum + '\'' +
                ", sum='" + sum + '\'' +
                '}';
    }
}
