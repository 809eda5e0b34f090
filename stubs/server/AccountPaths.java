// Stand-in for the school's backend (which can't be had): the account paths (phone binding, login passwords,
// profile settings, real-name auth, feedback, coupons, frequent coaches, appointment counts) and the Mine tab's
// auth status, coupon count and coach count in user/userProfile.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Registers the account handlers on a StubServer: phone binding after a code check, password
 * change and retrieval, profile settings, a two-step real-name auth, feedback, coupons redeemed by
 * code from the seed's "coupons", and frequent coaches and appointment counts. Per-user state
 * lives in each User's data map (password, "auth", "coupons", "feedback"), while coupon ids come
 * from one static counter. Coaches and counts come from the "appointments" function that another
 * part of the server puts in server.shared; without it both are empty. A trainee hook marks the
 * seeded trainee's auth approved, and a profile hook adds the auth status, sex, birthday, unused
 * coupon count and coach count to userProfile. The auth record is made on first use with status 0,
 * and its status indexes AUTH_NAMES, so it must stay between 0 and 3. Errors reach the caller as a
 * thrown Fail carrying the message.
 */
final class AccountPaths
{
    /** AuthStatus keys: not yet, under review, refused, done. */
    private static final String[] AUTH_NAMES = {"未认证", "审核中", "审核不通过", "已认证"};
    private static final String UNUSED = "1";

    private static long sNextCouponId = 1;

    private AccountPaths()
    {}

