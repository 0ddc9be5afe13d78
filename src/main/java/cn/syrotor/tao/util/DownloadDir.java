/*
 * Returns the path taoliuliang/download under external storage and creates missing folders. If the
 * folder still doesn't exist, it builds the same path under the storage root's name with "2"
 * appended and returns that path whatever mkdirs reports.
 */
package cn.syrotor.tao.util;

import android.os.Environment;

import java.io.File;

/*
 * 获取下载目录
 */
public final class DownloadDir {

	// 创建下载目录
	public static String getDownloadDir() {
		String sdcardDir= Environment.getExternalStorageDirectory().toString();
		
		
		File dir = new File(sdcardDir+File.separator+"taoliuliang"+File.separator+"download");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		// 创建失败时改用备用目录
		if(!dir.exists()){
			String sdcardDir2= Environment.getExternalStorageDirectory().toString()+"2";
			dir = new File(sdcardDir2+File.separator+"taoliuliang"+File.separator+"download");
			dir.mkdirs();
		}
		return dir.toString();
	}
}
