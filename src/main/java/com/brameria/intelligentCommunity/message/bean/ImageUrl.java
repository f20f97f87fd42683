/*
 * Wraps a single image URL string so it can be serialized.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class ImageUrl implements Serializable {
	public String imageUrl;

}
