// Stand-in for the school's backend (which can't be had): a user account and the data the areas keep for it.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User
{
    public final long id;
    /** Changes only through StubServer.bindMobile. */
    public long mobile;
    public String name = "";
    public String alias = "";
    public String avatar;
    /** The sign of the last login. */
    public String sign;
    /** Per-user data of the areas, by a key each area chooses. */
    public final Map<String, Object> data = new HashMap<>();

    User(long id, long mobile)
    {
        this.id = id;
        this.mobile = mobile;
    }

    /** The list kept under key, made empty on first use. */
    @SuppressWarnings("unchecked")
    public <T> List<T> list(String key)
    {
        return (List<T>) data.computeIfAbsent(key, k -> new ArrayList<T>());
    }
}
