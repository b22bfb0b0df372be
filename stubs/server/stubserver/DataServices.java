// Stand-in for the JiSu, JuHe and WanWei data services the find tab calls, answered from the small tables in
// resources/stubserver/ and computed from the query: envelopes {status, msg, result} (JiSu),
// {error_code, reason, result} (JuHe; constellation and font replies carry error_code/reason at the top) and
// {showapi_res_code, showapi_res_error, showapi_res_body} (WanWei). Routed by path; see StubServer.handle.
package stubserver;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.map;

/**
 * Answers come from this process alone and repeat for the same query and period. Rates, oil
 * prices, idioms, history, parcels and garbage items come from fixed tables; horoscope figures
 * come from a hash, the almanac from the lunar library and loan figures from closed formulas. So
 * nothing follows live data, as the services' rates, prices and parcel tracks do. route picks a
 * handler by path and checks only that the key parameters are not blank, never that they are
 * valid.
 */
final class DataServices {
    private static final JsonObject RATES = StubServer.readJson("rates.json").getAsJsonObject();
    private static final JsonObject OIL = StubServer.readJson("oil.json").getAsJsonObject();
    private static final JsonArray IDIOMS = StubServer.readJson("idioms.json").getAsJsonArray();
    private static final JsonArray HISTORY = StubServer.readJson("history.json").getAsJsonArray();
    private static final JsonObject EXPRESS = StubServer.readJson("express.json").getAsJsonObject();
    private static final JsonObject CONS = StubServer.readJson("constellation.json").getAsJsonObject();
    private static final List<String[]> GARBAGE = tsv("garbage.tsv");
    private static final Map<String, String> MARTIAN = new LinkedHashMap<>();
    private static final String[] AREAS = {"all", "health", "love", "money", "work"};
    private static final DateTimeFormatter CN_DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");

    static {
        for (String[] row : tsv("martian.tsv")) MARTIAN.put(row[0], row[1]);
    }

    private DataServices() {
    }

    /** The answer for a data-service path (already without its /jisu, /juhe or /wanwei prefix), or null. */
    static Object route(String route, Map<String, String> p) {
        switch (route) {
            case "/exchange/currency": return key(p, "appkey") ? currencies() : jisuFail(101, "APPKEY为空或不存在");
            case "/exchange/convert": return key(p, "appkey") ? convert(p) : jisuFail(101, "APPKEY为空或不存在");
            case "/chengyu/detail": return key(p, "appkey") ? idiom(p) : jisuFail(101, "APPKEY为空或不存在");
            case "/todayhistory/query": return key(p, "appkey") ? history(p) : jisuFail(101, "APPKEY为空或不存在");
            case "/oil/query": return key(p, "appkey") ? oil(p) : jisuFail(101, "APPKEY为空或不存在");
            case "/express/type": return key(p, "appkey") ? jisu(EXPRESS.getAsJsonArray("carriers")) : jisuFail(101, "APPKEY为空或不存在");
            case "/express/query": return key(p, "appkey") ? shipment(p) : jisuFail(101, "APPKEY为空或不存在");
            case "/constellation/getAll": return key(p, "key") ? constellation(p) : topFail(10001, "错误的请求KEY");
            case "/laohuangli/d": return key(p, "key") ? almanac(p) : juheFail(10001, "错误的请求KEY");
            case "/garbage/search": return key(p, "key") ? garbage(p) : juheFail(10001, "错误的请求KEY");
            case "/charconvert/change": return key(p, "key") ? font(p) : topFail(10001, "错误的请求KEY");
            case "/homeloan/calc": return key(p, "showapi_appid") && key(p, "showapi_sign") ? homeLoan(p)
                    : map("showapi_res_code", -2, "showapi_res_error", "showapi_appid或showapi_sign不能为空");
            default: return null;
        }
    }

    private static boolean key(Map<String, String> p, String name) {
        return !p.getOrDefault(name, "").trim().isEmpty();
    }

    private static Map<String, Object> jisu(Object result) {
        return map("status", 0, "msg", "ok", "result", result);
    }

    private static Map<String, Object> jisuFail(int status, String msg) {
        return map("status", status, "msg", msg);
    }

    private static Map<String, Object> juhe(Object result) {
        return map("error_code", 0, "reason", "success", "result", result);
    }

    private static Map<String, Object> juheFail(int code, String reason) {
        return map("error_code", code, "reason", reason);
    }

    /** Constellation and font replies have no envelope: the status sits beside the data. */
    private static Map<String, Object> topFail(int code, String reason) {
        return map("resultcode", "112", "error_code", code, "reason", reason);
    }

    // ---- JiSu ---------------------------------------------------------------------------------------------

