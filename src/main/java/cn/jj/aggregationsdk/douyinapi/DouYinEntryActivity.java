package cn.jj.aggregationsdk.douyinapi;

import cn.jj.douyinext.DouYinEntryBaseActivity;

/**
 * 抖音回调入口: 抖音SDK按<包名>.douyinapi.DouYinEntryActivity启动它.
 */
public class DouYinEntryActivity extends DouYinEntryBaseActivity {
}
