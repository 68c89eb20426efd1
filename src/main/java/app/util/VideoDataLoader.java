/*
 * Builds a list of video items from a JSON array in the app's assets. readVideoJson reads the
 * whole asset file into one string. loadVideos parses it and copies count consecutive entries,
 * starting at an offset picked by randomOffset. An empty list comes back when TextUtils2.isEmpty
 * rejects the text. A JSON error stops the copying, and whatever items were already added are
 * returned.
 */
package app.util;

import com.pelmebex.cn.application.App;
import com.tencent.bugly.crashreport.CrashReport;

import app.util3.TextUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDataLoader {

    /**
     * 读取asset目录下的json数据
     */
    private static String readVideoJson() {
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = App.getContext().getAssets().open("video_data.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Line terminators are dropped as lines are joined; JSON needs none between its
            // tokens.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            // The failure is reported to the crash service, and control then falls through to
            // return null.
            CrashReport.postCatchedException(new Throwable("json数据解析异常"));
            e.printStackTrace();
        }
        return null;
    }


    public static List<ItemHolder.Item> loadVideos(int count) {
        List<ItemHolder.Item> items = new ArrayList<>();

        String videoJson = readVideoJson();
        if (TextUtils2.isEmpty(videoJson))
            return items;

        try {
            JSONArray jsonArray = new JSONArray(videoJson);
            AppLog.debug("jsonArray-----"+jsonArray);
            int offset = randomOffset(count,jsonArray.length());
            AppLog.debug("randomSize-----"+offset);
            // Reads indices offset through offset+count-1; for example, size 100 with count 80
            // always gives offset 20 and indices 20 to 99, the last entry of the array.
            for (int i = offset; i < offset+count; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                JSONObject data = item.optJSONObject("data");
                String question = data.optString("question", null);
                String subject_name = data.optString("subject_name", null);
                String play_url = data.optString("play_url", null);
                // The item's answer slot is filled from the error_answer key, not from an answer
                // key.
                String answer = data.optString("error_answer", null);
                String cover_url = data.optString("cover_url", null);
                items.add(new ItemHolder.Item(question, subject_name, play_url, answer, cover_url));
            }

        } catch (JSONException e) {
            AppLog.debug("jsonArray---err--"+e.getMessage());
            e.printStackTrace();
        }

        return items;
    }

    /**
     * When size <= count the result is 0. Example: with size 100 and count 10, a first draw in
     * 0..99 is kept only if 10 <= i < 90. Otherwise it is redrawn in 25..49 (size/4 up to size/2 -
     * 1).
     */
    private static int randomOffset(int count,int size){
        if(size<=count){
            return 0;
        }
        Random random = new Random();
        int i = random.nextInt(size);
        // Draws too close to either end are redrawn into the second quarter. With size 100 and
        // count 80, every first draw is rejected, because no i is both at least 80 and below 20.
        // The redraw lands in 25 to 49, and the min below turns it into 20.
        if(i>=size-count || i<count){
            int half = size/2;
            int quarter = size/4;
            i = random.nextInt(half-quarter)+quarter;
        }
        // Never past size - count, so all count entries fit.
        return Math.min(i, size - count);
    }

}
