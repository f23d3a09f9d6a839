/*
 * Reports user actions in the app to the MobclickAgent analytics SDK, with every method static so
 * callers need only a Context. Most tracking methods build a fresh HashMap of attribute labels and
 * send it under an event ID, taken either from the public static String fields or from a string
 * literal in the method. trackAppLaunch configures the SDK through UMConfigure, and the tracking
 * calls report through that setup. setUserTag and clearUserTag wrap page start and end, and
 * updateUserState and clearUserState add session resume and pause, so each pair must be called in
 * order with the same tag. The only shared state is the event-ID fields, which are public and not
 * final.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsEvents {

    /**
     * Event IDs for the four bottom tabs, each passed as the event name by one tab click method;
     * because the fields are not final, assigning one from anywhere changes the ID that every
     * later call sends.
     */
    public static String tabMain = "tab_main";
    public static String tabMy = "tab_my";
    public static String tabFind = "tab_find";
    public static String tabProfile = "tab_profile";

    /**
     * Personal-center event IDs, sent to the SDK character for character, spaces included, so
     * editing any character changes the ID under which reports group the event.
     */
    public static String profileNoticeCenter = "  profile_noticeCenter";
    public static String profileNoticeCenterDelete = " profile_noticeCenter_delete";
    public static String profileNoticeCenterClean = "  profile_noticeCenter_clean";
    public static String profileWuraoOn = "profile_wurao_on";
    public static String profileWuraoOff = "profile_wurao_off";
    public static String profileMyFocusConsultantDetail = " profile_myFocus_consultantDetail";
    public static String profileServiceHistory = " profile_serviceHistory";
    public static String profileServiceHistoryOffline = " profile_serviceHistory_offline";
    public static String profileServiceHistoryPersonalDoctor = "profile_serviceHistory_personalDoctor";
    public static String profileServiceHistoryPhone = "profile_serviceHistory_phone";

    /**
     * Calls UMConfigure.init with the given context and fixed second and third arguments; it has
     * to run before the tracking methods so the SDK is configured when they report.
     */
    public static void trackAppLaunch(Context context){
        com.umeng.commonsdk.UMConfigure.init(context, 1, null);
    }

    /**
     * The tab methods each send a map whose single key equals its value, so the attribute is a
     * constant label and only the event ID tells the four tabs apart.
     */
    public static void trackPersonalCenterClick(Context context){
        // A new map is allocated on every call, so no attributes carry over from one event to the
        // next and concurrent calls never share a map.
        HashMap<String,String> map = new HashMap<>();
        map.put("个人中心","个人中心");
        MobclickAgent.onEvent(context,tabProfile,map);
    }

    public static void trackMyConsultClick(Context context){
        HashMap<String,String> map = new HashMap<>();
        map.put("我的咨询","我的咨询");
        MobclickAgent.onEvent(context,tabMy,map);
    }

    public static void trackMainTabClick(Context context){
        HashMap<String,String> map = new HashMap<>();
        map.put("首页","首页");
        MobclickAgent.onEvent(context,tabMain,map);
    }

    public static void trackFindConsultantClick(Context context){
        HashMap<String,String> map = new HashMap<>();
        map.put("找咨询师","找咨询师");
        MobclickAgent.onEvent(context,tabFind,map);
    }

    /**
     * Turning the wurao switch on and off reports two separate event IDs rather than one event
     * with a state attribute, so the on and off counts are read from different events.
     */
    public static void trackWuraoOn(Context context){
        HashMap<String,String> map = new HashMap<>();
        map.put("个人中心-勿扰模式-开","个人中心-勿扰模式-开");
        MobclickAgent.onEvent(context,profileWuraoOn,map);
    }

    /**
     * Mirror of trackWuraoOn, differing only in its label and its event ID field.
     */
    public static void trackWuraoOff(Context context){
        HashMap<String,String> map = new HashMap<>();
        map.put("个人中心-勿扰模式-关","个人中心-勿扰模式-关");
        MobclickAgent.onEvent(context,profileWuraoOff,map);
    }

    /**
     * The notice-center methods share one label scheme in which hyphens separate the section, the
     * page and the action, here a single-item delete.
     */
    public static void trackNoticeDeleteClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-消息通知-单条删除", "个人中心-消息通知-单条删除");
        MobclickAgent.onEvent(context, profileNoticeCenterDelete, map);
    }

    /**
     * Same scheme as the single delete, but reports the clear-all action under its own event ID.
     */
    public static void trackNoticeCleanClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-消息通知-清空", "个人中心-消息通知-清空");
        MobclickAgent.onEvent(context, profileNoticeCenterClean, map);
    }
    /**
     * Opening the notice center itself uses the shortest label of the three, with no action
     * segment.
     */
    public static void trackNoticeCenterClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-消息通知", "个人中心-消息通知");
        MobclickAgent.onEvent(context, profileNoticeCenter, map);
    }

    /**
     * Reports opening a consultant's detail from the follow list; the label records the path
     * through the personal center in its segments.
     */
    public static void trackFocusConsultantDetailClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-我的关注-咨询师详情", "个人中心-我的关注-咨询师详情");
        MobclickAgent.onEvent(context, profileMyFocusConsultantDetail, map);
    }

    /**
     * Starts MobclickAgent page timing under tag; the end recorded by clearUserTag only matches
     * when it is given the identical string.
     */
    public static void setUserTag(Context context,String tag){
        MobclickAgent.onPageStart(tag);
    }

    /**
     * Ends page timing for tag and must follow a setUserTag call with the same tag so the start
     * has a matching end.
     */
    public static void clearUserTag(Context context,String tag){
        MobclickAgent.onPageEnd(tag);
    }

    /**
     * Always reports a session resume for context, and also starts page timing for tag only when
     * isSub is false; for example (ctx, false, "Home") makes two SDK calls while (ctx, true,
     * "Home") makes one.
     */
    public static void updateUserState(Context context,boolean isSub,String tag){
        MobclickAgent.onResume(context);
        if(!isSub){
            MobclickAgent.onPageStart(tag);
        }
    }

    /**
     * Counterpart of updateUserState: always reports a pause, and ends page timing only when isSub
     * is false, so it must be called with the same isSub and tag that opened the state or a page
     * start is left unmatched.
     */
    public static void clearUserState(Context context,boolean isSub,String tag){
        MobclickAgent.onPause(context);
        if(!isSub){
            MobclickAgent.onPageEnd(tag);
        }
    }

    /**
     * 回答的量表及题目数
     * @param context
     * @param scaleName
     * @param amount
     */
    public static void trackSelfTestAnswers(Context context, String scaleName, String amount) {
        // Two attributes go out in one event, the scale name and the answer count; the count is a
        // String, so the caller formats it, for example "20".
        HashMap<String, String> map = new HashMap<>();
        map.put("回答的量表", scaleName);
        map.put("回答的题目数", amount);
        MobclickAgent.onEvent(context, "U_test_self", map);

    }
    /**
     * 咨询 排序选择的条件
     * @param context
     * @param sortName
     */
    public static void trackFindSortSelect(Context context, String sortName) {
        // The chosen sort name is the sole attribute value, so one event ID covers every sort
        // option and the value separates them.
        HashMap<String, String> map = new HashMap<>();
        map.put("排序的条件", sortName);
        MobclickAgent.onEvent(context, "find_sortSelect", map);

    }

    /**
     * 从哪里进入的咨询师主页
     * @param context
     * @param entrance
     */
    public static void trackEnterConsultHomepage(Context context, String entrance) {
        HashMap<String, String> map = new HashMap<>();
        map.put("进入的:", entrance + "主页");
        MobclickAgent.onEvent(context, "U_enter_consult_homepage", entrance);

    }

    /**
     * 搜索的关键字
     * @param context
     * @param founded
     */
    public static void trackFindSearchKeyword(Context context, String founded) {
        // The attribute key ends with a colon, and that colon is part of the key name shown in
        // reports.
        HashMap<String, String> map = new HashMap<>();
        map.put("搜索的关键字:", founded);
        MobclickAgent.onEvent(context, "find_searchKeyword", map);

    }

    /**
     * 阅读的量表
     * @param context
     * @param scalename
     */
    public static void trackTestResultRead(Context context, String scalename) {
        // Records which scale's result was read, with the scale name as the value under a fixed
        // key.
        HashMap<String, String> map = new HashMap<>();
        map.put("阅读的量表:", scalename);
        MobclickAgent.onEvent(context, "testresult_yd", map);

    }

    /**
     * 点击分类按钮
     * @param context
     * @param category
     */
    public static void trackFindCategorySelect(Context context, String category) {
        // The value is the category followed by 找咨询师; for example category "焦虑" yields "焦虑找咨询师",
        // and a null category yields "null找咨询师" because Java string concatenation prints null.
        HashMap<String, String> map = new HashMap<>();
        map.put("按照 :", category + "找咨询师");
        MobclickAgent.onEvent(context, "find_categorySelect", map);
    }

    /**
     * Turns the numeric gender and service-manner codes into text labels before sending, so the
     * report holds labels rather than codes; for example gender 1 and servicemanner 7 send 性别=女
     * and 服务方式=电话咨询.
     */
    public static void trackFindSeniorConfirm(Context context, int gender,
                                              int servicemanner, String quarter) {
        HashMap<String, String> map = new HashMap<>();
        // A fixed key with an empty value goes out alongside the two filter attributes in the same
        // map.
        map.put("找咨询师的高级筛选", "");
        // Only 0 maps to 男; every other value, including an unset one such as -1, reports 女.
        String g = (gender==0?"男":"女");
        map.put("性别", g);
        // Nested ternaries check 2, then 7, then 8, and anything else falls through to 不限; for
        // example servicemanner 8 gives 面对面咨询 and 0 gives 不限.
        String sm = (servicemanner==2?"图文咨询":
                (servicemanner==7?"电话咨询":(servicemanner==8?"面对面咨询":"不限")));
        map.put("服务方式", sm + "");
        MobclickAgent.onEvent(context, "find_seniorConfirm", map);
    }

    /**
     * 关注的咨询事是哪位
     * @param context
     * @param fellow
     */
    public static void trackConsultFellow(Context context, String fellow) {
        // Appending "" means a null fellow is stored as the text "null" instead of a null map
        // value.
        HashMap<String, String> map = new HashMap<>();
        map.put("关注的是", fellow + "" );
        MobclickAgent.onEvent(context, "U_consult_fellow", map);
    }

    /**
     * 打开评价页面的入口是哪里
     * @param context
     * @param evaluatesituation
     */
    public static void trackConsultEvaluateOpen(Context context, String evaluatesituation) {
        // The entry point name is prefixed to 评价页面; for example "订单" becomes "订单评价页面".
        HashMap<String, String> map = new HashMap<>();
        map.put("打开", evaluatesituation + "评价页面" );
        MobclickAgent.onEvent(context, "U_consult_evaluate", map);

    }
    /**
     * 个人中心页面-反馈
     * @param context
     */
    public static void trackPersonCenterAdvice(Context context) {
        // Feedback from the personal center is a fixed-label event with a literal event ID rather
        // than a field.
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心反馈","个人中心反馈");
        MobclickAgent.onEvent(context,"personcenter_advice",map);
    }
    /**
     * 登录页面-手机号
     * @param context
     * @param phonenumber
     */
    public static void trackLoginGetPassword(Context context, String phonenumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("找回密码的手机号是",phonenumber);
        MobclickAgent.onEvent(context,"login_getPwd",map);
    }

    /**
     * The two consultation entries on the main page report separate event IDs with fixed labels,
     * so offline and online choices are counted apart.
     */
    public static void trackConsultOfflineClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理咨询-预约咨询咨询","心理咨询-预约咨询咨询");
        MobclickAgent.onEvent(context," main_consultation_offline",map);
    }

    public static void trackConsultOnlineClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理咨询-轻聊心事","心理咨询-轻聊心事");
        MobclickAgent.onEvent(context,"main_consultation_online",map);
    }

    /**
     * Column and title are merged into one value; for example column "情绪" and title "睡眠" yield "情绪
     * 文章标题睡眠", with the space coming from the literal.
     */
    public static void trackDailyArticleSelect(Context context,String parent_column, String article_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("查看心理日报",parent_column +" 文章标题" + article_name);
        MobclickAgent.onEvent(context,"main_daily_articleSelec",map);
    }

    /**
     * Collecting an article sends the title under 收藏的是; the matching decollect method uses a
     * different key and event ID.
     */
    public static void trackDailyCollect(Context context,String article_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("收藏的是",article_name);
        MobclickAgent.onEvent(context,"main_daily_collect",map);
    }

    /**
     * The column name is the only value, so one event ID covers all daily-report columns.
     */
    public static void trackDailyColumnSelect(Context context,String column_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理日报：",column_name);
        MobclickAgent.onEvent(context,"main_daily_columnSelect",map);
    }

    /**
     * Uncollect counterpart of trackDailyCollect, with its own key and event ID.
     */
    public static void trackDailyDecollect(Context context,String article_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理日报取消收藏：",article_name);
        MobclickAgent.onEvent(context,"main_daily_decollect",map);
    }

    /**
     * Fixed-label event counting taps on the news entry of the main page.
     */
    public static void trackDailyTap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("首页-看资讯","首页-看资讯");
        MobclickAgent.onEvent(context,"main_dailyTap",map);
    }

    /**
     * The data-center methods below share a literal event-ID prefix, main_data, with a suffix
     * naming the target.
     */
    public static void trackDataCenterClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("首页-数据中心","首页-数据中心");
        MobclickAgent.onEvent(context,"main_data",map);
    }

    /**
     * Counts the micro-course entry inside the data center under its own literal ID.
     */
    public static void trackDataCenterWeicourseClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("数据中心 微课堂","数据中心 微课堂");
        MobclickAgent.onEvent(context,"datacenter_weicourse_click",map);
    }

    /**
     * Fixed-label event for opening the assessment analysis view.
     */
    public static void trackDataAnalysisClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理测评情况分析","心理测评情况分析");
        MobclickAgent.onEvent(context,"main_data_analysis",map);
    }

    /**
     * This method and trackDataBriefingSelect put the remark under the same key 心理测评情况, so only
     * their event IDs separate analysis selections from briefing selections.
     */
    public static void trackDataAnalysisSelect(Context context,String analysis_remarks) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理测评情况",analysis_remarks);
        MobclickAgent.onEvent(context,"main_data_analysisSelect",map);
    }

    public static void trackDataBriefingSelect(Context context,String analysis_remarks) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理测评情况",analysis_remarks);
        MobclickAgent.onEvent(context,"main_data_briefingSelect",map);
    }

    /**
     * Fixed-label event whose key and value are the same detail-view text.
     */
    public static void trackBriefingDetailClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("简报查看详情","简报查看详情");
        MobclickAgent.onEvent(context,"main_data_interruptDetail",map);
    }

    /**
     * Counts taps on the listen entry within the data center.
     */
    public static void trackDataListenClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("数据中心-聆听心灵量","数据中心-聆听心灵量");
        MobclickAgent.onEvent(context,"main_data_listen",map);
    }

    /**
     * Counts taps on the warning entry; the selection of a specific warning is reported by
     * trackDataWarningSelect.
     */
    public static void trackDataWarningClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("数据中心-心理预警","数据中心-心理预警");
        MobclickAgent.onEvent(context,"main_data_warning",map);
    }

    /**
     * The warning name is the value, so each warning viewed is one event under a single ID.
     */
    public static void trackDataWarningSelect(Context context,String warning_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("查看心理预警详情:",warning_name);
        MobclickAgent.onEvent(context,"main_data_warningSelect",map);
    }

    /**
     * Audio collect, uncollect and select each send the audio name under their own colon-ended key
     * and event ID.
     */
    public static void trackListenAudioCollect(Context context,String audio_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("收藏的是:",audio_name);
        MobclickAgent.onEvent(context,"main_listen_audioCollect",map);
    }

    public static void trackListenAudioDecollect(Context context,String audio_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("取消收藏的是:",audio_name);
        MobclickAgent.onEvent(context,"main_listen_audioDecollect",map);
    }

    public static void trackListenAudioSelect(Context context,String audio_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("相应版块-选择音乐是:",audio_name);
        MobclickAgent.onEvent(context,"main_listen_audioSelect",map);
    }

    /**
     * The clicked section name is the only value, giving one event per section choice.
     */
    public static void trackListenColumnSelect(Context context,String column_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("点击相应版块",column_name);
        MobclickAgent.onEvent(context,"main_listen_columnSelect",map);
    }

    /**
     * Pause and play send fixed labels under separate event IDs, so the two counts stay apart.
     */
    public static void trackListenPause(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(" 聆听心灵-暂停"," 聆听心灵-暂停");
        MobclickAgent.onEvent(context,"main_listen_pause",map);
    }

    public static void trackListenPlay(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(" 聆听心灵-播放"," 聆听心灵-播放");
        MobclickAgent.onEvent(context,"main_listen_play",map);
    }

    /**
     * Fixed-label event for opening the organisation section detail.
     */
    public static void trackOrganColumnSelect(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("组织+-详情"," 组织+-详情");
        MobclickAgent.onEvent(context,"main_organ_columnSelect",map);
    }

    /**
     * Fixed-label event for the fun-test entry on the main page.
     */
    public static void trackFunTestTap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("趣味测评","趣味测评");
        MobclickAgent.onEvent(context,"main_test_funTap",map);
    }

    /**
     * The six profess methods report which option was picked in the test dialogs; each puts the
     * test name under a key naming the option, so one event per choice carries the test it applied
     * to.
     */
    public static void trackProfessCancelContinue(Context context,String test_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("重新开始",test_name);
        MobclickAgent.onEvent(context,"main_test_professCancelContinue",map);
    }

    public static void trackProfessCancelPost(Context context,String test_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("取消提交",test_name);
        MobclickAgent.onEvent(context,"main_test_professCancelPost",map);
    }

    /**
     * This method and trackProfessConfirmQuit use the same key 中推退出, so only the event ID tells
     * the cancel path from the confirm path.
     */
    public static void trackProfessCancelQuit(Context context,String test_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("中推退出",test_name);
        MobclickAgent.onEvent(context,"main_test_professCancelQuit",map);
    }

    public static void trackProfessConfirmContinue(Context context,String test_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("确认继续",test_name);
        MobclickAgent.onEvent(context,"main_test_professConfirmContinue",map);
    }

    /**
     * Confirming the post is labelled as viewing the result, with the test name as the value.
     */
    public static void trackProfessConfirmPost(Context context,String test_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("查看测试结果",test_name);
        MobclickAgent.onEvent(context,"main_test_professConfirmPost",map);
    }

    public static void trackProfessConfirmQuit(Context context,String test_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("中推退出",test_name);
        MobclickAgent.onEvent(context,"main_test_professConfirmQuit",map);
    }

    /**
     * Fixed-label count of banner taps on the main page.
     */
    public static void trackBannerClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("首页banner点击","首页banner点击");
        MobclickAgent.onEvent(context,"main_banner_clicknum",map);
    }
    /**
     * Both course events send the course name, separating a plain video tap from a tap on paid
     * viewing by event ID.
     */
    public static void trackWeiCourseClick(Context context, String courseName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("微课堂-相应视频点击",courseName);
        MobclickAgent.onEvent(context,"wei_course_click",map);
    }
    public static void trackVideoPayPlay(Context context, String courseName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("微课堂-点击付费观看",courseName);
        MobclickAgent.onEvent(context,"video_pay_play",map);
    }
    /**
     * Main-page recommended video and micro-course entry are fixed-label events with distinct IDs.
     */
    public static void trackMainDailyWeicourseClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("首页-每日推荐视频点击","首页-每日推荐视频点击");
        MobclickAgent.onEvent(context,"main_weicourse_click",map);
    }
    public static void trackMainWeicourseClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("首页-微课堂点击","首页-微课堂点击");
        MobclickAgent.onEvent(context,"main_weicourse",map);
    }
    /**
     * Fixed-label event for the micro-course entry under psychological adjustment.
     */
    public static void trackXinliXiaoshiWeicourse(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理调适-微课堂","心理调适-微课堂");
        MobclickAgent.onEvent(context,"xinlixiaoshi_weicourse",map);
    }

    /**
     * The mood-scan methods report the scan, submit, recommendation and history actions as
     * fixed-label events, one event ID each.
     */
    public static void trackMoodScanCancel(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("取消扫描","取消扫描");
        MobclickAgent.onEvent(context,"main_mood_cancle",map);
    }

    public static void trackMoodRecognitionSuccess(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("情绪识别提交成功","情绪识别提交成功");
        MobclickAgent.onEvent(context,"mood_shibie_success",map);
    }

    /**
     * The three recommendation events after mood recognition differ only in label and event ID,
     * one per suggested activity.
     */
    public static void trackMoodRecommendConsult(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("情绪识别 推荐看资讯","情绪识别 推荐看资讯");
        MobclickAgent.onEvent(context,"mood_tuijian_zixun",map);
    }

    public static void trackMoodRecommendListen(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("情绪识别 推荐听他说","情绪识别 推荐听他说");
        MobclickAgent.onEvent(context,"mood_tuijian_tingtashuo",map);
    }

    public static void trackMoodRecommendChat(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("情绪识别 推荐轻聊","情绪识别 推荐轻聊");
        MobclickAgent.onEvent(context,"mood_tuijian_qingliao",map);
    }

    /**
     * Record and curve views of mood history are counted under separate IDs.
     */
    public static void trackMoodViewRecord(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("情绪记录","情绪记录");
        MobclickAgent.onEvent(context,"mood_see_myrecord",map);
    }

    public static void trackMoodViewCurve(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("情绪曲线","情绪曲线");
        MobclickAgent.onEvent(context,"mood_see_myquxian",map);
    }

    /**
     * Fixed-label event for the psychological test entry on the main page.
     */
    public static void trackMainPsychTest(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("首页心理测评","首页心理测评");
        MobclickAgent.onEvent(context,"main_xinliceping",map);
    }

    /**
     * The key contains a space after the hyphen that the value lacks, so key and value are not the
     * same string in this event.
     */
    public static void trackScaleShareCancel(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("测试结果- 取消分享","测试结果-取消分享");
        MobclickAgent.onEvent(context,"scale_test_cacleshare",map);
    }

    /**
     * The three scale-result recommendation events mirror the mood-recognition ones, each with a
     * fixed label and its own ID.
     */
    public static void trackScaleRecommendConsult(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("测试结果-推荐 看资讯","测试结果-推荐 看资讯");
        MobclickAgent.onEvent(context,"scale_tuijian_zixun",map);
    }

    public static void trackScaleRecommendChat(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("测试结果-推荐 轻聊","测试结果-推荐 轻聊");
        MobclickAgent.onEvent(context,"scale_tuijian_qingliao",map);
    }

    public static void trackScaleRecommendListen(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("测试结果-推荐 听他说","测试结果-推荐 听他说");
        MobclickAgent.onEvent(context,"scale_tuijian_tingtashuo",map);
    }

    /**
     * Fixed-label event for the consult entry on the main page; the two following methods count
     * the options chosen inside it.
     */
    public static void trackMakeConsultClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("首页 做咨询","首页 做咨询");
        MobclickAgent.onEvent(context,"main_zuo_zixun",map);
    }

    public static void trackConsultDoctorTreatment(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("做咨询-医生诊疗","做咨询-医生诊疗");
        MobclickAgent.onEvent(context,"zuo_zixun_yishengzhenliao",map);
    }

    public static void trackConsultVipService(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("做咨询-尊享服务","做咨询-尊享服务");
        MobclickAgent.onEvent(context,"zuo_zixun_zunxiangfuwu",map);
    }

    /**
     * Submitting a new appointment and resubmitting one are reported under separate event IDs.
     */
    public static void trackAppointmentSubmit(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("提交预约单","提交预约单");
        MobclickAgent.onEvent(context,"yuyuedan_commit",map);
    }

    public static void trackAppointmentResubmit(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("重新预约-提交预约单","重新预约-提交预约单");
        MobclickAgent.onEvent(context,"yuyuedan_againcommit",map);
    }

    /**
     * Counts taps on the daily recommendation of the main page.
     */
    public static void trackDailyRecommendClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("首页-今日推荐次数","首页-今日推荐次数");
        MobclickAgent.onEvent(context,"main_tuijian_click",map);
    }

    /**
     * The four psychological-adjustment entries send fixed labels, each with its own event ID.
     */
    public static void trackPsychAdjustConsultView(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理调适-看资讯","心理调适-看资讯");
        MobclickAgent.onEvent(context,"xinlitiaoshi_kanzixun",map);
    }

    public static void trackPsychAdjustListen(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理调适-听他说","心理调适-听他说");
        MobclickAgent.onEvent(context,"xinlitiaoshi_tingtashuo",map);
    }

    public static void trackPsychAdjustFunTest(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理调适-趣味测","心理调适-趣味测");
        MobclickAgent.onEvent(context,"xinlitiaoshi_quweice",map);
    }

    public static void trackPsychAdjustOrgan(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("心理调适-组织加","心理调适-组织加");
        MobclickAgent.onEvent(context,"xinlitiaoshi_zuzhi",map);
    }

    /**
     * Fixed-label event for rescheduling from the appointment record.
     */
    public static void trackAppointmentRecordReschedule(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("预约记录-重新预约","预约记录-重新预约");
        MobclickAgent.onEvent(context,"yuyuejilu_againyuyue",map);
    }

    public static void trackAppointmentRecordCancel(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("预约记录-取消预约","预约记录-取消预约");
        MobclickAgent.onEvent(context,"yuyuejilu_finishyuyue",map);
    }

    public static void trackAppointmentRecordComplete(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("预约记录-完成预约","预约记录-完成预约");
        MobclickAgent.onEvent(context,"yuyuejilu_finishyuyue",map);
    }

    /**
     * Opening edit and saving the edit send the same attribute label, so only the event ID
     * separates them.
     */
    public static void trackPersonalCenterEdit(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心编辑","个人中心编辑");
        MobclickAgent.onEvent(context,"personal_center_bianji",map);
    }

    public static void trackPersonalCenterEditSave(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心编辑","个人中心编辑");
        MobclickAgent.onEvent(context,"personal_center_bianji_save",map);
    }

    /**
     * The personal-center entries below each send their own fixed label and event ID.
     */
    public static void trackPersonalCenterMyOrder(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心我的订单","个人中心我的订单");
        MobclickAgent.onEvent(context,"personal_center_myorder",map);
    }

    public static void trackPersonalCenterMyFocus(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-我的关注","个人中心-我的关注");
        MobclickAgent.onEvent(context,"personal_center_myattion",map);
    }

    public static void trackPersonalCenterMyCollect(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-我的收藏","个人中心-我的收藏");
        MobclickAgent.onEvent(context,"personal_center_mycollect",map);
    }

    /**
     * The three my-collect click events split collected items by type, one event ID per type.
     */
    public static void trackMyCollectScaleClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-我的收藏-量表点击","个人中心-我的收藏-量表点击");
        MobclickAgent.onEvent(context,"mycollect_xinliceping_click",map);
    }

    public static void trackMyCollectConsultClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-我的收藏-资讯点击","个人中心-我的收藏-资讯点击");
        MobclickAgent.onEvent(context,"mycollect_kanzixun_click",map);
    }

    public static void trackMyCollectListenClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-我的收藏-听他说点击","个人中心-我的收藏-听他说点击");
        MobclickAgent.onEvent(context,"mycollect_tingtashuo_click",map);
    }

    /**
     * Personal-center entry for mood history, fixed label.
     */
    public static void trackPersonalCenterMyMood(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-我的情绪","个人中心-我的情绪");
        MobclickAgent.onEvent(context,"personal_center_mymood",map);
    }

    /**
     * Personal-center entry for assessment history, fixed label.
     */
    public static void trackPersonalCenterScaleHistory(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-测评历史","个人中心-测评历史");
        MobclickAgent.onEvent(context,"personal_center_ceping_history",map);
    }

    /**
     * Settings and about entries are counted under separate event IDs.
     */
    public static void trackPersonalCenterSettings(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-设置","个人中心-设置");
        MobclickAgent.onEvent(context,"personal_center_seeting",map);
    }

    public static void trackPersonalCenterAbout(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-关于","个人中心-关于");
        MobclickAgent.onEvent(context,"person_center_about",map);
    }

    /**
     * The label begins with a space, and that space is part of both the key and the value.
     */
    public static void trackAboutUsClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(" 关于-关于我们"," 关于-关于我们");
        MobclickAgent.onEvent(context,"anbout_aboutmy",map);
    }

    public static void trackLogoutCancel(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-推出登陆 确认","个人中心-推出登陆 确认");
        MobclickAgent.onEvent(context,"person_center_logout_cancle",map);
    }

    public static void trackLogoutConfirm(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("个人中心-推出登陆 取消","个人中心-推出登陆 取消");
        MobclickAgent.onEvent(context,"person_center_logout_confirm",map);
    }

    /**
     * Counts the back action from the consult page as a fixed-label event.
     */
    public static void trackConsultBack(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("做咨询-返回","做咨询-返回");
        MobclickAgent.onEvent(context,"zuozixun_fanhui",map);
    }

}
