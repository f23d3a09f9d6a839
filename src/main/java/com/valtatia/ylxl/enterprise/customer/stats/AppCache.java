/*
 * Process-wide static fields that hand objects from one screen to another without serializing
 * them. Nothing here clears them, so readers must handle null or stale values. sharePicPath is
 * computed once when the class loads, and that step also creates the picture directory. Two enums
 * live here. StatisticsType is switched on by StatisticsUrl to pick an endpoint. StorageDir builds
 * data-directory paths and creates the directories. getCategoryName turns course label ids into
 * display names.
 */
package com.valtatia.ylxl.enterprise.customer.stats;

import android.os.Environment;

import com.valtatia.ylxl.enterprise.customer.activity.EvaluateActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SplashActivity;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.entity.LightConsultingAvailableOrderBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.CompanyInfoForBinding;
import com.valtatia.ylxl.enterprise.customer.net.bean.DataCenterDepartment;
import com.valtatia.ylxl.enterprise.customer.net.bean.OrganizationActiveInfo;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProfessionalAssessmentInfo;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 内存缓存
 *
 */
public class AppCache {

    /**
     * Set and read by other screens; it holds whatever list was stored last, or null.
     */
    public static List<DataCenterDepartment> departments;

    public static ProfessionalAssessmentInfo assessmentInfo;/*专业测评*/
    public static LightConsultingAvailableOrderBean lightConsultingOrder;/*轻咨询*/
    public static CompanyInfoForBinding companyInfo;/*企业信息*/
    public static OrganizationActiveInfo organizationInfo;/*组织活跃信息*/

    //分享图片文件的路径
    public static final String sharePicPath = StorageDir.PIC.toString() + "share.png";

    //启动页参数
    public static SplashActivity.DeepLinkData splashType;

    //测评页参数
    public static EvaluateActivity.EvaluateFinishListener evaluateType;
    //商品对象
    public static ProductBean product;
    // consultant shown by PersonalDetailsActivity
    public static ConsultEntity consultEntity;

    /**
     * Passed to StatisticsUrl.buildStatisticsUrl, whose switch maps some of these values to
     * endpoint paths.
     */
    public enum StatisticsType implements Serializable {
        /**
         * 资讯使用
         */
        Info,
        Info_AD,

        /**
         * 微课使用
         */
        WeiCourseVideo,

        /**
         * 心理测评使用
         */
        ProfessionalAssessment,
        /**
         * 兴趣测试使用
         */
        InterestAssessment,


        /**
         * 微音乐使用
         */
        LightMusic,

        /**
         * 轻咨询使用
         */
        LightConsulting,

        /**
         * 专业咨询使用
         */
        SeriousConsulting,


        /**
         * 风险预警信息
         */
        Warning,
        OverReport,//超额报告

        /**
         * 测试心理资讯
         */
        One_Info,
        /**
         * 线上测试
         */
        One_Test,
        /**
         * 专业测评
         */
        One_ProfessionalAssessment,
        /**
         * 兴趣测评
         */
        One_InterestAssessment,
        /**
         * 线上冥想
         */
        One_Meditation,
        /**
         * 微知识
         */
        One_College,
    }

    /**
     * 获取课程标签名称
     */
    public static String getCategoryName(int category) {
        // Any id other than 14, 15, 27, 28 or 29 matches no case and returns this initial value,
        // never null.
        String categoryName = "";
        switch (category) {
            //标签，14：职场，15：其他，29：青少年，27：心理健康，28：个人生活

            case 29:
                categoryName ="青少年";
                break;
            case 27:
                categoryName ="心理健康";
                break;
            case 28:
                categoryName ="个人生活";
                break;
            case 14:
                categoryName ="职场";
                break;
            case 15:
                categoryName ="其他";
                break;
        }
        return categoryName;
    }
    
    //===========================================
    // 一些常用的路径
    //===========================================
    public static enum StorageDir {

        /**
         * 日志目录
         */
        LOG("log"),
        /**
         * 图片目录
         */
        PIC("pic"),
        /**
         * 文件目录
         */
        FILE("file"),
        /**
         * 数据库目录
         */
        DB("db"),
        /**
         * 网络缓存文件路径
         */
        NET_CACHE("net"),
        /**
         * 表情目录
         */
        EMOTION("emotion");

        /**
         * Both rootDir and each entry's subDir already contain separators, so no extra slash is
         * needed. Example: PIC on external storage becomes the external root followed by
         * /appdata/pic/.
         */
        private static String rootDir = File.separator + "appdata";
        private String subDir;
        private static String emptyPath = "";
        private boolean useExternalStorage;

        StorageDir(String pathName) {
            // Every entry uses this one-argument constructor, so every directory prefers external
            // storage.
            this(pathName, true);
        }

        StorageDir(String pathName, boolean useExternalStorage) {
            // The name is wrapped in separators on both sides, so a file name can be appended
            // directly, as sharePicPath does.
            this.subDir = File.separator + pathName + File.separator;
            this.useExternalStorage = useExternalStorage;
        }

        /**
         * Has a side effect. Each call works out the path again from current storage availability
         * and calls mkdirs, so the directory exists when the path is returned.
         */
        @Override
        public String toString() {
            String path;
            if (NetworkUtils.isExternalStorageAvailable() && useExternalStorage) {
                path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + rootDir + subDir;
            } else {
                // Used when external storage is unavailable: the result is emptyPath followed by
                // the subdirectory.
                path = emptyPath + subDir;
            }
            File file = new File(path);
            file.mkdirs();
            return path;
        }
    }

}
