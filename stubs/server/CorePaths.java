// Stand-in for the school's backend (which can't be had): the core paths (dictionaries, regions, SMS codes, code login,
// logout, the user's profile page).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

final class CorePaths
{
    private CorePaths()
    {}

    static void register(StubServer s)
    {
        s.on("/app/dict/selectSysTypeDictByParentId.json", c -> dicts(s, c.param("typeDictParentId", "")));
        s.on("/app/dict/selectSysTypeDictByParentIds.json", c -> {
            Map<String, JsonArray> map = new LinkedHashMap<>();
            for (String id : c.param("typeDictParentIds", "").split(","))
                if (!id.trim().isEmpty())
                    map.put(id.trim(), dicts(s, id.trim()));
            return map;
        });

        s.on("/app/region/findRegionByParentId.json", c -> {
            long parent = c.longParam("regionId");
            List<JsonElement> list = regions(s, r -> r.get("parentId").getAsLong() == parent);
            // no children: the app reads isHasResult 0 as "no list"
            return list.isEmpty() ? StubServer.noResult(list) : list;
        });
        s.on("/app/region/findRegionByName.json", c -> {
            String name = c.param("name", "");
            return regions(s, r -> !name.isEmpty() && r.get("name").getAsString().contains(name));
        });

        Handler sendCode = c -> {
            String mobile = c.param("mobileNo", "");
            if (!mobile.matches("1\\d{10}"))
                throw new Fail("请输入正确的手机号码");
            s.sendCode(mobile);
            return true;
        };
        s.on("/app/sms/sendCode.json", sendCode);
        s.on("/app/sms/sendSignCode.json", sendCode);

        s.on("/app/user/codeLogin.json", c -> {
            String mobile = c.param("mobileNo", "");
            if (!mobile.matches("1\\d{10}"))
                throw new Fail("请输入正确的手机号码");
            s.checkCode(mobile, c.param("code"));
            return userResponse(s.login(Long.parseLong(mobile)));
        });
        s.on("/app/user/logout.json", c -> {
            s.logout(c.param("sign"));
            return true;
        });
        s.on("/app/user/userProfile.json", c -> profile(s, c.user()));
    }

    /** The UserResponse of a login: userId, sign, userMobile, userName, userAlias, avatar, tuType, loginTime. */
    static Map<String, Object> userResponse(User u)
    {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", u.id);
        r.put("sign", u.sign);
        r.put("userMobile", u.mobile);
        r.put("userName", u.name);
        r.put("userAlias", u.alias);
        r.put("avatar", u.avatar);
        r.put("tuType", 0);
        r.put("loginTime", System.currentTimeMillis());
        return r;
    }

    /** MyPageInfoResponse: the user, then what the areas add through StubServer.onProfile. */
    static Map<String, Object> profile(StubServer s, User u)
    {
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("userName", u.name);
        base.put("userAlias", u.alias);
        base.put("userAvatar", u.avatar);
        base.put("userMobile", u.mobile);
        base.put("authStatus", 0);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("baseUserVO", base);
        p.put("signStatus", 1);
        p.put("signStatusName", "未报名");
        p.put("authFlowStatus", "0");
        p.put("authFlowStatusName", "未认证");
        p.put("money", 0.0);
        p.put("driverNum", 0);
        p.put("couponNum", 0);
        for (BiConsumer<User, Map<String, Object>> hook : s.profileHooks())
            hook.accept(u, p);
        return p;
    }

    static JsonArray dicts(StubServer s, String parentId)
    {
        JsonObject dicts = s.seed().getAsJsonObject("dicts");
        return dicts.has(parentId) ? dicts.getAsJsonArray(parentId) : new JsonArray();
    }

    private static List<JsonElement> regions(StubServer s, Predicate<JsonObject> test)
    {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement r : s.seed().getAsJsonArray("regions"))
            if (test.test(r.getAsJsonObject()))
                list.add(r);
        return list;
    }
}
