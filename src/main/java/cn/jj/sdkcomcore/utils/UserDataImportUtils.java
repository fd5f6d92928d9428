/*
 * Imports a previously stored login session into one JSON string. getUserData reads the user
 * preferences file by its stored format version (1, 2 or 3), adds tokens for that user from the
 * shared combined-platform database, and adds the stored special code. It then stores version 4,
 * after which later calls return an empty string without reading anything. The same class also
 * hands out a device ID, which is generated once and persisted under the "jjdata" preferences.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.StringArrayListUtil;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据迁移工具类
 */
public class UserDataImportUtils {

	/**
	 * Built by the first getInstance call with a non-null Context; that Context is kept and later
	 * arguments are ignored.
	 */
	private static UserDataImportUtils instance = null;

	private static final String SPC_SP_FILE = "cn.jj.commoncltuser.spc";
	private static final String SPC_SP_KEY = "spc_key";

	private static final String SP_USER_DATA = "cn.jj.jjgamesdk.user.data"; // sharedpreference用户数据存储文件名

	/* 用户类型 */
	private final static int ULT_NONE = 0;// 游客登录
	/**
	 * These ULT_* codes are the login types as found in the old data; convertLoginType maps them
	 * to the values written to "LoginType".
	 */
	private final static int ULT_MOBILE_CODE = 1;// 手机号验证码登录
	private final static int ULT_NAME_PASSWORD = 2;// 用户名密码登录
	private final static int ULT_SSO = 4;// SSO登录

	private Context ctx = null;

	private UserDataImportUtils(Context ctx) {
		this.ctx = ctx;
	}

	public static UserDataImportUtils getInstance(Context ctx) {
		if (ctx == null) {
			// Null Context gives null rather than an instance, so callers must check the result.
			return null;
		}
		if (instance == null) {
			instance = new UserDataImportUtils(ctx);
		}
		return instance;
	}

	/**
	 * 获取数据
	 */
	public String getUserData() {
		// No preferences file means nothing to import: "" is returned and no version marker is
		// written.
		String srcPath = PackageUtils.getSharedPreferencesPath(ctx, SP_USER_DATA);
		if (!FileUtils.checkIfExist(srcPath)) {// 不存在不导入
			return "";
		}
		boolean res = false;
		JSONObject jObj = new JSONObject();
		// Data written before the version key existed reads as 1. Version 4, written below, and
		// any other value fall into the final branch.
		int version = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.extend.temp.info8",
				1);// 原始数据版本，默认为版本1
		if (1 == version) {
			// Set before readVerOneData splits the history name list, which it separates on "<->".
			StringArrayListUtil.setSeparator("<->");
			res = readVerOneData(jObj);
		} else if (2 == version) {
			res = readVerTwoData(jObj);
		} else if (3 == version) {
			res = readVerThreeData(jObj);
		} else {
			return "";
		}
		// Tokens are looked up only after a main record was read, since the lookup needs the
		// "UserID" it put.
		if (res) {// 获取token数据
			readLastUserTokenInfo(jObj);
		}
		// Runs even when no user record was read, so the result may hold only "SpcialCode".
		readSPCData(jObj);// 特征码

		// Written after any version 1 to 3 read, successful or not, so the import is attempted
		// once. Unknown versions returned before this line and stay unmarked.
		SharedPrefUtils.saveIntegerData(ctx, SP_USER_DATA, "user.extend.temp.info8", 4);// 标识当前版本是升级后的

