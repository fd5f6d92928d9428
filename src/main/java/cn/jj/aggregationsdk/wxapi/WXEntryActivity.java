package cn.jj.aggregationsdk.wxapi;

import cn.jj.weixinext.WXEntryBaseActivity;

/**
 * 微信回调入口: 微信SDK按<包名>.wxapi.WXEntryActivity启动它.
 */
public class WXEntryActivity extends WXEntryBaseActivity {
}
