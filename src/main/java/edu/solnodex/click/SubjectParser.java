/*
 * Turns the subject list reply into a list of subjects with Gson. It first reads the envelope with
 * its data left as a raw JSON object, then reads that object's list member as the subjects.
 */
package edu.solnodex.click;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yixia.bb.education.business.model.ServerDataResult;
import com.yixia.bb.education.business.model.SubjectInfo;

import java.util.List;

import tv.yixia.component.third.net.utils.GsonWrapper;

/**
 * Reads the subject list reply {"code":"0","data":{"list":[{subjectId, subjectName}]}}.
 */
public class SubjectParser {

    /**
     * @return the subjects, or null for a failed, malformed or list-less reply
     */
    public static List<SubjectInfo> parse(String body) {
        Gson gson = GsonWrapper.buildGson();
        try {
            ServerDataResult<JsonObject> result = gson.fromJson(body, new TypeToken<ServerDataResult<JsonObject>>() {
            }.getType());
            // A code other than the string "0", or a reply with no data, counts as failed and
            // gives null rather than an empty list.
            if (result == null || !"0".equals(result.getCode()) || result.getData() == null) {
                return null;
            }
            return gson.fromJson(result.getData().get("list"), new TypeToken<List<SubjectInfo>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
