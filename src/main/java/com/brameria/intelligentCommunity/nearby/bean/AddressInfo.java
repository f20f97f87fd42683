/*
 * Serializable delivery-address record with string region ids, receiver details and default/modify
 * flags. It also has a private uuid marked with xUtils' @Id as the key of its database table.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class AddressInfo implements Serializable{
	/**
	 * province_id : 0
	 city_id : 123
	 district_id : 478
	 */
	@Id
	private int uuid;
	public String province_id;
	public String city_id;
	public String district_id;
	/**
	 * 具体地址
	 */
	public String detailAddress;

	/**
	 * 对用接口的 address
	 */
	public String addressPrefix;

	/**
	 * 关联地址表 城市及区域 id
	 */
	public String addressSuffix;
	public String isModify;//1为修改 2为新增
	public int isDefault;//0为默认 1为非默认
	public int uid;
	public int mrid;//receiverId
	public String rangflag;
	public String receiver;
	public String receiverMobile;

	@Override
	public String toString() {
		// Prints uuid but omits province_id, city_id, district_id, isModify and rangflag.
		return "AddressInfo{" +
				"uuid=" + uuid +
				", detailAddress='" + detailAddress + '\'' +
				", addressPrefix='" + addressPrefix + '\'' +
				", addressSuffix='" + addressSuffix + '\'' +
				", isDefault=" + isDefault +
				", uid=" + uid +
				", mrid=" + mrid +
				", receiver='" + receiver + '\'' +
				", receiverMobile='" + receiverMobile + '\'' +
				'}';
	}
}
