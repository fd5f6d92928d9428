/*
 * Defines the int codes used by the kernel callbacks and the five callbacks that deliver
 * connection changes and message responses. Connection callbacks carry one CONNECT_TYPE_ code.
 * OnNotifyMsg carries a PROTOCOL_TYPE_ code, an error code and the raw response bytes.
 * KernelEventCallback implements this interface and forwards every call to a KernelNotify, which
 * moves it onto the main thread before any listener sees it.
 */
package com.lorvario.op.opk;

/**
 * Fields declared in an interface are implicitly public static final, so the explicit modifiers
 * change nothing. Any implementing class, KernelEventCallback among them, can use these names
 * unqualified.
 */
public interface KernelEvent {

	/**
	 * Connection codes form their own value space, apart from the PROTOCOL_TYPE_ codes below. Both
	 * start at 0, so read a value by the parameter it arrived on (connectType or protocolType),
	 * not by its number alone.
	 */
	public static final int CONNECT_TYPE_DEFAULT   = 0;           //默认类型

	public static final int CONNECT_TYPE_SAS       = 1;           //SAS

	public static final int CONNECT_TYPE_OPS       = 2;           //OPS

	/**
	 * Protocol codes are listed out of numeric order and leave gaps: 2 to 5, 14, 27, 42 and 43 are
	 * unassigned. Check a new code against every entry in this interface. At present each value
	 * appears only once.
	 */
	public static final int PROTOCOL_TYPE_DEFAULT = 0;                         //默认值
	public static final int PROTOCOL_TYPE_GET_PROXY_ADDR                      =1;              //获取代理地址
	public static final int PROTOCOL_TYPE_UPLOADDEVICEINFO       = 6;         	//上报设备信息
	public static final int PROTOCOL_TYPE_REGISTER               = 7;           //注册
	public static final int PROTOCOL_TYPE_UPGRADEREGISTER        = 8;           //游客升级注册请求
	public static final int PROTOCOL_TYPE_VISITORLOGIN           = 9;           //游客登录
	public static final int PROTOCOL_TYPE_LOGIN                  = 10;          //登录
	public static final int PROTOCOL_TYPE_SSOLOGIN               = 11;          //TOKEN登录
	public static final int PROTOCOL_TYPE_MOBILECODELOGIN        = 12;          //手机验证码登录
	public static final int PROTOCOL_TYPE_OneKeyAuthLOGIN        = 13;           //1键认证登录请求
	public static final int PROTOCOL_TYPE_EmailCodeLOGIN        = 17;         //邮箱验证码登录
	public static final int PROTOCOL_TYPE_EmailPWLOGIN           = 18;         //邮箱密码登录
	public static final int PROTOCOL_TYPE_GETREQUESTTOKEN        = 19;        //获取票据校测请求
	public static final int PROTOCOL_TYPE_GETTICKET              = 20;           //获取票据
	public static final int PROTOCOL_TYPE_MODIFYPASSWORD         = 21;         //修改密码
	public static final int PROTOCOL_TYPE_RESETPASSWORD          = 22;         //重置密码
	public static final int PROTOCOL_TYPE_GETSMSCHECKCODE        = 23;         //获取短信验证码
	public static final int PROTOCOL_TYPE_QUERYBINDMOBILE        = 24;         //查询绑定手机号
	public static final int PROTOCOL_TYPE_GETADVISENICKNAME      = 25;         //获取系统建议昵称
	public static final int PROTOCOL_TYPE_BINDMOBILE             = 26;         //绑定手机号
	public static final int PROTOCOL_TYPE_FacebookLOGIN          = 15;
	public static final int PROTOCOL_TYPE_GoogleLOGIN            = 16;          //Google登录

	public static final int PROTOCOL_TYPE_GETACCOUNTSTATE      	= 32;           //获取当前登陆的状态信息
	public static final int PROTOCOL_TYPE_RELOGIN               = 33;            //重新登陆
	public static final int PROTOCOL_TYPE_GET_REALID_INFO       = 34;            //获取实名信息
	public static final int PROTOCOL_TYPE_AUTH_REALID_INFO      = 35;            //认证实名信息
	public static final int PROTOCOL_TYPE_SET_REALID_INFO       = 36;            //设置实名信息（不用认证）
	public static final int PROTOCOL_TYPE_GET_DIGITAL_SIGN      = 37;            //取实名信息的数字签名
	public static final int PROTOCOL_TYPE_ALL_PARTNER_USER_LOGIN 	= 38;            //全局账号的登录
	public static final int PROTOCOL_TYPE_MODIFY_FIGURE_ID       = 39;            //修改用户头像
	public static final int PROTOCOL_TYPE_QUERY_REALID_FLAG      = 40;            //查询实名标记
	public static final int PROTOCOL_TYPE_CHECK_REALID_CONDITION = 41;           //检测实名条件
	public static final int PROTOCOL_TYPE_UNREG_BIND_PARTNER     = 44;           //解绑业务的全局账号

