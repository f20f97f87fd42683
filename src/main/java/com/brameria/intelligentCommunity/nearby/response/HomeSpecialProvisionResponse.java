/*
 * Combines a list of HomeSpecialProvisionList items with the fields that describe one label: id,
 * image url, status, title and subtitle, all kept as strings.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.HomeSpecialProvisionList;

import java.util.List;

/**
 * 类描述：绿源通首页专属特供二级菜单
 */
public class HomeSpecialProvisionResponse extends BaseResponse {
	public List<HomeSpecialProvisionList> list;
	public String typeid; //标签id
	public String imgUrl; //图片url
	public String status; //标签状态 0关闭 1开启
	public String title;  //标题
	public String subtitle; //副标题
}
