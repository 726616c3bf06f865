// Stand-in for the app's backend REST API, for tests and the start command: the server-side state (seeded from /seed.json).
package com.lorrebex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in server knows. Seeded lists are read from seed.json by Gson; the
 * transient collections fill up at run time. Callers (tests) should synchronize on this object
 * when they change it while the server runs.
 */
public final class State {
    public static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三", "大学"};
    public static final String APP_ID = "com.lorrebex.app.android.hd.live";

    // ---- seeded ----
    public List<Account> accounts = new ArrayList<>();
    public List<Lesson> lessons = new ArrayList<>();
    public List<Teacher> teachers = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Record> records = new ArrayList<>();
    public Update update = new Update();
    /** Recorded-class events: [offset ms, event name, payload]; "$TOKEN" and "$BASE" are filled in. */
    public JsonArray replay_events = new JsonArray();

    // ---- run time ----
    /** token → account id */
    public transient Map<String, Integer> tokens = new HashMap<>();
    /** "phone|purpose" → the last code made */
    public transient Map<String, Code> codes = new HashMap<>();
    public transient List<Bill> bills = new ArrayList<>();
    /** object key → uploaded file (the storage-service stand-in) */
    public transient Map<String, Upload> uploads = new LinkedHashMap<>();
    public transient List<Feedback> feedback = new ArrayList<>();
    public transient List<JsonObject> serviceComments = new ArrayList<>();
    public transient List<Report> reports = new ArrayList<>();
    /** served path (without leading slash) → bytes, e.g. "files/L1001.zip" */
    public transient Map<String, byte[]> files = new HashMap<>();
    /** socket.io host and port given to the app in CourseInfo.wb_host / port */
    public transient String wbHost = "127.0.0.1";
    public transient String wbPort = "443";
    transient int nextId = 1000;

    public static final class Account {
        public int id;
        public String user_name, password, nick, subject, source, headimg = "", connect_phone, school_str = "", place_str = "";
        public int grade, school_id, place_id, push_state = 1;
        public long balance_cents;
        public double hours_balance, hours_locked, hours_used;
        public boolean can_audition;
        public List<Integer> teacher_ids = new ArrayList<>();
    }

    public static final class Lesson {
        public String lesson_token, lesson_id, title, content, subject_str, class_tip = "", auditionVersion = "0", at = "19:00";
        public int student_id, teacher_id, lesson_category = 1, type = 1, lesson_status, comment_version = 2, teacherCommentVersion;
        /** days from today; at = "HH:mm" or "soon" (a few minutes from now, still today) */
        public int day, minutes = 60;
        public boolean record = true;
        public JsonObject teacher_comment, trial_comment, student_comment;
        public String comment_at;
        public transient long start;

        public long end() { return start + minutes * 60000L; }
        public boolean finished() { return end() < System.currentTimeMillis(); }
    }

    public static final class Teacher {
        public int id, maintenanceType;
        public String name, head_url, teacherLevel, phone, college, major, subject, hashId;
        public JsonObject details;
    }

    public static final class Goods {
        public int id, grade, o2o_count;
        public String title, label, desc, img;
        public double original_price, price;
    }

    public static final class Coupon {
        public int id, owner, cut;
        public String title;
        public double min_price;
        public int start_day, expire_day;
        public boolean used;
        public transient long startedAt, expiredAt;
    }

    public static final class Record {
        public int owner, category, status, day;
        public double time_length;
        public String title, at = "10:00", create_at;
    }

    public static final class Update {
        public String verson_name = "1.0.6", content = "", download_url;
        public int enforce;
    }

    public static final class Bill {
        public int id, owner, goods_id, amount, status;
        public Integer coupon_id;
        public String sn, create_at, close_at, paid_by, third;
        public long fee_cents, price_cents;
    }

    public static final class Code {
        public String code;
        public long expires;
    }

    public static final class Upload {
        public String type;
        public byte[] bytes;
    }

    public static final class Feedback {
        public int owner;
        public String state, title, content, at;
    }

    public static final class Report {
        public String kind, lessonToken, body, at;
        public Integer owner;
    }

    /** Reads /seed.json from the class path and computes every clock-relative time. */
    public static State load() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(in, State.class);
            s.afterLoad();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /seed.json", e);
        }
    }

    private void afterLoad() {
        long now = System.currentTimeMillis();
        for (Lesson l : lessons) {
            if ("soon".equals(l.at)) {
                long endOfDay = dayAt(0, 23, 0);
                l.start = Math.min((now / 60000L + 10) * 60000L, endOfDay);
            } else {
                String[] hm = l.at.split(":");
                l.start = dayAt(l.day, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
            }
            if (l.student_comment != null && l.comment_at == null) l.comment_at = time(l.end() + 600000L);
        }
        for (Coupon c : coupons) {
            c.startedAt = dayAt(c.start_day, 0, 0);
            c.expiredAt = dayAt(c.expire_day, 23, 59);
        }
        for (Record r : records) {
            if (r.create_at == null) {
                String[] hm = r.at.split(":");
                r.create_at = time(dayAt(r.day, Integer.parseInt(hm[0]), Integer.parseInt(hm[1])));
            }
        }
        for (Account a : accounts) nextId = Math.max(nextId, a.id + 1);
    }

    static long dayAt(int dayOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whole calendar days from today to the day of t (0 = today). */
    static int dayGap(long t) {
        return (int) Math.floor((t - dayAt(0, 0, 0)) / 86400000.0);
    }

    static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern).format(new Date(t)); }

    static String time(long t) { return fmt(t, "yyyy-MM-dd HH:mm:ss"); }

    static String yuan(long cents) { return String.format("%.2f", cents / 100.0); }

    static long cents(double yuan) { return Math.round(yuan * 100); }

    // ---- look-ups and changes a test may use ----

    public synchronized Account account(String phone) {
        for (Account a : accounts) if (a.user_name.equals(phone)) return a;
        return null;
    }

    public synchronized Account accountById(int id) {
        for (Account a : accounts) if (a.id == id) return a;
        return null;
    }

    public synchronized Account accountByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : accountById(id);
    }

    public synchronized Lesson lesson(String token) {
        for (Lesson l : lessons) if (l.lesson_token.equals(token)) return l;
        return null;
    }

    public synchronized Teacher teacher(int id) {
        for (Teacher t : teachers) if (t.id == id) return t;
        return null;
    }

    public synchronized Goods goods(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        return null;
    }

    public synchronized Coupon coupon(int id) {
        for (Coupon c : coupons) if (c.id == id) return c;
        return null;
    }

    public synchronized Bill bill(String sn) {
        for (Bill b : bills) if (b.sn.equals(sn)) return b;
        return null;
    }

    /** The lessons of one student, upcoming (sorted by start) or finished (latest first). */
    public synchronized List<Lesson> lessonsOf(int studentId, boolean finished) {
        List<Lesson> out = new ArrayList<>();
        for (Lesson l : lessons) if (l.student_id == studentId && l.finished() == finished) out.add(l);
        out.sort((a, b) -> finished ? Long.compare(b.start, a.start) : Long.compare(a.start, b.start));
        return out;
    }

    /** Sets what the app-update call answers. */
    public synchronized void setAppUpdate(String version, int enforce, String content) {
        update.verson_name = version;
        update.enforce = enforce;
        update.content = content;
        files.remove("download/app.apk");
    }

    synchronized String newToken(int accountId) {
        byte[] b = new byte[16];
        new java.security.SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), accountId);
        return sb.toString();
    }

    synchronized int nextId() { return nextId++; }
}
