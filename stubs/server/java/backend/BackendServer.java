/*
 * Stand-in for the app's backend (the server behind constant/HttpEndPoint: /v2/api/v3/, /v2/api/v4/
 * and /v2/uploads/). The real backend can't be had, so this small JDK HTTP server answers every
 * request the app makes, from its starting data (/backend/data.json) and
 * from what clients sent. The SMS gateway is not rebuilt: activation codes are printed on the log
 * and can be read with lastCode(phone). Always HTTP 200 with a JSON body in UTF-8.
 */
package backend;

import backend.Data.Announcement;
import backend.Data.Checkpoint;
import backend.Data.Crossway;
import backend.Data.Incident;
import backend.Data.Inquiry;
import backend.Data.News;
import backend.Data.Road;
import backend.Data.Trip;
import backend.Data.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Every request goes through handle: paths under /v2/uploads/ are served from the temp uploads
 * folder or else from classpath resources, and all others have their query and form-body
 * parameters merged (the body wins on a duplicate key) before route runs inside a lock on the
 * server, so the shared Data, lastCodes and the random source are changed by one request at a
 * time. route picks a handler from the path after the version prefix; both prefixes have the same
 * length, so one substring serves both, and v4 changes only registration and code verification.
 * Most handlers find the user by the token parameter and answer a status code when none matches.
 * Answers are ordered maps built by obj and written as JSON, and any RuntimeException in a handler
 * becomes a status 0 answer carrying the exception text.
 */
public class BackendServer
{
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String INVALID_TOKEN = "انتهت صلاحية الجلسة";

    private final HttpServer server;
    private final Data data = Data.load();
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> lastCodes = new HashMap<>();

