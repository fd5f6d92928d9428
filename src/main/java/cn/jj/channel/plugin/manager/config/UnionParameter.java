/*
 * Holds shared string keys and callback codes for the channel plugins, plus two static JSON tables
 * that describe SDK methods. Analyse maps two method names to 1. TermsPopup maps each popup method
 * name to an object giving a "type" (context or activity) and a "position" (argument index, 0
 * here). Both tables are filled once in static initializers when their class loads. A
 * JSONException is only printed, so a table could be left partly filled.
 */
package cn.jj.channel.plugin.manager.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>渠道插件配置类
 */
public class UnionParameter
{
	/** activity 获取方式key */
	public static final String ACTIVITY_KEY = "activity";
	/** context 获取方式key */
	public static final String CONTEXT_KEY = "context";

	public static final String PARAM_KEY = "param";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_POSITION = "position";

	/** 回调类型 */
	public static final int CALLBACK_CODE = -1;
	/**
	 * The -1/0 pair matches the failure and success codes the plugin classes report through their
	 * callbacks.
	 */
	public static final int CALLBACK_CODE_SUCCESS = 0;
	public static final String CALLBACK_MESSAGE = "";

	/***********************************************
	 *	类名: Analyse.java	
	 *	描述: 统计类的参数
	 */
	public static class Analyse {

		public static JSONObject activityJson = new JSONObject();

		static {
			try {
				activityJson .put("method1", 1);
				activityJson .put("method2", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/***********************************************
	 *	类名: TermsPopup.java	
	 *	描述: 协议弹框的参数
	 */
	public static class TermsPopup {

		public static JSONObject activityJson = new JSONObject();
		static{
			try {
				// 每个方法记录取参方式(context/activity)及参数位置
				activityJson .put("checkTermsStatus", new JSONObject() {{
					put(PARAM_TYPE, CONTEXT_KEY);
					put(PARAM_POSITION, 0);
				}});

				activityJson .put("openTermsCheckPage", new JSONObject() {{
					put(PARAM_TYPE, ACTIVITY_KEY);
					put(PARAM_POSITION, 0);
				}});

				activityJson .put("setUserAgreeTerms", new JSONObject() {{
					put(PARAM_TYPE, CONTEXT_KEY);
					put(PARAM_POSITION, 0);
				}});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


}
