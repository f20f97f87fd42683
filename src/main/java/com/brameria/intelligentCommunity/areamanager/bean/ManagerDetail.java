/*
 * Serializable detail of one post that adds its comments, its praises and a MyVillage to the post
 * fields. It also carries a local isPraised flag.
 */
package com.brameria.intelligentCommunity.areamanager.bean;

import com.brameria.intelligentCommunity.nearby.bean.MyVillage;

import java.io.Serializable;
import java.util.List;

public class ManagerDetail implements Serializable {

	public String citityName;
	public String content;
	public String img;
	public String postTime;
	public String provinceName;
	public String tags;
	public int uid;
	public int id;
	public List<ManagerDetailComment> comment;
	public List<Praise> praises;
	public MyVillage myVillage;
	/**
	 * Starts out false; nothing in this class changes it, so callers must set it from the praise
	 * data.
	 */
	public boolean isPraised = false;
	

	@Override
	public String toString() {
		return "ManagerDetail [citityName=" + citityName + ", content=" + content + ", img=" + img + ", postTime=" + postTime + ", provinceName=" + provinceName + ", tags=" + tags + ", uid=" + uid + ", id=" + id + ", comment=" + comment + ", praises=" + praises + ", myVillage="
				+ myVillage + ", isPraised=" + isPraised + "]";
	}

}
