// Stand-in for the app's outside servers: the Xtream-style IPTV portal, api.openweathermap.org,
// checkip.amazonaws.com, ip-api.com and updates.example. Answers are computed from stubs/data/*.json;
// images (any host's .png: posters, openweathermap.org's weather icons) are made in code.
package stubs;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;

public final class StandInServer {
  static final Charset UTF8 = StandardCharsets.UTF_8;
  static final Set<String> OUTSIDE = Set.of("api.openweathermap.org", "checkip.amazonaws.com", "ip-api.com", "updates.example");
  private final ServerSocket socket;
  /**
   * Daemon threads keep open keep-alive connections from holding the JVM alive after the tests
   * end.
   */
  private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
  /**
   * Sockets being served, kept so that stop() can close them and end reads that are blocked on
   * them.
   */
  private final Set<Socket> open = ConcurrentHashMap.newKeySet();
  private final Map<String, Object> cat, ips, update;
  private final List<Object> places;
  /**
   * Written by stop() on one thread and read by the accept and connection threads, hence volatile.
   */
  private volatile boolean running = true;

  public static StandInServer start(int port) throws IOException { return start(port, Paths.get("stubs", "data")); }

  public static StandInServer start(int port, Path dataDir) throws IOException { return new StandInServer(port, dataDir); }

  /**
   * All four files are parsed before the socket is bound, so a missing or malformed file fails
   * start() with no port left open; port 0 asks the system for a free port, as TestSupport does.
   */
  private StandInServer(int port, Path dir) throws IOException {
    cat = map(load(dir, "catalogue.json"));
    ips = map(load(dir, "ip_places.json"));
    update = map(load(dir, "update.json"));
    places = new ArrayList<>((List<?>) load(dir, "weather_places.json"));
    socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    Thread t = new Thread(this::acceptLoop, "stand-in-accept");
    t.setDaemon(true);
    t.start();
  }

  static Object load(Path dir, String name) throws IOException { return Json.parse(Files.readString(dir.resolve(name), UTF8)); }

  public int port() { return socket.getLocalPort(); }

  /**
   * Closing the server socket makes accept() throw, and acceptLoop then sees running false and
   * returns.
   */
  public void stop() {
    running = false;
    try { socket.close(); } catch (IOException ignored) { }
    for (Socket so : open) try { so.close(); } catch (IOException ignored) { }
    pool.shutdownNow();
  }

  /**
   * The port defaults to 8080 and the data folder to stubs/data; the latch is never counted down,
   * so main waits forever while the daemon threads serve.
   */
  public static void main(String[] args) throws Exception {
    StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
    System.out.println("StandInServer listening on 127.0.0.1:" + s.port());
    new CountDownLatch(1).await();
  }

  // ---- HTTP/1.1. Not com.sun.net.httpserver: it answers 404 itself to proxy-form requests with an empty path.

  static final class Req {
    String method, host, path, remote;
    final Map<String, String> headers = new HashMap<>(), params = new HashMap<>();
    /**
     * Returns null for a parameter that was not sent.
     */
    String p(String k) { return params.get(k); }
  }

  record Resp(int status, String type, byte[] body) { }

  /**
   * While running, a failed accept is skipped and the loop tries again; after stop() the same
   * exception ends the loop.
   */
  private void acceptLoop() {
    while (running) {
      try {
        Socket so = socket.accept();
        open.add(so);
        pool.execute(() -> connection(so));
      } catch (IOException | RejectedExecutionException e) {
        if (!running) return;
      }
    }
  }

