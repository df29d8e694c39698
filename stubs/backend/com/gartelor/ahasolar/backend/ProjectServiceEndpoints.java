// Stand-in for the app's backend server (not available here): services around one project (info, received documents, comments, site visits, payment requests, generation, find my project).
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;
import static com.gartelor.ahasolar.backend.CustomerEndpoints.fmt;

import com.gartelor.ahasolar.backend.CustomerEndpoints.Project;
import com.gartelor.ahasolar.backend.CustomerEndpoints.Transaction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ProjectServiceEndpoints {
    /** Share of the daily yield per daylight hour 6..18 (a clear-sky curve; sums to 1). */
    static final double[] HOUR_SHARE = {0.005, 0.02, 0.05, 0.08, 0.11, 0.13, 0.14, 0.13, 0.11, 0.09, 0.07, 0.045, 0.02};

    public static class Comment {
        public final int userId;
        public final String name, message, file;
        public final Date at = new Date();

        Comment(int userId, String name, String message, String file) {
            this.userId = userId;
            this.name = name;
            this.message = message;
            this.file = file;
        }
    }

    public static class Visit {
        public final int id, projectId, createdBy;
        public String date, time, purposeId, status = "";
        public boolean acknowledged, completed, rescheduled;

        Visit(int id, int projectId, int createdBy) {
            this.id = id;
            this.projectId = projectId;
            this.createdBy = createdBy;
        }
    }

    public static class PaymentRequest {
        public final int id, projectId, installerId;
        public final String name, milestone;
        public final double amount;
        public final Date created = new Date();
        public Transaction transaction;

        PaymentRequest(int id, int projectId, int installerId, String name, double amount, String milestone) {
            this.id = id;
            this.projectId = projectId;
            this.installerId = installerId;
            this.name = name;
            this.amount = amount;
            this.milestone = milestone;
        }

        public boolean paid() {
            return transaction != null && transaction.paid;
        }
    }

    interface UserHandler {
        Object handle(Request r, Store.User user) throws Exception;
    }

    private final Backend backend;
    private final Store store;
    private final CustomerEndpoints customers;
    public final Map<Integer, List<Comment>> comments = new HashMap<>();
    public final List<Visit> visits = new ArrayList<>();
    public final List<PaymentRequest> requests = new ArrayList<>();
    /** Project id to the URL of its last built document zip. */
    private final Map<Integer, String> zips = new HashMap<>();
    private final Map<Integer, Integer> zipSizes = new HashMap<>();
    private int nextId = 5001;

    ProjectServiceEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        this.customers = backend.customers;
        backend.on("GET_PROJECT_INFO", in(this::projectInfo))
                .on("receivedDocsUrl", in(this::receivedDocs))
                .on("downloadAllDocsUrl", in(this::zipDocs))
                .on("PROJECT_COMMENTS", in(this::comments))
                .on("SEND_COMMENT", in(this::sendComment))
                .on("SCHEDULE_LIST", in(this::visits))
                .on("ADD_SCHEDULE", in(this::addVisit))
                .on("CHANGE_SCHEDULE_STATUS", in(this::visitStatus))
                .on("createPaymentRequestUrl", in(this::createRequest))
                .on("PAYMENT_REQUEST_LIST", in(this::requestList))
                .on("GET_PAYMENT_SUMMARY", in(this::requestSummary))
                .on("GET_PAYMENT_REQUEST_DETAIL", in(this::requestPayment))
                .on("DELETE_PAYMENT_REQUEST", in(this::deleteRequest))
                .on("GENERATION_MONITORING", in(this::generation))
                .on("FIND_MY_PROJECT", in(this::findMyProject))
                .on("CONNECT_PROJECT", in(this::connectProject));
    }

    private Backend.Handler in(UserHandler handler) {
        return CustomerEndpoints.signedIn(handler::handle);
    }

    private Project project(Request r, Store.User user, String key) {
        return customers.project(user, r.get(key), false);
    }

    private static String day(Date d) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(d);
    }

    private List<Store.User> others(Project p, Store.User user) {
        List<Store.User> list = new ArrayList<>();
        for (int id : p.installers)
            if (id != user.id && store.user(id) != null)
                list.add(store.user(id));
        for (int id : new int[]{p.userId, p.customerId})
            if (id != 0 && id != user.id && store.user(id) != null)
                list.add(store.user(id));
        return list;
    }

    // ---- project information ----

    private Object projectInfo(Request r, Store.User user) {
        Project p = project(r, user, "project_id");
        if (p == null)
            return error("Project not found.");
        Map<String, Object> e = customers.estimate(p);
        List<String> names = new ArrayList<>();
        for (int id : p.installers)
            names.add(store.user(id).name);
        Store.User owner = store.user(p.userId);
        String[][] rows = {{"Project Name", p.name}, {"Customer Name", p.customerName.isEmpty() ? owner.name : p.customerName},
                {"Customer Category", (String) CustomerEndpoints.category(p.category)[1]},
                {"Capacity", fmt(p.capacity, 1) + " kW"}, {"Estimated Cost", "Rs " + e.get("cost_system_after_subsidy")},
                {"Address", String.join(", ", nonEmpty(p.address, p.city, p.state, p.pincode))},
                {"Installer", names.isEmpty() ? "Not selected" : String.join(", ", names)},
                {"Created On", day(p.created)},
                {"Geo Location", p.lat.isEmpty() || p.lon.isEmpty() ? "" : p.lat + "," + p.lon}};
        List<Object> list = new ArrayList<>();
        for (String[] row : rows)
            if (!row[1].isEmpty())
                list.add(map("key", row[0], "text", row[1], "type", "text"));
        return ok("result", list);
    }

    private static List<String> nonEmpty(String... parts) {
        List<String> list = new ArrayList<>();
        for (String s : parts)
            if (s != null && !s.isEmpty())
                list.add(s);
        return list;
    }

    // ---- documents on file ----

    /** Sections of the project's files: the KYC documents and the site photos, each {title, doc url}. */
    private Map<String, List<String[]>> files(Project p) {
        Map<String, List<String[]>> sections = new LinkedHashMap<>();
        List<String[]> kyc = new ArrayList<>(), media = new ArrayList<>();
        for (String[] slot : CustomerEndpoints.DOC_SLOTS)
            if (p.documents.containsKey(slot[1]))
                kyc.add(new String[]{slot[1], p.documents.get(slot[1])});
        for (int n = 1; n <= 3; n++)
            if (p.documents.containsKey("others" + n))
                kyc.add(new String[]{p.documents.getOrDefault("doc_title" + n, "Document " + n), p.documents.get("others" + n)});
        for (CustomerEndpoints.Media m : p.media)
            media.add(new String[]{m.slot, m.url});
        sections.put("KYC Documents", kyc);
        sections.put("Site Photos", media);
        return sections;
    }

    private Object receivedDocs(Request r, Store.User user) {
        Project p = project(r, user, "proj_id");
        if (p == null)
            return error("Project not found.");
        List<Object> result = new ArrayList<>();
        int count = 0;
        for (Map.Entry<String, List<String[]>> s : files(p).entrySet()) {
            List<Object> docs = new ArrayList<>();
            for (String[] f : s.getValue()) {
                String url = f[1], ext = url.contains(".") ? url.substring(url.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
                docs.add(map("title", f[0], "doc", url, "type", ext.equals("pdf") ? "pdf" : "image"));
                count++;
            }
            List<Object> group = new ArrayList<>();
            group.add(map("title", s.getKey(), "doc", docs));
            result.add(map("title", s.getKey(), "doc", group));
        }
        boolean fresh = zips.containsKey(p.id) && zipSizes.get(p.id) == count;
        return ok("result", result, "showGetLatestLink", count > 0 && !fresh ? "1" : "0",
                "zipURL", zips.getOrDefault(p.id, ""), "appliedZipStatus", "0", "appliedZipMsg", "", "status_code", "200");
    }

    private Object zipDocs(Request r, Store.User user) throws IOException {
        Project p = project(r, user, "proj_id");
        if (p == null)
            return error("Project not found.");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int count = 0;
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (List<String[]> section : files(p).values())
                for (String[] f : section) {
                    byte[] data = store.file(f[1].substring(f[1].lastIndexOf("/files/") + "/files/".length()));
                    if (data == null)
                        continue;
                    zip.putNextEntry(new ZipEntry((++count) + "_" + f[1].substring(f[1].lastIndexOf('/') + 1)));
                    zip.write(data);
                    zip.closeEntry();
                }
        }
        if (count == 0)
            return error("There are no documents to download yet.");
        zips.put(p.id, store.saveFile("Project_" + p.id + "_documents.zip", bytes.toByteArray()));
        zipSizes.put(p.id, count);
        return ok("msg", "The zip of " + count + " document(s) is ready to download.", "status_code", "200");
    }

    // ---- comments ----

    private Object comments(Request r, Store.User user) {
        Project p = project(r, user, "proj_id");
        if (p == null)
            return error("Project not found.");
        List<Object> days = new ArrayList<>();
        String last = null;
        List<Object> current = null;
        for (Comment c : comments.getOrDefault(p.id, new ArrayList<>())) {
            if (!day(c.at).equals(last)) {
                last = day(c.at);
                current = new ArrayList<>();
                days.add(map("date", last, "comments", current));
            }
            Map<String, Object> row = map("message", c.message, "comment_by", c.name, "form_user", c.userId,
                    "time", new SimpleDateFormat("hh:mm a", Locale.US).format(c.at));
            if (!c.file.isEmpty()) {
                row.put("file_name", c.file.substring(c.file.lastIndexOf('/') + 1));
                row.put("file_url", c.file);
            }
            current.add(row);
        }
        return ok("result", days);
    }

    private Object sendComment(Request r, Store.User user) {
        Project p = project(r, user, "proj_id");
        if (p == null)
            return error("Project not found.");
        if (r.get("message").isEmpty())
            return error("Please enter a message.");
        comments.computeIfAbsent(p.id, k -> new ArrayList<>()).add(new Comment(user.id, user.name, r.get("message"), r.file("file")));
        for (Store.User other : others(p, user))
            store.notify(other, "New comment", user.name + " on " + p.name + ": " + r.get("message"), 3, p.id);
        return ok("msg", "Comment sent.");
    }

    // ---- site visits ----

    private Object visitList(Project p) {
        List<Object> list = new ArrayList<>();
        int n = 0;
        for (Visit v : visits)
            if (v.projectId == p.id) {
                String purpose = "";
                for (Object o : purposes())
                    if (((Map<?, ?>) o).get("id").equals(v.purposeId))
                        purpose = (String) ((Map<?, ?>) o).get("name");
                list.add(map("srNo", ++n, "sid", v.id, "s_date", v.date, "s_time", v.time, "status", v.status,
                        "is_acknowledge", v.acknowledged ? 1 : 0, "is_reschedule", v.rescheduled ? 1 : 0,
                        "is_completion", v.completed ? 1 : 0, "address", String.join(", ", nonEmpty(p.address, p.city, p.state)),
                        "latitude", p.lat, "longitude", p.lon, "schedule_purpose_id", v.purposeId,
                        "schedule_visit_purpose", purpose));
            }
        return list;
    }

    /** The visit purposes the login answer hands the app (scheduleVisit). */
    private static List<Object> purposes() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < AuthEndpoints.VISIT_PURPOSES.length; i++)
            list.add(map("id", String.valueOf(i + 1), "name", AuthEndpoints.VISIT_PURPOSES[i]));
        return list;
    }

    private Object visits(Request r, Store.User user) {
        Project p = project(r, user, "project_id");
        if (p == null)
            return error("Project not found.");
        List<?> list = (List<?>) visitList(p);
        return ok("result", list, "msg", list.isEmpty() ? "No visit is scheduled yet." : "", "status_code", "200");
    }

    /** s_date yyyy-MM-dd from today on, s_time {"hours","min"}; with sid a reschedule of that visit. */
    private Object addVisit(Request r, Store.User user) {
        Project p = project(r, user, "project_id");
        if (p == null)
            return error("Project not found.");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        try {
            if (f.parse(r.get("s_date")).before(today.getTime()))
                return error("Please choose a visit date from today on.");
        } catch (ParseException e) {
            return error("Please choose the visit date.");
        }
        java.util.regex.Matcher t = java.util.regex.Pattern.compile("\"hours\"\\s*:\\s*\"?(\\d+)\"?.*\"min\"\\s*:\\s*\"?(\\d+)\"?")
                .matcher(r.get("s_time"));
        if (!t.find() || Integer.parseInt(t.group(1)) > 23 || Integer.parseInt(t.group(2)) > 59)
            return error("Please choose the visit time.");
        String purpose = r.get("schedule_purpose_id");
        if (purpose.isEmpty() || r.getInt("schedule_purpose_id", 0) < 1 || r.getInt("schedule_purpose_id", 0) > AuthEndpoints.VISIT_PURPOSES.length)
            return error("Please choose the purpose of the visit.");
        Visit v = null;
        if (!r.get("sid").isEmpty()) {
            v = visit(r.get("sid"), p);
            if (v == null)
                return error("Visit not found.");
            v.rescheduled = true;
            v.status = "reschedule";
        } else {
            v = new Visit(nextId++, p.id, user.id);
            visits.add(v);
        }
        v.date = r.get("s_date");
        v.time = String.format(Locale.US, "%02d:%02d", Integer.parseInt(t.group(1)), Integer.parseInt(t.group(2)));
        v.purposeId = purpose;
        for (Store.User other : others(p, user))
            store.notify(other, "Site visit", user.name + " scheduled a visit for " + p.name + " on " + v.date + " at " + v.time + ".", 4, p.id);
        return ok("msg", "Visit scheduled.", "result", visitList(p), "status_code", "200");
    }

    private Visit visit(String sid, Project p) {
        for (Visit v : visits)
            if (String.valueOf(v.id).equals(sid) && (p == null || v.projectId == p.id))
                return v;
        return null;
    }

    private Object visitStatus(Request r, Store.User user) {
        Visit v = visit(r.get("sid"), null);
        Project p = v == null ? null : customers.project(user, String.valueOf(v.projectId), false);
        if (p == null)
            return error("Visit not found.");
        String action = r.get("action");
        if (action.equals("acknowledge"))
            v.acknowledged = true;
        else if (action.equals("completion"))
            v.completed = true;
        else
            return error("Unknown visit action.");
        v.status = action;
        return ok("msg", action.equals("acknowledge") ? "Visit acknowledged." : "Visit marked as completed.", "status_code", "200");
    }

    // ---- payment requests ----

    private PaymentRequest request(Request r, Store.User user) {
        for (PaymentRequest q : requests)
            if (String.valueOf(q.id).equals(r.get("request_id"))
                    && customers.project(user, String.valueOf(q.projectId), false) != null)
                return q;
        return null;
    }

    /** The customer of a project: its owner, or for an installer's own project the customer who connected it (0 = none). */
    private int customerOf(Project p) {
        Store.User owner = store.user(p.userId);
        return owner != null && owner.installer ? p.customerId : p.userId;
    }

    /** An installer of the project (its own or one the customer contacted) asks its customer for an amount (a milestone). */
    private Object createRequest(Request r, Store.User user) {
        Project p = project(r, user, "project_id");
        if (p == null || !user.installer || customerOf(p) == user.id)
            return error("Project not found.");
        double amount;
        try {
            amount = Double.parseDouble(r.get("request_amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (r.get("request_name").isEmpty())
            return error("Please enter the request name.");
        if (amount <= 0)
            return error("Please enter a valid amount.");
        PaymentRequest q = new PaymentRequest(nextId++, p.id, user.id, r.get("request_name"), amount, r.get("milestone_id"));
        requests.add(q);
        if (customerOf(p) != 0)
            store.notify(store.user(customerOf(p)), "Payment request", user.name + " requests Rs " + fmt(amount, 2) + " for " + p.name
                + " (" + q.name + ").", 115, p.id);
        return ok("msg", "Payment request sent.", "status_code", "200");
    }

    private Map<String, Object> requestRow(PaymentRequest q) {
        Project p = customers.project(q.projectId);
        return map("id", q.id, "project_name", p == null ? "" : p.name, "project_srn", "PRJ" + q.projectId,
                "request_amount", fmt(q.amount, 2), "request_date", day(q.created), "request_name", q.name,
                "received_amount", fmt(q.paid() ? q.amount : 0, 2), "pay_now", q.paid() ? "0" : "1",
                "is_paid", q.paid() ? "1" : "0", "received_date", q.paid() ? day(q.transaction.created) : "");
    }

    /** A customer's requests (all projects, or project_id) or an installer's own; is_paid "1"/"0" filters. */
    private Object requestList(Request r, Store.User user) {
        List<Object> rows = new ArrayList<>();
        String keyword = r.get("search_keyword").toLowerCase(Locale.US), paid = r.get("is_paid");
        for (PaymentRequest q : requests) {
            Project p = customers.project(q.projectId);
            boolean mine = p != null && (q.installerId == user.id || customerOf(p) == user.id);
            if (mine && (r.get("project_id").isEmpty() || r.get("project_id").equals(String.valueOf(p.id)))
                    && (paid.isEmpty() || paid.equals(q.paid() ? "1" : "0"))
                    && (q.name.toLowerCase(Locale.US).contains(keyword) || p.name.toLowerCase(Locale.US).contains(keyword)))
                rows.add(0, requestRow(q));
        }
        int length = Math.max(1, r.getInt("length", 10)), page = Math.max(1, r.getInt("page", 1));
        List<Object> result = new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * length),
                Math.min(rows.size(), page * length)));
        return ok("result", result, "page_count", (rows.size() + length - 1) / length, "status_code", "200");
    }

    private Object requestSummary(Request r, Store.User user) {
        PaymentRequest q = request(r, user);
        if (q == null)
            return error("Payment request not found.");
        Map<String, Object> row = requestRow(q);
        String[][] lines = {{"Project", (String) row.get("project_name")}, {"Request", q.name},
                {"Requested By", store.user(q.installerId).name}, {"Request Date", (String) row.get("request_date")},
                {"Amount", "Rs " + fmt(q.amount, 2)}, {"Status", q.paid() ? "Paid on " + row.get("received_date") : "Pending"}};
        List<Object> list = new ArrayList<>();
        for (String[] l : lines)
            list.add(map("key", l[0], "text", l[1]));
        return ok("result", list, "status_code", "200");
    }

    /** The gateway parameters of a fresh transaction for the request; paid only when the billing stand-in says so. */
    private Object requestPayment(Request r, Store.User user) {
        PaymentRequest q = request(r, user);
        if (q == null)
            return error("Payment request not found.");
        if (q.paid())
            return error("This payment request is already paid.");
        Project p = customers.project(q.projectId);
        if (customerOf(p) != user.id)
            return error("Only the customer can pay this request.");
        Transaction t = new Transaction(String.format("TXN%08d", nextId++), "request", user.id, p.id, 0, 0, q.amount, q.amount,
                "", q.name);
        customers.transactions.add(t);
        q.transaction = t;
        return ok("result", customers.payuParams(t, user, q.name + " for " + p.name, String.valueOf(p.id), String.valueOf(q.id)),
                "status_code", "200");
    }

    /** The installer who raised a request withdraws it while it is unpaid. */
    private Object deleteRequest(Request r, Store.User user) {
        PaymentRequest q = request(r, user);
        if (q == null || q.installerId != user.id)
            return error("Payment request not found.");
        if (q.paid())
            return error("A paid request can not be deleted.");
        requests.remove(q);
        return ok("msg", "Payment request deleted.", "status_code", "200");
    }

    // ---- generation monitoring ----

    /** Yield of the plant (kWh) from its capacity: CustomerEndpoints' per-kW day yield and month factor. */
    private static double dayYield(Project p, int month) {
        return p.capacity * CustomerEndpoints.KWH_PER_KW_DAY * CustomerEndpoints.MONTH_FACTOR[month];
    }

    /** type D (log_date dd/MM/yyyy, hourly), M (log_month + log_year, daily) or Y (log_year, monthly). */
    private Object generation(Request r, Store.User user) {
        Project p = project(r, user, "project_id");
        if (p == null)
            return error("Project not found.");
        if (customers.card(p).get("canViewGeneration").equals("0"))
            return error("Generation monitoring starts once an installer takes up the project.");
        String type = r.get("type");
        Calendar c = Calendar.getInstance();
        List<Object> chart = new ArrayList<>();
        double total = 0, current = 0;
        try {
            if (type.equals("D")) {
                c.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(r.get("log_date")));
                double yield = dayYield(p, c.get(Calendar.MONTH));
                Calendar now = Calendar.getInstance();
                boolean today = now.get(Calendar.YEAR) == c.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
                for (int h = 0; h < HOUR_SHARE.length; h++) {
                    boolean done = !today || 6 + h < now.get(Calendar.HOUR_OF_DAY);
                    double kwh = done ? yield * HOUR_SHARE[h] : 0;
                    total += kwh;
                    current = today && 6 + h == now.get(Calendar.HOUR_OF_DAY) ? yield * HOUR_SHARE[h] : current;
                    chart.add(map("Hour", String.format(Locale.US, "%02d:00", 6 + h), "Generation", fmt(kwh, 2)));
                }
            } else if (type.equals("M")) {
                int month = Integer.parseInt(r.get("log_month")) - 1, year = Integer.parseInt(r.get("log_year"));
                if (month < 0 || month > 11)
                    return error("Please choose a month.");
                c.set(year, month, 1);
                for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                    total += dayYield(p, month);
                    chart.add(map("day", String.valueOf(d), "Generation", fmt(dayYield(p, month), 2)));
                }
            } else if (type.equals("Y")) {
                int year = Integer.parseInt(r.get("log_year"));
                for (int m = 0; m < 12; m++) {
                    c.set(year, m, 1);
                    double kwh = dayYield(p, m) * c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    total += kwh;
                    chart.add(map("Month", CustomerEndpoints.MONTHS[m], "Generation", fmt(kwh, 2)));
                }
            } else {
                return error("Please choose a day, month or year view.");
            }
        } catch (ParseException | NumberFormatException e) {
            return error("Please choose a valid date.");
        }
        Store.User owner = store.user(p.userId);
        return ok("result", map("ProjectInfo", map("Customer_Name", p.customerName.isEmpty() ? owner.name : p.customerName,
                "Plant_Status", "Online", "Device_SRNo", String.format("INV%06d", p.id), "PV_Capacity", fmt(p.capacity, 1) + " kW",
                "Total_Generation", fmt(total, 2), "Current_Generation", fmt(current, 2),
                "Peak_Generation", fmt(dayYield(p, c.get(Calendar.MONTH)) / p.capacity, 2),
                "Customer_Phone", p.customerMobile.isEmpty() ? owner.mobile : p.customerMobile,
                "lat", p.lat, "lng", p.lon, "chart_data", chart)));
    }

    // ---- find my project ----

    private Object findMyProject(Request r, Store.User user) {
        Store.User installer = customers.installer(r.get("installer_id"));
        String consumerNo = r.get("consumer_no");
        if (installer == null)
            return error("Installer not found.");
        if (consumerNo.isEmpty())
            return error("Please enter the consumer number.");
        List<Object> list = new ArrayList<>();
        for (Project p : customers.projects)
            if (p.userId == installer.id && consumerNo.equalsIgnoreCase(p.consumerNo) && p.customerId != user.id)
                list.add(customers.card(p));
        if (list.isEmpty())
            return error("No project of " + installer.name + " has this consumer number.");
        return ok("result", map("flag_showprojectlisting", "1", "list", list));
    }

    /** Links the installer's projects (comma-separated ids) with the signed-in customer; answers the linked projects. */
    private Object connectProject(Request r, Store.User user) {
        Store.User installer = customers.installer(r.get("installer_id"));
        if (installer == null)
            return error("Installer not found.");
        List<Project> chosen = new ArrayList<>();
        for (String id : r.get("project_id").split(",")) {
            Project p = id.trim().isEmpty() ? null : customers.project(Integer.parseInt(id.trim()));
            if (p == null || p.userId != installer.id || p.consumerNo.isEmpty() || (p.customerId != 0 && p.customerId != user.id))
                return error("Project not found.");
            chosen.add(p);
        }
        List<Object> list = new ArrayList<>();
        for (Project p : chosen) {
            p.customerId = user.id;
            list.add(customers.card(p));
        }
        store.notify(installer, "Project connected", user.name + " connected " + list.size() + " of your project(s).", 2,
                chosen.get(0).id);
        return ok("msg", list.size() + " project(s) connected to your account.", "result", list);
    }
}
