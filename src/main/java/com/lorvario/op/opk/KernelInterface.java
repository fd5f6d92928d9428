/*
 * Declares the Java entry points of a native kernel. Every method is native, so each call crosses
 * JNI into a library that must already be loaded; otherwise the first call throws
 * UnsatisfiedLinkError. Most requests pass opaque byte arrays and get back an int, while a few
 * getters return byte arrays or booleans directly. The only path shown from native code back to
 * Java is the KernelEventCallback handed to setSDKNotifyInterface, which forwards to KernelNotify.
 * The class keeps no Java-side state beyond its constants.
 */
package com.lorvario.op.opk;

/**
 * JNI finds each native method by package, class and method name, unless the native side registers
 * methods explicitly. Renaming any of these, including odd names such as IsLogin or getSpcialCode,
 * can break the link and surface as UnsatisfiedLinkError.
 */
public class KernelInterface {
    private static final String TAG = "KernelInterface";

    // 登陆类型, 可用于 login(byte loginType, byte []reqdata)
    public static final int LOGIN_TYPE_VISITORLOGIN				= 1; // 游客登陆
    /**
     * These values do not follow KernelEvent's PROTOCOL_TYPE_ numbering: LOGIN_TYPE_LOGIN is 2
     * while PROTOCOL_TYPE_LOGIN is 10, so the two sets must not be mixed. Values 5, 6 and 8 are
     * not assigned. Every value fits in a byte.
     */
    public static final int LOGIN_TYPE_LOGIN					= 2; // 普通登陆
    public static final int LOGIN_TYPE_SSOLOGIN					= 3; // SSO登陆
    public static final int LOGIN_TYPE_MOBILECODELOGIN			= 4; // 手机验证码登陆
    public static final int LOGIN_TYPE_OneKeyAuth				= 7; // 1键登陆
    public static final int LOGIN_TYPE_Facebook					= 9; // facebook登陆
    public static final int LOGIN_TYPE_Google					= 10; // google登陆
    public static final int LOGIN_TYPE_EmailCode				= 11; // 邮箱验证码登陆
    public static final int LOGIN_TYPE_EmailPW					= 12; // 邮箱密码登陆
    public static final int LOGIN_TYPE_TapTap					= 13; // taptap登陆
    public static final int LOGIN_TYPE_Line					= 14; // line登陆
    public static final int LOGIN_TYPE_VK					= 15; // VK登陆

    // OPS服务器地址
    public static final int PROXY_TYPE_DEFAULT					= 0;
    public static final int PROXY_TYPE_OPS						= 1; // 正式
    public static final int PROXY_TYPE_OPS_TEST					= 2;
    public static final int PROXY_TYPE_OPS_PREPRODUCTION		= 5; // 预发布
    public static final int PROXY_TYPE_OPS_BANSHU				= 6;

    // 错误代码
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_OK					= 0;
    /**
     * Codes 0 to 15 run without gaps. If one of them arrives as the errcode of a message response,
     * KernelNotify by default replaces any nonzero value below 1000 with 1001. A listener
     * therefore sees 12 as 1001 unless disableConvertRespCode was called.
     */
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_FAILED				= 1;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_UNKNOWN				= 2;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_REOPEN_SDK			= 3;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_INIT_SDK_FAILED		= 4;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_SDK_UNINIT				= 5;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_MODULE_UNINIT			= 6;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_MODULE_NO_SUPPORT		= 7;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_MODULE_NO_CONNECT_SVR	= 8;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_PARAM_ERROR				= 9;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_NO_TOKEN				= 10;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_TOKEN_EXPIRATION		= 11;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_NO_LOGIN				= 12;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_REPEAT_LOGIN			= 13;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_FILE_FAILED				= 14;
    public static final int ERROR_CODE_TK_OPEN_PLATFORM_NO_DATA                = 15;

    public native int  setLocalInfoSavePath(String path);  //指定JNI本地信息存放的路径

    /**
     * svrPool is a signed Java byte, so only -128 to 127 can be written directly. A value such as
     * 200 must be cast and arrives as -56.
     */
    public native int  setSvrInfo(byte svrPool); //输入全局服务器地址池
    public native int  open();  //打开ops
    public native boolean	isOpen();  //ops是否连接
    public native void    	close();     //关闭ops
    public native int	setTimeoutInfo(int cmd, int timeout); //设置指定命令超时

    /**
     * The Java side never inspects byte-array requests like this one. Their layout is agreed only
     * with the native code.
     */
    public native int  regMsgRecv(byte[] requestbuf); //注册一个联网对象
    public native int  sendMsgReceipt(byte[] requestbuf); //发送消息的确认回执

    public native int  serviceGeneralRequest(byte[] requestbuf); //业务后台的通用请求

    public native int  commonRequest(byte[] requestbuf); //对于请求/响应型的消息，无特定的业务逻辑，只是简单的透传时候

