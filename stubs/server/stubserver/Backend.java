// Stands in for the app's backend: the state of its index.php API, kept in memory and seeded from seed.txt,
// and one small handler for each m/a that the app calls.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {
    static final int PAGE = 10;

    /** One request: its fields (query, then the form body over it), uploaded files and Host header. */
    record Req(Map<String, String> fields, Map<String, byte[]> files, String host) {
        String p(String key) {
            String v = fields.get(key);
            return v == null ? "" : v.trim();
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(p("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** Absolute URL of a path this server serves; other values are left as they are. */
        String abs(String path) {
            return path.startsWith("/") ? "http://" + host + path : path;
        }
    }

    interface Handler {
        String call(Req r);
    }

    static final class User {
        String id, tel, password, nickname = "", sex = "", img = "", privacy = "0", qq = "", wechat = "", weibo = "";
        final Set<String> tags = new LinkedHashSet<>(), follows = new LinkedHashSet<>(), collects = new LinkedHashSet<>(),
                types = new LinkedHashSet<>();
    }

    record Video(String id, String category, String name, String des, String length, List<String> classify,
                 List<String> review, List<String> clips, List<String> highlights, int[] counts) { // plays, shares, downloads
    }

    static final class Post { // a topic, or a comment on a topic or a video (parent)
        String id, user, text, type, parent;
        List<String> pictures = new ArrayList<>();
        long at;
        final Map<String, Long> likes = new LinkedHashMap<>();
    }

    record Reply(String id, String comment, String from, String to, String type, String text, long at) {
    }

    record Msg(String to, String from, int type, String content, String linkTitle, String linkType, String linkId,
               int linkStatus, long at) {
    }

    private final Map<String, Handler> table = new HashMap<>();
    private final Map<String, String[]> categories = new LinkedHashMap<>(); // id -> {name, default}
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final List<String[]> banners = new ArrayList<>();
    private final Map<String, Post> posts = new LinkedHashMap<>(); // topics and comments share one id space
    private final List<Reply> replies = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>(); // opinions and film sales
    private final Map<String, String> codes = new HashMap<>(); // phone -> SMS code
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>(); // path -> bytes
    private String version = "1", saleText = "";
    private long playSeconds;
    private int nextId = 1000;
    private final Random random = new Random();

    Backend(List<String> seed) {
        long at = System.currentTimeMillis() - seed.size() * 3600_000L;
        for (String line : seed) {
            at += 3600_000L;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "version" -> version = f[1];
                case "category" -> categories.put(f[1], new String[]{f[2], f[3]});
                case "tag" -> tags.put(f[1], f[2]);
                case "user" -> {
                    User u = new User();
                    u.id = f[1]; u.tel = f[2]; u.password = f[3]; u.nickname = f[4]; u.sex = f[5]; u.img = f[6];
                    u.privacy = f[7];
                    u.tags.addAll(list(f[8])); u.follows.addAll(list(f[9])); u.collects.addAll(list(f[10]));
                    u.types.addAll(list(f[11]));
                    users.put(u.id, u);
                }
                case "video" -> videos.put(f[1], new Video(f[1], f[2], f[3], f[4], f[5], list(f[7]), list(f[8]),
                        list(f[9]), list(f[10]), new int[]{Integer.parseInt(f[6]), 0, 0}));
                case "banner" -> banners.add(new String[]{f[1], f[2]});
                case "topic" -> post(f[1], f[2], f[4], f[3], null, at).pictures.addAll(list(f[5]));
                case "comment" -> post(f[1], f[3], f[4], null, f[2], at);
                case "reply" -> replies.add(new Reply(f[1], f[2], f[3], f[4], f[5], f[6], at));
                case "sale" -> saleText = f[1];
                default -> throw new IllegalArgumentException("seed: " + line);
            }
        }
        route();
    }

    /** The dispatch table: "m/a" (lower case) to its handler. */
    private void route() {
        on("Video/meter", this::meter);
        on("Myapi/alltypeData", r -> ok("", obj("t_type", types(defaults(), true), "q_type", types(defaults(), false))));
        on("Myapi/typeData", this::typeData);
        on("Myapi/MytypeData", r -> editTypes(r, true));
        on("Myapi/MydelData", r -> editTypes(r, false));
        on("Video/firstpageData", this::feed);
        on("Video/index", this::feed);
        on("Video/search", this::search);
        on("Video/hot", this::hot);
        on("Video/detail", this::videoDetail);
        on("Video/details", this::recommendations);
        on("Video/collect", this::collect);
        on("Video/zan", this::like);
        on("Video/play", r -> count(r.p("id"), 0));
        on("Video/relay", r -> count(r.p("vid"), 1));
        on("Myapi/DownData", r -> count(r.p("id"), 2));
        on("Myapi/boData", this::playTime);
        on("Myapi/lunboData", this::banners);
        on("Myapi/getcode", r -> sendCode(r, false));
        on("Myapi/regetcode", r -> sendCode(r, true));
        on("Myapi/RegisterData", this::register);
        on("Myapi/forgotData", this::forgot);
        on("Myapi/loginData", this::login);
        on("Myapi/otherData", this::otherLogin);
        on("Myapi/aboutThData", this::bindOther);
        on("Myapi/removeData", this::unbindOther);
        on("Myapi/bindData", this::bindPhone);
        on("Myapi/personData", this::editProfile);
        on("Myapi/editData", r -> version);
        on("Myapi/homepageData", this::homepage);
        on("Myapi/ReqData", this::privacy);
        on("Myapi/fanData", this::fans);
        on("Myapi/guanzhuData", this::following);
        on("Myapi/collectData", this::collections);
        on("Myapi/collectdelData", this::deleteCollections);
        on("Myapi/tagData", this::tagData);
        on("Myapi/addtagData", this::saveTags);
        on("Myapi/messageData", this::messages);
        on("Myapi/protocolsData", r -> ok("", obj("content", saleText, "contents", "", "contentss", "")));
        on("Myapi/saleData", this::sale);
        on("Myapi/hcommentData", this::topicComments);
        on("Myapi/commentsData", r -> comment(r, topicOf(r.p("topic_id")), r.p("uid")));
        on("Myapi/commentData", r -> comment(r, videos.get(r.p("topic_id")), r.p("uid")));
        on("Myapi/replysData", r -> reply(r, r.p("topic_id")));
        on("Myapi/replyData", r -> reply(r, r.p("c_id")));
        on("Myapi/replysmoreData", this::topicReplies);
        on("Myapi/commentselData", this::videoComments);
        on("Myapi/replymoreData", this::videoReplies);
        on("topic/topic", this::topics);
        on("topic/zan", this::like);
        on("Topic/zan_all", this::likers);
        on("Topic/detail", this::topicDetail);
        on("topic/atten", r -> follow(r, true));
        on("topic/cancel", r -> follow(r, false));
        on("topic/put", this::publish);
        on("topic/del_topic", this::deleteActivity);
        on("topic/opinion", this::opinion);
        on("Html/xieyi", r -> page("用户协议"));
        on("Html/agreement", r -> page("服务协议"));
        on("Html/index", this::sharePage);
    }

    private void on(String key, Handler handler) {
        table.put(key.toLowerCase(Locale.ROOT), handler);
    }

    /** The reply body, or null when no handler serves this m/a. */
    synchronized String call(Req r) {
        Handler h = table.get((r.p("m") + "/" + r.p("a")).toLowerCase(Locale.ROOT));
        return h == null ? null : h.call(r);
    }

    // ---- replies ----

    static String ok(String msg, Object data) {
        return json(obj("resultCode", 400, "msg", msg, "data", data));
    }

    /** Nothing (more) to give. The body holds no "400", since some callers test the text for it. */
    static String none(String msg) {
        return json(obj("resultCode", 401, "msg", msg, "data", null));
    }

    static String refuse(String msg) {
        return json(obj("resultCode", 403, "msg", msg, "data", null));
    }

    // ---- categories and feeds ----

    private List<String> defaults() {
        List<String> out = new ArrayList<>();
        categories.forEach((id, c) -> { if (c[1].equals("1")) out.add(id); });
        return out;
    }

    /** The categories named by ids, in their order, or (in false) all the others. */
    private List<Object> types(Collection<String> ids, boolean in) {
        List<Object> out = new ArrayList<>();
        for (String id : in ? ids : categories.keySet())
            if (categories.containsKey(id) && ids.contains(id) == in) out.add(obj("id", id, "name", categories.get(id)[0]));
        return out;
    }

    private String meter(Req r) {
        User u = users.get(r.p("uid"));
        return u == null || u.types.isEmpty() ? none("没有分类") : ok("", types(u.types, true));
    }

    private String typeData(Req r) {
        User u = users.get(r.p("uid"));
        return u == null ? refuse("请先登录") : ok("", obj("my_type", types(u.types, true), "q_type", types(u.types, false)));
    }

    private String editTypes(Req r, boolean add) {
        User u = users.get(r.p("uid"));
        if (u == null || !categories.containsKey(r.p("c_id"))) return refuse("分类修改失败");
        if (add) u.types.add(r.p("c_id")); else u.types.remove(r.p("c_id"));
        return ok("分类修改成功", null);
    }

    private List<Video> inCategory(String category) {
        List<Video> out = new ArrayList<>();
        for (Video v : videos.values())
            if (category.isEmpty() || category.equals("0") || v.category.equals(category)) out.add(v);
        return out;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** firstpageData (typeid, page, ids and state=1 on a refresh) and the older index (type, page). */
    private String feed(Req r) {
        List<Video> all = inCategory(r.p("a").equalsIgnoreCase("index") ? r.p("type") : r.p("typeid"));
        List<Video> shown = page(all, r.page());
        if (shown.isEmpty()) return none("暂时没有更多视频");
        Function<Video, Object> item = v -> video(v, r, VIDEO);
        if (r.p("a").equalsIgnoreCase("index")) return ok("", shown.stream().map(item).toList());
        Set<String> seen = new LinkedHashSet<>();
        Matcher m = Pattern.compile("\\d+").matcher(r.p("state").equals("1") ? r.p("ids") : "");
        while (m.find()) seen.add(m.group());
        List<Object> fresh = new ArrayList<>();
        if (!seen.isEmpty())
            for (Video v : all) if (!seen.contains(v.id) && !shown.contains(v)) fresh.add(item.apply(v));
        List<String> ids = new ArrayList<>(seen);
        for (Video v : shown) if (!ids.contains(v.id)) ids.add(v.id);
        return json(obj("resultCode", 400, "msg", "", "data",
                obj("version", version, "video", shown.stream().map(item).toList(), "new_video", fresh), "data_json", ids));
    }

    private String search(Req r) {
        List<Video> found = new ArrayList<>();
        String name = r.p("name").toLowerCase(Locale.ROOT);
        for (Video v : videos.values()) if (!name.isEmpty() && v.name.toLowerCase(Locale.ROOT).contains(name)) found.add(v);
        if (found.isEmpty()) return json(obj("resultCode", 402, "msg", "没有找到相关视频", "data", null));
        List<Video> shown = page(found, r.page());
        return shown.isEmpty() ? none("暂无更多数据")
                : ok("", shown.stream().map(v -> video(v, r, VIDEO)).toList());
    }

    private String hot(Req r) {
        List<Video> all = new ArrayList<>(videos.values());
        all.sort((a, b) -> b.counts[0] - a.counts[0]);
        return ok("", page(all, 1).stream().map(v -> video(v, r, VIDEO)).toList());
    }

    private List<Video> recommended(Video v) { // the same category first, then the rest
        List<Video> out = new ArrayList<>(inCategory(v.category));
        for (Video o : videos.values()) if (!out.contains(o)) out.add(o);
        out.remove(v);
        return out;
    }

    private static final String VIDEO = "id name des cover b_url g_url";
    private static final String RECOMMENDED = "id name des cover length pl_num show_b url g_url b_url";

    private String videoDetail(Req r) {
        Video v = videos.get(r.p("id"));
        if (v == null) return none("视频不存在");
        User u = users.get(r.p("uid"));
        return ok("", obj("id", v.id, "name", v.name, "des", v.des, "show_b", "" + v.counts[0],
                "atten_num", "" + collectors(v), "relay_num", "" + v.counts[1], "pl_num", "" + commentsOf(v.id).size(),
                "status", u != null && u.collects.contains(v.id) ? 1 : 0, "classify", v.classify, "review", v.review,
                "part_p", videos(v.clips, r, "id name cover length g_url b_url"),
                "part_j", videos(v.highlights, r, "id name cover length g_url b_url"),
                "part_t", page(recommended(v), 1).stream().map(o -> video(o, r, RECOMMENDED)).toList()));
    }

    private String recommendations(Req r) {
        Video v = videos.get(r.p("id"));
        List<Object> shown = v == null ? List.of()
                : page(recommended(v), r.page()).stream().<Object>map(o -> video(o, r, RECOMMENDED)).toList();
        return shown.isEmpty() ? none("暂无更多数据") : ok("", shown);
    }

    private int collectors(Video v) {
        int n = 0;
        for (User u : users.values()) if (u.collects.contains(v.id)) n++;
        return n;
    }

    private List<Object> videos(List<String> ids, Req r, String keys) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) if (videos.containsKey(id)) out.add(video(videos.get(id), r, keys));
        return out;
    }

    private Map<String, Object> video(Video v, Req r, String keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys.split(" "))
            m.put(k, switch (k) {
                case "id", "vid" -> v.id;
                case "name" -> v.name;
                case "des" -> v.des;
                case "cover" -> r.abs("/public/img/cover" + v.id + ".png");
                case "length" -> v.length;
                case "pl_num" -> "" + commentsOf(v.id).size();
                case "show_b", "play_num" -> "" + v.counts[0];
                case "b_url" -> r.abs("/public/video/" + v.id + "_b.mp4");
                default -> r.abs("/public/video/" + v.id + "_g.mp4"); // g_url, url
            });
        return m;
    }

    private String collect(Req r) {
        User u = users.get(r.p("uid"));
        Video v = videos.get(r.p("vid"));
        if (u == null || v == null) return refuse("收藏失败");
        if (u.collects.remove(v.id)) return ok("取消收藏成功", null);
        u.collects.add(v.id);
        return ok("收藏成功", null);
    }

    private String count(String videoId, int which) {
        Video v = videos.get(videoId);
        if (v == null) return refuse("视频不存在");
        v.counts[which]++;
        return ok("", null);
    }

    private String playTime(Req r) {
        try {
            playSeconds += Long.parseLong(r.p("play_char"));
            return ok("", null);
        } catch (NumberFormatException e) {
            return refuse("时长无效");
        }
    }

    private String banners(Req r) {
        List<Object> out = new ArrayList<>();
        for (String[] b : banners) out.add(obj("imgs", r.abs(b[0]), "url", r.abs(b[1])));
        return banners.isEmpty() ? none("没有轮播图") : ok("", out);
    }

    // ---- accounts ----

    private static final Pattern PHONE = Pattern.compile("1[3578]\\d{9}");

    private User byTel(String tel) {
        for (User u : users.values()) if (u.tel.equals(tel) && !tel.isEmpty()) return u;
        return null;
    }

    private String sendCode(Req r, boolean registered) {
        String tel = r.p("phone_num");
        if (!PHONE.matcher(tel).matches()) return refuse("手机号格式不正确");
        if ((byTel(tel) != null) != registered) return refuse(registered ? "该手机号未注册" : "该手机号已注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(tel, code);
        System.out.println("SMS code for " + tel + ": " + code);
        return ok("验证码发送成功", null);
    }

    synchronized long playSeconds() {
        return playSeconds;
    }

    synchronized String code(String tel) {
        return codes.get(tel);
    }

    /** Checks and uses up the code last sent to tel. */
    private boolean codeOk(String tel, String code) {
        return !code.isEmpty() && code.equals(codes.get(tel)) && codes.remove(tel) != null;
    }

    private String newId() {
        return "" + nextId++;
    }

    private Map<String, Object> account(User u, Req r) {
        return obj("id", u.id, "nickname", u.nickname, "u_img", r.abs(u.img), "tel", u.tel, "sex", u.sex,
                "qq_token", u.qq, "wechat_token", u.wechat, "microblog_token", u.weibo);
    }

    private User newUser() {
        User u = new User();
        u.id = newId();
        u.tel = "";
        u.password = "";
        u.types.addAll(defaults());
        users.put(u.id, u);
        return u;
    }

    private String register(Req r) {
        String tel = r.p("phone_num");
        if (!PHONE.matcher(tel).matches()) return refuse("手机号格式不正确");
        if (byTel(tel) != null) return refuse("该手机号已注册");
        if (r.p("password").isEmpty()) return refuse("请输入密码");
        if (!codeOk(tel, r.p("telcode"))) return refuse("验证码错误");
        User u = newUser();
        u.tel = tel;
        u.password = r.p("password");
        return ok("注册成功", obj("id", u.id, "tel", u.tel));
    }

    private String forgot(Req r) {
        User u = byTel(r.p("phone_num"));
        if (u == null) return refuse("该手机号未注册");
        if (r.p("password").isEmpty()) return refuse("请输入密码");
        if (!codeOk(u.tel, r.p("telcode"))) return refuse("验证码错误");
        u.password = r.p("password");
        return ok("密码修改成功", null);
    }

    private String login(Req r) {
        User u = byTel(r.p("phone_num"));
        return u == null || !u.password.equals(r.p("password")) ? refuse("手机号或密码错误") : ok("登录成功", account(u, r));
    }

    /** otherData: signs in the user bound to the platform's token, or makes one from the platform's profile. */
    private String otherLogin(Req r) {
        String qq = r.p("qq_token"), wechat = r.p("wechat_token"), weibo = r.p("microblog_token");
        if (qq.isEmpty() && wechat.isEmpty() && weibo.isEmpty()) return refuse("登录失败");
        for (User u : users.values())
            if (!qq.isEmpty() && qq.equals(u.qq) || !wechat.isEmpty() && wechat.equals(u.wechat)
                    || !weibo.isEmpty() && weibo.equals(u.weibo)) return ok("登录成功", account(u, r));
        User u = newUser();
        u.nickname = r.p("nickname");
        u.sex = r.p("sex");
        u.img = r.p("u_img");
        u.qq = qq;
        u.wechat = wechat;
        u.weibo = weibo;
        return ok("登录成功", account(u, r));
    }

    private String bindOther(Req r) {
        User u = users.get(r.p("uid"));
        String qq = r.p("qq_token"), wechat = r.p("wechat_token"), weibo = r.p("microblog_token");
        if (u == null || qq.isEmpty() && wechat.isEmpty() && weibo.isEmpty()) return refuse("关联失败");
        for (User o : users.values())
            if (o != u && (!qq.isEmpty() && qq.equals(o.qq) || !wechat.isEmpty() && wechat.equals(o.wechat)
                    || !weibo.isEmpty() && weibo.equals(o.weibo))) return refuse("该账号已关联其他用户");
        if (!qq.isEmpty()) u.qq = qq;
        if (!wechat.isEmpty()) u.wechat = wechat;
        if (!weibo.isEmpty()) u.weibo = weibo;
        return ok("关联成功", null);
    }

    private String unbindOther(Req r) {
        User u = users.get(r.p("uid"));
        String token = r.p("token");
        if (u == null || token.isEmpty()) return refuse("解除关联失败");
        if (token.equals(u.qq)) u.qq = "";
        else if (token.equals(u.wechat)) u.wechat = "";
        else if (token.equals(u.weibo)) u.weibo = "";
        else return refuse("解除关联失败");
        return ok("解除关联成功", null);
    }

    private String bindPhone(Req r) {
        User u = users.get(r.p("uid"));
        String tel = r.p("tel");
        if (u == null) return refuse("请先登录");
        if (!PHONE.matcher(tel).matches()) return refuse("手机号格式不正确");
        if (byTel(tel) != null) return refuse("该手机号已注册");
        if (r.p("password").isEmpty()) return refuse("请输入密码");
        if (!codeOk(tel, r.p("telcode"))) return refuse("验证码错误");
        u.tel = tel;
        u.password = r.p("password");
        return ok("绑定成功", null);
    }

    /** personData: nickname, sex and (multipart) a new avatar file u_img; empty fields keep their value. */
    private String editProfile(Req r) {
        User u = users.get(r.p("uid"));
        if (u == null) return refuse("修改失败");
        if (!r.p("nickname").isEmpty()) u.nickname = r.p("nickname");
        if (!r.p("sex").isEmpty()) u.sex = r.p("sex");
        byte[] avatar = r.files().get("u_img");
        if (avatar != null) {
            u.img = "/public/upload/avatar" + u.id + "-" + newId() + ".jpg";
            uploads.put(u.img, avatar);
        }
        return ok("修改成功", obj("imgs", r.abs(u.img), "user_info", obj("nickname", u.nickname, "sex", u.sex)));
    }

    // ---- people ----

    private List<Object> tagNames(User u) {
        List<Object> out = new ArrayList<>();
        for (String t : u.tags) if (tags.containsKey(t)) out.add(obj("tag_name", tags.get(t)));
        return out;
    }

    private List<User> fansOf(User u) {
        List<User> out = new ArrayList<>();
        for (User o : users.values()) if (o.follows.contains(u.id)) out.add(o);
        return out;
    }

    private String homepage(Req r) {
        User u = users.get(r.p("uid"));
        if (u == null) return none("用户不存在");
        List<Object> following = new ArrayList<>();
        for (String id : u.follows) following.add(obj("t_uid", id));
        return ok("", obj("tel_data", u.tel, "name_data", u.nickname, "u_img_data", r.abs(u.img), "sex", u.sex,
                "guanzhu_count_data", "" + u.follows.size(), "fan_count_data", "" + fansOf(u).size(),
                "my_status", List.of(obj("status", u.privacy)), "my_tags", tagNames(u), "gunazhu_id", following,
                "collect_data", collected(u, r), "topic_data", activity(u)));
    }

    private String privacy(Req r) {
        User u = users.get(r.p("uid"));
        if (u == null || !r.p("status").matches("[012]")) return refuse("设置失败");
        u.privacy = r.p("status");
        return ok("设置成功", null);
    }

    private String fans(Req r) {
        User me = users.get(r.p("uid")), u = users.get(r.p("t_uid"));
        if (u == null) return none("用户不存在");
        List<Object> out = new ArrayList<>();
        for (User f : fansOf(u))
            out.add(obj("f_uid", f.id, "state", me != null && me.follows.contains(f.id) ? 1 : 0,
                    "user_info", List.of(obj("u_img", r.abs(f.img), "nickname", f.nickname, "tel", f.tel)),
                    "tag_name", tagNames(f)));
        return ok("", out);
    }

    private String following(Req r) {
        User me = users.get(r.p("uid")), u = users.get(r.p("t_uid"));
        List<Object> out = new ArrayList<>();
        for (String id : u == null ? Set.<String>of() : u.follows) {
            User o = users.get(id);
            out.add(obj("id", o.id, "u_img", r.abs(o.img), "nickname", o.nickname, "tel", o.tel,
                    "status", me != null && me.follows.contains(o.id) ? "1" : "0", "tag_name", tagNames(o)));
        }
        return out.isEmpty() ? none("还没有关注") : ok("", obj("user_info", out));
    }

    private String follow(Req r, boolean on) {
        User me = users.get(r.p("uid")), o = users.get(r.p("oid"));
        if (me == null || o == null) return refuse("用户不存在");
        if (me == o) return refuse("不能关注自己");
        if (on) me.follows.add(o.id); else me.follows.remove(o.id);
        return ok(on ? "关注成功" : "取消关注成功", null);
    }

    private List<Object> collected(User u, Req r) {
        List<Object> out = new ArrayList<>();
        for (String id : u.collects)
            if (videos.containsKey(id))
                out.add(video(videos.get(id), r, "vid name cover des b_url g_url pl_num play_num length"));
        return out;
    }

    private String collections(Req r) {
        User u = users.get(r.p("uid"));
        return u == null ? refuse("请先登录") : ok("", collected(u, r));
    }

    private String deleteCollections(Req r) {
        User u = users.get(r.p("uid"));
        if (u == null) return refuse("请先登录");
        u.collects.removeAll(list(r.p("id")));
        return ok("删除成功", null);
    }

    private String tagData(Req r) {
        User u = users.get(r.p("uid"));
        if (u == null) return refuse("请先登录");
        List<Object> all = new ArrayList<>();
        tags.forEach((id, name) -> all.add(obj("id", id, "tag_name", name)));
        return ok("", obj("all_tag", all, "my_tag", tagNames(u)));
    }

    private String saveTags(Req r) {
        User u = users.get(r.p("uid"));
        List<String> chosen = new ArrayList<>(list(r.p("t_id")));
        chosen.retainAll(tags.keySet());
        if (u == null || chosen.size() > 4) return refuse("保存失败");
        u.tags.clear();
        u.tags.addAll(chosen);
        return ok("保存成功", null);
    }

    private String sale(Req r) {
        if (r.p("nickname").isEmpty() || r.p("video_desc").isEmpty() || r.p("sale_tel").isEmpty() && r.p("email").isEmpty())
            return refuse("请填写完整信息");
        feedback.add(new HashMap<>(r.fields()));
        return ok("提交成功", null);
    }

    private String opinion(Req r) {
        if (r.p("content").isEmpty()) return refuse("请输入反馈内容");
        feedback.add(new HashMap<>(r.fields()));
        return ok("感谢您的反馈", null);
    }

    // ---- topics, comments, replies, likes, messages ----

    private Post post(String id, String user, String text, String type, String parent, long at) {
        Post p = new Post();
        p.id = id; p.user = user; p.text = text; p.type = type; p.parent = parent; p.at = at;
        posts.put(id, p);
        return p;
    }

    private boolean isTopic(Post p) {
        return p != null && p.parent == null;
    }

    /** The topic of an id that names a topic or a comment on one. */
    private Post topicOf(String id) {
        Post p = posts.get(id);
        if (p != null && !isTopic(p)) p = posts.get(p.parent);
        return isTopic(p) ? p : null;
    }

    private List<Post> commentsOf(String parent) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) if (parent.equals(p.parent)) out.add(p);
        Collections.reverse(out); // newest first
        return out;
    }

    private List<Reply> repliesOf(String comment) {
        List<Reply> out = new ArrayList<>();
        for (Reply x : replies) if (x.comment.equals(comment)) out.add(x);
        return out;
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String time(long at) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at));
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.id = id;
            u.tel = "";
        }
        return u;
    }

    /** A nickname on the forum's replies: null when none is set, as the topic screens test for it. */
    private static String name(User u) {
        return u.nickname.isEmpty() ? null : u.nickname;
    }

    private String img(String userId, Req r) {
        return r.abs(user(userId).img);
    }

    private void tell(String to, String from, int type, String content, String linkTitle, Post topic, String linkId,
                      int linkStatus) {
        if (!to.equals(from) && users.containsKey(to))
            messages.add(new Msg(to, from, type, content, linkTitle, topic == null ? "" : topic.type, linkId, linkStatus,
                    System.currentTimeMillis()));
    }

    private String topics(Req r) {
        User me = users.get(r.p("uid"));
        List<Object> out = new ArrayList<>();
        for (Post p : posts.values())
            if (isTopic(p) && (!r.p("type").equals("1") || me != null && me.follows.contains(p.user)))
                out.add(topicRow(p, me, r));
        Collections.reverse(out);
        List<Object> shown = page(out, r.page());
        return shown.isEmpty() ? none("没有更多话题") : ok("", shown);
    }

    private Map<String, Object> topicRow(Post p, User me, Req r) {
        User a = user(p.user);
        List<Object> pictures = new ArrayList<>();
        for (String s : p.pictures) pictures.add(r.abs(s));
        return obj("id", p.id, "user_id", a.id, "tel", a.tel, "nickname", a.nickname, "u_img", r.abs(a.img),
                "t_type", p.type, "t_content", p.text, "picture", pictures,
                "z_num", "" + p.likes.size(), "c_num", "" + commentsOf(p.id).size(),
                "status", me != null && p.likes.containsKey(me.id) ? 1 : 0, "t_puttime", time(p.at));
    }

    private String topicDetail(Req r) {
        Post t = topicOf(r.p("id"));
        if (t == null) return none("话题不存在");
        User me = users.get(r.p("uid"));
        Map<String, Object> row = topicRow(t, me, r);
        List<Object> likers = new ArrayList<>();
        for (String id : t.likes.keySet()) likers.add(img(id, r));
        return ok("", obj("user_id", row.get("user_id"), "nickname", name(user(t.user)), "u_img", row.get("u_img"),
                "img", likers, "z_num", row.get("z_num"), "auth", me != null && me.id.equals(t.user) ? 1 : 0,
                "atten", me != null && me.follows.contains(t.user) ? 1 : 0, "status", row.get("status"),
                "t_type", Integer.parseInt(t.type), "t_content", t.text, "picture", row.get("picture")));
    }

    private String likers(Req r) {
        Post t = topicOf(r.p("hid"));
        List<Object> out = new ArrayList<>();
        if (t != null) for (String id : t.likes.keySet()) out.add(obj("uid", id, "img", img(id, r)));
        return t == null ? none("话题不存在") : ok("", out);
    }

    /** topic/zan and video/zan: likes, or unlikes when liked already, a topic or a comment. */
    private String like(Req r) {
        User me = users.get(r.p("uid"));
        Post p = posts.get(r.p("hid"));
        if (me == null || p == null) return refuse("点赞失败");
        if (p.likes.remove(me.id) != null) return ok("取消点赞", null);
        p.likes.put(me.id, System.currentTimeMillis());
        if (isTopic(p)) tell(p.user, me.id, 2, "", p.text, p, p.id, 6);
        else if (videos.containsKey(p.parent)) tell(p.user, me.id, 4, "", base64(p.text), null, p.parent, 8);
        else tell(p.user, me.id, 3, "", base64(p.text), topicOf(p.id), p.parent, 6);
        return ok("点赞成功", null);
    }

    private String publish(Req r) {
        User me = users.get(r.p("uid"));
        if (me == null || r.p("content").isEmpty()) return refuse("发布失败");
        Post t = post(newId(), me.id, r.p("content"), r.p("type").equals("1") ? "1" : "2", null,
                System.currentTimeMillis());
        for (byte[] picture : r.files().values()) {
            String path = "/public/upload/topic" + t.id + "-" + t.pictures.size() + ".jpg";
            uploads.put(path, picture);
            t.pictures.add(path);
        }
        return ok("发布成功", obj("id", t.id));
    }

    /** A user's forum activity, newest first: 1 published a topic, 2 liked a topic or comment, 3 commented. */
    private List<Object> activity(User u) {
        List<Object[]> rows = new ArrayList<>(); // {at, row}
        for (Post p : posts.values()) {
            Post t = topicOf(p.id);
            if (t == null) continue;
            Map<String, Object> base = obj("id", p.id, "parent_id", t.id, "link_id", t.id, "link_type", t.type,
                    "c_num", "" + commentsOf(t.id).size(), "z_num", "" + t.likes.size(), "link_title", t.text);
            if (p.user.equals(u.id)) {
                Map<String, Object> row = new LinkedHashMap<>(base);
                row.putAll(obj("type", isTopic(p) ? "1" : "3", "status", "1", "link_status", 1,
                        "t_content", isTopic(p) ? p.text : base64(p.text), "t_puttime", time(p.at)));
                rows.add(new Object[]{p.at, row});
            }
            Long liked = p.likes.get(u.id);
            if (liked != null) {
                Map<String, Object> row = new LinkedHashMap<>(base);
                row.putAll(obj("type", "2", "status", isTopic(p) ? "1" : "0", "link_status", isTopic(p) ? 1 : 0,
                        "t_content", isTopic(p) ? "" : base64(p.text), "t_puttime", time(liked)));
                rows.add(new Object[]{liked, row});
            }
        }
        rows.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Object> out = new ArrayList<>();
        for (Object[] row : rows) out.add(row[1]);
        return out;
    }

    /** del_topic: data is a JSON array of {"id","type"} entries of the user's activity list. */
    private String deleteActivity(Req r) {
        User me = users.get(r.p("uid"));
        if (me == null) return refuse("删除失败");
        Matcher m = Pattern.compile("\\{[^}]*}").matcher(r.p("data"));
        while (m.find()) {
            String id = field(m.group(), "id"), type = field(m.group(), "type");
            Post p = posts.get(id);
            if (p == null) continue;
            if (type.equals("2")) p.likes.remove(me.id);
            else if (p.user.equals(me.id)) remove(p);
        }
        return ok("删除成功", null);
    }

    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1).trim() : "";
    }

    private void remove(Post p) {
        for (Post c : commentsOf(p.id)) remove(c);
        replies.removeIf(x -> x.comment.equals(p.id));
        posts.remove(p.id);
    }

    /** commentsData (topic) and commentData (video): content in plain text, served Base64-encoded. */
    private String comment(Req r, Object parent, String uid) {
        if (!users.containsKey(uid) || parent == null || r.p("content").isEmpty()) return refuse("评论失败");
        String parentId = parent instanceof Post t ? t.id : ((Video) parent).id;
        Post c = post(newId(), uid, r.p("content"), null, parentId, System.currentTimeMillis());
        if (parent instanceof Post t) tell(t.user, uid, 0, base64(c.text), t.text, t, t.id, 6);
        return ok("评论成功", obj("id", c.id));
    }

    /** replysData and replyData: reply_id names the reply answered (none: the comment itself). */
    private String reply(Req r, String commentId) {
        Post c = posts.get(commentId);
        String from = r.p("from_uid"), to = r.p("to_uid");
        if (c == null || isTopic(c) || !users.containsKey(from) || r.p("content").isEmpty()) return refuse("回复失败");
        String answered = c.text;
        for (Reply x : replies) if (x.id.equals(r.p("reply_id"))) answered = x.text;
        if (!users.containsKey(to)) to = c.user;
        Reply x = new Reply(newId(), c.id, from, to, r.p("reply_type"), r.p("content"), System.currentTimeMillis());
        replies.add(x);
        boolean onVideo = videos.containsKey(c.parent);
        tell(to, from, 1, base64(x.text), base64(answered), onVideo ? null : topicOf(c.id), c.parent, onVideo ? 8 : 6);
        return ok("回复成功", obj("id", x.id));
    }

    private Map<String, Object> replyRow(Reply x, Req r, boolean onVideo) {
        User from = user(x.from), to = user(x.to);
        Map<String, Object> m = obj("id", x.id, "from_uid", from.id, "from_nickname", onVideo ? from.nickname : name(from),
                "from_tel", from.tel, "to_uid", to.id, "to_nickname", onVideo ? to.nickname : name(to), "to_tel", to.tel,
                "content", base64(x.text));
        if (onVideo) m.putAll(obj("c_id", x.comment, "reply_type", x.type, "ctime", time(x.at)));
        else m.put("reply_status", x.type.equals("1") ? 1 : 0);
        return m;
    }

    /** A comment with its first two replies inline; reply_count is the number of the others. */
    private Map<String, Object> commentRow(Post c, User me, Req r, boolean onVideo) {
        User a = user(c.user);
        List<Reply> all = repliesOf(c.id);
        List<Object> inline = new ArrayList<>();
        for (Reply x : all.subList(0, Math.min(2, all.size()))) inline.add(replyRow(x, r, onVideo));
        int liked = me != null && c.likes.containsKey(me.id) ? 1 : 0;
        Map<String, Object> m = obj("id", c.id, "from_uid", a.id, "nickname", onVideo ? a.nickname : name(a), "tel", a.tel,
                "from_u_img", r.abs(a.img), "zan_status", liked, "reply_count", all.size() - inline.size(), "reply", inline);
        if (onVideo) m.putAll(obj("uid", a.id, "content", base64(c.text), "ctime", time(c.at),
                "zan_num", "" + c.likes.size(), "topic_id", c.parent));
        else m.putAll(obj("user_id", a.id, "t_content", base64(c.text), "t_puttime", time(c.at), "z_num", "" + c.likes.size()));
        return m;
    }

    private String topicComments(Req r) {
        Post t = topicOf(r.p("h_id"));
        if (t == null) return none("话题不存在");
        User me = users.get(r.p("uid"));
        return ok("", commentsOf(t.id).stream().map(c -> commentRow(c, me, r, false)).toList());
    }

    private String videoComments(Req r) {
        if (!videos.containsKey(r.p("v_id"))) return none("视频不存在");
        User me = users.get(r.p("uid"));
        return ok("", commentsOf(r.p("v_id")).stream().map(c -> commentRow(c, me, r, true)).toList());
    }

    private String topicReplies(Req r) {
        return ok("", repliesOf(r.p("topic_id")).stream().map(x -> replyRow(x, r, false)).toList());
    }

    private String videoReplies(Req r) {
        List<Object> out = new ArrayList<>();
        for (Reply x : repliesOf(r.p("c_id"))) out.add(replyRow(x, r, true));
        return out.isEmpty() ? none("没有更多回复") : ok("", out);
    }

    private String messages(Req r) {
        List<Object> out = new ArrayList<>();
        for (Msg m : messages) {
            if (!m.to.equals(r.p("uid"))) continue;
            User from = user(m.from);
            Video v = m.linkStatus == 8 ? videos.get(m.linkId) : null;
            out.add(0, obj("u_img", r.abs(from.img), "nickname", from.nickname, "tel", from.tel, "t_puttime", time(m.at),
                    "t_content", m.content, "link_title", m.linkTitle, "link_type", m.linkType, "link_id", m.linkId,
                    "type", m.type, "link_status", m.linkStatus,
                    "link_all", v == null ? List.of() : List.of(video(v, r, VIDEO))));
        }
        return out.isEmpty() ? none("没有消息") : ok("", out);
    }

    // ---- web pages ----

    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
    }

    private String sharePage(Req r) {
        Video v = videos.get(r.p("id"));
        return page(v == null ? "视频不存在" : v.name + "：" + v.des);
    }

    // ---- JSON ----

    static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map<?, ?> m) {
            sb.append('{');
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                write(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('[');
            for (Object x : c) {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                write(sb, x);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char ch : o.toString().toCharArray()) {
                switch (ch) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> sb.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
                }
            }
            sb.append('"');
        }
    }
}
