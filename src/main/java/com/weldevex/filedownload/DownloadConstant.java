/*
 * Holds four int constants, 3 to 6, apart from the codes 1 and 2 that the adapter's handler
 * switches on.
 */
package com.weldevex.filedownload;

public class DownloadConstant {
	/** 
     * 下载中 
     */  
    public static final int DOWN_UPDATA = 3;  
     
    /** 
     * 下载结束 
     */  
    public static final int DOWN_OVER = 4; 
    
    public static final int SHOW_DOWNLOAD_DIALOG = 5;
    
    public static final int CHECK_UPDATE =6;

}
