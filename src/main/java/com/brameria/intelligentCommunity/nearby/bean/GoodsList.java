/*
 * Holds one goods summary row as public fields; both prices are kept as strings, so any arithmetic
 * on them needs parsing first.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class GoodsList implements Serializable {
    public int gid;
    public int forward_id;
    public String title;
    public String newprice;
    public String cost_price;
    public int issj;
    public String img;
    public int status;

	@Override
	public String toString() {
		// Prints every field except status.
		return "GoodsList{" +
				"gid=" + gid +
                ", forward_id=" + forward_id +
				", title='" + title + '\'' +
				", newprice='" + newprice + '\'' +
				", cost_price='" + cost_price + '\'' +
				", issj=" + issj +
				", img='" + img + '\'' +
				'}';
	}
}
