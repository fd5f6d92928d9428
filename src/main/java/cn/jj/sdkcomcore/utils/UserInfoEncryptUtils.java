package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.sdkcomtools.utils.MD5Utils;
import cn.jj.sdkcomtools.utils.SimpleCrypto;

import java.nio.charset.StandardCharsets;

/**
 * 旧版SDK保存的用户信息的加解密: 密码和版本3的登录名用固定密钥, 版本2的登录名用按应用生成的密钥.
 * 都是AES(SimpleCrypto), 密文为BASE64.
 */
public class UserInfoEncryptUtils {
    private static final byte[] USER_INFO_KEY = key("cn.jj.commoncltuser.userinfo");

    private static byte[] loginNameKeyV2 = null;

    /**
     * 明文密码加密为入库的形式
     */
    public static String encryptPW(String password) {
        return SimpleCrypto.encrypt(USER_INFO_KEY, password);
    }

    /**
     * 版本3的登录名解密
     */
    public static String decryptLoginName(String loginName) {
        return SimpleCrypto.decrypt(USER_INFO_KEY, loginName);
    }

    /**
     * 版本2的登录名密钥由包名生成, 解密前须先调用
     */
    public static void initLoginNameEncrptyKeyV2(Context context) {
        loginNameKeyV2 = key(context.getPackageName());
    }

    /**
     * 版本2的登录名解密, 未初始化密钥时原样返回
     */
    public static String decryptV2LoginName(String loginName) {
        return SimpleCrypto.decrypt(loginNameKeyV2, loginName);
    }

    /**
     * 128位密钥: 种子MD5的前16个字符
     */
    private static byte[] key(String seed) {
        return MD5Utils.md5(seed).substring(0, 16).getBytes(StandardCharsets.UTF_8);
    }
}
