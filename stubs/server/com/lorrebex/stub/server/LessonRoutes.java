// Stand-in for the app's backend REST API, for tests and the start command: lessons, ratings, teachers, ledger, live-class calls.
package com.lorrebex.stub.server;

import static com.lorrebex.stub.server.StubServer.fail;
import static com.lorrebex.stub.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the lesson, rating, service-team and live-class handlers on the StubServer, and each
 * handler reads and writes the shared State. Most handlers first resolve the caller with r.me(),
 * and the lesson routes reject a lesson whose student_id is not that account's id with the message
 * 课程不存在. A rating moves a finished lesson from lesson_status 2 to 3 and stores the parsed JSON,
 * which student_lesson_comment later returns with its version, category and time added. Lists are
 * cut by page(), which takes 1-based page numbers and gives an empty list past the end. Live-class
 * signatures are computed locally as the SHA-256 hex of the uid and a salt.
 */
final class LessonRoutes {
    static final int PAGE_SIZE = 10;

    private LessonRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state();

        s.on("GET", "/lorrebex/app/lesson_list", r -> {
            State.Account a = r.me();
            int category = r.num("category", 1), size = Math.max(1, r.num("page_size", PAGE_SIZE));
            if (category != 1 && category != 2) throw fail("参数错误");
            JsonArray list = new JsonArray();
            for (State.Lesson l : page(st.lessonsOf(a.id, category == 2), r.num("page_no", 1), size)) {
                JsonObject o = common(st, l, r.base());
                o.addProperty("left_time", Math.max(0, State.dayGap(l.start)) + "天");
                o.addProperty("end_time", State.time(l.end()));
                o.addProperty("student_id", l.student_id);
                o.addProperty("commentStatus", l.lesson_status == 3 ? 1 : 0);
                list.add(o);
            }
            return obj("lessons", list, "page_size", size);
        });

        s.on("GET", "/lorrebex/app/lesson_detail", r -> courseInfo(st, myLesson(st, r, r.str("lesson_token")), r.base()));

        s.on("GET", "/lorrebex/app/lesson_record/v2/brief", r -> {
            State.Account a = r.me();
            return obj("balance", a.hours_balance, "locked", a.hours_locked, "used", a.hours_used);
        });

        s.on("GET", "/lorrebex/app/lesson_record/v2/list", r -> {
            State.Account a = r.me();
            List<State.Record> mine = new ArrayList<>();
            for (State.Record rec : st.records) if (rec.owner == a.id) mine.add(rec);
            mine.sort((x, y) -> y.create_at.compareTo(x.create_at));
            JsonArray list = new JsonArray();
            for (State.Record rec : page(mine, r.num("page_no", 1), PAGE_SIZE)) {
                list.add(obj("category", rec.category, "time_length", rec.time_length, "status", rec.status,
                        "title", rec.title, "create_at", rec.create_at));
            }
            return obj("records", list, "size", PAGE_SIZE);
        });

        // ---- the student's rating of a lesson (A11, read back by A29/A30) ----
        s.on("POST", "/lorrebex/whiteboard/save_lesson_comment", r -> {
            State.Lesson l = myLesson(st, r, r.str("lesson_token"));
            if (!l.finished()) throw fail("课程尚未结束，暂不能评价");
            if (l.lesson_status == 3) throw fail("该课程已评价");
            if (l.lesson_status != 2) throw fail(l.class_tip.isEmpty() ? "该课程暂不能评价" : l.class_tip);
            String version = r.str("version");
            JsonObject ev;
            try {
                ev = JsonParser.parseString(r.str("evaluate")).getAsJsonObject();
            } catch (Exception e) {
                throw fail("评价内容格式错误");
            }
            if ("2".equals(version)) {
                for (String k : new String[]{"overviewScore", "classContentScore", "languageExpresScore", "serviceSatisfactionScore"}) {
                    score(ev, k);
                }
                if (str(ev, "complaintObject").isEmpty() != str(ev, "complaintContent").isEmpty()) {
                    throw fail("请填写投诉对象和投诉内容");
                }
            } else if ("1".equals(version)) {
                score(ev, "scoreForTeacher");
            } else {
                throw fail("参数错误");
            }
            l.student_comment = ev;
            l.comment_version = Integer.parseInt(version);
            l.comment_at = State.time(System.currentTimeMillis());
            l.lesson_status = 3;
            return null;
        });

