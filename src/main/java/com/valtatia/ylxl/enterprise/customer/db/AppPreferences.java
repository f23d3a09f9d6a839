/*
 * Keeps the app's settings in one PrefsHelper key-value store that a single eagerly created
 * instance wraps. The logged-in user also lives in memory: the constructor restores it from its
 * stored JSON, and synchronized methods read and replace it. setLoginUser updates the store in the
 * same call, while setLoginUserInMemory leaves persisting to a later saveLoginUser. All other
 * methods write or read one key, and a few parse stored JSON arrays into bean lists. setPageShown
 * and isPageShown build their keys from the current user id.
 */
package com.valtatia.ylxl.enterprise.customer.db;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.net.bean.AvailableServiceBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.InitDataBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;

import glong.util.JsonUtils;
import glong.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences {

    /**
     * Created when the class is first loaded, so MyApplication.getInstance() must already return
     * the application by then; getInstance only hands back this field.
     */
    private static AppPreferences instance = new AppPreferences();

    private PrefsHelper prefs;

    /**
     * In-memory copy of the user stored under "login_user_info"; it is only touched inside
     * synchronized methods, so threads see a single consistent value.
     */
    private LoginBean loginUser;

    private AppPreferences() {
        prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        // A missing or empty stored string leaves loginUser null, so isLoggedIn is false until a
        // user is set.
        String loginUserJson = prefs.getString("login_user_info");
        if (!TextUtils.isEmpty(loginUserJson)) {
            loginUser = JsonUtils.fromJson(loginUserJson, LoginBean.class);
        }
    }

    /**
     * Persists whatever user is in memory now, for use after setLoginUserInMemory or after fields
     * of the object from getLoginUser change; the stored toString() is parsed back as LoginBean
     * JSON by the constructor, so it must stay valid JSON.
     */
    public synchronized void saveLoginUser() {
        if (loginUser != null) {
            prefs.put("login_user_info", loginUser.toString());
        } else {
            prefs.remove("login_user_info");
        }
    }

    public synchronized void setLoginUser(LoginBean user) {
        this.loginUser = user;
        if (this.loginUser != null) {
            prefs.put("login_user_info", this.loginUser.toString());
        } else {
            prefs.remove("login_user_info");
        }
    }

    /**
     * Memory only: if the process restarts before saveLoginUser, the constructor reloads the last
     * persisted user instead.
     */
    public synchronized void setLoginUserInMemory(LoginBean user) {
        this.loginUser = user;
    }

    public synchronized LoginBean getLoginUser() {
        return loginUser;
    }

    public synchronized boolean isLoggedIn() {
        // userId null, 0 or -5 gives false; 17 gives true.
        return !(loginUser == null || loginUser.userId == null || loginUser.userId <= 0);
    }

    public static synchronized AppPreferences getInstance() {
        return instance;
    }

    public synchronized int getUserId() {
        if (loginUser != null && loginUser.userId != null) {
            return loginUser.userId;
        }
        // -1 means no user or no id; a user whose id is 0 returns 0 here even though isLoggedIn
        // calls that logged out.
        return -1;
    }

    public boolean isFirstEnter() {
        return prefs.getBoolean("isFirstEnter");
    }

    public void setFirstEnter(boolean b) {
        prefs.put("isFirstEnter", b);
    }

    public void setUuid(String uuid) {
        prefs.put("uuid", uuid);
    }

    public String getUuid() {
        return prefs.getString("uuid");
    }

    public boolean isGesturePwdOpen() {
        return prefs.getBoolean("isOpenGesturePwd");
    }

    public void setGesturePwdOpen(boolean b) {
        prefs.put("isOpenGesturePwd", b);
    }

    /**
     * Passing null removes the stored pattern (PrefsHelper.put ignores null), as setLoginUser does.
     */
    public void setGesturePassword(String pwd) {
        if (pwd != null) {
            prefs.put("gesturePassword", pwd);
        } else {
            prefs.remove("gesturePassword");
        }
    }

    public void setPageShown(int pageId) {
        // The flag is per user: user 42 and page 3 give key "42_3"; with no user getUserId yields
        // -1, so every logged-out state shares "-1_3".
        prefs.put(getUserId() + "_" + String.valueOf(pageId), true);
    }

    public boolean isPageShown(int pageId) {
        return prefs.getBoolean(getUserId() + "_" + String.valueOf(pageId));
    }

    public String getGesturePassword() {
        return prefs.getString("gesturePassword");
    }

    public void setDataCenterUnread(boolean b) {
        prefs.put("dataCenterIsUnread", b);
    }

    public boolean isDataCenterUnread() {
        return prefs.getBoolean("dataCenterIsUnread");
    }

    public Boolean getDndEnabled() {
        return prefs.getBoolean("shared_key_dnd");
    }

    public void setDndEnabled(boolean b) {
        prefs.put("shared_key_dnd", b);
    }

    public String getLastUserMobile() {
        return prefs.getString("SP_LAST_USER_MOBILE");
    }

    public void setLastUserMobile(String mobile) {
        prefs.put("SP_LAST_USER_MOBILE", mobile);
    }

    public List<InitDataBean.TypeListBean> getQuestionTypeList() {
        String jsonStr = prefs.getString("QUESTION_TYPE_LIST");
        if (TextUtils.isEmpty(jsonStr)) {
            // Used when nothing is stored yet: a built-in JSON array of five entries with id, name
            // and describe fields, so callers get a non-empty list before setQuestionTypeList ever
            // runs.
            jsonStr = "[{\"id\":14,\"name\":\"职场\",\"describe\":\"人际、适应、压力、职业发展、能力......\"},{\"id\":27,\"name\":\"心理健康\",\"describe\":\"睡眠饮食障碍、躯体疼痛、抑郁、焦虑......\"},{\"id\":28,\"name\":\"个人生活\",\"describe\":\"恋爱、婚姻、家庭、个人成长、朋友圈......\"},{\"id\":29,\"name\":\"青少年\",\"describe\":\"学业、人际、恋爱、自我认识、就业.......\"},{\"id\":15,\"name\":\"其他\",\"describe\":\"测评解读，及其他......\"}]";
        }
        return JsonUtils.fromJson(jsonStr, new TypeToken<ArrayList<InitDataBean.TypeListBean>>(){});
    }

    public void setQuestionTypeList(List<InitDataBean.TypeListBean> typeList) {
        prefs.put("QUESTION_TYPE_LIST", JsonUtils.toJson(typeList));
    }

    /**
     * The unused services AvailableServiceRequest last brought; none stored reads as an empty list.
     */
    public List<AvailableServiceBean> getUnusedServices() {
        List<AvailableServiceBean> services = JsonUtils.fromJson(prefs.getString("UNUSED_SERVICES"),
                new TypeToken<ArrayList<AvailableServiceBean>>(){});
        return services == null ? new ArrayList<AvailableServiceBean>() : services;
    }

    public void setUnusedServices(List<AvailableServiceBean> services) {
        prefs.put("UNUSED_SERVICES", JsonUtils.toJson(services));
    }

    public void clearLoginUser() {
        // Going through setLoginUser(null) clears both the memory copy and the stored
        // "login_user_info" entry.
        setLoginUser(null);
    }

    public void setKeepTime(int time) {
        prefs.put("keepTime", time);
    }

    public int getKeepTime() {
        return prefs.getInt("keepTime");
    }

    public void setPrompt(String prompt) {
        prefs.put("pormpt", prompt);
    }

    public void setImagePrompt(String prompt) {
        prefs.put("image_prompt", prompt);
    }

    public String getImagePrompt() {
        return prefs.getString("image_prompt");
    }

    public String getPrompt() {
        return prefs.getString("pormpt");
    }

    /**
     * The key is chosen by the caller and shares this store with the fixed keys used here, so
     * passing one of those keys would overwrite that entry.
     */
    public void setLong(String key, long time) {
        prefs.put(key, time);
    }

    public long getLong(String key) {
        return prefs.getLong(key);
    }

    public void setLocalVersion(int localVersionCode) {
        prefs.put("local_version", localVersionCode);
    }

    public int getLocalVersion() {
        return prefs.getInt("local_version");
    }

    public void setPutGuide(boolean b){
        prefs.put("is_put_guide", b);
    }

    public boolean isPutGuide() {
        return prefs.getBoolean("is_put_guide");
    }

    public String getKanZixun() {
        return prefs.getString("kan_zixun");
    }

    public void setKanZixun(String kanZixun) {
        prefs.put("kan_zixun", kanZixun);
    }

    public String getTingTaShuo() {
        return prefs.getString("ting_ta_shuo");
    }

    public void setTingTaShuo(String tingTaShuo) {
        prefs.put("ting_ta_shuo", tingTaShuo);
    }

    public String getQuweice() {
        return prefs.getString("quweice");
    }

    public void setQuweice(String quweice) {
        prefs.put("quweice", quweice);
    }

    public String getZuZhiJia() {
        return prefs.getString("zu_zhi_jia");
    }

    public void setZuZhiJia(String zuZhiJia) {
        prefs.put("zu_zhi_jia", zuZhiJia);
    }

    public void setWeiCourse(String course) {
        prefs.put("wei_course", course);
    }

    public String getWeiCourse() {
        return prefs.getString("wei_course");
    }

    public void setQingXuDialog(int showed) {
        prefs.put("qing_xu_dialog", showed);
    }

    public int getQingXuDialog() {
        // The three dialog getters pass an explicit default of 0, which is what a key that was
        // never set reads as.
        return prefs.getInt("qing_xu_dialog", 0);
    }

    public void setGaoYaDialog(int showed) {
        prefs.put("gao_ya_dialog", showed);
    }
    
    public int getGaoYaDialog() {
        return prefs.getInt("gao_ya_dialog", 0);
    }

    public void setXinLiDialog(int showed) {
        prefs.put("xin_li_dialog", showed);
    }

    public int getXinLiDialog() {
        return prefs.getInt("xin_li_dialog", 0);
    }

    /**
     * The raw string is stored as given; getRestWords parses it as a JSON array of RestWordsBean,
     * so callers must pass that form.
     */
    public void setRestWords(String words) {
        prefs.put("REST_WORDS", words);
    }

    public ArrayList<InitDataBean.RestWordsBean> getRestWords() {
        String words = prefs.getString("REST_WORDS");
        TypeToken<ArrayList<InitDataBean.RestWordsBean>> typeToken = new TypeToken<ArrayList<InitDataBean.RestWordsBean>>() {};
        // Unlike getUnusedServices there is no empty-list fallback: callers get whatever
        // JsonUtils.fromJson returns for a missing or unparsable value.
        return JsonUtils.fromJson(words, typeToken);
    }

    /**
     * Stored as given and parsed by getRestPics as a JSON array of RestPicsBean.
     */
    public void setRestPics(String pics) {
        prefs.put("REST_PICS", pics);
    }

    public ArrayList<InitDataBean.RestPicsBean> getRestPics() {
        String pics = prefs.getString("REST_PICS");
        TypeToken<ArrayList<InitDataBean.RestPicsBean>> typeToken = new TypeToken<ArrayList<InitDataBean.RestPicsBean>>() {};
        return JsonUtils.fromJson(pics, typeToken);
    }

    public String getCurrentBaseUrl() {
        return prefs.getString("CURRENT_BASE_URL");
    }

    public void setCurrentBaseUrl(String url) {
        prefs.put("CURRENT_BASE_URL", url);
    }
}
