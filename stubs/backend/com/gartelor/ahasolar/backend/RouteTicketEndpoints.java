// Stand-in for the app's backend server (not available here): service tickets (complaints, conversation, close by customer OTP, assignment) and installer routes (stops, start, complete).
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;

import com.gartelor.ahasolar.backend.CustomerEndpoints.Company;
import com.gartelor.ahasolar.backend.CustomerEndpoints.Project;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Tickets belong to a project the user owns, was sent, or is the customer of; routes to the installer that saved them. */
public class RouteTicketEndpoints {
    static final String[][] SUBJECTS = {{"1", "Low generation"}, {"2", "Inverter fault"}, {"3", "Panel cleaning"}, {"4", "Billing query"}};
    /** Route and stop statuses; a route is as far as its stops got. */
    static final String[][] ROUTE_STATUSES = {{"0", "Open"}, {"1", "In Progress"}, {"2", "Reached"}, {"3", "Completed"}};
    static final String[][] REASONS = {{"1", "Customer not available"}, {"2", "Site locked"}, {"3", "Work done"}};
    /** Areas of operation: region, then the seeded state ids in it. */
    static final String[][] REGIONS = {{"West", "1", "2", "3", "9"}, {"East", "4"}, {"South", "5", "6", "10"}, {"North", "7", "8"}};
    static final String[] PROFILE_FIELDS = {"company_name", "installer_name", "mobile", "email", "show_in_listing", "contact_person",
            "designation", "landline", "pan", "GST", "company_address", "city", "state", "pincode", "latitude", "longitude", "about_company"};
    static final String[][] DEFAULT_MILESTONES = {{"Advance", "30", "0"}, {"Material dispatch", "60", "15"}, {"Commissioning", "10", "30"}};

    public static class Ticket {
        public final int id, projectId, raisedBy;
        public final String subjectId, created;
        /** 1 open, 0 closed, 2 approval pending. */
        public int status = 1, assignee;
        public String pin, resolvedBy = "";
        public final List<Map<String, Object>> comments = new ArrayList<>();

        Ticket(int id, int projectId, int raisedBy, String subjectId) {
            this.id = id;
            this.projectId = projectId;
            this.raisedBy = raisedBy;
            this.subjectId = subjectId;
            this.created = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        }
    }

    public static class Route {
        public final int id, userId;
        public final String created = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        public String name, coworkerId = "", totalDistance = "", totalDuration = "";
        public final List<Map<String, Object>> ends = new ArrayList<>(), stops = new ArrayList<>();

