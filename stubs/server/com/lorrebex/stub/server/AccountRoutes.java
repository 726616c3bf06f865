// Stand-in for the app's backend REST API, for tests and the start command: accounts, SMS codes, profile, settings.
package com.lorrebex.stub.server;

import static com.lorrebex.stub.server.StubServer.fail;
import static com.lorrebex.stub.server.StubServer.obj;

import com.google.gson.JsonObject;

import java.util.Random;

final class AccountRoutes {
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state();

        s.on("GET,POST", "/lorrebex/app/verify_code", r -> {
            String phone = phone(r.str("user_name")), purpose = r.str("for_register");
            boolean known = st.account(phone) != null;
            if ("register".equals(purpose) && known) throw fail("该手机号已注册");
            if ("forget".equals(purpose) && !known) throw new StubServer.Fail(100, "该用户不存在");
            if (!"register".equals(purpose) && !"forget".equals(purpose)) throw fail("参数错误");
            State.Code c = new State.Code();
            c.code = String.format("%06d", RANDOM.nextInt(1000000));
            c.expires = System.currentTimeMillis() + CODE_LIFE_MS;
            st.codes.put(phone + "|" + purpose, c);
            // The real backend sends this code to the phone by SMS; this stub only prints it to
            // the console.
            System.out.println("SMS code for " + phone + " (" + purpose + "): " + c.code);
            return obj("expire", CODE_LIFE_MS / 1000);
        });

        s.on("POST", "/lorrebex/app/register", r -> {
            String phone = phone(r.str("user_name"));
            if (st.account(phone) != null) throw fail("该手机号已注册");
            if (r.str("nickname").isEmpty()) throw fail("请输入姓名");
            int grade = grade(r.num("grade", 0));
            String pwd = password(r.str("password"));
            useCode(st, phone, "register", r.str("verify_code"));
            State.Account a = new State.Account();
            a.id = st.nextId();
            a.user_name = a.connect_phone = phone;
            a.password = pwd;
            a.nick = r.str("nickname");
            a.grade = grade;
            a.subject = r.str("subject");
            a.source = r.str("source");
            a.can_audition = true;
            st.accounts.add(a);
            return login(st, a, r.base());
        });

        s.on("POST", "/lorrebex/app/login", r -> {
            State.Account a = st.account(r.str("user_name"));
            if (a == null) throw new StubServer.Fail(100, "该用户不存在");
            if (!a.password.equals(r.str("password"))) throw fail("密码错误");
            return login(st, a, r.base());
        });

        s.on("POST", "/lorrebex/app/forgot_password", r -> {
            String phone = phone(r.str("user_name"));
            State.Account a = st.account(phone);
            if (a == null) throw new StubServer.Fail(100, "该用户不存在");
            String pwd = password(r.str("password"));
            useCode(st, phone, "forget", r.str("verify_code"));
            a.password = pwd;
            st.tokens.values().removeIf(id -> id == a.id); // a new password ends the earlier sessions
            return login(st, a, r.base());
        });

        s.on("GET", "/lorrebex/app/user_center", r -> obj("user_info", userInfo(st, r.me(), r.base())));

        s.on("POST", "/lorrebex/app/save_user_info", r -> {
            State.Account a = r.me();
            if (r.param("connect_phone") != null) a.connect_phone = phone(r.str("connect_phone"));
            else if (r.param("nick") != null && !r.str("nick").isEmpty()) a.nick = r.str("nick");
            else if (r.param("grade") != null) a.grade = grade(r.num("grade", 0));
            else if (r.param("school_id") != null) a.school_id = r.num("school_id", 0);
            else if (r.param("place_id") != null) a.place_id = r.num("place_id", 0);
            else throw fail("参数错误");
            return userInfo(st, a, r.base());
        });

        s.on("POST", "/lorrebex/app/save_headimg", r -> {
            State.Account a = r.me();
            String key = r.str("head_image").replaceFirst("^/+", "");
            if (!st.uploads.containsKey(key)) throw fail("头像上传失败，请重试");
            a.headimg = r.base() + "oss/" + key;
            return obj("headimg", a.headimg);
        });

        s.on("POST", "/notify/lorrebex/notice/push_control", r -> {
            State.Account a = r.me();
            int v = r.num("state", -1);
            if (v != 0 && v != 1) throw fail("参数错误");
            a.push_state = v;
            return obj("state", v);
        });

        s.on("POST", "/lorrebex/app/complain/feedback", r -> {
            State.Account a = r.me();
            String kind = r.str("state"), title = r.str("title"), content = r.str("content");
            if (!"2".equals(kind) && !"3".equals(kind)) throw fail("参数错误");
            if (content.isEmpty()) throw fail("请填写反馈内容");
            if (content.length() > 200) throw fail("反馈内容不能超过200字");
            State.Feedback f = new State.Feedback();
            f.owner = a.id;
            f.state = kind;
            f.title = title;
            f.content = content;
            f.at = State.time(System.currentTimeMillis());
            st.feedback.add(f);
            return obj("count", st.feedback.size());
        });

        s.on("GET", "/lorrebex/app/app_update", r -> {
            if (!r.str("app_id").isEmpty() && !State.APP_ID.equals(r.str("app_id"))) throw fail("未知应用");
            String url = st.update.download_url;
            return obj("verson_name", st.update.verson_name, "enforce", st.update.enforce, "content", st.update.content,
                    "download_url", url != null && !url.isEmpty() ? url : r.base() + "download/app.apk");
        });
    }

    static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return p;
    }

    private static int grade(int g) {
        if (g < 1 || g > State.GRADES.length) throw fail("请选择年级");
        return g;
    }

    private static String password(String p) {
        if (p.length() < 6) throw fail("密码长度不能少于6位");
        return p;
    }

    private static void useCode(State st, String phone, String purpose, String code) {
        State.Code c = st.codes.get(phone + "|" + purpose);
        if (c == null || !c.code.equals(code)) throw fail("验证码错误");
        if (c.expires < System.currentTimeMillis()) throw fail("验证码已过期，请重新获取");
        st.codes.remove(phone + "|" + purpose);
    }

    /** LoginResponse / Login: {user_token, user_info}. */
    private static JsonObject login(State st, State.Account a, String base) {
        return obj("user_token", st.newToken(a.id), "user_info", userInfo(st, a, base));
    }

    /** UserInfoBean (the main-app and the whiteboard bean have the same fields). */
    static JsonObject userInfo(State st, State.Account a, String base) {
        int uncommented = 0;
        State.Lesson first = null;
        for (State.Lesson l : st.lessonsOf(a.id, true)) {
            if (l.lesson_status == 2 && uncommented++ == 0) first = l;
        }
        return obj("id", a.id, "uid", String.valueOf(a.id), "user_name", a.user_name, "nick", a.nick, "headimg", a.headimg,
                "grade", a.grade, "grade_str", State.GRADES[a.grade - 1], "cosume_dayipoint", State.yuan(a.balance_cents),
                "left_course_time", LessonRoutes.hours(a.hours_balance), "place_id", a.place_id, "place_str", a.place_str,
                "school_id", a.school_id, "school_str", a.school_str, "connect_phone", a.connect_phone,
                "order_url", "", "balance_charge_url", "", "o2o_package_charge_url", "", "sentrydns", "",
                "can_audition", a.can_audition && st.lessonsOf(a.id, false).isEmpty(),
                "noCommentLessonCount", uncommented, "lesson_token", first == null ? "" : first.lesson_token,
                "lesson_category", first == null ? 0 : first.lesson_category);
    }
}
