/*
 * Response with two lists: groupBuyRemind of GroupReminderListBean and messageList of
 * SystemReminderListBean.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.GroupReminderListBean;
import com.brameria.intelligentCommunity.message.bean.SystemReminderListBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 团购
 */
public class GroupReminderListResponse extends BaseResponse {
			
	public List<GroupReminderListBean> groupBuyRemind;
	/**
	 * SysReminderListParser fills only this list, leaving groupBuyRemind null.
	 */
	public List<SystemReminderListBean> messageList;

}
