/*
 * Working replacement of the app's backend for this machine: the signed-in user's state, seeded
 * from the classpath resource /seed.json, and one public method per HttpUtil call (same name),
 * each answering {"ret":200,"code":…,"msg":…,"data":…} in the shape its caller reads.
 * code 1 = done, code 0 = refused (msg says why), code 1001 with ret 400 = bad or missing parameter.
 */
package com.solvivia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Holds the whole backend state in one object and answers each endpoint by a method call from
 * call(); balances and lists change in place, so answers reflect every earlier call since
 * construction.
 */
public class Backend {

    /** One request: its parameters, the uploaded file if any, and this server's address. */
    public static class Req {
        /**
         * Form fields, plus multipart text parts, keyed by name; every endpoint reads its
         * arguments from here, and call() reads "uid" here too.
         */
        public Map<String, String> params;
        public String fileName;
        public byte[] file;
        /**
         * The scheme, host and port the client used, ending in "/"; links handed back to the app
         * are built on it.
         */
        public String base;
    }

    /** A bad or missing parameter. */
    static class Bad extends RuntimeException {
        Bad(String msg) {
            super(msg);
        }
    }

    private final JSONObject seed;
    private final String uid;
    /**
     * Live balances: cash in yuan, then QQT and VVT counts; endpoints add and subtract on these,
     * while the two prices stay fixed from the seed.
     */
    private BigDecimal cny, point1, point2;
    private final BigDecimal price1, price2;
    /**
     * These arrays are the seed's own objects, so records added at index 0 (newest first) change
     * the parsed seed as well.
     */
    private final JSONArray tasks, friends, qqtList, inviteList, vvtList, tibiRecords, cashList, watchList;
    private final JSONObject tibi, chest;
    private final int[] signRewards;
    /**
     * Sign entries of the current seven-day round, entry d-1 holding day d; cleared when a new
     * round starts.
     */
    private final JSONArray signs = new JSONArray();
    private int streak;
    /**
     * lastSign is null when the seed streak is 0; taskDay starts as today, so seed task counts
     * hold until the date changes.
     */
    private LocalDate lastSign, taskDay = LocalDate.now();
    /**
     * Millisecond time at which the chest opens again; 0 at start, so the first chest opens at
     * once.
     */
    private long chestEnd;
    /**
     * Set by opening a chest and cleared by the one double reward it allows.
     */
    private boolean doubleReady;
    private final Map<String, String> codes = new HashMap<>(), passwords = new HashMap<>();
    private final Path uploadDir;
    private final Random random = new Random();