    static void register(StubServer s)
    {
        s.on("/app/user/bindTel.json", c -> {
            User u = c.user();
            String mobile = c.param("mobileNo", "");
            if (!mobile.matches("1\\d{10}"))
                throw new Fail("请输入正确的手机号码");
            s.checkCode(mobile, c.param("code"));
            s.bindMobile(u, Long.parseLong(mobile));
            return CorePaths.userResponse(u);
        });
        s.on("/app/user/modifypwd.json", c -> {
            User u = c.user();
            if (!c.param("oldpwd", "").equals(u.data.get("password")))
                throw new Fail("旧密码错误");
            String pwd = c.param("newpwd", "");
            if (pwd.isEmpty() || !pwd.equals(c.param("newpwdcopy")))
                throw new Fail("两次输入的新密码不一致");
            u.data.put("password", pwd);
            return true;
        });
        s.on("/app/user/retrievepwd.json", c -> {
            String mobile = c.param("mobileNo", "");
            s.checkCode(mobile, c.param("code"));
            String pwd = c.param("password", "");
            if (pwd.length() < 6 || pwd.length() > 12)
                throw new Fail("请输入6-12位密码");
            s.user(Long.parseLong(mobile)).data.put("password", pwd);
            return true;
        });

        // 个人资料: userSex and userBirthday (ms) are kept in user.data and shown in userProfile's baseUserVO
        s.on("/app/user/setting.json", c -> {
            User u = c.user();
            if (c.param("userSex") != null)
                u.data.put("userSex", c.intParam("userSex", 1));
            if (c.param("userAlias") != null)
                u.alias = c.param("userAlias");
            if (c.param("userAreaName") != null)
                u.data.put("userAreaName", c.param("userAreaName"));
            if (c.param("userBirthday") != null)
            {
                try
                {
                    u.data.put("userBirthday", new SimpleDateFormat("yyyy-MM-dd").parse(c.param("userBirthday")).getTime());
                } catch (ParseException e)
                {
                    throw new Fail("参数错误 userBirthday");
                }
            }
            if (c.file("file") != null)
                u.avatar = c.fileUrl("file");
            return true;
        });

        // 实名认证: type 1 uploads one ID photo, type 2 submits the form once both photos are there
        s.on("/app/user/authInfo.json", c -> auth(c.user()));
        s.on("/app/user/saveauth.json", c -> {
            Map<String, Object> a = auth(c.user());
            if (c.intParam("type", 0) == 1)
            {
                if (c.file("userImageFace") == null && c.file("userImageOpposite") == null)
                    throw new Fail("请上传身份证照片");
                if (c.file("userImageFace") != null)
                    a.put("userImageFace", c.fileUrl("userImageFace"));
                if (c.file("userImageOpposite") != null)
                    a.put("userImageOpposite", c.fileUrl("userImageOpposite"));
                return 1;
            }
            if (!a.containsKey("userImageFace") || !a.containsKey("userImageOpposite"))
                throw new Fail("请上传身份证正反面照片");
            String name = c.param("name", ""), no = c.param("userIdentityNo", "");
            if (name.isEmpty() || no.isEmpty())
                throw new Fail("请填写姓名和身份证号");
            a.put("userName", name);
            a.put("userIdentityNo", no);
            a.put("userSex", c.intParam("userSex", 1));
            a.put("driverLicenseType", c.intParam("driverLicenseType", 1));
            a.put("createTime", System.currentTimeMillis());
            a.put("remark", "");
            setAuthStatus(a, 1);
            return 1;
        });

        s.on("/app/user/feedback.json", c -> {
            String content = c.param("content", "").trim();
            if (content.isEmpty())
                throw new Fail("请输入反馈内容");
            List<String> list = c.user().list("feedback");
            list.add(content);
            return list.size();
        });

        // 优惠券: added by their code from the seed's "coupons"; status "1" unused, "2" used
        s.on("/app/coupon/list.json", c -> {
            Integer type = c.param("type", null) == null ? null : c.intParam("type", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> coupon : c.user().<Map<String, Object>>list("coupons"))
                if (type == null || type.equals(coupon.get("couponType")))
                    list.add(coupon);
            Collections.reverse(list);
            return s.page(list, c);
        });
        s.on("/app/coupon/add.json", c -> {
            User u = c.user();
            String code = c.param("code", "").trim();
            JsonObject seed = null;
            for (JsonElement e : s.seed().getAsJsonArray("coupons"))
                if (e.getAsJsonObject().get("couponCode").getAsString().equalsIgnoreCase(code))
                    seed = e.getAsJsonObject();
            if (seed == null)
                throw new Fail("优惠码无效");
            List<Map<String, Object>> coupons = u.list("coupons");
            for (Map<String, Object> coupon : coupons)
                if (seed.get("couponCode").getAsString().equals(coupon.get("couponCode")))
                    throw new Fail("该优惠券已领取");
            long now = System.currentTimeMillis();
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("userCouponId", sNextCouponId++);
            coupon.put("couponType", seed.get("couponType").getAsInt());
            coupon.put("userId", u.id);
            coupon.put("couponName", seed.get("couponName").getAsString());
            coupon.put("couponCode", seed.get("couponCode").getAsString());
            coupon.put("couponPrice", seed.get("couponPrice").getAsDouble());
            coupon.put("title", seed.get("title").getAsString());
            coupon.put("introduction", seed.get("introduction").getAsString());
            coupon.put("status", UNUSED);
            coupon.put("createTime", now);
            coupon.put("couponValidTime", now + seed.get("validDays").getAsLong() * 24 * 3600 * 1000);
            coupons.add(coupon);
            return 1;
        });

        // 常约教练 and 预约次数: from the appointments that BookingPaths hands on as server.shared "appointments"
        s.on("/app/user/meetDriverList.json", c -> s.page(new ArrayList<>(coaches(s, c.user()).values()), c));
        s.on("/app/user/userAppointTimeCount.json", c -> {
            int[] times = new int[4];
            double money = 0;
            for (Map<String, Object> a : appointments(s, c.user()))
            {
                times[subject(a)]++;
                money += a.get("payMoney") == null ? 0 : ((Number) a.get("payMoney")).doubleValue();
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("siteTimes", times[1]);
            r.put("roadTimes", times[2]);
            r.put("trainerTimes", times[3]);
            r.put("payMoney", money);
            return r;
        });

        // the seeded trainee's real name, which the school has approved
        s.trainee((u, t) -> {
            Map<String, Object> a = auth(u);
            for (Map.Entry<String, JsonElement> f : t.getAsJsonObject("auth").entrySet())
                a.put(f.getKey(), f.getValue().getAsString());
            setAuthStatus(a, 3);
        });

        s.onProfile((u, p) -> {
            Map<String, Object> a = auth(u);
            p.put("authFlowStatus", "" + a.get("status"));
            p.put("authFlowStatusName", a.get("statusName"));
            @SuppressWarnings("unchecked")
            Map<String, Object> base = (Map<String, Object>) p.get("baseUserVO");
            base.put("authStatus", a.get("status"));
            // user/info copies baseUserVO
            for (String key : new String[]{"userSex", "userBirthday"})
                if (u.data.containsKey(key))
                    base.put(key, u.data.get(key));
            int unused = 0;
            for (Map<String, Object> coupon : u.<Map<String, Object>>list("coupons"))
                if (UNUSED.equals(coupon.get("status")))
                    unused++;
            p.put("couponNum", unused);
            p.put("driverNum", coaches(s, u).size());
        });
    }

    /** The user's auth record (AuthInfoResponse fields), kept in user.data "auth"; status 0 until a form is sent. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> auth(User u)
    {
        return (Map<String, Object>) u.data.computeIfAbsent("auth", k -> {
            Map<String, Object> a = new LinkedHashMap<>();
            setAuthStatus(a, 0);
            return a;
        });
    }

    private static void setAuthStatus(Map<String, Object> a, int status)
    {
        a.put("status", status);
        a.put("statusName", AUTH_NAMES[status]);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> appointments(StubServer s, User u)
    {
        Object f = s.shared.get("appointments");
        return f == null ? Collections.emptyList() : ((Function<User, List<Map<String, Object>>>) f).apply(u);
    }

    /** subjectCode 1 (科目二), 2 (科目三) or 3 (科目四). */
    private static int subject(Map<String, Object> a)
    {
        int code = a.get("subjectCode") == null ? 1 : Integer.parseInt("" + a.get("subjectCode"));
        return code >= 1 && code <= 3 ? code : 1;
    }

    /** OftenDriverResponse rows of the coaches the user had appointments with, by driverId. */
    private static Map<Long, Map<String, Object>> coaches(StubServer s, User u)
    {
        Map<Long, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> a : appointments(s, u))
        {
            long id = ((Number) a.get("driverId")).longValue();
            Map<String, Object> row = rows.computeIfAbsent(id, k -> coach(s, id));
            String key = "subject" + (subject(a) + 1) + "Count";
            row.put(key, (Integer) row.get(key) + 1);
        }
        return rows;
    }

    private static Map<String, Object> coach(StubServer s, long id)
    {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("driverId", id);
        JsonObject coach = HomePaths.find(s, "coaches", id);
        if (coach != null)
        {
            String avatar = text(coach, "avatar");
            row.put("avatar", avatar != null && avatar.startsWith("/") ? s.url() + avatar : avatar);
            row.put("driverAlias", text(coach, "alias"));
            row.put("carName", text(coach, "carName"));
        }
        row.put("subject2Count", 0);
        row.put("subject3Count", 0);
        row.put("subject4Count", 0);
        return row;
    }

    private static String text(JsonObject o, String key)
    {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
