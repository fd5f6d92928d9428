/*
 * Loads the SDK's key/value config from the app's assets through java.util.Properties, reading it
 * as UTF-8. loadConfig first tries the channel-specific name from ChannelUtil. If that file is
 * missing or empty, it reads the plain "jjtermspopup.ini" instead. checkParams then confirms that
 * the three URL keys the popup needs are present.
 */
package cn.jj.terms.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class IniPropertiesReader {
    public IniPropertiesReader() {
    }

    /**
     * Returns true only when all three URL keys hold non-empty text. A null Properties falls back
     * to "" for each key and so fails.
     */
    public static boolean checkParams(Properties prop) {
        String protocal_url = getPropertyOrDefault(prop, "protocol_url", "");
        String privacy_url = getPropertyOrDefault(prop, "privacy_url", "");
        String simplified_privacy_url = getPropertyOrDefault(prop, "simplified_privacy_url", "");
        if (!TextUtils.isEmpty(protocal_url) && !TextUtils.isEmpty(privacy_url) && !TextUtils.isEmpty(simplified_privacy_url)) {
            return true;
        } else {
            Log.e("JJTermsPopupSDK.IniPropertiesReadUtils", "read jjtermspopup.ini failed, please check it!");
            return false;
        }
    }

    /**
     * Null-tolerant lookup: a null prop or an absent key both yield defaultValue.
     */
    public static String getPropertyOrDefault(Properties prop, String key, String defaultValue) {
        return prop != null && prop.containsKey(key) ? prop.getProperty(key, defaultValue) : defaultValue;
    }

    public static Properties loadConfig(Context context) {
        if (context == null) {
            // Without a Context there are no assets to read, so the caller gets null rather than
            // an empty Properties.
            return null;
        } else {
            String packageName = context.getPackageName();
            String channelFileName = ChannelUtil.getChannelFileName(packageName, "jjtermspopup.ini");
            // Null here means the asset could not be opened. The next line treats that the same as
            // a file with no entries.
            Properties channelProperties = loadPropertiesFromAssets(context, channelFileName);
            // Fall back to the generic file when no channel specific one is found
            return channelProperties != null && channelProperties.size() != 0 ? channelProperties : loadPropertiesFromAssets(context, "jjtermspopup.ini");
        }
    }

    public static Properties loadPropertiesFromAssets(Context context, String fileName) {
        // A null or empty name returns null without touching the assets.
        if (fileName != null && fileName.length() != 0) {
            Properties props = new Properties();
            InputStream in = null;
            InputStreamReader reader = null;

            Properties result;
            try {
                in = context.getResources().getAssets().open(fileName);
                reader = new InputStreamReader(in, "UTF-8");
                props.load(reader);
                result = props;
                // The finally block still runs before this value is returned, so both streams are
                // closed on success too.
                return result;
            } catch (IOException e) {
                result = null;
                e.printStackTrace();
            } finally {
                // Failures while closing are only printed, so they never change the returned
                // value.
                try {
                    if (in != null) {
                        in.close();
                    }

                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }

            }

            return result;
        } else {
            return null;
        }
    }
}
