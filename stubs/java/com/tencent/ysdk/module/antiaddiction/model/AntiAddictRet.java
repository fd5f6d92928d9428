/*
 * Stand-in for Tencent's YSDK game SDK (com.tencent.ysdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannelYYB, TKMergedChannelYYBSPA and TKMergedChannelZiYun call.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int modal;
    public int type;
    public String title = "";
    public String content = "";
    public String url = "";
}
