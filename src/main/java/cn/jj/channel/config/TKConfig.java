/*
 * Holds process-wide channel configuration in one lazily created instance: a JSON string stored by
 * setJsonConfigs with an OAID switch parsed from it, and a cached answer to whether the channel in
 * init.properties is one of the codes listed in isJJChannel. The two parts are independent:
 * isJJChannel reads its own JSON from the properties file and never looks at the stored string.
 * The flags are AtomicBooleans, so reads from other threads see the latest writes.
 */
package cn.jj.channel.config;

import android.content.Context;
import android.text.TextUtils;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.utils.ConfigUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TKConfig {
    private final static String TAG = "TK_TKConfig";
    private static TKConfig tkConfig;
    private String jsonConfigs;
    /**
     * Stays false until setJsonConfigs sees exactly "1" under oaid_enable.
     */
    private AtomicBoolean oaidEnable = new AtomicBoolean(false);
    /**
     * Set only once a valid channel number has been read, so the cached answer is used from then
     * on.
     */
    private AtomicBoolean channelTypeIsProcessed = new AtomicBoolean(false);
    private AtomicBoolean channelTypeJJ = new AtomicBoolean(false);

    /**
     * Synchronized so that two first callers cannot create two instances; everyone shares the
     * result, so state set through it applies everywhere.
     */
    public synchronized static TKConfig getInstance() {
        if (tkConfig == null) {
            tkConfig = new TKConfig();
        }
        return tkConfig;
    }

    public void setJsonConfigs(String jsonConfigs) {
        this.jsonConfigs = jsonConfigs;
        // Any value other than the exact string "1", such as "true" or " 1", turns the flag off,
        // and each call overwrites the previous state.
        String oaidValue = JSONUtils.getString(jsonConfigs, "oaid_enable", "0");
        if (TextUtils.isEmpty(oaidValue)) {
            oaidEnable.set(false);
        } else {
            if (oaidValue.equals("1")) {
                oaidEnable.set(true);
            } else {
                oaidEnable.set(false);
            }
        }
    }

    /**
     * 判断是否是官方渠道
     */
    public boolean isJJChannel(Context context) {
        if (channelTypeIsProcessed.get()) {
            return channelTypeJJ.get();
        }
        // This local shadows the field; the channel comes from the properties file, not from
        // setJsonConfigs.
        String jsonConfigs = ConfigUtils.getValueFromFile(context, "init.properties", "initparam_");
        // Neither this early return nor the one for a missing channel sets channelTypeIsProcessed,
        // so a later call reads and parses the file again.
        if (StringUtils.isEmptyString(jsonConfigs)) {
            LogUtils.logI(TAG, "未能读取到 init.properties 参数！");
            return false;
        }
        LogUtils.logI(TAG, "jsonConfigs:" + jsonConfigs);
        int channelType = JSONUtils.getInt(jsonConfigs, "channel", -1);
        if (-1 == channelType) {
            LogUtils.logI(TAG, "channelType不正确");
            return false;
        }
        // Returns true for 100 and every code from 156 to 198; e.g. channel 157 gives true, while
        // 101 or 155 fall to default and give false.
        switch (channelType) {
            case TKChannelConst.TK_ONLINE_PAY_TYPE_RALLEVIA:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_JJDATING:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_HYKB:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_WBFSL:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_WYXXL:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_BDSEM:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_BDXXL:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_TAPTAP:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_ALIUCXXL:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_TXGGXXL:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_KSXXL:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_JLXXL:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_YYBCPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_MTCPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_WYYCPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_LDCPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_NBYCPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_XFF:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_BDPZ:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_233GB:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_7723CPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_MuMuCPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_LXCPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_ZYCPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_YSCPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_HXCSHJ:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_ALICPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_4399CPS:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_GUANGHUAN:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_298:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_MLCPA:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_MIGU:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_MEITU:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST2:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST3:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST4:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST5:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST6:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST7:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST8:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST9:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_TEST10:
            case TKChannelConst.TK_ONLINE_PAY_TYPE_GF_KUBICPS:
                LogUtils.logI(TAG, "当前为官方渠道");
                // The answer is written before the processed flag, so a thread that finds the flag
                // set at the top of the method reads the final answer.
                channelTypeJJ.set(true);
                channelTypeIsProcessed.set(true);
                break;
            default:
                channelTypeJJ.set(false);
                channelTypeIsProcessed.set(true);
                break;
        }
        return channelTypeJJ.get();
    }

    public String getJsonConfigs() {
        return jsonConfigs;
    }

    /**
     * Reflects the last setJsonConfigs call, and is false if there was none.
     */
    public boolean isOaidEnable() {
        return oaidEnable.get();
    }
}
