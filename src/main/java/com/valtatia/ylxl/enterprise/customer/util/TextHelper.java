/*
 * Static display helpers: blank checks, masking a name for reviews, rating and level labels,
 * converting cents to yuan, and converting full-width characters to half-width.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;

import java.math.BigDecimal;

public class TextHelper {

    /**
     * Resolved when the class loads, so MyApplication must already have an instance by the first
     * use of TextHelper.
     */
    public static final int textBlueColor= MyApplication.getInstance().getResources().getColor(R.color.text_blue_color);


    /**
     * Null, whitespace-only, and the word null in any letter case all count as blank.
     */
    public static boolean isBlank(String str) {
        if(str==null||"".equalsIgnoreCase(str.trim()))
            return true;
        if("null".equalsIgnoreCase(str.trim()))
            return true;
        return false;
    }

    public static String maskNameForReview(String name) {
        StringBuilder sb = new StringBuilder();
        // Needs at least 10 characters. It keeps the first three and everything from index 10, so
        // abcdefghijk gives abc*******k 评价.
        sb.append(name.substring(0, 3))
          .append("*******")
          .append(name.substring(10, name.length()))
          .append(' ').append("评价");
        return sb.toString();

    }
    public static String serviceAttitudeText(int attitude){
        String attitudeString="";
        String[] attitudeStrings=new String[]{"服务态度不好", "服务态度一般", "服务态度很好"};
        // Only ratings 1, 3 and 5 have labels, and any other value yields an empty string.
        // adviceText follows the same scheme.
        switch (attitude){
            case 1:
                attitudeString=attitudeStrings[0];
                break;
            case 3:
                attitudeString=attitudeStrings[1];
                break;
            case 5:
                attitudeString=attitudeStrings[2];
                break;
        }
        return attitudeString;
    }
    public static String adviceText(int advice){
        String adviceString="";
        String[] adviceStrings=new String[]{"咨询建议没有帮助", "咨询建议有一点帮助", "咨询建议很有帮助"};
        switch (advice){
            case 1:
                adviceString=adviceStrings[0];
                break;
            case 3:
                adviceString=adviceStrings[1];
                break;
            case 5:
                adviceString=adviceStrings[2];
                break;
        }
        return adviceString;
    }
    /**
     * 将分为单位的字符串单位换成元
     */
    public static String centsToYuan(String cent){
        if(!cent.matches("\\-?[0-9]+")){
            Logger.logInfo("金额有误");
        }
         // Dividing by 100 is exact, so nothing is rounded: 12345 gives 123.45, 150 gives 1.5,
         // -250 gives -2.5 and 100 gives 1.
         BigDecimal bigDecimal=BigDecimal.valueOf(Long.valueOf(cent)).divide(new BigDecimal(100));
        return bigDecimal.toString();
    }

    public static String levelText(int level) {
        String result = null;
        // Levels outside 1 to 5 return null.
        switch (level) {
            case 1:
                result = "一级";
                break;
            case 2:
                result = "二级";
                break;
            case 3:
                result = "三级";
                break;
            case 4:
                result = "四级";
                break;
            case 5:
                result = "五级";
                break;
        }

        return result;
    }

    /**
     * 全角符号转半角符号
     */
    public static String toHalfWidth(String input) {
        if(!TextUtils.isEmpty(input)) {
            char c[] = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == '\u3000') {
                    c[i] = ' ';
                } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                    c[i] = (char) (c[i] - 65248);

                }
            }
            input = new String(c);
        }
        return input;
    }

}