        Route(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    private final Backend backend;
    private final Store store;
    private final CustomerEndpoints customers;
    private final SecureRandom random = new SecureRandom();
    public final List<Ticket> tickets = new ArrayList<>();
    public final List<Route> routes = new ArrayList<>();
    /** Installer id to its company profile fields, work areas ("#"-joined state ids) and payment milestones. */
    public final Map<Integer, Map<String, String>> profiles = new java.util.HashMap<>();
    public final Map<Integer, List<Map<String, Object>>> milestones = new java.util.HashMap<>();
    private int nextId = 70001;

    RouteTicketEndpoints(Backend backend, com.sun.net.httpserver.HttpServer server) {
        server.createContext("/maps/api/directions/json", this::directions);
        this.backend = backend;
        this.store = backend.store;
        this.customers = backend.customers;
        backend.on("COMPLAIN_LIST", in((r, u) -> ticketList(r, u, null)))
                .on("TICKET_LIST", in((r, u) -> {
                    Project p = customers.project(u, r.get("project_id"), false);
                    return p == null ? error("Project not found.") : ticketList(r, u, p);
                }))
                .on("SUBJECT_LIST GET_SUBJECT_LIST", r -> ok("result", rows(SUBJECTS, "subject")))
                .on("PROJECT_SEARCH", in(this::projectSearch))
                .on("RAISE_COMPLAINT", in(this::raise))
                .on("TICKET_HISTORY", ticket(this::history))
                .on("REPLY_TICKET", ticket(this::reply))
                .on("SEND_CLOSE_TICKET_OTP", ticket(this::sendPin))
                .on("CLOSE_TICKET", ticket(this::close))
                .on("DIRECT_CLOSE_TICKET", ticket((r, u, t, p) -> !directClose(p) ? error("This ticket is closed with the customer's OTP.")
                        : closeTicket(r, u, t)))
                .on("DELETE_COMPLAIN DELETE_TICKET", ticket((r, u, t, p) -> {
                    if (t.raisedBy != u.id)
                        return error("Only who raised the ticket can delete it.");
                    tickets.remove(t);
                    return ok("msg", "Ticket deleted.");
                }))
                .on("COWORKER_LIST", ticket(this::coworkers))
                .on("ASSIGN_COWORKER", ticket(this::assign))
                .on("GET_ROUTE_PARAMETERS", pro((r, u) -> ok("result", map("reasons", spinner(REASONS), "route_status", spinner(ROUTE_STATUSES),
                        "route_date", spinner(new String[][]{{"1", "Today"}, {"2", "Custom"}}), "coworker", coworkerSpinner(u)))))
                .on("GET_ROUTE_LIST", pro(this::routeList))
                .on("DELETE_ROUTE", route((r, u, x) -> {
                    routes.remove(x);
                    return ok("msg", "Route deleted.");
                }))
                .on("ROUTE_DETAIL", route(this::routeDetail))
                .on("SEARCH_PROJECT_LEAD", pro(this::searchStops))
                .on("TOKEN_URL", pro(this::saveRoute))
                .on("START_ROUTE", route((r, u, x) -> {
                    Map<String, Object> stop = stop(x, r.get("project_lead_id"));
                    if (stop == null)
                        return error("Stop not found.");
                    if (!"1".equals(startable(x, stop)))
                        return error("Finish the visit in progress first.");
                    stop.put("code", "1");
                    stop.put("start_time", now());
                    return ok("msg", "Visit started.");
                }))
                .on("COMPLETE_ROUTE", route(this::completeStop))
                .on("PLAN_LIST", pro((r, u) -> ok("result", new ArrayList<>(Collections.singletonList(map("id", "1", "plan_name", "Professional",
                        "plan_price", String.valueOf((int) CustomerEndpoints.PLAN_PRICE), "status", "1"))))))
                .on("INSTALLER_PROFILE", pro(this::installerProfile))
                .on("workAreasUrl", pro(this::saveWorkAreas))
                .on("paymentMilestoneUrl", pro(this::paymentMilestones));
    }

    interface UserHandler {
        Object handle(Request r, Store.User user) throws Exception;
    }

    interface TicketHandler {
        Object handle(Request r, Store.User user, Ticket t, Project p) throws Exception;
    }

    interface RouteHandler {
        Object handle(Request r, Store.User user, Route x) throws Exception;
    }

    private Backend.Handler in(UserHandler handler) {
        return CustomerEndpoints.signedIn(handler::handle);
    }

    private Backend.Handler pro(UserHandler handler) {
        return CustomerEndpoints.professional(handler::handle);
    }

    private Backend.Handler ticket(TicketHandler handler) {
        return in((r, u) -> {
            for (Ticket t : tickets)
                if (String.valueOf(t.id).equals(r.get("ticket_id"))) {
                    Project p = customers.project(u, String.valueOf(t.projectId), false);
                    return p == null ? error("Ticket not found.") : handler.handle(r, u, t, p);
                }
            return error("Ticket not found.");
        });
    }

    private Backend.Handler route(RouteHandler handler) {
        return pro((r, u) -> {
            for (Route x : routes)
                if (String.valueOf(x.id).equals(r.get("route_id")) && (x.userId == u.id || String.valueOf(u.id).equals(x.coworkerId)))
                    return handler.handle(r, u, x);
            return error("Route not found.");
        });
    }

    private static List<Object> rows(String[][] rows, String textKey) {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows)
            list.add(map("id", row[0], textKey, row[1]));
        return list;
    }

    private static List<Object> spinner(String[][] rows) {
        return rows(rows, "text");
    }

    private static String label(String[][] rows, String id) {
        for (String[] row : rows)
            if (row[0].equals(id))
                return row[1];
        return "";
    }

    private static String now() {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date());
    }

    /** The installer's company members (itself included). */
    private List<Integer> team(Store.User u) {
        for (Company c : customers.companies)
            if (c.members.contains(u.id))
                return new ArrayList<>(c.members);
        return new ArrayList<>(Collections.singletonList(u.id));
    }