    public native int  getSDKConfigUpdate(byte[] requestbuf);

    public native int  getChatRoomProperty(byte[] requestbuf);

    public native int  createTempChatRoom(byte[] requestbuf);

    public native int  payCommonRequest(byte[] requestbuf); //对于请求/响应型的消息，无特定的业务逻辑，只是简单的透传时候

    /**
     * Answers synchronously with the data itself instead of an int status. The same pattern holds
     * for getMchPayConfInfo.
     */
    public native byte[]  getPayConfInfo(); //查询计费信息
    public native boolean isExistPayConfInfo();          //是否存在计费信息


    /*******************************
     * NoBlock处理相关,
     * 超过指定时间无论连接是否返回都当做失败.
     */
    public native int setNoBlockModeConnectTimeout(int timeout);//设置不阻塞状态连接上令一个服务器的超时
    public native void resetNetworkParam();      //恢复所有网络链路相关参数的默认状态

    public native int  abroadAutoLogin();      //海外恢复保存的帐号登陆
    public native int  abroadVisitorLogin();      //海外游客登陆

    /**
     * A Java short holds at most 32767, so a port such as 40000 must be passed as (short) 40000,
     * which is -25536. How that value is read is up to the native side. setSvrAddrInfo takes the
     * port the same way.
     */
    public native int  setSasAddrInfo(String addr,short port);    //设置sas地址

    public native int  getSMSCheckCode(byte[]  requestbuf);      //获取短信验证码

    public native int  uploadExcpInfo(byte[]  uploadbuf);         //上传异常信息

    public native int  setReconnectionNum(int   reconnection);   //设置重连次数

    public native int  payNotify(byte[]  notifybuf);     //客户端到网管发现成功通知，服务器向网管查询支付结果(订单支付成功确认)

    public native int  sendChatMsg(byte[]  chatBuf);     //发送聊天消息

    public native int  sendChatCustomMsg(byte[]  chatBuf);     //发送聊天自定义消息

    public native byte[]  getChatMsg(int  command, int  num);     //获取聊天消息

    public native int  notifySDKMsgReaded(int  chatType);    //通知SDK消息已读

    public native int  deleteMsg(byte[]  delbuf);     //删除数据库中的聊天数据

    public native byte[] queryMsg(int messageBack);       //查询sdk数据库部分或所有消息

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //用户帐号登录相关操作
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    public native int  register(byte[]  registerbuf);      //注册

    public native int  upgradeRegister(byte[]  registerbuf); //游客升级注册

    /**
     * The LOGIN_TYPE_ constants are int, so they need an explicit cast here. For example,
     * login((byte) LOGIN_TYPE_EmailPW, buf) passes 12.
     */
    public native int  login(byte loginType, byte[]  loginbuf);      //登录

    public native int  allPartnerUserLogin(byte[]  loginbuf);      //用全局账号登录

    public native int  loginNameUserConfirm(byte loginType, byte[]  loginbuf);      //tap用户确定登录

    public native int  loginByThirdAccount(byte loginType, byte[]  loginbuf); //关联第三方帐号登录

    public native int  bindThirdAccount(byte loginType, byte[]  bindbuf); //关联第三方帐号

    /**
     * The user id is a signed Java int, as in removeUserFromRecentListByUid, so only values up to
     * 2147483647 can be expressed.
     */
    public native int  loginWithRecentUserID(int uid);      //使用上次登录的userid 登录

    public native int  getRequestToken(byte[]  requestbuf);      //获取票据校测请求

    public native int  getTicket();      //获取票据

    public native int  modifyPassword(byte[]  modifybuf);      //修改密码

    public native int  resetPassword(byte[]  resetbuf);      //重置密码

    public native int  getAdviseNickname(byte[] adviseNickname);      //获取系统建议昵称

    public native int  logout();      //注销（登出）

    public native int  autoLogin();       //最近登陆用户登录

    public native int  getAccountState();      //获取当前登陆的状态信息

    /**
     * Returns its answer directly as a boolean rather than as an int status that needs
     * interpreting.
     */
    public native boolean  IsLogin();      //是否已登录

    public native byte[]  getCurrentUserLoginInfo();                     //获取当前用户详细信息

    public native int  modifyNickname(byte[]  modifybuf);      //修改昵称

    public native int  queryNicknameModifyCondition();      //查询修改昵称前提条件

    public native int  removeUserFromRecentList(String name);    // 删除某个用户名相关的登录信息

    public native int  removeUserFromRecentListByUid(int userID);    // 删除某个用户ID相关的登录信息

    public native int  queryBindMobile(byte[] requestbuf);//查询手机号绑定信息

    public native int  bindMobile(byte[] bindmobilebuf);//手机绑定

    public native int  openMobileLogin(byte[] mobilelogin);//一键免密手机号登录

