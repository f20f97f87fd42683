/*
 * Holds one note with its text, post time, images, colour value and id, all as strings.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class Notepaperlist implements Serializable {
	public String note;
	public String posttime;
	public String imgs;
	public String colorvalue;
	public String id;
}
