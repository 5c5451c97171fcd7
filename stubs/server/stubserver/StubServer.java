// Stands in for the app's backend (index.php?g=..&m=..&a=.., not available here): a plain JDK HttpServer on
// 127.0.0.1 that hands each API call to Backend, and serves the placeholder images and videos that its data
// names (generated here; uploads are kept in memory) with Content-Length, Range and HEAD.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Construction loads the seed lines, builds the Backend from them and starts listening at once, so
 * start returns a running server that stop shuts down along with its thread pool. Paths under
 * /public/ go to serveFile, which looks first in the backend's uploads, then at the generated PNGs
 * (cached per path), the shared video or the update package, and sends one byte range of it or a
 * 416 when the range selects no bytes. Other requests have their query fields, then their form or
 * multipart body, gathered into maps, with body fields replacing query fields of the same name,
 * and passed to Backend.call. A null reply gives 404, a reply starting with '<' goes out as HTML
 * and any other as JSON, a RuntimeException becomes a 500 carrying its text, and the exchange is
 * closed in every case.
 */
public final class StubServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d{0,18})-(\\d{0,18})");
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private final Backend backend;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final byte[] video = placeholderVideo();
    /** The update package's stand-in: an empty ZIP archive (an APK's container), 22 bytes and no package in it. */
    private static final byte[] UPDATE_PACKAGE = Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22);

    private StubServer(int port) throws IOException {
        backend = new Backend(seed());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to a phone by getcode or regetcode (also printed), or null. */
    public String smsCode(String phone) {
        return backend.code(phone);
    }

    /** The seconds of play reported by boData so far. */
    public long playSeconds() {
        return backend.playSeconds();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        start(port);
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + port);
    }

    /** seed.txt beside the class, else beside the source (tests run from the project folder). */
    private static List<String> seed() throws IOException {
        InputStream beside = StubServer.class.getResourceAsStream("seed.txt");
        try (InputStream in = beside != null ? beside : Files.newInputStream(Path.of("stubs/server/stubserver/seed.txt"))) {
            return new String(in.readAllBytes(), UTF_8).lines().toList();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/public/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
                multipart(new String(body, ISO_8859_1), boundary, fields, files);
            } else {
                form(new String(body, UTF_8), fields);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String reply = backend.call(new Backend.Req(fields, files, host == null ? "127.0.0.1" : host));
            if (reply == null) send(ex, 404, "text/plain", "no such API".getBytes(UTF_8));
            else send(ex, 200, (reply.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8",
                    reply.getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query or form fields; later ones (the body) win over earlier ones (the query). */
    private static void form(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            if (!key.isEmpty()) fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** multipart/form-data read as ISO-8859-1 (one char a byte): text parts are fields, file parts files. */
    private static void multipart(String body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4);
            byte[] bytes = value.substring(0, value.endsWith("\r\n") ? value.length() - 2 : value.length()).getBytes(ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) files.put(name.group(1), bytes);
            else fields.put(name.group(1), new String(bytes, UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = backend.uploads.get(path);
        if (data == null && path.matches("/public/img/[\\w-]+\\.png")) data = images.computeIfAbsent(path, StubServer::png);
        if (data == null && path.matches("/public/video/[\\w-]+\\.mp4")) data = video;
        if (data == null && path.equals("/public/bandling/app-debug.apk")) data = UPDATE_PACKAGE;
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        long from = 0, to = data.length - 1;
        int status = 200;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")).trim());
        if (range.matches() && !(range.group(1) + range.group(2)).isEmpty()) {
            if (range.group(1).isEmpty()) {
                from = Math.max(0, data.length - Long.parseLong(range.group(2)));
            } else {
                from = Long.parseLong(range.group(1));
                if (!range.group(2).isEmpty()) to = Math.min(to, Long.parseLong(range.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        send(ex, status, type, Arrays.copyOfRange(data, (int) from, (int) to + 1));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    /** A small solid PNG whose colour follows its name, so that different images look different. */
    private static byte[] png(String path) {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** No video tool is at hand: a placeholder of 256 KB of MP4 boxes (ftyp, then free space), not playable. */
    private static byte[] placeholderVideo() {
        ByteBuffer b = ByteBuffer.allocate(256 * 1024);
        b.putInt(24).put("ftypisom".getBytes(ISO_8859_1)).putInt(0x200).put("isommp41".getBytes(ISO_8859_1));
        b.putInt(b.capacity() - 24).put("free".getBytes(ISO_8859_1));
        return b.array();
    }
}