	public static final int PROTOCOL_TYPE_CHECK_IF_NEED_REALID   = 45;   //检测是否需要实名信息
	public static final int PROTOCOL_TYPE_QUERY_NICKNAME_MODIFY_CONDITION = 30;    //查询修改昵称前提条件
	public static final int PROTOCOL_TYPE_MODIFYNICKNAME          = 31;  //修改昵称

	public static final int PROTOCOL_TYPE_QUERY_MOBILE_BIND_INFO   = 29;    //查询手机号绑定信息
	public static final int PROTOCOL_TYPE_OPEN_MOBILELOGIN         = 28;    //一键免密登录
	public static final int PROTOCOL_TYPE_COMMON_REQUEST           = 53;    //通用请求 比如各种接口
	public static final int PROTOCOL_TYPE_PRODUCT_TOURIST_LOGIN    = 54;    //获取产品游客TOKEN
	public static final int PROTOCOL_TYPE_GET_OID_ACC_TOKEN        = 55;   //OID账号登录信息
	public static final int PROTOCOL_TYPE_REALNAME_BIND_LOGIN     	= 56;   //OID账号实名认证绑定登录请求
	public static final int PROTOCOL_TYPE_REALNAME_BIND_LOGIN_CONFIRM  	= 57;    //OID账号实名认证绑定登录确认
	public static final int PROTOCOL_TYPE_QUERY_ACCOUNT_CALM_STATE  	= 58;    //查询当前登录账号的冷静冻结期
	public static final int PROTOCOL_TYPE_BIND_THIRD_ACCOUNT           	= 59;     //关联第三方帐号
	public static final int PROTOCOL_TYPE_GET_SDK_CONFIG_UPDATE        	= 60;     //获取SDK配置更新

	/**
	 * Beyond the low account codes, the values fall in bands: token requests at 106 and 107,
	 * payment and service codes between 200 and 216, message codes from 251 to 254, and chat-room
	 * codes from 300 to 304.
	 */
	public static final int PROTOCOL_TYPE_GETAOSTOKEN          		= 106;      //获取aostoken

	public static final int PROTOCOL_TYPE_GETOTHER_AOSTOKEN          	= 107;      //获取其它区域aostoken

	public static final int PROTOCOL_TYPE_LOGIN_NAME_USER_CONFIRM      	= 92;        //Tap登录确认

	public static final int PROTOCOL_TYPE_TapTapLOGIN          			= 90;        //Tap登录

	public static final int PROTOCOL_TYPE_WeiBoLOGIN          			= 98;        //微博登录

	public static final int PROTOCOL_TYPE_QQLOGIN          			    = 97;        //QQ登录
	public static final int PROTOCOL_TYPE_WeiXinLOGIN          			= 96;        //微信登录

	public static final int PROTOCOL_TYPE_LineLOGIN          			= 93;        //Line登录

	public static final int PROTOCOL_TYPE_VKLOGIN          			= 94;        //VK登录

	/**
	 * 156 is the only code between 107 and 200, so it stands outside the bands described above.
	 */
	public static final int PROTOCOL_TYPE_CHECKNAME          			= 156;        //校验名称

	public static final int PROTOCOL_TYPE_CHANGE_SAFEMOBILE          	= 63;        //APP手机修改

	public static final int PROTOCOL_TYPE_VERIFY_CURRENTSAFEMOBILE    	= 62;        //验证现有安全手机

	public static final int PROTOCOL_TYPE_MODIFY_EVENT_BY_TAG          	= 51;        //修改事件自定义参数  (上报)
	public static final int PROTOCOL_TYPE_QUERY_EVENT_BY_TAG           = 52;        //查询事件自定义参数  (上报)

