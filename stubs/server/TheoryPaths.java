// Stand-in for the school's backend (which can't be had): the theory paths (question/*): the question bank of subjects
// 1 and 4 from stubs/server/questions.json with its versions, chapters and topics, practice pages, mock exams, saved
// positions, mock exam scores and the ranking.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class TheoryPaths
{
    /** The exam type of a mock exam (recordScore's examTypeCode); only these make the scores and the ranking. */
    static final int MOCK_EXAM = 5;

    private final JsonObject mBank;
    /** All handed-in exams, oldest first. */
    private final List<Score> mScores = new ArrayList<>();

    private TheoryPaths(JsonObject bank)
    {
        mBank = bank;
    }

    /** One handed-in exam; a user's are kept in its data under "theoryExams", newest last. */
    public static final class Score
    {
        public User user;
        public int subject, examType, score, useTime, totalNum, rightNum, wrongNum;
        public long created;
    }

    static void register(StubServer s)
    {
        // the bank lies beside the seed
        File file = new File(new File(System.getProperty("stub.seed", "stubs/server/seed.json")).getAbsoluteFile().getParentFile(), "questions.json");
        TheoryPaths t;
        try
        {
            t = new TheoryPaths(JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject());
        } catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }

        s.on("/app/question/getVersion.json", c -> {
            c.user();
            JsonObject sub = t.subject(c);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("version", sub.get("version").getAsInt());
            r.put("date", sub.get("date").getAsString());
            return r;
        });
        s.on("/app/question/syscQuestion.json", c -> {
            c.user();
            return s.page(t.questions(t.subjectCode(c), q -> true), c);
        });
        s.on("/app/question/updateVersion.json", c -> {
            // the bank version that the user's app now holds, by subject
            int version = c.intParam("version", 0);
            c.user().data.put("theoryVersion" + t.subjectCode(c), version);
            return version;
        });
        s.on("/app/question/getChapterList.json", c -> {
            c.user();
            int subject = t.subjectCode(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : t.mBank.getAsJsonArray("chapters"))
            {
                JsonObject ch = e.getAsJsonObject();
                int code = ch.get("code").getAsInt();
                if (ch.get("subject").getAsInt() != subject)
                    continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", code);
                m.put("chapterCode", code);
                m.put("chapterName", ch.get("name").getAsString());
                m.put("totalCount", t.questions(subject, q -> q.get("chapter").getAsInt() == code).size());
                m.put("cityId", "0");
                m.put("type", 1);
                list.add(m);
            }
            return list;
        });
        s.on("/app/question/questionCount.json", c -> {
            c.user();
            int subject = t.subjectCode(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : t.mBank.getAsJsonArray("topics"))
            {
                String code = e.getAsJsonObject().get("code").getAsString();
                int total = t.questions(subject, q -> hasTopic(q, code)).size();
                if (total == 0)
                    continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("typeCode", code);
                m.put("typeName", e.getAsJsonObject().get("name").getAsString());
                m.put("total", total);
                m.put("subjectCode", "" + subject);
                m.put("subjectName", t.subject(c).get("name").getAsString());
                list.add(m);
            }
            return list;
        });
        s.on("/app/question/sequenceQuery.json", c -> {
            c.user();
            return practicePage(s.page(t.questions(t.subjectCode(c), q -> true), c));
        });
        s.on("/app/question/chapterQuery.json", c -> {
            c.user();
            int chapter = c.intParam("chapterCode", -1);
            return practicePage(s.page(t.questions(t.subjectCode(c), q -> q.get("chapter").getAsInt() == chapter), c));
        });
        s.on("/app/question/specialQuery.json", c -> {
            c.user();
            String topic = c.param("specialType", "");
            return practicePage(s.page(t.questions(t.subjectCode(c), q -> hasTopic(q, topic)), c));
        });
        // Random practice and the mock exam: a new draw on page 1, later pages read on in it.
        s.on("/app/question/randomQuery.json", c -> practicePage(s.page(t.draw(c, "theoryRandom", Integer.MAX_VALUE), c)));
        s.on("/app/question/mockExamQuery.json", c -> {
            int subject = t.subjectCode(c);
            int size = examSize(t.questions(subject, q -> true).size(), t.subject(c).get("examCap").getAsInt());
            return practicePage(s.page(t.draw(c, "theoryExam", size), c));
        });

        s.on("/app/question/recordScore.json", c -> {
            User u = c.user();
            JsonObject bean;
            try
            {
                bean = JsonParser.parseString(c.param("questionScore", "")).getAsJsonObject();
            } catch (RuntimeException e)
            {
                throw new Fail("成绩数据错误");
            }
            Score sc = new Score();
            sc.user = u;
            sc.subject = t.subjectCode(c);
            sc.examType = c.intParam("examTypeCode", 0);
            sc.score = intOf(bean, "score");
            sc.useTime = intOf(bean, "useTime");
            sc.totalNum = intOf(bean, "totalNum");
            sc.rightNum = intOf(bean, "rightNum");
            sc.wrongNum = intOf(bean, "wrongNum");
            sc.created = System.currentTimeMillis();
            t.mScores.add(sc);
            u.<Score>list("theoryExams").add(sc);
            return sc.examType == MOCK_EXAM ? t.rank(sc) : 0;
        });
        s.on("/app/question/myPerformance.json", c -> {
            User u = c.user();
            int subject = t.subjectCode(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = t.mScores.size() - 1; i >= 0; i--)
            {
                Score sc = t.mScores.get(i);
                if (sc.user == u && sc.subject == subject && sc.examType == MOCK_EXAM)
                    list.add(t.scoreItem(sc, t.rank(sc), false));
            }
            Score best = t.best(u, subject);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("myScoreList", s.page(list, c));
            r.put("myBestRanking", best == null ? null : t.scoreItem(best, t.rank(best), false));
            return r;
        });
        s.on("/app/question/scoreTop.json", c -> {
            User u = c.user();
            int subject = t.subjectCode(c);
            List<Score> board = t.board(subject);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < board.size(); i++)
                list.add(t.scoreItem(board.get(i), i + 1, true));
            Score best = t.best(u, subject);
            Map<String, Object> mine;
            if (best == null)
            {
                mine = new LinkedHashMap<>();
                mine.put("ranking", 0);
                mine.put("subjectCode", "" + subject);
                mine.put("userId", u.id);
                mine.put("userName", userName(u));
            } else
                mine = t.scoreItem(best, board.indexOf(best) + 1, true);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("myBestRanking", mine);
            r.put("rankingList", s.page(list, c));
            return r;
        });

        // Saved positions, by subject, type (1 sequence, 3 chapter, 4 topic) and chapter or topic code.
        s.on("/app/question/saveProgress.json", c -> {
            int number = c.intParam("number", 0);
            progress(c.user()).put(progressKey(c), number);
            return number;
        });
        s.on("/app/question/getProgress.json", c -> progress(c.user()).getOrDefault(progressKey(c), 0));
    }

    // ---- the bank ----

    /** The subject of the param subjectCode (1 or 4). */
    private int subjectCode(Call c) throws Fail
    {
        int subject = c.intParam("subjectCode", 0);
        if (!mBank.getAsJsonObject("subjects").has("" + subject))
            throw new Fail("科目错误");
        return subject;
    }

    private JsonObject subject(Call c) throws Fail
    {
        return mBank.getAsJsonObject("subjects").getAsJsonObject("" + subjectCode(c));
    }

    /** The subject's questions that pass test, in bank order, as the app reads them (PracticeRes). */
    private List<Map<String, Object>> questions(int subject, Predicate<JsonObject> test)
    {
        Map<Integer, JsonObject> chapters = new HashMap<>();
        for (JsonElement e : mBank.getAsJsonArray("chapters"))
            chapters.put(e.getAsJsonObject().get("code").getAsInt(), e.getAsJsonObject());
        int version = mBank.getAsJsonObject("subjects").getAsJsonObject("" + subject).get("version").getAsInt();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : mBank.getAsJsonArray("questions"))
        {
            JsonObject q = e.getAsJsonObject();
            JsonObject chapter = chapters.get(q.get("chapter").getAsInt());
            if (chapter.get("subject").getAsInt() == subject && test.test(q))
                list.add(practice(q, chapter, version, list.size() + 1));
        }
        return list;
    }

    private static boolean hasTopic(JsonObject q, String topic)
    {
        return ("," + q.get("topics").getAsString() + ",").contains("," + topic + ",");
    }

    private static Map<String, Object> practice(JsonObject q, JsonObject chapter, int version, int seqNo)
    {
        long id = q.get("id").getAsLong();
        String kind = q.get("kind").getAsString();
        String kindName = "1".equals(kind) ? "单选题" : "2".equals(kind) ? "多选题" : "判断题";
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("questionId", id);
        base.put("answerTypeCode", kind);
        base.put("answerTypeName", kindName);
        base.put("typeCode", q.get("topics").getAsString());
        base.put("chapterCode", chapter.get("code").getAsString());
        base.put("chapterName", chapter.get("name").getAsString());
        base.put("cityId", "0");
        base.put("questionTitle", q.get("title").getAsString());
        base.put("knowledgeAnalysis", q.get("analysis").getAsString());
        base.put("knowledgePoint", chapter.get("name").getAsString());
        base.put("remark", "");
        base.put("seqNo", seqNo);
        base.put("version", version);
        base.put("resourseVOList", new ArrayList<>());
        List<String> options = new ArrayList<>();
        if ("3".equals(kind))
            Collections.addAll(options, "正确", "错误");
        else
            for (JsonElement o : q.getAsJsonArray("options"))
                options.add((char) ('A' + options.size()) + "、" + o.getAsString());
        List<Integer> right = new ArrayList<>();
        for (JsonElement r : q.getAsJsonArray("right"))
            right.add(r.getAsInt());
        List<Map<String, Object>> answers = new ArrayList<>();
        for (int i = 0; i < options.size(); i++)
        {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("answerId", id * 10 + i + 1);
            a.put("isOk", right.contains(i) ? "1" : "2");
            a.put("questionBankId", id);
            a.put("text", options.get(i));
            a.put("typeCode", kind);
            a.put("typeName", kindName);
            a.put("resourseVOList", new ArrayList<>());
            answers.add(a);
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("baseQuestionVO", base);
        p.put("answersVO", answers);
        p.put("favorite", false);
        return p;
    }

    /** PracticePageRes: {questionInfo: the page, score}. */
    private static Map<String, Object> practicePage(Object page)
    {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("questionInfo", page);
        r.put("score", null);
        return r;
    }

    /** On page 1 a new random draw of up to size questions of the subject, kept for the user's later pages. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> draw(Call c, String key, int size) throws Fail
    {
        User u = c.user();
        int subject = subjectCode(c);
        key += subject;
        List<Map<String, Object>> drawn = (List<Map<String, Object>>) u.data.get(key);
        if (drawn == null || c.intParam("pageNo", 1) <= 1)
        {
            drawn = questions(subject, q -> true);
            Collections.shuffle(drawn);
            drawn = new ArrayList<>(drawn.subList(0, Math.min(size, drawn.size())));
            u.data.put(key, drawn);
        }
        return drawn;
    }

    /** The exam's number of questions: the most, up to cap and the bank's size, that 100 points share evenly. */
    static int examSize(int bankSize, int cap)
    {
        for (int n = Math.min(bankSize, cap); n > 0; n--)
            if (100 % n == 0)
                return n;
        return 0;
    }

    // ---- scores and ranking ----

    /** Better first: a higher score, then a shorter time, then the earlier one. */
    private static final Comparator<Score> BETTER = Comparator.<Score>comparingInt(sc -> -sc.score)
            .thenComparingInt(sc -> sc.useTime).thenComparingLong(sc -> sc.created);

    /** The user's best mock exam of the subject, or null. */
    private Score best(User u, int subject)
    {
        Score best = null;
        for (Score sc : mScores)
            if (sc.user == u && sc.subject == subject && sc.examType == MOCK_EXAM && (best == null || BETTER.compare(sc, best) < 0))
                best = sc;
        return best;
    }

    /** The ranking: each user's best mock exam of the subject, best first. */
    private List<Score> board(int subject)
    {
        Map<User, Score> bests = new LinkedHashMap<>();
        for (Score sc : mScores)
            if (sc.subject == subject && sc.examType == MOCK_EXAM)
                bests.put(sc.user, best(sc.user, subject));
        List<Score> board = new ArrayList<>(bests.values());
        board.sort(BETTER);
        return board;
    }

    /** The place that result takes among the other users' bests. */
    private int rank(Score sc)
    {
        int rank = 1;
        for (Score other : board(sc.subject))
            if (other.user != sc.user && BETTER.compare(other, sc) < 0)
                rank++;
        return rank;
    }

    private Map<String, Object> scoreItem(Score sc, int ranking, boolean dateAsText)
    {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ranking", ranking);
        m.put("score", sc.score);
        m.put("consumeTime", sc.useTime);
        m.put("strConsumeTime", String.format("%02d分%02d秒", sc.useTime / 60, sc.useTime % 60));
        m.put("createTime", dateAsText ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sc.created)) : sc.created);
        m.put("subjectCode", "" + sc.subject);
        m.put("subjectName", mBank.getAsJsonObject("subjects").getAsJsonObject("" + sc.subject).get("name").getAsString());
        m.put("userId", sc.user.id);
        m.put("userName", userName(sc.user));
        return m;
    }

    private static String userName(User u)
    {
        return !u.name.isEmpty() ? u.name : !u.alias.isEmpty() ? u.alias : "" + u.mobile;
    }

    private static int intOf(JsonObject o, String key)
    {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    // ---- saved positions ----

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> progress(User u)
    {
        return (Map<String, Integer>) u.data.computeIfAbsent("theoryProgress", k -> new HashMap<String, Integer>());
    }

    private static String progressKey(Call c) throws Fail
    {
        return c.intParam("subjectCode", 0) + "/" + c.intParam("type", 0) + "/" + c.intParam("code", -1);
    }
}
