/*
 * Lists every server call the client can make as an enum constant that pairs a relative path with
 * the RequestType from RequestManager that says how it is sent: GetString, PostString, Upload or
 * Download. Callers read getPath, getType and isCached from a constant to build a request. Each
 * constant shown uses the two-argument constructor, so isCached reports false for all of them. The
 * four DYNAMIC_URL constants carry no path, one for each request type.
 */
package com.valtatia.ylxl.enterprise.customer.net.request;

import com.valtatia.ylxl.enterprise.customer.net.request.RequestManager.RequestType;

import static com.valtatia.ylxl.enterprise.customer.net.request.RequestManager.RequestType.*;

public enum ApiEndpoint {
    /**
     * Path is null here, so getPath returns null for these four constants and anything that builds
     * an address from the path must handle that case. DYNAMIC_URL_DOWNLOAD is the only constant of
     * type Download.
     */
    DYNAMIC_URL_DOWNLOAD(null, Download),
    DYNAMIC_URL_UPLOAD(null, Upload),
    DYNAMIC_URL_GET(null, GetString),
    DYNAMIC_URL_POST(null, PostString),

    //登陆相关
    SERVER_URL_LOGIN("/v3_3/login", GetString),//登陆。
    LOGIN_AUTO("/authorizeApp", GetString),//自动登录.
    SAVE_TOKEN("/savePushToken", GetString),//保存推送token

    //个人中心
    SERVER_URL_GET_USER_RECORD("/v3_11/getUserHealthFiles", GetString),//获取个人档案
    GET_USER_EXTEND_OPTION("/v3_6/getUserInfoExtend", GetString),//获取个人档案的扩展选项
    SET_FILE_SECRECY("/v3_2/setFileSecrecy", GetString),//修改个人档案的保密设置
    GET_TEST_HISTORY("/v3_11/getTestHistory", GetString),//获取测试的历史记录

    //注册相关
    GET_VERIFY_CODE_FOR_REGISTER("/returnVerifyCode", GetString),//获取注册验证码
    GET_IMAGE_VERIFY_CODE("/returnImageCode", GetString),//获取图片验证码

    GET_VERIFY_CODE_FOR_FORGOTTEN_PASSWORD("/enReturnBackPwdCode", GetString),//忘记密码获取验证码

    VERIFY_CODE_WHERE_FORGOTTEN_PASSWORD_AND_REGISTER("/v3_6/verifyCodeIsTrue", GetString),//验证注册和找回密码的验证码
    SET_NEW_FORGOTTEN_PASSWORD("/v3_6/alterPwdByCode", GetString),//忘记密码时，设置新的密码

    COMMIT_SUGGESTION_FEEDBACK("/feedback", GetString),//提交建议反馈

    /**
     * Sent as PostString, unlike the GetString calls around it. The only other PostString
     * constants are the answer submission, the two payment calls, the two evaluations, the comment
     * and the three purchases further down.
     */
    POST_ONE_TEST_RESULT("/YXLTestResultNotify", PostString),//提交测试答案

    REGISTER("/v3_6/register", GetString),//注册
    RESET_PASSWORD("/enAlterPwdByCode", GetString),//重置密码

    /**
     * The home-page call is one of the /v4_0 paths. Nothing in this enum rewrites a path, so it
     * must match the server's route character for character.
     */
    GET_MAIN_DATA("/v4_0/initHomePage", GetString),//获取主页信息  //个人中心title数据
    SUBMIT_EAP_BOOK_LIST("/v3_7/saveEapBook", GetString),//提交表格到企业版服务号

    GET_ATTENTION_LIST("/getMyFellows", GetString),//获取我的关注列表
    GET_ORGANIZATION_DATA("/geteninfolist", GetString),//获取科室列表
    GET_XINLIDAYLI_CATALOGS("/getCatalogs", GetString),//获取心理代理目录

