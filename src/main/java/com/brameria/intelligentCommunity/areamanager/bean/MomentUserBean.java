/*
 * Author profile attached to each moment, which AreaManagerAdapter writes to the chat history
 * table. The xUtils annotations mark type as the id column and mobile as not null. Equality and
 * hash code use only mobile, so two users with the same mobile are equal even when their uid or
 * name differ.
 */
package com.brameria.intelligentCommunity.areamanager.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;

import java.io.Serializable;

public class MomentUserBean implements Serializable{

	public String avatar;
	public String captcha;
	public String contryCode;
	@NotNull
	public  String mobile;
	public String phone;
	public String pwd;
	public String signature;
	public int uid;
	public String username;
	public String intitime;
	public int sex;
	@Id
	public int type;
	public String overduetime;
	public String location;
	public int level;
	public int status;
	public String cityName;

	@Override
	public int hashCode() {
		// Gives 31 plus the mobile's hash, or just 31 when mobile is null, which matches equals
		// because both look only at mobile.
		return 31 + ((mobile == null) ? 0 : mobile.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes means an instance of a subclass never equals a MomentUserBean,
		// even when the mobiles match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MomentUserBean other = (MomentUserBean) obj;
		// Two null mobiles count as equal; a null mobile never equals a non-null one.
		if (mobile == null) {
			if (other.mobile != null) {
				return false;
			}
		} else if (!mobile.equals(other.mobile)) {
			return false;
		}
		return true;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String toString() {
		return "MomentUserBean [avatar=" + avatar + ", captcha=" + captcha + ", contryCode=" + contryCode + ", mobile=" + mobile + ", phone=" + phone + ", pwd=" + pwd + ", signature=" + signature
				+ ", uid=" + uid + ", username=" + username + ", intitime=" + intitime + ", sex=" + sex + ", type=" + type + ", overduetime=" + overduetime + ", location=" + location + ", level="
				+ level + ", status=" + status + "]";
	}

}
