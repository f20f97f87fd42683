/*
 * Holds one shop's id, name, status and three image fields, all as strings.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class VillageShop implements Serializable {
	public String id;
	public String name;
	public String status;
	public String logoimg;
	public String frontimg;
	public String posimg;
}
