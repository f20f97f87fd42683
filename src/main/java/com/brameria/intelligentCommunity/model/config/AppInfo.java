/*
 * A plain holder of app and device details, such as the server address, API credentials, version,
 * keys, session and device identifiers, using public fields and no logic.
 */
package com.brameria.intelligentCommunity.model.config;

/**
 * 应用信息
 * 
 */
public class AppInfo {
	public String serverAddress;
	public String api_user;
	public String api_pwd;
	// 当前应用版本号
	public int appVersionCode;
	public String appKey;
	public String merchantKey;
	// 当前应用版本名称
	public String ver;
	public String uid;
	public String sessionid;
	public String sourceId;
	public String devicetype;
	public String os;
	public String vid;
	public String crc;
	// 手机识别码
	public String imei;
	// 系统版本
	public String osVersion;
	// 手机SIM取号
	public String imsi;
	public String mobile;
}
