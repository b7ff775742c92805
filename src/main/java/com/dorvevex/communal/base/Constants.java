/*
 * Builds the app's server endpoint URLs as public static string constants. Each one joins a
 * private group prefix (system, user, home, grant, personal, community, search, goods, jd, pdd,
 * message, sms or member) to a fixed service path. Every group prefix is the inherited HTTP base
 * followed by "/Tk/api/service/<group>/", so the HTTP value in the parent class sets the host for
 * every API URL at once. The H5 constants at the end are built on the inherited H5 base instead.
 * All values are computed once, when the class is initialised.
 */
package com.dorvevex.communal.base;

/**
 * Extends the network library's Constants, so the unqualified names HTTP and H5 used below resolve
 * to inherited fields whose values are not defined here. Static fields initialise in textual
 * order, and Java rejects a forward reference by simple name, so each private prefix must stay
 * declared above the constants that append to it. The prefix decides the group, not the constant's
 * name. GOODS_HOT_KEYWORD, GOODS_TKL, GOODS_SUGGESTION and GOODS_RELATION all sit under SEARCH.
 * SMS_GET_KEY (user group) and SYSTEM_SMS_GET_KEY (system group) are two different URLs, even
 * though both end in "sms/getKey.service".
 */
public class Constants extends com.prinelio.netlibrary.net.Constants {

    //-----------------------------系统接口 S ------------------------------
    private static final String SYSTEM = HTTP + "/Tk/api/service/system/";//系统接口

    /**
     * 获取七牛云私有空间 token
     */
    public static final String SYSTEM_GET_QI_NIU_TOKEN = SYSTEM + "qiniu/getUpToken.service";

    /**
     * 获取七牛云私有空间 图片链接
     */
    public static final String SYSTEM_GET_PRIVATE_URL = SYSTEM + "qiniu/getPrivateUrl.service";

    /**
     * 检查app版本
     */
    public static final String SYSTEM_GET_VERSION = SYSTEM + "version/getVersion.service";

    /**
     * 获取平台信息
     **/
    public static final String SYSTEM_GET_PLATFORM_INFO = SYSTEM + "platform/info.service";

    /**
     * 读取短信 key
     **/
    public static final String SYSTEM_SMS_GET_KEY = SYSTEM + "sms/getKey.service";

    /**
     * 保存日志
     **/
    public static final String SYSTEM_SAVE_LOGS = SYSTEM + "saveLogs.service";
    //-----------------------------系统接口 E ------------------------------

    private static final String USER = HTTP + "/Tk/api/service/user/";//用户接口

    /**
     * 短信验证码登录
     **/
    public static final String SMS_SMS_LOGIN = USER + "sms/login.service";

    /**
     * 账号密码登录
     **/
    public static final String SMS_PASSWORD_LOGIN = USER + "account/login.service";

    /**
     * 微信登入
     **/
    public static final String WX_LOGIN = USER + "wx/login.service";

    /**
     * 用户信息查询
     **/
    public static final String COMMUNITY_USER_INFO = USER + "info.service";

    /**
     * 查用户 banner
     */
    public static final String USER_BANNER_LIST = USER + "bannerList.service";

    /**
     * 查用户前置信息
     */
    public static final String USER_PREPOSITION_INFO = USER + "prepositionInfo.service";

    /**
     * 查用户 menu
     */
    public static final String USER_MENU = USER + "auth/menu.service";

    /**
     * 获取短信验证key
     **/
    public static final String SMS_GET_KEY = USER + "sms/getKey.service";

    /**
     * 用卡
     **/
    public static final String SMS_USE = USER + "card/use.service";

    /**
     * 修改头像
     **/
    public static final String CHANGE_HEAD_IMGURL = USER + "headimgurl/edit.service";

    /**
     * 修改昵称
     **/
    public static final String CHANGE_NICK_NAME = USER + "nickname/edit.service";

    /**
     * 更换绑定手机号 发送验证码
     **/
    public static final String CHANGE_PHONE_EDIT1 = USER + "phone/edit1.service";

    /**
     * 更换绑定手机号
     **/
    public static final String CHANGE_PHONE_EDIT2 = USER + "phone/edit2.service";

    /**
     * 修改密码
     **/
    public static final String CHANGE_PWD_EDIT = USER + "password/edit.service";

    /**
     * 忘记密码
     **/
    public static final String USER_FORGET_PASSWORD = USER + "password/forget.service";

    /**
     * 忘记密码 新
     **/
    public static final String USER_FORGET_EDITLEVEL = USER + "preposition/editLevel";

    /**
     * 解绑
     **/
    public static final String CHANGE_WX_ACCOUNT = USER + "wxAccount/edit.service";

