/*
 * Serializable color option with stock and purchase limit held as strings, plus flags for whether
 * it is selected and clickable.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 颜色选择（用于社区便利店商品规格选择）
 */
public class ColorSelectBean implements Serializable {
	public String color;//颜色
	public String stockQuantity;
	public String stockLimit;//限购数量
	public boolean selected;//是否选中
    public boolean clickableflag;
	/**
	 * Sets only color, so both stock values stay null and both flags stay false until assigned.
	 */
	public ColorSelectBean(String color){
		this.color=color;
	}

	public ColorSelectBean() {
	}

	@Override
	public String toString() {
		// Prints only color and selected.
		return "ColorSelectBean [color=" + color + ", selected=" + selected + "]";
	}
}