    GET_SERVICE_HISTORY_LIST("/getMyOrderNew", GetString),//获取订单的服务记录列表
    GET_SERVER_TIME("/getServerTime", GetString),//获取服务器当前时间
    GET_INFORMATION("/v4_0/getInformations", GetString),//获取数据列表和推荐列表列表
    GET_EVALUATION_LIST("/v3_7/getCommentPage", GetString),//获取测评建议列表

    GET_MY_COLLECT_LIST("/v4_0/myCollect", GetString),//获取我的收藏列表

    UPDATE_PASSWORD("/enAlterPwd", GetString),//修改密码
    /**
     * Shares the path /getCollectStatus with GET_COLLECT_STATUS further down, so both constants
     * reach the same call and a path alone does not identify a single constant.
     */
    GET_COLLECTS_STATE("/getCollectStatus", GetString),//获取收藏的状态
    COLLECT("/collect", GetString),//收藏

    CHECK_UPDATE("/checkForUpdate", GetString),//检查升级

    GET_SCALE_TYPE_NEW("/v3_11/getSpecialtyTest", GetString),//获取测评专业的分类项目

    GET_ONE_TEST_ORDER_LIST("/v4_0/getYixinliTestOrder", GetString),//获取服务号测试订单
    GET_ONE_TEST_LIST("/v4_0/getYixinliTest", GetString),//获取测试列表

    GET_LISTEN_TYPE("/getListenType", GetString),//获取情绪电台页面的电台标签
    GET_LISTEN_LIST_DATA("/getListenInformations", GetString),//获取情绪电台下边的电台列表信息
    GET_LISTEN_INFO_BY_ID("/getListenDetail", GetString),//获取单个电台音频

    GET_QUWEI_TEST_SCALES("/v3_4/getInteCatalogs", GetString),//获取趣味测评页面电台的测试项目类别
    GET_COLLECT_STATUS("/getCollectStatus", GetString),//获取收藏状态
    GET_TEST_INTO_SCALE("/v3_4/getIntes", GetString),//获取入口测评根据专业项目

    GET_QUESTION_AND_ANSWER("/getQuestionAndAnswer", GetString),//获取问答
    SAVE_TEST_ZHUANYE_RESULTS("/v3_11/saveTestResults", PostString),//提交专业测评的答案

    /**
     * This constant and GET_SCALE_TEST_BY_ID_NEW have different paths, so switching a caller from
     * one to the other changes which server call is made.
     */
    GET_SCALE_TEST_BY_ID("/getTestScaleByIdNew", GetString),//根据Id获取专业测评
    GET_SCALE_TEST_BY_ID_NEW("/v3_11/getProTestInfo", GetString),//根据Id获取专业测评
    VERIFY_ASSESSMENT_IS_SUBMIT("/v3_11/verifyIsSubmit", GetString),//验证专业测评是否提交过

    GET_QU_SEI_CE_PING_BY_ID("/v3_6/getInterById", GetString),//根据Id获取趣味测评

    GET_ENTERPRISE_DOCTOR_HOMEPAGE("/getEnterpriseConsultHomepage", GetString),//点击测评建议需要传企业ID，专业ID，跳转付费问答首页
    GET_DISPLAY_STATUS("/v3_7/getDisplayStatus", GetString),//获取当前是否展示中
    GET_HAS_NO_USED("/v3_7/getHasNoUsed", GetString),//获取用户未使用的服务
    GET_SYMPTOM_LIST("/getSymptomsList", GetString),//获取症状列表
    GET_UNFINISHED_BOOK_COUNT("/v3_8/getToBeConfirmedCount", GetString),//获取用户未完成的订单数量

