// Stand-in for the app's backend server (not available here): an installer project's commercial proposal (pricing, equipment lines, templates, finance, report, dispatch, proposal versions, terms), work order, payment milestones and requests, platform dues, renewals and expenses.
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;

import com.gartelor.ahasolar.backend.CustomerEndpoints.Project;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Every project call needs a signed-in installer that owns the project or was sent it. */
public class CommercialEndpoints {
    /** Equipment categories: id, name, makes (id:name), item codes (code, name, make id, rate, rating Wp, unit id). */
    static final Object[][] EQUIPMENT = {
            {10001, "Solar PV Module", new String[]{"1:Adani", "2:Waaree"},
                    new String[][]{{"MOD540", "Mono PERC 540 Wp", "1", "14000", "540", "1"}, {"MOD545", "Bifacial 545 Wp", "2", "15500", "545", "1"}}},
            {10002, "Inverter", new String[]{"3:Growatt", "4:Sungrow"},
                    new String[][]{{"INV5K", "On-grid inverter 5 kW", "3", "52000", "1", "1"}}},
            {10003, "Mounting Structure", new String[]{"5:Tata Structura"}, new String[][]{}},
            {10004, "Cables and Balance of System", new String[]{"6:Polycab"}, new String[][]{}}};
    static final String[][] UNITS = {{"1", "Nos"}, {"2", "Meter"}, {"3", "Set"}};
    /** Tax types: 1 = tax added on top, 2 = tax included in the price. */
    static final String[][] TAX_TYPES = {{"1", "Exclusive"}, {"2", "Inclusive"}};
    /** Discount types: 1 = flat amount, 2 = percent. */
    static final String[][] DISCOUNT_TYPES = {{"1", "Flat"}, {"2", "Percentage"}};
    static final String[][] DEPRECIATION = {{"1", "Straight line"}, {"2", "Accelerated"}};
    /** Commercial step 2 fields: request key (load key where it differs), default, max (0 = no max). */
    static final Object[][] FINANCE = {{"debt", "70", 100}, {"interest_rate:interest", "10", 100}, {"om_cost", "1", 100},
            {"deprecation", "5.28", 100}, {"cuf", "16", 100}, {"loanternure", "10", 30}, {"escalation_om", "5", 100},
            {"moratorium", "0", 10}, {"rate_of_desp_15", "3.6", 100}, {"accelerated", "40", 100}, {"degredation", "0.7", 100},
            {"minalternate", "18.5", 100}, {"alternate", "10", 30}, {"corporate", "30", 100}, {"bill", "3", 100},
            {"energy", "", 0}, {"insurance_cost", "0.35", 100}, {"roe", "16", 100}, {"discount", "10", 100},
            {"subsidy", "0", 0}, {"depreciation_model", "1", 0}};
    /** Central subsidy on residential plants: Rs per kW for the first 3 kW and for 3 to 10 kW. */
    static final double SUBSIDY_UP_TO_3 = 14588, SUBSIDY_3_TO_10 = 7294;

    public static class Line {
        public final int id;
        public String categoryId, itemCode, name, description, hsn, unit, taxType, discountType;
        public double units, price, wp, tax, discount;
        public boolean additional;

        Line(int id) {
            this.id = id;
        }
    }

    public static class Commercial {
        public String epcType, isLumpsum = "1", lumpsumTaxType = "1", grandDiscountType = "1", templateName = "";
        public double lumpsumCost, taxes, incCost, incTax, specialProvision, pvCapacity, lumpsumCapacity, grandDiscount;
        public boolean saved, dispatched;
        public final List<Line> lines = new ArrayList<>();
        /** Commercial step 2 values by load key; empty until saved. */
        public final Map<String, String> finance = new LinkedHashMap<>();
    }

    public static class Template {
        public final int id, ownerId;
        public final String name;
        public final Commercial snapshot;

