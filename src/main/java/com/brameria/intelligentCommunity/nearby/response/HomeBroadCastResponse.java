/*
 * Adds one public list of HomeBroadCastList items to BaseResponse and declares no methods of its
 * own.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.HomeBroadCastList;

import java.util.List;

/**
 * 类描述：绿源通首页通知二级菜单列表
 * @ClassName: HomeBroadCastResponse 
 */
public class HomeBroadCastResponse extends BaseResponse {
	public List<HomeBroadCastList> list;
}
