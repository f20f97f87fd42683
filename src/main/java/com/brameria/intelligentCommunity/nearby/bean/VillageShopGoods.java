/*
 * Describes one goods entry in a shop list. Equality and hashing depend only on pid, so two
 * entries with the same pid count as equal even when price, selected or other fields differ.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class VillageShopGoods implements Serializable {
	public String img;
	public String new_single_commission;
	public String pid;   //商品id
	public String price;
	public String title;
	public String units;
	public String status;// 等于0不可显示
	/**
	 * selected is ignored by equals, so a HashSet treats a selected copy and an unselected copy
	 * with the same pid as one element.
	 */
	public boolean selected = false; // 是否被选中
	
	public String addFlag; //"1可加购物车 2数量+1";
	public String type; //"1砍价商品 2拼拼购商品 3商品"
	
	public SpecialPromotion promotionInfo;
	public String quantityFlag; //  商品场景限购信息   =0不限购,=1限购

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof VillageShopGoods)) return false;

		VillageShopGoods that = (VillageShopGoods) o;

		// this.pid must be set before comparing, because a null pid throws NullPointerException
		// here.
		if(this.pid.equals(that.pid)){
		    return true;
		}else{
		    return false;
		}
	}

	@Override
	public int hashCode() {
		// Matches equals, since equal pids give equal hashes, as HashMap and HashSet require.
		return pid.hashCode();
	}

	@Override
	public String toString() {
		// Leaves out promotionInfo and quantityFlag.
		return "VillageShopGoods{" +
				"img='" + img + '\'' +
				", new_single_commission='" + new_single_commission + '\'' +
				", pid='" + pid + '\'' +
				", price='" + price + '\'' +
				", title='" + title + '\'' +
				", units='" + units + '\'' +
				", status='" + status + '\'' +
				", selected=" + selected +
				", addFlag='" + addFlag + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
