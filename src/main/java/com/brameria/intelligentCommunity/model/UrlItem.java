/*
 * A serializable code, value and description item whose equality and hash use only itemCode. Two
 * items with the same code are equal even when value or desc differ, so a HashSet keeps just the
 * first.
 */
package com.brameria.intelligentCommunity.model;

import java.io.Serializable;

public class UrlItem implements Serializable {

	public String itemCode;
	public String itemValue;
	public String desc;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null itemCode adds 0, so its hash is 31*1+0 = 31.
		result = prime * result + ((itemCode == null) ? 0 : itemCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass instance never equals a plain UrlItem.
		if (getClass() != obj.getClass())
			return false;
		UrlItem other = (UrlItem) obj;
		if (itemCode == null) {
			if (other.itemCode != null)
				return false;
		} else if (!itemCode.equals(other.itemCode))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "UrlItem [itemCode=" + itemCode + ", itemValue=" + itemValue + ", desc=" + desc + "]";
	}

}
