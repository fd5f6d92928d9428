/*
 * Defines integer payment channel codes in three families, plus pay-mode codes and two string
 * keys. Offline and merged codes together cover 1 to 16 without overlap. Merged codes also take
 * 20, 131–133 and 151, and online codes run from 100 to 198. TKConfig.isJJChannel matches a
 * configured channel number against part of the online codes, and a repeated value in that case
 * list would stop compilation.
 */
package cn.jj.channel.config;

public class TKChannelConst {

    /**
     * Offline codes take 1, 2, 5, 6, 8, 9, 10, 11, 13, 14 and 16; the gaps 3, 4, 7, 12 and 15 are
     * exactly the small merged codes, so no number from 1 to 16 means two things.
     */
    public static final int TK_OFFLINE_PAY_TYPE_OPPO = 1;
    public static final int TK_OFFLINE_PAY_TYPE_VIVO = 2;
    public static final int TK_OFFLINE_PAY_TYPE_PAPAGAME = 5;
    public static final int TK_OFFLINE_PAY_TYPE_JINLI = 6;
    public static final int TK_OFFLINE_PAY_TYPE_ALI = 9;
    public static final int TK_OFFLINE_PAY_TYPE_BAIDU = 10;
    public static final int TK_OFFLINE_PAY_TYPE_LENOVO = 11;
    public static final int TK_OFFLINE_PAY_TYPE_SOGOU = 13;
    public static final int TK_OFFLINE_PAY_TYPE_4399 = 14;
    public static final int TK_OFFLINE_PAY_TYPE_NUBIA = 16;
    /**
     * Merged codes start among the small numbers but also reach 20, 131, 132, 133 and 151; none of
     * the larger ones equals an online code, though they sit in the same hundreds.
     */
    public static final int TK_MERGED_PAY_TYPE_HUAWEI = 3;
    public static final int TK_MERGED_PAY_TYPE_XIAOMI = 4;
    public static final int TK_MERGED_PAY_TYPE_SAMSUNG = 12;
    public static final int TK_MERGED_PAY_TYPE_360 = 15;
    public static final int TK_MERGED_PAY_TYPE_ZIYUN = 132;//紫云支付
    public static final int TK_MERGED_PAY_TYPE_XIAOMI_MJB = 131;
    public static final int TK_MERGED_PAY_TYPE_DOUYU = 133;//斗鱼杠杠账户支付
    public static final int TK_MERGED_PAY_TYPE_YYBSPA = 151;
    public static final int TK_MERGED_PAY_TYPE_YYB = 7;//应用宝支付
    public static final int TK_MERGED_PAY_TYPE_YYB_GDT = 20;
    public static final String ORIGIN_PACKAGENAME = "origin_pkgname";

    /**
     * Although it is declared apart from the other offline codes, 8 fills the offline slot between
     * 6 and 9 and pairs with online code 108.
     */
    public static final int TK_OFFLINE_PAY_TYPE_MEIZU = 8;//魅族支付

    /**
     * Pay modes form their own family, 0 to 2, and reuse the values 1 and 2 of offline codes, so a
     * bare number only makes sense together with the field it came from.
     */
    public static final int TK_PAY_MODE_DEFAULT = 0;
    public static final int TK_PAY_MODE_WX = 1;
    public static final int TK_PAY_MODE_ALIPAY = 2;

    public static final String CHANNEL_COST_GAMECOIN_REPEAT_STATUS = "cost_gamecoin_repeat_status";

