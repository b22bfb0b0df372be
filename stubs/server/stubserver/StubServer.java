// Stand-in for every HTTP server the app calls: its own server (login, bookkeeping, notes, loans, notices,
// downloads) and the JiSu, JuHe and WanWei data services (see DataServices). One JDK HttpServer on 127.0.0.1;
// every answer is computed from what the app sent, kept in memory for the life of the server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** HTTP status and BaseData.error of a call whose access_token is missing, unknown or expired. */
    public static final int TOKEN_INVALID = 401;
    public static final String TOKEN_INVALID_MESSAGE = "access_token无效或已过期";
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new Gson();
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // Settings the tests may change; statusInfo and basicInfo answer with them.
    public volatile int displayA = 0;
    public volatile int displayB = 0;
    public volatile int disNote = 0;
    public volatile String note;
    public volatile String contactA;
    public volatile String contactB = "100000001";
    public volatile long tokenLifetimeSeconds = 7200;

    /** The SMS "gateway": last code sent to each phone, by every server in this JVM. */
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();

    public static String lastCode(String phone) {
        return SMS.get(phone);
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject loanTable = readJson("loans.json").getAsJsonObject();
    private final JsonArray noticeTable = readJson("notices.json").getAsJsonArray();
    private final Random random = new Random();

    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final List<Tally> tallies = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Download> downloads = new ArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int nextMemberId = 1, nextTallyId = 1, nextNoteId = 1, nextMessageId = 1, nextUploadId = 1;
    private long noteSeq = 0;

    private StubServer(int port) throws IOException {
        JsonObject setting = loanTable.getAsJsonObject("setting");
        note = setting.get("note").getAsString();
        contactA = setting.get("contactA").getAsString();
        // The socket is bound to the loopback address only, so only clients on the same machine
        // reach it, unlike the public JiSu, JuHe and WanWei web services it answers for; port 0
        // lets the system pick a free port, which port() then reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server listening on " + s.url());
    }

    // ---- test helpers -------------------------------------------------------------------------------------

    /** Makes every access token issued so far stale, so the app's next call must fetch a new one. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** A notice for a registered member, as a push would announce; false when the member is unknown. */
    public synchronized boolean addNotice(String username, String title, String content) {
        Member m = members.get(username);
        if (m == null) return false;
        notices.add(new Notice(nextMessageId++, m, title, content, 0));
        return true;
    }

    /** clickDownLoad calls recorded so far. */
    public synchronized List<Download> downloads() {
        return new ArrayList<>(downloads);
    }

    public static final class Download {
        public final String username, device, imei;
        public final int listsId;

        Download(String username, int listsId, String device, String imei) {
            this.username = username;
            this.listsId = listsId;
            this.device = device;
            this.imei = imei;
        }

        @Override
        public String toString() {
            return username + " downloaded " + listsId + " on " + device;
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------------------

    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object o) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = handle(ex);
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.json(500, map("error", 500, "message", "stub server error: " + t));
        }
        try {
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", reply.type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, head ? -1 : reply.body.length == 0 ? -1 : reply.body.length);
            if (!head) ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    private Reply handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? url() : "http://" + host + "/";

        if (path.startsWith("/files/")) {
            byte[] file = uploads.get(path.substring(7));
            return file == null ? notFound(path) : ranged(ex, new Reply(200, Assets.typeOf(path), file));
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            byte[] png = Assets.image(path.substring(5, path.length() - 4));
            return png == null ? notFound(path) : new Reply(200, "image/png", png);
        }
        if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            JsonObject loan = loan(path.substring(5, path.length() - 4));
            byte[] apk = loan == null ? null : Assets.apk(loan.get("package").getAsString(), loan.get("name").getAsString());
            return apk == null ? notFound(path) : ranged(ex, new Reply(200, "application/vnd.android.package-archive", apk));
        }
        String route = path.replaceFirst("^/(jisu|juhe|wanwei)(?=/)", "");
        Object answer = DataServices.route(route, p);
        if (answer == null) {
            synchronized (this) {
                answer = route(route, p, body, contentType, base);
            }
        }
        if (answer == null) return notFound(path);
        return answer instanceof Reply ? (Reply) answer : Reply.json(200, answer);
    }

    private static Reply notFound(String path) {
        return Reply.json(404, map("error", 404, "message", "no such path: " + path));
    }

    /** Serves "Range: bytes=N-" as 206 so a paused download can continue. */
    private static Reply ranged(HttpExchange ex, Reply r) {
        r.headers.put("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m != null && m.find()) {
            int from = Integer.parseInt(m.group(1));
            if (from > 0 && from < r.body.length) {
                r.headers.put("Content-Range", "bytes " + from + "-" + (r.body.length - 1) + "/" + r.body.length);
                r.body = Arrays.copyOfRange(r.body, from, r.body.length);
                r.status = 206;
            }
        }
        return r;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- routes of the app's own server -------------------------------------------------------------------

    private Object route(String route, Map<String, String> p, byte[] body, String contentType, String base) {
        switch (route) {
            case "/certification/getMessageCode": return sendCode(p);
            case "/mobile/member/register": return register(p);
            case "/getCode/authorize": return authorize(p);
            case "/getToken/accessToken": return accessToken(p);
            case "/mobile/tally/addTally": return addTally(p);
            case "/mobile/tally/homeInfo":
            case "/mobile/tally/personSpace": return monthInfo(p);
            case "/mobile/tally/historyTally": return historyTally(p);
            case "/mobile/tally/getTally": return getTally(p);
            case "/mobile/tally/delTally": return delTally(p);
            case "/mobile/tally/statusInfo": return ok(settings());
            case "/mobile/member/basicInfo": return basicInfo(base);
            case "/mobile/lists/listsHome": return listsHome(p, base);
            case "/mobile/lists/listsDetail": return listsDetail(p, base);
            default:
        }
        if (!route.startsWith("/v1/api/")) return null;
        Member m = member(p.get("access_token"));
        if (m == null) return Reply.json(TOKEN_INVALID, fail(TOKEN_INVALID, TOKEN_INVALID_MESSAGE));
        switch (route) {
            case "/v1/api/mobile/member/getMemberInfo": return ok(m);
            case "/v1/api/mobile/lists/clickDownLoad": return clickDownLoad(m, p);
            case "/v1/api/mobile/notification/notificationHome": return noticeHome(m, p);
            case "/v1/api/mobile/note/addNote": return addNote(m, p);
            case "/v1/api/mobile/note/updateNote": return updateNote(m, p);
            case "/v1/api/mobile/note/getNote": return getNote(m, p);
            case "/v1/api/mobile/note/noteHome": return noteHome(m, p);
            case "/v1/api/mobile/note/deletionNote": return deletionNote(m, p);
            case "/v1/api/mobile/note/uploadFileEditor": return upload(body, contentType, base);
            default: return null;
        }
    }

    static Map<String, Object> ok(Object data) {
        return map("error", 0, "message", "成功", "data", data);
    }

    static Map<String, Object> fail(int error, String message) {
        return map("error", error, "message", message);
    }

    // ---- members and tokens -------------------------------------------------------------------------------

    static final class Member {
        String createDate;
        int memberId;
        String username;
    }

    static final class Token {
        final String username;
        final long expires;

        Token(String username, long expires) {
            this.username = username;
            this.expires = expires;
        }
    }

    private Object sendCode(Map<String, String> p) {
        String phone = p.getOrDefault("username", "").trim();
        if (!phone.matches("1\\d{10}")) return fail(1, "手机号码格式不正确");
        String code = String.format("%04d", random.nextInt(10000));
        SMS.put(phone, code);
        // The code goes only to standard output and the static SMS map that lastCode reads; no
        // text message is sent to the phone, as a real SMS gateway would do.
        System.out.println("[stub-sms] code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private Object register(Map<String, String> p) {
        String phone = p.getOrDefault("username", "").trim();
        String sent = SMS.get(phone);
        if (sent == null) return fail(1, "请先获取验证码");
        if (!sent.equals(p.getOrDefault("codeNum", "").trim())) return fail(1, "验证码错误");
        SMS.remove(phone);
        if (!members.containsKey(phone)) {
            Member m = new Member();
            m.memberId = nextMemberId++;
            m.username = phone;
            m.createDate = now();
            members.put(phone, m);
            for (JsonElement e : noticeTable) {
                JsonObject n = e.getAsJsonObject();
                notices.add(new Notice(nextMessageId++, m, n.get("messageTitle").getAsString(),
                        n.get("messageContent").getAsString(), n.get("messageType").getAsInt()));
            }
            return ok("注册成功");
        }
        return ok("登录成功");
    }

    /** Answers 302 to redirect_uri?code=... (Location), the code also being the plain-text body. */
    private Object authorize(Map<String, String> p) {
        String username = p.getOrDefault("username", "").trim();
        if (!members.containsKey(username)) return Reply.json(401, fail(1, "用户不存在，请先登录"));
        String code = hex(16);
        authCodes.put(code, username);
        Reply r = new Reply(302, "text/plain; charset=utf-8", code.getBytes(StandardCharsets.UTF_8));
        String redirect = p.getOrDefault("redirect_uri", "");
        r.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
        return r;
    }

    private Object accessToken(Map<String, String> p) {
        String username = authCodes.remove(p.getOrDefault("code", ""));
        if (username == null) return Reply.json(400, map("error", "invalid_grant", "error_description", "授权码无效"));
        String token = hex(32);
        tokens.put(token, new Token(username, System.currentTimeMillis() + tokenLifetimeSeconds * 1000));
        return map("access_token", token, "token_type", "bearer", "expires_in", tokenLifetimeSeconds, "scope", "read write");
    }

    private Member member(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null) return null;
        if (t.expires < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return members.get(t.username);
    }

    private String hex(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length) b.append(Integer.toHexString(random.nextInt(16)));
        return b.toString();
    }

    // ---- bookkeeping --------------------------------------------------------------------------------------

    static final class Tally {
        String createDate;
        int tallyId;
        int type;
        double amount;
        long bookTime;
        String detail;
        String flag;
        transient String username;
    }

    private Object addTally(Map<String, String> p) {
        String username = p.getOrDefault("member.username", "");
        if (!members.containsKey(username)) return fail(1, "用户不存在");
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("amount", "").trim());
        } catch (NumberFormatException e) {
            return fail(1, "金额格式不正确");
        }
        if (amount.signum() <= 0) return fail(1, "金额必须大于0");
        Long bookTime = parseTime(p.get("bookTime"), false);
        if (bookTime == null) return fail(1, "日期格式不正确");
        String type = p.getOrDefault("type", "");
        if (!type.equals("1") && !type.equals("2")) return fail(1, "账单类型不正确");
        Tally t = new Tally();
        t.tallyId = nextTallyId++;
        t.createDate = now();
        t.username = username;
        t.type = Integer.parseInt(type);
        t.amount = amount.setScale(2, RoundingMode.HALF_UP).doubleValue();
        t.bookTime = bookTime;
        t.detail = p.getOrDefault("detail", "");
        t.flag = p.getOrDefault("flag", "");
        tallies.add(t);
        return ok("记账成功");
    }

    private List<Tally> talliesIn(String username, long from, long to) {
        List<Tally> out = new ArrayList<>();
        for (Tally t : tallies) {
            if (t.username.equals(username) && t.bookTime >= from && t.bookTime <= to) out.add(t);
        }
        out.sort(Comparator.comparingLong((Tally t) -> t.bookTime).thenComparingInt(t -> t.tallyId).reversed());
        return out;
    }

    /** {in, out} of the records. */
    private static double[] sums(List<Tally> list) {
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (Tally t : list) {
            if (t.type == 1) out = out.add(BigDecimal.valueOf(t.amount));
            else in = in.add(BigDecimal.valueOf(t.amount));
        }
        return new double[]{in.doubleValue(), out.doubleValue(), in.subtract(out).doubleValue()};
    }

    private Object monthInfo(Map<String, String> p) {
        String username = p.getOrDefault("member.username", "");
        Long from = parseTime(p.get("bookTimeA"), false), to = parseTime(p.get("bookTimeB"), true);
        if (from == null || to == null) return fail(1, "日期格式不正确");
        List<Tally> month = talliesIn(username, from, to);
        LocalDate today = LocalDate.now();
        double[] m = sums(month);
        double[] d = sums(talliesIn(username, startOf(today), endOf(today)));
        return ok(map("monthIn", m[0], "monthOut", m[1], "balance", m[2], "todayOut", d[1], "todayIn", d[0], "homelist", month));
    }

    private Object historyTally(Map<String, String> p) {
        String username = p.getOrDefault("member.username", "");
        Long from = parseTime(p.get("bookTimeA"), false), to = parseTime(p.get("bookTimeB"), true);
        if (from == null || to == null) return fail(1, "日期格式不正确");
        List<Tally> all = talliesIn(username, from, to);
        double[] s = sums(all);
        Map<String, Object> page = paged(all, p.getOrDefault("num", ""), "alllist");
        Map<String, Object> data = map("balance", s[2], "allOut", s[1], "allIn", s[0]);
        data.putAll(page);
        return ok(data);
    }

    private Tally tally(String id) {
        for (Tally t : tallies) if (String.valueOf(t.tallyId).equals(id == null ? "" : id.trim())) return t;
        return null;
    }

    private Object getTally(Map<String, String> p) {
        Tally t = tally(p.get("tallyId"));
        return t == null ? fail(1, "账单不存在") : ok(t);
    }

    private Object delTally(Map<String, String> p) {
        Tally t = tally(p.get("tallyId"));
        if (t == null || !t.username.equals(p.get("member.username"))) return fail(1, "账单不存在");
        tallies.remove(t);
        return ok("删除成功");
    }

    // ---- notes --------------------------------------------------------------------------------------------

    static final class Note {
        String createDate;
        String updateDate;
        int noteId;
        int calendar;
        String content;
        long calendarTime;
        boolean checked;
        Map<String, Object> member;
        transient String username;
        transient long seq;
    }

    private Object addNote(Member m, Map<String, String> p) {
        Note n = new Note();
        Object error = fillNote(n, p);
        if (error != null) return error;
        n.noteId = nextNoteId++;
        n.createDate = n.updateDate;
        n.username = m.username;
        n.member = map("memberId", m.memberId);
        notes.add(n);
        return ok("保存成功");
    }

    private Object updateNote(Member m, Map<String, String> p) {
        Note n = note(m, p.get("noteId"));
        if (n == null) return fail(1, "便签不存在");
        Note changed = new Note();
        Object error = fillNote(changed, p);
        if (error != null) return error;
        n.content = changed.content;
        n.calendar = changed.calendar;
        n.calendarTime = changed.calendarTime;
        n.updateDate = changed.updateDate;
        n.seq = changed.seq;
        return ok("修改成功");
    }

    private Object fillNote(Note n, Map<String, String> p) {
        String content = p.getOrDefault("content", "");
        if (content.trim().isEmpty()) return fail(1, "便签内容不能为空");
        n.content = content;
        n.calendar = "1".equals(p.get("calendar")) ? 1 : 0;
        if (n.calendar == 1) {
            Long at = parseTime(p.get("calendarTime"), false);
            if (at == null) return fail(1, "提醒时间格式不正确");
            n.calendarTime = at;
        }
        n.updateDate = now();
        n.seq = ++noteSeq;
        return null;
    }

    private Note note(Member m, String id) {
        for (Note n : notes) {
            if (n.username.equals(m.username) && String.valueOf(n.noteId).equals(id == null ? "" : id.trim())) return n;
        }
        return null;
    }

    private Object getNote(Member m, Map<String, String> p) {
        Note n = note(m, p.get("noteId"));
        return n == null ? fail(1, "便签不存在") : ok(n);
    }

    /** sortBy "1": newest first by creation; anything else: most recently saved first. */
    private Object noteHome(Member m, Map<String, String> p) {
        List<Note> mine = new ArrayList<>();
        for (Note n : notes) if (n.username.equals(m.username)) mine.add(n);
        if ("1".equals(p.get("sortBy"))) mine.sort(Comparator.comparingInt((Note n) -> n.noteId).reversed());
        else mine.sort(Comparator.comparingLong((Note n) -> n.seq).reversed());
        return ok(paged(mine, p.getOrDefault("num", ""), "noteInfo"));
    }

    private Object deletionNote(Member m, Map<String, String> p) {
        List<Note> chosen = new ArrayList<>();
        for (String id : p.getOrDefault("allNote", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            Note n = note(m, id);
            if (n == null) return fail(1, "便签不存在: " + id.trim());
            chosen.add(n);
        }
        if (chosen.isEmpty()) return fail(1, "请选择要删除的便签");
        notes.removeAll(chosen);
        return ok("删除成功");
    }

    private Object upload(byte[] body, String contentType, String base) {
        Object[] part = filePart(body, contentType);
        if (part == null) return fail(1, "没有收到文件");
        String filename = (String) part[0];
        int dot = filename.lastIndexOf('.');
        String name = (nextUploadId++) + (dot >= 0 ? filename.substring(dot).toLowerCase() : ".png");
        uploads.put(name, (byte[]) part[1]);
        return ok(base + "files/" + name);
    }

    /** {filename, bytes} of the multipart part named "file". */
    static Object[] filePart(byte[] body, String contentType) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!contentType.startsWith("multipart/") || !bm.find()) return null;
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) return null;
            int next = indexOf(body, delimiter, headEnd + 4);
            if (next < 0) return null;
            String headers = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (Pattern.compile("(?<![a-z])name=\"file\"").matcher(headers).find()) {
                Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                return new Object[]{fm.find() ? fm.group(1) : "file", Arrays.copyOfRange(body, headEnd + 4, next - 2)};
            }
            pos = next;
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- loans and notices --------------------------------------------------------------------------------

    private Map<String, Object> settings() {
        return map("createDate", loanTable.getAsJsonObject("setting").get("createDate").getAsString(), "setId", 1,
                "displayA", displayA, "displayB", displayB, "disNote", disNote, "note", note,
                "contactA", contactA, "contactB", contactB);
    }

    private Object basicInfo(String base) {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (JsonElement e : loanTable.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            int id = b.get("advertisementId").getAsInt();
            banners.add(map("createDate", loanTable.getAsJsonObject("setting").get("createDate").getAsString(),
                    "advertisementId", id, "lists", map("listsId", b.get("listsId").getAsInt()),
                    "showImg", base + "img/banner" + id + ".png", "showContent", b.get("showContent").getAsString(),
                    "showUrl", "", "showType", 0, "advTime", b.get("advTime").getAsInt(),
                    "advUnit", b.get("advUnit").getAsString(), "dueDate", 0, "sort", b.get("sort").getAsInt()));
        }
        return ok(map("setInfo", settings(), "bannerInfo", banners));
    }

    private JsonObject loan(String id) {
        for (JsonElement e : loanTable.getAsJsonArray("loans")) {
            if (e.getAsJsonObject().get("listsId").getAsString().equals(id == null ? "" : id.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject loanJson(JsonObject loan, String base) {
        JsonObject o = loan.deepCopy();
        o.remove("package");
        int id = loan.get("listsId").getAsInt();
        o.addProperty("createDate", loanTable.getAsJsonObject("setting").get("createDate").getAsString());
        o.addProperty("image", base + "img/loan" + id + ".png");
        o.addProperty("listsUrl", base + "apk/" + id + ".apk");
        o.addProperty("isBan", 0);
        o.addProperty("selected", 0);
        return o;
    }

    private Object listsHome(Map<String, String> p, String base) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : loanTable.getAsJsonArray("loans")) all.add(loanJson(e.getAsJsonObject(), base));
        return ok(paged(all, p.getOrDefault("num", ""), "listsInfo"));
    }

    private Object listsDetail(Map<String, String> p, String base) {
        JsonObject loan = loan(p.get("listsId"));
        return loan == null ? fail(1, "产品不存在") : ok(loanJson(loan, base));
    }

    private Object clickDownLoad(Member m, Map<String, String> p) {
        JsonObject loan = loan(p.get("listsId"));
        if (loan == null) return fail(1, "产品不存在");
        downloads.add(new Download(m.username, loan.get("listsId").getAsInt(), p.getOrDefault("device", ""), p.getOrDefault("imei", "")));
        return ok("记录成功");
    }

    static final class Notice {
        boolean isIsNewRecord = false;
        String createDate;
        int messageId;
        String messageTitle;
        String messageContent;
        Map<String, Object> recmember;
        int messageType;
        int readFlag = 0;
        transient String username;

        Notice(int id, Member m, String title, String content, int type) {
            messageId = id;
            username = m.username;
            recmember = map("memberId", m.memberId);
            messageTitle = title;
            messageContent = content;
            messageType = type;
            createDate = now();
        }
    }

    private Object noticeHome(Member m, Map<String, String> p) {
        List<Notice> mine = new ArrayList<>();
        for (Notice n : notices) if (n.username.equals(m.username)) mine.add(n);
        mine.sort(Comparator.comparingInt((Notice n) -> n.messageId).reversed());
        return ok(paged(mine, p.getOrDefault("num", ""), "notificationInfo"));
    }

    // ---- shared helpers -----------------------------------------------------------------------------------

    /** The page the app asked for ("num"); past the end, pagenow is the last page. */
    static Map<String, Object> paged(List<?> all, String num, String listKey) {
        int n;
        try {
            n = Integer.parseInt(num.trim());
        } catch (NumberFormatException e) {
            n = 1;
        }
        int sum = all.size();
        int pagesum = Math.max(1, (sum + PAGE_SIZE - 1) / PAGE_SIZE);
        int now = Math.min(Math.max(n, 1), pagesum);
        int start = (now - 1) * PAGE_SIZE;
        return map("pageInfo", map("num", num, "pagenow", now, "pagesize", PAGE_SIZE, "sum", sum, "pagesum", pagesum, "pagestart", start),
                listKey, new ArrayList<>(all.subList(start, Math.min(sum, start + PAGE_SIZE))));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static long startOf(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long endOf(LocalDate d) {
        return startOf(d.plusDays(1)) - 1;
    }

    /**
     * Epoch millis of "yyyy-MM-dd[ HH:mm[:ss]]", "yyyy-MM" or plain millis ("/" and 年月日 also taken). A bare
     * date or month counts from its start, or up to its end when end is true.
     */
    static Long parseTime(String s, boolean end) {
        if (s == null) return null;
        s = s.trim().replace('/', '-').replace("年", "-").replace("月", "-").replace("日", "").replaceAll("-$", "");
        try {
            if (s.matches("\\d{11,}")) return Long.parseLong(s);
            if (s.matches("\\d{4}-\\d{1,2}")) {
                YearMonth ym = YearMonth.parse(s, DateTimeFormatter.ofPattern("yyyy-M"));
                return end ? endOf(ym.atEndOfMonth()) : startOf(ym.atDay(1));
            }
            String[] parts = s.split("\\s+");
            LocalDate day = LocalDate.parse(parts[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
            if (parts.length == 1) return end ? endOf(day) : startOf(day);
            LocalTime time = LocalTime.parse(parts[1], DateTimeFormatter.ofPattern("H:mm[:ss]"));
            return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonElement readJson(String name) {
        try (Reader r = new InputStreamReader(resource(name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonElement.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static java.io.InputStream resource(String name) {
        java.io.InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) throw new IllegalStateException("stub table missing from the class path: stubserver/" + name);
        return in;
    }
}