    private static Object currencies() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : RATES.getAsJsonArray("currencies")) {
            out.add(map("currency", e.getAsJsonObject().get("currency").getAsString(), "name", e.getAsJsonObject().get("name").getAsString()));
        }
        return jisu(out);
    }

    private static JsonObject currency(String code) {
        for (JsonElement e : RATES.getAsJsonArray("currencies")) {
            if (e.getAsJsonObject().get("currency").getAsString().equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private static Object convert(Map<String, String> p) {
        JsonObject from = currency(p.getOrDefault("from", "")), to = currency(p.getOrDefault("to", ""));
        if (from == null || to == null) return jisuFail(202, "货币代码不存在");
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("amount", "").trim());
        } catch (NumberFormatException e) {
            return jisuFail(201, "金额不正确");
        }
        // The rate is fixed by the table's CNY prices, not live: it is from.cny / to.cny to six
        // places. So a table holding 7.1 for USD and 1 for CNY gives 7.1 for USD to CNY, and
        // camount is the amount times that rate, rounded to four places.
        BigDecimal rate = from.get("cny").getAsBigDecimal().divide(to.get("cny").getAsBigDecimal(), 6, RoundingMode.HALF_UP);
        return jisu(map("from", from.get("currency").getAsString(), "to", to.get("currency").getAsString(),
                "fromname", from.get("name").getAsString(), "toname", to.get("name").getAsString(),
                "updatetime", RATES.get("updatetime").getAsString(), "rate", rate.stripTrailingZeros().toPlainString(),
                "camount", amount.multiply(rate).setScale(4, RoundingMode.HALF_UP).doubleValue()));
    }

    private static Object idiom(Map<String, String> p) {
        String name = p.getOrDefault("chengyu", "").trim();
        if (name.isEmpty()) return jisuFail(201, "成语为空");
        for (JsonElement e : IDIOMS) if (e.getAsJsonObject().get("name").getAsString().equals(name)) return jisu(e);
        return jisuFail(202, "没有找到该成语");
    }

    private static Object history(Map<String, String> p) {
        int month, day;
        try {
            month = Integer.parseInt(p.getOrDefault("month", "").trim());
            day = Integer.parseInt(p.getOrDefault("day", "").trim());
            MonthDay.of(month, day);
        } catch (RuntimeException e) {
            return jisuFail(201, "日期不正确");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : HISTORY) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("month").getAsInt() == month && o.get("day").getAsInt() == day) {
                out.add(map("title", o.get("title").getAsString(), "year", o.get("year").getAsString(),
                        "month", String.valueOf(month), "day", String.valueOf(day), "content", o.get("content").getAsString()));
            }
        }
        return jisu(out);
    }

    private static Object oil(Map<String, String> p) {
        String province = p.getOrDefault("province", "").trim();
        if (province.isEmpty()) return jisuFail(201, "省份为空");
        for (JsonElement e : OIL.getAsJsonArray("provinces")) {
            if (e.getAsJsonObject().get("province").getAsString().equals(province)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("updatetime", OIL.get("updatetime").getAsString());
                // The service also answers under the grades' former names (90#, 93#, 97#).
                o.add("oil90", o.get("oil89"));
                o.add("oil93", o.get("oil92"));
                o.add("oil97", o.get("oil95"));
                return jisu(o);
            }
        }
        return jisuFail(202, "没有" + province + "的油价信息");
    }

    private static Object shipment(Map<String, String> p) {
        String number = p.getOrDefault("number", "").replace(" ", "");
        String type = p.getOrDefault("type", "").trim();
        if (number.isEmpty()) return jisuFail(201, "快递单号为空");
        // Only parcels listed in express.json are found. Any other number, or a listed one asked
        // for with another carrier type, gives 205 rather than a carrier lookup.
        for (JsonElement e : EXPRESS.getAsJsonArray("shipments")) {
            JsonObject s = e.getAsJsonObject();
            String sType = s.get("type").getAsString();
            if (!s.get("number").getAsString().equalsIgnoreCase(number)) continue;
            if (!type.isEmpty() && !type.equalsIgnoreCase("auto") && !type.equalsIgnoreCase(sType)) continue;
            String typename = sType;
            for (JsonElement c : EXPRESS.getAsJsonArray("carriers")) {
                if (c.getAsJsonObject().get("type").getAsString().equals(sType)) typename = c.getAsJsonObject().get("name").getAsString();
            }
            return jisu(map("number", s.get("number").getAsString(), "type", sType, "typename", typename,
                    "deliverystatus", s.get("deliverystatus").getAsInt(), "issign", s.get("issign").getAsInt(), "list", s.get("list")));
        }
        return jisuFail(205, "没有信息");
    }

    // ---- JuHe ---------------------------------------------------------------------------------------------

    private static Object constellation(Map<String, String> p) {
        String name = p.getOrDefault("consName", "").trim();
        if (name.equals("天枰座")) name = "天秤座";
        JsonArray signs = CONS.getAsJsonArray("signs");
        int idx = -1;
        for (int i = 0; i < signs.size(); i++) if (signs.get(i).getAsJsonObject().get("name").getAsString().equals(name)) idx = i;
        if (idx < 0) return topFail(205901, "星座名称不正确");
        JsonObject sign = signs.get(idx).getAsJsonObject();
        LocalDate today = LocalDate.now();
        Map<String, Object> out;
        switch (p.getOrDefault("type", "")) {
            case "today": out = day(idx, sign, today); break;
            case "tomorrow": out = day(idx, sign, today.plusDays(1)); break;
            case "week": {
                LocalDate monday = today.with(DayOfWeek.MONDAY);
                int week = today.get(WeekFields.ISO.weekOfWeekBasedYear());
                int[] s = scores(idx, sign, today.get(WeekFields.ISO.weekBasedYear()) * 100L + week);
                out = map("name", name, "weekth", week, "date", monday.format(CN_DAY) + "-" + monday.plusDays(6).format(CN_DAY),
                        "health", "健康：" + phrase("health", s[1]), "job", "求职：" + phrase("work", s[4]),
                        "love", "恋情：" + phrase("love", s[2]), "money", "财运：" + phrase("money", s[3]),
                        "work", "工作：" + phrase("work", s[4]));
                break;
            }
            case "month": {
                int[] s = scores(idx, sign, today.getYear() * 100L + today.getMonthValue());
                out = map("date", today.format(DateTimeFormatter.ofPattern("yyyy年MM月")), "name", name, "month", today.getMonthValue(),
                        "all", phrase("all", s[0]), "health", phrase("health", s[1]), "love", phrase("love", s[2]),
                        "money", phrase("money", s[3]), "work", phrase("work", s[4]), "happyMagic", phrase("summary", s[0]));
                break;
            }
            case "year": {
                int[] s = scores(idx, sign, today.getYear());
                out = map("name", name, "date", today.getYear() + "年", "year", today.getYear(),
                        "mima", map("info", sign.get("keyword").getAsString(), "text", Collections.singletonList(phrase("summary", s[0]))),
                        "career", Collections.singletonList(phrase("work", s[4])), "love", Collections.singletonList(phrase("love", s[2])),
                        "health", Collections.singletonList(phrase("health", s[1])), "finance", Collections.singletonList(phrase("money", s[3])),
                        "luckeyStone", sign.get("stone").getAsString(), "future", phrase("all", s[0]));
                break;
            }
            default: return topFail(205902, "运势类型不正确");
        }
        out.put("resultcode", "200");
        out.put("error_code", 0);
        out.put("reason", "success");
        return out;
    }

    private static Map<String, Object> day(int idx, JsonObject sign, LocalDate d) {
        // The day's yyyyMMdd number seeds the scores. It also picks the colour (key % colours),
        // the lucky number 1 + key % 9 and the friendly sign, so one sign's reading for a given
        // day is always the same.
        int key = Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
        int[] s = scores(idx, sign, key);
        JsonArray colours = sign.getAsJsonArray("colors");
        JsonArray signs = CONS.getAsJsonArray("signs");
        return map("date", key, "name", sign.get("name").getAsString(), "datetime", d.format(CN_DAY),
                "all", String.valueOf(s[0]), "color", colours.get(key % colours.size()).getAsString(),
                "health", String.valueOf(s[1]), "love", String.valueOf(s[2]), "money", String.valueOf(s[3]),
                "number", 1 + key % 9, "QFriend", signs.get((idx + 1 + key % 11) % 12).getAsJsonObject().get("name").getAsString(),
                "summary", phrase("summary", s[0]), "work", String.valueOf(s[4]));
    }

    /** all, health, love, money, work in percent: the sign's base figures moved by up to 15 for the period. */
    private static int[] scores(int idx, JsonObject sign, long period) {
        JsonArray base = sign.getAsJsonArray("base");
        int[] s = new int[AREAS.length];
        for (int a = 0; a < s.length; a++) {
            // Each area's figure is the sign's base plus h − 15, where h is a hash of period, sign
            // and area in 0..30, clamped to 20..99. A base of 70 with h = 3 gives 58, and a base
            // of 95 with h = 30 gives 110, cut to 99.
            long h = Math.floorMod(period * 2654435761L + (idx + 1) * 40503L + a * 9973L, 31L);
            s[a] = Math.max(20, Math.min(99, base.get(a).getAsInt() + (int) h - 15));
        }
        return s;
    }

    private static String phrase(String area, int score) {
        return CONS.getAsJsonObject("phrases").getAsJsonArray(area).get(score >= 80 ? 2 : score >= 60 ? 1 : 0).getAsString();
    }

    /** The almanac for a yyyy-MM-dd date, computed by cn.6tail:lunar. */
    private static Object almanac(Map<String, String> p) {
        LocalDate d;
        try {
            d = LocalDate.parse(p.getOrDefault("date", "").trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException e) {
            return juheFail(201, "日期格式不正确");
        }
        Lunar l = Solar.fromYmd(d.getYear(), d.getMonthValue(), d.getDayOfMonth()).getLunar();
        return juhe(map("id", d.format(DateTimeFormatter.BASIC_ISO_DATE), "yangli", d.toString(),
                "yinli", l.getYearInGanZhi() + "(" + l.getYearShengXiao() + ")年" + l.getMonthInChinese() + "月" + l.getDayInChinese(),
                "wuxing", l.getDayNaYin(), "chongsha", "冲" + l.getDayChongDesc() + " 煞" + l.getDaySha(),
                "baiji", l.getPengZuGan() + " " + l.getPengZuZhi(), "jishen", String.join(" ", l.getDayJiShen()),
                "yi", String.join(" ", l.getDayYi()), "xiongshen", String.join(" ", l.getDayXiongSha()),
                "ji", String.join(" ", l.getDayJi())));
    }

    /** Every item whose name contains the query or is contained in it. */
    private static Object garbage(Map<String, String> p) {
        String q = p.getOrDefault("q", "").trim();
        if (q.isEmpty()) return juheFail(201, "请输入垃圾名称");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < GARBAGE.size(); i++) {
            String[] row = GARBAGE.get(i);
            if (row[0].contains(q) || q.contains(row[0])) out.add(map("id", String.valueOf(i + 1), "itemName", row[0], "itemCategory", row[1]));
        }
        return juhe(out);
    }

    /** type 1: traditional characters (opencc4j); type 2: "Martian" text, traditional where no look-alike is listed. */
    private static Object font(Map<String, String> p) {
        String text = p.getOrDefault("text", "");
        if (text.trim().isEmpty()) return topFail(201, "请输入要转换的文字");
        String type = p.getOrDefault("type", "").trim();
        String out;
        if (type.equals("1")) {
            out = ZhConverterUtil.toTraditional(text);
        } else if (type.equals("2")) {
            StringBuilder b = new StringBuilder();
            text.codePoints().forEach(c -> {
                String ch = new String(Character.toChars(c));
                b.append(MARTIAN.containsKey(ch) ? MARTIAN.get(ch) : ZhConverterUtil.toTraditional(ch));
            });
            out = b.toString();
        } else {
            return topFail(203, "转换类型不正确");
        }
        return map("error_code", 0, "reason", "success", "outstr", out);
    }

    // ---- WanWei -------------------------------------------------------------------------------------------

    /**
     * A (amount), BY (yearly rate, 0.049 or 4.9), MY (years), BX (true: equal instalments, false: equal
     * principal). X is the monthly payment of equal instalments, X1 the first month of equal principal, XT the
     * total interest of the method asked for.
     */
    private static Object homeLoan(Map<String, String> p) {
        double amount, yearly;
        int years;
        try {
            amount = Double.parseDouble(p.getOrDefault("A", "").trim());
            yearly = Double.parseDouble(p.getOrDefault("BY", "").trim());
            years = Integer.parseInt(p.getOrDefault("MY", "").trim());
        } catch (NumberFormatException e) {
            return map("showapi_res_code", -1, "showapi_res_error", "参数错误");
        }
        if (!(amount > 0) || !(yearly >= 0) || years <= 0) return map("showapi_res_code", -1, "showapi_res_error", "参数错误");
        // A BY above 1 is taken as a percent, so 4.9 and 0.049 both give r = 0.049 / 12 ≈ 0.004083
        // a month. For 1,000,000 over 360 months, the annuity formula then gives X ≈ 5307.27, and
        // X1 = 2777.78 + 4083.33 = 6861.11.
        double r = (yearly > 1 ? yearly / 100 : yearly) / 12;
        int n = years * 12;
        double x = r == 0 ? amount / n : amount * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        double x1 = amount / n + amount * r;
        boolean instalments = !"false".equalsIgnoreCase(p.getOrDefault("BX", "true").trim());
        double xt = instalments ? x * n - amount : amount * r * (n + 1) / 2;
        return map("showapi_res_code", 0, "showapi_res_error", "", "showapi_res_body",
                map("X", money(x), "X1", money(x1), "XT", money(xt), "type", instalments ? 0 : 1, "ret_code", "0"));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // ---- tables -------------------------------------------------------------------------------------------

    private static List<String[]> tsv(String name) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(StubServer.resource(name), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                rows.add(line.split("\t"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