    /**
     * Online code 100 is the only one below 156 for which TKConfig.isJJChannel returns true.
     */
    public static final int TK_ONLINE_PAY_TYPE_RALLEVIA = 100;//官方
    /**
     * Where an offline code has an online constant with the same suffix, the online value is the
     * offline one plus 100, e.g. offline 2 and online 102; offline 13 has no online counterpart at
     * 113.
     */
    public static final int TK_ONLINE_PAY_TYPE_OPPO = 101;//OPPO
    public static final int TK_ONLINE_PAY_TYPE_VIVO = 102;//VIVO
    public static final int TK_ONLINE_PAY_TYPE_VIVO_AD = 130;//VIVO(小广告)
    public static final int TK_ONLINE_PAY_TYPE_PAPAGAME = 105;//PAPA
    public static final int TK_ONLINE_PAY_TYPE_JINLI = 106;//金立
    public static final int TK_ONLINE_PAY_TYPE_ALI = 109;//支付宝
    public static final int TK_ONLINE_PAY_TYPE_BAIDU = 110;//百度mgame
    public static final int TK_ONLINE_PAY_TYPE_LENOVO = 111;//联想
    public static final int TK_ONLINE_PAY_TYPE_MEIZU = 108;//魅族
    public static final int TK_ONLINE_PAY_TYPE_4399 = 114;//4399
    public static final int TK_ONLINE_PAY_TYPE_NUBIA = 116;//nubia
    public static final int TK_ONLINE_PAY_TYPE_ZHUOYI = 125;//卓易
    public static final int TK_ONLINE_PAY_TYPE_LUDASHI = 126;//鲁大师
    public static final int TK_ONLINE_PAY_TYPE_YINLIAN = 127;//银联
    public static final int TK_ONLINE_PAY_TYPE_MUMU = 121;//MuMu
    public static final int TK_ONLINE_PAY_TYPE_HULUXIA = 122;//葫芦侠
    public static final int TK_ONLINE_PAY_TYPE_SMARTISAN = 124;//锤子
    public static final int TK_ONLINE_PAY_TYPE_GAMEDOG = 128;//游戏狗
    public static final int TK_ONLINE_PAY_TYPE_BILIBILI = 129;//哔哩哔哩
    // ==========直播相关=================
    public static final int TK_ONLINE_PAY_TYPE_233 = 135; //233
    /**
     * Values from here on are not in order: 123 and 135 sit beside 136 to 198, so a free value has
     * to be checked against the whole class, not just the last line.
     */
    public static final int TK_ONLINE_PAY_TYPE_DOUYUZB = 136;//斗鱼直播
    public static final int TK_ONLINE_PAY_TYPE_BAIDUHD = 123;//百度hd
    public static final int TK_ONLINE_PAY_TYPE_TOUTIAO = 138;//头条直播
    public static final int TK_ONLINE_PAY_TYPE_DOUYINZB = 142;//抖音直播
    public static final int TK_ONLINE_PAY_TYPE_DOUYINZBYYX = 155;//抖音直播游油互
    public static final int TK_ONLINE_PAY_TYPE_KUAISHOU = 149;//快手
    public static final int TK_ONLINE_PAY_TYPE_HUYA = 152;//虎牙
    public static final int TK_ONLINE_PAY_TYPE_HONOR = 153;//华为荣耀
    /**
     * Codes 156 to 198 form a gap-free run across this and the following constants, broken in
     * layout only by 150 and 154; isJJChannel returns true for every code in that run, e.g. 157,
     * and false for 150 or 154.
     */
    public static final int TK_ONLINE_PAY_TYPE_JJDATING = 156;//玖玖大厅
    public static final int TK_ONLINE_PAY_TYPE_HYKB = 157;//好游快爆
    public static final int TK_ONLINE_PAY_TYPE_WBFSL = 158;//玩吧繁上林
    public static final int TK_ONLINE_PAY_TYPE_WYXXL = 159;//网易星星乐
    public static final int TK_ONLINE_PAY_TYPE_BDSEM = 160;//BD-SEM渠道
    public static final int TK_ONLINE_PAY_TYPE_BDXXL = 161;//百度XXL渠道
    public static final int TK_ONLINE_PAY_TYPE_TAPTAP = 162;//TAPTAP
    public static final int TK_ONLINE_PAY_TYPE_ALIUCXXL = 163; //阿里UC星星乐渠道
    public static final int TK_ONLINE_PAY_TYPE_TXGGXXL = 164; //腾讯广点通星星乐渠道
    public static final int TK_ONLINE_PAY_TYPE_KSXXL = 165; //快手星星乐渠道
    public static final int TK_ONLINE_PAY_TYPE_JLXXL = 166; //巨量星星乐渠道
    public static final int TK_ONLINE_PAY_TYPE_OPPO_AD = 150;//OPPO广告
    public static final int TK_ONLINE_PAY_TYPE_OPPO_YJ = 154;//OPPO游戏中心
    public static final int TK_ONLINE_PAY_TYPE_YYBCPS = 167;//应用宝cps
    public static final int TK_ONLINE_PAY_TYPE_MTCPS = 168;//美图cps
    public static final int TK_ONLINE_PAY_TYPE_WYYCPS = 169;//网易云cps
    public static final int TK_ONLINE_PAY_TYPE_LDCPS = 170;//雷电cps
    public static final int TK_ONLINE_PAY_TYPE_NBYCPS = 171;//N变云cps
    public static final int TK_ONLINE_PAY_TYPE_XFF = 172;//熊弗弗
    public static final int TK_ONLINE_PAY_TYPE_BDPZ = 173;//百度拍照
    public static final int TK_ONLINE_PAY_TYPE_233GB = 174;//233乐园小游戏
    public static final int TK_ONLINE_PAY_TYPE_7723CPS = 175;//7723小游戏中心
    public static final int TK_ONLINE_PAY_TYPE_MuMuCPS = 176;//MuMuCPS
    public static final int TK_ONLINE_PAY_TYPE_LXCPS = 177;//陆游CPS
    public static final int TK_ONLINE_PAY_TYPE_ZYCPS = 178;//ZY CPS
    public static final int TK_ONLINE_PAY_TYPE_YSCPS = 179;//羊皮CPS
    public static final int TK_ONLINE_PAY_TYPE_HXCSHJ = 180;
    public static final int TK_ONLINE_PAY_TYPE_ALICPS = 181; // 支付宝CPS
    public static final int TK_ONLINE_PAY_TYPE_4399CPS = 182; // 4399 CPS
    public static final int TK_ONLINE_PAY_TYPE_GF_GUANGHUAN = 183; // 果粉
    public static final int TK_ONLINE_PAY_TYPE_GF_298 = 184; // 果粉
    public static final int TK_ONLINE_PAY_TYPE_GF_MLCPA = 185;//果粉
    public static final int TK_ONLINE_PAY_TYPE_GF_MIGU = 186; // 果粉 咪咕
    public static final int TK_ONLINE_PAY_TYPE_GF_MEITU = 187; // 果粉 美图
    /**
     * The ten test codes take the consecutive values 188 to 197, and all appear in the isJJChannel
     * case list.
     */
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST = 188; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST2 = 189; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST3 = 190; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST4 = 191; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST5 = 192; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST6 = 193; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST7 = 194; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST8 = 195; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST9 = 196; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_TEST10 = 197; // 渠道测试
    public static final int TK_ONLINE_PAY_TYPE_GF_KUBICPS = 198; // 酷币CPS
    /**
     * Declared last but valued 147, this code lies within 101–155 and is absent from isJJChannel,
     * which therefore returns false for it.
     */
    public static final int TK_ONLINE_PAY_TYPE_HEISHA = 147;//黑鲨
}
