/*
 * Image entry compared and hashed on its bitmap, path and network URL; the transient bitmap is
 * left out of serialization.
 */
package com.brameria.intelligentCommunity.mine.imageselect;

import android.graphics.Bitmap;

import java.io.Serializable;

public class UpImageItem implements Serializable {
	public transient Bitmap bitmap;
	public String path;
	public String netWorkUrl;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Accepts subclasses too; each field must match, with two nulls counting as equal.
		if (o instanceof UpImageItem) {
			UpImageItem upImageItem = (UpImageItem) o;
			if (bitmap != null ? !bitmap.equals(upImageItem.bitmap) : upImageItem.bitmap != null)
				return false;
			if (path != null ? !path.equals(upImageItem.path) : upImageItem.path != null)
				return false;
			return netWorkUrl != null ? netWorkUrl.equals(upImageItem.netWorkUrl) : upImageItem.netWorkUrl == null;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Worked example with only path "a" set: 0, then 31*0+97=97, then 31*97+0=3007.
		int result = bitmap != null ? bitmap.hashCode() : 0;
		result = 31 * result + (path != null ? path.hashCode() : 0);
		result = 31 * result + (netWorkUrl != null ? netWorkUrl.hashCode() : 0);
		return result;
	}
}
