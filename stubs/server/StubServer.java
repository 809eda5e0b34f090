// Stand-in for the school's backend (which can't be had): a small in-memory HTTP server for the app's /app/... paths,
// its H5 pages under /c/... and uploaded files under /files/...; state is seeded from stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

public class StubServer
{
    /** The state of a reply whose sign is missing or unknown: the app logs out and asks for a login. */
    public static final int SIGN_LOST = 888888;

    /** Area registrars, each a class in this package with static void register(StubServer), called when present. */
    private static final String[] AREAS = {"CorePaths", "HomePaths", "AccountPaths", "WalletPaths", "BookingPaths", "EnrolPaths",
            "SchedulePaths", "TheoryPaths", "TraineePaths"};

    /** What one area hands another (e.g. "enrolPaid" → a Consumer<User>), by name. */
    public final Map<String, Object> shared = new HashMap<>();

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> mPaths = new HashMap<>();
    private final JsonObject mSeed;
    private final File mH5Dir = new File(System.getProperty("stub.h5", "stubs/server/h5"));
    private final File mFileDir;
    private int mFileCount;
    private final Map<Long, User> mUsers = new LinkedHashMap<>();
    private final Map<String, User> mSigns = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final List<BiConsumer<User, Map<String, Object>>> mProfileHooks = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();
    private long mNextUserId = 10001;
    private HttpServer mHttp;
    private ExecutorService mPool;

