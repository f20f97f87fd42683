/*
 * A single static list of UpImageItem entries, shared process-wide by any caller.
 */
package com.brameria.intelligentCommunity.mine.imageselect;

import java.util.ArrayList;

public class Bimp {
	public static ArrayList<UpImageItem> tempSelectBitmap = new ArrayList<UpImageItem>();// 选择的图片的临时列表

}
