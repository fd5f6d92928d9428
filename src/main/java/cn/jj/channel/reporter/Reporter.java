/*
 * Builds a JSON report from a caller's message plus identity fields held in static state, and
 * hands it as a string to the core manager for upload. getInstance must run before uploadExcpInfo,
 * because it stores the core manager that the upload reads. The three setters fill the uid, name
 * and token fields that each later report copies.
 */
package cn.jj.channel.reporter;

import android.content.Context;
import android.text.TextUtils;

import cn.jj.channel.utils.JsonUtils;
import cn.jj.sdkcomcore.JJCoreManager;

import org.json.JSONObject;

public class Reporter {
    public static Reporter reporter = null;
    public static JJCoreManager coreManager = null;

    public static String oaid = "";
    public static String channelUid = "";
    public static String channelUidName = "";
    public static String channelAccessToken = "";

    /**
     * Creates the shared instance and captures the core manager only on the first call; later
     * calls ignore the context passed in and return the same object.
     */
    public static Reporter getInstance(Context context) {
        if (reporter == null) {
            reporter = new Reporter();
            coreManager = JJCoreManager.getInstance(context);
        }

        return reporter;
    }

    public void uploadExcpInfo(String msg) {

        // The oaid is requested from the core manager only while it is empty, so once a non-empty
        // value is stored, later reports reuse it without asking again.
        if (TextUtils.isEmpty(Reporter.oaid)) {
            Reporter.oaid = coreManager.getOAID();
        }

        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "oaid", oaid);
        JsonUtils.put(jsonObject, "channelUid", channelUid);
        JsonUtils.put(jsonObject, "channelUidName", channelUidName);
        JsonUtils.put(jsonObject, "channelAccessToken", channelAccessToken);
        JsonUtils.put(jsonObject, "msg", msg);

        coreManager.uploadExcpInfo(jsonObject.toString());
    }

    public void setChannelAccessToken(String channelAccessToken) {
        Reporter.channelAccessToken = channelAccessToken;
    }

    public void setName(String channelUidName) {
        Reporter.channelUidName = channelUidName;
    }

    public void setUid(String channelUid) {
        Reporter.channelUid = channelUid;
    }
}