    private String name(int userId) {
        Store.User u = store.user(userId);
        return u == null ? "" : u.name;
    }

    // ---- tickets ----

    /** The project's customer account, if it has one (the customer's own project, or one it connected). */
    private Store.User customer(Project p) {
        Store.User owner = store.user(p.userId);
        return owner != null && !owner.installer ? owner : store.user(p.customerId);
    }

    private String customerMobile(Project p) {
        Store.User c = customer(p);
        return c != null ? c.mobile : p.customerMobile;
    }

    private boolean directClose(Project p) {
        return customerMobile(p).isEmpty();
    }

    private Object ticketList(Request r, Store.User u, Project only) {
        String search = r.get("project_name").toLowerCase(), filter = r.get("filter"), subject = r.get("subject");
        List<Object> rows = new ArrayList<>();
        for (int i = tickets.size() - 1; i >= 0; i--) {
            Ticket t = tickets.get(i);
            Project p = customers.project(u, String.valueOf(t.projectId), false);
            if (p == null || (only != null && p != only) || !p.name.toLowerCase().contains(search)
                    || (!filter.isEmpty() && !filter.equals("3") && !filter.equals(String.valueOf(t.status))) // "3": all
                    || (!subject.isEmpty() && !subject.equals(t.subjectId)))
                continue;
            boolean open = t.status == 1;
            rows.add(map("ticket_id", t.id, "ticket_no", "TKT" + t.id, "project_id", p.id, "project_name", p.name,
                    "subject", label(SUBJECTS, t.subjectId), "created_date", t.created, "status", t.status, "resolved_by", t.resolvedBy,
                    "address", p.address, "latitude", p.lat, "longitude", p.lon, "customer_mobile", customerMobile(p),
                    "assigncomplain", open && u.installer ? "1" : "0", "deletecomplainflag", open && t.raisedBy == u.id ? "1" : "0",
                    "closeticketflag", open ? "1" : "0", "directClose", directClose(p) ? "1" : "0"));
        }
        int page = Math.max(1, r.getInt("page", 1)), size = CustomerEndpoints.PAGE_SIZE;
        List<Object> pageRows = new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
        return ok("result", pageRows, "raisecomplain", "1", "page_count", (rows.size() + size - 1) / size,
                "msg", rows.isEmpty() ? "No complaints found." : "");
    }

