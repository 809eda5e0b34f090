// Stand-in for the school's backend (which can't be had): the trainee's exam records (trainee/examList, addExamRecord,
// modifyExamRecord). Each user's records are kept in user.data "examRecords"; the exam room is one of the seed's
// "sites" with examFlag 1. A record with a score at or above the subject's pass mark is passed (examResult 1), one
// with a lower score failed (2), one without a score has no result yet (0).
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TraineePaths
{
    private static final String[] SUBJECTS = {"科目一", "科目二", "科目三", "科目四"};
    private static final int[] PASS_MARKS = {90, 80, 90, 90};

    private long mNextId = 1;

    private TraineePaths()
    {}

    static void register(StubServer s)
    {
        TraineePaths p = new TraineePaths();
        // the user's records, the latest exam first
        s.on("/app/trainee/examList.json", c -> {
            List<Map<String, Object>> list = new ArrayList<>(c.user().<Map<String, Object>>list("examRecords"));
            list.sort(Comparator.comparingLong((Map<String, Object> r) -> (Long) r.get("examDate"))
                    .thenComparingLong(r -> (Long) r.get("id")).reversed());
            return list;
        });
        s.on("/app/trainee/addExamRecord.json", c -> {
            User u = c.user();
            int subject = c.intParam("subjectCode", 0);
            if (subject < 1 || subject > 4)
                throw new Fail("请选择考试科目");
            JsonObject site = c.param("siteId", null) == null ? null : HomePaths.find(s, "sites", c.longParam("siteId"));
            if (site == null || !site.has("examFlag") || site.get("examFlag").getAsInt() != 1)
                throw new Fail("请选择考场名称");
            long date;
            try
            {
                date = LocalDate.parse(c.param("examDate", "").trim()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (DateTimeParseException e)
            {
                throw new Fail("请选择考试时间");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", p.mNextId++);
            r.put("userId", u.id);
            r.put("subjectCode", "" + subject);
            r.put("subjectName", SUBJECTS[subject - 1]);
            r.put("siteId", site.get("id").getAsLong());
            r.put("siteName", site.get("siteName").getAsString());
            r.put("examDate", date);
            set(c, r, false);
            u.list("examRecords").add(r);
            return r.get("id");
        });
        // the score (required here) and the simulated flag (kept when not sent) of one of the user's records
        s.on("/app/trainee/modifyExamRecord.json", c -> {
            long id = c.longParam("id");
            for (Map<String, Object> r : c.user().<Map<String, Object>>list("examRecords"))
            {
                if ((Long) r.get("id") == id)
                {
                    set(c, r, true);
                    return id;
                }
            }
            throw new Fail("考试记录不存在");
        });
    }

    /** Sets the simulated flag (1 yes, 2 no), the score (0..100, optional unless required) and the result from them. */
    private static void set(Call c, Map<String, Object> r, boolean scoreRequired) throws Fail
    {
        int flag = c.intParam("simulatedFlag", r.containsKey("simulatedFlag") ? (Integer) r.get("simulatedFlag") : 2);
        if (flag != 1 && flag != 2)
            throw new Fail("请选择是否模拟考试");
        Integer score = scoreRequired || c.param("examScore", null) != null ? (int) c.longParam("examScore") : null;
        if (score != null && (score < 0 || score > 100))
            throw new Fail("考试分数有误");
        r.put("simulatedFlag", flag);
        r.put("examScore", score);
        int subject = Integer.parseInt((String) r.get("subjectCode"));
        r.put("examResult", score == null ? 0 : score >= PASS_MARKS[subject - 1] ? 1 : 2);
    }
}