  private void connection(Socket so) {
    try (so) {
      // An idle keep-alive connection ends after 30 seconds with a timeout, which the outer catch
      // drops silently.
      so.setSoTimeout(30000);
      InputStream in = new BufferedInputStream(so.getInputStream());
      OutputStream out = new BufferedOutputStream(so.getOutputStream());
      // readLine with false returns null on a clean end of stream between requests, which ends the
      // loop; blank lines before a request line are skipped.
      for (String line; running && (line = readLine(in, false)) != null; ) {
        if (line.isEmpty()) continue;
        String[] rl = line.split(" ");
        Req r = new Req();
        r.method = rl[0].toUpperCase(Locale.ROOT);
        r.remote = so.getInetAddress().getHostAddress();
        // Header names are lowercased so lookups ignore case; a repeated header keeps its last
        // value, and end of stream inside the headers throws.
        for (String h; !(h = readLine(in, true)).isEmpty(); ) {
          int c = h.indexOf(':');
          if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
        }
        // The request line is checked only after the headers are consumed, so the 400 can be
        // written; the connection then closes.
        if (rl.length != 3) { write(out, r, text(400, "bad request\n"), false); return; }
        if (r.headers.containsKey("transfer-encoding")) { write(out, r, text(411, "length required\n"), false); return; }
        // A non-numeric Content-Length throws here, outside the inner try, so the connection is
        // dropped without a reply.
        byte[] body = in.readNBytes(Integer.parseInt(r.headers.getOrDefault("content-length", "0")));
        Resp resp;
        try {
          // Query parameters are read first and a form body second, so a body field overwrites a
          // query field of the same name.
          target(r, rl[1]);
          if (r.headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF8), r.params);
          resp = dispatch(r);
        } catch (RuntimeException e) { resp = text(r.path == null ? 400 : 500, e + "\n"); }
        String conn = r.headers.getOrDefault("connection", "").toLowerCase(Locale.ROOT);
        // HTTP/1.1 keeps the connection unless it asks to close; any other version keeps it only
        // when it asks for keep-alive.
        boolean keep = rl[2].equals("HTTP/1.1") ? !conn.contains("close") : conn.contains("keep-alive");
        write(out, r, resp, keep);
        if (!keep) return;
      }
    } catch (IOException | RuntimeException ignored) {
    } finally { open.remove(so); }
  }

  /** Request target in origin form ("/p?q") or absolute form ("http://host[:port][/p][?q]", as sent to a proxy). */
  static void target(Req r, String t) {
    String host = r.headers.getOrDefault("host", "");
    int scheme = t.indexOf("://");
    if (!t.startsWith("/") && scheme > 0) {
      int e = scheme + 3;
      while (e < t.length() && t.charAt(e) != '/' && t.charAt(e) != '?') e++;
      host = t.substring(scheme + 3, e);
      t = t.substring(e);
    }
    if (!t.startsWith("/")) t = "/" + t;
    int q = t.indexOf('?');
    // '+' is escaped first because URLDecoder turns it into a space, which is right for queries
    // but not for paths; a bad % escape here leaves path null, hence 400.
    r.path = URLDecoder.decode((q < 0 ? t : t.substring(0, q)).replace("+", "%2B"), UTF8);
    if (q >= 0) form(t.substring(q + 1), r.params);
    // "[::1]:80" gives "::1"; "host:8080" gives "host"; a bare IPv6 address, having several
    // colons, is kept whole.
    if (host.startsWith("[")) host = host.substring(1, Math.max(1, host.indexOf(']')));
    else if (host.indexOf(':') >= 0 && host.indexOf(':') == host.lastIndexOf(':')) host = host.substring(0, host.indexOf(':'));
    r.host = host.toLowerCase(Locale.ROOT);
  }

  /**
   * Splits on '&' and decodes as a form: "a=1&b&&c=%20" gives a="1", b="" and c=" "; empty pieces
   * are skipped and a bad escape throws.
   */
  static void form(String s, Map<String, String> into) {
    for (String kv : s.split("&")) {
      int e = kv.indexOf('=');
      if (!kv.isEmpty()) into.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF8));
    }
  }

  /**
   * Reads a byte at a time up to '\n', dropping every '\r'; end of stream mid-line, or anywhere
   * when required, throws, and lines over 16384 bytes are refused.
   */
  static String readLine(InputStream in, boolean required) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int c; (c = in.read()) != '\n'; ) {
      if (c < 0) { if (required || b.size() > 0) throw new EOFException(); return null; }
      if (c != '\r') b.write(c);
      if (b.size() > 16384) throw new IOException("line too long");
    }
    return b.toString(UTF8);
  }

  static void write(OutputStream out, Req r, Resp resp, boolean keep) throws IOException {
    // Status codes missing from REASONS, such as 500, get the reason "Error".
    String head = "HTTP/1.1 " + resp.status + " " + REASONS.getOrDefault(resp.status, "Error") + "\r\nContent-Type: " + resp.type
        + "\r\nContent-Length: " + resp.body.length + "\r\nConnection: " + (keep ? "keep-alive" : "close") + "\r\n\r\n";
    out.write(head.getBytes(UTF8));
    // A HEAD reply carries the Content-Length of the body it leaves out.
    if (!r.method.equals("HEAD")) out.write(resp.body);
    out.flush();
    System.err.println("[stand-in] " + r.method + " " + r.host + r.path + " -> " + resp.status + " (" + resp.body.length + " bytes)");
  }

  static final Map<Integer, String> REASONS = Map.of(200, "OK", 400, "Bad Request", 401, "Unauthorized", 404, "Not Found", 405, "Method Not Allowed", 411, "Length Required");

  static Resp json(int status, Object v) { return new Resp(status, "application/json; charset=utf-8", Json.write(v).getBytes(UTF8)); }

  static Resp text(int status, String s) { return new Resp(status, "text/plain; charset=utf-8", s.getBytes(UTF8)); }

  Resp dispatch(Req r) {
    if (!Set.of("GET", "HEAD", "POST").contains(r.method)) return text(405, "method not allowed\n");
    // Any host's .png path gets a 16 x 16 picture whose colour is the low 24 bits of the path's
    // hash, so the same path always yields the same colour.
    if (r.path.endsWith(".png")) return new Resp(200, "image/png", Media.png(r.path.hashCode() & 0xFFFFFF));
    switch (OUTSIDE.contains(r.host) ? r.host : "") {
      case "api.openweathermap.org": return weather(r);
      // Echoes the client's own address, as seen on the socket.
      case "checkip.amazonaws.com": return r.path.equals("/") ? text(200, r.remote + "\n") : text(404, "not found\n");
      case "ip-api.com": return ipLookup(r);
      case "updates.example": return updates(r);
      default: return portal(r);
    }
  }

  // ---- api.openweathermap.org: the nearest place in weather_places.json

  Resp weather(Req r) {
    if (!r.path.equals("/data/2.5/weather")) return json(404, obj("cod", "404", "message", "Internal error"));
    Double lat = number(r.p("lat"), 90), lon = number(r.p("lon"), 180);
    if (lat == null || lon == null) return json(400, obj("cod", "400", "message", lat == null ? "wrong latitude" : "wrong longitude"));
    Map<String, Object> p = null;
    double best = Double.MAX_VALUE;
    for (Object o : places) {
      double la = dbl(map(o).get("lat")), lo = dbl(map(o).get("lon"));
      double h = Math.pow(Math.sin(Math.toRadians(la - lat) / 2), 2)
          + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(Math.toRadians(lo - lon) / 2), 2);
      // Ties keep the earlier place; with no places p stays null and the reply becomes a 500.
      if (h < best) { best = h; p = map(o); }
    }
    // Coordinates are rounded to four decimals: 12.34567 becomes 123456.7, rounds to 123457, then
    // 12.3457.
    return json(200, obj("coord", obj("lat", Math.round(lat * 1e4) / 1e4, "lon", Math.round(lon * 1e4) / 1e4), "weather", List.of(p.get("weather")),
        "main", p.get("main"), "sys", obj("country", p.get("country")), "name", p.get("name"), "cod", 200L));
  }

  /**
   * Null, unparseable, NaN or out-of-range input gives null: with limit 90, " 45.5 " gives 45.5
   * and "91" gives null.
   */
  static Double number(String s, double limit) {
    try {
      double v = Double.parseDouble(s.trim());
      return Math.abs(v) <= limit ? v : null;
    } catch (RuntimeException e) { return null; }
  }

  // ---- ip-api.com: ip_places.json maps an address to a city of weather_places.json

  Resp ipLookup(Req r) {
    if (!r.path.startsWith("/json")) return json(404, obj("status", "fail", "message", "invalid query"));
    String ip = r.path.length() > 6 ? r.path.substring(6) : r.remote;
    for (Object o : places) {
      Map<String, Object> p = map(o);
      // ip_places maps an address to a city name; the first place with that name answers, and an
      // unknown address still gets 200 with status fail.
      if (p.get("name").equals(ips.get(ip)))
        return json(200, obj("status", "success", "query", ip, "lat", p.get("lat"), "lon", p.get("lon"), "city", p.get("name"), "country", p.get("country")));
    }
    return json(200, obj("status", "fail", "message", "reserved range", "query", ip));
  }

  // ---- updates.example: update.json holds the latest version and its APK name

  Resp updates(Req r) {
    // The version follows "updaterequest/" (14 characters) after the 15-character base, so
    // "/4k_uhd/update/updaterequest/1.2.0" compares "1.2.0" with latest and offers the download
    // only when it is lower.
    String base = "/4k_uhd/update/", latest = (String) update.get("latest"), apk = (String) update.get("apk");
    if (r.path.startsWith(base + "updaterequest/"))
      return compareVersions(r.path.substring(base.length() + 14), latest) < 0
          ? json(200, obj("update", "yes", "version", latest, "url", "http://updates.example" + base + apk))
          : json(200, obj("update", "no", "version", latest));
    return r.path.equals(base + apk) ? new Resp(200, "application/vnd.android.package-archive", apk(latest)) : text(404, "not found\n");
  }

  /**
   * Compares numbers part by part, missing parts counting as 0: "1.2" equals "1.2.0", and "1.10"
   * is newer than "1.9".
   */
  static int compareVersions(String a, String b) {
    String[] x = a.split("\\."), y = b.split("\\.");
    for (int i = 0, c; i < Math.max(x.length, y.length); i++) if ((c = Long.compare(part(x, i), part(y, i))) != 0) return c;
    return 0;
  }

  static long part(String[] parts, int i) {
    // Keeps the digits after any non-digit prefix, at most 18 so parseLong cannot overflow: "v2"
    // gives 2, "12a34" gives 12, "rc" gives 0.
    String d = i < parts.length ? parts[i].replaceAll("^\\D*(\\d{0,18}).*$", "$1") : "";
    return d.isEmpty() ? 0 : Long.parseLong(d);
  }

  /**
   * A zip holding one AndroidManifest.xml text entry that names the version.
   */
  static byte[] apk(String version) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    try (ZipOutputStream z = new ZipOutputStream(b)) {
      z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
      z.write(("<manifest package=\"com.dorbetor.m4kbox\" versionName=\"" + version + "\"/>\n").getBytes(UTF8));
    } catch (IOException e) { throw new UncheckedIOException(e); }
    return b.toByteArray();
  }

  // ---- IPTV portal: Xtream-Codes-style player API and stream files over catalogue.json

  boolean authorised(String user, String pass) {
    // Both fields must be present and equal the catalogue account exactly.
    Map<String, Object> a = map(cat.get("account"));
    return user != null && pass != null && user.equals(a.get("username")) && pass.equals(a.get("password"));
  }

  Resp portal(Req r) {
    if (r.path.equals("/player_api.php")) return json(200, playerApi(r));
    // "/live/user/pass/7.ts" splits into "", live, user, pass and "7.ts", hence length 5;
    // timeshift addresses split into 7.
    String[] seg = r.path.split("/");
    if (seg.length == 7 && seg[1].equals("timeshift")) return timeshift(seg);
    if (seg.length != 5 || !Set.of("live", "movie", "series").contains(seg[1])) return text(404, "not found\n");
    if (!authorised(seg[2], seg[3])) return text(401, "unauthorized\n");
    int dot = seg[4].lastIndexOf('.');
    String id = dot < 0 ? seg[4] : seg[4].substring(0, dot);
    // Live and movie ids are looked up in their own lists; episode ids are searched across every
    // season of every series.
    if (seg[1].equals("live") ? find("live", "stream_id", id) == null : seg[1].equals("movie") ? find("movies", "stream_id", id) == null : episode(id) == null)
      return text(404, "not found\n");
    // A .m3u8 request gets a one-segment playlist naming "id.ts", relative to the playlist's own
    // path.
    return seg[4].endsWith(".m3u8") ? new Resp(200, "application/vnd.apple.mpegurl", Media.playlist(id + ".ts").getBytes(UTF8))
        : new Resp(200, "video/mp2t", Media.ts()); // the same silent MPEG-TS for .ts/.mp4/.mkv; players probe the content
  }

  /** /timeshift/user/password/minutes/yyyy-MM-dd:HH-mm/stream_id.ts: an ended stretch of a channel that keeps an archive. */
  Resp timeshift(String[] seg) {
    if (!authorised(seg[2], seg[3])) return text(401, "unauthorized\n");
    Map<String, Object> ch = find("live", "stream_id", seg[6].replaceFirst("\\.ts$", ""));
    try {
      LocalDateTime end = LocalDateTime.parse(seg[5], DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm")).plusMinutes(Long.parseUnsignedLong(seg[4]));
      // JSON integers load as Long, so tv_archive matches only when the catalogue holds the
      // integer 1, not "1" or 1.0.
      if (ch == null || !Long.valueOf(1).equals(ch.get("tv_archive")) || end.isAfter(LocalDateTime.now(ZoneOffset.UTC))) return text(404, "not found\n");
    } catch (RuntimeException e) { return text(400, "bad timeshift address\n"); }
    return new Resp(200, "video/mp2t", Media.ts());
  }

  /** Catalogue entries use the API's field names; answers add computed fields and pick fields in the API's order. */
  Object playerApi(Req r) {
    // Wrong credentials still answer 200, with auth 0 and nothing else.
    if (!authorised(r.p("username"), r.p("password"))) return obj("user_info", obj("auth", 0L));
    String action = Objects.toString(r.p("action"), ""), cid = r.p("category_id");
    List<Object> out = new ArrayList<>();
    switch (action) {
      case "":
        return obj("user_info", pick(with(map(cat.get("account")), "auth", 1L), "auth", "username", "password", "status", "exp_date", "max_connections"),
            "server_info", obj("url", r.host, "port", "" + port(), "server_protocol", "http", "timestamp_now", Instant.now().getEpochSecond()));
      case "get_live_categories": case "get_vod_categories": case "get_series_categories":
        // Dropping "get_" yields the catalogue key, such as "live_categories".
        for (Object o : list(cat, action.substring(4))) out.add(pick(map(o), "category_id", "category_name", "parent_id"));
        return out;
      case "get_live_streams":
        // num counts from 1 within the filtered list.
        for (Map<String, Object> s : inCategory("live", cid))
          out.add(pick(with(s, "num", out.size() + 1L, "stream_type", "live"),
              "num", "name", "stream_type", "stream_id", "stream_icon", "epg_channel_id", "category_id", "tv_archive"));
        return out;
      case "get_vod_streams":
        for (Map<String, Object> m : inCategory("movies", cid))
          out.add(pick(movie(m, out.size() + 1L), "num", "name", "stream_type", "stream_id", "stream_icon", "rating", "rating_5based",
              "added", "category_id", "container_extension"));
        return out;
      case "get_series":
        for (Map<String, Object> s : inCategory("series", cid)) out.add(seriesItem(s, out.size() + 1L));
        return out;
      case "get_vod_info": {
        Map<String, Object> m = find("movies", "stream_id", r.p("vod_id"));
        if (m == null) return obj("info", List.of(), "movie_data", List.of());
        m = movie(m, 1L);
        return obj("info", pick(m, "movie_image", "genre", "plot", "cast", "rating", "director", "releasedate", "duration", "age", "name"),
            "movie_data", pick(m, "stream_id", "name", "container_extension", "category_id"));
      }
      case "get_series_info": {
        Map<String, Object> s = find("series", "series_id", r.p("series_id"));
        if (s == null) return obj("seasons", List.of(), "info", List.of(), "episodes", List.of());
        Map<String, Object> episodes = new LinkedHashMap<>();
        // Seasons are numbered from 1 in catalogue order and episodes from 1 within each; episodes
        // are keyed by the season number as text.
        List<Object> seasons = list(s, "seasons");
        for (int n = 1; n <= seasons.size(); n++) {
          List<Object> eps = new ArrayList<>();
          for (Object o : (List<?>) seasons.get(n - 1))
            eps.add(obj("id", map(o).get("id"), "episode_num", eps.size() + 1L, "title", map(o).get("title"), "container_extension", "mp4",
                "season", (long) n, "info", obj("duration", map(o).get("duration"))));
          out.add(obj("season_number", (long) n, "name", "Season " + n, "episode_count", (long) eps.size()));
          episodes.put("" + n, eps);
        }
        return obj("seasons", out, "info", seriesItem(s, 1L), "episodes", episodes);
      }
      case "get_simple_data_table":
        return obj("epg_listings", epg(r.p("stream_id")));
      default:
        // An unknown action answers an empty array.
        return out;
    }
  }

  List<Map<String, Object>> inCategory(String key, String cid) {
    List<Map<String, Object>> l = new ArrayList<>();
    // A null or empty cid keeps all entries; otherwise category_id must be a string equal to cid,
    // so a numeric one never matches.
    for (Object o : list(cat, key)) if (cid == null || cid.isEmpty() || cid.equals(map(o).get("category_id"))) l.add(map(o));
    return l;
  }

  static Map<String, Object> movie(Map<String, Object> m, long num) {
    // movie_image repeats stream_icon, or "" when the entry has none.
    return with(m, "num", num, "stream_type", "movie", "movie_image", m.getOrDefault("stream_icon", ""), "rating_5based", fiveBased(m.get("rating")));
  }

  static Map<String, Object> seriesItem(Map<String, Object> s, long num) {
    return pick(with(s, "num", num, "rating_5based", fiveBased(s.get("rating"))),
        "num", "name", "series_id", "cover", "plot", "cast", "director", "genre", "releaseDate", "last_modified", "rating", "rating_5based", "category_id");
  }

  /**
   * Halves a 0 to 10 rating and rounds to two decimals: 7.35 gives 367.5, rounded to 368, then
   * 3.68; missing, unparseable or out-of-range ratings give 0.
   */
  static Object fiveBased(Object rating) {
    Double v = number(String.valueOf(rating), 10);
    return v == null ? (Object) 0L : Math.round(v * 50) / 100.0;
  }

  /**
   * catalogue.json "epg": stream_id -> [start, end, title, description?], times of day repeated on the day before epg_date
   * ("today" = UTC date), on it and on the day after; title and description go out in base64, as Xtream portals send them.
   */
  List<Object> epg(String streamId) {
    List<Object> out = new ArrayList<>();
    Map<String, Object> ch = find("live", "stream_id", streamId);
    if (ch == null) return out;
    String d = String.valueOf(cat.get("epg_date"));
    LocalDate date = d.equals("today") ? LocalDate.now(ZoneOffset.UTC) : LocalDate.parse(d);
    DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // A stream with no epg entry yields no rows.
    for (int day = -1; day <= 1; day++) for (Object o : list(map(cat.get("epg")), streamId)) {
      List<?> e = (List<?>) o;
      LocalDateTime start = date.plusDays(day).atTime(LocalTime.parse((String) e.get(0))), end = date.plusDays(day).atTime(LocalTime.parse((String) e.get(1)));
      // A programme ending at or before its start runs past midnight: "23:30" to "00:30" ends the
      // next day.
      if (!end.isAfter(start)) end = end.plusDays(1);
      // Ids join the stream id and a running count, so stream 7 gives "71", "72" and so on across
      // all three days.
      out.add(obj("id", streamId + (out.size() + 1), "epg_id", ch.get("epg_channel_id"), "title", base64(e.get(2)), "description", base64(e.size() > 3 ? e.get(3) : ""),
          "channel_id", ch.get("epg_channel_id"), "start", start.format(f), "end", end.format(f), "start_timestamp", "" + start.toEpochSecond(ZoneOffset.UTC),
          "stop_timestamp", "" + end.toEpochSecond(ZoneOffset.UTC), "has_archive", ch.get("tv_archive")));
    }
    return out;
  }

  static String base64(Object text) { return Base64.getEncoder().encodeToString(String.valueOf(text).getBytes(UTF8)); }

  Map<String, Object> find(String key, String idKey, String id) {
    // Ids are compared as text, so a numeric 12 in the catalogue matches "12"; a null id matches
    // nothing, and the first match wins.
    for (Object o : list(cat, key)) if (String.valueOf(map(o).get(idKey)).equals(id)) return map(o);
    return null;
  }

  Object episode(String id) {
    for (Object s : list(cat, "series")) for (Object season : list(map(s), "seasons"))
      for (Object e : (List<?>) season) if (String.valueOf(map(e).get("id")).equals(id)) return e;
    return null;
  }

  @SuppressWarnings("unchecked")
  static List<Object> list(Map<String, Object> m, String key) { return m.get(key) instanceof List ? (List<Object>) m.get(key) : List.of(); }

  @SuppressWarnings("unchecked")
  static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new HashMap<>(); }

  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    // Takes key, value pairs in order; keys must be strings and the count must be even.
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  /**
   * Copies m first, so the original is unchanged and the given pairs override its fields.
   */
  static Map<String, Object> with(Map<String, Object> m, Object... kv) { Map<String, Object> o = new LinkedHashMap<>(m); o.putAll(obj(kv)); return o; }

  /** The named fields in this order; a missing field is "" ("parent_id" is 0). */
  static Map<String, Object> pick(Map<String, Object> m, String... keys) {
    Map<String, Object> o = new LinkedHashMap<>();
    for (String k : keys) o.put(k, m.getOrDefault(k, k.equals("parent_id") ? 0L : ""));
    return o;
  }

  /**
   * Throws when the field is missing or not a number.
   */
  static double dbl(Object o) { return ((Number) o).doubleValue(); }

  // ---- Media made in code: 20 silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) in MPEG-TS

  static final class Media {
    /**
     * 417 bytes is 144 x 128000 / 44100, about 417.96, truncated with no padding; each frame holds
     * 1152 samples.
     */
    static final int FRAMES = 20, LEN = 417, SAMPLES = 1152, RATE = 44100;

    static String playlist(String segment) {
      // The segment lasts 20 x 1152 / 44100, about 0.522 seconds.
      return String.format(Locale.ROOT, "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:%.3f,\n%s\n#EXT-X-ENDLIST\n", FRAMES * SAMPLES / (double) RATE, segment);
    }

    /** One frame: the header, then all-zero side info and data, which decodes as silence. */
    static byte[] frame() { byte[] f = new byte[LEN]; f[0] = (byte) 0xFF; f[1] = (byte) 0xFB; f[2] = (byte) 0x90; f[3] = (byte) 0xC0; return f; }

    static byte[] ts() {
      ByteArrayOutputStream o = new ByteArrayOutputStream();
      psi(o, 0, 0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00); // PAT: program 1 -> PMT pid 0x1000
      psi(o, 0x1000, 0x02, 0xB0, 0x12, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x00, 0xF0, 0x00, 0x03, 0xE1, 0x00, 0xF0, 0x00); // PMT: MPEG audio on pid 0x100
      for (int f = 0, cc = 0; f < FRAMES; f++) { // one PES per frame; PCR in the first packet
        // PTS starts at 1 second on the 90 kHz clock and advances by 1152 x 90000 / 44100 per
        // frame, truncated: 2351 for the second frame, 4702 for the third.
        long pts = 90000 + f * (long) SAMPLES * 90000 / RATE;
        // The PES length counts the three header bytes, five PTS bytes and the frame, 8 + 417; the
        // whole PES is 14 + 417 = 431 bytes.
        byte[] p = cat(new byte[]{0, 0, 1, (byte) 0xC0, (byte) ((8 + LEN) >> 8), (byte) (8 + LEN), (byte) 0x80, (byte) 0x80, 5, (byte) (0x21 | ((pts >> 29) & 0x0E)),
            (byte) (pts >> 22), (byte) (0x01 | ((pts >> 14) & 0xFE)), (byte) (pts >> 7), (byte) (0x01 | ((pts << 1) & 0xFE))}, frame());
        for (int off = 0; off < p.length; cc++) {
          boolean pcr = f == 0 && off == 0;
          // The first packet gives 7 bytes to the adaptation field for the PCR, leaving 176; the
          // first PES then splits 176, 184, 71 and the others 184, 184, 63, the short tail padded
          // by the adaptation field.
          int n = Math.min(pcr ? 176 : 184, p.length - off), af = 183 - n;
          // The first packet of each PES sets payload start on pid 0x100; the continuity counter
          // runs across all packets, mod 16.
          o.writeBytes(new byte[]{0x47, (byte) (off == 0 ? 0x41 : 0x01), 0x00, (byte) ((pcr || n < 184 ? 0x30 : 0x10) | (cc & 15))});
          if (pcr || n < 184) o.write(af);
          // An af of 0 writes only its length byte; larger fields get the flags byte, or the
          // seven-byte PCR block, then 0xFF stuffing up to 188 bytes: 4 + 1 + 1 + 111 + 71 for a
          // 71-byte tail.
          if (af > 0) o.writeBytes(pcr ? new byte[]{0x50, 0, 0, 0, 0, 0x7E, 0} : new byte[]{0});
          for (int i = pcr ? 7 : 1; i < af; i++) o.write(0xFF);
          o.write(p, off, n);
          off += n;
        }
      }
      return o.toByteArray();
    }

    /**
     * One 188-byte packet with payload start, pointer field 0, the section, its CRC and 0xFF
     * filling; the section plus CRC must fit in the 183 bytes after the pointer.
     */
    static void psi(ByteArrayOutputStream o, int pid, int... section) {
      byte[] pkt = new byte[188];
      Arrays.fill(pkt, (byte) 0xFF);
      pkt[0] = 0x47; pkt[1] = (byte) (0x40 | (pid >> 8)); pkt[2] = (byte) pid; pkt[3] = 0x10; pkt[4] = 0;
      int crc = -1; // CRC-32/MPEG-2
      for (int i = 0; i < section.length; i++) {
        pkt[5 + i] = (byte) section[i];
        // Each byte enters at the top of the register, most significant bit first, with no final
        // inversion.
        crc ^= section[i] << 24;
        for (int k = 0; k < 8; k++) crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
      }
      System.arraycopy(ints(crc), 0, pkt, 5 + section.length, 4);
      o.writeBytes(pkt);
    }

    /** A 16 x 16 PNG of one colour (8-bit RGB, unfiltered rows). */
    static byte[] png(int rgb) {
      ByteArrayOutputStream rows = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
      // Each of the 16 rows is a filter byte of 0 and 16 RGB pixels, 49 bytes, 784 in all before
      // deflating.
      for (int y = 0; y < 16; y++) { rows.write(0); for (int x = 0; x < 16; x++) rows.writeBytes(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb}); }
      try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { rows.writeTo(d); } catch (IOException e) { throw new UncheckedIOException(e); }
      return cat(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, chunk("IHDR", cat(ints(16, 16), new byte[]{8, 2, 0, 0, 0})), chunk("IDAT", z.toByteArray()), chunk("IEND"));
    }

    static byte[] chunk(String type, byte[]... data) {
      byte[] body = cat(type.getBytes(UTF8), cat(data));
      CRC32 crc = new CRC32();
      crc.update(body);
      // The length covers only the data, hence minus the 4 type bytes; the CRC covers type and
      // data.
      return cat(ints(body.length - 4), body, ints((int) crc.getValue()));
    }

    static byte[] cat(byte[]... parts) { ByteArrayOutputStream o = new ByteArrayOutputStream(); for (byte[] p : parts) o.writeBytes(p); return o.toByteArray(); }

    /**
     * Writes each int big-endian: 16 gives 0, 0, 0, 16.
     */
    static byte[] ints(int... v) { byte[] b = new byte[v.length * 4]; for (int i = 0; i < b.length; i++) b[i] = (byte) (v[i / 4] >>> (24 - 8 * (i % 4))); return b; }
  }

  // ---- Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, integers -> Long, other numbers -> Double

  static final class Json {
    private final String s;
    private int i;

    private Json(String s) { this.s = s; }

    static Object parse(String text) {
      Json j = new Json(text);
      Object v = j.value();
      if (j.eat('\0') || j.i != text.length()) throw j.error(); // eat() skips trailing whitespace
      return v;
    }

    private IllegalArgumentException error() { return new IllegalArgumentException("bad JSON at offset " + i); }

    private boolean eat(char c) {
      while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
      if (i < s.length() && s.charAt(i) == c) { i++; return true; }
      return false;
    }

    private void expect(char c) { if (!eat(c)) throw error(); }

    /**
     * eat() has skipped whitespace, so literals and numbers are matched from the first real
     * character.
     */
    private Object value() {
      if (eat('{')) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (eat('}')) return m;
        do { String k = string(); expect(':'); m.put(k, value()); } while (eat(','));
        expect('}');
        return m;
      }
      if (eat('[')) {
        List<Object> l = new ArrayList<>();
        if (eat(']')) return l;
        do l.add(value()); while (eat(','));
        expect(']');
        return l;
      }
      if (i < s.length() && s.charAt(i) == '"') return string();
      for (String w : new String[]{"true", "false", "null"}) if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : w.equals("true"); }
      int st = i;
      while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
      String n = s.substring(st, i);
      // Plain integers become Long and other numbers Double; an integer too big for Long or an
      // empty scan throws instead of falling back.
      try { return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n); } catch (NumberFormatException e) { throw error(); }
    }

    private String string() {
      if (!eat('"')) throw error();
      StringBuilder b = new StringBuilder();
      // Reading past the end on an unterminated string throws StringIndexOutOfBoundsException, not
      // error().
      for (char c; (c = s.charAt(i++)) != '"'; ) {
        if (c != '\\') { b.append(c); continue; }
        c = s.charAt(i++);
        if (c == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
        else b.append("bfnrt".indexOf(c) < 0 ? c : "\b\f\n\r\t".charAt("bfnrt".indexOf(c)));
      }
      return b.toString();
    }

    static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

    static void write(StringBuilder b, Object v) {
      if (v instanceof Map) {
        String sep = "{";
        // Keys are written through String.valueOf; an empty map writes "{}".
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) { b.append(sep); quote(b, String.valueOf(e.getKey())); b.append(':'); write(b, e.getValue()); sep = ","; }
        b.append(sep.equals("{") ? "{}" : "}");
      } else if (v instanceof List) {
        String sep = "[";
        for (Object o : (List<?>) v) { b.append(sep); write(b, o); sep = ","; }
        b.append(sep.equals("[") ? "[]" : "]");
      } else if (v == null || v instanceof Double && !Double.isFinite((Double) v)) b.append("null");
      else if (v instanceof Number || v instanceof Boolean) b.append(v);
      else quote(b, v.toString());
    }

    static void quote(StringBuilder b, String s) {
      b.append('"');
      // Escapes only quotes, backslashes and control characters; all other characters, non-ASCII
      // included, pass through unchanged.
      for (char c : s.toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
      b.append('"');
    }
  }
}
