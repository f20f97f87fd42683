/*
 * One tag of a moment; MomentTagGridViewAdapter displays its name.
 */
package com.brameria.intelligentCommunity.areamanager.bean;

public class MomentTag {

	public String name;

	@Override
	public String toString() {
		return "MomentTag [name=" + name + "]";
	}

}
