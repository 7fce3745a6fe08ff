// Stand-in for the app's server (test code only): answers the app's API under /learnArt/ on
// 127.0.0.1, state in memory, seeded from seed.json beside this file. The SMS gateway and the payment
// services are not reached: codes are logged and kept (lastCode), orders stay unpaid until test code
// calls markPaid.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each request under /learnArt/ goes through handle. Paths under images/ get a generated PNG,
 * media/ and apk/update.apk get bytes seeded from the video id or the app version, and upload/
 * returns files stored earlier. Every other path has its query, form or multipart body parsed into
 * a Req and is answered by api as a JSON map of resultState, msg and data. The token header picks
 * the user: a path containing /auth/ without a known token gets 401, an unknown path gets 404 and
 * a runtime error gets 500. Shared state is only read or changed under the server's lock, and
 * reset swaps all of it for a fresh copy of the seed. Registering or changing a password needs a
 * code from getMsgCode, which removes the seed the last getCurSysTimestamp call stored for that
 * phone and accepts only a secret built from that seed.
 */
public class StubServer {
    private static final String ROOT = "/learnArt/";
    private static final long DAY = 86400000L;
    private static StubServer shared;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private Seed data;
    private Map<String, String> tokens;      // token -> user id
    private Map<String, String> timeSeeds;   // phone -> seed from getCurSysTimestamp
    private Map<String, String[]> msgCodes;  // phone -> {code, type or "used"}
    private List<Order> orders;
    private List<LearnLog> learnLogs;
    private Map<String, Upload> uploads;
    private int nextId;

