/*
 * Part of the stand-in for the app's backend (www.api.example) and the weather service: one
 * request as the routes see it, with the query string, a form-urlencoded body and a multipart body
 * (loopj sends one when a File is put) merged into one parameter map, and uploaded files apart.
 */
package com.solnenor.hylobatidae.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class StubRequest {

    final String method;
    final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    /** The bytes of each uploaded file of a multipart body, by part name. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    StubRequest(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static StubRequest read(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        String path = decode(latin1(rawPath == null ? "/" : rawPath.replace("+", "%2B")), StandardCharsets.UTF_8);
        StubRequest request = new StubRequest(exchange.getRequestMethod().toUpperCase(Locale.ROOT), path);
        String query = exchange.getRequestURI().getRawQuery();
        request.parseUrlEncoded(query == null ? null : latin1(query), StandardCharsets.UTF_8);

        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String lowerType = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (body.length > 0) {
            if (lowerType.startsWith("multipart/form-data")) {
                String boundary = headerAttribute(contentType, "boundary");
                if (boundary != null) {
                    request.parseMultipart(body, boundary);
                }
            } else if (lowerType.isEmpty() || lowerType.startsWith("application/x-www-form-urlencoded")) {
                request.parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), charsetOf(contentType));
            }
        }
        return request;
    }

    /** The parameter, or null when it was not sent (loopj leaves out null values). */
    String str(String name) {
        return params.get(name);
    }

    /** The parameter, or "" when it was not sent. */
    String text(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    boolean has(String name) {
        String value = params.get(name);
        return value != null && !value.isEmpty();
    }

    /** A parameter the route cannot do without: a missing or empty one is answered as an error. */
    String required(String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError("缺少参数:" + name);
        }
        return value.trim();
    }

    int requiredInt(String name) {
        String value = required(name);
        try {
            return (int) Math.round(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            throw new ApiError("参数格式错误:" + name);
        }
    }

    long requiredLong(String name) {
        String value = required(name);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiError("参数格式错误:" + name);
        }
    }

    int optInt(String name, int fallback) {
        if (!has(name)) {
            return fallback;
        }
        try {
            return (int) Math.round(Double.parseDouble(params.get(name).trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    double optDouble(String name, double fallback) {
        if (!has(name)) {
            return fallback;
        }
        try {
            return Double.parseDouble(params.get(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    byte[] file(String name) {
        return files.get(name);
    }

    Map<String, String> params() {
        return params;
    }

    private void parseUrlEncoded(String text, Charset charset) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key, charset), decode(value, charset));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart = skipLineBreak(body, partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            }
            readPart(body, partStart, partEnd);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(body, headerEnd, start);
        if (split < 0 || split > end) {
            return;
        }
        String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
        int dataStart = split + headerEnd.length;
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);

        String name = null;
        String fileName = null;
        String partType = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = headerAttribute(line, "name");
                fileName = headerAttribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                partType = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.put(name, data);
        } else {
            params.put(name, new String(data, charsetOf(partType)));
        }
    }

    private static int skipLineBreak(byte[] body, int pos) {
        if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
            return pos + 2;
        }
        if (pos < body.length && body[pos] == '\n') {
            return pos + 1;
        }
        return pos;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Reads {@code key=value} or {@code key="value"} out of a header such as Content-Type. */
    private static String headerAttribute(String header, String key) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            String trimmed = piece.trim();
            int eq = trimmed.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            if (trimmed.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String value = trimmed.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static Charset charsetOf(String contentType) {
        String name = headerAttribute(contentType, "charset");
        if (name != null) {
            try {
                return Charset.forName(name);
            } catch (RuntimeException e) {
                return StandardCharsets.UTF_8;
            }
        }
        return StandardCharsets.UTF_8;
    }

    /**
     * Percent-decodes text whose chars are single bytes (ISO-8859-1), so bytes sent without
     * escaping decode with the charset as well as escaped ones.
     */
    private static String decode(String text, Charset charset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+') {
                bytes.write(' ');
            } else if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(c & 0xff);
            }
        }
        return new String(bytes.toByteArray(), charset);
    }

    /** The UTF-8 bytes of a raw URI part, one char per byte, for {@link #decode}. */
    private static String latin1(String raw) {
        return new String(raw.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
