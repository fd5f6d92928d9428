/*
 * Holds base URLs and key strings as public static fields that are not final, so other code can
 * reassign them.
 */
package cn.jj.opensdk.mbase.utils;

public class BaseConst {
	
	// SDK鉴权基地址 网址结尾必须是"/"
	public static String HTTPURLBASE = "https://lobbymock.example/";

	public static String HTTPURLBASE_TEST= "https://lobbymock-test.example/";


	//游戏包名参数的key
	public static String OP_PARAM_GMAE_PKGNAME = "op_params_game_packagename";
	//数据上报私有数据
	public static String OP_PRIVATE_DATA = "op_private_data";

	
}