    private Object projectSearch(Request r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Project p : customers.projects)
            if (customers.project(u, String.valueOf(p.id), false) != null && p.name.toLowerCase().contains(r.get("proj_name").toLowerCase()))
                rows.add(map("id", String.valueOf(p.id), "name", p.name, "address", p.address, "city", p.city, "state", p.state,
                        "country", p.country, "cus_type", p.category, "proj_time", "", "proj_date",
                        new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(p.created), "capacity", String.valueOf(p.capacity),
                        "lat", p.lat, "lon", p.lon, "projectcreator", name(p.userId), "state_id", p.stateId, "stages", "", "is_external", "0"));
        return ok("result", rows, "msg", rows.isEmpty() ? "No project found." : "");
    }

    private void comment(Ticket t, Store.User u, String text, String file) {
        String[] stamp = now().split(" ", 2);
        t.comments.add(map("comment", text, "created_date", stamp[0], "time", stamp[1], "cus_id", String.valueOf(u.id),
                "customer_name", u.name, "file_name", file, "replay_by", u.name));
    }

    private Object raise(Request r, Store.User u) {
        Project p = customers.project(u, r.get("project_id"), false);
        if (p == null)
            return error("Please select a project.");
        if (label(SUBJECTS, r.get("subject_id")).isEmpty())
            return error("Please select a subject.");
        if (r.get("comment").trim().isEmpty())
            return error("Please enter a message.");
        Ticket t = new Ticket(nextId++, p.id, u.id, r.get("subject_id"));
        comment(t, u, r.get("comment").trim(), r.file("file"));
        tickets.add(t);
        return ok("msg", "Complaint TKT" + t.id + " raised.");
    }

    private Object history(Request r, Store.User u, Ticket t, Project p) {
        return ok("result", map("ticket_no", "TKT" + t.id, "ticket_subjects", label(SUBJECTS, t.subjectId), "comments", new ArrayList<>(t.comments)));
    }

    private Object reply(Request r, Store.User u, Ticket t, Project p) {
        if (t.status != 1)
            return error("This ticket is closed.");
        if (r.get("comment").trim().isEmpty())
            return error("Please enter a message.");
        comment(t, u, r.get("comment").trim(), r.file("file"));
        return ok("msg", "Reply sent.");
    }

    private Object sendPin(Request r, Store.User u, Ticket t, Project p) {
        if (t.status != 1)
            return error("This ticket is closed.");
        if (directClose(p))
            return error("The project has no customer mobile number.");
        t.pin = String.format("%04d", random.nextInt(10000));
        store.otpSent(customerMobile(p), t.pin);
        return ok("msg", "OTP sent to the customer.");
    }

    /** With verify_pin the installer closes on the customer's OTP; without it only the project's customer may close. */
    private Object close(Request r, Store.User u, Ticket t, Project p) {
        if (r.params.containsKey("verify_pin")) {
            if (t.pin == null || !t.pin.equals(r.get("verify_pin")))
                return error("Invalid OTP.");
        } else {
            Store.User c = customer(p);
            if (c == null || c.id != u.id)
                return error("Enter the OTP the customer received.");
        }
        return closeTicket(r, u, t);
    }

    private Object closeTicket(Request r, Store.User u, Ticket t) {
        if (t.status != 1)
            return error("This ticket is already closed.");
        if (!r.get("comment").trim().isEmpty() || !r.file("file").isEmpty())
            comment(t, u, r.get("comment").trim(), r.file("file"));
        t.status = 0;
        t.pin = null;
        t.resolvedBy = u.name;
        return ok("msg", "Ticket closed.");
    }

    private Object coworkers(Request r, Store.User u, Ticket t, Project p) {
        List<Object> rows = new ArrayList<>();
        for (int id : team(u)) {
            Store.User w = store.user(id);
            rows.add(map("id", id, "text", w.name, "email", w.email, "selected", t.assignee == id ? "1" : "0"));
        }
        return ok("result", rows);
    }

    private Object assign(Request r, Store.User u, Ticket t, Project p) {
        int id = r.getInt("coworker", 0);
        if (!u.installer || !team(u).contains(id))
            return error("Please select a co-worker.");
        t.assignee = id;
        return ok("msg", "Ticket assigned to " + name(id) + ".");
    }

    // ---- installer company profile ----

    private Map<String, String> profile(Store.User u) {
        return profiles.computeIfAbsent(u.id, id -> {
            Map<String, String> p = new java.util.LinkedHashMap<>();
            for (String f : PROFILE_FIELDS)
                p.put(f, "");
            String company = u.name;
            for (Company c : customers.companies)
                if (c.members.contains(u.id))
                    company = c.name;
            p.putAll(stringMap("company_name", company, "installer_name", u.name, "mobile", u.mobile, "email", u.email, "show_in_listing", "1",
                    "work_areas", "", "logo", ""));
            return p;
        });
    }

    private static Map<String, String> stringMap(String... keysAndValues) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private Object installerProfile(Request r, Store.User u) {
        Map<String, String> p = profile(u);
        Map<String, Object> result = new java.util.LinkedHashMap<>(p);
        List<Integer> areas = new ArrayList<>();
        for (String id : p.get("work_areas").split("#"))
            if (!id.isEmpty())
                areas.add(Integer.parseInt(id));
        List<Object> regions = new ArrayList<>();
        for (int i = 0; i < REGIONS.length; i++) {
            List<Object> states = new ArrayList<>();
            for (int j = 1; j < REGIONS[i].length; j++)
                states.add(map("id", REGIONS[i][j], "name", store.states.get(REGIONS[i][j])));
            regions.add(map("id", i + 1, "region", REGIONS[i][0], "states", states));
        }
        result.putAll(map("work_areas", areas, "region_states", regions, "active_plan_id", 1, "active_plan_name", "Professional"));
        return ok("result", result);
    }

    private Object saveWorkAreas(Request r, Store.User u) {
        if (r.get("company_name").isEmpty())
            return error("Please enter the company name.");
        if (!r.get("pan").matches("[A-Z]{5}[0-9]{4}[A-Z]"))
            return error("Please enter a valid PAN.");
        List<String> ids = new ArrayList<>();
        for (String id : r.get("work_areas").split("#"))
            if (store.states.containsKey(id))
                ids.add(id);
            else if (!id.isEmpty())
                return error("Unknown state " + id + ".");
        if (ids.isEmpty())
            return error("Please select the areas of operation.");
        Map<String, String> p = profile(u);
        for (String f : PROFILE_FIELDS)
            if (r.params.containsKey(f))
                p.put(f, r.get(f));
        p.put("work_areas", String.join("#", ids));
        if (!r.file("profile_pic").isEmpty())
            p.put("logo", r.file("profile_pic"));
        return ok("msg", "Company profile saved.", "company_logo", p.get("logo"));
    }

    /** submit 0 loads the milestones (defaults until saved); submit 1 saves milestone_data, whose percentages make 100. */
    private Object paymentMilestones(Request r, Store.User u) {
        if (!r.flag("submit")) {
            List<Map<String, Object>> rows = milestones.get(u.id);
            if (rows == null) {
                rows = new ArrayList<>();
                for (String[] m : DEFAULT_MILESTONES)
                    rows.add(map("milestone", m[0], "percentage", m[1], "days", m[2]));
            }
            return ok("result", new ArrayList<>(rows));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        int total = 0;
        try {
            for (JsonElement e : JsonParser.parseString(r.get("milestone_data")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                int percent = Integer.parseInt(text(o, "percentage")), days = Integer.parseInt(text(o, "days"));
                if (text(o, "milestone").trim().isEmpty() || percent <= 0 || days < 0)
                    return error("Every milestone needs a title, a percentage and days.");
                total += percent;
                rows.add(map("milestone", text(o, "milestone").trim(), "percentage", String.valueOf(percent), "days", String.valueOf(days)));
            }
        } catch (RuntimeException e) {
            return error("Every milestone needs a title, a percentage and days.");
        }
        if (total != 100)
            return error("The milestones must add up to 100%.");
        milestones.put(u.id, rows);
        return ok("msg", "Payment milestones saved.");
    }

    // ---- directions (the maps service stand-in) ----

    /** Legs origin, waypoints..., destination, straight line times 1.3 at 30 km/h; optimize:true orders the waypoints nearest first. */
    private void directions(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        // The query's other parameters, such as key or mode, are ignored here. The Directions
        // service refuses a request that has no valid key, and it uses the travel mode it is
        // given, while this stub always answers with driving legs.
        Map<String, String> q = new java.util.HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&"))
            if (pair.contains("="))
                q.put(pair.substring(0, pair.indexOf('=')), java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        Map<String, Object> answer;
        try {
            double[] origin = point(q.get("origin")), destination = point(q.get("destination"));
            List<double[]> stops = new ArrayList<>();
            String waypoints = q.getOrDefault("waypoints", "");
            boolean optimize = waypoints.startsWith("optimize:true");
            for (String w : waypoints.replaceFirst("^optimize:\\w+", "").split("\\|"))
                if (!w.trim().isEmpty())
                    stops.add(point(w));
            List<Integer> order = new ArrayList<>();
            double[] at = origin;
            // The stub reorders waypoints greedily: each step takes the unvisited stop nearest to
            // the current point. The Directions service instead optimizes the order over the whole
            // trip. Without optimize:true, the first unvisited index always wins, so
            // waypoint_order stays 0, 1, 2 and so on, in request order. For example, with the
            // origin at A and waypoints B (5 km away) and C (2 km away, and 4 km from B), the
            // order is C then B.
            while (order.size() < stops.size()) {
                int next = -1;
                for (int i = 0; i < stops.size(); i++)
                    if (!order.contains(i) && (next < 0 || (optimize && metres(at, stops.get(i)) < metres(at, stops.get(next)))))
                        next = i;
                order.add(next);
                at = stops.get(next);
            }
            List<double[]> path = new ArrayList<>();
            path.add(origin);
            for (int i : order)
                path.add(stops.get(i));
            path.add(destination);
            List<Object> legs = new ArrayList<>();
            for (int i = 0; i + 1 < path.size(); i++) {
                // Unlike the Directions service, a leg here ignores roads and traffic. Its length
                // is the great-circle distance scaled by 1.3, and its time assumes a constant 30
                // km/h, which is about 8.333 m/s. For example, 10 km in a straight line gives m =
                // 13000 and s = round(13000 / 8.333) = 1560. The text then reads "13.0 km" and "26
                // mins", because the minutes are truncated by integer division.
                long m = Math.round(metres(path.get(i), path.get(i + 1)) * 1.3), s = Math.round(m / (30000.0 / 3600));
                Map<String, Object> from = map("lat", path.get(i)[0], "lng", path.get(i)[1]), to = map("lat", path.get(i + 1)[0], "lng", path.get(i + 1)[1]);
                Map<String, Object> distance = map("text", String.format(Locale.US, "%.1f km", m / 1000.0), "value", m),
                        duration = map("text", (s / 60) + " mins", "value", s);
                // Each leg carries exactly one step, which repeats the leg's own distance,
                // duration and endpoints, with a fixed instruction and an empty maneuver. The
                // Directions service returns turn-by-turn steps with their own instructions.
                legs.add(map("distance", distance, "duration", duration, "start_location", from, "end_location", to,
                        "steps", new ArrayList<>(Collections.singletonList(map("distance", distance, "duration", duration, "start_location", from,
                                "end_location", to, "html_instructions", "Drive to the next stop", "polyline", map("points", polyline(path.subList(i, i + 2))),
                                "travel_mode", "DRIVING", "maneuver", "")))));
            }
            // The stub always sends geocoded_waypoints and warnings as empty lists and summary as
            // blank. The Directions service fills these for a route it finds.
            answer = map("status", "OK", "geocoded_waypoints", new ArrayList<>(), "routes", new ArrayList<>(Collections.singletonList(
                    map("legs", legs, "waypoint_order", order, "overview_polyline", map("points", polyline(path)), "summary", "", "warnings", new ArrayList<>()))));
        } catch (RuntimeException e) {
            // A missing or non-numeric origin, destination or waypoint surfaces as a
            // RuntimeException from point, and the stub maps every such case to INVALID_REQUEST.
            // The Directions service would first try to geocode a place name, and it reports an
            // unknown place as NOT_FOUND.
            answer = map("status", "INVALID_REQUEST", "error_message", "Invalid origin, destination or waypoints.", "routes", new ArrayList<>());
        }
        byte[] body = new com.google.gson.Gson().toJson(answer).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.trim().split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format. */
    private static String polyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                long e = v < 0 ? ~(v << 1) : v << 1;
                while (e >= 0x20) {
                    out.append((char) ((0x20 | (e & 0x1f)) + 63));
                    e >>= 5;
                }
                out.append((char) (e + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    // ---- routes ----

    private List<Object> coworkerSpinner(Store.User u) {
        List<Object> list = new ArrayList<>();
        for (int id : team(u))
            list.add(map("id", String.valueOf(id), "text", name(id)));
        return list;
    }

    private static int completed(Route x) {
        int n = 0;
        for (Map<String, Object> s : x.stops)
            n += "3".equals(s.get("code")) ? 1 : 0;
        return n;
    }

    private static String status(Route x) {
        String status = x.stops.isEmpty() ? "3" : "0";
        for (Map<String, Object> s : x.stops)
            if ("12".contains(String.valueOf(s.get("code"))))
                return String.valueOf(s.get("code"));
            else if ("3".equals(s.get("code")))
                status = completed(x) == x.stops.size() ? "3" : "1";
        return status;
    }

    /** An open stop may be started while no other visit of the route is in progress or reached. */
    private static String startable(Route x, Map<String, Object> stop) {
        if (!"0".equals(stop.get("code")))
            return "0";
        for (Map<String, Object> s : x.stops)
            if ("12".contains(String.valueOf(s.get("code"))))
                return "0";
        return "1";
    }

    private Object routeList(Request r, Store.User u) {
        String name = r.get("route_name").toLowerCase(), status = r.get("status"), by = r.get("created_by");
        List<Object> rows = new ArrayList<>();
        for (int i = routes.size() - 1; i >= 0; i--) {
            Route x = routes.get(i);
            if ((x.userId != u.id && !String.valueOf(u.id).equals(x.coworkerId)) || !x.name.toLowerCase().contains(name)
                    || (!status.isEmpty() && !status.equals(status(x))) || (!by.isEmpty() && !by.equals(x.coworkerId)))
                continue;
            rows.add(map("id", x.id, "route_name", x.name, "distance", x.totalDistance, "assignname", name(Integer.parseInt(
                    x.coworkerId.isEmpty() ? String.valueOf(x.userId) : x.coworkerId)), "status", label(ROUTE_STATUSES, status(x)),
                    "total_points", x.stops.size(), "completed_points", completed(x), "completed", status(x).equals("3") ? "1" : "0",
                    "created", x.created, "coworker_id", x.coworkerId));
        }
        int page = Math.max(1, r.getInt("page", 1)), size = Math.max(1, r.getInt("length", 10));
        List<Object> pageRows = new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
        return ok("result", pageRows, "page_count", (rows.size() + size - 1) / size, "msg", rows.isEmpty() ? "No routes found." : "");
    }

    private Object routeDetail(Request r, Store.User u, Route x) {
        List<Object> stops = new ArrayList<>();
        for (Map<String, Object> s : x.stops) {
            Map<String, Object> row = new java.util.LinkedHashMap<>(s);
            String code = String.valueOf(s.get("code"));
            row.put("status", label(ROUTE_STATUSES, code));
            row.put("is_start", startable(x, s));
            row.put("is_reached", "2".equals(code) ? 1 : 0);
            row.put("is_complete", "3".equals(code) ? 1 : 0);
            row.put("reason", label(REASONS, String.valueOf(s.get("reason_id"))));
            stops.add(row);
        }
        return ok("result", map("is_recalculate", status(x).equals("3") ? "0" : "1", "total_distance",
                String.format(Locale.US, "%.2f KM", number(x.totalDistance) / 1000), "total_duration", (long) number(x.totalDuration),
                "start_end_points", new ArrayList<>(x.ends), "projects_lead", stops));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> stop(Route x, String projectLeadId) {
        for (Map<String, Object> s : x.stops)
            if (String.valueOf(s.get("project_lead_id")).equals(projectLeadId) || String.valueOf(s.get("id")).equals(projectLeadId))
                return s;
        return null;
    }

    /** Project stops are the user's projects; lead stops the leads of its lead list (search_type 1 projects, 2 leads). */
    private Object searchStops(Request r, Store.User u) throws Exception {
        List<Object> rows = new ArrayList<>();
        String text = r.get("search_text").toLowerCase();
        if ("2".equals(r.get("search_type"))) {
            r.params.put("search_keyword", text);
            for (Object row : (List<?>) ((Map<?, ?>) backend.handler("LEAD_LIST").handle(r)).get("result")) {
                Map<?, ?> lead = (Map<?, ?>) row;
                rows.add(map("id", String.valueOf(lead.get("id")), "name", lead.get("project_name"), "address", lead.get("location"),
                        "latitude", lead.get("latitude"), "longitude", lead.get("longitude"), "search_type", "2", "scheduletime", ""));
            }
        } else
            for (Project p : customers.projects)
                if (customers.project(u, String.valueOf(p.id), false) != null && p.name.toLowerCase().contains(text))
                    rows.add(map("id", String.valueOf(p.id), "name", p.name, "address", p.address, "latitude", p.lat,
                            "longitude", p.lon, "search_type", "1", "scheduletime", ""));
        return ok("result", rows, "msg", rows.isEmpty() ? "No record found." : "");
    }

    private Object saveRoute(Request r, Store.User u) throws Exception {
        if (r.get("route_name").trim().isEmpty())
            return error("Please enter the route name.");
        JsonArray points = JsonParser.parseString(r.get("selected_points").isEmpty() ? "[]" : r.get("selected_points")).getAsJsonArray();
        JsonArray ends = JsonParser.parseString(r.get("start_end_points").isEmpty() ? "[]" : r.get("start_end_points")).getAsJsonArray();
        if (points.size() < 2)
            return error("Please select at least 2 projects or leads.");
        for (JsonElement e : points) {
            boolean isLead = "2".equals(text(e.getAsJsonObject(), "type"));
            String id = text(e.getAsJsonObject(), "projectID");
            if (isLead ? lead(r, id) == null : customers.project(u, id, false) == null)
                return error((isLead ? "Lead" : "Project") + " not found.");
        }
        Route x = null;
        for (Route old : routes)
            if (String.valueOf(old.id).equals(r.get("route_id")) && old.userId == u.id)
                x = old;
        if (x == null && !r.get("route_id").isEmpty())
            return error("Route not found.");
        if (x == null)
            routes.add(x = new Route(nextId++, u.id));
        x.name = r.get("route_name").trim();
        x.coworkerId = r.get("coworker_id");
        x.totalDistance = r.get("total_distance");
        x.totalDuration = r.get("total_duration");
        x.ends.clear();
        for (JsonElement e : ends) {
            JsonObject o = e.getAsJsonObject();
            x.ends.add(map("id", nextId++, "route_id", x.id, "project_lead_id", 0, "title", text(o, "title"), "name", "",
                    "address", text(o, "address"), "latitude", number(text(o, "latitude")), "longitude", number(text(o, "longitude")),
                    "route_type", "1".equals(text(o, "type")) ? "Start" : "End", "distanceToNext", (long) number(text(o, "distance")),
                    "durationToNext", (long) number(text(o, "ideal_duration")), "status", "", "is_start", 0));
        }
        List<Map<String, Object>> old = new ArrayList<>(x.stops);
        x.stops.clear();
        int order = 1;
        for (JsonElement e : points) {
            JsonObject o = e.getAsJsonObject();
            String id = text(o, "projectID"), type = "2".equals(text(o, "type")) ? "Lead" : "Project";
            Project p = type.equals("Lead") ? null : customers.project(u, id, false);
            Map<?, ?> lead = type.equals("Lead") ? lead(r, id) : null;
            Map<String, Object> s = null;
            for (Map<String, Object> before : old)
                if (id.equals(before.get("project_lead_id")) && type.equals(before.get("route_type")))
                    s = before;
            if (s == null)
                s = map("id", nextId++, "route_id", x.id, "project_lead_id", id, "code", "0", "start_time", "", "reached_time", "",
                        "end_time", "", "comments", "", "remark_photo", "", "reason_id", "", "scheduletime", "");
            String name = p != null ? p.name : String.valueOf(lead.get("project_name"));
            s.putAll(map("name", name, "title", name, "address", p != null ? p.address : lead.get("location"),
                    "latitude", number(p != null ? p.lat : String.valueOf(lead.get("latitude"))),
                    "longitude", number(p != null ? p.lon : String.valueOf(lead.get("longitude"))),
                    "mobile", p != null ? customerMobile(p) : lead.get("contact_no"), "route_type", type, "class", type.toLowerCase(), "sort_order", order++,
                    "distanceToNext", (long) number(text(o, "distance")), "durationToNext", (long) number(text(o, "ideal_duration"))));
            x.stops.add(s);
        }
        return ok("msg", "Route saved.");
    }

    /** The lead as LEAD_DETAIL answers the user, or null when it may not see it. */
    private Map<?, ?> lead(Request r, String id) throws Exception {
        r.params.put("leadid", id);
        Map<?, ?> answer = (Map<?, ?>) backend.handler("LEAD_DETAIL").handle(r);
        return "ok".equals(answer.get("type")) ? (Map<?, ?>) answer.get("result") : null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** COMPLETE_ROUTE: a started stop (project_lead_id) reached (2) or completed (3); by id, the remarks of a stop edited or (isDelete) its photo dropped. */
    private Object completeStop(Request r, Store.User u, Route x) {
        boolean edit = !r.params.containsKey("project_lead_id");
        Map<String, Object> s = stop(x, edit ? r.get("id") : r.get("project_lead_id"));
        if (s == null)
            return error("Stop not found.");
        String status = edit ? "3" : r.get("status");
        if (!status.equals("2") && !status.equals("3"))
            return error("Unknown status.");
        if (edit ? !"3".equals(s.get("code")) : "0".equals(s.get("code")) || "3".equals(s.get("code")))
            return error(edit ? "Only a completed visit can be edited." : "Start the visit first.");
        if (status.equals("3") && label(REASONS, r.get("reason_id")).isEmpty())
            return error("Please select a reason.");
        if (!edit) {
            s.put("code", status);
            s.put(status.equals("2") ? "reached_time" : "end_time", now());
        }
        s.put("reason_id", r.get("reason_id"));
        s.put("comments", r.get("remarks"));
        if (!r.file("remark_photo").isEmpty() || r.flag("isDelete"))
            s.put("remark_photo", r.file("remark_photo"));
        return ok("msg", status.equals("2") ? "Marked reached." : "Visit completed.");
    }
}
