// Stand-in for the app's server: answers every endpoint of app.network.ApiUrls from data.json, on loopback only.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Start: {@code new StandInServer().start(0)} returns the port it listens on (127.0.0.1 only). Replies are
 * {"code": 0, "msg": "ok", "data": ...}; a wrong request gets a non-zero code and a message. Dates in data.json
 * are day (or minute) offsets from now, or day offsets in the month that "month" names, so the data stays current.
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8390;
    private static final Gson GSON = new Gson();

    private final JsonObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> answers = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> progress = new ConcurrentHashMap<>();
    private volatile JsonObject lastStudent;
    private HttpServer http;
    private String base;

    public StandInServer() {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement h : data.getAsJsonArray("homework")) {
            JsonObject work = h.getAsJsonObject();
            if (work.has("answer")) {
                answers.put(field(work, "homeworkId"), GSON.fromJson(work.get("answer"), new TypeToken<Map<String, Object>>() {
                }.getType()));
            }
        }
        lastStudent = data.getAsJsonArray("students").get(0).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + port);
    }

    /** Listens on 127.0.0.1 (port 0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        JsonObject version = data.getAsJsonObject("version");
        files.put(field(version, "apk"), ("apk " + field(version, "versionName")).getBytes(StandardCharsets.UTF_8));
        Map<String, Function<Map<String, Object>, Object>> routes = new HashMap<>();
        routes.put("/config/global", p -> config());
        routes.put("/app/version", p -> version());
        routes.put("/user/login", this::login);
        routes.put("/user/info", this::userInfo);
        routes.put("/im/usersig", p -> map("userSig", "sig-" + field(lastStudent, "uid") + "-" + System.currentTimeMillis() / 1000));
        routes.put("/class/students", this::classStudents);
        routes.put("/subject/list", p -> map("list", data.get("subjects")));
        routes.put("/course/list", this::courseList);
        routes.put("/course/dates", this::courseDates);
        routes.put("/homework/list", this::homeworkList);
        routes.put("/homework/view", this::homeworkView);
        routes.put("/homework/do", this::homeworkDo);
        routes.put("/live/info", this::liveInfo);
        routes.put("/play/progress", this::playProgress);
        routes.put("/upload/config", this::uploadConfig);
        routes.forEach((path, route) -> http.createContext(path, ex -> {
            Object result;
            try {
                result = route.apply(params(ex));
            } catch (Failure f) {
                result = f;
            } catch (RuntimeException e) {
                result = new Failure(1000, "参数错误: " + e.getMessage());
            }
            Map<String, Object> reply = result instanceof Failure
                    ? map("code", ((Failure) result).code, "msg", ((Failure) result).getMessage(), "data", null)
                    : map("code", 0, "msg", "ok", "data", result);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }));
        http.createContext("/upload/file", this::uploadFile);
        http.createContext("/files/", ex -> {
            byte[] file = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
            send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- endpoints

    private Object config() {
        Map<String, Object> config = new LinkedHashMap<>();
        data.getAsJsonObject("config").entrySet().forEach(e -> {
            String value = e.getValue().getAsString();
            config.put(e.getKey(), value.startsWith("/") ? base + value : e.getValue());
        });
        return config;
    }

    private Object version() {
        JsonObject v = data.getAsJsonObject("version");
        return map("versionCode", v.get("versionCode").getAsInt(), "versionName", field(v, "versionName"), "title", field(v, "title"),
                "msg", field(v, "msg"), "packageName", field(v, "packageName"), "downloadUrl", base + "/files/" + field(v, "apk"));
    }

    private Object login(Map<String, Object> p) {
        boolean byPhone = "1".equals(param(p, "loginType"));
        String id = param(p, byPhone ? "phone" : "stuNumber");
        JsonObject student = find("students", byPhone ? "phone" : "stuNumber", id);
        if (student == null || !Objects.equals(param(p, "password"), field(student, byPhone ? "smsCode" : "password"))) {
            throw byPhone ? new Failure(1002, "手机号或验证码错误") : new Failure(1001, "学号或密码错误");
        }
        lastStudent = student;
        Map<String, Object> user = user(student);
        user.put("token", "t" + field(student, "uid") + "-" + Long.toHexString(System.nanoTime()));
        return user;
    }

    private Object userInfo(Map<String, Object> p) {
        JsonObject student = find("students", "uid", param(p, "uid"));
        if (student == null) {
            throw new Failure(1003, "用户不存在");
        }
        return user(student);
    }

    private Map<String, Object> user(JsonObject st) {
        String uid = field(st, "uid");
        JsonObject cls = find("classes", "classId", field(st, "classId"));
        Map<String, Object> student = map("uid", st.get("uid").getAsInt(), "state", 1, "name", field(st, "name"),
                "stuNumber", field(st, "stuNumber"), "address", field(st, "address"), "classId", field(st, "classId"),
                "class", cls == null ? null : field(cls, "name"), "school", field(data.getAsJsonObject("school"), "name"));
        Map<String, Object> basic = map("uid", uid, "name", field(st, "name"), "icon", "", "role", "student", "state", 1);
        return map("ret", 0, "isReg", 1, "user", map("uid", uid, "basic", basic, "student", student),
                "ts", System.currentTimeMillis() / 1000);
    }

    private Object classStudents(Map<String, Object> p) {
        JsonObject cls = find("classes", "classId", param(p, "classIds"));
        if (cls == null) {
            throw new Failure(1004, "班级不存在");
        }
        List<Object> students = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("students")) {
            if (field(cls, "classId").equals(field(e.getAsJsonObject(), "classId"))) {
                students.add(map("name", field(e.getAsJsonObject(), "name")));
            }
        }
        return map("info", map("name", field(cls, "teacher")), "students", students);
    }

    private Object courseList(Map<String, Object> p) {
        String status = param(p, "status");
        String studyStatus = param(p, "studyStatus");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            boolean studied = isStudied(c);
            if (matches(p, c, "classId") && matches(p, c, "subjectId") && inRange(p, start(c))
                    && !("3".equals(status) && !studied || "2".equals(status) && studied)
                    && !("2".equals(studyStatus) && !studied || "1".equals(studyStatus) && studied)) {
                list.add(course(c, studied));
            }
        }
        return page(p, list);
    }

    private Map<String, Object> course(JsonObject c, boolean studied) {
        String id = field(c, "courseId");
        JsonObject subject = find("subjects", "subjectId", field(c, "subjectId"));
        JsonObject cls = find("classes", "classId", field(c, "classId"));
        long start = epoch(start(c));
        Map<String, Object> course = map("courseId", id, "courseType", c.get("live").getAsBoolean() ? 1 : 2,
                "courseTitle", field(c, "title"), "courseCover", "", "courseDate", String.valueOf(epoch(start(c).toLocalDate().atStartOfDay())),
                "startTime", String.valueOf(start), "endTime", String.valueOf(start + c.get("minutes").getAsInt() * 60L),
                "study", map("status", studied ? 2 : 1), "status", studied ? 4 : 1, "isContainData", studied,
                "focusScore", field(c, "focusScore"), "teacherId", field(c, "teacher"), "teacherName", field(c, "teacher"),
                "subjectId", field(c, "subjectId"), "subjectName", subject == null ? null : field(subject, "subjectName"),
                "class", List.of(map("classId", field(c, "classId"), "className", cls == null ? null : field(cls, "name"))),
                "resId", id);
        if (c.has("video")) {
            course.put("resource", map("resourceUrl", base + "/files/" + field(c, "video"), "resName", field(c, "title")));
        }
        return course;
    }

    private Object courseDates(Map<String, Object> p) {
        TreeSet<String> days = new TreeSet<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            if (matches(p, e.getAsJsonObject(), "classId") && inRange(p, start(e.getAsJsonObject()))) {
                days.add(start(e.getAsJsonObject()).toLocalDate().toString());
            }
        }
        return map("list", days);
    }

    private Object homeworkList(Map<String, Object> p) {
        String done = param(p, "done");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("homework")) {
            JsonObject w = e.getAsJsonObject();
            Map<String, Object> work = homework(w);
            boolean isDone = answers.containsKey(field(w, "homeworkId"));
            if (matches(p, w, "classId") && matches(p, w, "subjectId") && inRange(p, day(w, "startDay"))
                    && (done == null || Boolean.parseBoolean(done) == isDone)) {
                list.add(work);
            }
        }
        return page(p, list);
    }

    /** Status 1 to do, 2 handed in, 3 missed (past its end, not handed in), 4 marked. */
    private Map<String, Object> homework(JsonObject w) {
        Map<String, Object> answer = answers.get(field(w, "homeworkId"));
        long end = epoch(day(w, "endDay").plusDays(1).minusSeconds(1));
        int status = answer == null ? (System.currentTimeMillis() / 1000 > end ? 3 : 1) : answer.get("level") == null ? 2 : 4;
        JsonObject subject = find("subjects", "subjectId", field(w, "subjectId"));
        return map("homeworkId", field(w, "homeworkId"), "homeworkTitle", field(w, "title"), "subjectId", field(w, "subjectId"),
                "subjectName", subject == null ? null : field(subject, "subjectName"), "teacherName", field(w, "teacher"),
                "status", status, "statusText", new String[] {"", "去完成", "已提交", "已过期", "已批改"}[status],
                "startTime", String.valueOf(epoch(day(w, "startDay"))), "endTime", String.valueOf(end));
    }

    private Object homeworkView(Map<String, Object> p) {
        JsonObject w = find("homework", "homeworkId", param(p, "homework_id"));
        if (w == null) {
            throw new Failure(1005, "作业不存在");
        }
        Map<String, Object> answer = answers.getOrDefault(field(w, "homeworkId"), Map.of());
        Map<String, Object> work = homework(w);
        return map("student_id", lastStudent.get("uid").getAsInt(), "work_id", Integer.parseInt(field(w, "homeworkId")),
                "stu_content", answer.get("content"), "stu_docs", answer.get("docs"), "homework", work,
                "work_level", answer.get("level"), "work_comment", answer.get("comment"), "proc_status", work.get("status"),
                "add_time", answer.getOrDefault("time", 0), "update_time", answer.getOrDefault("time", 0));
    }

    private Object homeworkDo(Map<String, Object> p) {
        String id = param(p, "work_id");
        if (find("homework", "homeworkId", id) == null) {
            throw new Failure(1005, "作业不存在");
        }
        Object docs = p.get("docs");
        answers.put(id, map("content", param(p, "content"), "docs", docs instanceof Collection ? docs
                : docs == null ? List.of() : List.of(docs), "time", System.currentTimeMillis() / 1000));
        return map("work_id", id);
    }

    private Object liveInfo(Map<String, Object> p) {
        JsonObject c = find("courses", "courseId", param(p, "courseId"));
        if (c == null || !c.get("live").getAsBoolean()) {
            throw new Failure(1006, "直播不存在");
        }
        long now = System.currentTimeMillis() / 1000;
        long start = epoch(start(c));
        String status = now < start ? "1" : now <= start + c.get("minutes").getAsInt() * 60L ? "3" : "4";
        String id = field(c, "courseId");
        return map("live_info", map("live_id", "live-" + id, "course_id", id, "title", field(c, "title"), "cover", "",
                        "desc", field(c, "teacher"), "live_status", status),
                "playUrls", map("flv", base + "/files/live-" + id + ".flv"), "pushUrl", "",
                "rePlayUrl", "4".equals(status) && c.has("replay") ? base + "/files/" + field(c, "replay") : "");
    }

    private Object playProgress(Map<String, Object> p) {
        if (find("courses", "courseId", param(p, "courseId")) == null) {
            throw new Failure(1007, "课程不存在");
        }
        progress.put(param(p, "courseId"), p);
        return map("courseId", param(p, "courseId"), "completed", Boolean.parseBoolean(param(p, "completed")));
    }

    private Object uploadConfig(Map<String, Object> p) {
        String name = "u" + Long.toHexString(System.nanoTime()) + "." + Objects.requireNonNullElse(param(p, "fileExt"), "bin");
        return map("url", base + "/upload/file", "body", map("key", name, "type", param(p, "type")),
                "addressUrl", base + "/files/" + name);
    }

    /** Multipart upload: stores the part named "file" under the form field "key". */
    private void uploadFile(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        String boundary = type == null || !type.contains("boundary=") ? null : "--" + type.substring(type.indexOf("boundary=") + 9);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : boundary == null ? new String[0] : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> reply = file == null || fields.get("key") == null
                ? map("code", 1008, "msg", "没有文件")
                : map("code", 0, "msg", "ok", "data", map("url", base + "/files/" + fields.get("key")));
        if (file != null && fields.get("key") != null) {
            files.put(fields.get("key"), file);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    private boolean isStudied(JsonObject c) {
        Map<String, Object> report = progress.get(field(c, "courseId"));
        return c.has("studied") && c.get("studied").getAsBoolean()
                || report != null && Boolean.parseBoolean(param(report, "completed"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    /** A filter that is absent, empty or "0" matches everything. */
    private static boolean matches(Map<String, Object> p, JsonObject item, String key) {
        String wanted = param(p, key);
        return wanted == null || wanted.isEmpty() || "0".equals(wanted) || wanted.equals(field(item, key));
    }

    private static boolean inRange(Map<String, Object> p, LocalDateTime time) {
        String from = param(p, "start_date");
        String to = param(p, "end_date");
        LocalDate day = time.toLocalDate();
        return (from == null || !day.isBefore(LocalDate.parse(from))) && (to == null || !day.isAfter(LocalDate.parse(to)));
    }

    /** Pages by token: the token is the index of the page's first item; the reply carries the next one ("" at the end). */
    private Object page(Map<String, Object> p, List<Map<String, Object>> list) {
        list.sort((a, b) -> String.valueOf(a.get("startTime")).compareTo(String.valueOf(b.get("startTime"))));
        int size = data.get("pageSize").getAsInt();
        String token = param(p, "pageToken");
        int from = Math.min(token == null || token.isEmpty() ? 0 : Integer.parseInt(token), list.size());
        int to = Math.min(from + size, list.size());
        return map("list", list.subList(from, to), "pageToken", to < list.size() ? String.valueOf(to) : "");
    }

    private static LocalDateTime start(JsonObject c) {
        if (c.has("fromNowMinutes")) {
            return LocalDateTime.now().plusMinutes(c.get("fromNowMinutes").getAsInt()).withSecond(0).withNano(0);
        }
        return origin(c).plusDays(c.get("day").getAsInt()).atTime(LocalTime.parse(field(c, "time")));
    }

    private static LocalDateTime day(JsonObject w, String key) {
        return origin(w).plusDays(w.get(key).getAsInt()).atStartOfDay();
    }

    /** Today, or the first day of the month that "month" counts from this one, for data that must fall in one month. */
    private static LocalDate origin(JsonObject item) {
        return item.has("month") ? LocalDate.now().withDayOfMonth(1).plusMonths(item.get("month").getAsInt()) : LocalDate.now();
    }

    private static long epoch(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (value != null && value.equals(field(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A parameter as text: whole numbers without ".0", so JSON and form bodies read the same. */
    private static String param(Map<String, Object> p, String key) {
        Object v = p.get(key);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? null : String.valueOf(v);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Query, form or JSON body parameters; a key repeated in a form becomes a list. */
    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> p = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String form = (query == null ? "" : query) + (type != null && type.contains("json") ? "" : "&" + body);
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            p.merge(key, value, (a, b) -> a instanceof List ? append(cast(a), b) : append(new ArrayList<>(List.of(a)), b));
        }
        if (type != null && type.contains("json") && !body.isBlank()) {
            p.putAll(GSON.fromJson(body, new TypeToken<Map<String, Object>>() {
            }.getType()));
        }
        return p;
    }

    private static List<Object> append(List<Object> list, Object value) {
        list.add(value);
        return list;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