	public static final int PROTOCOL_TYPE_CREATE_TEMP_CHAT_ROOM        = 300;  //创建一个新的临时聊天室
	public static final int PROTOCOL_TYPE_JOIN_CHAT_ROOM               = 301;    //加入聊天室
	public static final int PROTOCOL_TYPE_PUSH_CHAT_ROOM_USER_COUNT   	= 302; 			//推送聊天室在线人数 (PUSH)
	public static final int PROTOCOL_TYPE_GET_CHAT_ROOM_PROPERTY          	= 303;       //获取聊天室属性
	public static final int PROTOCOL_TYPE_PUSH_CHAT_ROOM_PROPERTY         	= 304;       	//推送聊天室属性

	public static final int PROTOCOL_TYPE_VIRTUAL_PAY         	= 209;       			//虚拟币支付
	public static final int PROTOCOL_TYPE_GOLD_PAY         		= 208;       			//金流支付

	public static final int PROTOCOL_TYPE_ACTIVATE_DEVICE         	= 50;       			//激活设备信息回调

	public static final int PROTOCOL_TYPE_EXC_PAY_ORDER_FOR_VIRTUALGOODS         = 206;  //质疑提交  订单 -虚拟商品
	public static final int PROTOCOL_TYPE_EXC_PAY_ORDER_FOR_REALGOODS        	 = 207;  //质疑提交  订单 -实体商品

	public static final int PROTOCOL_TYPE_PING               					= 61;  		//手动ping请求

	public static final int PROTOCOL_TYPE_QUERY_PAY_ORDER_INFO        = 210;  //查询支付计费的订单信息
	public static final int PROTOCOL_TYPE_QUERY_PAY_CONF_INFO        	  = 211;  //查询支付计费信息
	public static final int PROTOCOL_TYPE_QUERY_MCH_PAY_CONF_INFO        = 212;  //查询商户支付计费信息

	public static final int PROTOCOL_TYPE_SERVICE_GENERAL_REQUEST        = 200;  //业务后台通用请求

	public static final int PROTOCOL_TYPE_QUERY_MGW_INFO        = 214;  //查询网关信息

	/**
	 * These six consecutive codes, 59000 to 59005, sit far above every other protocol code, the
	 * highest of which is 304.
	 */
	public static final int PROTOCOL_TYPE_DOT_SDK_OPEN        = 59000;  //SDK打开

	public static final int PROTOCOL_TYPE_DOT_SDK_CLOSE        = 59001;  //SDK关闭

	public static final int PROTOCOL_TYPE_DOT_SDK_TESTVELOCITY  = 59002;  //测试网速

	public static final int PROTOCOL_TYPE_DOT_SDK_SAS_OPEN      = 59003;  //SAS打开

	public static final int PROTOCOL_TYPE_DOT_SDK_PROXY_OPEN    = 59004;  //SAS代理打开

	public static final int PROTOCOL_TYPE_DOT_SDK_LOGIN         = 59005;  //SAS登陆

    public static final int PROTOCOL_TYPE_REG_MSG_RECV           = 251;  //注册消息接收

	public static final int PROTOCOL_TYPE_SEND_MSG_RECEIPT       = 252;  //客户端发送消息接收回执

	public static final int PROTOCOL_TYPE_PUSH_MSG_CONT          = 253;  //PUSH消息给客户端

	public static final int PROTOCOL_TYPE_PUSH_MSG_CONT_FOR_JJGAMESDK = 254; // push消息给JJGAMESDK客户端

	public static final int PROTOCOL_TYPE_PAY_COMMON_REQUEST   = 216;  //计费公用请求

	public static final int PROTOCOL_TYPE_PAY_NOTIFY     = 213;  //客户端到网管发现成功通知，服务器向网管查询支付结果(订单支付成功确认)

    /**
     * Each connection callback receives one CONNECT_TYPE_ code. KernelNotify boxes it into an
     * Integer and hands it to its listener on the main thread.
     */
    void  OnNotifyConnectSuccess(final int connectType);

    void OnNotifyConnectExceededRetryCount(final int connectType);

    void OnNotifyTimeout(final int connectType);

    void OnNotifyDisconnect(final int connectType);

    /**
     * responebuf may be null. KernelNotify turns null into an empty string and decodes any other
     * bytes with the platform default charset. By default it also rewrites any nonzero errcode
     * below 1000 to 1001 before listeners see it.
     */
    void  OnNotifyMsg(int protocolType,int errcode,byte[] responebuf);

}
