/*
 * Serializable comment record with author ids, a star rating and content. The post time can arrive
 * in either postTime or post_time.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class CommentList implements Serializable {

 public String avatar;
 public String content;
 public int id;
 public String postTime;
 public String mobile;
 public int sid;
 public int star;
 public int uid;
 public String post_time;	//云来村接口返回

 @Override
 public String toString() {
	// Leaves out avatar.
	return "CommentList [content=" + content + ", id=" + id + ", postTime=" + postTime + ", mobile=" + mobile + ", sid=" + sid + ", star=" + star + ", uid=" + uid + ", post_time=" + post_time + "]";
}

}
