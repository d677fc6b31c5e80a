/* Server stand-in: stands in for the app's back-end, which cannot be had. Uploads: /appupload
 * keeps each file of a multipart upload in a temporary folder under a new unique name, and
 * /getfile serves a kept file back by that name. */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Upload answer, as UploadFileApi and UploadApi_BES read it:
 * {"resp":{"code":"200","desc":"OK"},"data":{"file1":"/filedev/NAME1","file2":"/filedev/NAME2"}},
 * keyed by the form field names the app sends (file1, file2, ...). A name is a server path under
 * "/filedev", as the app tells server files from local ones (AddPhotoAdapter, CATAddPhotoAdapter),
 * and it appends it straight to NetApi.IMG_SHOW_URL (".../getfile"); the app sometimes puts
 * another "/" in between, so /getfile skips any number of leading slashes and the "filedev/"
 * folder. A file that was not uploaded is looked up as the classpath resource
 * /stubserver/files/NAME (files that seed rows name).
 */
public class Uploads {
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern SAFE = Pattern.compile("[A-Za-z0-9._-]+");

    private final Path folder;

    public Uploads() throws IOException {
        folder = Files.createTempDirectory("stubserver-uploads");
    }

    public Path folder() {
        return folder;
    }

    void serveUpload(HttpExchange exchange) throws IOException {
        JsonObject resp = new JsonObject();
        JsonObject data = new JsonObject();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!"POST".equals(exchange.getRequestMethod()) || boundary == null || !boundary.find()) {
            resp.addProperty("code", "400");
            resp.addProperty("desc", "Expected a multipart/form-data POST");
        } else {
            byte[] body = exchange.getRequestBody().readAllBytes();
            keepParts(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1), data);
            resp.addProperty("code", data.size() > 0 ? "200" : "400");
            resp.addProperty("desc", data.size() > 0 ? "OK" : "No file in the upload");
        }
        JsonObject answer = new JsonObject();
        answer.add("resp", resp);
        answer.add("data", data);
        StubServer.send(exchange, 200, "application/json; charset=utf-8",
                StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Saves every part that has a filename and puts field name -> "/filedev/" + new name into data. */
    private void keepParts(byte[] body, byte[] delimiter, JsonObject data) throws IOException {
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart > body.length) {
                break; // the closing "--boundary--"
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                Matcher field = NAME.matcher(headers);
                Matcher file = FILENAME.matcher(headers);
                if (field.find() && file.find()) {
                    int contentEnd = next - 2; // the CRLF before the next delimiter
                    String name = UUID.randomUUID().toString().replace("-", "") + extension(file.group(1));
                    Path target = folder.resolve(name);
                    Files.write(target, java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd)));
                    data.addProperty(field.group(1), "/filedev/" + name);
                }
            }
            start = next;
        }
    }

    void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring("/getfile".length());
        String name = URLDecoder.decode(path, StandardCharsets.UTF_8).replaceFirst("^/+(filedev/+)?", "");
        byte[] content = null;
        if (SAFE.matcher(name).matches() && !name.startsWith(".")) {
            File kept = folder.resolve(name).toFile();
            if (kept.isFile()) {
                content = Files.readAllBytes(kept.toPath());
            } else {
                try (InputStream in = Uploads.class.getResourceAsStream("/stubserver/files/" + name)) {
                    content = in == null ? null : in.readAllBytes();
                }
            }
        }
        if (content == null) {
            StubServer.send(exchange, 404, "text/plain", ("No file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        StubServer.send(exchange, 200, type == null ? "application/octet-stream" : type, content);
    }

    void deleteAll() {
        File[] files = folder.toFile().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        folder.toFile().delete();
    }

    /** ".png" from "/sdcard/x/photo.PNG"; ".jpg" when there is none. */
    private static String extension(String filename) {
        String base = filename.substring(filename.replace('\\', '/').lastIndexOf('/') + 1);
        int dot = base.lastIndexOf('.');
        String ext = dot < 0 ? "" : base.substring(dot + 1).toLowerCase();
        return ext.matches("[a-z0-9]{1,5}") ? "." + ext : ".jpg";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
