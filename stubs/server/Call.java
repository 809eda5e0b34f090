// Stand-in for the school's backend (which can't be had): one request's parameters (query, form or multipart) and files.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call
{
    private static final Pattern DISPOSITION = Pattern.compile("(?i)(?:^|;)\\s*(name|filename)\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    private final StubServer mServer;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, File> mFiles = new LinkedHashMap<>();

    Call(StubServer server, HttpExchange ex) throws IOException
    {
        mServer = server;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/"))
        {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find())
                parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2));
        } else if (body.length > 0)
            parseForm(new String(body, StandardCharsets.UTF_8));
    }

    /** A call made inside the server (StubServer.call), with these parameters and no files. */
    Call(StubServer server, Map<String, String> params)
    {
        mServer = server;
        mParams.putAll(params);
    }

    public StubServer server()
    {
        return mServer;
    }

    public Map<String, String> params()
    {
        return Collections.unmodifiableMap(mParams);
    }

    /** The parameter, or null when it was not sent. */
    public String param(String name)
    {
        return mParams.get(name);
    }

    public String param(String name, String def)
    {
        String v = mParams.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public long longParam(String name) throws Fail
    {
        String v = param(name, null);
        if (v == null)
            throw new Fail("缺少参数 " + name);
        try
        {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e)
        {
            throw new Fail("参数错误 " + name);
        }
    }

    public int intParam(String name, int def) throws Fail
    {
        return param(name, null) == null ? def : (int) longParam(name);
    }

    public double doubleParam(String name, double def) throws Fail
    {
        String v = param(name, null);
        try
        {
            return v == null ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e)
        {
            throw new Fail("参数错误 " + name);
        }
    }

    /** The uploaded file of that field, or null. */
    public File file(String field)
    {
        return mFiles.get(field);
    }

    /** The URL under which the uploaded file of that field is served back, or null. */
    public String fileUrl(String field)
    {
        File f = mFiles.get(field);
        return f == null ? null : mServer.url() + "/files/" + f.getName();
    }

    /** The user of the param "sign"; a missing or unknown sign fails with 888888. */
    public User user() throws Fail
    {
        User u = mServer.userBySign(param("sign"));
        if (u == null)
            throw new Fail(StubServer.SIGN_LOST, "登录已失效，请重新登录");
        return u;
    }

    private void parseForm(String form)
    {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&"))
        {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty())
                mParams.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Parts are separated by CRLF "--boundary"; each has headers, a blank line, then its bytes. */
    private void parseMultipart(byte[] raw, String boundary) throws IOException
    {
        // a CRLF in front, so that the first delimiter looks like all the others
        byte[] body = new byte[raw.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(raw, 0, body, 2, raw.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0)
        {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                return; // the closing delimiter
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0)
                return;
            String name = null, filename = null;
            for (String header : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n"))
            {
                if (!header.toLowerCase().startsWith("content-disposition:"))
                    continue;
                Matcher m = DISPOSITION.matcher(header.substring(header.indexOf(':') + 1));
                while (m.find())
                {
                    String v = m.group(2) != null ? m.group(2) : m.group(3).trim();
                    if (m.group(1).equalsIgnoreCase("name"))
                        name = v;
                    else
                        filename = v;
                }
            }
            int from = headEnd + 4;
            if (name != null && filename == null)
                mParams.put(name, new String(body, from, next - from, StandardCharsets.UTF_8));
            else if (name != null && !filename.isEmpty())
            {
                File f = mServer.newUploadFile(filename);
                Files.write(f.toPath(), Arrays.copyOfRange(body, from, next));
                mFiles.put(name, f);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from)
    {
        outer:
        for (int i = from; i + pattern.length <= data.length; i++)
        {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
