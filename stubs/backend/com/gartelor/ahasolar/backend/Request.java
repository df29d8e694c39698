// Stand-in for the app's backend server (not available here): one parsed POST (form-urlencoded or multipart) with its session token.
package com.gartelor.ahasolar.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    public final String endpoint;
    public final String token;
    /** Plain fields; the app sends Java null as the text "null", which reads as "". */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** File parts: part name to the http URL the file is served under. */
    public final Map<String, String> files = new LinkedHashMap<>();
    private final Store store;

    private Request(String endpoint, String token, Store store) {
        this.endpoint = endpoint;
        this.token = token == null ? "" : token.trim();
        this.store = store;
    }

    public String get(String key) {
        String value = params.get(key);
        return value == null || value.equals("null") ? "" : value.trim();
    }

    public int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean flag(String key) {
        String value = get(key);
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    public String file(String key) {
        String url = files.get(key);
        return url == null ? "" : url;
    }

    /** The session named by the token header (created on first sight of a token), or null without a token. */
    public Store.Session session() {
        return store.session(token);
    }

    /** The signed-in user of this session, or null. */
    public Store.User user() {
        Store.Session session = session();
        return session != null && session.loggedIn ? store.user(session.userId) : null;
    }

    static Request parse(HttpExchange exchange, String endpoint, Store store) throws IOException {
        Request request = new Request(endpoint, exchange.getRequestHeaders().getFirst("token"), store);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find())
                request.parseMultipart(body, m.group(1));
        } else {
            request.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private void parseForm(String body) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-'))
                break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int contentStart = indexOf(body, headerEnd, start);
            if (next < 0 || contentStart < 0 || contentStart > next)
                break;
            String headers = new String(body, start, contentStart - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart + 4, Math.max(contentStart + 4, next - 2));
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (name != null) {
                if (filename != null)
                    files.put(name, store.saveFile(filename, content));
                else
                    params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