    /**
     * 修改支付宝账户
     **/
    public static final String USER_ALI_PAY_NUMBER = USER + "alipayaccount/edit.service";


    //-----------------------------主页 S ------------------------------
    private static final String HOME = HTTP + "/Tk/api/service/home/";//首页接口
    //圈子功能条
    public static final String HOME_NAVIGATION = HOME + "navigation/jxtj.service";
    //圈子功能条 二级
    public static final String HOME_LEVEL2 = HOME + "navigation/jxtj/level2.service";
    //今日推荐
    public static final String HOME_GOODS_DAY = HOME + "goods/jrtj.service";
    //后台配置下发接口
    public static final String HOME_CONFIG = HOME + "config/json.service";
    //首页轮播图接口
    public static final String HOME_BANNER = HOME + "start/banner.service";
    //启动页广告接口
    public static final String GET_ADVERTISEMENT = HOME + "start/advertisement.service";

    //-----------------------------主页 E ------------------------------


    private static final String GRANT = HTTP + "/Tk/api/service/grant/";
    //淘宝授权接口
    public static final String GRANT_TAOBAO = GRANT + "taobao.service";

    /**
     * Prefix for the personal-centre services. Despite their COMMUNITY_ names, the order, team,
     * withdrawal, invite-poster and promotion-income constants that follow are built on this
     * prefix, not on COMMUNITY. For example, COMMUNITY_ORDER_LIST is PERSONAL +
     * "order/list.service", which gives HTTP followed by
     * "/Tk/api/service/personal/order/list.service". Moving one of these endpoints to another
     * group means changing its prefix, not its name.
     */
    private static final String PERSONAL = HTTP + "/Tk/api/service/personal/";

    //订单明细
    public static final String COMMUNITY_ORDER_LIST = PERSONAL + "order/list.service";

    //产品成交统计
    public static final String COMMUNITY_REPORT = PERSONAL + "order/report.service";

    //团队信息
    public static final String COMMUNITY_TEAM_INFO = PERSONAL + "team/info.service";

    //团队成员列表
    public static final String COMMUNITY_TEAM_LIST = PERSONAL + "team/list.service";

    //支付宝提现
    public static final String COMMUNITY_ZFB_TX = PERSONAL + "tx/alipayaccount.service";

    //提现记录查询
    public static final String COMMUNITY_ZFB_TX_RECORD = PERSONAL + "balance/tx/record.service";

    //生成邀请海报
    public static final String COMMUNITY_INVITE_POSTER = PERSONAL + "invite/inposter/share.service";

    //邀请海报模板
    public static final String COMMUNITY_INVITE_TEMPLATE = PERSONAL + "invite/poster/template.service";

    //获取推广收益 //推广收益
    public static final String COMMUNITY_GENERALIZE_EARNINGS = PERSONAL + "income/tg/report.service";

    //获取连盟宝类 //推广收益
    public static final String COMMUNITY_GENERALIZE_EARNINGS_LHB = PERSONAL + "income/tg/lhb.service";

    //获取我的连盟宝收益 //推广收益
    public static final String COMMUNITY_GENERALIZE_EARNINGS_MY = PERSONAL + "income/tg/my.service";

    //-----------------------------社区-----------------------------
    private static final String COMMUNITY = HTTP + "/Tk/api/service/community/";

    //资讯
    public static final String COMMUNITY_INFORMATION = COMMUNITY + "information.service";

    //分享推广类
    public static final String COMMUNITY_SHARE = COMMUNITY + "share.service";

    //每日推荐 //圈子推荐
    public static final String COMMUNITY_DAILY = COMMUNITY + "mrtj.service";

    //互动评论 //圈子推荐
    public static final String COMMUNITY_COMMENT = COMMUNITY + "mrtj/comment.service";

    //-------------------------搜索--------------------------
    private static final String SEARCH = HTTP + "/Tk/api/service/search/";

    //-------------------------T宝类--------------------------
    private static final String GOODS = HTTP + "/Tk/api/service/goods/";

    //热门搜索 //热搜关键字
    public static final String GOODS_HOT_KEYWORD = SEARCH + "hot/keyword.service";

    //商品详情
    public static final String GOODS_DETAIL = GOODS + "detail.service";

    //口令搜索
    static final String GOODS_TKL = SEARCH + "keywords.service";

    //搜索联想关键词
    public static final String GOODS_SUGGESTION = SEARCH + "suggestion/keyword.service";

    //好物列表类接口 //好物列表（新版）
    public static final String GOODS_PAGE_LIST_NEW = GOODS + "pageList/new.service";

