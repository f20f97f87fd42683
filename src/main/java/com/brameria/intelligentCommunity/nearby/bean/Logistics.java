/*
 * Holds one shipping company record: id, shipper code, name, image string and creation time, all
 * printed by toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class Logistics implements Serializable{
	public int id;
	public String ShipperCode;
	public String name;
	public String imgs;
	public String createtime;

	@Override
	public String toString() {
		return "Logistics [id=" + id + ", ShipperCode=" + ShipperCode + ", name=" + name + ", imgs=" + imgs + ", createtime=" + createtime + "]";
	}

}
