/*
 * Fetches the lists of mood causes. The reply body is mapped straight onto MoodCauseBean without
 * reading the status fields first. If that mapping throws, a built-in JSON with minuses, neutral
 * and positives arrays fills moodCause before the error is rethrown.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.MoodCauseBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

/**
 * 获取心情
 */
public class MoodCauseRequest extends JsonRequest {

    public MoodCauseRequest() {
        super(ApiEndpoint.GET_MOOD_CAUSE, new MoodCauseResponse());
    }

    public static class MoodCauseResponse extends JsonResult {

        /**
         * After a failed parse this holds the fallback content, not null.
         */
        public MoodCauseBean moodCause;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        /**
         * Embedded default with status true and three arrays of cause labels keyed minuses,
         * neutral and positives; it is read only in the catch branch.
         */
        private final String fallbackJson = "{\"status\":true,\"minuses\":[\"合作谈崩了\",\"被批评了\",\"和人吵架了\",\"都说我胖了\",\"分手了\",\"破财免灾\",\"被骂/嘲笑/讽刺/指责了\",\"又要加班了\",\"工作忙不完\",\"没有休息时间\",\"健忘误事啊\",\"胃口不好\",\"有人在我的面前永远的离开了\",\"遭遇事故现场\",\"做噩梦了\",\"生命受到威胁\",\"被炒鱿鱼了\",\"有预感要发生不好的事情\",\"看到自己害怕的东西\",\"刚刚看完恐怖电影\"],\"neutral\":[\"我要做个安静的美男子/女子\",\"我就是我\",\"不要在意那些小细节\",\"这都不是事\",\"岁月静好\",\"太傻太天真\"],\"positives\":[\"涨工资了\",\"收到礼物/祝福\",\"被表扬了\",\"意外之财\",\"升职了\",\"签单成功\",\"公司发福利了\",\"团队胜利\",\"奖金有着落了\",\"攻克难题\",\"涨姿势了\",\"感恩\",\"被感动了\",\"被喜欢的人表白了\",\"和喜欢的人在一起了\",\"讨厌的人离开了\"]}";

        public MoodCauseResponse parseResponse(String body) {
            try {
                // parseJson and isSuccess are not called, so this method sets none of the shared
                // status fields; only moodCause is filled.
                this.moodCause= JsonUtils.fromJson(body, MoodCauseBean.class);
                return  this;
            } catch (Exception e) {
                // 如果解析失败，先用兜底json填充，再抛出异常
                this.moodCause = JsonUtils.fromJson(fallbackJson, MoodCauseBean.class);
                // The response object already holds the fallback data when this exception leaves
                // the method.
                throw new RuntimeException(e);
            }
        }

    }

}
