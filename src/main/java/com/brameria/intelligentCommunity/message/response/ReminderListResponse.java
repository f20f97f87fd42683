/*
 * Response holding ReminderListBean entries in reminderListBean; toString prints only that list,
 * with the same ReminderListResponse prefix that ReminderDetailResponse also uses.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.ReminderListBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 *  物流提醒
 *
 */
public class ReminderListResponse extends BaseResponse {

	public List<ReminderListBean> reminderListBean;

	@Override
	public String toString() {
		return "ReminderListResponse [reminderListBean=" + reminderListBean + "]";
	}

}
