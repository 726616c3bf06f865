// Stand-in for the app's backend REST API, for tests and the start command: file storage, downloads, recorded lessons, H5 pages.
package com.lorrebex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Registers handlers on the StubServer that serve bytes out of the shared State: uploads are kept
 * in its uploads map under the path after /oss/, and each lesson zip or audio file is built from
 * the replay events on first request and then cached in its files map under files/<token>.<ext>.
 * Because of that cache, buildLessonFiles only fills the cache ahead of requests. Every byte body
 * goes through bytes(), which answers a single Range with 206 or 416. The coupon and
 * parent-payment routes render small HTML pages from the same State's accounts, coupons and bills.
 */
final class FileRoutes {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGOYd/gZSYhhVMOohuGrAQCnVEcfMlheNQAAAABJRU5ErkJggg==");
    private FileRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state();

        // the object storage the avatar upload goes to: PUT/POST stores, GET reads back
        s.onPrefix("PUT,POST", "/oss/", r -> {
            String key = r.path.substring("/oss/".length());
            if (key.isEmpty() || r.body.length == 0) {
                return StubServer.Reply.json(400, StubServer.obj("error", "empty object key or body"));
            }
            State.Upload u = new State.Upload();
            u.bytes = r.body;
            String ct = r.header("Content-Type");
            u.type = ct == null || ct.isEmpty() ? "application/octet-stream" : ct;
            st.uploads.put(key, u);
            return StubServer.Reply.json(200, StubServer.obj("key", key, "size", r.body.length));
        });
        s.onPrefix("GET", "/oss/", r -> {
            State.Upload u = st.uploads.get(r.path.substring("/oss/".length()));
            return u == null ? notFound() : bytes(r, u.bytes, u.type);
        });

        s.onPrefix("GET", "/files/", r -> {
            String name = r.path.substring("/files/".length());
            int dot = name.lastIndexOf('.');
            State.Lesson l = dot < 0 ? null : st.lesson(name.substring(0, dot));
            if (l == null || !l.record || !l.finished()) return notFound();
            byte[] data = lessonFile(st, l, name.substring(dot + 1), s.baseUrl());
            if (data == null) return notFound();
            StubServer.Reply rep = bytes(r, data, name.endsWith(".zip") ? "application/zip" : "audio/mpeg");
            rep.pace = 4096;
            return rep;
        });

        // avatars, package pictures and slides: one small plain PNG for every name
        s.onPrefix("GET", "/img/", r -> bytes(r, PNG, "image/png"));

        // the image proxy a slide picture falls back to (ReviewFrescoBuilder, FrescoBuilder: <proxy>?url=<address>,
        // with the setting lorrebex.imgproxy.url); it fetches only the pictures this server has itself
        s.on("GET", "/", r -> {
            String url = r.str("url");
            String path = null;
            for (String base : new String[]{r.base(), s.baseUrl()}) if (url.startsWith(base)) path = "/" + url.substring(base.length());
            if (path != null && path.indexOf('?') >= 0) path = path.substring(0, path.indexOf('?'));
            if (path != null && path.startsWith("/img/")) return bytes(r, PNG, "image/png");
            State.Upload u = path != null && path.startsWith("/oss/") ? st.uploads.get(path.substring("/oss/".length())) : null;
            return u == null ? notFound() : bytes(r, u.bytes, u.type);
        });

        s.on("GET", "/download/app.apk", r -> {
            byte[] apk = st.files.get("download/app.apk");
            if (apk == null) {
                String text = "Stand-in update package " + State.APP_ID + " " + st.update.verson_name + "\n";
                apk = zip("version.txt", text.getBytes(StandardCharsets.UTF_8));
                st.files.put("download/app.apk", apk);
            }
            return bytes(r, apk, "application/vnd.android.package-archive");
        });

        // the coupon H5 page of CouponFragment; the app calls sendCouponPars(token, userId, name) on it
        s.on("GET", "/app/coupon.html", r -> {
            State.Account a = st.accountByToken(r.str("token"));
            StringBuilder rows = new StringBuilder();
            if (a != null) for (State.Coupon c : st.coupons) if (c.owner == a.id) rows.append(couponRow(c));
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的优惠券</title></head><body>"
                    + "<h3>我的优惠券</h3><ul id=\"list\">" + (a == null ? "<li>加载中…</li>" : rows) + "</ul><script>"
                    + "function sendCouponPars(token,userId,name){var x=new XMLHttpRequest();"
                    + "x.open('GET','/app/coupon/list?token='+encodeURIComponent(token));x.onload=function(){"
                    + "var d=JSON.parse(x.responseText),h='';if(d.retcode!=1){if(window.jsCallNative)jsCallNative.showMsg(d.msg);return;}"
                    + "for(var i=0;i<d.data.length;i++){var c=d.data[i];h+='<li>'+c.title+' ¥'+c.cut+' '+c.state+'</li>';}"
                    + "document.getElementById('list').innerHTML=h||'<li>暂无优惠券</li>';};x.send();}</script></body></html>";
            return StubServer.Reply.text(200, "text/html", page);
        });
        s.on("GET", "/app/coupon/list", r -> {
            State.Account a = st.accountByToken(r.param("token") != null ? r.str("token") : r.header("token"));
            if (a == null) throw new StubServer.Fail(-11, "请重新登录");
            JsonArray list = new JsonArray();
            for (State.Coupon c : st.coupons) if (c.owner == a.id) list.add(ShopRoutes.couponJson(c));
            return list;
        });

