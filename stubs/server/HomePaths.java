// Stand-in for the school's backend (which can't be had): the home tab's paths (banners, the news ticker, the user's
// info, messages) and the catalogue of sites and coaches that the other areas read too (seed keys "sites", "coaches",
// "banners", "dynamics", "messages"; an image path that starts with "/" is served by this server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomePaths
{
    private HomePaths()
    {}

    static void register(StubServer s)
    {
        s.on("/app/banner/list.json", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : all(s, "banners"))
                if (b.get("terminalType").getAsInt() == c.intParam("terminalType", 1)
                        && b.get("location").getAsInt() == c.intParam("location", 1))
                    list.add(served(s, b, "img", "url"));
            return list;
        });
        // the news ticker: the newest first, one page of it
        s.on("/app/user/dynamic.json", c -> {
            List<JsonObject> list = all(s, "dynamics");
            list.sort(Comparator.comparingLong((JsonObject d) -> d.get("createTime").getAsLong()).reversed());
            return ((Map<?, ?>) s.page(list, c)).get("result");
        });
        s.on("/app/user/info.json", c -> {
            Map<String, Object> profile = CorePaths.profile(s, c.user());
            Map<String, Object> info = new LinkedHashMap<>();
            if (profile.get("baseUserVO") instanceof Map)
                ((Map<?, ?>) profile.get("baseUserVO")).forEach((k, v) -> info.put((String) k, v));
            info.put("userId", c.user().id);
            for (String key : new String[]{"siteIdk2", "driverIdk2", "driverIdk3"})
                info.put(key, profile.get(key));
            return info;
        });

        s.on("/app/site/list.json", c -> {
            Near near = new Near(c, 100);
            String keyword = c.param("keyword", null);
            List<Long> driverSites = new ArrayList<>();
            if (c.param("driverId", null) != null)
            {
                JsonObject coach = find(s, "coaches", c.longParam("driverId"));
                if (coach != null)
                    driverSites.add(coach.get("siteId").getAsLong());
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject site : all(s, "sites"))
            {
                if (c.intParam("siteType", 0) > 0 && site.get("siteType").getAsInt() != c.intParam("siteType", 0)
                        || !matches(c, site, "siteSubType", "examFlag", "driverFlag")
                        || c.param("cityCode", null) != null && !c.param("cityCode").equals(site.get("siteCityCode").getAsString())
                        || keyword != null && !(text(site, "siteName") + text(site, "siteAddr")).contains(keyword)
                        || c.param("driverId", null) != null && !driverSites.contains(site.get("id").getAsLong()))
                    continue;
                JsonObject out = served(s, site, "siteAvatar");
                if (near.within(out, site.get("siteLatitude").getAsDouble(), site.get("siteLongitude").getAsDouble()))
                    list.add(out);
            }
            return near.page(s, list, c);
        });
        s.on("/app/site/getById.json", c -> {
            JsonObject site = find(s, "sites", c.longParam("siteId"));
            if (site == null)
                throw new Fail("场地不存在");
            JsonObject out = served(s, site, "siteAvatar");
            out.addProperty("siteId", site.get("id").getAsLong());
            // SiteResponse reads the rating as an int
            out.addProperty("siteStar", site.get("siteStar").getAsInt());
            return out;
        });
        s.on("/app/user/driverList.json", c -> {
            Near near = new Near(c, 60);
            String keyword = c.param("keyword", null);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject coach : all(s, "coaches"))
            {
                JsonObject site = find(s, "sites", coach.get("siteId").getAsLong());
                String siteName = site == null ? "" : text(site, "siteName");
                if (c.param("subjectCode", null) != null && !coach.getAsJsonArray("subjects").contains(new com.google.gson.JsonPrimitive(c.intParam("subjectCode", 0)))
                        || !matches(c, coach, "siteId", "teachingType", "driverType", "teachingStatus")
                        || keyword != null && !(text(coach, "alias") + siteName).contains(keyword))
                    continue;
                JsonObject out = served(s, coach, "avatar");
                out.addProperty("siteName", siteName);
                if (near.within(out, coach.get("latitude").getAsDouble(), coach.get("longitude").getAsDouble()))
                    list.add(out);
            }
            return near.page(s, list, c);
        });

        // messages: each user's copy of the seeded notices, which read, status changes and delete work on
        s.on("/app/msg/list.json", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : msgs(s, c.user()))
                if (matches(c, m, "type", "subType", "status"))
                    list.add(m);
            return ((Map<?, ?>) s.page(list, c)).get("result");
        });
        s.on("/app/msg/count.json", c -> {
            int n = 0;
            for (JsonObject m : msgs(s, c.user()))
                if (matches(c, m, "type", "subType", "status"))
                    n++;
            return n;
        });
        s.on("/app/msg/info.json", c -> msg(s, c, "id"));
        s.on("/app/msg/delete.json", c -> msgs(s, c.user()).remove(msg(s, c, "id")));
        s.on("/app/msg/batchUpdate.json", c -> {
            msg(s, c, "ids").addProperty("status", c.param("status", "1"));
            return true;
        });
    }

    /** Each param that was sent must equal the item's value of that name. */
    private static boolean matches(Call c, JsonObject item, String... names)
    {
        for (String name : names)
        {
            String v = c.param(name, null);
            if (v != null && !(item.has(name) && v.equals(item.get(name).getAsString())))
                return false;
        }
        return true;
    }

    private static String text(JsonObject o, String name)
    {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The items of a seed key (live objects). */
    private static List<JsonObject> all(StubServer s, String key)
    {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = s.seed().has(key) ? s.seed().getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : array)
            list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject find(StubServer s, String key, long id)
    {
        for (JsonObject o : all(s, key))
            if (o.get("id").getAsLong() == id)
                return o;
        return null;
    }

    /** A copy whose paths ("/c/…") in those fields become addresses on this server. */
    private static JsonObject served(StubServer s, JsonObject o, String... fields)
    {
        JsonObject copy = o.deepCopy();
        for (String f : fields)
            if (text(o, f).startsWith("/"))
                copy.addProperty(f, s.url() + text(o, f));
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> msgs(StubServer s, User u)
    {
        if (!u.data.containsKey("msgs"))
        {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : all(s, "messages"))
                list.add(m.deepCopy());
            u.data.put("msgs", list);
        }
        return (List<JsonObject>) u.data.get("msgs");
    }

    private static JsonObject msg(StubServer s, Call c, String idParam) throws Fail
    {
        long id = c.longParam(idParam);
        for (JsonObject m : msgs(s, c.user()))
            if (m.get("id").getAsLong() == id)
                return m;
        throw new Fail("消息不存在");
    }

    /** The request's point (latitude, longitude) and range (maxDistance, km); no point when no latitude is sent. */
    private static final class Near
    {
        private final Double mLat;
        private final double mLng, mMax;

        Near(Call c, double defaultMax) throws Fail
        {
            mLat = c.param("latitude", null) == null ? null : c.doubleParam("latitude", 0);
            mLng = c.doubleParam("longitude", 0);
            mMax = c.doubleParam("maxDistance", defaultMax);
            if (mLat != null && (Math.abs(mLat) > 90 || Math.abs(mLng) > 180))
                throw new Fail("位置信息有误");
        }

        /** Puts the item's distance into out; false when it lies beyond the range. */
        boolean within(JsonObject out, double lat, double lng)
        {
            if (mLat == null)
                return true;
            double d = km(mLat, mLng, lat, lng);
            out.addProperty("distance", d);
            return d <= mMax;
        }

        /** The page of the list, nearest first. */
        Object page(StubServer s, List<JsonObject> list, Call c) throws Fail
        {
            list.sort(Comparator.comparingDouble(o -> o.has("distance") ? o.get("distance").getAsDouble() : 0));
            return s.page(list, c);
        }
    }

    /** Great-circle distance in km, to 0.1 km. */
    private static double km(double lat1, double lng1, double lat2, double lng2)
    {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }
}
