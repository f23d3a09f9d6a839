/*
 * Uploads a photo for emotion detection and turns the reply into a one-letter code. The
 * constructor points the request at a fixed upload address and registers the image path as the
 * "image" file part. resolveFile rescales a file into a temporary JPEG, and moveFile deletes the
 * target it is given. On success, the response reads the stored image URL and an emotion score
 * object, picks the highest-scoring emotion and maps it to a code.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.graphics.Bitmap;

import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;
import com.valtatia.ylxl.enterprise.customer.util.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import glong.util.FileUtils;

public class EmotionDetectRequest extends FileRequest {

    public static class EmotionDetectResponse extends FileResult {

        public String imagePath;
        public String imgUrl;
        /**
         * Holds one of the letters from mapEmotionToCode; it stays null unless a successful reply
         * is parsed.
         */
        public String emotionCode;

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public EmotionDetectResponse(String imagePath) {
            this.imagePath = imagePath;
        }

        public EmotionDetectResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);
                if (isSuccess()) {
                    // data must hold imgUrl and emotion. The emotion field is itself a JSON object
                    // encoded as a string, which dominantEmotion parses a second time.
                    JSONObject jData = json.getJSONObject("data");
                    imgUrl = jData.getString("imgUrl");
                    emotionCode = mapEmotionToCode(dominantEmotion(jData.getString("emotion")));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

        /**
         * Returns the key with the largest value, scanning with a strict greater-than from a
         * starting max of 0. For {"happiness":0.7,"neutral":0.2} it returns happiness. On a tie,
         * the key the iterator yields first wins. If the object is empty or every score is 0 or
         * below, it returns null. A non-numeric value throws a JSONException.
         */
        private String dominantEmotion(String rawJson) throws JSONException {
            JSONObject json = new JSONObject(rawJson);
            Iterator<String> it = json.keys();
            double max = 0;
            String emotion = null;
            while (it.hasNext()) {
                String key = it.next();
                double value = json.getDouble(key);
                if (value > max) {
                    emotion = key;
                    max = value;
                }
            }
            return emotion;
        }

        /**
         * Maps the seven known emotion names to letters. null or any other name falls back to the
         * same letter as neutral, so a null from dominantEmotion yields the neutral code.
         */
        private String mapEmotionToCode(String emotion) {
            String emotionCode;
            if ("anger".equals(emotion)) {
                emotionCode = "Y";
            } else if ("disgust".equals(emotion)) {
                emotionCode = "T";
            } else if ("fear".equals(emotion)) {
                emotionCode = "W";
            } else if ("happiness".equals(emotion)) {
                emotionCode = "M";
            } else if ("neutral".equals(emotion)) {
                emotionCode = "K";
            } else if ("sadness".equals(emotion)) {
                emotionCode = "C";
            } else if ("surprise".equals(emotion)) {
                emotionCode = "A";
            } else {
                emotionCode = "K";
            }
            return emotionCode;
        }

    }

    public EmotionDetectRequest(String imagePath) {
        super(ApiEndpoint.DYNAMIC_URL_UPLOAD, new EmotionDetectResponse(imagePath));
        // url is overwritten after super, so the request holds this fixed address rather than one
        // taken from the endpoint.
        url = "https://upload.example:9602/detect";
        // The image path goes into listeners, not params, as the file part named image.
        listeners.add(new Param("image", imagePath));
    }

    @Override
    public File resolveFile(File originFile) {
        // need resize
        Bitmap bmp = BitmapUtils.decodeScaledBitmap(originFile.getAbsolutePath());
        String filePath = AppCache.StorageDir.PIC.toString() + "temp_" + originFile.getName();
        BitmapUtils.saveBitmapAsJpeg(bmp, filePath);
        return new File(filePath);
    }

    @Override
    public void moveFile(File orginFile, File toFile) throws IOException {
        // Only toFile is deleted; orginFile is left in place.
        FileUtils.delete(toFile);
    }

}