    SAVE_EN_PAY_QUESTION("/saveEnPayQuestion", GetString),//提交付费问题，用于提交针对症状的问题
    SAVE_EN_FREE_QUESTION("/v3_7/saveEnFreeQuestion", GetString),
    CANCEL_FELLOW("/cancelFellow", GetString),//取消关注
    ADD_FELLOW("/addFellow", GetString),//添加关注
    GET_EVALUATE_DOCTOR("/getEvaluate", GetString),
    CREATE_LIGHTWEIGHT_ORDER("/v3_7/createOrderByPayQues", GetString),//支付成功，创建轻量级订单
    PAY_FOR_TO_SERVICE("/purchase", PostString), //用礼券支付时，创建订单
    POST_EN_ORDER_RESULT("/v3_7/enPaySuccess", PostString), //提交企业支付结果
    COMMIT_RESERVATION_AND_GET_ENTRIPRISE_ORDER("/saveEnterpriseConsultUserBookAndOrder", GetString),//提交预约
    COMMIT_RESERVATION_AND_GET_ORDER("/saveUserBook", GetString), //提交预约
    GET_CONSULT_BY_ID("/getConsultInfoById", GetString), //获取服务详情

    GET_QUESTION_AND_EVALUTE("/returnQuestionAndEvaluate", GetString), //获取图文问答聊天记录

    GET_USER_MANAGE("/getUserManageBestNew", GetString),//获取数据中心折线图
    GET_DATA_CENTER_DEPARTMENTS("/v3_11/getUserManageDepts", GetString),//获取部门
    GET_WARNING_COUNT("/v3_11/getWarningTotal", GetString),//获取警告信息数量

    GET_ENTRY_TEST_LIST("/v3_8/getEntryTest", GetString),//获取入口测试的列表

    /**
     * The READER_ statistics constants mix versions. Info and listen use /v3_3, course uses /v3_4,
     * and the test and consult ones further down also use /v3_3.
     */
    READER_INFO_STATISTICS("/v3_3/renderInfoStatistics", GetString),// 获取用戶行为统计数据-资讯统计
    READER_LISTEN_STATISTICS("/v3_3/renderListenStatistics", GetString),//  获取用戶行为统计数据-听见心理统计
    READER_COURSE_STATISTICS("/v3_4/renderCourseStatistics", GetString),//获取用户行为统计数据-情绪课统计

    ORDER_EVALUATE("/evaluateByBookId", PostString),//评价咨询预约
    QUESTION_EVALUATE("/evaluateByQustionId", PostString),//评价咨询问题

    SHOW_INFORMATION("/v3_7/showInformation", GetString),//判断是否显示更多的公众号等信息

    GET_COMPANY_INFO_BY_DEPID_FOR_BINDING("/v3_10/perfectInfoByDepIdForNewV", GetString),//渠道码绑定 设置个人信息时获取企业和部门列表
    SAVE_PERFECT_INFO_NEW("/savePerfectInfoForNewV", GetString),//保存渠道码绑定设置信息
    /**
     * Uses /v3_11/perfectInfoForTry, while PERFECT_INFO_TRYOUT uses the unversioned
     * /perfectInfoForTry, so they are two separate paths.
     */
    GET_COMPANY_INFO_BY_TRY_BINDING("/v3_11/perfectInfoForTry", GetString),//获取体验用户的机构信息以及部门信息
    GET_COMPANY_INFO_BY_CARD_ID_FOR_BINDING("/v3_10/perfectInfoByCardOrJobNumForNewV", GetString),//工号身份证登录 设置个人信息时获取企业和部门列表的
    GET_COMPANY_INFO_BY_CODE_FOR_BINDING("/v3_10/perfectInfoByDepIdForInput", GetString),//工号登录 设置个人信息时获取企业和部门列表的
    PERFECT_INFO_TRYOUT("/perfectInfoForTry", GetString),
    /**
     * Sent as Upload rather than GetString. This constant and SAVE_USER_INFO are the only Upload
     * constants that have a fixed path.
     */
    SAVE_MOOD("/v4_0/saveMood", Upload),//保存心情
    GET_MOOD_LIST("/getMoodList", GetString),//获取心情列表
    GET_MOOD_CAUSE("/v3_7/getMoodCause", GetString),//获取心情原因项目

    INIT_DIS_DATA("/v3_4/initDisData", GetString),
    GET_ENTERPRISE_CONSULT("/getEnterpriseConsultsMulti", GetString),//获取多个企业的咨询师列表

