// Stand-in for the app's backend, which cannot be reached here: a small HTTP proxy on 127.0.0.1
// that answers every host the app names. Plain requests arrive with absolute URIs; `CONNECT
// backend.example:443` is answered 200 and then spoken to over TLS with the key in -Dstub.keystore
// (made by build-res.sh). Routes on `?api/<Name>` (Store) and on `/uploads/<folder>/<file>`
// (files under stubs/server/uploads). Thread per connection, keep-alive, Content-Length always.
package stubserver;

import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StubServer {
    /**
     * Only these first segments after /uploads/ are served; file() answers null, and so 404, for
     * any other folder.
     */
    private static final List<String> FOLDERS = Arrays.asList("videos", "thumbnail", "demo_videos", "tests", "syllabus", "cbse", "users");
    /**
     * The instance started by this copy of the class; each sandbox's copy has its own static, so
     * another copy's start() can close this server's socket while this field still points at it.
     */
    private static StubServer running;

    private final ServerSocket serverSocket;
    private final Store store;
    private final Path uploads;
    /**
     * Built on the first CONNECT by tls() and then reused for every later tunnel of this instance.
     */
    private SSLSocketFactory tls;

    /**
     * The seed file is read before the port is bound, so a failing seed load never leaves a bound
     * socket behind.
     */
    private StubServer(int port, Path dir) throws IOException {
        store = new Store(dir.resolve("seed/seed.json"));
        uploads = dir.resolve("uploads");
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        // Registered before the accept thread starts, so a start() in another sandbox can close it
        // at once.
        sockets().add(serverSocket);
        Thread t = new Thread(this::acceptLoop, "stub-server");
        t.setDaemon(true);
        t.start();
        System.out.println("stub server listening on 127.0.0.1:" + port + " (proxy; data from " + dir + ")");
    }

    /** Starts the stub on -Dstub.port (default 18089), or takes the port back from another sandbox's copy;
     *  later calls return the running one. */
    public static synchronized StubServer start() {
        // A server whose socket was closed by a newer copy's start() is replaced, not returned.
        if (running == null || running.serverSocket.isClosed()) {
            // each Robolectric sandbox loads its own copy of this class: the newest caller takes the port
            for (java.io.Closeable c : sockets()) {
                try { c.close(); } catch (IOException ignored) { }
            }
            sockets().clear();
            // Only BindException is retried: 100 tries 20 ms apart give the 2 s wait; any other
            // IOException, or the hundredth BindException, is rethrown at once.
            for (int tries = 1; ; tries++) {
                try {
                    running = new StubServer(Integer.getInteger("stub.port", 18089),
                            Paths.get(System.getProperty("stub.dir", "stubs/server")));
                    break;
                } catch (IOException e) {
                    // a closed socket frees its port once its accept thread has left: wait up to 2 s
                    if (!(e instanceof java.net.BindException) || tries == 100) throw new IllegalStateException("stub server could not start", e);
                    try { Thread.sleep(20); } catch (InterruptedException ie) { throw new IllegalStateException(ie); }
                }
            }
        }
        return running;
    }

    @SuppressWarnings("unchecked")
    private static List<java.io.Closeable> sockets() {
        // System properties are one map for the whole JVM, so every sandbox's copy of this class
        // sees the same list; List and Closeable are JDK types, so the cast holds in each copy,
        // and the copy-on-write list lets start() iterate while connection threads add and remove.
        return (List<java.io.Closeable>) System.getProperties().computeIfAbsent("stub.sockets",
                k -> new java.util.concurrent.CopyOnWriteArrayList<java.io.Closeable>());
    }

    /** The state of the running stub (started if needed): test code may subscribe users or reset it. */
    public static Store store() {
        return start().store;
    }

    /**
     * The server threads are daemons, so the main thread joins itself to keep the JVM running.
     */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /**
     * accept() throws once the socket is closed, which ends this thread; that exit is what the
     * retry loop in start() waits for.
     */
    private void acceptLoop() {
        while (true) {
            try {
                Socket s = serverSocket.accept();
                // Connection sockets are registered too, so a restart also closes connections
                // still open.
                sockets().add(s);
                Thread t = new Thread(() -> serve(s), "stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            // A client idle for 60 s gets a SocketTimeoutException, which ends the connection
            // quietly below.
            s.setSoTimeout(60000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            Request first = Request.read(in, out);
            if (first == null) return;
            if (first.method.equals("CONNECT")) {
                // "backend.example:443" gives "backend.example".
                String host = first.target.split(":")[0];
                SSLSocketFactory factory;
                try {
                    factory = tls();
                } catch (Exception e) {
                    reply(out, 502, "text/plain", ("no TLS key: " + e).getBytes(StandardCharsets.UTF_8), false, false);
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // The TLS socket is layered over the accepted one with autoClose true, so closing
                // it also closes the underlying socket.
                SSLSocket ssl = (SSLSocket) factory.createSocket(s, host, s.getPort(), true);
                // Server mode: the app sent CONNECT and speaks TLS as the client.
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                // No request has been read inside the tunnel yet, so loop() reads the first one
                // from the decrypted stream.
                loop(null, ssl.getInputStream(), ssl.getOutputStream());
                ssl.close();
            } else {
                loop(first, in, out);
            }
        } catch (IOException e) {
            // the client went away or timed out: nothing to answer
        } finally {
            sockets().remove(socket);
        }
    }

    private void loop(Request r, InputStream in, OutputStream out) throws IOException {
        if (r == null) r = Request.read(in, out);
        while (r != null) {
            // A connection is kept unless either header says close or the request is HTTP/1.0; for
            // example, an HTTP/1.0 request gets one reply marked Connection: close and the loop
            // returns.
            boolean keep = !"close".equalsIgnoreCase(r.header("connection"))
                    && !"close".equalsIgnoreCase(r.header("proxy-connection")) && !r.version.equals("HTTP/1.0");
            handle(r, out, keep);
            if (!keep) return;
            r = Request.read(in, out);
        }
    }

    /**
     * Routes by query first, then by path; for example "?api/GetUser/42/&token=abc" gives name
     * "GetUser", args ["42"] (empty segments dropped) and params {token=abc}.
     */
    private void handle(Request r, OutputStream out, boolean keep) throws IOException {
        boolean head = r.method.equals("HEAD");
        int up = r.path.indexOf("/uploads/");
        if (r.query.startsWith("api/") || r.path.endsWith("/generateChecksum.php") || r.path.endsWith("/verifyChecksum.php")) {
            List<String> args = new ArrayList<>();
            String name;
            if (r.query.startsWith("api/")) {
                String[] segs = r.query.split("&", 2)[0].substring(4).split("/");
                name = decode(segs[0]);
                for (int i = 1; i < segs.length; i++) if (!segs[i].isEmpty()) args.add(decode(segs[i]));
            } else {
                // The checksum endpoints are named by the file part of the path, so
                // "/x/verifyChecksum.php" calls the api "verifyChecksum".
                name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".php", "");
            }
            Map<String, String> params = new HashMap<>();
            Map<String, Store.Part> files = new LinkedHashMap<>();
            // For an api query only the text after the first '&' holds parameters; without '&'
            // there are none.
            parseForm(r.query.contains("&") ? r.query.substring(r.query.indexOf('&') + 1) : (r.query.startsWith("api/") ? "" : r.query), params);
            String type = r.header("content-type") == null ? "" : r.header("content-type");
            // Body fields are put after query fields, so a name sent in both keeps the body's
            // value.
            if (type.startsWith("multipart/form-data")) parseMultipart(r.body, type, params, files);
            else parseForm(new String(r.body, StandardCharsets.UTF_8), params);
            // Store answers null for a name it does not know, which becomes a 404.
            JsonElement reply = store.api(name, args, params, files);
            if (reply == null) reply(out, 404, "text/plain", ("unknown api " + name).getBytes(StandardCharsets.UTF_8), keep, head);
            else reply(out, 200, "application/json; charset=utf-8", Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), keep, head);
        } else if (up >= 0) {
            // "/uploads/videos/a%20b.mp4" splits into folder "videos" and name "a%20b.mp4",
            // decoded to "a b.mp4"; a path with no name part gives 404.
            String[] rest = r.path.substring(up + "/uploads/".length()).split("/", 2);
            byte[] data = rest.length == 2 ? file(rest[0], decode(rest[1])) : null;
            if (data == null) reply(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), keep, head);
            else reply(out, 200, contentType(rest[1]), data, keep, head);
        } else {
            reply(out, 404, "text/plain", ("nothing at " + r.path).getBytes(StandardCharsets.UTF_8), keep, head);
        }
    }

    private byte[] file(String folder, String name) throws IOException {
        // Runs on the decoded name, so an encoded slash is caught as well; an accepted name is
        // always one entry directly inside its folder.
        if (!FOLDERS.contains(folder) || name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        // For users, an image held by the store is served in preference to a file on disk.
        if (folder.equals("users") && store.userImage(name) != null) return store.userImage(name);
        Path f = uploads.resolve(folder).resolve(name);
        return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void reply(OutputStream out, int code, String type, byte[] body, boolean keep, boolean head) throws IOException {
        // Only 200, 404 and 502 are ever sent, so any other code gets the 502 reason text.
        String reason = code == 200 ? "OK" : code == 404 ? "Not Found" : "Bad Gateway";
        String h = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: " + (keep ? "keep-alive" : "close") + "\r\n\r\n";
        out.write(h.getBytes(StandardCharsets.ISO_8859_1));
        // HEAD replies carry the Content-Length of the full body but no body bytes.
        if (!head) out.write(body);
        out.flush();
    }

    /**
     * Loaded once per instance and synchronized against concurrent tunnels; if loading throws, tls
     * stays null and the next CONNECT tries again.
     */
    private synchronized SSLSocketFactory tls() throws Exception {
        if (tls == null) {
            // The same password opens the PKCS12 file and its key entry.
            char[] pass = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            tls = ctx.getSocketFactory();
        }
        return tls;
    }

    /**
     * "a=1&b&=2" gives a="1", b="" and ""="2"; a repeated name keeps its last value.
     */
    private static void parseForm(String s, Map<String, String> params) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Fields go to params; parts with a filename go to files. Bytes kept as they are (ISO-8859-1 round trip). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, Store.Part> files) {
        // 'multipart/form-data; boundary="xyz"; charset=x' gives the delimiter "--xyz"; the 9
        // skips "boundary=".
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so the binary file content survives the
        // string split unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        // The preamble and the closing "--" piece have no blank line and are skipped below.
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String heads = part.substring(0, split), content = part.substring(split + 4);
            // Drops the CRLF that precedes the next boundary line, which belongs to the delimiter,
            // not to the content.
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(heads, "name"), filename = attribute(heads, "filename");
            // Parts without a name are dropped; a repeated name keeps the last part.
            if (name == null) continue;
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) files.put(name, new Store.Part(filename, data));
            else params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String heads, String key) {
        // The name must follow ';' or a space, so key "name" does not match inside "filename=".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(heads);
        return m.find() ? m.group(1) : null;
    }

    private static String decode(String s) {
        try {
            // '+' becomes a space; malformed escapes such as "%zz" make decode throw, and the text
            // is then kept as it came.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** One request read off the connection: head byte by byte (nothing read past it), then the body. */
    static final class Request {
        /**
         * path and query come from target with any scheme and host removed; query excludes the
         * '?'.
         */
        String method, target, version, path, query;
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        String header(String name) {
            return headers.get(name);
        }

        static Request read(InputStream in, OutputStream out) throws IOException {
            // Empty lines before the request line are skipped; end of stream there returns null,
            // which ends the connection loop.
            String line = readLine(in);
            while (line != null && line.isEmpty()) line = readLine(in);
            if (line == null) return null;
            String[] parts = line.split(" ");
            // A malformed request line throws, which serve() treats as the client going away.
            if (parts.length < 3) throw new IOException("bad request line " + line);
            Request r = new Request();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            r.target = parts[1];
            r.version = parts[2];
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                // Names are lowercased, so header() must be asked in lowercase; a repeated header
                // keeps its last value.
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            String t = r.target;
            int scheme = t.indexOf("://");
            if (scheme >= 0) {
                int slash = t.indexOf('/', scheme + 3);
                t = slash < 0 ? "/" : t.substring(slash);
            }
            int q = t.indexOf('?');
            r.path = q < 0 ? t : t.substring(0, q);
            r.query = q < 0 ? "" : t.substring(q + 1);
            // A CONNECT has no body; what follows is TLS, read by the caller.
            if (r.method.equals("CONNECT")) return r;
            // Sent before reading the body, since a client waiting for it would otherwise hold the
            // body back.
            if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // Chunk sizes are hex with any extension after ';' dropped: "1a;x=y" gives 26; a
                // size of 0 ends the body.
                for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
                     n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                    buf.write(readFully(in, n));
                    // Consumes the CRLF that ends each chunk's data.
                    readLine(in);
                }
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    // trailers are ignored
                }
                r.body = buf.toByteArray();
            } else if (r.header("content-length") != null) {
                // With neither header the body stays empty.
                r.body = readFully(in, Integer.parseInt(r.header("content-length")));
            }
            return r;
        }

        private static byte[] readFully(InputStream in, int n) throws IOException {
            byte[] b = new byte[n];
            for (int off = 0; off < n; ) {
                // read may return fewer bytes than asked, hence the loop; end of stream before n
                // bytes throws.
                int k = in.read(b, off, n - off);
                if (k < 0) throw new EOFException();
                off += k;
            }
            return b;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) >= 0 && c != '\n') buf.write(c);
            // Null only when the stream ends before any byte; a last line without '\n' is still
            // returned.
            if (c < 0 && buf.size() == 0) return null;
            String s = buf.toString("ISO-8859-1");
            // Strips the CR of a CRLF ending; bare '\n' endings are accepted as well.
            return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
        }
    }
}