    private StubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext(ROOT, this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.setProperty("artpainting.service.ip", baseUrl());
        System.out.println("[stub-server] " + baseUrl());
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) and points the app at it. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** One server for the whole JVM: the app reads its address once. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed: users, tokens, codes, orders, study logs and uploads. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens = new HashMap<>();
        timeSeeds = new HashMap<>();
        msgCodes = new HashMap<>();
        orders = new ArrayList<>();
        learnLogs = new ArrayList<>();
        uploads = new HashMap<>();
        nextId = 1000;
    }

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastCode(String phone) {
        String[] code = msgCodes.get(phone);
        return code == null ? null : code[0];
    }

    /** The id of the last order (VIP or course) this account made, or null. */
    public synchronized String lastOrderId(String account) {
        User user = userByAccount(account);
        for (int i = orders.size() - 1; user != null && i >= 0; i--) {
            if (orders.get(i).userId.equals(user.id)) {
                return orders.get(i).id;
            }
        }
        return null;
    }

    /** "unpaid", "paid" or "closed", or null for no such order. */
    public synchronized String orderState(String orderId) {
        Order order = orderById(orderId);
        return order == null ? null : new String[]{"unpaid", "paid", "closed"}[order.state];
    }

    public void markPaid(String orderId) {
        markPaid(orderId, System.currentTimeMillis());
    }

    /** Marks an unpaid order paid at the given time: grants the VIP period or the course. */
    public synchronized void markPaid(String orderId, long paidAt) {
        Order order = orderById(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (order.state != Order.UNPAID) {
            throw new IllegalStateException("order " + orderId + " is not unpaid");
        }
        order.state = Order.PAID;
        order.payTime = paidAt;
        if (order.kind.equals("vip")) {
            User user = userById(order.userId);
            int days = planById(order.objId).days;
            if (user.vipEnd < paidAt) {
                user.vipStart = paidAt;
            }
            user.vipEnd = Math.max(user.vipEnd, paidAt) + days * DAY;
        }
    }

    /** The version checkUpdate calls current. */
    public synchronized void setAppVersion(String version) {
        data.app.version = version;
    }

    /** Adds a course like an existing one under a new id and name (for lists longer than the seed's). */
    public synchronized void addCourse(String id, String courseName, String likeId) {
        Course c = gson.fromJson(gson.toJson(courseById(likeId)), Course.class);
        c.id = id;
        c.courseName = courseName;
        data.courses.add(c);
    }

    /** Sets the values findCode answers for a system parameter type (none: the type is unset). */
    public synchronized void setCodes(String type, String... values) {
        data.codes.put(type, new ArrayList<>(Arrays.asList(values)));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            if (path.startsWith("images/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("media/")) {
                byte[] media = media(path.substring("media/".length()));
                send(ex, media == null ? 404 : 200, "application/octet-stream", media == null ? new byte[0] : media);
            } else if (path.startsWith("upload/")) {
                Upload upload;
                synchronized (this) {
                    upload = uploads.get(path);
                }
                send(ex, upload == null ? 404 : 200, upload == null ? null : upload.type, upload == null ? new byte[0] : upload.bytes);
            } else if (path.equals("apk/update.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else {
                Req req = request(ex);
                Object reply;
                synchronized (this) {
                    User user = userByToken(ex.getRequestHeaders().getFirst("token"));
                    if (user == null && path.contains("/auth/")) {
                        send(ex, 401, null, new byte[0]);
                        return;
                    }
                    reply = api(path, req, user);
                }
                if (reply == null) {
                    send(ex, 404, null, new byte[0]);
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static Req request(HttpExchange ex) throws IOException {
        Req req = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), req.p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        byte[] body = out.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.p);
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, blank, headStart);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + blank.length);
            if (next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    req.files.put(name.group(1), content);
                    req.fileNames.put(name.group(1), file.group(1));
                } else {
                    req.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- API ----

    private Object api(String path, Req req, User user) {
        Map<String, String> p = req.p;
        switch (path) {
            case "app/userApi/getCurSysTimestamp.do": {
                String seed = String.valueOf(System.currentTimeMillis());
                timeSeeds.put(p.get("phone"), seed);
                return reply(1, "成功", seed);
            }
            case "app/userApi/getMsgCode.do":
                return msgCode(p.get("account"), p.get("secret"), p.get("type"));
            case "app/userApi/register.app":
                return register(p);
            case "app/userApi/login.do": {
                User u = userByAccount(p.get("account"));
                if (u == null) {
                    return reply(0, "该账号未注册", null);
                }
                if (!u.password.equals(p.get("password"))) {
                    return reply(0, "密码错误", null);
                }
                newToken(u);
                return reply(1, "登录成功", obj("user", userBean(u)));
            }
            case "app/userApi/updatePwd.app": {
                User u = userByAccount(p.get("account"));
                if (u == null) {
                    return reply(0, "该账号未注册", null);
                }
                if (empty(p.get("password"))) {
                    return reply(0, "密码不能为空", null);
                }
                if (!useCode(u.account, "pwd", p.get("msgCode"))) {
                    return reply(0, "验证码错误", null);
                }
                u.password = p.get("password");
                return reply(1, "密码修改成功", null);
            }
            case "app/userApi/findHome.app":
                return ok(home(user));
            case "app/userApi/auth/findUserInfo.app": {
                Map<String, Object> m = obj("id", user.id, "account", user.account, "nickname", user.nickname,
                        "headImg", user.headImg, "qqNum", user.qqNum, "inviteCode", user.inviteCode, "sex", user.sex,
                        "birthday", user.birthday, "linkPhone", user.linkPhone,
                        "startTime", time(user.vipStart), "endTime", time(user.vipEnd));
                m.putAll(unread(user));
                return ok(m);
            }
            case "app/userApi/auth/updateUserInfo.app":
                return updateUser(user, p);
            case "app/noticeApi/auth/findUserNoticeMessageList.app": {
                List<Object> list = new ArrayList<>();
                for (int i = data.notices.size() - 1; i >= 0; i--) {
                    Notice n = data.notices.get(i);
                    list.add(obj("id", n.id, "title", n.title, "img", n.img, "content", n.content, "createTime", n.createTime));
                }
                return ok(markRead(user, page(list, p)));
            }
            case "app/messageLogApi/auth/findUserMessageList.app": {
                List<Object> list = new ArrayList<>();
                for (Message m : messagesOf(user)) {
                    list.add(obj("id", m.id, "title", m.title, "content", m.content, "createTime", m.createTime));
                }
                return ok(markRead(user, page(list, p)));
            }
            case "app/courseApi/findEntityTypeListApp.app":
                return ok(obj("list", data.categories));
            case "app/courseApi/findEntityListApp.app": {
                List<Object> list = new ArrayList<>();
                String name = p.get("courseName");
                for (Course c : data.courses) {
                    if (inType(c, p.get("typeOneId"), p.get("typeTwoId"))
                            && (!"1".equals(p.get("isVip")) || c.isVip == 1)
                            && (empty(name) || c.courseName.toLowerCase().contains(name.trim().toLowerCase()))) {
                        list.add(courseItem(c));
                    }
                }
                return ok(page(list, p));
            }
            case "app/courseApi/findEntityByIdApp.app": {
                Course c = courseById(p.get("id"));
                if (c == null) {
                    return fail("课程不存在");
                }
                Map<String, Object> course = courseItem(c);
                Order bought = user == null ? null : purchase(user, c);
                course.put("courseIntro", c.courseIntro);
                course.put("teacherIntro", c.teacherIntro);
                course.put("coach", c.coach);
                course.put("payTime", bought == null ? "" : time(bought.payTime));
                course.put("indentId", bought == null ? "" : bought.id);
                course.put("isCollect", user != null && user.collects.contains(c.id) ? "1" : "0");
                return ok(obj("course", course, "vipEndTime", user == null ? "" : time(user.vipEnd)));
            }
            case "app/courseItemApi/findEntityListApp.app": {
                Course c = courseById(p.get("courseId"));
                if (c == null) {
                    return fail("课程不存在");
                }
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < c.lessons.size(); i++) {
                    Lesson l = c.lessons.get(i);
                    list.add(obj("id", l.id, "name", l.name, "courseId", c.id, "video", l.video, "sort", i + 1));
                }
                return ok(page(list, p));
            }
            case "app/userCollectApi/auth/findEntityListApp.app": {
                List<Object> list = new ArrayList<>();
                for (int i = user.collects.size() - 1; i >= 0; i--) {
                    Course c = courseById(user.collects.get(i));
                    if (inType(c, p.get("typeOneId"), p.get("typeTwoId"))) {
                        list.add(record(c, c.id));
                    }
                }
                return ok(page(list, p));
            }
            case "app/userCollectApi/auth/changeEntitApp.app": {
                Course c = courseById(p.get("objId"));
                if (c == null) {
                    return fail("课程不存在");
                }
                if (user.collects.remove(c.id)) {
                    return reply("1", "取消收藏成功", null);
                }
                user.collects.add(c.id);
                return reply("1", "收藏成功", null);
            }
            case "app/learnLogApi/auth/findEntityListApp.app": {
                List<Object> list = new ArrayList<>();
                for (int i = learnLogs.size() - 1; i >= 0; i--) {
                    LearnLog log = learnLogs.get(i);
                    Course c = courseById(log.courseId);
                    if (log.userId.equals(user.id) && inType(c, p.get("typeOne"), p.get("typeTwo"))) {
                        Map<String, Object> m = record(c, log.id);
                        m.put("learnLogId", log.id);
                        m.put("learnTime", time(log.time));
                        list.add(m);
                    }
                }
                return ok(page(list, p));
            }
            case "app/learnLogApi/auth/changeEntitApp.app":
                return saveLearnLog(user, p.get("indentId"));
            case "app/learnLogApi/auth/deleteEntityWeb.app":
                for (LearnLog log : learnLogs) {
                    if (log.id.equals(p.get("id")) && log.userId.equals(user.id)) {
                        learnLogs.remove(log);
                        return reply("1", "删除成功", null);
                    }
                }
                return fail("记录不存在");
            case "app/indentApi/auth/findEntityListApp.app": {
                List<Object> list = new ArrayList<>();
                List<Order> paid = new ArrayList<>();
                for (Order o : orders) {
                    if (o.kind.equals("course") && o.userId.equals(user.id) && o.state == Order.PAID && !o.deleted) {
                        paid.add(o);
                    }
                }
                paid.sort((a, b) -> Long.compare(b.payTime, a.payTime));
                for (Order o : paid) {
                    Course c = courseById(o.objId);
                    if (inType(c, p.get("typeOne"), p.get("typeTwo"))) {
                        Map<String, Object> m = record(c, o.id);
                        m.put("payTime", time(o.payTime));
                        m.put("price", o.price);
                        m.put("payWay", o.payWay);
                        list.add(m);
                    }
                }
                return ok(page(list, p));
            }
            case "app/indentApi/auth/changeEntitApp.app": {
                Course c = courseById(p.get("courseId"));
                if (c == null) {
                    return fail("课程不存在");
                }
                double price = vipActive(user, System.currentTimeMillis()) ? c.priceVip : c.priceCommon;
                return newOrder(user, "course", c.id, c.courseName, price, p.get("payWay"));
            }
            case "app/indentApi/auth/deleteEntityWeb.app": {
                Order o = orderById(p.get("id"));
                if (o == null || !o.kind.equals("course") || !o.userId.equals(user.id) || o.deleted) {
                    return fail("订单不存在");
                }
                o.deleted = true;
                return reply("1", "删除成功", null);
            }
            case "app/vipApi/findEntityListApp.app": {
                List<Object> list = new ArrayList<>();
                for (VipPlan v : data.vipPlans) {
                    list.add(obj("id", v.id, "name", v.name, "img", v.img, "price", v.price, "days", v.days));
                }
                return ok(page(list, p));
            }
            case "app/vipLogApi/auth/changeEntitApp.app": {
                VipPlan v = planById(p.get("vipId"));
                if (v == null) {
                    return fail("会员类型不存在");
                }
                return newOrder(user, "vip", v.id, v.name, v.price, p.get("payWay"));
            }
            case "app/vipLogApi/auth/deleteExceptionEntitApp.app": {
                Order o = orderById(p.get("id"));
                if (o == null || !o.userId.equals(user.id)) {
                    return fail("订单不存在");
                }
                if (o.state == Order.PAID) {
                    return fail("订单已支付");
                }
                o.state = Order.CLOSED;
                return reply("1", "订单已关闭", null);
            }
            case "app/codeApi/findCode.app": {
                List<Object> list = new ArrayList<>();
                List<String> values = data.codes.get(p.get("type"));
                for (int i = 0; values != null && i < values.size(); i++) {
                    list.add(obj("type", p.get("type"), "codeValue", values.get(i)));
                }
                return ok(list);
            }
            case "app/codeApi/checkUpdate.app": {
                boolean older = compareVersions(p.get("version"), data.app.version) < 0;
                byte[] apk = apk();
                return obj("update", older ? "Yes" : "No", "new_version", data.app.version,
                        "apk_file_url", baseUrl() + "apk/update.apk", "update_log", data.app.updateLog,
                        "target_size", apk.length / 1024 + "K", "new_md5", md5(apk), "constraint", data.app.constraint);
            }
            case "commonApi/getPlayAuth.app":
                return playAuth(user, p.get("videoId"));
            case "commonApi/getSTSDownLoadInfo.app":
                // These STS credentials are random hex. A real STS service issues working
                // temporary keys, so no storage service would accept these.
                return user == null ? fail("请先登录") : ok(obj("accessKeyId", "STS." + randomHex(8), "accessKeySecret", randomHex(16),
                        "securityToken", randomHex(32), "expiration", time(System.currentTimeMillis() + 3600000L)));
            case "commonApi/updateFile.app": {
                if (user == null) {
                    return fail("请先登录");
                }
                byte[] bytes = req.files.get("key");
                if (bytes == null) {
                    return fail("未选择文件");
                }
                String name = req.fileNames.get("key");
                String ext = name.lastIndexOf('.') < 0 ? "bin" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                String stored = "upload/" + (nextId++) + "." + ext;
                uploads.put(stored, new Upload(bytes, ext.equals("png") ? "image/png"
                        : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream"));
                return reply("1", "上传成功", stored);
            }
            default:
                return null;
        }
    }

    private Object msgCode(String account, String secret, String type) {
        String seed = timeSeeds.remove(account);
        if (empty(account) || seed == null || !md5((account + seed + "learnArt").getBytes(StandardCharsets.UTF_8)).equals(secret)) {
            return reply(0, "非法请求", null);
        }
        if (!"register".equals(type) && !"pwd".equals(type)) {
            return reply(0, "验证码类型错误", null);
        }
        boolean exists = userByAccount(account) != null;
        if (exists == type.equals("register")) {
            return reply(1, exists ? "用户已存在" : "该账号未注册", obj("isExist", exists ? 1 : 0));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        msgCodes.put(account, new String[]{code, type});
        System.out.println("[stub-server] SMS code for " + account + " (" + type + "): " + code);
        return reply(1, "验证码已发送", obj("isExist", exists ? 1 : 0));
    }

    private boolean useCode(String account, String type, String code) {
        String[] sent = msgCodes.get(account);
        if (sent == null || !sent[1].equals(type) || !sent[0].equals(code)) {
            return false;
        }
        msgCodes.put(account, new String[]{code, "used"});
        return true;
    }

    private Object register(Map<String, String> p) {
        String account = p.get("account");
        if (empty(account) || empty(p.get("password"))) {
            return reply(0, "账号和密码不能为空", null);
        }
        if (userByAccount(account) != null) {
            return reply(0, "用户已存在", null);
        }
        if (!useCode(account, "register", p.get("msgCode"))) {
            return reply(0, "验证码错误", null);
        }
        User u = new User();
        u.id = "u" + (nextId++);
        u.account = account;
        u.password = p.get("password");
        u.nickname = p.get("nickname") == null ? "" : p.get("nickname");
        u.qqNum = p.get("qqNum") == null ? "" : p.get("qqNum");
        u.inviteCode = randomHex(3).toUpperCase();
        data.users.add(u);
        newToken(u);
        return reply(1, "注册成功", obj("user", userBean(u)));
    }

    private Object updateUser(User user, Map<String, String> p) {
        boolean changed = false;
        for (Map.Entry<String, String> e : p.entrySet()) {
            String v = e.getValue();
            switch (e.getKey()) {
                case "nickname": user.nickname = v; break;
                case "headImg": user.headImg = v; break;
                case "qqNum": user.qqNum = v; break;
                case "sex": user.sex = v; break;
                case "birthday": user.birthday = v; break;
                case "linkPhone": user.linkPhone = v; break;
                default: continue;
            }
            changed = true;
        }
        return changed ? reply("1", "修改成功", null) : fail("没有可修改的内容");
    }

    private Map<String, Object> home(User user) {
        List<Object> tops = new ArrayList<>();
        for (Top t : data.home.tops) {
            Course c = courseById(t.courseId);
            tops.add(obj("courseId", c.id, "content", t.img, "img", c.img, "courseName", c.courseName,
                    "description", c.description, "teacherName", c.teacherName, "itemNum", c.lessons.size()));
        }
        List<Object> shortcuts = new ArrayList<>();
        for (Shortcut s : data.home.shortcuts) {
            shortcuts.add(obj("typeOneId", s.typeOneId, "typeName", categoryById(s.typeOneId).typeOneName, "icon", s.icon));
        }
        List<Object> groups = new ArrayList<>();
        for (String typeOneId : data.home.groups) {
            List<Object> courses = new ArrayList<>();
            for (Course c : data.courses) {
                if (c.typeOneId.equals(typeOneId) && courses.size() < data.home.groupSize) {
                    Map<String, Object> m = courseItem(c);
                    m.put("courseId", c.id);
                    courses.add(m);
                }
            }
            groups.add(obj("id", typeOneId, "typeName", categoryById(typeOneId).typeOneName, "addressOneList", courses));
        }
        Map<String, Object> m = obj("listMap", data.home.banners, "listAdvertisCenter", data.home.centerAds,
                "tops", tops, "listRecommends", shortcuts, "recommendsCourseGroup", groups);
        m.putAll(user == null ? obj("messageNum", 0, "messageNumed", 0, "noticeMessageNum", 0) : unread(user));
        return m;
    }

    private Map<String, Object> unread(User user) {
        int notices = 0;
        int messages = 0;
        for (Notice n : data.notices) {
            notices += user.read.contains(n.id) ? 0 : 1;
        }
        for (Message m : messagesOf(user)) {
            messages += user.read.contains(m.id) ? 0 : 1;
        }
        return obj("messageNum", notices + messages, "messageNumed", messages, "noticeMessageNum", notices);
    }

    private List<Message> messagesOf(User user) {
        List<Message> list = new ArrayList<>();
        for (Message m : data.messages) {
            if (m.account == null || m.account.equals(user.account)) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return list;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> markRead(User user, Map<String, Object> page) {
        for (Object item : (List<Object>) page.get("list")) {
            user.read.add((String) ((Map<String, Object>) item).get("id"));
        }
        return page;
    }

    private Object saveLearnLog(User user, String indentId) {
        Order o = orderById(indentId);
        Course c = o != null && o.userId.equals(user.id) && o.kind.equals("course") ? courseById(o.objId) : courseById(indentId);
        if (c == null) {
            return fail("课程不存在");
        }
        for (LearnLog log : learnLogs) {
            if (log.userId.equals(user.id) && log.courseId.equals(c.id)) {
                learnLogs.remove(log);
                break;
            }
        }
        LearnLog log = new LearnLog();
        log.id = "L" + (nextId++);
        log.userId = user.id;
        log.courseId = c.id;
        log.time = System.currentTimeMillis();
        learnLogs.add(log);
        return reply("1", "保存成功", null);
    }

    private Object newOrder(User user, String kind, String objId, String subject, double price, String payWay) {
        if (!"alipay".equals(payWay) && !"wechat".equals(payWay)) {
            return fail("支付方式错误");
        }
        Order o = new Order();
        o.id = String.valueOf(nextId++);
        o.kind = kind;
        o.userId = user.id;
        o.objId = objId;
        o.price = price;
        o.payWay = payWay;
        o.createTime = System.currentTimeMillis();
        orders.add(o);
        if (kind.equals("course") && price == 0) {
            o.state = Order.PAID;
            o.payTime = o.createTime;
            return reply("1", "购买成功", obj("id", o.id));
        }
        Object payParams;
        if (payWay.equals("alipay")) {
            // A real Alipay app-pay order string carries sign and sign_type and puts the trade
            // fields inside biz_content. This string has no signature and keeps the trade fields
            // at the top level, so the Alipay SDK could not complete a payment with it.
            payParams = "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.id
                    + "&total_amount=" + String.format("%.2f", price) + "&subject=" + subject;
        } else {
            String nonce = randomHex(16);
            String timestamp = String.valueOf(o.createTime / 1000);
            // The WeChat Pay fields use fixed ids, and sign is an MD5 of the order id, nonce and
            // timestamp. WeChat Pay's real signature covers the sorted parameters together with
            // the merchant key, so the WeChat SDK would not accept these values.
            payParams = obj("appid", "wxstub", "partnerid", "1900000000", "prepayid", "wx" + o.id,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
                    "sign", md5((o.id + nonce + timestamp).getBytes(StandardCharsets.UTF_8)).toUpperCase());
        }
        return reply("1", "订单已创建", obj("id", o.id, "payParams", payParams));
    }

    private Object playAuth(User user, String videoId) {
        for (Course c : data.courses) {
            for (int i = 0; i < c.lessons.size(); i++) {
                Lesson l = c.lessons.get(i);
                if (l.video.equals(videoId)) {
                    if (i > 0 && !mayPlay(user, c)) {
                        return fail("请先开通VIP或购买该课程");
                    }
                    // The play auth is random hex, not a credential issued by a video service.
                    // Only the rule on who may play a lesson is imitated.
                    return ok(obj("playAuth", obj("playAuth", randomHex(32), "title", l.name)));
                }
            }
        }
        return fail("视频不存在");
    }

    /** The app's own rule (VipCheckUtil): a running VIP, or a purchase within its days. */
    private boolean mayPlay(User user, Course c) {
        if (user == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        Order bought = purchase(user, c);
        if (bought == null) {
            return vipActive(user, now) && c.priceVip == 0;
        }
        if (vipActive(user, now)) {
            return true;
        }
        if (user.vipEnd != 0 && bought.payTime < user.vipEnd) {
            return false;
        }
        List<String> days = data.codes.get("课程过期时间");
        return bought.payTime + Integer.parseInt(days.get(0)) * DAY >= now;
    }

    private static boolean vipActive(User user, long now) {
        return user != null && user.vipEnd >= now;
    }

    /** The user's latest paid order of this course, or null. */
    private Order purchase(User user, Course c) {
        Order found = null;
        for (Order o : orders) {
            if (o.kind.equals("course") && o.state == Order.PAID && o.userId.equals(user.id) && o.objId.equals(c.id)
                    && (found == null || o.payTime >= found.payTime)) {
                found = o;
            }
        }
        return found;
    }

    // ---- replies ----

    private static Map<String, Object> reply(Object state, String msg, Object data) {
        return obj("resultState", state, "msg", msg, "data", data);
    }

    private static Map<String, Object> ok(Object data) {
        return reply("1", "成功", data);
    }

    private static Map<String, Object> fail(String msg) {
        return reply("0", msg, null);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> page(List<Object> all, Map<String, String> p) {
        int size = intParam(p.get("pageSize"), 10);
        size = size < 1 ? 10 : size;
        int index = Math.max(1, intParam(p.get("pageIndex"), 1));
        int from = (int) Math.min(all.size(), (long) (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        return obj("pageIndex", index, "pageSize", size, "total", all.size(), "pages", (all.size() + size - 1) / size,
                "list", new ArrayList<>(all.subList(from, to)));
    }

    private Map<String, Object> userBean(User u) {
        return obj("id", u.id, "account", u.account, "password", "", "roleIds", "", "roleName", "学员", "userType", "1",
                "nickname", u.nickname, "headImg", u.headImg, "sex", u.sex, "birthday", u.birthday, "balance", "0",
                "token", u.token, "state", "1", "linkPhone", u.linkPhone, "qqNum", u.qqNum, "inviteCode", u.inviteCode,
                "vipStartTime", time(u.vipStart), "vipEndTime", time(u.vipEnd));
    }

    private Map<String, Object> courseItem(Course c) {
        Category one = categoryById(c.typeOneId);
        String twoName = "";
        for (Sub s : one.sonTypeList) {
            twoName = s.typeTwoId.equals(c.typeTwoId) ? s.typeTwoName : twoName;
        }
        Set<String> buyers = new HashSet<>();
        for (Order o : orders) {
            if (o.kind.equals("course") && o.state == Order.PAID && o.objId.equals(c.id)) {
                buyers.add(o.userId);
            }
        }
        return obj("id", c.id, "img", c.img, "courseName", c.courseName, "description", c.description,
                "teacherName", c.teacherName, "itemNum", c.lessons.size(), "indentNum", c.indentNum + buyers.size(),
                "priceCommon", c.priceCommon, "priceVip", c.priceVip, "isVip", c.isVip,
                "typeOneId", c.typeOneId, "typeTwoId", c.typeTwoId, "typeOneName", one.typeOneName, "typeTwoName", twoName);
    }

    /** A list row of the user's own records: the course, with the record's id. */
    private Map<String, Object> record(Course c, String id) {
        Map<String, Object> m = courseItem(c);
        m.put("id", id);
        m.put("courseId", c.id);
        return m;
    }

    private static boolean inType(Course c, String typeOneId, String typeTwoId) {
        return (empty(typeOneId) || typeOneId.equals(c.typeOneId)) && (empty(typeTwoId) || typeTwoId.equals(c.typeTwoId));
    }

    // ---- lookups ----

    private User userByToken(String token) {
        String id = empty(token) ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    private User userById(String id) {
        for (User u : data.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private User userByAccount(String account) {
        for (User u : data.users) {
            if (u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    private void newToken(User u) {
        tokens.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u.id);
    }

    private Course courseById(String id) {
        for (Course c : data.courses) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Category categoryById(String id) {
        for (Category c : data.categories) {
            if (c.typeOneId.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private VipPlan planById(String id) {
        for (VipPlan v : data.vipPlans) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    private Order orderById(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    // ---- media and helpers ----

    /** The lesson's media: generated bytes, the same for each request. */
    private synchronized byte[] media(String videoId) {
        for (Course c : data.courses) {
            for (Lesson l : c.lessons) {
                if (l.video.equals(videoId)) {
                    Random r = new Random(videoId.hashCode());
                    byte[] bytes = new byte[16384 + r.nextInt(16384)];
                    r.nextBytes(bytes);
                    return bytes;
                }
            }
        }
        return null;
    }

    private synchronized byte[] apk() {
        byte[] bytes = new byte[4096];
        new Random(data.app.version.hashCode()).nextBytes(bytes);
        return bytes;
    }

    /** A solid PNG whose colour follows the name. */
    private static byte[] png(String name) throws IOException {
        int w = 120;
        int h = 80;
        int hash = name.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(64 + (hash & 0x7f));
                raw.write(64 + ((hash >> 8) & 0x7f));
                raw.write(64 + ((hash >> 16) & 0x7f));
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? intParam(x[i], 0) : 0, i < y.length ? intParam(y[i], 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int intParam(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String time(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- state ----

    private static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
    }

    private static class Upload {
        final byte[] bytes;
        final String type;

        Upload(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static class Seed {
        List<User> users;
        List<Category> categories;
        List<Course> courses;
        List<VipPlan> vipPlans;
        List<Notice> notices;
        List<Message> messages;
        Home home;
        Map<String, List<String>> codes;
        App app;
    }

    private static class User {
        String id;
        String account;
        String password;
        String nickname = "";
        String qqNum = "";
        String inviteCode = "";
        String headImg = "";
        String sex = "";
        String birthday = "";
        String linkPhone = "";
        String token;
        long vipStart;
        long vipEnd;
        Set<String> read = new HashSet<>();
        List<String> collects = new ArrayList<>();
    }

    private static class Category {
        String typeOneId;
        String typeOneName;
        List<Sub> sonTypeList;
    }

    private static class Sub {
        String typeTwoId;
        String typeTwoName;
    }

    private static class Course {
        String id;
        String courseName;
        String img;
        String typeOneId;
        String typeTwoId;
        String description;
        String teacherName;
        String courseIntro;
        String teacherIntro;
        String coach;
        double priceCommon;
        double priceVip;
        int isVip;
        int indentNum;
        List<Lesson> lessons;
    }

    private static class Lesson {
        String id;
        String name;
        String video;
    }

    private static class VipPlan {
        String id;
        String name;
        String img;
        double price;
        int days;
    }

    private static class Notice {
        String id;
        String title;
        String img;
        String content;
        String createTime;
    }

    private static class Message {
        String id;
        String account;
        String title;
        String content;
        String createTime;
    }

    private static class Home {
        List<Object> banners;
        List<Object> centerAds;
        List<Top> tops;
        List<Shortcut> shortcuts;
        List<String> groups;
        int groupSize;
    }

    private static class Top {
        String courseId;
        String img;
    }

    private static class Shortcut {
        String typeOneId;
        String icon;
    }

    private static class App {
        String version;
        String updateLog;
        boolean constraint;
    }

    private static class LearnLog {
        String id;
        String userId;
        String courseId;
        long time;
    }

    private static class Order {
        static final int UNPAID = 0;
        static final int PAID = 1;
        static final int CLOSED = 2;
        String id;
        String kind;
        String userId;
        String objId;
        String payWay;
        double price;
        int state;
        long createTime;
        long payTime;
        boolean deleted;
    }
}
