/*
 * Process-wide state kept in public static fields; each starts empty, zero, false or null, except
 * isRelease, which starts true.
 */
package cn.jj.opensdk.mbase.utils;

public class BaseDataUtils {
	public static String roleId="";
	public static String roleName="";
	public static int userId=0;
	public static int appId=0;
	public static boolean enterServerCall=false;
	public static boolean creatRoleCall=false;
	public static String goodsListStr="";

	public static boolean isRelease=true;

	public static String baseUrl="";
	public static String oidRequestToken = null;
}
