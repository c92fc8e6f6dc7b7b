// Stand-in for the app's PHP server (employeeTrackAPIV3) and the directions service, written for this project's tests and runs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every endpoint of network/forinterface.java plus installer-no-job.php under /employeeTrackAPIV3/,
 * serves stored photos under /employeeTrackAPIV3/uploads/NAME, and /maps/api/directions/json. State comes from
 * stubserver/data.json and changes as the calls say. Record kinds: login, contact, day, location_in, tracking,
 * ta, enquiry, nojob.
 */
public class StubServer {
    private static final String API = "/employeeTrackAPIV3/";
    private static final double KMH = 40;   // travel speed for directions durations
    private static final int FARE_PER_KM = 2;
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*?[;\\s]name=\"([^\"]*)\"");

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Map<String, String>> branches = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> installers = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> jobs = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private int seq;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StubServer s = new StubServer(http);
        s.reset();
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.handle(ex);
            }
        });
        http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + s.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base of the app's server here, e.g. http://127.0.0.1:8080/employeeTrackAPIV3/ */
    public String url() {
        return "http://127.0.0.1:" + port() + API;
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads data.json (dates relative to today) and drops every recorded request and photo. */
    public synchronized void reset() {
        branches.clear();
        installers.clear();
        jobs.clear();
        records.clear();
        photos.clear();
        seq = 5000;
        JsonObject d;
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            d = gson.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("stubserver/data.json unreadable", e);
        }
        for (JsonElement e : d.getAsJsonArray("branches")) {
            Map<String, String> b = strings(e.getAsJsonObject(), new LinkedHashMap<String, String>());
            branches.put(b.get("branchid"), b);
        }
        for (JsonElement e : d.getAsJsonArray("installers")) {
            Map<String, String> i = strings(e.getAsJsonObject(), new LinkedHashMap<String, String>());
            installers.put(i.get("instId"), i);
        }
        for (JsonElement e : d.getAsJsonArray("jobs")) {
            Map<String, String> j = strings(e.getAsJsonObject(), strings(d.getAsJsonObject("job_defaults"), new LinkedHashMap<String, String>()));
            Map<String, String> i = installers.get(j.remove("installer"));
            j.put("req_date", day(Integer.parseInt(j.remove("day"))));
            j.put("installer_id", i.get("instId"));
            j.put("inst_id", i.get("instId"));
            j.put("inst_name", i.get("emp_name"));
            j.put("phone_no", i.get("phone_no"));
            j.put("branch_id", i.get("branchid"));
            j.put("latlng", j.get("gps_latitude") + "," + j.get("gps_longitude"));
            jobs.put(j.get("id"), j);
        }
    }

    // ---- read-only views for tests ----

    public synchronized Map<String, String> job(String id) {
        Map<String, String> j = jobs.get(id);
        return j == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(j));
    }

    public synchronized Map<String, String> installer(String phone) {
        Map<String, String> i = byPhone(phone);
        return i == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(i));
    }

    public synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : list(kind)) {
            out.add(Collections.unmodifiableMap(new LinkedHashMap<>(r)));
        }
        return Collections.unmodifiableList(out);
    }

    public synchronized byte[] photo(String name) {
        byte[] b = photos.get(name);
        return b == null ? null : b.clone();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase(Locale.US).startsWith("multipart/")) {
                multipart(ct, body, p, files);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.equals("/maps/api/directions/json")) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(directions(p)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith(API + "uploads/")) {
                byte[] b = photos.get(path.substring(API.length() + 8));
                if (b != null) {
                    send(ex, 200, "image/jpeg", b);
                    return;
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Object answer = path.startsWith(API) && path.endsWith(".php")
                    ? answer(path.substring(API.length(), path.length() - 4), p, files, host == null ? "127.0.0.1:" + port() : host) : null;
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(m("status", 0, "message", "Not Found")).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(m("status", 0, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    // ---- endpoints ----

    private Object answer(String ep, Map<String, String> p, Map<String, byte[]> files, String host) {
        switch (ep) {
            case "tokenRecd": return login(p);
            case "contact_us": return contactUs(p);
            case "callsupport": return callSupport(p);
            case "jobCountDetails": return jobCount(p);
            case "installerAllJob": return todaysJobs(p);
            case "nextDayJob": return nextDayJobs(p);
            case "installerMonthlyJob": return monthlyJobs(p);
            case "dayStart": return dayStart(p);
            case "emp_day_status": return dayStatus(p);
            case "emp_place_work": return placeOfWork(p);
            case "job_location": return locationIn(p);
            case "job_start": return jobStart(p);
            case "image": return image(p, files);
            case "install_service_close": return jobClose(p);
            case "job_conveyance_details": return conveyanceDetails(p);
            case "job_conveyance_insert": return conveyanceInsert(p);
            case "ta_enquiry_process": return taEnquiry(p);
            case "installer-daily-ta": return dailyTa(p);
            case "request_back": return requestBack(p);
            case "request_postponed": return requestPostponed(p);
            case "no-job-image": return noJobImage(p, files);
            case "insert-no-job_details": return noJobDetails(p);
            case "installer-no-job": return noJobList(p, host);
            case "employee_tracking": return tracking(p);
            default: return null;
        }
    }

    private Object login(Map<String, String> p) {
        if (empty(p.get("phoneNo"))) return no(0, "Please enter your mobile number");
        Map<String, String> i = byPhone(p.get("phoneNo"));
        if (i == null) return no(0, "Mobile number " + p.get("phoneNo") + " is not registered");
        add("login", "installer_id", i.get("instId"), "phone_no", i.get("phone_no"), "token", p.get("token"),
                "otp", p.get("otp"), "fromDevice", p.get("fromDevice"), "time", now("yyyy-MM-dd HH:mm:ss"));
        return one(m("status", 1, "message", "Login Successful", "instId", i.get("instId"), "phone_no", i.get("phone_no"),
                "branchid", i.get("branchid"), "emp_name", i.get("emp_name"), "next_day", count(i, day(1), true),
                "pending_job", count(i, day(0), true), "sucessfully_complete", count(i, day(0), false),
                "day_start", String.valueOf(dayState(i))));
    }

    private Object contactUs(Map<String, String> p) {
        String[] keys = {"company_name", "contact_person", "contact_no", "email_id", "tracker_no", "tracker_name"};
        String miss = missing(p, keys);
        if (miss != null) return no(0, miss + " is required");
        Map<String, String> r = add("contact");
        for (String k : keys) r.put(k, p.get(k));
        r.put("time", now("yyyy-MM-dd HH:mm:ss"));
        return one(m("status", 1, "message", "Thank you, your request is submitted"));
    }

    private Object callSupport(Map<String, String> p) {
        Map<String, String> b = branches.get(p.get("branchid"));
        if (b == null) return no(0, "Branch not found");
        return one(m("status", 1, "message", "Data Found", "callsupport_no", b.get("callsupport_no"), "support_email", b.get("support_email")));
    }

    private Object jobCount(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no(false, "Installer not found");
        return one(m("status", true, "message", "Data Found", "instId", i.get("instId"), "phone_no", i.get("phone_no"),
                "branchid", i.get("branchid"), "next_day", count(i, day(1), true), "pending_job", count(i, day(0), true),
                "sucessfully_complete", count(i, day(0), false), "yesterday_complete", count(i, day(-1), false),
                "day_start", dayState(i), "inst_name", i.get("emp_name"), "sys_time", now("yyyy-MM-dd HH:mm:ss")));
    }

    private Object todaysJobs(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        List<Map<String, Object>> out = jobList(i, day(0), day(0), true, "Data Found");
        return out.isEmpty() ? no("0", "No Data Found") : out;
    }

    private Object nextDayJobs(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        List<Map<String, Object>> out = jobList(i, day(1), day(1), true, "Data Found");
        return out.isEmpty() ? no("0", "No Job For Tomorrow") : out;
    }

    private Object monthlyJobs(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        String from = date(p.get("from_date")), to = date(p.get("to_date"));
        if (from == null || to == null) return no("0", "Please select valid from and to dates");
        if (from.compareTo(to) > 0) return no("0", "From date is after to date");
        List<Map<String, Object>> out = jobList(i, from, to, false, "Data Found");
        return out.isEmpty() ? no("0", "No Data Found") : out;
    }

    private Object dayStart(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        String type = p.get("request_type");
        Double lat = num(p.get("lat")), lng = num(p.get("lng"));
        if (lat == null || lng == null) return no("0", "Location not available, try again");
        String place = empty(p.get("location")) || "null".equals(p.get("location")) ? place(lat, lng) : p.get("location");
        Map<String, String> d = today(i);
        if ("DayStart".equals(type)) {
            if (d != null) return no("0", "Day already started");
            add("day", "installer_id", i.get("instId"), "phoneNo", i.get("phone_no"), "req_date", day(0),
                    "day_start_latitude", fmt(lat), "day_start_longitude", fmt(lng), "start_location", place,
                    "start_time", now("HH:mm:ss"), "day_end_latitude", "", "day_end_longitude", "", "end_location", "",
                    "end_time", "", "distance", "0", "fare", "0");
            return one(m("status", "1", "message", "Day Started"));
        }
        if (!"DayEnd".equals(type)) return no("0", "Unknown request type");
        if (d == null) return no("0", "Day not started");
        if (!d.get("end_time").isEmpty()) return no("0", "Day already ended");
        double km = metres(num(d.get("day_start_latitude")), num(d.get("day_start_longitude")), lat, lng) / 1000;
        d.put("day_end_latitude", fmt(lat));
        d.put("day_end_longitude", fmt(lng));
        d.put("end_location", place);
        d.put("end_time", now("HH:mm:ss"));
        d.put("distance", String.format(Locale.US, "%.1f", km));
        d.put("fare", String.format(Locale.US, "%.1f", km * FARE_PER_KM));
        return one(m("status", "1", "message", "Day Ended"));
    }

    private Object dayStatus(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no(0, "Installer not found");
        Map<String, String> d = today(i);
        if (d == null) return no(0, "Day not started yet");
        Map<String, Object> out = new LinkedHashMap<String, Object>(d);
        out.put("status", 1);
        out.put("message", d.get("end_time").isEmpty() ? "Day Running" : "Day Ended");
        return one(out);
    }

    private Object placeOfWork(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        return one(m("status", "1", "message", "Data Found", "emp_name", i.get("emp_name"), "ofy_location", i.get("ofy_location"),
                "ofy_from_time", i.get("ofy_from_time"), "ofy_to_time", i.get("ofy_to_time"),
                "gps_latitude", i.get("gps_latitude"), "gps_longitude", i.get("gps_longitude")));
    }

    private Object locationIn(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        if (num(p.get("location_in_lat")) == null || num(p.get("location_in_long")) == null) return no("0", "Location not available, try again");
        Map<String, String> r = add("location_in");
        r.putAll(p);
        r.put("date", day(0));
        r.put("time", now("HH:mm:ss"));
        return one(m("status", "1", "message", "Location In Successfully"));
    }

    private Object jobStart(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no(false, "Installer not found");
        Map<String, String> j = job(i, p.get("job_req_id"));
        if (j == null) return no(false, "Job not found");
        if (!open(j)) return no(false, "Job is already " + j.get("job_status"));
        if (!"started".equals(j.get("job_status"))) {
            j.put("job_status", "started");
            j.put("running_status", "1");
            j.put("ongoing_time", now("yyyy-MM-dd HH:mm:ss"));
        }
        return one(m("status", true, "message", "Job Started", "job_req_id", j.get("id"), "ongoing_time", j.get("ongoing_time")));
    }

    private Object image(Map<String, String> p, Map<String, byte[]> files) {
        String name = p.get("name");
        byte[] b = files.get("image");
        if (empty(name) || b == null || b.length == 0) return m("status", "0", "message", "Image or name missing");
        photos.put(name, b);
        return m("status", "1", "message", "Image Uploaded", "name", name);
    }

    private Object jobClose(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        Map<String, String> j = job(i, p.get("job_req_id"));
        if (j == null) return no("0", "Job not found");
        if (!open(j)) return no("0", "Job is already " + j.get("job_status"));
        j.put("job_status", "closed");
        j.put("running_status", "0");
        j.put("closed_time", now("yyyy-MM-dd HH:mm:ss"));
        return one(m("status", "1", "message", "Success"));
    }

    private Object conveyanceDetails(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        Map<String, String> j = job(i, p.get("job_req_id"));
        if (j == null) return no("0", "Job not found");
        String sLat = i.get("gps_latitude"), sLng = i.get("gps_longitude");
        String sLoc = "NA".equals(i.get("ofy_location")) ? place(num(sLat), num(sLng)) : i.get("ofy_location");
        Map<String, String> d = today(i);
        if (d != null) {
            sLat = d.get("day_start_latitude");
            sLng = d.get("day_start_longitude");
            sLoc = d.get("start_location");
        }
        Map<String, String> last = null;   // the installer's last job closed today before this one
        for (Map<String, String> o : jobs.values()) {
            String t = o.get("closed_time");
            if (o != j && t != null && t.startsWith(day(0)) && o.get("installer_id").equals(i.get("instId"))
                    && (last == null || t.compareTo(last.get("closed_time")) > 0)) last = o;
        }
        if (last != null) {
            sLat = last.get("gps_latitude");
            sLng = last.get("gps_longitude");
            sLoc = last.get("job_location");
        }
        return one(m("status", "1", "message", "Data Found", "job_req_id", j.get("id"), "start_lat", sLat, "start_long", sLng,
                "start_location", sLoc, "end_lat", j.get("gps_latitude"), "end_long", j.get("gps_longitude"), "end_location", j.get("job_location")));
    }

    private Object conveyanceInsert(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no(false, "Installer not found");
        String miss = missing(p, "job_req_id", "start_latitude", "start_longitude", "start_location", "end_latitude",
                "end_longitude", "end_location", "distance", "fare");
        if (miss != null) return no(false, miss + " is required");
        if (!"0".equals(p.get("job_req_id")) && job(i, p.get("job_req_id")) == null) return no(false, "Job not found");
        Map<String, String> r = add("ta");
        r.putAll(p);
        r.put("date", day(0));
        r.put("time", now("HH:mm:ss"));
        return one(m("status", true, "message", "Success"));
    }

    private Object taEnquiry(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        if (empty(p.get("reason"))) return no("0", "Please enter the reason");
        Map<String, String> r = add("enquiry");
        r.putAll(p);
        r.put("date", day(0));
        r.put("time", now("HH:mm:ss"));
        return one(m("status", "1", "message", "Success"));
    }

    private Object dailyTa(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no(1, "Installer not found");
        String date = date(p.get("date"));
        if (date == null) return no(1, "Please select a valid date");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> r : list("ta")) {
            if (r.get("installer_id").equals(i.get("instId")) && r.get("date").equals(date)) {
                Map<String, Object> o = new LinkedHashMap<String, Object>(r);
                o.put("status", 0);   // the app lists the records only with status 0 and "Data Found"
                o.put("message", "Data Found");
                out.add(o);
            }
        }
        return out.isEmpty() ? no(1, "No Data Found") : out;
    }

    private Object requestBack(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no(false, "Installer not found");
        Map<String, String> j = job(i, p.get("job_req_id"));
        if (j == null) return no(false, "Job not found");
        if (empty(p.get("reason_details"))) return no(false, "Please enter the reason");
        if (!open(j)) return no(false, "Job is already " + j.get("job_status"));
        j.put("job_status", "rejected");
        j.put("running_status", "0");
        j.put("reject_reason", p.get("reason_details"));
        j.put("reject_type", p.get("req_type"));
        return one(m("status", true, "message", "Job Rejected"));
    }

    private Object requestPostponed(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no(0, "Installer not found");
        Map<String, String> j = job(i, p.get("job_req_id"));
        if (j == null) return no(0, "Job not found");
        if (empty(p.get("reason_details"))) return no(0, "Please enter the reason");
        String pd = p.get("postpond_date");
        String date = pd == null || pd.length() < 10 ? null : date(pd.substring(0, 10));
        if (date == null) return no(0, "Please select a valid date");
        if (date.compareTo(day(0)) < 0) return no(0, "Postponed date is in the past");
        if (!open(j)) return no(0, "Job is already " + j.get("job_status"));
        j.put("req_date", date);
        j.put("postpond_date", pd);
        j.put("postpone_reason", p.get("reason_details"));
        j.put("job_status", "open");
        j.put("running_status", "0");
        return one(m("status", 1, "message", "Success"));
    }

    private Object noJobImage(Map<String, String> p, Map<String, byte[]> files) {
        String name = p.get("name");
        byte[] b = files.get("image");
        if (empty(name) || b == null || b.length == 0) return m("status", "0", "message", "Image or name missing");
        String[] parts = name.split("__");   // the app names it phone__branchid__installerid__level1.jpg
        Map<String, String> i = parts.length >= 3 ? installers.get(parts[2]) : null;
        if (i == null && parts.length >= 1) i = byPhone(parts[0]);
        if (i == null) return m("status", "0", "message", "Installer not found");
        photos.put(name, b);
        String id = String.valueOf(++seq);
        add("nojob", "id", id, "job_id", id, "emp_id", i.get("instId"), "phone_no", i.get("phone_no"), "branchid", i.get("branchid"),
                "client_name", "", "job_location", "", "contact_person", "", "contact_number", "",
                "from_time", now("HH:mm"), "to_time", "", "date", day(0), "image", name);
        return m("status", "1", "message", "Image Uploaded", "job_id", id);
    }

    private Object noJobDetails(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no(0, "Installer not found");
        Map<String, String> r = null;
        for (Map<String, String> o : list("nojob")) {
            if (o.get("job_id").equals(p.get("job_req_id")) && o.get("emp_id").equals(i.get("instId"))) r = o;
        }
        if (r == null) return no(0, "Job not found");
        String miss = missing(p, "client_name", "job_location", "contact_name", "contact_no");
        if (miss != null) return no(0, miss + " is required");
        r.put("client_name", p.get("client_name"));
        r.put("job_location", p.get("job_location"));
        r.put("contact_person", p.get("contact_name"));
        r.put("contact_number", p.get("contact_no"));
        r.put("to_time", now("HH:mm"));
        return one(m("status", 1, "message", "Success"));
    }

    private Object noJobList(Map<String, String> p, String host) {
        Map<String, String> i = installer(p);
        if (i == null) return m("status", 0, "message", "Installer not found");
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> o : list("nojob")) {
            if (o.get("emp_id").equals(i.get("instId"))) {
                Map<String, String> d = new LinkedHashMap<>(o);
                d.put("image", "http://" + host + API + "uploads/" + enc(o.get("image")));
                data.add(d);
            }
        }
        return data.isEmpty() ? m("status", 0, "message", "No Data Found") : m("status", 1, "message", "Data Found", "data", data);
    }

    private Object tracking(Map<String, String> p) {
        Map<String, String> i = installer(p);
        if (i == null) return no("0", "Installer not found");
        if (num(p.get("gps_latitude")) == null || num(p.get("gps_longitude")) == null) return no("0", "Location not available");
        add("tracking", "installer_id", i.get("instId"), "gps_latitude", p.get("gps_latitude"), "gps_longitude", p.get("gps_longitude"),
                "job_location", p.get("job_location") == null ? "" : p.get("job_location"), "time", now("yyyy-MM-dd HH:mm:ss"));
        return one(m("status", "1", "message", "Success"));
    }

    /**
     * Builds the whole answer from the straight-line (great-circle) distance between the two
     * points and a fixed travel speed of KMH, unlike the Google Directions service, which follows
     * the road network; any key, mode or other parameter in the request is ignored here.
     */
    private Map<String, Object> directions(Map<String, String> p) {
        // Origin and destination must each be "lat,lng" with latitude within ±90 and longitude
        // within ±180; anything else, such as an address or place name, gives INVALID_REQUEST with
        // no routes here, whereas the real service geocodes such text.
        double[] a = point(p.get("origin")), b = point(p.get("destination"));
        if (a == null || b == null) return m("status", "INVALID_REQUEST", "routes", new ArrayList<Object>());
        long metres = Math.round(metres(a[0], a[1], b[0], b[1]));
        // Speed is 40 km/h, about 11.11 m/s, so 2500 m gives 225 s, rounded to 4 minutes ("4
        // mins"), with distance text "2.5 km"; 10000 m gives 900 s, "15 mins" and "10.0 km".
        long secs = Math.round(metres / (KMH * 1000 / 3600));
        long mins = Math.max(1, Math.round(secs / 60.0));
        String dur = mins < 60 ? mins + (mins == 1 ? " min" : " mins")
                : mins / 60 + (mins / 60 == 1 ? " hour" : " hours") + (mins % 60 == 0 ? "" : " " + mins % 60 + (mins % 60 == 1 ? " min" : " mins"));
        String dist = metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0);
        // The single route holds one leg with only distance, duration and the two addresses, and
        // no steps, polyline or bounds as a real response carries; the addresses come from
        // place(), a known job or work place within 1 km or else the coordinates as text, not a
        // geocoded street address.
        Map<String, Object> leg = m("distance", m("text", dist, "value", metres), "duration", m("text", dur, "value", secs),
                "start_address", place(a[0], a[1]), "end_address", place(b[0], b[1]));
        return m("status", "OK", "routes", one(m("legs", one(leg))));
    }

    // ---- state helpers ----

    private Map<String, String> installer(Map<String, String> p) {
        String id = p.get("installer_id");
        return empty(id) ? byPhone(p.get("phoneNo")) : installers.get(id);
    }

    private Map<String, String> byPhone(String phone) {
        for (Map<String, String> i : installers.values()) {
            if (i.get("phone_no").equals(phone)) return i;
        }
        return null;
    }

    private Map<String, String> job(Map<String, String> i, String id) {
        Map<String, String> j = id == null ? null : jobs.get(id);
        return j != null && j.get("installer_id").equals(i.get("instId")) ? j : null;
    }

    private static boolean open(Map<String, String> j) {
        return "open".equals(j.get("job_status")) || "started".equals(j.get("job_status"));
    }

    /** The installer's jobs dated from..to (open ones only if asked), by date and time, each with the answer's extra keys. */
    private List<Map<String, Object>> jobList(Map<String, String> i, String from, String to, boolean openOnly, String message) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> j : jobs.values()) {
            String d = j.get("req_date");
            if (j.get("installer_id").equals(i.get("instId")) && d.compareTo(from) >= 0 && d.compareTo(to) <= 0 && (!openOnly || open(j))) found.add(j);
        }
        Collections.sort(found, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> x, Map<String, String> y) {
                return (x.get("req_date") + x.get("from_time")).compareTo(y.get("req_date") + y.get("from_time"));
            }
        });
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> j : found) {
            Map<String, Object> o = new LinkedHashMap<String, Object>(j);
            o.put("installation_count", typeCount(found, "Installation"));
            o.put("serivce_count", typeCount(found, "Service"));
            o.put("others_count", typeCount(found, "Others"));
            o.put("request", j.get("req_type"));
            o.put("send_time", now("yyyy-MM-dd HH:mm:ss"));
            o.put("status", "1");
            o.put("message", message);
            out.add(o);
        }
        return out;
    }

    private static String typeCount(List<Map<String, String>> js, String type) {
        int n = 0;
        for (Map<String, String> j : js) {
            if (type.equals(j.get("job_type"))) n++;
        }
        return String.valueOf(n);
    }

    /** Number of the installer's jobs on date that are open (or closed), as text. */
    private String count(Map<String, String> i, String date, boolean open) {
        int n = 0;
        for (Map<String, String> j : jobs.values()) {
            if (j.get("installer_id").equals(i.get("instId")) && j.get("req_date").equals(date)
                    && (open ? open(j) : "closed".equals(j.get("job_status")))) n++;
        }
        return String.valueOf(n);
    }

    private Map<String, String> today(Map<String, String> i) {
        for (Map<String, String> d : list("day")) {
            if (d.get("installer_id").equals(i.get("instId")) && d.get("req_date").equals(day(0))) return d;
        }
        return null;
    }

    /** 0 = day not started today, 1 = started, 2 = ended. */
    private int dayState(Map<String, String> i) {
        Map<String, String> d = today(i);
        return d == null ? 0 : d.get("end_time").isEmpty() ? 1 : 2;
    }

    private List<Map<String, String>> list(String kind) {
        List<Map<String, String>> l = records.get(kind);
        if (l == null) records.put(kind, l = new ArrayList<>());
        return l;
    }

    private Map<String, String> add(String kind, String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) r.put(kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
        list(kind).add(r);
        return r;
    }

    /** The nearest known place (a job's address or a place of work) within 1 km, else the coordinates. */
    private String place(double lat, double lng) {
        String best = coords(lat, lng);
        double bestM = 1000;
        List<String[]> known = new ArrayList<>();
        for (Map<String, String> j : jobs.values()) known.add(new String[]{j.get("job_location"), j.get("gps_latitude"), j.get("gps_longitude")});
        for (Map<String, String> i : installers.values()) known.add(new String[]{i.get("ofy_location"), i.get("gps_latitude"), i.get("gps_longitude")});
        for (String[] k : known) {
            Double a = num(k[1]), b = num(k[2]);
            if (a == null || b == null || "NA".equals(k[0])) continue;
            double d = metres(lat, lng, a, b);
            if (d <= bestM) {
                bestM = d;
                best = k[0];
            }
        }
        return best;
    }

    // ---- small utilities ----

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double[] point(String s) {
        String[] ab = s == null ? new String[0] : s.split(",");
        Double a = ab.length == 2 ? num(ab[0]) : null, b = ab.length == 2 ? num(ab[1]) : null;
        return a == null || b == null || Math.abs(a) > 90 || Math.abs(b) > 180 ? null : new double[]{a, b};
    }

    private static Double num(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String fmt(double d) {
        return String.format(Locale.US, "%.6f", d);
    }

    private static String coords(double lat, double lng) {
        return String.format(Locale.US, "%.5f,%.5f", lat, lng);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String missing(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (empty(p.get(k))) return k;
        }
        return null;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** s as yyyy-MM-dd if it is a real date in that form, else null. */
    private static String date(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            return s != null && s.trim().matches("\\d{4}-\\d{2}-\\d{2}") ? f.format(f.parse(s.trim())) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
        return r;
    }

    private static <T> List<T> one(T o) {
        return new ArrayList<>(Collections.singletonList(o));
    }

    /** A failed answer: one element with status (0, "0" or false, as the caller's model reads it) and a message. */
    private static List<Map<String, Object>> no(Object status, String message) {
        return one(m("status", status, "message", message));
    }

    private static Map<String, String> strings(JsonObject o, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) into.put(e.getKey(), e.getValue().getAsString());
        return into;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (empty(s)) return;
        try {
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException | IllegalArgumentException e) {
            // a malformed pair leaves the fields read so far
        }
    }

    /** Splits a multipart/form-data body at its boundary: file parts (with a filename) go to files, the rest to p. */
    private static void multipart(String ct, byte[] body, Map<String, String> p, Map<String, byte[]> files) {
        Matcher bm = BOUNDARY.matcher(ct);
        if (!bm.find()) return;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = new byte[body.length + 2];   // a leading CRLF lets the first delimiter match like the others
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int next = indexOf(b, delim, start);
            int hEnd = indexOf(b, crlf2, start);
            if (next < 0 || hEnd < 0 || hEnd > next) break;
            String headers = new String(b, start, hEnd - start, StandardCharsets.ISO_8859_1);
            Matcher n = PART_NAME.matcher(headers);
            if (n.find()) {
                byte[] data = Arrays.copyOfRange(b, hEnd + 4, next);
                if (headers.toLowerCase(Locale.US).contains("filename=")) files.put(n.group(1), data);
                else p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = from; k <= hay.length - needle.length; k++) {
            for (int n = 0; n < needle.length; n++) {
                if (hay[k + n] != needle[n]) continue outer;
            }
            return k;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