    GET_BOOK_OPTION("/getBookOption", GetString),//获取当前忙闲情况
    AGAIN_BOOK("/againBook", GetString),

    GET_CONSULT_BOOK_SCHEDULE("/v3_7/getConsultBookSchedule", GetString),//获取当前咨询师已经被预约情况.

    GET_WARING("/getWarning", GetString),//获取预警列表
    GET_ANALYSIS("/getAnalysis", GetString),//获取数据分析

    GET_USE_MSG_LIST("/getUserMsgList", GetString),//获取消息列表
    DELETE_USE_MESSAGE("/deleteUserMessage", GetString),//删除消息列表
    CLEAR_USE_MESSAGE("/clearUserMessage", GetString),//清除消息列表


    GET_REPORT_LIST("/getReportList", GetString),//获取测试报告列表
    GET_REPORT("/v3_5/getReport", GetString),

    GET_COURSE_TYPE("/getCourseType", GetString),//获取情绪课等标签下的栏目

    GET_INFORMATION_DATA("/v4_0/getInfo", GetString),//获取资讯
    GET_DETAIL_LIST("/getDetailsList", GetString),//获取应测测试和推荐测试

    /**
     * Despite POST in its name, this call is sent as GetString. The type field, not the constant
     * name, decides how the request goes out.
     */
    POST_CONSULT_MESSAGE_COUNT("/userQuestionTimes", GetString),//获取性格初测图文问答消息条数和服务号
    EN_IS_SAME_EQUIP("/enIsSameEquip", GetString),//获取是否出现在其他设备
    VERIFY_USER_STATUS("/isUserValid", GetString),//验证用户当前是否异常


    GET_SHARE_DATA("/getShareData", GetString),

    CONFIRM_SERVICE_FINISHED("/v3_8/confirmBookNew", GetString),//确认服务完成
    CANCEL_RESERVATION("/cancelBook", GetString),//取消预约
    SAVE_CALL_ACTION_STATUS("/saveConsultOperate", GetString),//添加进入聊天室(预约,图文),保存原因
    CALL_ACTION("/v3_8/saveUserCall", GetString),//咨询师或者用户电话打开

    GET_MY_COUPONS("/getMyCoupons", GetString),
    GET_TRYOUT_ID("/getTryoutId", GetString),//产品的试用ID

    LOGOUT("/logout", GetString),//注销
    DELETE_PUSH_TOKEN("/deletePushToken", GetString),

    GET_SOLEMN_CONSULT("/v3_8/getSeriousConsultList", GetString),
    GET_AVAILABLE_SERVICE("/v3_7/getNoUse", GetString),
    GET_SOLEMN_ORDER("/getSolemnOrder", GetString),//获取服务详情

    GET_PAY_QUESTION_ORDER("/getPayQuestionOrder", GetString),//获取图文问答历史订单列表
    VIP_MAIN("/vipMain", GetString),
    GET_SCHEDULE("/getScheduleDate", GetString),
    PAY_EN_IMAGE_TEXT("/payEnImageText", GetString),//图文咨询支付
    GET_QUESTION_BY_BOOK_ID("/getEnQuestionByBookId", GetString),//获取图文咨询问题详情
    TU_WEN_BEGIN_ASK("/v3_8/beginConsult", GetString),//图文咨询开始咨询
    AGAIN_EN_IMAGE_TEXT("/v3_7/againEnImageText", GetString),//图文咨询追加提问支付
    SUBMIT_LIGHTWEIGHT_QUESTION("/v3_7/releasePayQuestion", GetString),//图文咨询追加提问提交问题

    SAVE_USER_INFO("/v3_6/saveUserInfo", Upload),//个人中心保存用户信息
    GET_RECOMMEND_FOR_TEST("/v4_0/getRecommend", GetString),//获取推荐的测评列表