        s.on("GET", "/lorrebex/whiteboard/student_lesson_comment", r -> {
            State.Lesson l = myLesson(st, r, r.str("lesson_token"));
            if (l.student_comment == null) return new JsonObject();
            JsonObject d = l.student_comment.deepCopy();
            d.addProperty("version", l.comment_version);
            d.addProperty("lessonCategory", l.lesson_category);
            d.addProperty("createAt", l.comment_at);
            return d;
        });

        // ---- the teacher's evaluation (A31/A32, trial A33) ----
        s.on("GET", "/lorrebex/whiteboard/teacher_lesson_comment", r -> {
            State.Lesson l = myLesson(st, r, r.str("lesson_token"));
            if (l.teacher_comment == null) throw fail("老师暂未评价");
            return l.teacher_comment;
        });

        s.on("GET", "/v2/api-docs/teacher/lorrebex/teacher/work/audition/comment/list", r -> {
            State.Lesson l = myLesson(st, r, r.str("lessonToken"));
            if (l.trial_comment == null) throw fail("老师暂未评价");
            State.Teacher t = st.teacher(l.teacher_id);
            JsonObject d = l.trial_comment.deepCopy();
            d.addProperty("lessonId", Integer.parseInt(l.lesson_id));
            d.addProperty("teacherId", l.teacher_id);
            d.addProperty("teacherName", t == null ? "" : t.name);
            d.addProperty("headImage", t == null ? "" : r.base() + t.head_url);
            d.addProperty("trialTime", State.time(l.start));
            return d;
        });

        // ---- the service team (A17, A19, A28, A12) ----
        s.on("GET", "/lorrebex/app/teacher", r -> team(st, r, false));

        s.on("GET", "/lorrebex/app/headteacher", r -> {
            JsonArray list = team(st, r, true);
            if (list.size() == 0) throw fail("未找到班主任或课程顾问");
            return r.param("version") == null ? list.get(0) : list; // the whiteboard client reads one Teacher
        });

        s.on("GET", "/lorrebex/teacher/user/info/service/detail", r -> {
            r.me();
            State.Teacher t = st.teacher(r.num("teacher_id", -1));
            if (t == null) throw fail("老师不存在");
            return t.details == null ? new JsonObject() : t.details;
        });

        s.on("POST", "/lorrebex/app/serviceteam_comment", r -> {
            State.Account a = r.me();
            JsonObject c;
            try {
                c = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                throw fail("参数错误");
            }
            int level = num(c, "level"), roleId = num(c, "roleId"), roleType = num(c, "roleType");
            if (level < 1 || level > 5) throw fail("请选择评分");
            if (str(c, "content").length() < 15) throw fail("评价内容不能少于15个字");
            if (!a.teacher_ids.contains(roleId) || roleType < 0 || roleType > 2) throw fail("参数错误");
            c.addProperty("owner", a.id);
            c.addProperty("at", State.time(System.currentTimeMillis()));
            st.serviceComments.add(c);
            return null;
        });

        // ---- live class (S35, S36, S40, S49, S55-S60) ----
        s.on("GET", "/lorrebex/whiteboard/retrieve/sig", r -> sig(String.valueOf(r.me().id), "qcloud:" + r.str("category")));

        s.on("GET", "/lorrebex/whiteboard/retrieve/lesson/attendance_detail", r -> {
            State.Account a = st.accountByToken(r.str("user_token"));
            State.Lesson l = st.lesson(r.str("lesson_token"));
            if (a == null) a = r.me();
            if (l == null || l.student_id != a.id) throw fail("课程不存在");
            return sig("parent_" + a.id, "qcloud:audit:" + l.lesson_token);
        });

        s.on("GET", "/lorrebex/whiteboard/retrieve/agora/sig", r -> {
            State.Account a = r.me();
            boolean found = false;
            for (State.Lesson l : st.lessons) found |= l.lesson_id.equals(r.str("channel")) && l.student_id == a.id;
            if (!found) throw fail("课程不存在");
            boolean audit = "audit".equals(r.str("category"));
            return sig(String.valueOf(audit ? 100000 + a.id : a.id), "agora:" + r.str("channel"));
        });

