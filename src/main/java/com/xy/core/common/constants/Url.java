/*
 * Collects the addresses of the account, payment, reporting and socket services as string
 * constants. Most are built by appending a path to one of two base addresses, OAUTH_BASE_URL for
 * account and user-center calls and PAY_BASE_URL for orders and payment. A few, for data
 * reporting, A/B testing, the kefu page and the wss socket, are full addresses on other hosts and
 * do not follow the bases. The class holds values only, so no call order or shared state applies.
 */
package com.xy.core.common.constants;

/**
 * All fields are compile-time constant expressions, so Java copies the finished strings into each
 * using class; after a base changes, those classes must be recompiled or they keep the old text.
 */
public class Url {
    /**
     * Every account endpoint here builds on this base, so changing it moves all of them at once.
     */
    public static final String OAUTH_BASE_URL = "https://account.service.example/v1";
    /**
     * Holds the same value as OAUTH_BASE_URL, but no constant here builds on it, so changing it
     * alone moves no endpoint.
     */
    public static final String OAUTH_BASE_URL_HTTP = "https://account.service.example/v1";
    /**
     * Same value again, and likewise no derived constant here builds on it.
     */
    public static final String OAUTH_BASE_URL_HTTP_V1 = "https://account.service.example/v1";
    /**
     * Base for the five payment constants: REQUEST_ORDER, REQUEST_ORDER_NEW, SHOW_PAY_UI,
     * WECHAT_OR_MINIPAY and QUERY_ORDER_PAY_STATUS_URL.
     */
    public static final String PAY_BASE_URL = "https://pay.service.example/v1";
    /**
     * Equal to PAY_BASE_URL; no constant here builds on it.
     */
    public static final String PAY_BASE_URL_HTTPS = "https://pay.service.example/v1";

    public static final String ACCOUNT_CENTER = OAUTH_BASE_URL + "/userCenterUI";

    /**
     * 发送短信验证码(注册)
     */
    public static final String REQUEST_SMS_CODE_URL = OAUTH_BASE_URL + "/verifyCode";

    /**
     * Ends in "/?", so text appended by a caller becomes the query, e.g. "a=1" gives
     * ".../v1/?a=1".
     */
    public static final String CHECK_SMS_CODE_URL = OAUTH_BASE_URL + "/?";

    /**
     * 使用短信验证码注册或登录(注册)-新
     */
    public static final String OAUTH_REGIST_LOGIN_VERIFY_CODE = OAUTH_BASE_URL + "/OauthNew/registerOrLoginByVerifyCode";

    /**
     * 是否展示用户已存在
     */
    public static final String OAUTH_VERIFY_PHONE_URL = OAUTH_BASE_URL + "/OauthNew/askWeatherShowUserExisted";

    /**
     * 检查是否绑定手机
     */
    public static final String CHECK_BIND_TEL_URL = OAUTH_BASE_URL + "/checkTelBind";

    /**
     * 获取图片验证码
     */
    public static final String GET_IMAGE_VERIFY_CODE = OAUTH_BASE_URL + "/OauthNew/createCaptcha";

    /**
     * 验证图片验证码
     */
    public static final String VERIFY_IMAGE_VERIFY_CODE = OAUTH_BASE_URL + "/OauthNew/verifyCaptcha";

    /**
     * 发送短信验证码(登录)
     */
    public static final String OAUTH_GET_VERIFY_CODE = OAUTH_BASE_URL + "/OauthNew/verifyCode";

    /**
     * 修改密码
     */
    public static final String FORGET_PASSWORD_URL = OAUTH_BASE_URL + "/forgetPassword";

    /**
     * 发起订单
     */
    public static final String REQUEST_ORDER = PAY_BASE_URL + "/order";

    /**
     * 客户端授权(登录)
     */
    public static final String OAUTH_NEW_LOGIN_URL = OAUTH_BASE_URL + "/OauthNew/clientAuthorize";

    /**
     * 绑定手机号
     */
    public static final String BIND_TEL_URL = OAUTH_BASE_URL + "/bindTel";

    /**
     * 获取分享配置
     */
    public static final String GET_SHARE_CONFIG = OAUTH_BASE_URL + "/share/getShareConfig";

    /**
     * 二维码分享点击上报
     */
    public static final String SHAREINFORECORD = OAUTH_BASE_URL + "/share/shareInfoRecord";

    /**
     * Resolves to the account base plus "/jrtt".
     */
    public static final String GET_JRTT_INFO = OAUTH_BASE_URL + "/jrtt";

    /**
     * 获取游戏通知
     */
    public static final String GET_NOTICE_INFO = OAUTH_BASE_URL + "/PackCenterSDK/getEventNotice";

    /**
     * 统计上报地址
     */
    public static final String DATA_ANALYSIS_URL = "https://data.service.example/v1/getClickData";

    /**
     * 登录
     */
    public static final String LOGIN_URL = OAUTH_BASE_URL + "/authorize";

    /**
     * 注册
     */
    public static final String REGISTER_URL = OAUTH_BASE_URL + "/register";

    /**
     * 获取随机账号密码
     */
    public static final String GET_REGISTER_INFO_URL = OAUTH_BASE_URL + "/randomAccountPw";

    /**
     * 激活
     */
    public static final String ACTIVATE_URL = OAUTH_BASE_URL + "/activeAccept";

    /**
     * 重置密码接口
     */
    public static final String RESET_PASSWORD_URL = OAUTH_BASE_URL + "/resetPassword";

    /**
     * 请求订单
     */
    public static final String REQUEST_ORDER_NEW = PAY_BASE_URL + "/PayNew/order";

