/*
 * Wraps a single img string so it can be serialized and printed on its own.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

//获取字符串图片
public class ImageString  implements Serializable {
	public String img;

	@Override
	public String toString() {
		return "ImageString [img=" + img + "]";
	}
	
}