    //好物列表类接口 //超值猜喜
    public static final String GOODS_CNXH = GOODS + "detail/cnxh.service";
    //获取联动优惠券
    public static final String GOODS_RELATION = SEARCH + "coupon/relation.service";

    //好物列表类接口
    public static final String GOODS_PAGE_LIST = GOODS + "pageList.service";
    //好物列表类接口 //专题页
    public static final String GOODS_PAGE_LIST_ACTIVITY = GOODS + "activity/pageList.service";

    //商品详情 sc
    public static final String GOODS_SC = GOODS + "detail/sc.service";
    //商品详情 图文
    public static final String GOODS_TW = GOODS + "detail/tw.service";

    //品牌列表
    public static final String BRAND_LIST = GOODS + "brand/brandList.service";

    //品牌类目
    public static final String BRAND_CATEGORY = GOODS + "brand/category.service";

    //商品分享
    public static final String BRAND_SHARE = GOODS + "share.service";


    //-----------------------------京东示例-----------------------------
    private static final String JD = HTTP + "/Tk/api/service/jd/";
    /**
     * 获取京东类目
     **/
    public static final String JD_CATEGORY = JD + "category.service";
    /**
     * 获取京东BANNER图
     **/
    public static final String JD_BANNER = JD + "banner.service";

    /**
     * 获取京东商品列表
     **/
    public static final String JD_GOODS_PAGE_LIST = JD + "goods/pageList.service";

    /**
     * 获取京东商品列表新
     **/
    public static final String JD_GOODS_PAGE_LIST_NEW = JD + "goods/pageList/new.service";

    /**
     * 获取京东商品优惠券
     **/
    public static final String JD_GOODS_COUPON = JD + "goods/coupon.service";

    /**
     * 查询共享京东商品详情
     **/
    public static final String JD_GOODS_DETAIL = JD + "goods/detail.service";

    /**
     * 共享京东商品分享
     **/
    public static final String JD_GOODS_SHARE = JD + "share.service";


    //-----------------------------拼多多示例-----------------------------
    private static final String PDD = HTTP + "/Tk/api/service/pdd/";

    /**
     * 获取拼多多类目
     **/
    public static final String PDD_CATEGORY = PDD + "category.service";

    /**
     * 获取拼多多BANNER图
     **/
    public static final String PDD_BANNER = PDD + "banner.service";

    /**
     * 获取拼多多商品列表
     **/
    public static final String PDD_GOODS_PAGE_LIST = PDD + "goods/pageList.service";

    /**
     * 获取拼多多商品列表新
     **/
    public static final String PDD_GOODS_PAGE_LIST_NEW = PDD + "goods/pageList/new.service";

    /**
     * 获取拼多多商品优惠券
     **/
    public static final String PDD_GOODS_COUPON = PDD + "goods/coupon.service";

    /**
     * 查询共享拼多多商品详情
     **/
    public static final String PDD_GOODS_DETAIL = PDD + "goods/detail.service";

    /**
     * 共享拼多多商品分享
     **/
    public static final String PDD_GOODS_SHARE = PDD + "share.service";

    //-----------------------------消息服务示例-----------------------------
    private static final String MESSAGE = HTTP + "/Tk/api/service/message/";

    /**
     * 批量设置已读消息
     **/
    public static final String MESSAGE_READ_LIST = MESSAGE + "read/batch.service";

    /**
     * 获取消息列表(分页)
     **/
    public static final String MESSAGE_PUSH_PAGE_LIST = MESSAGE + "push/pageList.service";

    /**
     * 获取通用消息模板列表(分页)
     **/
    public static final String MESSAGE_COMMON_PAGE_LIST = MESSAGE + "common/pageList.service";

    /**
     * 消息中心菜单
     **/
    public static final String MESSAGE_MENU = MESSAGE + "menu.service";


