/*
 * One province with its id, its local name and the cities under it.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 本地缓存的省份及其下属城市（SharedPreUtil.putCityList/getCityList，以 JSON 保存）
 */
public class ProvinceList implements Serializable {

	public String fLocalname;
	public int fRegionid;
	public List<Region> cityList;
}