    GET_HAS_HISTORY("/v3_3/getHasHistory", GetString),//获取是否有历史服务
    GET_DOCTORS("/v3_3/getDoctors", GetString),//再次预约获取老咨询师

    READER_TEST_STATISTICS("/v3_3/renderTestStatistics", GetString),//用戶行为统计数据-测评统计
    READER_CONSULT_STATISTICS("/v3_3/renderConsultStatistics", GetString), //用戶行为统计数据-图文咨询统计

    ADD_LISTEN_USER_COUNT("/addListenUserVisitCount", GetString),//增加电台使用人数

    GET_COURSE_CATALOGS("/v4_0/getCourseCatalogs", GetString),//获取课程的标签
    GET_COURSE("/v4_0/getCourse", GetString),//根据标签获取课程列表

    GET_ORDER_COURSE("/v4_0/getYixinliOrder", GetString),//获得订单中有的课程

    /**
     * GET_COURSE_INFO and GET_COURSE_DETAIL both name getCourseDetail, but under /v3_9 and /v3_4,
     * so they are different server calls.
     */
    GET_COURSE_INFO("/v3_9/getCourseDetail", GetString),// 获取课程详情

    DELETE_BY_TAG_TOKEN("/v3_4/delTagsByToken", GetString),//提交用户不感兴趣的标签,以用户为单位删除
    GET_COURSE_DETAIL("/v3_4/getCourseDetail", GetString),//  获取课程详情

    GET_NUM("/v3_4/getNum", GetString),//获取用户资讯和用户关注以及观看测评的记录
    GET_ORGANIZATION_ACTIVE_INFO("/v3_11/getEnPublicityData", GetString),//获取公众号标题
    PASS_ORGANIZATION_ACTIVE_INFO("/v3_11/userSkipPublicity", GetString),//跳过公众号关注
    SAVE_PRAISE("/v3_4/savePraise", GetString),//保存点赞

    SAVE_COMMENT("/v3_9/saveComment", PostString),//保存评论

    SAVE_COURSE_STATISTICS("/v3_4/saveCourseStatistics", GetString),//统计阅读听见心理的资讯
    COURSE_PURCHASE("/v3_4/coursePurchase", PostString),//课程购买
    COURSE_PURCHASE_FOR_YXL("/YXLCoursePurchase", PostString),//课程购买
    TEST_PURCHASE_FOR_YXL("/YXLTestPurchase", PostString),//测试购买
    GET_ONE_TEST_URL_BY_ORDERID("/getYXLTestUrl", GetString),//获取性格初测支付成功接口
    APP_SUCCESS("/v3_4/appSuccess", GetString),//app自动调用
    SAVE_INT_HIT("/v3_4/saveIntHit", GetString),//保存入口测评的答案
    SEARCH_TEST_BY_NAME("/v3_11/searchTestByName", GetString),//搜索测试

    GET_APP_PRAMS("/v3_5/getAppPrams", GetString),
    /**
     * This lone semicolon ends the constant list, so a new endpoint goes above it with a trailing
     * comma.
     */
    ;

    /**
     * Set only in the constructors and read through getPath. It is not declared final, but nothing
     * in this enum reassigns it.
     */
    private String path;
    private RequestType type;

    //不使用缓存
    ApiEndpoint(String path, RequestType type) {
        this.path = path;
        this.type = type;
        // cached is final, so each constructor must assign it. This constructor fixes it to false
        // for every constant declared with two arguments.
        this.cached = false;
    }

    //使用缓存
    private final boolean cached;
    /**
     * Sets all three fields, so a constant written as X("/path", GetString, true) would make
     * isCached return true.
     */
    ApiEndpoint(String path, RequestType type, boolean cached) {
        this.path = path;
        this.type = type;
        this.cached = cached;
    }

    /**
     * Returns the relative path, or null for the DYNAMIC_URL constants.
     */
    public String getPath() {
        return path;
    }

    /**
     * Tells the caller how to send this endpoint.
     */
    public RequestType getType() {
        return type;
    }

    public boolean isCached() {
        return cached;
    }
}
