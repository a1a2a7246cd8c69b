// Stands in for the app's server (device/WeChat login, user info, member packages, marking calls); JDK only.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class AppServer {
    static class User {
        final String id, name;
        final boolean wx;
        User(String id, String name, boolean wx) { this.id = id; this.name = name; this.wx = wx; }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final AtomicInteger seq = new AtomicInteger(1000);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> wxByCode = new ConcurrentHashMap<>();
    /** token -> {device user id, current user id} */
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final String members;

    private AppServer(int port) throws IOException {
        members = readMembers();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("AppServer listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    private static String readMembers() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("/appserver/members.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Paths.get("stubs/resources/appserver/members.json"));
    }

    private void handle(HttpExchange ex) throws IOException {
        String out;
        int status = 200;
        try {
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String[] s = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            switch (ex.getRequestURI().getPath()) {
                case "/user/login": out = login(); break;
                case "/user/loginByWx": out = s == null ? err(401, "请先登录") : loginByWx(s, p); break;
                case "/user/info": out = s == null ? err(401, "请先登录") : userInfo(users.get(s[1])); break;
                case "/member/list": out = ok(members); break;
                case "/correct/math":
                case "/correct/english":
                case "/correct/chinese": out = mark(p, false); break;
                case "/restore/page": out = mark(p, true); break;
                default: status = 404; out = err(404, "not found");
            }
        } catch (Exception e) {
            status = 500;
            out = err(500, String.valueOf(e));
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private String login() {
        User u = new User("d" + seq.incrementAndGet(), "游客", false);
        users.put(u.id, u);
        String token = UUID.randomUUID().toString();
        sessions.put(token, new String[]{u.id, u.id});
        return ok("{\"authorization\":" + q(token) + ",\"userId\":" + q(u.id) + "}");
    }

    private String loginByWx(String[] s, Map<String, String> p) {
        if ("1".equals(p.get("type"))) {
            s[1] = s[0];
        } else {
            String code = p.get("code");
            if (code == null || code.isEmpty()) return err(4001, "微信授权失败");
            User u = wxByCode.computeIfAbsent(code, c -> {
                int n = seq.incrementAndGet();
                User w = new User("w" + n, "微信用户" + n, true);
                users.put(w.id, w);
                return w;
            });
            s[1] = u.id;
        }
        return ok("{\"userId\":" + q(s[1]) + "}");
    }

    private String userInfo(User u) {
        return ok("{\"nikeName\":" + q(u.name) + ",\"iconPath\":\"\",\"phoneNo\":\"\",\"visitor\":" + !u.wx + ",\"vip\":false}");
    }

    /** Marking finds no marks (no recogniser here); paper restore returns the photo greyed and whitened. */
    private String mark(Map<String, String> p, boolean restore) throws IOException {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(p.getOrDefault("image", ""))));
        } catch (IllegalArgumentException | IOException e) {
            img = null;
        }
        if (img == null) return err(4002, "图片无法识别");
        int w = img.getWidth(), h = img.getHeight();
        if (!restore) return ok("{\"width\":" + w + ",\"height\":" + h + ",\"items\":[]}");
        BufferedImage g = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = img.getRGB(x, y);
                int l = (int) (0.299 * (c >> 16 & 255) + 0.587 * (c >> 8 & 255) + 0.114 * (c & 255));
                l = l > 150 ? 255 : Math.min(255, l * 5 / 4);
                g.getRaster().setSample(x, y, 0, l);
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(g, "jpg", bo);
        return ok("{\"width\":" + w + ",\"height\":" + h + ",\"eraseEnhanceImg\":"
                + q(Base64.getEncoder().encodeToString(bo.toByteArray())) + "}");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String ok(String data) { return "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}"; }

    private static String err(int code, String msg) { return "{\"code\":" + code + ",\"msg\":" + q(msg) + ",\"data\":null}"; }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
