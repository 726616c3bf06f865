// Stand-in for the class-room socket.io server of the live whiteboard, for tests and the start command (loopback).
package com.lorrebex.stub.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One room per lesson token. A room keeps its slides and pages (background picture, the teacher's
 * and the student's strokes as history), the current slide and page, the class state, the voice
 * channel, its chat and who is in it. Members' strokes, page and picture events, chat and voice
 * channel changes go to the other members and into the room's state; a member that joins gets
 * join.room.ret, the chat so far (chat.sync) and, on server.request, the whole room
 * (server.response). Payloads are the JSON the app's socket beans read.
 */
public final class ClassRooms {
    /** The teacher's canvas size that strokes and pictures are given in. */
    static final int CANVAS_WIDTH = 1600, CANVAS_HEIGHT = 900;
    /** The voice channel a new room starts on ("agora" or "qcloud"). */
    static final String DEFAULT_CHANNEL = "agora";
    static final String[] STROKE = {"mousedown.canvas", "mousemove.draw", "mouseup.canvas"};
    static final String[] SPECIAL = {"undo.canvas", "redo.canvas", "clean.canvas"};
    static final String[] CLASS_STATE = {"class.start", "class.pause", "class.resume", "class.stop"};

    private static final ObjectMapper M = new ObjectMapper();

    /** A member of a room. */
    static final class Member {
        String room, userType, userName;
        int userId;
        /** The stroke being drawn: {style, points}, between mousedown and mouseup. */
        ObjectNode stroke;
    }

    /** A lesson's room. Guarded by itself. */
    public static final class Room {
        final String token;
        String channel = DEFAULT_CHANNEL, currentSlide, currentPage;
        /** UNSTARTED, STARTED, PAUSED or STOPED; seconds used before the last start. */
        String state = "UNSTARTED";
        int totalTime, usedBefore, teacherSeq, studentSeq;
        long startedAt;
        final Map<String, ObjectNode> slides = new LinkedHashMap<>();
        final ArrayNode chats = M.createArrayNode();
        final Map<UUID, Member> members = new LinkedHashMap<>();

        Room(String token) {
            this.token = token;
        }

        int finishTime() {
            return usedBefore + ("STARTED".equals(state) ? (int) ((System.currentTimeMillis() - startedAt) / 1000) : 0);
        }

        ObjectNode classState() {
            ObjectNode o = M.createObjectNode();
            o.put("total_time", totalTime);
            o.put("finish_time", Math.min(totalTime, finishTime()));
            o.put("state", state);
            return o;
        }

        /** The name of the member of that role in the room, or "". */
        String nameOf(String userType) {
            for (Member m : members.values()) if (m.userType.equals(userType)) return m.userName;
            return "";
        }

        ObjectNode page(String slideUID, String pageUID) {
            ObjectNode slide = slides.get(slideUID);
            if (slide == null) return null;
            for (JsonNode p : slide.withArray("pages")) {
                if (p.path("pageUID").asText().equalsIgnoreCase(pageUID)) return (ObjectNode) p;
            }
            return null;
        }

        /** The page an event names, or the current page. */
        ObjectNode pageOf(JsonNode event) {
            ObjectNode p = page(event.path("slideUID").asText(), event.path("pageUID").asText());
            return p != null ? p : page(currentSlide, currentPage);
        }

        /** A strokes-only view of the room for tests: the history strings of role on the current page. */
        public synchronized List<String> history(String role) {
            List<String> out = new ArrayList<>();
            ObjectNode p = page(currentSlide, currentPage);
            if (p != null) for (JsonNode h : p.path(role).path("history")) out.add(h.asText());
            return out;
        }

        public synchronized List<String> chatLines() {
            List<String> out = new ArrayList<>();
            for (JsonNode c : chats) out.add(c.path("userName").asText() + ":" + c.path("msg").asText());
            return out;
        }

        public synchronized String teacherName() {
            return nameOf("teacher");
        }

        public synchronized String channel() {
            return channel;
        }
    }

    private final State state;
    private final String httpBase;
    private final SocketIOServer io;
    private final int port;
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<UUID, Member> members = new HashMap<>();

    private ClassRooms(State state, String httpBase, int port) {
        this.state = state;
        this.httpBase = httpBase;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname(InetAddress.getLoopbackAddress().getHostAddress());
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);

        io.addEventListener("create.room", JsonNode.class, (c, data, ack) -> room(data.path("roomName").asText()));
        io.addEventListener("join.room", JsonNode.class, (c, data, ack) -> join(c, data));
        io.addEventListener("server.request", JsonNode.class, (c, data, ack) -> serverResponse(c));
        for (String e : STROKE) io.addEventListener(e, JsonNode.class, (c, data, ack) -> stroke(c, e, (ObjectNode) data));
        for (String e : SPECIAL) io.addEventListener(e, JsonNode.class, (c, data, ack) -> special(c, e, data));
        for (String e : CLASS_STATE) io.addEventListener(e, JsonNode.class, (c, data, ack) -> classState(c, e));
        for (String e : new String[]{"page.new", "page.change", "page.remove", "slide.new", "slide.change", "slide.remove",
                "load.pic", "remove.background", "rotate.background", "resize.background"}) {
            io.addEventListener(e, JsonNode.class, (c, data, ack) -> slides(c, e, data));
        }
        io.addEventListener("m.move", JsonNode.class, (c, data, ack) -> relay(c, "m.move", data));
        io.addEventListener("chat", JsonNode.class, (c, data, ack) -> chat(c, data));
        io.addEventListener("change.voice.channel", JsonNode.class, (c, data, ack) -> channel(c, data));
        io.addDisconnectListener(this::leave);
    }

    /** Starts on a free loopback port; pictures of new rooms are served from httpBase. */
    static ClassRooms start(State state, String httpBase) {
        int port;
        try (ServerSocket probe = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("no free port for the class rooms", e);
        }
        ClassRooms rooms = new ClassRooms(state, httpBase, port);
        rooms.io.start();
        return rooms;
    }

    int port() {
        return port;
    }

    void stop() {
        io.stop();
    }

    /** Empties every room (tests start from fresh rooms; members still connected are dropped). */
    public void reset() {
        for (SocketIOClient c : io.getAllClients()) c.disconnect();
        synchronized (this) {
            rooms.clear();
            members.clear();
        }
    }

    /** The room of a lesson, made on first use; null for a token no lesson has. */
    public synchronized Room room(String token) {
        Room r = rooms.get(token);
        if (r != null) return r;
        State.Lesson l;
        synchronized (state) {
            l = state.lesson(token);
        }
        if (l == null) return null;
        r = new Room(token);
        r.totalTime = l.minutes * 60;
        ObjectNode slide = M.createObjectNode();
        slide.put("slideType", "normal").put("slideOwner", "teacher").put("slideUID", "s1")
                .put("slideOwnerType", "teacher").put("slideIndex", 0).put("slideTitle", l.title);
        ObjectNode page = newPage("第1页", 0, "p1");
        ObjectNode bg = page.putObject("bgImg");
        bg.put("src", httpBase + "img/courseware_" + token + "_1.png").put("width", 800).put("height", 450)
                .put("rotate", 0).put("x", 0).put("y", 0);
        slide.putArray("pages").add(page);
        r.slides.put("s1", slide);
        r.currentSlide = "s1";
        r.currentPage = "p1";
        rooms.put(token, r);
        return r;
    }

    private synchronized Member member(SocketIOClient c) {
        return members.get(c.getSessionId());
    }

    private synchronized Room roomOf(SocketIOClient c) {
        Member m = members.get(c.getSessionId());
        return m == null ? null : rooms.get(m.room);
    }

    private static ObjectNode newPage(String title, int index, String uid) {
        ObjectNode page = M.createObjectNode();
        page.put("pageTitle", title).put("pageIndex", index).put("pageUID", uid);
        for (String role : new String[]{"teacher", "student"}) {
            page.putObject(role).put("tPointer", 0).put("status", "ok").putArray("history");
        }
        return page;
    }

    private void join(SocketIOClient c, JsonNode data) {
        String token = data.path("target").path("room").asText();
        String userType = data.path("userType").asText("student");
        Room r = room(token);
        State.Lesson l;
        synchronized (state) {
            l = state.lesson(token);
        }
        String reason = r == null ? "课程不存在" : l.finished() ? "本次课程已结束" : "";
        if (!reason.isEmpty()) {
            c.sendEvent("join.room.ret", joinRet(r, token, false, reason));
            return;
        }
        Member m = new Member();
        m.room = token;
        m.userType = userType;
        m.userName = data.path("userName").asText();
        m.userId = data.path("userId").asInt();
        ObjectNode ret;
        ArrayNode chats;
        synchronized (r) {
            r.members.put(c.getSessionId(), m);
            if ("teacher".equals(userType)) r.teacherSeq++;
            if ("student".equals(userType)) r.studentSeq++;
            ret = joinRet(r, token, true, "");
            chats = r.chats.deepCopy();
        }
        synchronized (this) {
            members.put(c.getSessionId(), m);
        }
        c.joinRoom(token);
        c.sendEvent("join.room.ret", ret);
        if (chats.size() > 0) c.sendEvent("chat.sync", chats);
        ObjectNode joined = M.createObjectNode().put("userType", userType).put("userName", m.userName);
        io.getRoomOperations(token).sendEvent("join.room", c, joined);
        roles(r);
    }

    private ObjectNode joinRet(Room r, String token, boolean ok, String reason) {
        ObjectNode o = M.createObjectNode();
        o.put("status", ok).put("reason", reason);
        o.putObject("target").put("room", token);
        ObjectNode slides = o.putObject("slides");
        ArrayNode slideList = slides.putArray("slide_list");
        ObjectNode pages = o.putObject("pages");
        ArrayNode pageList = pages.putArray("page_list");
        if (r == null) {
            o.put("channel", DEFAULT_CHANNEL).put("teacher", "").put("student", "");
            o.set("class_state", new Room(token).classState());
            slides.put("current_slide", "");
            pages.put("current_page", "");
            return o;
        }
        o.put("channel", r.channel).put("teacher", r.nameOf("teacher")).put("student", r.nameOf("student"));
        o.put("teacher_seq", r.teacherSeq).put("student_seq", r.studentSeq);
        o.set("class_state", r.classState());
        slides.put("current_slide", r.currentSlide);
        for (ObjectNode s : r.slides.values()) {
            slideList.addObject().put("slideTitle", s.path("slideTitle").asText()).put("slideIndex", s.path("slideIndex").asInt())
                    .put("slideUID", s.path("slideUID").asText()).put("slideOwnerType", s.path("slideOwnerType").asText())
                    .put("slideOwner", s.path("slideOwner").asText());
        }
        pages.put("current_page", r.currentPage);
        ObjectNode current = r.slides.get(r.currentSlide);
        if (current != null) {
            for (JsonNode p : current.withArray("pages")) {
                pageList.addObject().put("pageTitle", p.path("pageTitle").asText()).put("pageIndex", p.path("pageIndex").asInt())
                        .put("pageUID", p.path("pageUID").asText());
            }
        }
        return o;
    }

    /** Who is in the room, to everyone in it: {teacher: [id, name], student: [id, name]}, a role left out when absent. */
    private void roles(Room r) {
        ObjectNode o = M.createObjectNode();
        synchronized (r) {
            for (Member m : r.members.values()) {
                if (("teacher".equals(m.userType) || "student".equals(m.userType)) && !o.has(m.userType)) {
                    o.putArray(m.userType).add(String.valueOf(m.userId)).add(m.userName);
                }
            }
        }
        io.getRoomOperations(r.token).sendEvent("update.roles", o);
    }

    private void serverResponse(SocketIOClient c) {
        Room r = roomOf(c);
        if (r == null) return;
        ObjectNode o = M.createObjectNode();
        ObjectNode response = o.putObject("response");
        synchronized (r) {
            ArrayNode slides = response.putArray("slides");
            for (ObjectNode s : r.slides.values()) slides.add(s.deepCopy());
        }
        response.put("canvasWidth", CANVAS_WIDTH).put("canvasHeight", CANVAS_HEIGHT);
        c.sendEvent("server.response", o);
    }

    /** To the room's other members. */
    private void relay(SocketIOClient c, String event, JsonNode data) {
        Room r = roomOf(c);
        if (r != null) io.getRoomOperations(r.token).sendEvent(event, c, data);
    }

    /**
     * A stroke point in canvas units; points are whole units (the app's beans read ints). The
     * finished stroke goes into its page's history of the drawer's role.
     */
    private void stroke(SocketIOClient c, String event, ObjectNode data) {
        Room r = roomOf(c);
        Member m = member(c);
        if (r == null || m == null || "auditor".equals(m.userType)) return;
        int x = (int) Math.round(data.path("x").asDouble()), y = (int) Math.round(data.path("y").asDouble());
        data.put("x", x).put("y", y);
        if (!data.has("userType")) data.put("userType", m.userType);
        synchronized (r) {
            if (event.equals(STROKE[0])) {
                m.stroke = M.createObjectNode();
                m.stroke.set("style", data.path("style").deepCopy());
                m.stroke.putArray("points");
            }
            if (m.stroke != null) {
                m.stroke.withArray("points").addArray().add(x).add(y);
                if (event.equals(STROKE[2])) {
                    m.stroke.put("uid", data.path("uid").asText());
                    m.stroke.put("exdata", data.path("exdata").asText(""));
                    addHistory(r.pageOf(data), data.path("userType").asText(), m.stroke);
                    m.stroke = null;
                }
            }
        }
        relay(c, event, data);
    }

    /** Undo, redo and clear go into the history as a stroke whose tool is the event, with no points. */
    private void special(SocketIOClient c, String event, JsonNode data) {
        Room r = roomOf(c);
        Member m = member(c);
        if (r == null || m == null || "auditor".equals(m.userType)) return;
        String role = data.path("userType").asText(m.userType);
        ObjectNode entry = M.createObjectNode();
        entry.put("uid", data.path("uid").asText());
        entry.putObject("style").put("color", "").put("width", 0).put("tool", event);
        entry.putNull("points");
        synchronized (r) {
            addHistory(r.pageOf(data), role, entry);
        }
        relay(c, event, data);
    }

    private static void addHistory(ObjectNode page, String role, ObjectNode entry) {
        if (page == null || !("teacher".equals(role) || "student".equals(role))) return;
        try {
            page.with(role).withArray("history").add(M.writeValueAsString(entry));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The teacher starts, pauses, resumes and stops the class; the others get the new state. */
    private void classState(SocketIOClient c, String event) {
        Room r = roomOf(c);
        Member m = member(c);
        if (r == null || m == null || !"teacher".equals(m.userType)) return;
        ObjectNode state;
        synchronized (r) {
            if (event.equals("class.start") && "UNSTARTED".equals(r.state) || event.equals("class.resume") && "PAUSED".equals(r.state)) {
                r.state = "STARTED";
                r.startedAt = System.currentTimeMillis();
            } else if (event.equals("class.pause") && "STARTED".equals(r.state)) {
                r.usedBefore = r.finishTime();
                r.state = "PAUSED";
            } else if (event.equals("class.stop") && !"STOPED".equals(r.state)) {
                r.usedBefore = r.finishTime();
                r.state = "STOPED";
            } else {
                return;
            }
            state = r.classState();
        }
        relay(c, event, state);
    }

    /** The teacher's slide, page and picture changes. */
    private void slides(SocketIOClient c, String event, JsonNode d) {
        Room r = roomOf(c);
        Member m = member(c);
        if (r == null || m == null || !"teacher".equals(m.userType)) return;
        synchronized (r) {
            String slideUID = d.path("slideUID").asText();
            ObjectNode slide = r.slides.get(slideUID);
            ObjectNode page = r.page(slideUID, d.path("pageUID").asText());
            switch (event) {
                case "slide.new":
                    ObjectNode s = (ObjectNode) d.deepCopy();
                    s.withArray("pages");
                    r.slides.put(slideUID, s);
                    break;
                case "slide.change":
                    r.currentSlide = d.path("newUID").asText();
                    break;
                case "slide.remove":
                    r.slides.remove(slideUID);
                    break;
                case "page.new":
                    if (slide == null) return;
                    slide.withArray("pages").add(newPage(d.path("pageTitle").asText(), d.path("pageIndex").asInt(), d.path("pageUID").asText()));
                    break;
                case "page.change":
                    r.currentSlide = slideUID;
                    r.currentPage = d.path("newUID").asText();
                    break;
                case "page.remove":
                    if (slide == null) return;
                    ArrayNode pages = slide.withArray("pages");
                    for (int i = 0; i < pages.size(); i++) {
                        if (pages.get(i).path("pageUID").asText().equals(d.path("pageUID").asText())) {
                            pages.remove(i);
                            break;
                        }
                    }
                    break;
                case "load.pic":
                    if (page == null) return;
                    page.putObject("bgImg").put("src", d.path("src").asText()).put("width", d.path("width").asInt(-1))
                            .put("height", d.path("height").asInt(-1)).put("rotate", d.path("rotate").asInt())
                            .put("x", d.path("x").asInt()).put("y", d.path("y").asInt());
                    break;
                case "remove.background":
                    if (page == null || !page.has("bgImg")) return;
                    page.with("bgImg").put("src", "");
                    break;
                default: // rotate.background, resize.background
                    if (page == null || !page.has("bgImg")) return;
                    page.with("bgImg").put("width", d.path("width").asInt()).put("height", d.path("height").asInt())
                            .put("rotate", d.path("rotate").asInt()).put("x", d.path("x").asInt()).put("y", d.path("y").asInt());
                    break;
            }
        }
        relay(c, event, d);
    }

    private void chat(SocketIOClient c, JsonNode data) {
        Room r = roomOf(c);
        Member m = member(c);
        if (r == null || m == null || data.path("msg").asText().isEmpty()) return;
        ObjectNode line = M.createObjectNode().put("userType", m.userType).put("userName", m.userName)
                .put("msg", data.path("msg").asText());
        synchronized (r) {
            r.chats.add(line);
        }
        relay(c, "chat", line);
    }

    /** A member moves the room's voice to "agora" or "qcloud"; the others follow. */
    private void channel(SocketIOClient c, JsonNode data) {
        Room r = roomOf(c);
        String channel = data.path("channel").asText();
        if (r == null || !("agora".equals(channel) || "qcloud".equals(channel))) return;
        synchronized (r) {
            r.channel = channel;
        }
        relay(c, "change.voice.channel", M.createObjectNode().put("channel", channel));
    }

    private void leave(SocketIOClient c) {
        Member m;
        Room r;
        synchronized (this) {
            m = members.remove(c.getSessionId());
            r = m == null ? null : rooms.get(m.room);
        }
        if (r == null) return;
        synchronized (r) {
            r.members.remove(c.getSessionId());
        }
        roles(r);
    }
}