		if (jObj.length() > 0) {
			return jObj.toString();
		} else {
			return "";
		}
	}

	/**
	 * 读取版本1
	 */
	private boolean readVerOneData(JSONObject jObj) {
		boolean res = false;
		if (jObj == null) {
			return res;
		}
		// A missing or 0 user ID returns false with jObj left empty.
		int userId = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.id", 0);
		if (userId == 0) {// 只要userid不存在就不行
			return res;
		}
		// user.type 0 makes the default login type ULT_NONE, otherwise ULT_NAME_PASSWORD. So data
		// with user.type 0 and no user.login.type ends as LoginType 1, and the same data with
		// user.type 1 ends as 2.
		int oldUserType = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.type", 1);
		int defLoginType = ULT_NAME_PASSWORD;// 同ULT_*
		if (0 == oldUserType) {// 游客用0
			defLoginType = ULT_NONE;
		}
		int oldLoginType = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.login.type",
				defLoginType);// 同ULT_*
		int loginType = convertLoginType(oldLoginType);// 入库前会换算
		String nickName = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.nick.name", "");
		String loginName = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.login.name", "");
		String loginPW = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.login.pw", "");

		// Only the version 1 reader passes the password through encryptPW; versions 2 and 3 copy
		// the stored value unchanged.
		if (!StringUtils.isEmptyString(loginPW)) {
			loginPW = UserInfoEncryptUtils.encryptPW(loginPW);// 密码加密
		}

		try {
			jObj.put("LoginType", loginType);
			jObj.put("LoginName", loginName);
			jObj.put("Password", loginPW);
			jObj.put("UserID", userId);
			jObj.put("Nickname", nickName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 历史用户登录名通过分隔符拼接保存，历史用户没有密码和昵称
		String historyUsers = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.login.last.names", "");
		if (StringUtils.isEmptyString(historyUsers) == false) {
			// 判断是否有历史记录
			JSONArray resArray = new JSONArray();
			ArrayList<String> arrayList = StringArrayListUtil.stringToArray(historyUsers);
			int listLen = arrayList.size();
			try {
				for (int i = 0; i < listLen; i++) {
					JSONObject resObj = new JSONObject();
					String thisUserName = arrayList.get(i);
					if (StringUtils.isEmptyString(thisUserName)) {
						continue;
					}
					resObj.put("LoginName", thisUserName);
					resObj.put("Password", "");// 密码没有保存
					resObj.put("Nickname", "");// 没有昵称
					resArray.put(resObj);
				}
				jObj.put("RecentUserInfo", resArray);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		res = true;
		return res;
	}

	/**
	 * 读取版本2
	 */
	private boolean readVerTwoData(JSONObject jObj) {
		// Runs before the null check, so the version 2 key is set up on every call, and
		// decryptV2LoginName below relies on it.
		UserInfoEncryptUtils.initLoginNameEncrptyKeyV2(ctx);// 先初始化，这个后续才用
		boolean res = false;
		if (jObj == null) {
			return res;
		}
		// Versions 2 and 3 keep the same fields under the user.extend.temp.info* keys: info5 is
		// the ID, info6 the user type, info7 the login type, info2 the nickname, info4 the login
		// name and info3 the password.
		int userId = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.extend.temp.info5", 0);
		if (userId == 0) {// 只要userid不存在就不行
			return res;
		}
		int oldUserType = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.extend.temp.info6", 1);
		int defLoginType = ULT_NAME_PASSWORD;// 同ULT_*
		if (0 == oldUserType) {// 游客用0
			defLoginType = ULT_NONE;
		}
		int oldLoginType = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.extend.temp.info7",
				defLoginType);// 同ULT_*
		int loginType = convertLoginType(oldLoginType);// 转换登录类型
		String nickName = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.extend.temp.info2", "");
		String loginName = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.extend.temp.info4", "");
		if (!StringUtils.isEmptyString(loginName)) {
			loginName = UserInfoEncryptUtils.decryptV2LoginName(loginName);// 加密loginName解密
		}
		String loginPW = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.extend.temp.info3", "");
		try {
			jObj.put("LoginType", loginType);
			jObj.put("LoginName", loginName);
			jObj.put("Password", loginPW);// 密码按原样导入
			jObj.put("UserID", userId);
			jObj.put("Nickname", nickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 历史用户保存为JSONArray，rkl1/rkl2/rkl3 分别为登录名、密码、昵称
		String historyUserInfo = SharedPrefUtils
				.getStringData(ctx, SP_USER_DATA, "user.extend.temp.info1", "");
		if (StringUtils.isEmptyString(historyUserInfo) == false) {
			try {
				JSONArray histroyArray = new JSONArray(historyUserInfo);
				JSONArray resArray = new JSONArray();
				int arrayLen = histroyArray.length();
				for (int i = 0; i < arrayLen; i++) {
					JSONObject cacheObj = histroyArray.optJSONObject(i);
					String loginNameTmp = cacheObj.optString("rkl1", "");
					if (StringUtils.isEmptyString(loginNameTmp)) {
						continue;
					}
					JSONObject resObj = new JSONObject();
					resObj.put("LoginName", UserInfoEncryptUtils.decryptV2LoginName(loginNameTmp));
					resObj.put("Password", cacheObj.optString("rkl2", ""));
					resObj.put("Nickname", cacheObj.optString("rkl3", ""));
					resArray.put(resObj);
				}
				if (resArray.length() > 0) {
					jObj.put("RecentUserInfo", resArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		res = true;
		return res;
	}

	/**
	 * 读取版本3，与版本2相同，登录名解密方式不同
	 */
	private boolean readVerThreeData(JSONObject jObj) {
		boolean res = false;
		if (jObj == null) {
			return res;
		}
		int userId = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.extend.temp.info5", 0);
		if (userId == 0) {// 只要userid不存在就不行
			return res;
		}
		int oldUserType = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.extend.temp.info6", 1);
		int defLoginType = ULT_NAME_PASSWORD;// 同ULT_*
		if (0 == oldUserType) {// 游客用0
			defLoginType = ULT_NONE;
		}
		int oldLoginType = SharedPrefUtils.getIntegerData(ctx, SP_USER_DATA, "user.extend.temp.info7",
				defLoginType);// 同ULT_*
		int loginType = convertLoginType(oldLoginType);// 转换登录类型
		String nickName = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.extend.temp.info2", "");
		String loginName = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.extend.temp.info4", "");
		if (!StringUtils.isEmptyString(loginName)) {
			loginName = UserInfoEncryptUtils.decryptLoginName(loginName);// 加密loginName解密
		}
		String loginPW = SharedPrefUtils.getStringData(ctx, SP_USER_DATA, "user.extend.temp.info3", "");
		try {
			jObj.put("LoginType", loginType);
			jObj.put("LoginName", loginName);
			jObj.put("Password", loginPW);// 密码按原样导入
			jObj.put("UserID", userId);
			jObj.put("Nickname", nickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 历史用户保存为JSONArray，rkl1/rkl2/rkl3 分别为登录名、密码、昵称
		String historyUserInfo = SharedPrefUtils
				.getStringData(ctx, SP_USER_DATA, "user.extend.temp.info1", "");
		if (StringUtils.isEmptyString(historyUserInfo) == false) {
			try {
				JSONArray histroyArray = new JSONArray(historyUserInfo);
				JSONArray resArray = new JSONArray();
				int arrayLen = histroyArray.length();
				for (int i = 0; i < arrayLen; i++) {
					JSONObject cacheObj = histroyArray.optJSONObject(i);
					String loginNameTmp = cacheObj.optString("rkl1", "");
					if (StringUtils.isEmptyString(loginNameTmp)) {
						continue;
					}
					JSONObject resObj = new JSONObject();
					resObj.put("LoginName", UserInfoEncryptUtils.decryptLoginName(loginNameTmp));
					resObj.put("Password", cacheObj.optString("rkl2", ""));
					resObj.put("Nickname", cacheObj.optString("rkl3", ""));
					resArray.put(resObj);
				}
				if (resArray.length() > 0) {
					jObj.put("RecentUserInfo", resArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		res = true;
		return res;
	}

	/**
	 * 登录类型转换
	 */
	private int convertLoginType(int oldLoginType) {
		// Codes 0, 1, 2 and 4 map to 1, 4, 2 and 3. Anything else, e.g. 3, falls through to 1.
		switch (oldLoginType) {
		case ULT_NONE:// 游客
			return 1;
		case ULT_MOBILE_CODE:// 手机号验证码登录
			return 4;
		case ULT_NAME_PASSWORD:// 用户名密码登录
			return 2;
		case ULT_SSO:// SSO登录
			return 3;
		}
		return 1;// 其余按游客处理
	}

	// -------------------------- 文件系统相关处理 ++++++++++++++++++++++++++++++++++++
	// 数据库数据获取
	private void readLastUserTokenInfo(JSONObject jObj) {
		// 构造数据库对象
		CombPlatShareDB report_db = new CombPlatShareDB();
		report_db.setBasicInfo(1, true);
		String dbPath = PathUtils.getDatabasePath(ctx);
		String dbSBPath = getDatabasePathInSandBox(ctx);
		// The sandbox copy under the app's private directory wins over the PathUtils path; with
		// neither file present, no token fields are added.
		if (FileUtils.checkIfExist(dbSBPath)) {
			report_db.openDatabase(dbSBPath);
		} else {
			if (FileUtils.checkIfExist(dbPath)) {
				report_db.openDatabase(dbPath);
			} else {
				return;
			}
		}
		// 用于对比当前包名,区分游戏数据
		String bundleID = ctx.getPackageName();
		// 读取属于当前登录用户的token
		Map<String, CombPlatShareDB.UserConf> userConf = report_db.queryCurrentUserConf(bundleID);
		// 获取现在登录用户的ID
		String userID = jObj.optString("UserID", "");
		if (userConf != null && userConf.containsKey(userID)) {
			CombPlatShareDB.UserConf uInfo = userConf.get(userID);
			try {
				jObj.put("AccessToken", uInfo.acc_token);
				jObj.put("RefreshToken", uInfo.ref_token);
				jObj.put("AccessTokenExpires", Integer.valueOf(uInfo.acc_expires));
				jObj.put("RefreshTokenExpires", Integer.valueOf(uInfo.ref_expires));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// SPC
	private boolean readSPCData(JSONObject jObj) {
		boolean res = false;
		if (jObj == null) {
			return res;
		}
		// Read from its own preferences file, apart from the user data; blank means no
		// "SpcialCode" key is added.
		String spc = SharedPrefUtils.getStringData(ctx, SPC_SP_FILE, SPC_SP_KEY, "");
		if (StringUtils.isEmptyString(spc)) {
			return res;
		}
		try {
			jObj.put("SpcialCode", spc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		res = true;
		return res;
	}

	private String getDatabasePathInSandBox(Context ctx) {
		String res = null;
		String databaseDir = "cn.jj.combplatlib";
		String databaseName = "combplatlib";
		// Context.getDir creates the directory if it does not exist, so this only builds the path;
		// the database file itself may still be missing.
		res = ctx.getDir(databaseDir, Context.MODE_PRIVATE).getAbsolutePath() + "/" + databaseName;
		return res;
	}

	/**
	 * Same value as getDeviceID: both return the one persisted ID.
	 */
	public String genSPC() {
		return getDeviceIDVer2();
	}

	public String getDeviceID() {
		return getDeviceIDVer2();
	}

	/**
	 * Returns the stored ID if present. Otherwise it builds "JAOPSDK_AND_" plus a random UUID and
	 * saves it, so later calls return that same ID until the "jjdata" preferences are cleared.
	 */
	private String getDeviceIDVer2() {
		String deviceID = getDeviceIDFromLocal();
		if (!StringUtils.isEmptyString(deviceID)) {
			return deviceID;
		} else {
			deviceID = "JAOPSDK_AND_" + UUID.randomUUID().toString();
		}
		saveDeviceID2Local(deviceID);
		return deviceID;
	}

	private String getDeviceIDFromLocal() {
		SharedPreferences sp = ctx.getSharedPreferences("jjdata", Context.MODE_PRIVATE);
		return sp.getString("jjdata.device.id", "");
	}

	private void saveDeviceID2Local(String deviceID) {
		if (StringUtils.isEmptyString(deviceID)) {
			return;
		}
		SharedPreferences sp = ctx.getSharedPreferences("jjdata", Context.MODE_PRIVATE);
		// commit writes synchronously; its success result is not checked, so a failed write only
		// means the next call generates a new ID.
		sp.edit().putString("jjdata.device.id", deviceID).commit();
	}
}
