/*
 * Gson targets for a user response. UserInfoWrap holds the top-level flags, token and timestamp,
 * UserInfo nests the basic profile and the Student record, and UserBasic holds the basic fields.
 * All fields are public and read directly, and Gson fills each one from the key named in its
 * @SerializedName.
 */
package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoWrap {

    /**
     * code : 0
     * isReg : 1
     * token : 111111111
     * user : {"uid":"123456","basic":{"uid":"123456","name":"张三","icon":"http://www.baidu.com","role":"student","state":1},"student":{"uid":123456,"state":1,"name":null,"stuNumber":"","address":null,"class":null,"school":null}}
     * ts : 1536221561
     */

    @SerializedName("ret")
    @Expose
    public int ret;
    @SerializedName("isReg")
    @Expose
    public int isReg;
    @SerializedName("token")
    @Expose
    public String token;
    /**
     * Mapped from the "user" key, so code reading user data goes through userInfo.basic and
     * userInfo.student.
     */
    @SerializedName("user")
    @Expose
    public UserInfo userInfo;
    @SerializedName("ts")
    @Expose
    public int ts;



    /**
     * uid is a String here and in UserBasic, while Student.uid is an int, so the same id must be
     * converted before comparing across them.
     */
    public static class UserInfo {
        @Override
        public String toString() {
            return "UserInfo{" +
                    "uid='" + uid + '\'' +
                    ", basic=" + basic +
                    ", student=" + student +
                    '}';
        }

        /**
         * uid : 123456
         * basic : {"uid":"123456","name":"张三","icon":"http://www.baidu.com","role":"student","state":1}
         * student : {"uid":123456,"state":1,"name":null,"stuNumber":"","address":null,"class":null,"school":null}
         */

        @SerializedName("uid")
        @Expose
        public String uid;
        @SerializedName("basic")
        @Expose
        public UserBasic basic;
        @SerializedName("student")
        @Expose
        public Student student;

    }

    public static class UserBasic {
        @Override
        public String toString() {
            return "UserBasic{" +
                    "uid='" + uid + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", role='" + role + '\'' +
                    ", state=" + state +
                    '}';
        }

        /**
         * uid : 123456
         * name : 张三
         * icon : http://www.baidu.com
         * role : student
         * state : 1
         */

        @SerializedName("uid")
        @Expose
        public String uid;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("icon")
        @Expose
        public String icon;
        @SerializedName("role")
        @Expose
        public String role;
        @SerializedName("state")
        @Expose
        public int state;

        /**
         * Overwrites all five fields from source; a null source is ignored and this object stays
         * unchanged.
         */
        public void copy(UserBasic source) {
            if (source != null) {
                this.uid = source.uid;
                this.icon = source.icon;
                this.name = source.name;
                this.role = source.role;
                this.state = source.state;
            }
        }
    }
}
