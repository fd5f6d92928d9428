/*
 * Computes the MD5 of a downloaded APK and compares it with the server's value. UpgradeManager
 * runs it on a new thread, and only when a server MD5 is present. The result goes first to the app
 * listener as the end of the check, then to AppUpgradeManager.handleDownloadResult along with the
 * file path.
 */
package cn.jj.appupgrade.manager;

import android.util.Log;

import cn.jj.appupgrade.IAppUpgradeListener;
import cn.jj.util.HexUtils;
import cn.jj.upgrade.manager.UpgradeManager;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Checker implements Runnable {
    public final AppUpgradeManager controller;
    public final String filePath;
    public final String serverMd5;

    public Md5Checker(AppUpgradeManager controller, String filePath, String serverMd5) {
        this.controller = controller;
        this.filePath = filePath;
        this.serverMd5 = serverMd5;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        Log.i("AU.AppUpgradeManager", "check md5 file:" + file.getPath() + ", exist:" + file.exists());
        FileInputStream fis = null;
        // Stays empty if the file is missing or any open, read or digest step throws, so a
        // non-empty server MD5 can never match it.
        String md5Str = "";
        try {
            byte[] buffer = new byte[8192];
            int length;
            // 生成实现指定摘要算法的 MessageDigest 对象
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            // 通过不断读取最新的 8KB 大小的文件字节并使用 update 方法来更新摘要信息，得到完整的文件摘要信息。
            while ((length = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }

            md5Str = new String(HexUtils.encodeHex(md5.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            md5Str = "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The comparison ignores letter case, so a digest written in upper or lower case on either
        // side still matches.
        boolean md5Success = serverMd5.equalsIgnoreCase(md5Str);
        Log.i("AU.AppUpgradeManager", "file md5 check : " + md5Success);
        // 检查包回调
        UpgradeManager.getInstance().notifyCheck(IAppUpgradeListener.CheckStatus_End, md5Success);
        controller.handleDownloadResult(md5Success, filePath);

        if (!md5Success) {
            Log.e("AU.AppUpgradeManager", "file md5 is error, file:" + md5Str + ", server:" + serverMd5);
        }
    }
}
