/*
 * Turns server JSON into lists of education cards. Each parse method reads a ServerDataResult
 * wrapper through the Gson from createGson and checks that its code equals "0". It then wraps
 * every list element in a CardDataItemForEducation of the matching card type. Both methods return
 * null rather than throwing when the input is empty, the code is not "0", or parsing fails.
 * isSuccessServerData does only the code check, using org.json instead of Gson.
 */
package com.yixia.bb.education.business.model.tools;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.ECardType;
import com.yixia.bb.education.business.model.Course;
import com.yixia.bb.education.business.model.CourseDataWrapper;
import com.yixia.bb.education.business.model.Homework;
import com.yixia.bb.education.business.model.HomeworkDataWrapper;
import com.yixia.bb.education.business.model.ServerDataResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.yixia.component.third.net.utils.GsonWrapper;

/**
 * Des: 卡片数据转换器.
 */
public class CardDataParseUtils {

    public static List<CardDataItemForEducation> parseCourseData(String json) {
        List<CardDataItemForEducation> cardDatas = null;
        if (!TextUtils.isEmpty(json)) {
            List<CardDataItemForEducation> newCardDatas = new ArrayList<>();
            boolean isSuccess = false;
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
            // ServerDataResult<CourseDataWrapper> rather than a raw type.
            Type type = new TypeToken<ServerDataResult<CourseDataWrapper>>() {
            }.getType();
            List<Course> courses = null;
            Gson gson = createGson();
            try {
                ServerDataResult<CourseDataWrapper> dataResult = gson.fromJson(json, type);
                // isSuccess is set before getData is read. If data is missing, the
                // NullPointerException is caught with isSuccess true but courses still null, and
                // the method returns null. Whitespace-only input makes fromJson return null and
                // fails the same way.
                isSuccess = TextUtils.equals(dataResult.getCode(), "0");
                courses = dataResult.getData().getCourseList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSuccess && courses != null) {
                CardDataItemForEducation cardDataItem;
                for (Course course : courses) {
                    cardDataItem = new CardDataItemForEducation(ECardType.CourseCardType);
                    cardDataItem.setCourse(course);
                    newCardDatas.add(cardDataItem);
                }
                // Only a successful parse replaces null. A code "0" response with three courses
                // yields three CourseCardType cards in server order, and an empty course list
                // yields an empty list, not null.
                cardDatas = newCardDatas;
            }
        }
        return cardDatas;
    }

    public static List<CardDataItemForEducation> parseHomeworkData(String json) {
        List<CardDataItemForEducation> cardDatas = null;
        if (!TextUtils.isEmpty(json)) {
            List<CardDataItemForEducation> newCardDatas = new ArrayList<>();
            boolean isSuccess = false;
            Type type = new TypeToken<ServerDataResult<HomeworkDataWrapper>>() {
            }.getType();
            List<Homework> works = null;
            Gson gson = createGson();
            try {
                // Same flow as parseCourseData, with HomeworkCardType cards built from
                // getHomeworkList.
                ServerDataResult<HomeworkDataWrapper> dataResult = gson.fromJson(json, type);
                isSuccess = TextUtils.equals(dataResult.getCode(), "0");
                works = dataResult.getData().getHomeworkList();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isSuccess && works != null) {
                CardDataItemForEducation cardDataItem;
                for (Homework homework : works) {
                    cardDataItem = new CardDataItemForEducation(ECardType.HomeWorkCardType);
                    cardDataItem.setHomework(homework);
                    newCardDatas.add(cardDataItem);
                }
                cardDatas = newCardDatas;
            }
        }
        return cardDatas;
    }

    public static Gson createGson() {
        return GsonWrapper.buildGson();
    }

    /**
     * Json数据判断.
     *
     * @param json json数据
     * @return code 是否为 "0", 即服务端是否返回成功
     */
    public static boolean isSuccessServerData(String json) {
        // Any exception from JSONObject, such as malformed input, is swallowed and leaves the
        // result false, as does a code other than "0".
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            isSuccess = TextUtils.equals("0", code);
        } catch (Exception e) {
        }
        return isSuccess;
    }
}
