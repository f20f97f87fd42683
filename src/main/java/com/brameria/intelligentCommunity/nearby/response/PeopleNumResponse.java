/*
 * Holds two lists of UserNumList entries and an int total. rcount is a separate field and is not
 * computed from the list sizes here; toString prints all three fields.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.UserNumList;

import java.util.List;

/**
 * desc : 特色村人数响应类
 */
public class PeopleNumResponse extends BaseResponse {

    public List<UserNumList> userList;  // (1号店的专属入口里的人数列表)
    public List<UserNumList> vUserList; // (V店的专属入口里的人数列表)
    public int rcount;    //总人数

    @Override
    public String toString() {
        return "PeopleNumResponse{" +
                "userList=" + userList +
                ", vUserList=" + vUserList +
                ", rcount=" + rcount +
                '}';
    }
}
