package com.ixralia.qinxin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend replacement (see Backend): one request's parameters, from the query string
 * and an urlencoded or multipart body, and its uploaded files. The app percent-encodes upload query
 * strings as Uri.encode does (a space is %20), so '+' is a space in an urlencoded body only (in a
 * query string it stands for itself); %XX and other bytes alike are read as UTF-8.
 */
public class Req {
    public static class Upload {
        public String field, filename, contentType;
        public byte[] data;
    }

    public final Map<String, String> params = new HashMap<>();
    public final List<Upload> files = new ArrayList<>();

    Req(HttpExchange exchange) throws IOException {
        form(exchange.getRequestURI().getRawQuery(), false);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            multipart(body, ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.ISO_8859_1), true);
        }
    }

    /** The parameter's value, "" when it wasn't sent. */
    public String p(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** The user whose id is the parameter's value; a failure reply when there is none. */
    public Model.User user(String name) {
        Model.User user = Model.get().user(p(name));
        if (user == null) {
            throw new Backend.Fail("用户不存在");
        }
        return user;
    }

    private void form(String text, boolean plusIsSpace) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq), plusIsSpace),
                        eq < 0 ? "" : decode(pair.substring(eq + 1), plusIsSpace));
            }
        }
    }

    static String decode(String text, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && hex(text.charAt(i + 1)) >= 0 && hex(text.charAt(i + 2)) >= 0) {
                bytes.write(hex(text.charAt(i + 1)) * 16 + hex(text.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                bytes.write(' ');
            } else if (c < 0x100) {
                bytes.write(c);
            } else {
                bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    private void multipart(byte[] body, byte[] delimiter) {
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 2 > data.length || data[start] == '-' && data[start + 1] == '-') {
                return;
            }
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
            if (next < 0) {
                return;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(data, headersEnd + 4, next);
            String field = header(headers, "[;\\s]name=\"([^\"]*)\"");
            String filename = header(headers, "filename=\"([^\"]*)\"");
            if (filename == null) {
                params.putIfAbsent(field, new String(content, StandardCharsets.UTF_8));
            } else {
                Upload upload = new Upload();
                upload.field = field;
                upload.filename = filename;
                upload.contentType = header(headers, "(?i)content-type:\\s*([^\\r\\n;]+)");
                upload.data = content;
                files.add(upload);
            }
            at = next;
        }
    }

    private static String header(String headers, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