        Template(int id, int ownerId, String name, Commercial snapshot) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
            this.snapshot = snapshot;
        }
    }

    interface ProjectHandler {
        Object handle(Request r, Store.User user, Project p) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private final Backend backend;
    private final Store store;
    private final CustomerEndpoints customers;
    public final Map<Integer, Commercial> commercials = new HashMap<>();
    public final List<Template> templates = new ArrayList<>();
    /** Project id to proposal versions: {version, date, pdf url}. */
    public final Map<Integer, List<String[]>> proposals = new HashMap<>();
    public final Map<Integer, Map<String, String>> expensesById = new LinkedHashMap<>();
    public final Map<Integer, List<String[]>> expenseFiles = new HashMap<>();
    private int nextId = 70001;

    CommercialEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        this.customers = backend.customers;
        backend.on("commercialDetailUrl", project("proj_id", this::commercialDetail))
                .on("submitCommercialUrl", project("proj_id", this::checkCommercial))
                .on("updateCapacityUrl", project("project_id", this::updateCapacity))
                .on("changeEpcUrl", project("proj_id", this::changeEpc))
                .on("getDefaultTemplatesUrl", pro(this::templateList))
                .on("selectTemplateUrl", project("project_id", this::selectTemplate))
                .on("saveDefaultTemplateUrl", project("project_id", this::saveTemplate))
                .on("GET_EQUIPMENT_CATEGORY", pro((r, u) -> equipmentCategories()))
                .on("GET_MAKE", pro((r, u) -> makes(r.get("category_id"))))
                .on("GET_ITEM_CODE_DETAIL", pro((r, u) -> itemCodeDetail(r.get("item_code"))))
                .on("CHECK_PRODUCT", project("proj_id", (r, u, p) -> saveLine(r, p, false)))
                .on("SAVE_PRODUCT", project("proj_id", (r, u, p) -> saveLine(r, p, true)))
                .on("DELETE_PRODUCT", project("proj_id", this::deleteLine))
                .on("COMMERCIAL_TWO", project("proj_id", this::finance))
                .on("DEFAULT_COMMERCIAL_TWO", project("proj_id", (r, u, p) -> ok("result", financeResult(p, true), "status_code", "200")))
                .on("GET_CUSTOMIZED_FIN_SUMMARY", project("proj_id", this::financialSummary))
                .on("TECHNO_COMMERCIAL_REPORT", project("proj_id", this::report))
                .on("PROJECT_DISPATCH", project("project_id", this::dispatch))
                .on("PROPOSAL_LIST", project("proj_id", this::proposalList))
                .on("DOWNLOAD_PROPOSAL", project("proj_id", this::downloadProposal))
                .on("DELETE_PROPOSAL", project("proj_id", this::deleteProposal))
                .on("GET_EXPENSES", project("project_id", this::expenses))
                .on("SAVE_EXPENSE", project("project_id", this::saveExpense))
                .on("DELETE_EXPENSE", pro(this::deleteExpense));
    }

    // ---- access ----

    private Backend.Handler pro(CustomerEndpoints.UserHandler handler) {
        return r -> {
            Store.User user = r.user();
            if (user == null)
                return error(AuthEndpoints.SESSION_EXPIRED);
            return user.installer ? handler.handle(r, user) : error("This feature is only for registered professionals.");
        };
    }

    private Backend.Handler project(String key, ProjectHandler handler) {
        return pro((r, user) -> {
            Project p = project(user, r.get(key));
            return p == null ? error("Project not found.") : handler.handle(r, user, p);
        });
    }

    Project project(Store.User user, String id) {
        Project p;
        try {
            p = customers.project(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return p != null && (p.userId == user.id || p.installers.contains(user.id)) ? p : null;
    }

    static Map<String, Object> permission() {
        return map("CANREAD", true, "CANADD", true, "CANEDIT", true);
    }

    static List<Object> options(String[][] rows) {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows)
            list.add(map("id", row[0], "text", row[1]));
        return list;
    }

    static double number(String text) {
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String fmt(double x) {
        return String.format(Locale.US, "%.2f", x);
    }

    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    // ---- commercial step 1 ----

    Commercial commercial(Project p) {
        return commercials.computeIfAbsent(p.id, k -> {
            Commercial c = new Commercial();
            c.epcType = "3001".equals(p.category) ? "2" : "1";
            c.pvCapacity = p.capacity;
            c.lumpsumCapacity = p.capacity;
            c.taxes = CustomerEndpoints.GST_PERCENT;
            return c;
        });
    }

    private static boolean residential(Commercial c) {
        return c.epcType.equals("2");
    }

    private static double lineBasic(Line l) {
        return l.units * l.price * (l.categoryId.equals("10001") ? l.wp : 1);
    }

    private static double lineDiscount(Line l) {
        return l.discountType.equals("2") ? lineBasic(l) * l.discount / 100 : l.discount;
    }

    private static double lineTax(Line l) {
        double net = lineBasic(l) - lineDiscount(l);
        return l.taxType.equals("2") ? net - net / (1 + l.tax / 100) : net * l.tax / 100;
    }

    private static double lineTotal(Line l) {
        double net = lineBasic(l) - lineDiscount(l);
        return l.taxType.equals("2") ? net : net + lineTax(l);
    }

    /** Totals: basic, tax, with tax, EPC total, subsidy, payable by the client. */
    static double[] totals(Commercial c) {
        double basic = 0, tax = 0;
        for (Line l : c.lines) {
            basic += lineBasic(l) - lineDiscount(l) - (l.taxType.equals("2") ? lineTax(l) : 0);
            tax += lineTax(l);
        }
        double epc, subsidy = 0;
        if (residential(c) && c.isLumpsum.equals("1")) {
            double lumpTax = c.lumpsumTaxType.equals("2") ? c.lumpsumCost - c.lumpsumCost / (1 + c.taxes / 100) : c.lumpsumCost * c.taxes / 100;
            epc = (c.lumpsumTaxType.equals("2") ? c.lumpsumCost : c.lumpsumCost + lumpTax) + basic + tax;
        } else {
            epc = basic + tax + c.incCost + c.incTax + c.specialProvision;
        }
        epc -= c.grandDiscountType.equals("2") ? epc * c.grandDiscount / 100 : c.grandDiscount;
        if (residential(c)) {
            double kw = Math.min(c.lumpsumCapacity, 10);
            subsidy = Math.min(epc, Math.min(kw, 3) * SUBSIDY_UP_TO_3 + Math.max(0, kw - 3) * SUBSIDY_3_TO_10);
        }
        return new double[]{basic, tax, basic + tax, Math.max(0, epc), Math.max(0, subsidy), Math.max(0, epc - subsidy)};
    }

    private static double capacityOf(Commercial c, String category) {
        double kw = 0;
        for (Line l : c.lines)
            if (l.categoryId.equals(category))
                kw += l.units * (category.equals("10001") ? l.wp / 1000 : 5);
        return kw;
    }

    private List<Object> categoryData(Commercial c, boolean additional) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Line l : c.lines)
            if (l.additional == additional)
                groups.computeIfAbsent(categoryName(l.categoryId), k -> new ArrayList<>()).add(map("breakup_id", l.id,
                        "category_id", Integer.parseInt(l.categoryId), "eqp_id", l.itemCode, "eqp_name", l.name,
                        "description", l.description, "hsncode", l.hsn, "item_code", l.itemCode, "make", l.name,
                        "units", fmt(l.units), "price", fmt(l.price), "wp", fmt(l.wp), "tax", fmt(l.tax), "tax_type", l.taxType,
                        "discount", fmt(l.discount), "discount_type", l.discountType, "unit_measurement", l.unit,
                        "other", fmt(lineTotal(l)), "additional_data", l.additional ? "1" : "0"));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet())
            list.add(map("category", g.getKey(), "products", g.getValue()));
        return list;
    }

    private static String categoryName(String id) {
        for (Object[] e : EQUIPMENT)
            if (String.valueOf(e[0]).equals(id))
                return (String) e[1];
        return "Other";
    }

    private Object commercialDetail(Request r, Store.User u, Project p) {
        Commercial c = commercial(p);
        if (r.flag("submit")) {
            String problem = readCommercial(r, c);
            if (problem != null)
                return error(problem);
            c.saved = true;
            List<String[]> versions = proposals.computeIfAbsent(p.id, k -> new ArrayList<>());
            String version = "V" + (versions.isEmpty() ? 1 : Integer.parseInt(versions.get(versions.size() - 1)[0].substring(1)) + 1);
            double[] t = totals(c);
            String url = store.saveFile("proposal_" + p.id + "_" + version + ".pdf", CustomerEndpoints.pdf(new String[]{
                    "Commercial proposal " + version + " - " + p.name, "Capacity: " + fmt(c.lumpsumCapacity) + " kW",
                    "EPC total: Rs " + fmt(t[3]), "Subsidy: Rs " + fmt(t[4]), "Payable by client: Rs " + fmt(t[5])}));
            versions.add(new String[]{version, today(), url});
            return ok("msg", "Commercial details saved.", "status_code", "200");
        }
        double[] t = totals(c);
        boolean lump = residential(c);
        Map<String, Object> result = map("Taxtype", options(TAX_TYPES), "unitofmeasuremnt", options(UNITS),
                "Discounttype", options(DISCOUNT_TYPES), "Commercialmake", makesOf(null),
                "is_lumpsumcost", lump ? "1" : "0", "project_system_cost", fmt(t[3]), "lumpsum_capacity", fmt(c.lumpsumCapacity),
                "pv_capacity", fmt(c.pvCapacity), "moduleCummulative", fmt(capacityOf(c, "10001")),
                "inverterCummulative", fmt(capacityOf(c, "10002")), "inc_cost", fmt(c.incCost), "inc_tax", fmt(c.incTax),
                "special_provision", fmt(c.specialProvision), "totalbasicamount", fmt(t[0]), "totaltax", fmt(t[1]),
                "totalamountwithtax", fmt(t[2]), "epc_total", fmt(t[3]), "subsidy_amount", fmt(t[4]),
                "payable_by_client", fmt(t[5]), "res_disclaimer", lump ? "The central subsidy is paid to the customer's bank account after commissioning." : "",
                "taxes", fmt(c.taxes), "inc_taxtype", "1", "commercialid", String.valueOf(p.id),
                "changeepc", c.lines.isEmpty() ? "0" : "1", "show_default_template", ownTemplates(u).isEmpty() ? "0" : "1",
                "template_name", c.templateName, "is_lumpsum", c.isLumpsum, "lumpsum_cost", fmt(c.lumpsumCost),
                "lumpsum_taxtype", c.lumpsumTaxType, "grand_discount", fmt(c.grandDiscount),
                "grand_discount_type", c.grandDiscountType, "category_data", categoryData(c, false),
                "add_category_data", categoryData(c, true));
        return ok("result", result, "status_code", "200", "ModulePermission", permission());
    }

    /** Checks the step 1 form and, only when it is valid, copies it into c; returns the problem, or null. */
    private static String readCommercial(Request r, Commercial c) {
        String[] keys = {"inc_cost", "inc_tax", "special_provision", "taxes", "pv_capacity", "lumpsum_capacity", "grand_discount", "lumpsum_cost"};
        double[] v = new double[keys.length];
        for (int i = 0; i < keys.length; i++) {
            v[i] = number(r.get(keys[i]));
            if (Double.isNaN(v[i]) || v[i] < 0)
                return "Please enter a valid " + keys[i].replace('_', ' ') + ".";
        }
        String epc = r.get("epc_type").isEmpty() ? c.epcType : r.get("epc_type");
        String lumpsum = r.get("is_lumpsum").isEmpty() ? c.isLumpsum : r.get("is_lumpsum");
        if (v[3] > 100)
            return "Taxes can not be more than 100%.";
        if (r.get("grand_discount_type").equals("2") && v[6] > 100)
            return "Discount can not be more than 100%.";
        if (epc.equals("2") && lumpsum.equals("1") && v[7] <= 0)
            return "Please enter the lump sum cost.";
        if (v[4] <= 0 && v[5] <= 0)
            return "Please enter the project capacity.";
        c.epcType = epc;
        c.isLumpsum = lumpsum;
        c.incCost = v[0];
        c.incTax = v[1];
        c.specialProvision = v[2];
        c.taxes = v[3];
        if (v[4] > 0)
            c.pvCapacity = v[4];
        c.lumpsumCapacity = v[5] > 0 ? v[5] : c.pvCapacity;
        c.grandDiscount = v[6];
        c.lumpsumCost = v[7];
        if (!r.get("lumpsum_taxtype").isEmpty())
            c.lumpsumTaxType = r.get("lumpsum_taxtype");
        if (!r.get("grand_discount_type").isEmpty())
            c.grandDiscountType = r.get("grand_discount_type");
        return null;
    }

    /** The pre-save check: a price breakup without equipment, or modules above the capacity, asks for confirmation. */
    private Object checkCommercial(Request r, Store.User u, Project p) {
        Commercial c = commercial(p), check = new Commercial();
        check.epcType = c.epcType;
        String problem = readCommercial(r, check);
        if (problem != null)
            return error(problem);
        String message = "";
        boolean breakup = !(check.epcType.equals("2") && check.isLumpsum.equals("1"));
        if (breakup && c.lines.isEmpty())
            message = "No equipment has been added to the price breakup. Do you want to continue?";
        else if (capacityOf(c, "10001") > check.lumpsumCapacity + 1e-9)
            message = "The modules add up to " + fmt(capacityOf(c, "10001")) + " kW, more than the project capacity of "
                    + fmt(check.lumpsumCapacity) + " kW. Do you want to continue?";
        return ok("confirmationBox", message.isEmpty() ? "0" : "1", "confirmationMsg", message, "status_code", "200");
    }

    private Object updateCapacity(Request r, Store.User u, Project p) {
        double kw = number(r.get("lumpsum_capacity"));
        if (Double.isNaN(kw) || kw <= 0 || kw > 1000)
            return error("Please enter a capacity between 0 and 1000 kW.");
        Commercial c = commercial(p);
        c.lumpsumCapacity = kw;
        c.pvCapacity = kw;
        p.capacity = kw;
        return ok("msg", "Capacity updated to " + fmt(kw) + " kW.");
    }

    /** Switching between residential (2) and non-residential (1) drops the equipment lines. */
    private Object changeEpc(Request r, Store.User u, Project p) {
        String epc = r.get("epctype");
        if (!epc.equals("1") && !epc.equals("2"))
            return error("Please select the EPC type.");
        Commercial c = commercial(p);
        c.epcType = epc;
        c.lines.clear();
        c.isLumpsum = epc.equals("2") ? "1" : "2";
        return ok("msg", epc.equals("2") ? "EPC type changed to residential." : "EPC type changed to non-residential.");
    }

    // ---- templates ----

    private List<Template> ownTemplates(Store.User u) {
        List<Template> list = new ArrayList<>();
        for (Template t : templates)
            if (t.ownerId == u.id)
                list.add(t);
        return list;
    }

    private Object templateList(Request r, Store.User u) {
        List<Object> groups = new ArrayList<>();
        for (String[] g : new String[][]{{"2", "Residential"}, {"1", "Non Residential"}}) {
            List<Object> child = new ArrayList<>();
            for (Template t : ownTemplates(u))
                if (t.snapshot.epcType.equals(g[0]))
                    child.add(map("id", String.valueOf(t.id), "template_name", t.name));
            if (!child.isEmpty())
                groups.add(map("key", Integer.parseInt(g[0]), "value", g[1], "child", child));
        }
        return ok("result", groups);
    }

    private static Commercial copy(Commercial from, Commercial to) {
        to.epcType = from.epcType;
        to.isLumpsum = from.isLumpsum;
        to.lumpsumTaxType = from.lumpsumTaxType;
        to.grandDiscountType = from.grandDiscountType;
        to.lumpsumCost = from.lumpsumCost;
        to.taxes = from.taxes;
        to.incCost = from.incCost;
        to.incTax = from.incTax;
        to.specialProvision = from.specialProvision;
        to.grandDiscount = from.grandDiscount;
        to.lines.clear();
        to.lines.addAll(from.lines);
        return to;
    }

    private Object saveTemplate(Request r, Store.User u, Project p) {
        String name = r.get("template_name");
        if (name.isEmpty())
            return error("Please enter the template name.");
        for (Template t : ownTemplates(u))
            if (t.name.equalsIgnoreCase(name))
                return error("A template named " + name + " already exists.");
        Commercial c = commercial(p);
        Commercial snapshot = copy(c, new Commercial());
        templates.add(new Template(nextId++, u.id, name, snapshot));
        c.templateName = name;
        return ok("msg", "Template " + name + " saved.");
    }

    private Object selectTemplate(Request r, Store.User u, Project p) {
        for (Template t : ownTemplates(u))
            if (String.valueOf(t.id).equals(r.get("template_id"))) {
                Commercial c = copy(t.snapshot, commercial(p));
                c.templateName = t.name;
                return ok("msg", "Template " + t.name + " applied.", "status_code", "200");
            }
        return error("Template not found.");
    }

    // ---- equipment lines ----

    private Object equipmentCategories() {
        List<Object> list = new ArrayList<>();
        for (Object[] e : EQUIPMENT) {
            List<Object> codes = new ArrayList<>();
            for (String[] item : (String[][]) e[3])
                codes.add(map("item_code", item[0]));
            list.add(map("id", e[0], "name", e[1], "item_code_detail", codes));
        }
        return ok("result", list, "status_code", "200");
    }

    private static List<Object> makesOf(String category) {
        List<Object> list = new ArrayList<>();
        for (Object[] e : EQUIPMENT)
            if (category == null || String.valueOf(e[0]).equals(category))
                for (String make : (String[]) e[2])
                    list.add(map("id", make.split(":")[0], "text", make.split(":")[1]));
        return list;
    }

    private Object makes(String category) {
        List<Object> list = makesOf(category);
        return list.isEmpty() ? error("Please select a category.") : ok("result", list, "status_code", "200");
    }

    private static String[] item(String code) {
        for (Object[] e : EQUIPMENT)
            for (String[] item : (String[][]) e[3])
                if (item[0].equalsIgnoreCase(code))
                    return item;
        return null;
    }

    private Object itemCodeDetail(String code) {
        String[] item = item(code);
        if (item == null)
            return error("Item code not found.");
        String make = "";
        for (Map<String, Object> m : castList(makesOf(null)))
            if (m.get("id").equals(item[2]))
                make = (String) m.get("text");
        return ok("result", map("hsncode", "8541", "item_code", item[0], "item_description", item[1], "item_name", item[1],
                "make_name", make, "makeid", Integer.parseInt(item[2]), "rate", item[3], "rating", item[4],
                "unit_of_measure", item[5], "unit_of_measure_name", UNITS[Integer.parseInt(item[5]) - 1][1]), "status_code", "200");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> castList(List<Object> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list)
            out.add((Map<String, Object>) o);
        return out;
    }

    /** CHECK_PRODUCT (save false) only validates and may ask to confirm; SAVE_PRODUCT adds or replaces the line. */
    private Object saveLine(Request r, Project p, boolean save) {
        Commercial c = commercial(p);
        String category = r.get("category_id");
        if (category.isEmpty() || categoryName(category).equals("Other"))
            return error("Please select the equipment category.");
        JsonObject data;
        try {
            data = GSON.fromJson(r.get("data_breakup"), JsonObject.class);
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null)
            return error("Please enter the equipment details.");
        Line line = new Line(nextId);
        line.categoryId = category;
        line.name = text(data, "eqp_name");
        line.description = text(data, "description");
        line.hsn = text(data, "hsncode");
        line.itemCode = text(data, "item_code");
        line.unit = text(data, "unit_measurement");
        line.taxType = text(data, "tax_type").isEmpty() ? "1" : text(data, "tax_type");
        line.discountType = text(data, "discount_type").isEmpty() ? "1" : text(data, "discount_type");
        line.units = number(text(data, "units"));
        line.price = number(text(data, "price"));
        line.wp = number(text(data, "wp"));
        line.tax = number(text(data, "tax"));
        line.discount = number(text(data, "discount"));
        line.additional = r.flag("additional_data");
        if (line.name.isEmpty())
            return error("Please enter the equipment name.");
        if (Double.isNaN(line.units) || line.units <= 0)
            return error("Please enter the quantity.");
        if (Double.isNaN(line.price) || line.price <= 0)
            return error("Please enter the unit price.");
        if (Double.isNaN(line.tax) || line.tax < 0 || line.tax > 100 || Double.isNaN(line.discount) || line.discount < 0
                || Double.isNaN(line.wp) || line.wp <= 0)
            return error("Please enter a valid tax, discount and rating.");
        int replace = -1;
        for (int i = 0; i < c.lines.size(); i++)
            if (String.valueOf(c.lines.get(i).id).equals(r.get("breakup_id")))
                replace = i;
        if (!save) {
            double modules = capacityOf(c, "10001") - (replace >= 0 ? lineKw(c.lines.get(replace)) : 0) + lineKw(line);
            boolean over = category.equals("10001") && modules > c.lumpsumCapacity + 1e-9;
            return ok("confirmationBox", over ? "1" : "0", "confirmationMsg", over ? "The modules add up to " + fmt(modules)
                    + " kW, more than the project capacity of " + fmt(c.lumpsumCapacity) + " kW. Save anyway?" : "", "status_code", "200");
        }
        nextId++;
        if (replace >= 0)
            c.lines.set(replace, line);
        else
            c.lines.add(line);
        return ok("msg", "Equipment saved.", "status_code", "200");
    }

    private static double lineKw(Line l) {
        return l.categoryId.equals("10001") ? l.units * l.wp / 1000 : 0;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private Object deleteLine(Request r, Store.User u, Project p) {
        boolean removed = commercial(p).lines.removeIf(l -> String.valueOf(l.id).equals(r.get("breakup_id")));
        return removed ? ok("msg", "Equipment deleted.", "status_code", "200") : error("Equipment not found.");
    }

    // ---- commercial step 2, summary, report, dispatch ----

    private Map<String, Object> financeResult(Project p, boolean defaults) {
        Commercial c = commercial(p);
        Map<String, Object> result = map();
        for (Object[] f : FINANCE) {
            String[] keys = ((String) f[0]).split(":");
            String key = keys[keys.length - 1];
            String fallback = key.equals("energy") ? fmt(monthlyEnergy(p)) : (String) f[1];
            result.put(key, defaults ? fallback : c.finance.getOrDefault(key, fallback));
        }
        List<Object> models = new ArrayList<>();
        for (String[] d : DEPRECIATION)
            models.add(map("id", Integer.parseInt(d[0]), "text", d[1]));
        result.put("type_depreciation", models);
        return result;
    }

    private static double monthlyEnergy(Project p) {
        Object[] category = null;
        for (Object[] cat : CustomerEndpoints.CATEGORIES)
            if (cat[0].equals(p.category))
                category = cat;
        return p.energy > 0 ? p.energy : category == null ? 0 : p.bill / (Double) category[2];
    }

    private Object finance(Request r, Store.User u, Project p) {
        Commercial c = commercial(p);
        if (!r.flag("submit"))
            return ok("result", financeResult(p, false), "status_code", "200");
        if (!c.saved)
            return error("Please save the commercial details first.");
        Map<String, String> values = new LinkedHashMap<>();
        for (Object[] f : FINANCE) {
            String[] keys = ((String) f[0]).split(":");
            String value = r.get(keys[0]);
            double x = number(value);
            int max = (Integer) f[2];
            String label = keys[0].replace('_', ' ');
            if (value.isEmpty() && !keys[0].equals("subsidy") && !keys[0].equals("depreciation_model"))
                return error("Please enter the " + label + ".");
            if (Double.isNaN(x) || x < 0 || (max > 0 && x > max))
                return error("Please enter a valid " + label + (max > 0 ? " (0 to " + max + ")." : "."));
            values.put(keys[keys.length - 1], value);
        }
        c.finance.clear();
        c.finance.putAll(values);
        return ok("msg", "Financial parameters saved.", "status_code", "200");
    }

    private Object financialSummary(Request r, Store.User u, Project p) {
        Commercial c = commercial(p);
        double[] t = totals(c);
        boolean lump = residential(c) && c.isLumpsum.equals("1");
        Map<String, double[]> groups = new LinkedHashMap<>();
        for (Line l : c.lines) {
            double[] g = groups.computeIfAbsent(categoryName(l.categoryId), k -> new double[2]);
            g[0] += l.units;
            g[1] += lineTotal(l);
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> g : groups.entrySet())
            rows.add(map("para_value", g.getKey(), "qty", fmt(g.getValue()[0]), "total_cost", fmt(g.getValue()[1])));
        return ok("result", map("is_lumpsumcost", lump ? "1" : "0", "project_system_cost", fmt(t[3]),
                "total_cost", fmt(t[5]), "cumulative_details", rows), "status_code", "200");
    }

    /** Generation from the capacity and CUF, savings at the category tariff escalated by "bill" %, payback on the client's cost. */
    private Object report(Request r, Store.User u, Project p) {
        Commercial c = commercial(p);
        if (!c.saved)
            return error("Please save the commercial details first.");
        Map<String, Object> f = financeResult(p, false);
        double kw = c.lumpsumCapacity, cuf = number((String) f.get("cuf")), escalation = number((String) f.get("bill")),
                degradation = number((String) f.get("degredation")), om = number((String) f.get("om_cost"));
        double tariff = 6;
        for (Object[] cat : CustomerEndpoints.CATEGORIES)
            if (cat[0].equals(p.category))
                tariff = (Double) cat[2];
        double[] t = totals(c);
        double yearly = kw * 8760 * cuf / 100, cost = t[5], cumulative = -cost, payback = 0;
        List<Object> paybackChart = new ArrayList<>(), monthChart = new ArrayList<>();
        for (int year = 1; year <= 25; year++) {
            double gain = yearly * Math.pow(1 - degradation / 100, year - 1) * tariff * Math.pow(1 + escalation / 100, year - 1)
                    - t[3] * om / 100;
            if (cumulative < 0 && cumulative + gain >= 0)
                payback = year - 1 + (-cumulative) / gain;
            cumulative += gain;
            paybackChart.add(map("x", String.valueOf(year), "y", String.valueOf(Math.round(cumulative))));
        }
        for (int m = 0; m < 12; m++)
            monthChart.add(map("x", String.valueOf(m + 1), "y", String.valueOf(Math.round(yearly / 365
                    * CustomerEndpoints.MONTH_DAYS[m] * CustomerEndpoints.MONTH_FACTOR[m]))));
        return ok("result", map("recommended_capacity", fmt(kw), "estimated_cost", fmt(t[3]), "estimated_cost_subsidy", fmt(t[5]),
                "avg_generate", String.valueOf(Math.round(yearly / 12)), "cost_solar", fmt(tariff),
                "cost_solar_energy_benifit", String.valueOf(Math.round(yearly * tariff)), "fin_incentive", fmt(t[4]),
                "payback", payback > 0 ? String.format(Locale.US, "%.1f", payback) : "25+",
                "chart_data", map("paybackChart", paybackChart, "monthChart", monthChart)));
    }

    private Object dispatch(Request r, Store.User u, Project p) {
        Commercial c = commercial(p);
        if (!c.saved || c.finance.isEmpty())
            return error("Please complete both commercial steps before dispatching the proposal.");
        c.dispatched = true;
        Store.User owner = store.user(p.userId);
        if (owner != null && owner.id != u.id)
            store.notify(owner, "Proposal", "Your solar proposal for " + p.name + " is ready.", 102, p.id);
        return ok("msg", "Proposal dispatched for " + p.name + ".", "status_code", "200");
    }

    private Object proposalList(Request r, Store.User u, Project p) {
        List<Object> list = new ArrayList<>();
        List<String[]> versions = proposals.getOrDefault(p.id, new ArrayList<>());
        for (int i = versions.size() - 1; i >= 0; i--)
            list.add(map("version", versions.get(i)[0], "date", versions.get(i)[1]));
        return ok("result", list, "msg", list.isEmpty() ? "No proposal yet." : "");
    }

    private String[] version(Project p, String version) {
        for (String[] v : proposals.getOrDefault(p.id, new ArrayList<>()))
            if (v[0].equals(version))
                return v;
        return null;
    }

    private Object downloadProposal(Request r, Store.User u, Project p) {
        String[] v = version(p, r.get("version"));
        return v == null ? error("Proposal not found.") : ok("msg", v[2]);
    }

    private Object deleteProposal(Request r, Store.User u, Project p) {
        String[] v = version(p, r.get("version"));
        if (v == null)
            return error("Proposal not found.");
        proposals.get(p.id).remove(v);
        return ok("msg", "Proposal " + v[0] + " deleted.");
    }

    // ---- expenses ----

    private Object expenses(Request r, Store.User u, Project p) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, String>> e : expensesById.entrySet())
            if (e.getValue().get("project_id").equals(String.valueOf(p.id))) {
                Map<String, Object> row = new LinkedHashMap<>(e.getValue());
                row.remove("project_id");
                List<Object> files = new ArrayList<>();
                for (String[] f : expenseFiles.getOrDefault(e.getKey(), new ArrayList<>()))
                    files.add(map("doc_id", f[0], "file_url", f[1]));
                row.put("file_data", files);
                list.add(0, row);
            }
        return ok("result", list, "msg", list.isEmpty() ? "No expenses added yet." : "");
    }

    private Object saveExpense(Request r, Store.User u, Project p) {
        String[] required = {"item", "name", "e_date", "amount"};
        for (String key : required)
            if (r.get(key).isEmpty())
                return error("Please enter the expense " + (key.equals("e_date") ? "date" : key) + ".");
        double amount = number(r.get("amount"));
        if (Double.isNaN(amount) || amount <= 0)
            return error("Please enter a valid amount.");
        int id;
        if (r.get("exp_id").isEmpty()) {
            id = nextId++;
        } else {
            id = (int) number(r.get("exp_id"));
            Map<String, String> old = expensesById.get(id);
            if (old == null || !old.get("project_id").equals(String.valueOf(p.id)))
                return error("Expense not found.");
        }
        Map<String, String> e = new LinkedHashMap<>();
        e.put("exp_id", String.valueOf(id));
        e.put("item", r.get("item"));
        e.put("expense_name", r.get("name"));
        e.put("e_date", r.get("e_date"));
        e.put("amount", fmt(amount));
        e.put("remark", r.get("remark"));
        e.put("created_by", u.name);
        e.put("project_id", String.valueOf(p.id));
        boolean added = !expensesById.containsKey(id);
        expensesById.put(id, e);
        for (String url : r.files.values())
            expenseFiles.computeIfAbsent(id, k -> new ArrayList<>()).add(new String[]{String.valueOf(nextId++), url});
        return ok("msg", added ? "Expense added." : "Expense updated.");
    }

    /** exp_id deletes an expense with its files; doc_id deletes one file. */
    private Object deleteExpense(Request r, Store.User u) {
        if (!r.get("doc_id").isEmpty()) {
            for (Map.Entry<Integer, List<String[]>> e : expenseFiles.entrySet())
                if (project(u, expensesById.get(e.getKey()).get("project_id")) != null
                        && e.getValue().removeIf(f -> f[0].equals(r.get("doc_id"))))
                    return ok("msg", "File deleted.");
            return error("File not found.");
        }
        int id = (int) number(r.get("exp_id"));
        Map<String, String> e = expensesById.get(id);
        if (e == null || project(u, e.get("project_id")) == null)
            return error("Expense not found.");
        expensesById.remove(id);
        expenseFiles.remove(id);
        return ok("msg", "Expense deleted.");
    }
}
