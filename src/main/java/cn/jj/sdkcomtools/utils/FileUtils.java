package cn.jj.sdkcomtools.utils;

import java.io.File;

/**
 * 文件路径工具
 */
public class FileUtils {

	public static boolean checkIfExist(String path) {
		return !StringUtils.isEmptyString(path) && new File(path).exists();
	}

	/**
	 * 为文件创建所在的目录
	 */
	public static boolean createFolder4File(String path) {
		File parent = new File(path).getParentFile();
		return parent == null || parent.exists() || parent.mkdirs();
	}

	public static String getParentPath(String path) {
		return new File(path).getParent();
	}

	public static String getFileName(String path) {
		return new File(path).getName();
	}

	public static boolean deleteFile(String path) {
		return checkIfExist(path) && new File(path).delete();
	}
}