        // the page a parent's phone opens from the QR code; it stands in for WeChat's and Alipay's payment
        // pages, so like every billing stand-in it answers unpaid: posting it leaves the bill waiting
        s.onPrefix("GET,POST", "/pay/wap/", r -> {
            String[] parts = r.path.substring("/pay/wap/".length()).split("/");
            State.Bill b = parts.length == 2 ? st.bill(parts[1]) : null;
            if (b == null) return notFound();
            String msg = b.status == ShopRoutes.PAID ? "订单已支付" : b.status == ShopRoutes.CANCELLED ? "订单已取消"
                    : "POST".equals(r.method) ? "未支付：此处无法付款" : "待支付";
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>家长代付</title></head><body>"
                    + "<p>订单 " + esc(b.sn) + "：" + esc(st.goods(b.goods_id).label) + "，¥" + State.yuan(b.fee_cents) + "</p>"
                    + "<p id=\"state\">" + msg + "</p><form method=\"post\"><button type=\"submit\">确认支付</button></form></body></html>";
            return StubServer.Reply.text(200, "text/html", page);
        });
    }

    /** Builds the recorded-lesson files of every finished lesson (the zip and the audio). */
    static void buildLessonFiles(StubServer s) throws IOException {
        State st = s.state();
        for (State.Lesson l : st.lessons) {
            if (l.record && l.finished()) {
                lessonFile(st, l, "zip", s.baseUrl());
                lessonFile(st, l, "mp3", s.baseUrl());
            }
        }
    }

    private static byte[] lessonFile(State st, State.Lesson l, String ext, String base) throws IOException {
        if (!"zip".equals(ext) && !"mp3".equals(ext)) return null;
        String key = "files/" + l.lesson_token + "." + ext;
        byte[] data = st.files.get(key);
        if (data != null) return data;
        long last = 0;
        StringBuilder text = new StringBuilder();
        for (JsonElement e : st.replay_events) {
            JsonArray ev = e.getAsJsonArray();
            long offset = ev.get(0).getAsLong();
            last = Math.max(last, offset);
            String payload = ev.get(2).toString().replace("$TOKEN", l.lesson_token).replace("$BASE", base);
            text.append(l.start + offset).append(":[\"").append(ev.get(1).getAsString()).append("\",").append(payload).append("]\n");
        }
        data = "zip".equals(ext) ? zip(l.lesson_token + ".data", text.toString().getBytes(StandardCharsets.UTF_8)) : silentMp3(last + 1000);
        st.files.put(key, data);
        return data;
    }

    /** Full body, or one byte range (206) for "Range: bytes=a-b", "a-" or "-n"; 416 if out of range. */
    static StubServer.Reply bytes(StubServer.Req r, byte[] data, String type) {
        StubServer.Reply rep = new StubServer.Reply(200, type, data);
        rep.headers.put("Accept-Ranges", "bytes");
        String range = r.header("Range");
        if (range == null || !range.trim().startsWith("bytes=") || range.contains(",")) return rep;
        String[] se = range.trim().substring(6).split("-", 2);
        long len = data.length, start, end;
        try {
            if (se[0].trim().isEmpty()) {
                start = Math.max(0, len - Long.parseLong(se[1].trim()));
                end = len - 1;
            } else {
                start = Long.parseLong(se[0].trim());
                end = se.length < 2 || se[1].trim().isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(se[1].trim()));
            }
        } catch (NumberFormatException e) {
            start = -1;
            end = -2;
        }
        if (start < 0 || start >= len || start > end) {
            StubServer.Reply bad = new StubServer.Reply(416, type, new byte[0]);
            bad.headers.put("Content-Range", "bytes */" + len);
            return bad;
        }
        rep.status = 206;
        rep.body = Arrays.copyOfRange(data, (int) start, (int) end + 1);
        rep.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + len);
        return rep;
    }

    private static StubServer.Reply notFound() {
        return StubServer.Reply.json(404, StubServer.obj("error", "not found"));
    }

    private static String couponRow(State.Coupon c) {
        return "<li>" + esc(c.title) + " ¥" + c.cut + " " + State.fmt(c.startedAt, "yyyy.MM.dd") + "-"
                + State.fmt(c.expiredAt, "yyyy.MM.dd") + " " + ShopRoutes.couponJson(c).get("state").getAsString() + "</li>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] zip(String entry, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(entry));
            z.write(content);
            z.closeEntry();
        }
        return out.toByteArray();
    }

    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono frames with empty side info: decodes as silence. */
    static byte[] silentMp3(long millis) {
        int frameLen = 417;
        int frames = (int) Math.ceil(millis / (1152 * 1000.0 / 44100));
        byte[] out = new byte[frames * frameLen];
        for (int i = 0; i < frames; i++) {
            int o = i * frameLen;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xFB;
            out[o + 2] = (byte) 0x90;
            out[o + 3] = (byte) 0xC4;
        }
        return out;
    }
}
