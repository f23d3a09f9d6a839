/*
 * Holds startup configuration for the app: status, prompts, the scale type list, booking options,
 * a symptom list, adjustment descriptions and break-exercise text and image. Most fields are
 * public and read directly, while restText and restImage sit behind getters and setters. Nested
 * static classes model list and object elements; TypeListBean adapts scale entries to the Option
 * interface so they can be passed wherever an Option is expected.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonHelper;
import com.valtatia.ylxl.enterprise.customer.option.Option;

import java.util.List;

public class InitDataBean extends JsonHelper {
    public boolean status;
    public String prompt;// 待选项
    public String max;// 满分
    public long serverTime;
    /**
     * SymptomTotalCount starts with a capital letter, unlike the other fields, so any name-based
     * mapping must use that exact spelling.
     */
    public int SymptomTotalCount;
    public List<String> bookOption;// 预约栏
    public List<TypeListBean> typeList;// 量表列表
    public List<String> positives; //类型列表
    public List<String> minuses; //负减 少量
    public int changeIco;
    public int keepTime;
    /**
     * adjustDes is a single object, not a list, with one string per area: course, information,
     * listener, organization and test.
     */
    public AdjustDesBean adjustDes;
    public List<ConSymptomListBean> conSymptomList;

    public String imagePrompt;//排压提示

    //rest  课间操参数
    private String restText;//课间操文字
    private String restImage; //课间操图片
    public String getRestText() {
        return restText;
    }

    public void setRestText(String restText) {
        this.restText = restText;
    }

    public String getRestImage() {
        return restImage;
    }

    public void setRestImage(String restImage) {
        this.restImage = restImage;
    }

    public static class AdjustDesBean {
        public String course;
        public String information;
        public String listener;
        public String organization;
        public String test;
    }

    public static class ConSymptomListBean {
        public int symptomId;
        public String symptomName;
    }

    
    /**
     * RestWordsBean and RestPicsBean are plain id-keyed holders with private fields and accessor
     * pairs.
     */
    public static class RestWordsBean {
        /**
         * id : 1
         * content :迈向
         */

        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
    
    public static class RestPicsBean {
        /**
         * id : 1
         * url : 1.jpg
         * format : jpg
         */

        private int id;
        private String url;
        private String format;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }

    public static class TypeListBean implements Option {
        @Expose(deserialize = true, serialize = true)
        @SerializedName("id")
        public int id;
        @Expose(deserialize = true, serialize = true)
        @SerializedName("name")
        public String name;
        @Expose(deserialize = true, serialize = true)
        @SerializedName("describe")
        public String describe;

        /**
         * getId and getName satisfy Option by returning the raw fields; describe is not part of
         * Option.
         */
        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getName() {
            return this.name;
        }
    }
}
