package cn.jj.channel.config;

/**
 * Despite the name, this is a plain class: the channel ids are static int constants, and an
 * instance only wraps one int. These ids are not pay-type codes; for example, CHANNEL_OPPO is 6
 * while TK_ONLINE_PAY_TYPE_OPPO is 101.
 */
public class TKChannelTypeEnum {
    private final int value;
    /**
     * Ids 1 to 36 run without gaps.
     */
    public static final int CHANNEL_HUAWEI = 1;        //华为
    public static final int CHANNEL_XIAOMI = 2;        //小米
    public static final int CHANNEL_YYB = 3;           //应用宝
    public static final int CHANNEL_SAMSUNG = 4;           //三星梦工厂

    public static final int CHANNEL_360 = 5;           //360
    public static final int CHANNEL_OPPO = 6;        //OPPO
    public static final int CHANNEL_VIVO = 7;          //VIVO
    public static final int CHANNEL_JINLI = 8;        //金立
    public static final int CHANNEL_MEIZU = 9;        //魅族
    public static final int CHANNEL_ALI = 10;         //支付宝
    public static final int CHANNEL_BAIDUDK = 11;       //百度mgame
    public static final int CHANNEL_LENOVO = 12;       //联想
    public static final int CHANNEL_SOGOU = 13;       //搜狗
    public static final int CHANNEL_4399 = 14;       //4399
    public static final int CHANNEL_NUBIA = 15;        //nubia
    public static final int CHANNEL_MUMU = 16;     //mumu
    public static final int CHANNEL_HULUXIA = 17;    //葫芦侠
    public static final int CHANNEL_BAIDUHD = 18;   //百度hd
    public static final int CHANNEL_SMARTISAN = 19;    //锤子
    public static final int CHANNEL_ZHUOYI = 20;       //卓易
    public static final int CHANNEL_LUDASHI = 21;      //鲁大师
    public static final int CHANNEL_YINLIAN = 22;      //银联
    public static final int CHANNEL_GAMEDOG = 23;      //游戏狗
    public static final int CHANNEL_BILIBILI = 24;     //哔哩哔哩
    public static final int CHANNEL_ZIYUN = 25;        //紫云支付
    public static final int CHANNEL_DOUYU = 26; //斗鱼杠杠账户支付
    public static final int CHANNEL_233 = 27; //233
    public static final int CHANNEL_DOUYUZB = 28; //斗鱼直播
    public static final int CHANNEL_TOUTIAO = 29; //头条直播
    public static final int CHANNEL_DOUYINZB = 30; //抖音直播
    public static final int CHANNEL_HEISHA = 31; //黑鲨直播
    public static final int CHANNEL_KUAISHOU = 32; //快手直播
    public static final int CHANNEL_YYBSPA = 33; //YYBSPA
    public static final int CHANNEL_HUYA = 34; // 虎牙
    public static final int CHANNEL_HONOR = 35; // 荣耀
    public static final int CHANNEL_YYBGDT = 36; // 应用宝广点通
    /**
     * Ids from 1001 on line up with the TKChannelConst online codes. For 1002–1031 the code is the
     * id minus 846, e.g. CHANNEL_HYKB 1003 and TK_ONLINE_PAY_TYPE_HYKB 157. CHANNEL_RALLEVIA 1001
     * pairs with 100 instead. Nothing in the code enforces this.
     */
    public static final int CHANNEL_RALLEVIA = 1001; //官方
    public static final int CHANNEL_JJDATING = 1002; //玖玖大厅
    public static final int CHANNEL_HYKB = 1003; //好游快爆
    public static final int CHANNEL_WBFSL = 1004; //玩吧繁上林
    public static final int CHANNEL_WYXXL = 1005; //网易星星乐
    public static final int CHANNEL_BDSEM = 1006; //SEM渠道
    public static final int CHANNEL_BDXXL = 1007; //百度XXL渠道
    public static final int CHANNEL_TAPTAP = 1008; //TAPTAP渠道
    public static final int CHANNEL_ALIUCXXL = 1009; //阿里UC渠道
    public static final int CHANNEL_TXGGXXL = 1010; //腾讯广点通渠道
    public static final int CHANNEL_KSXXL = 1011; //快手乐渠道
    public static final int CHANNEL_JLXXL = 1012; //巨量渠道
    public static final int CHANNEL_YYBCPS = 1013; //应用宝cps
    public static final int CHANNEL_MTCPS = 1014; //美图cps渠道
    public static final int CHANNEL_WYYCPS = 1015; //网易云cps渠道
    public static final int CHANNEL_LDCPS = 1016; //雷电cps渠道
    public static final int CHANNEL_NBYCPS = 1017; //N变云cps渠道
    public static final int CHANNEL_XFF = 1018; //熊弗弗
    public static final int CHANNEL_BDPZ = 1019; //百度拍照
    public static final int CHANNEL_233GB = 1020; // 233乐园小游戏
    public static final int CHANNEL_7723CPS = 1021; // 7723CPS
    public static final int CHANNEL_MuMuCPS = 1022; // MuMuCPS
    public static final int CHANNEL_LXCPS = 1023; // 陆游CPS
    public static final int CHANNEL_ZYCPS = 1024; // ZY CPS
    public static final int CHANNEL_YSCPS = 1025; // 羊皮CPS
    public static final int CHANNEL_HXTEST = 1026; // Hx测试
    public static final int CHANNEL_ALICPS = 1027; // 支付宝CPS
    public static final int CHANNEL_4399CPS = 1028; // 4399 CPS
    public static final int CHANNEL_GF_GUANGHUAN = 1029; // 果粉
    public static final int CHANNEL_GF_298 = 1030; // 果粉
    public static final int CHANNEL_GF_MLCPA = 1031; // 果粉

    /**
     * Package-private, so instances can only be created inside cn.jj.channel.config. The value is
     * not checked against the constants.
     */
    TKChannelTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
