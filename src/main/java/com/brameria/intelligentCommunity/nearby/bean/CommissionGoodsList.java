/*
 * Serializable per-product commission record in which every value, including price and the
 * commission amounts, is a String. Callers must parse these before doing arithmetic.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class CommissionGoodsList implements Serializable {
	/**
	 * commision_sum : 0.3
	 * img : upload/goods/img.png
	 * new_single_commission : 0.3
	 * numsum : 1
	 * older_single_commission : 0.3
	 * type : 0
	 * pid :
	 * price : 0.00
	 * status : 0  // 0代表没有删除，1代表已经删除
	 * title : itkite2
	 * units : 袋
	 * id : 0
	 */

	public String commision_sum;
	public String img;
	public String new_single_commission;
	public String numsum;
	public String old_single_commission;
	public String type;
	public String pid;
	public String price;
	public String status;
	public String title;
	public String units;

	@Override
	public String toString() {
		// Leaves out old_single_commission, and quotes every printed field except pid and status.
		return "CommissionGoodsList{" +
				"commision_sum='" + commision_sum + '\'' +
				", img='" + img + '\'' +
				", new_single_commission='" + new_single_commission + '\'' +
				", numsum='" + numsum + '\'' +
				", type='" + type + '\'' +
				", pid=" + pid +
				", price='" + price + '\'' +
				", status=" + status +
				", title='" + title + '\'' +
				", units='" + units + '\'' +
				'}';
	}
}
