/*
 * Static helpers that report whether external storage is mounted and read this app's version code
 * from the package manager.
 */
package com.dorvevex.tk.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public class VersionUtils {
	
	/**
	 * 检查sd卡是否存在
	 * 
	 * @return 存在返回true, 不存在返回false
	 */
	public static boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取App版本号
	 */
	public static int getVersion(Context context) { // 获取版本号
		// Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
		int code = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
			
			code = (info.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

}