    private BackendServer(int port) throws IOException
    {
        uploads = Files.createTempDirectory("backend-uploads");
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port)
    {
        try
        {
            return new BackendServer(port);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
        try (java.util.stream.Stream<Path> files = Files.list(uploads))
        {
            files.forEach(file -> file.toFile().delete());
        }
        catch (IOException e)
        {
            // the temp folder is left behind
        }
        uploads.toFile().delete();
    }

    /** The last activation code issued for this phone (the SMS the gateway would have sent). */
    public synchronized String lastCode(String phone)
    {
        return lastCodes.get(phone);
    }

    /** The push key (user_key) stored for this phone by refresh-user-key. */
    public synchronized String userKey(String phone)
    {
        User user = data.userByPhone(phone);
        return user == null ? null : user.user_key;
    }

    public static void main(String[] args)
    {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://localhost:" + backend.port() + "/v2/api/v3/");
    }

    // ---- transport ----

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + path);
            if (path.startsWith("/v2/uploads/"))
            {
                serveUpload(exchange, path.substring("/v2/uploads/".length()));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            String host = exchange.getRequestHeaders().getFirst("Host");
            String uploadsUrl = "http://" + (host != null ? host : "localhost:" + port()) + "/v2/uploads/";
            Object answer;
            try
            {
                synchronized (this)
                {
                    answer = route(path, params, uploadsUrl);
                }
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                answer = obj("status", 0, "message", String.valueOf(e), "data", "");
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
        finally
        {
            exchange.close();
        }
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException
    {
        byte[] bytes = null;
        if (name.matches("[A-Za-z0-9._-]+") && !name.startsWith("."))
        {
            Path file = uploads.resolve(name);
            if (Files.isRegularFile(file))
            {
                bytes = Files.readAllBytes(file);
            }
            else
            {
                try (InputStream in = BackendServer.class.getResourceAsStream("/backend/uploads/" + name))
                {
                    bytes = in == null ? null : in.readAllBytes();
                }
            }
        }
        if (bytes == null)
        {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, String> parse(String encoded)
    {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
        {
            return params;
        }
        for (String pair : encoded.split("&"))
        {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            if (!key.isEmpty())
            {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Map<String, Object> obj(Object... keysAndValues)
    {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static int number(Map<String, String> p, String key, int otherwise)
    {
        try
        {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        }
        catch (NumberFormatException e)
        {
            return otherwise;
        }
    }

    private static boolean blank(String value)
    {
        return value == null || value.trim().isEmpty();
    }

    private static String now()
    {
        return LocalDateTime.now().format(DATE);
    }

    private static Map<String, Object> status(int status)
    {
        return obj("status", status, "message", status == 1 ? "" : INVALID_TOKEN);
    }

    // ---- routes ----

    private Object route(String path, Map<String, String> p, String uploadsUrl)
    {
        boolean v4 = path.startsWith("/v2/api/v4/");
        if (!v4 && !path.startsWith("/v2/api/v3/"))
        {
            return obj("status", 0, "message", "unknown path");
        }
        String route = path.substring("/v2/api/v3/".length()).replaceAll("/+$", "");
        User user = data.userByToken(p.get("token"));
        switch (route)
        {
            case "auth/register": return v4 ? register(p) : signUp(p);
            case "verfiy-code": return v4 ? verifyCode(p) : verifyCodeV3(p);
            case "resend-code": return resendCode(p);
            case "auth/login": return login(p);
            case "auth/forget": return obj("status", data.users.stream().anyMatch(u -> !blank(u.email) && u.email.equals(p.get("email"))) ? 1 : 0);
            case "refresh-user-key": return refreshUserKey(user, p);
            case "mac-address": return user == null ? obj("status", 0, "message", INVALID_TOKEN)
                    : obj("status", 1, "message", "", "mac_address", String.valueOf(user.mac_address), "user_status", user.user_status);
            case "unsubscribe": case "auth/unsubscribe": return unsubscribe(user, p);
            case "profile": return profile(user, p);
            case "user/rating": return user == null ? status(11) : userRating(user);
            case "users/top": return topUsers();
            case "cities": return obj("status", 1, "cities", data.cities);
            case "incidents/types": return obj("status", 1, "types", data.types);
            case "checkpoints": return obj("status", 1, "checkpoints", data.checkpoints.stream()
                    .filter(c -> inCity(c.city_id, p)).map(this::checkpointView).collect(Collectors.toList()));
            case "entrances": return user == null ? status(11) : obj("status", 1, "entrances", data.checkpoints.stream()
                    .flatMap(c -> c.entrances.stream().map(e -> entranceView(c, e))).collect(Collectors.toList()));
            case "crossway/crossing": return user == null ? status(11) : obj("status", 1, "crossways", data.checkpoints.stream()
                    .flatMap(c -> c.crossways.stream().map(this::crosswayView)).collect(Collectors.toList()));
            case "crossway/crossingtime": return crossingTime(user, p);
            case "news": return user == null ? status(11) : obj("status", 1, "news", page(data.news, p, n -> n.id, n -> n.city_id)
                    .stream().map(n -> newsView(n, uploadsUrl)).collect(Collectors.toList()));
            case "latest/news": return user == null ? status(11) : obj("status", 1, "news", newestFirst(data.news, n -> n.id).stream()
                    .filter(n -> n.active == 1 && inCity(n.city_id, p)).limit(20).map(n -> newsView(n, uploadsUrl)).collect(Collectors.toList()));
            case "incidents": return user == null ? status(11) : obj("status", 1, "incidents", page(data.incidents.stream().filter(i -> i.approved == 1)
                    .collect(Collectors.toList()), p, i -> i.id, i -> i.city_id).stream().map(this::incidentView).collect(Collectors.toList()));
            case "user/incidents": return user == null ? status(11) : obj("status", 1, "incidents", newestFirst(data.incidents, i -> i.id).stream()
                    .filter(i -> i.user_id == user.id).map(this::incidentView).collect(Collectors.toList()));
            case "incident/add2": return addIncident(user, p);
            case "announcement/latestAnnouncements": return user == null ? status(11) : obj("status", 1, "announcements",
                    newestFirst(data.announcements, a -> a.id).stream().map(a -> announcementView(a, uploadsUrl)).collect(Collectors.toList()));
            case "user/inquiry": return user == null ? obj("STATUS", 13, "message", INVALID_TOKEN) : obj("STATUS", 1, "inquires",
                    newestFirst(data.inquiries, i -> i.id).stream().filter(i -> i.user_id == user.id).map(this::inquiryView).collect(Collectors.toList()));
            case "inquiry": return addInquiry(user, p);
            case "road/checkpoints": return roadCheckpoints(user, p);
            case "road/start": return startRoad(user, p);
            case "road/end": return endRoad(user);
            case "roads": return roads(user, p);
            case "setting/contact-us": return obj("status", 1, "setting", data.contact_us);
            default: break;
        }
        if (route.startsWith("setting/"))
        {
            String text = data.settings.get(route.substring("setting/".length()));
            return obj("status", text == null ? 0 : 1, "setting", text == null ? "" : text);
        }
        if (route.startsWith("news/show/"))
        {
            int id = number(Map.of("id", route.substring("news/show/".length())), "id", -1);
            News item = data.news.stream().filter(n -> n.id == id).findFirst().orElse(null);
            return user == null ? status(11) : item == null ? obj("status", 2, "message", "not found") : obj("status", 1, "news", newsView(item, uploadsUrl));
        }
        if (route.startsWith("announcement/show/"))
        {
            int id = number(Map.of("id", route.substring("announcement/show/".length())), "id", -1);
            Announcement item = data.announcements.stream().filter(a -> a.id == id).findFirst().orElse(null);
            return user == null ? status(11) : item == null ? obj("status", 2, "message", "not found") : obj("status", 1, "announcement", announcementView(item, uploadsUrl));
        }
        return obj("status", 0, "message", "unknown route " + route);
    }

    // ---- accounts ----

    private String issueCode(User user)
    {
        user.code = String.valueOf(1000 + random.nextInt(9000));
        lastCodes.put(user.phone, user.code);
        System.out.println("[backend] activation code for " + user.phone + ": " + user.code);
        return user.code;
    }

    private String newToken()
    {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
        {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private User newUser(String name, String phone)
    {
        User user = new User();
        user.id = data.users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
        user.name = name.trim();
        user.phone = phone.trim();
        data.users.add(user);
        return user;
    }

    /** v4 sign-up: name + phone; a code goes out by "SMS". 1 for a new user, 55 for a known phone. */
    private Object register(Map<String, String> p)
    {
        if (blank(p.get("name")) || blank(p.get("phone")))
        {
            return obj("status", 0, "data", "الرجاء إدخال الاسم ورقم الهاتف");
        }
        User user = data.userByPhone(p.get("phone").trim());
        int status = user == null ? 1 : 55;
        if (user == null)
        {
            user = newUser(p.get("name"), p.get("phone"));
        }
        if (user.user_status == 4)
        {
            user.user_status = 0;
        }
        issueCode(user);
        return obj("status", status, "message", obj("data", "تم إرسال رمز التفعيل إلى رقم هاتفك"));
    }

    private Object verifyCode(Map<String, String> p)
    {
        User user = data.userByPhone(String.valueOf(p.get("phone")).trim());
        if (user == null || user.code == null || !user.code.equals(String.valueOf(p.get("code")).trim()))
        {
            return obj("status", 0, "data", "رمز التفعيل غير صحيح");
        }
        user.code = null;
        if (user.user_status != 1 && user.user_status != 2)
        {
            user.user_status = 1;
        }
        user.token = newToken();
        user.mac_address = p.get("mac_address");
        user.device = p.get("device");
        return obj("status", 1, "user_status", user.user_status, "token", user.token, "message", obj("data", "تم تفعيل حسابك بنجاح"));
    }

    private Object resendCode(Map<String, String> p)
    {
        User user = data.userByPhone(String.valueOf(p.get("phone")).trim());
        if (user == null)
        {
            return obj("status", 0, "data", "رقم الهاتف غير مسجل");
        }
        issueCode(user);
        return obj("status", 1, "message", obj("data", "تم إعادة إرسال رمز التفعيل"));
    }

    /** v3 sign-up with e-mail and password. 0 when the phone or e-mail belongs to another account. */
    private Object signUp(Map<String, String> p)
    {
        if (blank(p.get("name")) || blank(p.get("phone")) || blank(p.get("password")) || !p.get("password").equals(p.get("password_confirmation")))
        {
            return obj("status", 3);
        }
        User user = data.userByPhone(p.get("phone").trim());
        boolean emailTaken = !blank(p.get("email")) && data.users.stream().anyMatch(u -> p.get("email").trim().equals(u.email) && !u.phone.equals(p.get("phone").trim()));
        if (emailTaken || user != null && user.user_status != 0)
        {
            return obj("status", 0);
        }
        if (user == null)
        {
            user = newUser(p.get("name"), p.get("phone"));
        }
        user.email = blank(p.get("email")) ? null : p.get("email").trim();
        user.password = p.get("password");
        user.city_id = number(p, "city_id", 0);
        user.user_key = blank(p.get("user_key")) ? user.user_key : p.get("user_key");
        issueCode(user);
        return obj("status", 1);
    }

    private Object verifyCodeV3(Map<String, String> p)
    {
        User user = data.userByPhone(String.valueOf(p.get("phone")).trim());
        if (user == null || user.code == null || !user.code.equals(String.valueOf(p.get("code")).trim()))
        {
            return obj("status", 0);
        }
        user.code = null;
        user.user_status = 1;
        return obj("status", 1);
    }

    /** The v3 phone + password login (LoginEndPoint; its path is not in the code, auth/login is a guess). */
    private Object login(Map<String, String> p)
    {
        User user = data.userByPhone(String.valueOf(p.get("phone")).trim());
        if (user == null || user.password == null || !user.password.equals(p.get("password")))
        {
            return obj("STATUS", 3);
        }
        user.token = newToken();
        user.mac_address = p.get("mac_address");
        user.device = p.get("device");
        return obj("STATUS", 1, "token", user.token, "user_status", user.user_status,
                "user", obj("name", user.name, "email", String.valueOf(user.email), "city_id", user.city_id, "phone", user.phone));
    }

    private Object refreshUserKey(User user, Map<String, String> p)
    {
        if (user == null)
        {
            return obj("status", 3, "message", "Token Invalid");
        }
        if ("1".equals(p.get("force_save_token")) && !blank(p.get("user_key")))
        {
            user.user_key = p.get("user_key");
        }
        return status(1);
    }

    private Object unsubscribe(User user, Map<String, String> p)
    {
        if (user == null)
        {
            return status(11);
        }
        if (!blank(p.get("phone")) && !p.get("phone").trim().equals(user.phone))
        {
            return obj("status", 0, "message", "رقم الهاتف غير مطابق");
        }
        user.user_status = 4;
        user.token = null;
        user.user_key = null;
        return status(1);
    }

    /** Password change (0/1 only) and profile update (13 bad session, 10 phone taken). */
    private Object profile(User user, Map<String, String> p)
    {
        if (p.containsKey("password"))
        {
            if (user == null || blank(p.get("password")) || !p.get("password").equals(p.get("password_confirmation")))
            {
                return obj("status", 0);
            }
            user.password = p.get("password");
            return status(1);
        }
        if (user == null)
        {
            return status(13);
        }
        String phone = blank(p.get("phone")) ? user.phone : p.get("phone").trim();
        User owner = data.userByPhone(phone);
        if (owner != null && owner != user)
        {
            return obj("status", 10, "message", "رقم الهاتف مستخدم");
        }
        user.phone = phone;
        user.name = blank(p.get("name")) ? user.name : p.get("name").trim();
        user.email = blank(p.get("email")) ? user.email : p.get("email").trim();
        user.city_id = number(p, "city_id", user.city_id);
        return obj("status", 1, "user", obj("name", user.name, "phone", user.phone, "city_id", user.city_id));
    }

    private long approvedCount(User user)
    {
        return data.incidents.stream().filter(i -> i.user_id == user.id && i.approved == 1).count();
    }

    /** Rating out of 5: the share of the user's reports that were approved. */
    private String rating(User user)
    {
        long total = data.incidents.stream().filter(i -> i.user_id == user.id).count();
        return String.format(java.util.Locale.ROOT, "%.1f", total == 0 ? 0.0 : 5.0 * approvedCount(user) / total);
    }

    private Map<String, Object> userView(User user)
    {
        return obj("id", user.id, "name", user.name, "approved", (int) approvedCount(user), "rating", rating(user));
    }

    private Object userRating(User user)
    {
        Map<String, Object> answer = obj("status", 1);
        answer.putAll(userView(user));
        answer.put("user", userView(user));
        return answer;
    }

    private Object topUsers()
    {
        List<Map<String, Object>> users = data.users.stream()
                .filter(u -> u.user_status == 1 || u.user_status == 2)
                .map(this::userView)
                .sorted(Comparator.comparingInt((Map<String, Object> u) -> (Integer) u.get("approved"))
                        .thenComparingDouble(u -> Double.parseDouble((String) u.get("rating"))).reversed())
                .limit(10)
                .collect(Collectors.toList());
        return obj("status", 1, "users", users);
    }

    // ---- checkpoints, crossways, roads ----

    private static boolean inCity(int cityId, Map<String, String> p)
    {
        int wanted = number(p, "city_id", 0);
        return wanted == 0 || wanted == cityId;
    }

    /** The checkpoint's crossing time: the average of its crossways' times, else the data's value. */
    private String crossingTime(Checkpoint checkpoint)
    {
        if (checkpoint.crossways.isEmpty())
        {
            return checkpoint.crossing_time;
        }
        return Data.duration(Math.round(checkpoint.crossways.stream().mapToLong(c -> Data.seconds(c.time)).average().orElse(0)));
    }

    private Map<String, Object> checkpointView(Checkpoint c)
    {
        return obj("id", c.id, "name", c.name, "crossing_time", crossingTime(c), "radius", c.radius, "status", c.status,
                "latitude", c.latitude, "longitude", c.longitude, "city_id", c.city_id, "active", c.active, "type", c.type,
                "created_at", c.created_at, "updated_at", c.updated_at, "have_crossways", c.crossways.isEmpty() ? 0 : 1,
                "crossways", c.crossways.stream().map(this::crosswayView).collect(Collectors.toList()));
    }

    private Map<String, Object> entranceView(Checkpoint c, Data.Entrance e)
    {
        return obj("id", e.id, "checkpoint_id", c.id, "name", e.name, "latitude", e.latitude, "longitude", e.longitude,
                "range", e.range, "created_at", c.created_at, "updated_at", c.updated_at);
    }

    private Map<String, Object> crosswayView(Crossway c)
    {
        return obj("id", c.id, "name", c.name, "entrance", c.entrance, "exit", c.exit, "checkpoint_id", c.checkpoint_id,
                "time", c.time, "created_at", c.created_at, "updated_at", c.updated_at);
    }

    /** A measured crossing: the crossway's time becomes the average of its data value and every report. */
    private Object crossingTime(User user, Map<String, String> p)
    {
        if (user == null)
        {
            return status(11);
        }
        Crossway crossway = data.crossway(number(p, "crossway_id", 0));
        long seconds = Data.seconds(p.get("time"));
        if (crossway == null || seconds <= 0)
        {
            return obj("status", 0, "message", "bad crossway_id or time");
        }
        crossway.sumSeconds += seconds;
        crossway.count++;
        crossway.time = Data.duration(Math.round((double) crossway.sumSeconds / crossway.count));
        crossway.updated_at = now();
        data.checkpoint(crossway.checkpoint_id).updated_at = crossway.updated_at;
        return obj("status", 1, "crossway", crosswayView(crossway));
    }

    private Map<String, Object> roadView(Road road, boolean reversed)
    {
        List<Integer> ids = new ArrayList<>(road.checkpoints);
        if (reversed)
        {
            Collections.reverse(ids);
        }
        return obj("id", road.id, "name", road.name, "from_city_id", reversed ? road.to_city_id : road.from_city_id,
                "to_city_id", reversed ? road.from_city_id : road.to_city_id, "checkpoints_length", ids.size(),
                "checkpoint", ids.stream().map(id -> checkpointView(data.checkpoint(id))).collect(Collectors.toList()));
    }

    private Object roadCheckpoints(User user, Map<String, String> p)
    {
        Road road = data.road(number(p, "id", 0));
        return user == null ? status(11) : road == null ? obj("status", 2, "message", "not found") : obj("status", 1, "roads", roadView(road, false));
    }

    /** Roads between two cities, either way round (the checkpoints then listed in travel order). */
    private Object roads(User user, Map<String, String> p)
    {
        if (user == null)
        {
            return status(11);
        }
        int from = number(p, "from", 0);
        int to = number(p, "to", 0);
        List<Map<String, Object>> roads = new ArrayList<>();
        for (Road road : data.roads)
        {
            if (road.from_city_id == from && road.to_city_id == to || road.from_city_id == to && road.to_city_id == from)
            {
                roads.add(roadView(road, road.from_city_id != from));
            }
        }
        return obj("status", 1, "roads", roads);
    }

    private Object startRoad(User user, Map<String, String> p)
    {
        if (user == null)
        {
            return status(10);
        }
        Road road = data.road(number(p, "road_id", 0));
        if (road == null)
        {
            return obj("status", 0, "message", "road not found");
        }
        Trip open = data.openTrip(user.id);
        if (open != null)
        {
            open.ended_at = now();
        }
        Trip trip = new Trip();
        trip.user_id = user.id;
        trip.road_id = road.id;
        trip.started_at = now();
        data.trips.add(trip);
        return obj("status", 1, "road", obj("id", road.id, "name", road.name, "started_at", trip.started_at));
    }

    private Object endRoad(User user)
    {
        if (user == null)
        {
            return status(10);
        }
        Trip open = data.openTrip(user.id);
        if (open == null)
        {
            return obj("status", 0, "message", "no trip started");
        }
        open.ended_at = now();
        return obj("status", 1, "road", obj("id", open.road_id, "started_at", open.started_at, "ended_at", open.ended_at));
    }

    // ---- news, incidents, announcements, inquiries ----

    private static <T> List<T> newestFirst(List<T> items, ToIntFunction<T> id)
    {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingInt(id).reversed());
        return sorted;
    }

    /** Newest first, of the city (0 = all); with `id` the items after that id; at most per_page (15). */
    private static <T> List<T> page(List<T> items, Map<String, String> p, ToIntFunction<T> id, ToIntFunction<T> city)
    {
        int after = number(p, "id", 0);
        return newestFirst(items, id).stream()
                .filter(item -> inCity(city.applyAsInt(item), p) && (after <= 0 || id.applyAsInt(item) < after))
                .limit(Math.max(1, number(p, "per_page", 15)))
                .collect(Collectors.toList());
    }

    private Map<String, Object> newsView(News n, String uploadsUrl)
    {
        Map<String, Object> checkpoint;
        Checkpoint c = data.checkpoint(n.checkpoint_id);
        if (n.custom_location == 0 && c != null)
        {
            checkpoint = checkpointView(c);
        }
        else
        {
            checkpoint = obj("id", n.checkpoint_id, "name", "", "crossing_time", "", "radius", "0", "status", "0",
                    "latitude", n.latitude, "longitude", n.longitude, "city_id", n.city_id, "active", 1, "type", "",
                    "created_at", n.created_at, "updated_at", n.updated_at, "have_crossways", 0, "crossways", List.of());
        }
        List<Map<String, Object>> images = IntStream.range(0, n.images.size())
                .mapToObj(i -> obj("image", uploadsUrl + n.images.get(i), "thumb", uploadsUrl + n.images.get(i), "sort", i + 1))
                .collect(Collectors.toList());
        return obj("id", n.id, "title", n.title, "content", n.content, "created_at", n.created_at, "updated_at", n.updated_at,
                "custom_location", n.custom_location, "checkpoint_id", n.checkpoint_id, "city_id", n.city_id, "active", n.active,
                "images", images, "checkpoint", checkpoint);
    }

    private Map<String, Object> incidentView(Incident i)
    {
        User user = data.userById(i.user_id);
        return obj("id", i.id, "type_id", i.type_id, "description", i.description, "traffic_status", i.traffic_status,
                "latitude", i.latitude, "longitude", i.longitude, "created_at", i.created_at, "updated_at", i.updated_at,
                "city_id", i.city_id, "user_id", i.user_id, "approved", i.approved, "images", i.images, "user", userView(user));
    }

    /** A report from a user: images arrive as Base64 JPEGs joined with ",,,", saved under uploads. */
    private Object addIncident(User user, Map<String, String> p)
    {
        if (user == null)
        {
            return status(11);
        }
        String traffic = String.valueOf(p.get("traffic_status"));
        if (!data.hasCity(number(p, "city_id", 0)) || !data.hasType(number(p, "type_id", 0)) || !traffic.matches("[hal]")
                || !String.valueOf(p.get("latitude")).matches("-?[0-9.]+") || !String.valueOf(p.get("longitude")).matches("-?[0-9.]+"))
        {
            return obj("status", 0, "message", "missing or bad fields");
        }
        Incident incident = new Incident();
        incident.id = data.incidents.stream().mapToInt(i -> i.id).max().orElse(0) + 1;
        incident.images = new ArrayList<>();
        if (!blank(p.get("images")))
        {
            for (String part : p.get("images").split(",,,"))
            {
                if (blank(part))
                {
                    continue;
                }
                String name = "incident-" + incident.id + "-" + (incident.images.size() + 1) + ".jpg";
                try
                {
                    Files.write(uploads.resolve(name), Base64.getMimeDecoder().decode(part.replaceAll("\\s", "")));
                }
                catch (IllegalArgumentException | IOException e)
                {
                    return obj("status", 0, "message", "bad image");
                }
                incident.images.add(name);
            }
        }
        incident.user_id = user.id;
        incident.city_id = number(p, "city_id", 0);
        incident.type_id = number(p, "type_id", 0);
        incident.traffic_status = traffic;
        incident.description = String.valueOf(p.getOrDefault("description", ""));
        incident.latitude = p.get("latitude");
        incident.longitude = p.get("longitude");
        incident.approved = 1; // no moderation desk in the stand-in: reports are approved as they come
        incident.created_at = now();
        incident.updated_at = incident.created_at;
        data.incidents.add(incident);
        return obj("status", 1, "incident", incidentView(incident));
    }

    private Map<String, Object> announcementView(Announcement a, String uploadsUrl)
    {
        return obj("id", a.id, "title", a.title, "content", a.content, "created_at", a.created_at,
                "images", a.images.stream().map(image -> uploadsUrl + image).collect(Collectors.toList()));
    }

    private Map<String, Object> inquiryView(Inquiry i)
    {
        Checkpoint c = data.checkpoint(i.checkpoint_id);
        return obj("id", i.id, "inquiry", i.inquiry, "user_id", i.user_id, "reply", i.reply == null ? "" : i.reply,
                "created_at", i.created_at, "updated_at", i.updated_at,
                "checkpoint", obj("id", c.id, "name", c.name, "latitude", c.latitude, "longitude", c.longitude));
    }

    private Object addInquiry(User user, Map<String, String> p)
    {
        if (user == null)
        {
            return status(11);
        }
        Checkpoint checkpoint = data.checkpoint(number(p, "checkpoint_id", 0));
        if (checkpoint == null || blank(p.get("inquiry")))
        {
            return obj("status", 0, "message", "missing checkpoint_id or inquiry");
        }
        Inquiry inquiry = new Inquiry();
        inquiry.id = data.inquiries.size() + 1;
        inquiry.user_id = user.id;
        inquiry.checkpoint_id = checkpoint.id;
        inquiry.inquiry = p.get("inquiry").trim();
        inquiry.created_at = now();
        inquiry.updated_at = inquiry.created_at;
        data.inquiries.add(inquiry);
        return obj("status", 1, "inquiry", inquiryView(inquiry));
    }
}
