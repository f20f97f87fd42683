/*
 * Serializable record of one moment post. It holds the text, the comma-separated image URLs in
 * img, the region names and the post time. The author appears both as uid and as a nested
 * MomentUserBean, and the tags as both a raw string and a parsed tagList.
 */
package com.brameria.intelligentCommunity.areamanager.bean;

import java.io.Serializable;
import java.util.List;

public class AreaManagerMoment implements Serializable {

	public String citityName;
	public String content;
	public int id;
	public String img;
	public String postTime;
	public String provinceName;
	public String tags;
	public int type;
	public int uid;
	public List<MomentTag> tagList;
	public MomentUserBean user;

	@Override
	public String toString() {
		return "AreaManagerMoment [citityName=" + citityName + ", content=" + content + ", id=" + id + ", img=" + img + ", postTime=" + postTime + ", provinceName=" + provinceName + ", tags=" + tags + ", type=" + type + ", uid=" + uid + ", tagList=" + tagList + ", user="
				+ user + "]";
	}

}
