/*
 * Holds a remembered account name and password. Equality and hashCode use only the username, so a
 * set or list keeps one entry per account.
 */
package com.brameria.intelligentCommunity.login.bean;

import java.io.Serializable;

/**
 * 登录过的账号（账号和明文密码），保存在本地供登录页选择
 */
public class UserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String username;
	public String pwd;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/** 同一个账号视为同一条记录，与密码无关 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof UserEntity)) {
			return false;
		}
		UserEntity other = (UserEntity) o;
		return username == null ? other.username == null : username.equals(other.username);
	}

	@Override
	public int hashCode() {
		// A null username hashes to 0, which agrees with equals treating two null usernames as
		// equal.
		return username == null ? 0 : username.hashCode();
	}
}