        s.on("GET", "/lorrebex/whiteboard/lesson/unfinished", r -> {
            State.Lesson l = myLesson(st, r, r.str("lesson_token"));
            if (l.finished()) throw fail("课程已结束");
            State.Teacher t = st.teacher(l.teacher_id);
            return obj("teacher", obj("id", l.teacher_id, "hashId", t == null ? "" : t.hashId));
        });

        for (String kind : new String[]{"network", "counter", "device", "file", "exception", "screen"}) {
            s.on("POST", "/lorrebex/jboard/" + kind, r -> { // plain answers, no envelope
                State.Account a = st.accountByToken(r.header("token"));
                if (a == null) return StubServer.Reply.json(401, obj("error", "请重新登录"));
                State.Report rep = new State.Report();
                rep.kind = kind;
                rep.owner = a.id;
                rep.lessonToken = r.header("lesson-token");
                rep.body = new String(r.body, StandardCharsets.UTF_8);
                rep.at = State.time(System.currentTimeMillis());
                st.reports.add(rep);
                return StubServer.Reply.json(200, obj("received", true, "id", st.reports.size()));
            });
        }
    }

    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = (Math.max(1, pageNo) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static String hours(double h) {
        return h == Math.rint(h) ? String.valueOf((long) h) : String.valueOf(h);
    }

    private static State.Lesson myLesson(State st, StubServer.Req r, String token) {
        State.Account a = r.me();
        State.Lesson l = st.lesson(token);
        if (l == null || l.student_id != a.id) throw fail("课程不存在");
        return l;
    }

    /** The user's teachers (maintenanceType -1) or head teacher and consultant (0, 1) as Teacher beans. */
    private static JsonArray team(State st, StubServer.Req r, boolean service) {
        JsonArray list = new JsonArray();
        for (int id : r.me().teacher_ids) {
            State.Teacher t = st.teacher(id);
            if (t == null || (t.maintenanceType >= 0) != service) continue;
            list.add(obj("id", t.id, "name", t.name, "head_url", r.base() + t.head_url, "teacherLevel", t.teacherLevel,
                    "maintenanceType", t.maintenanceType, "phone", t.phone, "college", t.college, "major", t.major, "subject", t.subject));
        }
        return list;
    }

    private static void score(JsonObject o, String k) {
        int v = num(o, k);
        if (v < 1 || v > 5) throw fail("请填写星级评分");
    }

    private static int num(JsonObject o, String k) {
        try {
            return o.get(k).getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static JsonObject sig(String uid, String salt) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest((uid + "|" + salt).getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return obj("uid", uid, "sig", sb.toString());
    }

    /** CourseInfo (lesson_detail). */
    static JsonObject courseInfo(State st, State.Lesson l, String base) {
        JsonObject o = common(st, l, base);
        State.Teacher t = st.teacher(l.teacher_id);
        boolean files = l.finished() && l.record;
        JsonObject more = obj("lesson_id", l.lesson_id, "total_time", l.minutes * 60, "lesson_status", l.lesson_status,
                "class_tip", l.class_tip, "wb_host", st.wbHost, "port", st.wbPort, "comment_version", l.comment_version,
                "auditionVersion", l.auditionVersion, "teacherLevel", t == null ? 0 : Integer.parseInt(t.teacherLevel),
                "teacherCommentVersion", l.teacherCommentVersion,
                "fileUrl", files ? base + "files/" + l.lesson_token + ".zip" : "",
                "soundUrl", files ? base + "files/" + l.lesson_token + ".mp3" : "");
        for (String k : more.keySet()) o.add(k, more.get(k));
        return o;
    }

    /** The fields LessonsBean and CourseInfo share. */
    private static JsonObject common(State st, State.Lesson l, String base) {
        State.Teacher t = st.teacher(l.teacher_id);
        return obj("lesson_category", l.lesson_category, "lesson_token", l.lesson_token, "type", l.type,
                "teacher_id", String.valueOf(l.teacher_id), "teacher_name", t == null ? "" : t.name,
                "teacher_college", t == null ? "" : t.college, "teacher_headimg", t == null ? "" : base + t.head_url,
                "title", l.title, "content", l.content, "subject_str", l.subject_str,
                "date_str", State.fmt(l.start, "MM月dd日"),
                "time_range", State.fmt(l.start, "HH:mm") + "-" + State.fmt(l.end(), "HH:mm"),
                "start_time", State.time(l.start), "status", l.finished() ? (l.record ? 4 : 3) : 1);
    }
}
