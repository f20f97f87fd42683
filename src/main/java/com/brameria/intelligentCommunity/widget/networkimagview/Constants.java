/*
 * Holds the fixed settings for the network image view: a debug switch, the log tag, the disk cache
 * folder, the thread limit, the second-level cache capacity, the connect timeout and the image
 * file extension, all as compile-time constants.
 */
package com.brameria.intelligentCommunity.widget.networkimagview;

public class Constants {
	
    /**
     * 是否开启DEBUG模式
     */
    public static final boolean DEBUG = true;
    
    /**
     * 图片缓存技术的tag
     */
    public static final String TAG = "NetWorkImageView";
    
    /**
     * 磁盘缓存目录
     */
    public static final String IMAGE_CACHE_DIR = "kerun/pic";
    
    /**
     * 最大可以同时运行的线程数
     */
    public static final int MAX_THREADS = 4;
    
    /**
     * 二级缓存的容量
     */
    public static final int LEVEL_TWO_CACHE_CAPACITY = 10;
    
    /**
     * 连接超时时间
     */
    public static final int CONNECT_TIMEOUT = 60;
	
    /**
     * 图片的拓展名
     */
    public static final String WHOLESALE_CONV = ".png";
}