    public Backend() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/seed.json");
        // OrderedField keeps the seed's key order, so answers copied from it list keys as the seed
        // does.
        seed = JSON.parseObject(new String(ApiServer.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        uid = seed.getString("uid");
        JSONObject balance = seed.getJSONObject("balance");
        cny = balance.getBigDecimal("cny");
        point1 = balance.getBigDecimal("point_1");
        point2 = balance.getBigDecimal("point_2");
        price1 = balance.getBigDecimal("point1_price");
        price2 = balance.getBigDecimal("point2_price");
        tasks = seed.getJSONArray("tasks");
        friends = seed.getJSONArray("friends");
        qqtList = seed.getJSONArray("qqt_list");
        inviteList = seed.getJSONArray("invite_list");
        vvtList = seed.getJSONArray("vvt_list");
        tibiRecords = seed.getJSONArray("tibi_records");
        watchList = seed.getJSONArray("watch_list");
        tibi = seed.getJSONObject("tibi");
        chest = seed.getJSONObject("chest");
        cashList = new JSONArray();
        for (Object o : seed.getJSONArray("cash_list")) {
            JSONObject c = (JSONObject) o;
            // Rebuilt through cash() so seed records get ids 1, 2, 3… in file order, as records
            // added later do.
            cashList.add(cash(c.getString("title"), c.getString("amount"), c.getString("type"), c.getString("addtime")));
        }
        signRewards = seed.getJSONObject("sign").getObject("rewards", int[].class);
        // 种子里的连续签到天数到昨天为止
        int days = seed.getJSONObject("sign").getIntValue("streak");
        for (int d = 1; d <= days; d++) {
            // A seed streak of 3 yields entries for days 1 to 3 with status "1" and sets lastSign
            // to yesterday, so signing today makes day 4.
            signs.add(signInfo(d, "1"));
        }
        streak = days;
        lastSign = days > 0 ? LocalDate.now().minusDays(1) : null;
        uploadDir = Files.createTempDirectory("solvivia-uploads");
    }

    /** Runs the endpoint of that name: a public method taking a Req. */
    public JSONObject call(String name, Req req) {
        Method method;
        try {
            // getMethod finds only public methods with exactly one Req parameter, so bindPage,
            // regPage and codeFor are never reachable this way.
            method = Backend.class.getMethod(name, Req.class);
        } catch (NoSuchMethodException e) {
            method = null;
        }
        // regPage(Req) matches the signature but returns a String, so this check turns it into a
        // 404 answer too.
        if (method == null || method.getReturnType() != JSONObject.class) {
            return answer(404, 404, "没有这个接口: " + name, "");
        }
        // A missing uid gives null here, which fails equals, so every endpoint needs uid to match
        // the seed user.
        if (!uid.equals(req.params.get("uid"))) {
            return bad("请先登录");
        }
        try {
            return (JSONObject) method.invoke(this, req);
        } catch (InvocationTargetException e) {
            // Bad is thrown inside the endpoint and arrives wrapped by reflection; unwrapping it
            // gives the ret 400 answer with its message.
            if (e.getCause() instanceof Bad) {
                return bad(e.getCause().getMessage());
            }
            // Any other failure, such as an IOException from uploadFile, goes up unchecked and
            // ApiServer answers it with status 500.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The verification code last issued for a mobile (the stand-in for the SMS), or null. */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    // ---------------------------------------------------------------- balances

    public JSONObject getMondyYue(Req r) {
        // The _cny values are balance times price, cut to two places; amountSum and coinSum repeat
        // cny and QQT in the fields other screens read.
        return ok(obj("cny", money(cny), "point_1", coins(point1), "point_2", coins(point2),
                "point1_price", price1.toPlainString(), "point2_price", price2.toPlainString(),
                "qqt_cny", money(point1.multiply(price1)), "vvt_cny", money(point2.multiply(price2)),
                "amountSum", money(cny), "coinSum", coins(point1),
                "pre_fenhong", seed.getJSONObject("balance").getString("pre_fenhong")));
    }

    public JSONObject coinData(Req r) {
        return ok(obj("free", coins(point1), "cny", money(point1.multiply(price1)),
                "service_fee", seed.getJSONObject("coin").getString("service_fee")));
    }

    /** QQT 提到外部地址，扣数量加手续费 */
    public JSONObject postCoin(Req r) {
        BigDecimal coin = amount(r, "coin");
        need(r, "address");
        // The fee comes on top: coin 10 with fee 0.5 needs and removes 10.5 QQT.
        BigDecimal total = coin.add(seed.getJSONObject("coin").getBigDecimal("service_fee"));
        if (total.compareTo(point1) > 0) {
            return refuse("QQT余额不足（含手续费需 " + coins(total) + "）");
        }
        point1 = point1.subtract(total);
        qqtList.add(0, obj("title", "提币", "amount", "-" + coins(total), "addtime", now()));
        return ok("提币申请已提交", "");
    }

    /** QQT 按价格兑换现金 */
    public JSONObject coinToCash(Req r) {
        BigDecimal coin = amount(r, "amount");
        if (coin.compareTo(point1) > 0) {
            return refuse("QQT余额不足");
        }
        // Rounds down, so 3 QQT at price 0.337 gives 1.011, paid as 1.01, while the full 3 QQT is
        // taken.
        BigDecimal money = coin.multiply(price1).setScale(2, RoundingMode.DOWN);
        point1 = point1.subtract(coin);
        cny = cny.add(money);
        qqtList.add(0, obj("title", "兑换现金", "amount", "-" + coins(coin), "addtime", now()));
        cashList.add(0, cash("QQT兑换现金", money(money), "1", now()));
        return ok("兑换成功，得到 " + money(money) + " 元", "");
    }

    public JSONObject getMondyList(Req r) {
        return ok(page(cashList, page(r, 1), 10));
    }

    public JSONObject getWithdrawCofnigInfo(Req r) {
        return ok(seed.getJSONArray("withdraw"));
    }

    // ---------------------------------------------------------------- VVT

    public JSONObject postVVTList(Req r) {
        JSONObject account = obj("vvt", coins(point2), "cny", money(point2.multiply(price2)));
        // Seed keys are added after the computed ones, so a seed vvt or cny key would replace
        // them.
        account.putAll(seed.getJSONObject("vvt_account"));
        return ok(obj("vvt_account", account, "list", page(vvtList, page(r, 1), size(r))));
    }

    public JSONObject postTiBiInfo(Req r) {
        JSONObject info = obj("total", coins(point2), "vvt_cny", money(point2.multiply(price2)));
        info.putAll(tibi);
        return ok(obj("info", info));
    }

    /** 按档位 type（1..6）提 VVT */
    public JSONObject postTiBiSubmit(Req r) {
        // number() already refuses values below 1, so only the upper bound needs checking here;
        // type 2 reads tibi2_switch and tibi2_num.
        int type = number(r, "type", 1);
        if (type > 6) {
            throw new Bad("没有这个档位");
        }
        JSONObject config = tibi.getJSONObject("tibi_config");
        // Only the string "1" opens a tier; a missing key gives null and is refused.
        if (!"1".equals(config.getString("tibi" + type + "_switch"))) {
            return refuse("该档位暂未开放");
        }
        BigDecimal vvt = config.getBigDecimal("tibi" + type + "_num");
        if (vvt.compareTo(point2) > 0) {
            return refuse("VVT余额不足");
        }
        point2 = point2.subtract(vvt);
        tibiRecords.add(0, obj("title", "提币 " + coins(vvt) + " VVT", "amount", coins(vvt), "status", "审核中", "addtime", now()));
        vvtList.add(0, obj("name", "提币", "amount", coins(vvt), "extraMoney", money(vvt.multiply(price2)),
                "process", 2, "date", LocalDate.now().toString()));
        return ok("提币申请已提交", "");
    }

    public JSONObject postTiBiRecord(Req r) {
        return ok(obj("list", page(tibiRecords, page(r, 1), size(r))));
    }

    public JSONObject postAuthUrl(Req r) {
        // Points at the bind page of this same server through the address the client used.
        return ok(obj("url", r.base + "bind?uid=" + uid));
    }

    /** The bind page: GET shows the button, POST binds the account. */
    public String bindPage(boolean submit, Req r) {
        // A POST binds whatever uid is given, since the page never checks it, and the state lasts
        // for the life of this Backend.
        if (submit) {
            tibi.put("is_coinerex", "1");
        }
        String body = "1".equals(tibi.getString("is_coinerex")) ? "<p>已绑定交易所账户</p>"
                : "<form method=\"post\" action=\"bind?uid=" + uid + "\"><button>确认绑定交易所账户</button></form>";
        return "<html><head><meta charset=\"utf-8\"><title>绑定账户</title></head><body>" + body + "</body></html>";
    }

    public String regPage(Req r) {
        String code = r.params.containsKey("invite_code") ? r.params.get("invite_code") : "";
        return "<html><head><meta charset=\"utf-8\"><title>注册</title></head><body><p>邀请码：" + code
                + "</p><p>下载应用，填写邀请码注册</p></body></html>";
    }

    // ---------------------------------------------------------------- QQT records, config

    public JSONObject postQQTList(Req r) {
        return ok(obj("list", page(qqtList, page(r, 1), size(r))));
    }

    /** 好友提成记录，页码从 0 开始 */
    public JSONObject postInviteList(Req r) {
        // taskType is only validated as a number of at least 0, then not used.
        number(r, "type", 0);
        // Page 0 from the client becomes page 1 of the helper, so page=0 gives records 0 to 9.
        return ok(obj("info", page(inviteList, page(r, 0) + 1, 10)));
    }

    /** 配置项：param 相同的项，以及 group 为 param 的项 */
    public JSONObject getConfigValue(Req r) {
        String param = need(r, "param");
        JSONArray list = new JSONArray();
        for (Object o : seed.getJSONArray("config")) {
            JSONObject c = (JSONObject) o;
            // Matching either field lets one request fetch a single item or a whole group.
            if (param.equals(c.getString("param")) || param.equals(c.getString("group"))) {
                list.add(c);
            }
        }
        return ok(list);
    }

    public JSONObject watchVideoRecord(Req r) {
        return ok(obj("info", page(watchList, page(r, 1), 10)));
    }

    // ---------------------------------------------------------------- invite

    public JSONObject postInviteInfo(Req r) {
        JSONObject info = new JSONObject(true);
        info.putAll(seed.getJSONObject("invite"));
        // Counted from the friend list, so it always matches the number of friends served by
        // postFriendList.
        info.put("yaoqing_me_num", String.valueOf(friends.size()));
        // 合计来自它们打开的记录：我的邀请奖励是自己 QQT 记录里的邀请项，一、二级提成来自好友提成记录
        BigDecimal me = sum(qqtList, "param", "invite");
        // equals compares with Integer 1, so only records whose level was parsed as a number
        // count; a string "1" adds nothing.
        BigDecimal level1 = sum(inviteList, "level", 1);
        BigDecimal level2 = sum(inviteList, "level", 2);
        info.put("yaoqing_me_total", coins(me));
        info.put("yaoqing1_total", coins(level1));
        info.put("yaoqing2_total", coins(level2));
        info.put("yaoqing_total", coins(me.add(level1).add(level2)));
        return ok(obj("info", info));
    }

    public JSONObject postGetCode(Req r) {
        return ok(obj("yaoqing_code", seed.getJSONObject("invite").getString("code"), "reg_url", r.base + "reg"));
    }

    public JSONObject postFriendList(Req r) {
        number(r, "type", 0);
        return ok(obj("info", page(friends, page(r, 1), 10)));
    }

    // ---------------------------------------------------------------- tasks, sign-in

    public JSONObject getTaskList(Req r) {
        newDay();
        for (Object c : tasks) {
            for (Object o : ((JSONObject) c).getJSONArray("taskList")) {
                JSONObject t = (JSONObject) o;
                if ("sign".equals(t.getString("param"))) {
                    // 今天这一天的签到奖励
                    int day = LocalDate.now().equals(lastSign) ? signedDays() - 1 : signedDays();
                    t.put("amount", String.valueOf(signRewards[day % 7]));
                }
            }
        }
        return ok(tasks);
    }

    /** 完成一次任务：次数加一，发放 amount（签到任务的奖励由签到发放），次数用完后不可再做，签到任务除外（签过后按钮打开签到记录） */
    public JSONObject overTask(Req r) {
        newDay();
        number(r, "taskType", 0);
        // Ids are searched across every category; the first task with that id is used, and an
        // unknown id answers ret 400.
        JSONObject task = task(need(r, "taskId"));
        if (!task.getBooleanValue("enable")) {
            return refuse("任务已完成");
        }
        int count = task.getIntValue("task_count") + 1;
        int times = task.getIntValue("reward_num");
        task.put("task_count", count);
        task.put("remain_times", times - count);
        // With reward_num 3 the third call leaves count 3, remain 0 and enable false; a sign task
        // stays enabled.
        task.put("enable", count < times || "sign".equals(task.getString("param")));
        // The sign task pays nothing here because qiandao pays its reward; other tasks add their
        // amount and a QQT record tagged with their param, which postInviteInfo sums for "invite".
        if (!"sign".equals(task.getString("param"))) {
            point1 = point1.add(task.getBigDecimal("amount"));
            qqtList.add(0, obj("title", task.getString("title"), "amount", task.getString("amount"), "addtime", now(),
                    "param", task.getString("param")));
        }
        return ok("任务完成", "");
    }

    /** 每天一次，连续签到按天数发放奖励，7 天一轮 */
    public JSONObject qiandao(Req r) {
        // The id must name the sign task; an unknown id also ends in Bad, from task().
        if (!"sign".equals(task(need(r, "id")).getString("param"))) {
            throw new Bad("不是签到任务");
        }
        if (LocalDate.now().equals(lastSign)) {
            return refuse("今天已经签到过了");
        }
        // signedDays() is 0 after a gap or a full round, so day 1 starts a new round and its stale
        // entries are dropped.
        int day = signedDays() + 1;
        if (day == 1) {
            signs.clear();
        }
        streak = day;
        lastSign = LocalDate.now();
        signs.add(signInfo(day, "1"));
        // Day stays within 1 to 7 because signedDays() never returns 7 when today is unsigned.
        int reward = signRewards[day - 1];
        point1 = point1.add(BigDecimal.valueOf(reward));
        qqtList.add(0, obj("title", "签到奖励", "amount", String.valueOf(reward), "addtime", now()));
        return ok("签到成功，获得 " + reward + " QQT", "");
    }

    /** 本轮 7 天：已签的 status 为 "1"，今天那一天 flag 为 "1"；next_reward 是下一次签到的奖励 */
    public JSONObject qiandaoList(Req r) {
        int days = signedDays();
        boolean today = LocalDate.now().equals(lastSign);
        JSONArray list = new JSONArray();
        for (int d = 1; d <= 7; d++) {
            // Stored entries are returned as they are, so the flag set below stays on them.
            JSONObject s = d <= days ? (JSONObject) signs.get(d - 1) : signInfo(d, "0");
            // The flag marks today's entry once signed, or else the next entry to sign: streak 2
            // unsigned flags day 3.
            s.put("flag", d == (today ? days : days + 1) ? "1" : "0");
            list.add(s);
        }
        // After signing day 7 today, days is 7 and the index wraps to 0, the first reward of the
        // next round.
        return ok(obj("next_reward", String.valueOf(signRewards[days % 7]), "list", list));
    }

    public JSONObject isSign(Req r) {
        // data is the number 1 when signed today, else 0.
        return ok(LocalDate.now().equals(lastSign) ? 1 : 0);
    }

    // ---------------------------------------------------------------- treasure chest

    /** status 1 while the countdown runs (remain_time seconds), 0 when the chest can be opened */
    public JSONObject getTreasureChestInfo(Req r) {
        // Rounds up to whole seconds: 1500 ms left gives 2499 / 1000 = 2; a past end time ends at
        // 0 or below and max makes it 0.
        long remain = Math.max(0, (chestEnd - System.currentTimeMillis() + 999) / 1000);
        JSONObject data = new JSONObject(true);
        // Copied first so the computed remain_time and status replace any seed keys of those
        // names.
        data.putAll(chest);
        data.put("remain_time", remain);
        data.put("status", remain > 0 ? 1 : 0);
        return ok(data);
    }

    public JSONObject getTreasureChest(Req r) {
        // Both must match the current chest; since each opening raises the id, a client must fetch
        // the info again before the next opening.
        if (!chest.getString("phase").equals(need(r, "phaseId")) || !chest.getString("id").equals(need(r, "boxId"))) {
            throw new Bad("宝箱不存在");
        }
        if (chestEnd > System.currentTimeMillis()) {
            return refuse("宝箱还没到开启时间");
        }
        long nowMs = System.currentTimeMillis();
        BigDecimal amount = chest.getBigDecimal("amount");
        point1 = point1.add(amount);
        qqtList.add(0, obj("title", "宝箱奖励", "amount", coins(amount), "addtime", now()));
        // time is in seconds: time 600 means the next chest opens ten minutes from now.
        chestEnd = nowMs + chest.getLongValue("time") * 1000;
        doubleReady = true;
        // 下一个宝箱
        chest.put("id", String.valueOf(chest.getIntValue("id") + 1));
        chest.put("ceeate_time", nowMs / 1000);
        chest.put("update_time", nowMs / 1000);
        return ok("开箱成功，获得 " + coins(amount) + " QQT", "");
    }

    /** 开箱后看完视频，奖励再发一次（每次开箱一次） */
    public JSONObject boxDoubleReward(Req r) {
        if (!doubleReady) {
            // Refused with code 0, but data repeats the message, unlike refuse(), which sends an
            // empty string.
            return answer(200, 0, "没有可翻倍的宝箱奖励", "没有可翻倍的宝箱奖励");
        }
        doubleReady = false;
        BigDecimal amount = chest.getBigDecimal("amount");
        point1 = point1.add(amount);
        qqtList.add(0, obj("title", "宝箱翻倍奖励", "amount", coins(amount), "addtime", now()));
        return ok("翻倍成功", "宝箱奖励翻倍，再得 " + coins(amount) + " QQT");
    }

    // ---------------------------------------------------------------- password, upload

    /** 给格式正确的大陆手机号发验证码（打印到控制台，代替短信） */
    public JSONObject getForgetCode(Req r) {
        String mobile = need(r, "mobile");
        // Eleven digits, a 1 and then 3 to 9; anything else answers ret 400.
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new Bad("手机号格式不正确");
        }
        // Zero-padded to six digits, so 42 becomes "000042"; a new request replaces the earlier
        // code for that mobile.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("verification code for " + mobile + ": " + code);
        return ok("验证码已发送", obj("info", new JSONArray()));
    }

    public JSONObject findPass(Req r) {
        String mobile = need(r, "mobile");
        String code = need(r, "code");
        String pass = need(r, "pass");
        // The code is checked before the two passwords, and a wrong code or mismatch keeps it
        // valid for another try.
        if (!code.equals(codes.get(mobile))) {
            return refuse("验证码错误");
        }
        if (!pass.equals(need(r, "pass2"))) {
            return refuse("两次输入的密码不一致");
        }
        // Removed on success, so each code resets a password once.
        codes.remove(mobile);
        passwords.put(mobile, pass);
        return ok("密码已重置，请用新密码登录", "");
    }

    /** 保存上传的文件，info[0] 为 {"name": 保存的文件名} */
    public JSONObject uploadFile(Req r) throws IOException {
        if (r.file == null) {
            throw new Bad("没有上传文件");
        }
        // Every character other than an ASCII letter, digit, underscore, dot or hyphen becomes
        // "_", so "my photo.jpg" is saved as <millis>_my_photo.jpg; the millisecond prefix keeps
        // repeated uploads of one name apart.
        String name = System.currentTimeMillis() + "_" + r.fileName.replaceAll("[^\\w.-]", "_");
        Files.write(uploadDir.resolve(name), r.file);
        return ok("上传成功", obj("info", new JSONArray().fluentAdd(obj("name", name))));
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject answer(int ret, int code, String msg, Object data) {
        return obj("ret", ret, "code", code, "msg", msg, "data", data);
    }

    private static JSONObject ok(Object data) {
        return answer(200, 1, "成功", data);
    }

    private static JSONObject ok(String msg, Object data) {
        return answer(200, 1, msg, data);
    }

    private static JSONObject refuse(String msg) {
        return answer(200, 0, msg, "");
    }

    private static JSONObject bad(String msg) {
        return answer(400, 1001, msg, "");
    }

    /**
     * Arguments alternate key and value, and the object keeps their order; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String need(Req r, String key) {
        String v = r.params.get(key);
        // Whitespace-only counts as missing, and the value handed back is trimmed.
        if (v == null || v.trim().isEmpty()) {
            throw new Bad("缺少参数 " + key);
        }
        return v.trim();
    }

    private static int number(Req r, String key, int min) {
        try {
            // A missing key keeps need()'s message, since Bad is not caught here; text that is not
            // a number or falls below min both end in the one message below.
            int n = Integer.parseInt(need(r, key));
            if (n >= min) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Bad("参数 " + key + " 不正确");
    }

    private static int page(Req r, int first) {
        return number(r, "page", first);
    }

    private static int size(Req r) {
        // At least 1 and capped at 100, so pageSize=500 serves 100 records.
        return Math.min(number(r, "pageSize", 1), 100);
    }

    /** A positive amount. */
    private static BigDecimal amount(Req r, String key) {
        try {
            BigDecimal v = new BigDecimal(need(r, key));
            // Zero, negatives and text that is not a number all end in Bad.
            if (v.signum() > 0) {
                return v;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Bad("数量不正确");
    }

    /** Page p (from 1) of size items. */
    /** The amounts of the records whose key holds that value, added up. */
    private static BigDecimal sum(JSONArray records, String key, Object value) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : records) {
            // The stored value must equal value as an object, so a string and a number of the same
            // digits don't match.
            if (value.equals(((JSONObject) o).get(key))) {
                total = total.add(((JSONObject) o).getBigDecimal("amount"));
            }
        }
        return total;
    }

    private static JSONArray page(JSONArray all, int p, int size) {
        JSONArray out = new JSONArray();
        // Page 2 of size 10 takes indexes 10 to 19, fewer at the end of the list, none past it.
        for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private JSONObject task(String id) {
        for (Object c : tasks) {
            for (Object o : ((JSONObject) c).getJSONArray("taskList")) {
                if (id.equals(((JSONObject) o).getString("id"))) {
                    return (JSONObject) o;
                }
            }
        }
        throw new Bad("任务不存在");
    }

    /** 新的一天，任务次数清零 */
    private void newDay() {
        // Called only from the task endpoints, so the counts reset on the first task call of a new
        // day.
        if (LocalDate.now().equals(taskDay)) {
            return;
        }
        taskDay = LocalDate.now();
        for (Object c : tasks) {
            for (Object o : ((JSONObject) c).getJSONArray("taskList")) {
                JSONObject t = (JSONObject) o;
                t.put("task_count", 0);
                t.put("remain_times", t.getIntValue("reward_num"));
                t.put("enable", true);
            }
        }
    }

    /** 本轮已连续签到的天数：断签或上一轮满 7 天后为 0 */
    private int signedDays() {
        LocalDate today = LocalDate.now();
        // Signed the day before yesterday, or earlier, breaks the streak; a finished 7-day round
        // counts as 0 from the next day but still as 7 on the day it was completed.
        if (lastSign == null || lastSign.isBefore(today.minusDays(1)) || (!today.equals(lastSign) && streak == 7)) {
            return 0;
        }
        return streak;
    }

    private JSONObject signInfo(int day, String status) {
        return obj("id", String.valueOf(day), "num", String.valueOf(signRewards[day - 1]), "day", day,
                "flag", "0", "status", status);
    }

    private JSONObject cash(String title, String amount, String type, String addtime) {
        // The id is one more than the current count, so records keep unique ids as long as none
        // are removed.
        return obj("id", String.valueOf(cashList.size() + 1), "user_id", uid, "type", type, "amount", amount,
                "cash_status", "1", "addtime", addtime, "title", title, "status", "已到账", "data_type", type,
                "task_info_id", "", "cash_type", type, "cash_id", "");
    }

    private static String money(BigDecimal v) {
        // Cuts rather than rounds: 12.349 gives "12.34".
        return v.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    private static String coins(BigDecimal v) {
        // Drops trailing zeros without exponent form: 5.000 gives "5", 100 stays "100".
        return v.stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
