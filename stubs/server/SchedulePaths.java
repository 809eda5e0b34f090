// Stand-in for the school's backend (which can't be had): the learning progress (练车历程) and the K2/K3 courses.
// Each user's progress is kept in user.data "progress" (oneScore…fourScore, onePassTime…fourPassTime in ms, oneImg…
// fourImg, driverModeK2/K3 with driverModeK2/K3TimeLimit and TimeTotal, startedK2/K3; the seeded trainee's from the
// seed), where a better real exam in the exam records (TraineePaths) counts too; the
// class, the K2 site and the enrolment time come from the user's paid enrolment (EnrolPaths), the licence photo from
// user.data "jszImg" (WalletPaths), the hours and money from the booked lessons (BookingPaths' server.shared
// "appointments"). A course is a proposal of one coach's free slots at the site (BookingPaths' coach calendar and
// confirmCourselist, kept in user.data "courseListK2"/"courseListK3"), which startCourse books as an order paid at the
// school. Wishes for a site without coaches are kept by site.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class SchedulePaths
{
    private static final String[] SUBJECTS = {"one", "two", "three", "four"};

    /** The users who wished for a site, by "siteId/subjectId". */
    private final Map<String, Set<Long>> mWishes = new HashMap<>();

    private SchedulePaths()
    {}

    @SuppressWarnings("unchecked")
    static void register(StubServer s)
    {
        SchedulePaths p = new SchedulePaths();
        s.on("/app/user/myProgress.json", c -> myProgress(s, c.user()));
        // the seeded trainee's scores and the driving modes with their hours, which the school sets
        s.trainee((u, t) -> {
            for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("progress").entrySet())
                progress(u).put(e.getKey(), e.getKey().endsWith("PassTime") ? (Object) e.getValue().getAsLong() : e.getValue().getAsInt());
        });

        // multipart: {one..four}Score, {one..four}PassTime "yyyy-MM-dd", file {one..four}Imge; only the subjects sent change
        s.on("/app/user/setProgress.json", c -> {
            Map<String, Object> progress = progress(c.user());
            int set = 0;
            for (String subject : SUBJECTS)
            {
                if (c.param(subject + "Score", null) == null)
                    continue;
                int score = c.intParam(subject + "Score", 0);
                try
                {
                    if (c.param(subject + "PassTime", null) != null)
                        progress.put(subject + "PassTime", LocalDate.parse(c.param(subject + "PassTime").trim())
                                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                } catch (DateTimeParseException e)
                {
                    throw new Fail("请选择通过时间");
                }
                progress.put(subject + "Score", score);
                if (c.file(subject + "Imge") != null)
                    progress.put(subject + "Img", c.fileUrl(subject + "Imge"));
                set++;
            }
            if (set == 0)
                throw new Fail("请输入考试分数");
            return set;
        });

        s.on("/app/user/findK2Courselist.json", c -> findCourses(s, c, 1));
        s.on("/app/user/findK3Courselist.json", c -> findCourses(s, c, 2));

        s.on("/app/user/startCourse.json", c -> {
            User u = c.user();
            int subject = c.intParam("subjectCode", 1);
            String key = "courseList" + (subject == 1 ? "K2" : "K3");
            Map<String, Object> course = (Map<String, Object>) u.data.get(key);
            if (course == null)
                throw new Fail("请先选择练车课程");
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> slot : (List<Map<String, Object>>) course.get("baseScheduleVOList"))
                ids.add(slot.get("scheduleId"));
            Map<String, Object> order = (Map<String, Object>) s.call(c, "/app/user/submitorder.json", "strScheduleIds", ids);
            // the lessons come with the enrolment: paid at the school
            s.call(c, "/app/pay/dopay.json", "orderId", order.get("orderId"), "payPlatId", 10, "type", 1);
            s.call(c, "/app/pay/isSuccess.json", "orderId", order.get("orderId"));
            u.data.remove(key);
            progress(u).put(subject == 1 ? "startedK2" : "startedK3", true);
            return new LinkedHashMap<>();
        });

        // the user's lessons of one subject (1 科目二, 2 科目三), as the reservations list has them
        s.on("/app/user/getCourseList.json", c -> {
            String name = c.intParam("subjectCode", 1) == 1 ? "科目二" : "科目三";
            Map<String, Object> all = (Map<String, Object>) s.call(c, "/app/user/getAppointmentList.json", "pageNo", 1, "pageSize", 1000);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> row : (List<Map<String, Object>>) all.get("result"))
                if (name.equals(row.get("subjectName")))
                    rows.add(row);
            return s.page(rows, c);
        });

        s.on("/app/user/wish.json", c -> {
            User u = c.user();
            p.mWishes.computeIfAbsent(c.longParam("siteId") + "/" + c.intParam("subjectId", 1), k -> new HashSet<>()).add(u.id);
            return true;
        });
        // without subjectId: the wishes of every subject
        s.on("/app/user/wishCount.json", c -> {
            c.user();
            String site = c.longParam("siteId") + "/", subject = c.param("subjectId", null);
            int count = 0;
            for (Map.Entry<String, Set<Long>> e : p.mWishes.entrySet())
                if (subject == null ? e.getKey().startsWith(site) : e.getKey().equals(site + subject.trim()))
                    count += e.getValue().size();
            return count;
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> progress(User u)
    {
        return (Map<String, Object>) u.data.computeIfAbsent("progress", k -> {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String subject : SUBJECTS)
            {
                m.put(subject + "Score", 0);
                m.put(subject + "PassTime", 0L);
            }
            m.put("driverModeK2", 0);
            m.put("driverModeK3", 0);
            return m;
        });
    }

    /** GetProgressResp; pageName is empty until the enrolment is paid. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> myProgress(StubServer s, User u)
    {
        Map<String, Object> r = new LinkedHashMap<>(progress(u));
        EnrolPaths.Enrol e = EnrolPaths.enrol(u);
        boolean enrolled = e != null && e.status == 3;
        r.put("id", u.id);
        r.put("userId", u.id);
        r.put("userName", enrolled ? e.userName : u.name);
        r.put("pageName", enrolled ? e.pageName : "");
        r.put("pageId", enrolled ? e.pageId : 0);
        r.put("createTime", enrolled ? e.createTime : 0);
        r.put("jszImg", u.data.get("jszImg"));
        // the best real (not simulated) exam of a subject in the exam records (TraineePaths) counts too
        for (Map<String, Object> exam : u.<Map<String, Object>>list("examRecords"))
        {
            Object score = exam.get("examScore");
            String subject = SUBJECTS[Integer.parseInt("" + exam.get("subjectCode")) - 1];
            if (score != null && Integer.valueOf(2).equals(exam.get("simulatedFlag"))
                    && (Integer) score > ((Number) r.get(subject + "Score")).intValue())
            {
                r.put(subject + "Score", score);
                r.put(subject + "PassTime", exam.get("examDate"));
            }
        }
        JsonObject site = enrolled && e.siteId != null ? HomePaths.find(s, "sites", e.siteId) : null;
        JsonObject road = site == null ? null : roadSite(s, site);
        putSite(r, "site", site);
        putSite(r, "roadSite", road);
        r.put("canApplyCourseTwo", enrolled && !r.containsKey("startedK2"));
        r.put("canApplyCourseThree", enrolled && !r.containsKey("startedK3"));
        int[] time = new int[3];
        double[] money = new double[3];
        Object f = s.shared.get("appointments");
        if (f != null)
            for (Map<String, Object> a : ((Function<User, List<Map<String, Object>>>) f).apply(u))
            {
                int subject = ((Number) a.get("subjectCode")).intValue();
                if (subject == 1 || subject == 2)
                {
                    time[subject]++;
                    money[subject] += ((Number) a.get("payMoney")).doubleValue();
                }
            }
        r.put("twoSubjectTime", time[1]);
        r.put("threeSubjectTime", time[2]);
        r.put("twoSubjectMoney", money[1]);
        r.put("threeSubjectMoney", money[2]);
        r.put("totalTime", time[1] + time[2]);
        r.put("totalMoney", money[1] + money[2]);
        return r;
    }

    private static void putSite(Map<String, Object> r, String prefix, JsonObject site)
    {
        r.put(prefix + "Id", site == null ? 0 : site.get("id").getAsLong());
        r.put(prefix + "Name", site == null ? null : site.get("siteName").getAsString());
        r.put(prefix + "Addr", site == null ? null : site.get("siteAddr").getAsString());
    }

    /** The K3 road-training site: the site of a K3 (subject 2) coach nearest to the K2 site. */
    private static JsonObject roadSite(StubServer s, JsonObject k2)
    {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject coach : coaches(s, 2, null))
        {
            JsonObject site = HomePaths.find(s, "sites", coach.get("siteId").getAsLong());
            if (site == null)
                continue;
            double dLat = site.get("siteLatitude").getAsDouble() - k2.get("siteLatitude").getAsDouble();
            double dLng = site.get("siteLongitude").getAsDouble() - k2.get("siteLongitude").getAsDouble();
            if (dLat * dLat + dLng * dLng < bestDistance)
            {
                best = site;
                bestDistance = dLat * dLat + dLng * dLng;
            }
        }
        return best;
    }

    /**
     * The course proposal for subject 1 (K2) or 2 (K3) at the site: the first coach there with free slots on the chosen
     * days of the coming week (weekCode 1 weekdays, 2 weekend, 3 all) in the chosen half (dayCode 1 morning, 2 afternoon
     * and evening), one lesson (timeCode 1, 1课时) a day.
     */
    @SuppressWarnings("unchecked")
    private static Object findCourses(StubServer s, Call c, int subject) throws Fail
    {
        c.user();
        long siteId = c.longParam("siteId");
        int week = c.intParam("weekCode", 3), day = c.intParam("dayCode", 1);
        for (JsonObject coach : coaches(s, subject, siteId))
        {
            List<Object> ids = new ArrayList<>();
            for (int i = 1; i <= 7; i++)
            {
                LocalDate date = LocalDate.now().plusDays(i);
                boolean weekend = date.getDayOfWeek().getValue() >= 6;
                if (week == 1 && weekend || week == 2 && !weekend)
                    continue;
                Map<String, Object> calendar = (Map<String, Object>) s.call(c, "/app/user/driverCalendar.json",
                        "driverId", coach.get("id").getAsLong(), "scheduleTypeCode", subject, "siteId", siteId, "date", date);
                Object slot = firstFree(calendar, day);
                if (slot != null)
                    ids.add(slot);
            }
            if (!ids.isEmpty())
                return s.call(c, "/app/user/confirmCourselist.json", "scheduleIds", ids, "subjectCode", subject);
        }
        throw new Fail("该时段暂无可约课程，请选择其他时间");
    }

    /** The id of the day's first free slot in that half of the day, or null. */
    @SuppressWarnings("unchecked")
    private static Object firstFree(Map<String, Object> calendar, int day)
    {
        for (Map<String, Object> data : (List<Map<String, Object>>) calendar.get("data"))
            for (Map<String, Object> row : (List<Map<String, Object>>) data.get("dm"))
                for (Map<String, Object> slot : (List<Map<String, Object>>) row.get("scheduleVOList"))
                {
                    boolean morning = Integer.parseInt(((String) slot.get("startTime")).substring(0, 2)) < 12;
                    if (morning == (day == 1) && !(Boolean) slot.get("expire")
                            && ((Number) slot.get("scheduleCurrentNum")).intValue() < ((Number) slot.get("scheduleMaxNum")).intValue())
                        return slot.get("scheduleId");
                }
        return null;
    }

    /** The seed's coaches of that subject (1 K2, 2 K3), at that site when siteId is given. */
    private static List<JsonObject> coaches(StubServer s, int subject, Long siteId)
    {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement el : s.seed().getAsJsonArray("coaches"))
        {
            JsonObject coach = el.getAsJsonObject();
            boolean teaches = false;
            for (JsonElement code : coach.getAsJsonArray("subjects"))
                teaches |= code.getAsInt() == subject;
            if (teaches && (siteId == null || coach.get("siteId").getAsLong() == siteId))
                list.add(coach);
        }
        return list;
    }
}