    //-----------------------------短信服务示例-----------------------------
    private static final String SMS = HTTP + "/Tk/api/service/sms/";
    /**
     * 创建短信发送任务
     **/
    public static final String CREATE_SMS_SEND_TASK = SMS + "createSmsSendTask.service";
    /**
     * 修改短信发送任务
     **/
    public static final String EDIT_SMS_SEND_TASK = SMS + "editSmsSendTask.service";
    /**
     * 删除短信发送任务
     **/
    public static final String DELETE_SEND_TASK = SMS + "deleteSendTask.service";
    /**
     * 列表查询短信发送任务
     **/
    public static final String GET_LIST_PAGE_SMS_SEND = SMS + "getListPageSmsSend.service";
    /**
     * 查询（单个）短信发送任务
     **/
    public static final String GET_ONE_SMS_SEND = SMS + "getOneSmsSend.service";
    /**
     * 列查询短信模板
     **/
    public static final String GET_LIST_SMS_TEMPLATE = SMS + "getListSmsTemplate.service";
    /**
     * 新增短信模板
     **/
    public static final String ADD_TEMPLATE = SMS + "addTemplate.service";
    /**
     * 删除短信模板
     **/
    public static final String DELETE_TEMPLATE = SMS + "deleteTemplate.service";
    /**
     * 查询账户信息
     **/
    public static final String GET_ONE_SMS_ACCOUNT = SMS + "account/get.service";
    /**
     * 微信充值
     **/
    public static final String SMS_RECHARGE_WE_PAY = SMS + "recharge.service";
    /**
     * 列表查询短信套餐
     **/
    public static final String GET_LIST_SMS_RECHARGE_TEMPLATE = SMS + "getListSmsRechargeTemplate.service";
    /**
     * 生单
     **/
    public static final String CREATE_SMS_ORDER = SMS + "createSmsOrder.service";
    /**
     * 支付宝支付
     **/
    public static final String SMS_RECHARGE_ALI_PAY = SMS + "recharge/alipay.service";
    /**
     * 列表查询短信生日短信设置-客户ID+类型唯一
     **/
    public static final String GET_PAGE_LIST_SMS_BIRTHDAY_TASK = SMS + "getPageListSmsBirthdayTask.service";

    /**
     * 保存短信生日短信设置-客户ID+类型唯一
     **/
    public static final String SAVE_OR_UPDATE_SMS_BIRTHDAY_TASK = SMS + "saveOrUpdateSmsBirthdayTask.service";

    /**
     * 查询（单个）短信生日短信设置-客户ID+类型唯一
     **/
    public static final String GET_ONE_SMS_BIRTHDAY_CONFIG = SMS + "getOneSmsBirthdayConfig.service";


    /**
     * 发送短信
     **/
    public static final String SEND_SMS = SMS + "sendSms.service";
    /**
     * 获取生日短信配置
     **/
    public static final String GET_BIRTHDAY_SMS_CONFIG = SMS + "getBirthdaySmsConfig.service";


    //-----------------------------会员系统示例-----------------------------
    private static final String MEMBER = HTTP + "/Tk/api/service/member/";
    /**
     * 创建标签
     **/
    public static final String CREATE_AND_UPDATE_TAG = MEMBER + "user/createTag.service";
    /**
     * 列表查询标签
     **/
    public static final String GET_PAGE_TAG_LIST = MEMBER + "getPageTagList.service";
    /**
     * 创建标签
     **/
    public static final String CREATE_TAG = MEMBER + "createTag.service";
    /**
     * 修改标签
     **/
    public static final String UPDATE_TAG = MEMBER + "updateTag.service";
    /**
     * 删除标签
     **/
    public static final String DELETE_TAG = MEMBER + "deleteTag.service";
    /**
     * 列查询会员列表
     **/
    public static final String MEMBER_GET_LIST = MEMBER + "getPageMemberList.service";
    /**
     * 创建会员
     **/
    public static final String CREATE_MEMBER = MEMBER + "createMember.service";
    /**
     * 修改会员
     **/
    public static final String EDIT_MEMBER = MEMBER + "editMember.service";
    /**
     * 获取单个会员详细信息
     **/
    public static final String GET_ONE_MEMBER = MEMBER + "getOneMember.service";
    /**
     * 会员积分列表(积分明细)
     **/
    public static final String GET_PAGE_SCORE_DETAIL_LIST = MEMBER + "getPageScoreDetailList.service";
    /**
     * 积分调整
     **/
    public static final String UPDATE_SCORE = MEMBER + "updateScore.service";
    /**
     * 分组查询客户
     **/
    public static final String MEMBER_GET_LIST_BY_TAG_ID = MEMBER + "getMemberList/tag_id.service";


    //H5

    public static final String H5_HB = H5 + "base/tlj/tlj";

    /**
     * Page path on the H5 base rather than the HTTP API base, so it carries no ".service" suffix.
     * The value is H5 followed directly by "card/cardChoice". No slash is added here, so any
     * separator has to come from the H5 value itself, as it does for H5_HB above.
     */
    public static final String H5_CARD_CHOICE = H5 + "card/cardChoice";

    /**
     * Built the same way as H5_CARD_CHOICE, giving H5 followed by "card/cardApplyQuery". The two
     * card pages share only the H5 base, and "card/" is repeated in each literal, so relocating
     * the card pages means editing both strings.
     */
    public static final String H5_CARD_APPLY_QUERY = H5 + "card/cardApplyQuery";

}
