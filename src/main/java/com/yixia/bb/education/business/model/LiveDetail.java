/*
 * Gson-mapped holder for a live session's detail response: an outer object with push and replay
 * address strings, a map of play addresses, and a nested LiveInfoBean carrying the session's
 * descriptive fields. Every field pairs @SerializedName with @Expose, so its JSON key is fixed
 * regardless of the Java field name. Each field has a plain getter and setter with no checks. Any
 * key missing from the parsed JSON leaves its field null.
 */
package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LiveDetail {

    /**
     * live_info : {"live_id":"","course_id":"","title":"","cover":"","desc":"","live_status":"0"}
     * pushUrl : rtmp://live.example.com/path?sign=xxxxxx
     * rePlayUrl : rtmp://live.example.com/path?sign=xxxxxx
     */

    @SerializedName("live_info")
    @Expose
    private LiveInfoBean live_info;

    /**
     * Key-to-address pairs read from a JSON object; the getter returns and the setter stores this
     * same map reference, so every caller shares one instance.
     */
    @SerializedName("playUrls")
    @Expose
    private Map<String, String> playUrls;

    @SerializedName("pushUrl")
    @Expose
    private String pushUrl;
    @SerializedName("rePlayUrl")
    @Expose
    private String rePlayUrl;

    public LiveInfoBean getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveInfoBean live_info) {
        this.live_info = live_info;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getRePlayUrl() {
        return rePlayUrl;
    }

    public void setRePlayUrl(String rePlayUrl) {
        this.rePlayUrl = rePlayUrl;
    }

    public Map<String, String> getPlayUrls() {
        return playUrls;
    }

    public void setPlayUrls(Map<String, String> playUrls) {
        this.playUrls = playUrls;
    }

    /**
     * Static nested so Gson can create it without an outer LiveDetail instance. live_status is a
     * String, so code testing it must compare strings, for example against "0" as in the sample
     * above, not ints.
     */
    public static class LiveInfoBean {
        /**
         * live_id :
         * course_id :
         * title :
         * cover :
         * desc :
         * live_status : 0
         */

        @SerializedName("live_id")
        @Expose
        private String live_id;
        @SerializedName("course_id")
        @Expose
        private String course_id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("cover")
        @Expose
        private String cover;
        @SerializedName("desc")
        @Expose
        private String desc;
        @SerializedName("live_status")
        @Expose
        private String live_status;

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }
    }
}