    /**
     * 立即支付/显示网页收银台
     */
    public static final String SHOW_PAY_UI = PAY_BASE_URL + "/android/paymentUI";

    /**
     * 微信或小程序支付状态
     */
    public static final String WECHAT_OR_MINIPAY = PAY_BASE_URL + "/PayNew/paymentsStatus";

    /**
     * 支付状态
     */
    public static final String QUERY_ORDER_PAY_STATUS_URL = PAY_BASE_URL + "/PayNew/queryOrderPayStatus";

    /**
     * 防沉迷提示框url
     */
    public static final String ADDICATION_WEB_URL = (OAUTH_BASE_URL + "/userCenter/addictionUI") + "?from=android";

    /**
     * 统计数据上传
     */
    public static final String UPLOAD_USER_DATA = "https://data.service.example/v1/receive/record";

    /**
     * 中盒发送应用信息
     */
    public static final String SEND_APP_INFO_URL = "https://data.service.example/v1/getApplicationListData";


    /**
     * SDK开关
     */
    public static final String PERMISSION_SWITCH = OAUTH_BASE_URL + "/sdkSwitch";

    /**
     * SDK转移开关
     */
    public static final String TRANSFER_URL = OAUTH_BASE_URL + "/OauthNew/sdkTransferSwitch";

    /**
     * ysdk转移的appId
     */
    public static final String TRANSFER_SWITCH_WITH_APPID = OAUTH_BASE_URL + "/OauthNew/ysdkAppIds";

    /**
     * 公告接口
     */
    public static final String REQUEST_BULLETIN = OAUTH_BASE_URL + "/bulletin";

    /**
     * SDK替换计划
     */
    public static final String GET_PLUGIN_UPDATE_INFO = OAUTH_BASE_URL + "/game/sdkReplacePlan";

    /**
     * ab测试接口
     */
    public static final String AB_TEST = "https://unionoauth.test.service.example/abtest";

    /**
     * 游戏退出推送接口
     */
    public static final String GET_EXIT_PUSH = OAUTH_BASE_URL + "/PackCenterSDK/getExitPush";

    /**
     * Sits under /userCenter like ADDICATION_WEB_URL, but unlike that constant it carries no
     * from=android query.
     */
    public static final String ANTI_ADDICTION_FOR_PAY = OAUTH_BASE_URL + "/userCenter/antiAddictionForPay";

    /**
     * 获取悬浮窗标签信息
     */
    public static final String GET_FLOATING_TAB_INFO = OAUTH_BASE_URL + "/userCenter/getFloatingTabInfo";

    /**
     * Resolves to the account base plus "/rn/find".
     */
    public static final String OAUTH_CHECK_BUNDLE = OAUTH_BASE_URL + "/rn/find";

    /**
     * 获取Vip通知开关信息
     */
    public static final String VIP_GUIDANCE = OAUTH_BASE_URL + "/vipGuidance";

    /**
     * 设置Vip通知忽略
     */
    public static final String VIP_IGNOREID = OAUTH_BASE_URL + "/vipIgnoreId";

    /**
     * 提交转移状态
     */
    public static final String UPDATE_TRANSFER_STATUS = OAUTH_BASE_URL + "/OauthNew/transferOperationRecord";

    /**
     * 记录用户转移
     */
    public static final String YSDK_TRANSFER_RECORD = OAUTH_BASE_URL + "/OauthNew/ysdkTransferRecord";

    /**
     * 密码注册
     */
    public static final String OAUTH_REGIST_BY_PASSWORD = OAUTH_BASE_URL + "/OauthNew/registerByPassword";

    /**
     * 注册
     */
    public static final String OAUTH_REGISTER = OAUTH_BASE_URL + "/OauthNew/register";

    /**
     * 获取广告渠道信息
     */
    public static final String GET_CHANNEL_ANALYSIS_INFO = OAUTH_BASE_URL + "/adv/getAdvInfo";

    /**
     * 绑定手机号
     */
    public static final String OAUTH_BIND_TEL = OAUTH_BASE_URL + "/OauthNew/bindTel";

    /**
     * 是否展示绑定手机账号框
     */
    public static final String OAUTH_CHECK_BIND_TEL = OAUTH_BASE_URL + "/OauthNew/askWeatherShowBindTel";

    /**
     * 获取二维码下载地址
     */
    public static final String OAUTH_GET_QR_CODE_URL = OAUTH_BASE_URL + "/OauthNew/getAndroidDownloadQrCode";

    /**
     * 手机号和验证码注册或登录-新
     */
    public static final String OAUTH_LOGIN_SMS_NEW_URL = OAUTH_BASE_URL + "/OauthNew/registerOrLoginByTelAndVerifyCode";

    /**
     * 客服地址
     */
    public static final String KEFU = "https://kefu.service.example/";

    /**
     * 忘记密码
     */
    public static final String OAUTH_FORGET_PASSWORD = OAUTH_BASE_URL + "/OauthNew/forgetPassword";

    /**
     * 获取随机账号密码
     */
    public static final String OAUTH_RANDOM_ACCOUNT_PSD = OAUTH_BASE_URL + "/OauthNew/randomAccountPw";

    /**
     * 虚拟码授权(登录)
     */
    public static final String GET_VIRTUAL_CODE_INFO = OAUTH_BASE_URL + "/OauthNew/virtualCode";

    /**
     * 防沉迷长连接
     */
    public static final String ADDICTION_SOCKET_URL = "wss://socket.service.example/v1/addiction";

}