    private StubServer() throws IOException
    {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        mSeed = JsonParser.parseString(Files.readString(new File(seed).toPath())).getAsJsonObject();
        mFileDir = Files.createTempDirectory("stub-files").toFile();
        for (String area : AREAS)
        {
            try
            {
                Method m = Class.forName("server." + area).getDeclaredMethod("register", StubServer.class);
                m.setAccessible(true);
                m.invoke(null, this);
            } catch (ClassNotFoundException e)
            {
                // that area adds no paths yet
            } catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException("registering " + area, e);
            }
        }
    }

    /** Starts a server on 127.0.0.1 at that port (0: any free port). */
    public static StubServer start(int port)
    {
        try
        {
            StubServer s = new StubServer();
            s.mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.mPool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.mHttp.setExecutor(s.mPool);
            s.mHttp.createContext("/", s::serve);
            s.mHttp.start();
            return s;
        } catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Standalone: mvn -q compile exec:java (port from -Dstub.port, default 8080). */
    public static void main(String[] args) throws InterruptedException
    {
        StubServer s = start(Integer.getInteger("stub.port", 8080));
        System.out.println("Stub server at " + s.url());
        Thread.currentThread().join();
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String url()
    {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    public void stop()
    {
        mHttp.stop(0);
        mPool.shutdownNow();
    }

    /** Registers the work of one path, e.g. "/app/user/codeLogin.json". */
    public void on(String path, Handler h)
    {
        mPaths.put(path, h);
    }

    /**
     * Runs another area's path in-process for the user of from (its sign) with these parameters ("name", value, …),
     * as if the app had sent them, and answers that path's result.
     */
    public Object call(Call from, String path, Object... params) throws Fail
    {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("sign", from.param("sign"));
        for (int i = 0; i + 1 < params.length; i += 2)
            p.put("" + params[i], "" + params[i + 1]);
        if (!mPaths.containsKey(path))
            throw new Fail("no such path: " + path);
        return mPaths.get(path).handle(new Call(this, p));
    }

    /**
     * Hands the seeded trainee (seed.json "trainee", an account like any other, created at start) and its seed to
     * an area, which sets its part of the state that the school's staff would have set.
     */
    void trainee(BiConsumer<User, JsonObject> area)
    {
        JsonObject t = mSeed.getAsJsonObject("trainee");
        area.accept(user(t.get("mobile").getAsLong()), t);
    }

    /** The live seed data (seed.json): each area reads and may change its own top-level key. */
    public JsonObject seed()
    {
        return mSeed;
    }

    /** Sets (adds or replaces by typeDictId) one dictionary entry under parentId. */
    public synchronized void setDict(long parentId, long typeDictId, String code, String name)
    {
        JsonObject dicts = mSeed.getAsJsonObject("dicts");
        JsonArray list = dicts.has("" + parentId) ? dicts.getAsJsonArray("" + parentId) : new JsonArray();
        dicts.add("" + parentId, list);
        JsonObject entry = new JsonObject();
        entry.addProperty("typeDictId", typeDictId);
        entry.addProperty("typeDictCode", code);
        entry.addProperty("typeDictName", name);
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getAsJsonObject().get("typeDictId").getAsLong() == typeDictId)
            {
                list.set(i, entry);
                return;
            }
        }
        list.add(entry);
    }

    /** A result that is sent with isHasResult 0 (the app reads that flag on some paths). */
    public static Object noResult(Object result)
    {
        return new NoResult(result);
    }

    /** One page of all: {"result":[…],"pageNo":n,"nextPage":n when last else n+1,"totalCount":N}. */
    public Object page(List<?> all, Call c) throws Fail
    {
        int no = Math.max(1, c.intParam("pageNo", 1));
        int size = c.intParam("pageSize", 10);
        if (size < 1)
            size = 10;
        int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("result", new ArrayList<>(all.subList(from, to)));
        page.put("pageNo", no);
        page.put("nextPage", to >= all.size() ? no : no + 1);
        page.put("totalCount", all.size());
        return page;
    }

    // ---- users and signs ----

    /** Finds or creates the user of that mobile. */
    public synchronized User user(long mobile)
    {
        return mUsers.computeIfAbsent(mobile, m -> new User(mNextUserId++, m));
    }

    /** Finds or creates the user and issues a new sign for it (user.sign; earlier signs stay valid until logout). */
    public synchronized User login(long mobile)
    {
        User u = user(mobile);
        u.sign = UUID.randomUUID().toString().replace("-", "");
        mSigns.put(u.sign, u);
        return u;
    }

    /** Moves the user to another mobile; fails when that mobile has a user of its own. */
    public synchronized void bindMobile(User u, long mobile) throws Fail
    {
        User other = mUsers.get(mobile);
        if (other != null && other != u)
            throw new Fail("该手机号已被其他账号绑定");
        mUsers.remove(u.mobile);
        u.mobile = mobile;
        mUsers.put(mobile, u);
    }

    public synchronized void logout(String sign)
    {
        mSigns.remove(sign);
    }

    /** The user of that sign, or null. */
    public synchronized User userBySign(String sign)
    {
        return sign == null ? null : mSigns.get(sign);
    }

    /** Lets an area add its part to user/userProfile (money, couponNum, signStatus…). */
    public void onProfile(BiConsumer<User, Map<String, Object>> hook)
    {
        mProfileHooks.add(hook);
    }

    List<BiConsumer<User, Map<String, Object>>> profileHooks()
    {
        return mProfileHooks;
    }

    // ---- SMS codes ----

    /** Makes a new 6-digit code for that mobile, logs it (there is no SMS gateway) and keeps it. */
    public synchronized String sendCode(String mobile)
    {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(mobile, code);
        System.out.println("[stub] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** The last code sent to that mobile, or null. */
    public synchronized String smsCode(String mobile)
    {
        return mCodes.get(mobile);
    }

    /** Fails unless code is the last one sent to mobile. */
    public synchronized void checkCode(String mobile, String code) throws Fail
    {
        if (code == null || !code.equals(mCodes.get(mobile)))
            throw new Fail("验证码错误");
    }

    // ---- HTTP ----

    synchronized File newUploadFile(String original)
    {
        return new File(mFileDir, (++mFileCount) + "-" + original.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    private void serve(HttpExchange ex) throws IOException
    {
        try
        {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/"))
                sendFile(ex, new File(mFileDir, path.substring(7)));
            else if (path.startsWith("/c/"))
                sendFile(ex, new File(mH5Dir, path.substring(3)));
            else if (path.startsWith("/work/"))
                sendFile(ex, new File(mH5Dir, path.substring(1)));
            else if (!mPaths.containsKey(path))
            {
                System.out.println("[stub] unknown path " + path);
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else
                send(ex, 200, "application/json; charset=utf-8", reply(mPaths.get(path), new Call(this, ex)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e)
        {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally
        {
            ex.close();
        }
    }

    /**
     * The JSON envelope of a handler's result: {"state":1,"msg":"","isHasResult":1,"result":…}, or its failure.
     * Handlers run one at a time, so the areas' state needs no locks of its own.
     */
    private synchronized String reply(Handler h, Call c)
    {
        Map<String, Object> env = new LinkedHashMap<>();
        try
        {
            Object result = h.handle(c);
            boolean has = !(result instanceof NoResult);
            env.put("state", 1);
            env.put("msg", "");
            env.put("isHasResult", has ? 1 : 0);
            env.put("result", has ? result : ((NoResult) result).value);
        } catch (Fail f)
        {
            System.out.println("[stub] " + f.state + " " + f.getMessage() + " <- " + c.params());
            env.put("state", f.state);
            env.put("msg", f.getMessage());
            env.put("isHasResult", 0);
        }
        return mGson.toJson(env);
    }

    private void sendFile(HttpExchange ex, File f) throws IOException
    {
        if (f.getPath().contains("..") || !f.isFile())
        {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        if (type == null)
            type = "application/octet-stream";
        else if (type.startsWith("text/"))
            type += "; charset=utf-8";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }

    private static final class NoResult
    {
        final Object value;

        NoResult(Object value)
        {
            this.value = value;
        }
    }
}