    public native int  checkRealIDCondition(byte[] checkcondbuf);//检测实名条件

    public native int  checkIfNeedRealID(byte[] checkbuf);//检测是否需要实名信息

    public native int  checkName(byte[] checkbuf);//校验名称

    public native int  setRealIDInfo(byte[] setrealidbuf);//设置实名信息（不用认证）

    public native int  getRealIDInfo(byte[] realidinfobuf);//获取实名信息

    public native int  authRealIDInfo(byte[] authrealidbuf);//认证实名信息

    public native int  getDigitalSign(byte[] authrealidbuf);//取实名信息的数字签名

    public native int  modifyFigureID(byte[] modifyfigureidbuf);//修改用户头像

    public native int  queryRealIDFlag(byte[] queryrealIDbuf);//查询实名标记

    public native int  unRegBindPartner(byte[] unregbindpartnerbuf);//解绑业务的全局账号

    public native int  realnameBindLogin(byte[] bindbuf);//OID账号实名认证绑定登录请求

    public native int  realnameBindLoginConfirm(byte[] bindbuf);//OID账号实名认证绑定登录确认

    public native int  queryAccountCalmState(byte[] querybuf);//查询当前登录账号的冷静冻结期

    public native int  setAppKey(String appkey);    //设置授权的AppKey

    public native int  setDeviceInfo(byte[]  devbuf);    //设置设备信息

    public native int  queryMobileBindInfo(byte[] bindinfobuf);//查询手机号绑定信息

    public native void  changeNetwork();     //切换网络

    public native int  changeSafeMobile(byte[] mobile);//APP手机修改

    public native int  verifyCurrentSafeMobile(byte[] mobile);//验证现有安全手机

    public native int  modifyEventByTag(byte[] bindbuf); //修改事件自定义参数  (上报)

    public native int  queryEventByTag(byte[] bindbuf); //查询事件自定义参数  (上报)

    public native int  joinChatRoom(byte[] bindbuf); //加入聊天室

    public native int  exitChatRoom(byte[] evtbuf); //退出聊天室

    public native int  goldPay(byte[] evtbuf); //金流支付

    public native int  virtualPay(byte[] evtbuf); //虚拟币支付

    public native int  activateDevice(byte[] evtbuf); //激活设备信息回调

    public native int  getOidAccToken(byte[]  msgBuf);      //获取oid帐号token

    /**
     * The getter returns raw bytes while setSpcialCode takes a String. Comparing the two on the
     * Java side needs a decode, and the native code decides which charset that must be.
     */
    public native byte[] getSpcialCode();      //获取留着oid默认登陆的大区加语言

    public native int  getAOSToken(byte[] evtbuf); //获取AOSToken

    public native int  setSpcialCode(String specialCode);    //设置留着oid默认登陆的大区加语言

    public native boolean  isHaveSpcialCode();      //是否有保存上次登录的区语言

    public native byte[]  buildHeadImgUrl(int wantBuild);//获取当前登录的user的图像url

    public native byte[]  getRecentUserLoginInfoList(int ExhibitLen);//取现有登陆的帐号列表，可能是多个

    //////////////////////////////////////////////////////////////////////////////
    //SDK内部功能的接口
    ////////////////////////////////////////////////////////////////////////////
    public native int  setSDKNotifyInterface(KernelEventCallback listen);     //设置回调接口

    public native int  setSingleChatRoomCacheMaxCount(int count);//设置单一聊天加缓存消息的最大条数

    public native void  uninit();     //反初始化,退出时候调用,释放所有内存

    public native int  init();     //初始化

    public native int  setSvrAddrInfo(String addr,short port);    //设置临时单独点地址

    public native byte[]  getKernelInfo();    //获取SDK信息

    public native int  ping(byte[] pingbuf);    //手动ping

    public native int  setAesKey(byte[] aesKey);    //设置AESKey

    ///////////////////////////////////////////////////////////////////////////////////
    ///////////计费接口
    public native int  excPayOrderForVirtualGoods(byte[] resetbuf); //质疑提交  订单 -虚拟商品

    public native int  excPayOrderForRealGoods(byte[] resetbuf);    //质疑提交  订单 -实体商品

    public native int  queryPayOrderInfo(byte[] resetbuf);          //查询支付计费的订单信息

    public native int  queryPayConfInfo(byte[] queryPayInfo);       //查询支付计费信息

    public native int  queryMchPayConfInfo(byte[] queryMchPayInfo);     //查询商户支付计费信息

    public native int  queryMGWInfo(byte[] queryMgwInfo);     //查询网关信息

    public native byte[]  getMchPayConfInfo();                      //获取商家支付计费信息

    public native int  importOldData(byte[] oldData);               //导入旧的账号信息

    public native boolean isExistMchPayConfInfo();                  //是否存在商家支付计费信息
}
