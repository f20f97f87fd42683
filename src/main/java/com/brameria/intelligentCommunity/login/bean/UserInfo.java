/*
 * Serializable user record that fastjson fills from the login reply's userData object, and that
 * UserInfoDao keeps as the single local row through xUtils.
 */
package com.brameria.intelligentCommunity.login.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 用户对象
 */
public class UserInfo implements Serializable {
	/**
	 * Local database primary key for the xUtils table, kept separate from uid; nothing shown here
	 * sets it.
	 */
	@Id
	private int uuid;
	public int uid;
	public String captcha;
//	国家编码
	public String contryCode;
	public String intitime;
	public String mobile;
	public String avatar;
	public String pwd;
	public String sessionid;
	public int sex;
	//用户类型
	public int type;
	//过期时间
	public String overduetime;
	//用户名
	public String username;
	public String signature;
	public String location;
	//成长值
	public int growthValue;
	//等级
	public int level;
	//成员状态
	public int status;
//	封面地址
	public String frontcover;
	//邀请码
		public String invitationCode;
		public String newFlag;
		//城市名
		public String cityName;

	/**
	 * Prints most fields but leaves out sessionid, growthValue, invitationCode, newFlag and
	 * cityName.
	 */
	@Override
	public String toString() {
		return "UserInfo [uuid=" + uuid + ", uid=" + uid + ", captcha=" + captcha + ", contryCode=" + contryCode
				+ ", intitime=" + intitime + ", mobile=" + mobile + ", avatar=" + avatar + ", pwd=" + pwd + ", sex="
				+ sex + ", type=" + type + ", overduetime=" + overduetime + ", username=" + username + ", signature="
				+ signature + ", location=" + location + ", level=" + level + ", status=" + status + ", frontcover="
				+ frontcover + "]";
	}
	
}
