/*
 * Serializable holder for one photo path. Its equals and hashCode depend only on that path, so two
 * beans with the same path count as the same photo in sets and list lookups.
 */
package com.brameria.intelligentCommunity.areamanager.adapter;

import java.io.Serializable;

public class PhotoBean implements Serializable {

	public String path;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o == null) {
			return false;
		} else if (o instanceof PhotoBean) {
			PhotoBean photo = (PhotoBean) o;
			return path.equals(photo.path);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}

	@Override
	public String toString() {
		return "PhotoBean [path=" + path + "]";
	}
	
}
