/*
 * Holds one community membership of a user: region ids from province down, province, city and
 * community names, building and unit text, and a state switch. When stored through the lidroid
 * xUtils database layer, the private uuid carries @Id as the row key. That key is separate from
 * vid, mvid and id.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class MyVillage implements Serializable {
	@Id
	private int uuid;
	public int vid;// 小区编号
	public int isDefalut;//是否默认,0不默认 1默认
	public int mvid;
	public int uid;
	public String villageName;// 小区name
	public int id;// 跳转所获得的id
	public int fregionid;//小区所在村的id
	public int ffregionid;//所在村镇的id
	public int fffregionid;//所在城市的id
	public int regionid;
	public String addTime;
	public int pregionid;//小区所在省的id

	public String provinceName;//小区所在省
	public String cityName;//小区所在市

	public String number;//楼栋
	public String unit;//单元
	public String signatrue;
	public String tags;
	public String taobao;
	public int state;//switch状态 0关闭 1打开（必须把其中一个设置为1）

	@Override
	public String toString() {
		return "MyVillage [uuid=" + uuid + ", vid=" + vid + ", isDefalut=" + isDefalut + ", mvid=" + mvid + ", uid=" + uid + ", villageName=" + villageName + ", id=" + id + ", fregionid="
				+ fregionid + ", ffregionid=" + ffregionid + ", fffregionid=" + fffregionid + ", regionid=" + regionid + ", addTime=" + addTime + ", pregionid=" + pregionid
				+ ", provinceName=" + provinceName + ", cityName=" + cityName + ", number=" + number + ", unit=" + unit + ", signatrue=" + signatrue + ", tags=" + tags + ", taobao=" + taobao
				+ ", state=" + state + "]";
	}
}
