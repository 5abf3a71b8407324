/*
 * Static string constants for server base URLs, device type and software type, read directly with
 * no instances or state.
 */
package com.alveno.qzmy.constant;

/**
 * Apk相关常量
 *
 */
public class ApkConstant {
	// 项目正式地址配置
	public static final String SERVER_WAP_URL_Login =  "https://server.example/Qizhuang/";
	public static final String IMGS="https://server.example";
	/**
	 * IMG appends the upload directory to the same host as IMGS.
	 */
	public static final String IMG="https://server.example/data/upload/";
	public static final String APP_ID = "";
	
	/**
	 * 设备请求类型
	 *
	 */
    public static final class DeviceType {
		public static final String DEVICE_ANDROID = "android";//安卓
	}
    
    /**
	 * 软件类型
	 *
	 */
    public static final class SoftType {
    	public static final String P2P = "p2p";
    	public static final String O2O = "o2o";
 
	}


}
