package cn.jj.analytics.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件读写的静态方法, 失败时记日志并返回空值或false.
 */
public class FileUtils {
	private static final String TAG = "JA.FileUtils";

	/**
	 * 目录中的文件名(不含路径), 按名字排序; 目录不存在时为空列表.
	 */
	public static List<String> listFiles(String dir) {
		List<String> names = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					names.add(file.getName());
				}
			}
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * 读出整个文件(UTF-8), 失败时返回"".
	 */
	public static String readFile(String path) {
		FileInputStream in = null;
		try {
			File file = new File(path);
			byte[] buf = new byte[(int) file.length()];
			in = new FileInputStream(file);
			int off = 0;
			while (off < buf.length) {
				int len = in.read(buf, off, buf.length - off);
				if (len < 0) {
					break;
				}
				off += len;
			}
			return new String(buf, 0, off, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.e(TAG, "readFile failed:" + path + " " + e.getMessage());
			return "";
		} finally {
			close(in);
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.exists() && file.delete();
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static boolean createFile(String path) {
		try {
			return new File(path).createNewFile();
		} catch (IOException e) {
			Log.e(TAG, "createFile failed:" + path + " " + e.getMessage());
			return false;
		}
	}

	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/**
	 * @param append true 追加到文件末尾, false 覆盖
	 */
	public static boolean writeFile(String path, String content, boolean append) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path, append);
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.flush();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "writeFile failed:" + path + " " + e.getMessage());
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
