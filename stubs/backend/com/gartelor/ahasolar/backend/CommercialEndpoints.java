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
import java.util.Arrays;
import java.util.Calendar;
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
            {10003, "Mounting Structure", new String[]{"5:Tata Structura"},
                    new String[][]{{"STRGI", "GI mounting structure per kW", "5", "3500", "1", "3"}}},
            {10004, "Cables and Balance of System", new String[]{"6:Polycab"},
                    new String[][]{{"CBL4DC", "DC cable 4 sq mm", "6", "45", "1", "2"}}}};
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
    /** Project id to terms form fields, to work order fields, to T&C documents {id, url, is_default} by position. */
    public final Map<Integer, Map<String, String>> terms = new HashMap<>(), workOrders = new HashMap<>();
    public final Map<Integer, String[][]> termsFiles = new HashMap<>();
    /** Platform invoices the installers owe: ID, INVOICE_NO, INVOICE_DATE, MODULE_NAME, AMOUNT, P_O_NUMBER, user (id). */
    public final List<Map<String, String>> invoices = new ArrayList<>();
    /** Gateway transaction id of a co-workers' renewal to its months. */
    private final Map<String, Integer> renewalMonths = new HashMap<>();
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
                .on("DELETE_EXPENSE", pro(this::deleteExpense))
                .on("GET_TERMS_DETAILS", project("project_id", this::termsDetails))
                .on("SAVE_TERMS_DETAILS", project("porj_id", this::saveTermsDetails))
                .on("GET_TERMS", project("project_id", this::termsFiles))
                .on("SAVE_TERMS", project("project_id", this::saveTermsFile))
                .on("GET_WORK_ORDER", project("proj_id", this::workOrder))
                .on("SET_WORK_ORDER", project("proj_id", this::saveWorkOrder))
                .on("UPLOAD_WORK_ORDER_DOCUMENTS", project("project_id", this::workOrderDocuments))
                .on("PAYMENT_REMINDER", project("project_id", this::paymentReminder))
                .on("SAVE_PAYMENT_MILESTONE", project("project_id", this::saveMilestone))
                .on("paymentSummaryUrl", pro((r, u) -> r.params.containsKey("project_id")
                        ? project("project_id", this::pendingMilestones).handle(r) : dues(r, u)))
                .on("payUPaymentUrl", pro(this::payDues))
                .on("invoiceDownloadUrl", pro(this::invoice))
                .on("PLAN_DETAIL", pro(this::planDetail))
                .on("COUPON_AMOUNT", pro((r, u) -> r.get("customerid").isEmpty() ? backend.handler("promoCode").handle(r)
                        : coworkerRenewal(r, u, "COUPON_AMOUNT")))
                .on("PAID_CUSTOMER", pro(this::companyMembers))
                .on("RENEW_SUBSCRIPTION", pro(this::renew))
                .on("INSTALLER_PAYMENT", pro(this::renewalPayment))
                .on("RENEW_CUSTOMER", pro((r, u) -> coworkerRenewal(r, u, "RENEW_CUSTOMER")))
                .on("CUSTOMER_PAYMENT", pro((r, u) -> coworkerRenewal(r, u, "CUSTOMER_PAYMENT")));
    }

    // ---- access ----

    private Backend.Handler pro(CustomerEndpoints.UserHandler handler) {
        return CustomerEndpoints.professional(handler::handle);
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

    // ---- terms form and T&C documents ----

    /** Terms pickers: request key, dropdown key, detail key prefix, label. */
    static final String[][] TERM_PICKERS = {{"solar_plant", "installation_solar_plant", "solar_plant", "installation of the solar plant"},
            {"transport_charges", "transport_charges", "transport_charges", "transport charges"},
            {"insurance_charges", "insurance_charges", "insurance_charges", "insurance charges"},
            {"fees_deposits", "goverment_fees_duties", "fees_deposits", "government fees and deposits"},
            {"taxes_duties", "taxes_duties", "taxes_duties", "taxes and duties"},
            {"taxes_safeguard_duties", "taxes_safeguard_duties", "taxes_safeguard_duties", "unforeseen taxes"},
            {"geo_technical_survey", "geo_technical_survey", "geo_technical_survey", "geo-technical survey"},
            {"soil_test", "soil_test", "soil_test", "soil test"},
            {"structural_audit", "structure_audit", "structural_audit", "structural audit"},
            {"project_start_date", "project_start_date", "project_start_date", "project start date"}};
    static final String[][] SCOPE = {{"1", "In installer's scope"}, {"2", "In customer's scope"}};
    static final String[][] START = {{"1", "From work order date"}, {"2", "From advance payment"}, {"3", "From site handover"}};
    static final String[] TERM_NUMBERS = {"offer_validity", "project_completion_period", "system_workship_warranty",
            "module_output_warranty", "inverter_warranty", "amc_duration", "visit_during_amc", "cleaning_contract",
            "o_n_m_escalation", "approx_generation", "extra_visit_charges", "cable_loss", "sim_card_charges",
            "data_logger_charges", "wind_velocity", "proj_penalty_charges", "less_gen_penalty_charges"};

    private static String[][] pickerOptions(String[] picker) {
        return picker[0].equals("project_start_date") ? START : SCOPE;
    }

    private Object termsDetails(Request r, Store.User u, Project p) {
        Map<String, String> saved = terms.getOrDefault(p.id, new HashMap<>());
        Map<String, Object> dropdowns = map(), details = map();
        for (String[] picker : TERM_PICKERS) {
            dropdowns.put(picker[1], options(pickerOptions(picker)));
            String id = saved.getOrDefault(picker[0], "");
            String value = "";
            for (String[] o : pickerOptions(picker))
                if (o[0].equals(id))
                    value = o[1];
            details.put(picker[2] + "_id", id);
            details.put(picker[2] + "_value", value);
        }
        for (String key : TERM_NUMBERS)
            details.put(key, saved.getOrDefault(key, ""));
        details.put("jurisdiction", saved.getOrDefault("jurisdiction", ""));
        return ok("result", map("dropdownvalues", dropdowns, "terms_details", details), "status_code", "200");
    }

    private Object saveTermsDetails(Request r, Store.User u, Project p) {
        Map<String, String> values = new HashMap<>();
        for (String[] picker : TERM_PICKERS) {
            String id = r.get(picker[0]);
            boolean known = false;
            for (String[] o : pickerOptions(picker))
                known |= o[0].equals(id);
            if (!known)
                return error("Please select the " + picker[3] + ".");
            values.put(picker[0], id);
        }
        for (String key : TERM_NUMBERS) {
            double x = number(r.get(key));
            if (Double.isNaN(x) || x < 0 || ((key.equals("cable_loss") || key.equals("o_n_m_escalation")) && x > 100))
                return error("Please enter a valid " + key.replace("_n_", "&").replace('_', ' ') + ".");
            values.put(key, r.get(key).isEmpty() ? "0" : r.get(key));
        }
        if (number(values.get("offer_validity")) <= 0)
            return error("Please enter the offer validity.");
        if (number(values.get("project_completion_period")) <= 0)
            return error("Please enter the project completion period.");
        values.put("jurisdiction", r.get("jurisdiction"));
        terms.put(p.id, values);
        return ok("msg", "Terms and conditions saved.", "status_code", "200");
    }

    private Object termsFiles(Request r, Store.User u, Project p) {
        List<Object> list = new ArrayList<>();
        for (String[] file : termsFiles.getOrDefault(p.id, new String[4][]))
            if (file != null)
                list.add(map("id", file[0], "termspath", file[1], "is_default", file[2]));
        return ok("result", list, "status_code", "200");
    }

    /** action upload_terms puts a PDF at position_order 1 to 4 (replacing it); update_default_status makes one the default. */
    private Object saveTermsFile(Request r, Store.User u, Project p) {
        String[][] files = termsFiles.computeIfAbsent(p.id, k -> new String[4][]);
        int position = r.getInt("position_order", 0);
        if (position < 1 || position > 4)
            return error("Up to 4 terms and conditions documents can be kept.");
        if (r.get("action").equals("upload_terms")) {
            String url = r.file("termspath");
            if (url.isEmpty() || !url.toLowerCase(Locale.US).endsWith(".pdf"))
                return error("Please choose a PDF file.");
            files[position - 1] = new String[]{files[position - 1] != null ? files[position - 1][0] : String.valueOf(nextId++), url, "0"};
        } else if (!r.get("action").equals("update_default_status") || files[position - 1] == null
                || !files[position - 1][0].equals(r.get("term_id"))) {
            return error("Terms and conditions document not found.");
        }
        if (r.flag("is_default"))
            for (int i = 0; i < 4; i++)
                if (files[i] != null)
                    files[i][2] = i == position - 1 ? "1" : "0";
        return ok("msg", "Terms and conditions updated.", "status_code", "200");
    }

    // ---- work order ----

    static final String[][] PAYMENT_METHODS = {{"1", "Cash"}, {"2", "Cheque"}, {"3", "Bank transfer"}, {"4", "UPI"}, {"5", "Other"}};
    static final String[][] MILESTONE_TYPES = {{"1", "Advance"}, {"2", "On material delivery"}, {"3", "On installation"},
            {"4", "On commissioning"}, {"5", "On subsidy release"}, {"6", "Other"}};
    /** Platform service charge billed to the installer when a work order is confirmed (with GST). */
    static final double WORK_ORDER_FEE = 500;
    static final String[][] WO_DOC_SLOTS = {{"profile_image", "profile"}, {"aadhar_card", "aadhar"}, {"aadhar_card_back", "aadhar_back"},
            {"attached_pan", "pan"}, {"electricity_bill", "ebill"}, {"ownership_doc", "ownership"},
            {"authorization_letter", "authletter"}, {"shadow_report", "shadow"}, {"payment_receipt", "payment_receipt"}};

    private static List<Object> financialYears() {
        List<Object> list = new ArrayList<>();
        int year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.US).format(new Date()));
        for (int y = year - 2; y <= year; y++) {
            String fy = y + "-" + String.valueOf(y + 1).substring(2);
            list.add(fy);
        }
        return list;
    }

    private Map<String, String> workOrderOf(Project p) {
        return workOrders.computeIfAbsent(p.id, k -> new HashMap<>());
    }

    /** The order value: the saved work order total, else the commercial's client payable. */
    private double orderValue(Project p) {
        double total = number(workOrderOf(p).getOrDefault("total_milestone_amount", ""));
        return total > 0 ? total : commercials.containsKey(p.id) && commercial(p).saved ? totals(commercial(p))[5] : 0;
    }

    private Object workOrder(Request r, Store.User u, Project p) {
        Map<String, String> wo = workOrderOf(p);
        String confirmed = wo.getOrDefault("order_confirmed", "");
        double total = orderValue(p), advance = number(wo.getOrDefault("advanced_amount", ""));
        Map<String, Object> result = map("finacial_year", wo.getOrDefault("finacial_year", ""),
                "payment_method", wo.getOrDefault("payment_method", ""), "proj_id", String.valueOf(p.id),
                "wo_number", wo.getOrDefault("wo_number", ""), "wo_date", wo.getOrDefault("wo_date", ""),
                "capacity", wo.getOrDefault("capacity", fmt(commercials.containsKey(p.id) ? commercial(p).lumpsumCapacity : p.capacity)),
                "edit_mode", !confirmed.equals("1"),
                "applicant_name", wo.getOrDefault("applicant_name", p.customerName.isEmpty() ? p.name : p.customerName),
                "total_milestone_amount", fmt(total), "submbited_date", wo.getOrDefault("submbited_date", ""),
                "advanced_amount", wo.getOrDefault("advanced_amount", ""), "other_payment", wo.getOrDefault("other_payment", ""),
                "reference_no", wo.getOrDefault("reference_no", ""), "netpayable_amount", fmt(Math.max(0, total - (Double.isNaN(advance) ? 0 : advance))),
                "warranty_time", wo.getOrDefault("warranty_time", ""), "canUploadShadow", "1",
                "display_cancelbutton", confirmed.equals("1") ? "1" : "0", "order_confirmed", confirmed);
        Map<String, Object> images = map();
        for (String[] slot : WO_DOC_SLOTS)
            images.put(slot[1], p.documents.getOrDefault(slot[1], ""));
        List<Object> others = new ArrayList<>();
        for (int n = 1; n <= 3; n++)
            if (p.documents.containsKey("others" + n))
                others.add(map("type", "others" + n, "url", p.documents.get("others" + n), "title", p.documents.getOrDefault("doc_title" + n, "")));
        images.put("other_docs", others);
        return ok("result", result, "finacial_year_array", financialYears(), "payment_method", options(PAYMENT_METHODS),
                "workorder_upload_pdf_limit", "5120", "workorder_upload_image_limit", "5120", "upload_image", images,
                "status_code", "200", "ModulePermission", permission());
    }

    private Object saveWorkOrder(Request r, Store.User u, Project p) {
        double capacity = number(r.get("Capacity")), total = number(r.get("total_milestone_amount")),
                advance = number(r.get("advanced_amount"));
        if (r.get("wo_number").isEmpty())
            return error("Please enter the work order number.");
        if (r.get("wo_date").isEmpty())
            return error("Please select the work order date.");
        if (Double.isNaN(capacity) || capacity <= 0)
            return error("Please enter the capacity.");
        if (r.get("applicant_name").isEmpty())
            return error("Please enter the applicant name.");
        if (Double.isNaN(total) || total <= 0)
            return error("Please enter the total amount.");
        if (Double.isNaN(advance) || advance < 0 || advance > total)
            return error("The advance can not be more than the total amount.");
        Map<String, String> wo = workOrderOf(p);
        boolean newlyConfirmed = r.get("order_confirmed").equals("1") && !"1".equals(wo.get("order_confirmed"));
        for (String key : new String[]{"wo_number", "wo_date", "applicant_name", "submbited_date", "order_confirmed",
                "finacial_year", "payment_method", "reference_no", "other_payment", "warranty_time"})
            wo.put(key, r.get(key));
        wo.put("capacity", r.get("Capacity"));
        wo.put("total_milestone_amount", fmt(total));
        wo.put("advanced_amount", r.get("advanced_amount"));
        if (newlyConfirmed) {
            Map<String, String> invoice = new LinkedHashMap<>();
            int id = nextId++;
            invoice.put("ID", String.valueOf(id));
            invoice.put("INVOICE_NO", "INV" + id);
            invoice.put("INVOICE_DATE", today());
            invoice.put("MODULE_NAME", "Work order " + r.get("wo_number"));
            invoice.put("AMOUNT", fmt(WORK_ORDER_FEE * (1 + CustomerEndpoints.GST_PERCENT / 100)));
            invoice.put("P_O_NUMBER", r.get("wo_number"));
            invoice.put("user", String.valueOf(u.id));
            invoices.add(invoice);
        }
        return ok("msg", r.get("order_confirmed").equals("0") ? "Work order cancelled." : newlyConfirmed ? "Work order confirmed." : "Work order saved.",
                "status_code", "200");
    }

    private Object workOrderDocuments(Request r, Store.User u, Project p) {
        for (String[] slot : WO_DOC_SLOTS)
            if (!r.file(slot[0]).isEmpty())
                p.documents.put(slot[1], r.file(slot[0]));
        for (int n = 1; n <= 3; n++) {
            if (!r.file("others" + n).isEmpty())
                p.documents.put("others" + n, r.file("others" + n));
            if (p.documents.containsKey("others" + n) && !r.get("doc_title" + n).isEmpty())
                p.documents.put("doc_title" + n, r.get("doc_title" + n));
        }
        return ok("msg", "Documents saved.", "status_code", "200");
    }

    // ---- payment milestones ----

    private static double pending(Map<String, String> m) {
        return m.get("wave_off").equals("1") ? 0 : Math.max(0, number(m.get("amount")) - number(m.get("receive_amount")));
    }

    /** What the project's milestones still expect to receive. */
    static double unrequested(Project p) {
        double sum = 0;
        for (Map<String, String> m : p.milestones)
            sum += pending(m);
        return sum;
    }

    private static String label(String[][] rows, String id) {
        for (String[] row : rows)
            if (row[0].equals(id))
                return row[1];
        return "";
    }

    private Object paymentReminder(Request r, Store.User u, Project p) {
        Map<String, String> wo = workOrderOf(p);
        if (r.flag("submit")) {
            double amount = number(r.get("total_milestone_amount"));
            if (r.get("submbited_date").isEmpty())
                return error("Please select the application submit date.");
            if (Double.isNaN(amount) || amount <= 0)
                return error("Please enter the total amount.");
            wo.put("submbited_date", r.get("submbited_date"));
            wo.put("total_milestone_amount", fmt(amount));
            return ok("msg", "Application submit date saved.", "status_code", "200");
        }
        double net = orderValue(p), received = 0, allocated = 0, previousReceived = 0, previousPending = 0;
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < p.milestones.size(); i++) {
            Map<String, String> m = p.milestones.get(i);
            received += number(m.get("receive_amount"));
            allocated += number(m.get("amount"));
            List<Object> receipts = new ArrayList<>();
            if (number(m.get("receive_amount")) > 0)
                receipts.add(map("id", m.get("id"), "project_id", String.valueOf(p.id), "milestone_id", m.get("id"),
                        "milestone", m.get("milestone"), "receipt_date", m.get("receipt_date"), "receive_amount", m.get("receive_amount"),
                        "file_name", m.get("file_name"), "payment_method", m.get("payment_method"),
                        "payment_methodname", label(PAYMENT_METHODS, m.get("payment_method")), "reference_no", m.get("reference_no"),
                        "payment_receipt_link", m.get("file_name"), "wave_off", m.get("wave_off"),
                        "milestone_dropdown_id", m.get("milestone_dropdown_id"),
                        "milestone_dropdown_name", label(MILESTONE_TYPES, m.get("milestone_dropdown_id"))));
            rows.add(map("id", m.get("id"), "milestone", m.get("milestone"), "percentage", m.get("percentage"),
                    "amount", m.get("amount"), "due_date", m.get("due_date"), "pending_amount", fmt(pending(m)),
                    "is_last_milestone_id", i == p.milestones.size() - 1 ? "1" : "0", "is_completed", m.get("is_completed"),
                    "read_only_detail", "0", "previous_pending_amount", fmt(previousPending),
                    "previous_receive_amount", fmt(previousReceived), "total_receiveable_amount", fmt(pending(m) + previousPending),
                    "receive_amount", m.get("receive_amount"), "milestone_dropdown_id", m.get("milestone_dropdown_id"),
                    "milestone_dropdown_name", label(MILESTONE_TYPES, m.get("milestone_dropdown_id")),
                    "payment_milestone_detail", receipts, "fileName", m.get("file_name"), "receiptDate", m.get("receipt_date"),
                    "referenceNo", m.get("reference_no"), "paymentMethodId", m.get("payment_method"),
                    "paymentMethodName", label(PAYMENT_METHODS, m.get("payment_method")), "otherPayment", m.get("other_payment"),
                    "waveOff", m.get("wave_off")));
            previousReceived += number(m.get("receive_amount"));
            previousPending += pending(m);
        }
        String submitted = wo.getOrDefault("submbited_date", "");
        String message = net - allocated > 0.005 && !submitted.isEmpty()
                ? "Rs " + fmt(net - allocated) + " of the total amount is not yet in any milestone." : "";
        return ok("result", map("estimated_cost", fmt(commercials.containsKey(p.id) ? totals(commercial(p))[5] : net),
                "net_amount", fmt(net), "receive_amount", fmt(received), "pending_amount", fmt(Math.max(0, net - received)),
                "application_submited_date", submitted, "is_submited", submitted.isEmpty() ? "0" : "1",
                "remain_amount_message", message, "milestone_data", rows),
                "payment_method", options(PAYMENT_METHODS), "MiltestoneDropDown", options(MILESTONE_TYPES),
                "status_code", "200", "ModulePermission", permission());
    }

    private Object saveMilestone(Request r, Store.User u, Project p) {
        double net = orderValue(p);
        if (workOrderOf(p).getOrDefault("submbited_date", "").isEmpty() || net <= 0)
            return error("Please save the application submit date and total amount first.");
        String type = r.get("milestone_dropdown_id");
        if (label(MILESTONE_TYPES, type).isEmpty())
            return error("Please select the milestone.");
        String name = r.get("milestone");
        if (name.isEmpty())
            name = label(MILESTONE_TYPES, type);
        if (r.get("due_date").isEmpty())
            return error("Please select the due date.");
        double amount = number(r.get("amount")), receipt = number(r.get("receive_amount"));
        if (Double.isNaN(amount) || amount <= 0)
            return error("Please enter the milestone amount.");
        if (Double.isNaN(receipt) || receipt < 0)
            return error("Please enter a valid received amount.");
        if (receipt > 0 && r.get("receipt_date").isEmpty())
            return error("Please select the receipt date.");
        Map<String, String> m = null;
        double others = 0;
        for (Map<String, String> x : p.milestones)
            if (x.get("id").equals(r.get("id")))
                m = x;
            else
                others += number(x.get("amount"));
        if (!r.get("id").isEmpty() && !r.get("id").equals("0") && m == null)
            return error("Milestone not found.");
        if (others + amount > net + 0.005)
            return error("The milestones add up to more than the total amount of Rs " + fmt(net) + ".");
        if (receipt > amount + 0.005)
            return error("The received amount can not be more than the milestone amount.");
        if (m == null) {
            m = new LinkedHashMap<>();
            m.put("id", String.valueOf(nextId++));
            p.milestones.add(m);
        }
        m.put("milestone_dropdown_id", type);
        m.put("milestone", name);
        m.put("percentage", fmt(amount * 100 / net));
        m.put("amount", fmt(amount));
        m.put("due_date", r.get("due_date"));
        m.put("receive_amount", fmt(receipt));
        m.put("receipt_date", r.get("receipt_date"));
        m.put("payment_method", r.get("payment_method"));
        m.put("reference_no", r.get("reference_no"));
        m.put("other_payment", r.get("other_payment"));
        m.put("file_name", r.file("file_name").isEmpty() ? m.getOrDefault("file_name", "") : r.file("file_name"));
        m.put("wave_off", r.flag("wave_off") ? "1" : "0");
        m.put("is_completed", r.flag("is_completed") || (receipt >= amount - 0.005 && !r.flag("wave_off")) ? "1" : "0");
        return ok("msg", "Milestone saved.");
    }

    private Object pendingMilestones(Request r, Store.User u, Project p) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : p.milestones)
            if (pending(m) > 0)
                list.add(map("id", m.get("id"), "milestone", m.get("milestone"), "amount", fmt(pending(m))));
        return ok("result", list, "canEditAmount", "1", "status_code", "200", "msg", list.isEmpty() ? "No pending milestone." : "");
    }

    // ---- platform dues ----

    private boolean invoicePaid(Map<String, String> invoice) {
        for (CustomerEndpoints.Transaction t : customers.transactions)
            if (t.paid && t.purpose.equals("dues") && java.util.Arrays.asList(t.remarks.split("#")).contains(invoice.get("ID"))) {
                invoice.put("txn", t.txnId);
                return true;
            }
        return false;
    }

    private List<Map<String, String>> invoicesOf(Store.User u) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> invoice : invoices)
            if (invoice.get("user").equals(String.valueOf(u.id)))
                list.add(0, invoice);
        return list;
    }

    private Object dues(Request r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> invoice : invoicesOf(u)) {
            boolean paid = invoicePaid(invoice);
            rows.add(map("ID", invoice.get("ID"), "INVOICE_NO", invoice.get("INVOICE_NO"), "INVOICE_DATE", invoice.get("INVOICE_DATE"),
                    "MODULE_NAME", invoice.get("MODULE_NAME"), "AMOUNT", invoice.get("AMOUNT"), "P_O_NUMBER", invoice.get("P_O_NUMBER"),
                    "PAID_STATUS", paid ? "1" : "0", "PAYMENT_REF_NO", paid ? invoice.get("txn") : "", "PAYMENT_MODE", paid ? "Online" : ""));
        }
        int page = Math.max(1, r.getInt("page", 1)), length = Math.max(1, r.getInt("length", 10));
        int pages = Math.max(1, (rows.size() + length - 1) / length);
        List<Object> pageRows = new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * length), Math.min(rows.size(), page * length)));
        return ok("result", pageRows, "page_count", String.valueOf(pages), "status_code", "200",
                "msg", rows.isEmpty() ? "No payment request." : "");
    }

    /** payment_id: #-joined ids of unpaid invoices; the gateway answers paid only once the billing stand-in says so. */
    private Object payDues(Request r, Store.User u) {
        List<Map<String, String>> chosen = new ArrayList<>();
        double total = 0;
        for (String id : r.get("payment_id").split("#"))
            for (Map<String, String> invoice : invoicesOf(u))
                if (invoice.get("ID").equals(id)) {
                    if (invoicePaid(invoice))
                        return error("Invoice " + invoice.get("INVOICE_NO") + " is already paid.");
                    chosen.add(invoice);
                    total += number(invoice.get("AMOUNT"));
                }
        if (chosen.isEmpty())
            return error("Please select at least one invoice.");
        StringBuilder ids = new StringBuilder();
        for (Map<String, String> invoice : chosen)
            ids.append(ids.length() == 0 ? "" : "#").append(invoice.get("ID"));
        CustomerEndpoints.Transaction t = new CustomerEndpoints.Transaction(String.format("TXN%08d", nextId++), "dues", u.id, 0, 0, 0,
                total, total, "", ids.toString());
        customers.transactions.add(t);
        return ok("result", customers.payuParams(t, u, "Platform dues", ids.toString(), ""), "status_code", "200");
    }

    private Object invoice(Request r, Store.User u) {
        for (Map<String, String> invoice : invoicesOf(u))
            if (invoice.get("ID").equals(r.get("payment_id")))
                return CustomerEndpoints.pdf(new String[]{"Tax invoice " + invoice.get("INVOICE_NO"), "Date: " + invoice.get("INVOICE_DATE"),
                        "Billed to: " + u.name, invoice.get("MODULE_NAME"), "Amount (incl. GST): Rs " + invoice.get("AMOUNT"),
                        invoicePaid(invoice) ? "Paid, reference " + invoice.get("txn") : "Not paid"});
        return error("Invoice not found.");
    }

    // ---- subscription renewal ----

    private CustomerEndpoints.Company companyOf(Store.User u) {
        for (CustomerEndpoints.Company c : customers.companies)
            if (c.members.contains(u.id))
                return c;
        CustomerEndpoints.Company c = new CustomerEndpoints.Company(nextId++, u.name, u.id);
        c.seats = 1;
        c.members.add(u.id);
        customers.companies.add(c);
        return c;
    }

    /** The plan; default_selected counts the company's users (admin and co-workers), which the screen takes off its user choice. */
    @SuppressWarnings("unchecked")
    private Object planDetail(Request r, Store.User u) throws Exception {
        Map<String, Object> answer = (Map<String, Object>) backend.handler("planList").handle(r);
        ((Map<String, Object>) answer.get("plan")).put("default_selected", companyOf(u).members.size());
        return answer;
    }

    /** The other members of the user's company, whose seats a renewal can cover. */
    private Object companyMembers(Request r, Store.User u) {
        List<Object> list = new ArrayList<>();
        for (int id : companyOf(u).members)
            if (id != u.id && store.user(id) != null) {
                Store.User m = store.user(id);
                list.add(map("cust_id", m.id, "name", m.name, "email", m.email, "user_role", "Co-worker",
                        "state", store.states.getOrDefault(m.stateId, ""), "start_date", "", "expiry_date", expiry(m.id)));
            }
        return ok("result", list);
    }

    private Object renew(Request r, Store.User u) throws Exception {
        CustomerEndpoints.Company c = companyOf(u);
        if (c.ownerId != u.id)
            return error("Only the company admin can renew the subscription.");
        Object price = backend.handler("promoCode").handle(r);
        if (!"ok".equals(((Map<?, ?>) price).get("type")))
            return r.get("dis_code").isEmpty() ? error("Please choose a plan duration and the number of users.") : price;
        return map("type", "payment", "msg", "", "result", map("ins_Encode_id", String.valueOf(c.id), "duration", r.get("duration"),
                "coupan_code", r.get("dis_code"), "no_of_users", r.get("num_of_user")));
    }

    private Object renewalPayment(Request r, Store.User u) throws Exception {
        CustomerEndpoints.Company c = companyOf(u);
        if (c.ownerId != u.id || !String.valueOf(c.id).equals(r.get("installer_id")))
            return error("Only the company admin can renew the subscription.");
        r.params.put("coupan_code", r.get("dis_code"));
        return backend.handler("installerPayment").handle(r);
    }

    /** A co-worker's subscription end: each paid renewal covering them adds its months from its day or the end so far. */
    private String expiry(int memberId) {
        Calendar end = null;
        for (CustomerEndpoints.Transaction t : customers.transactions)
            if (t.paid && t.purpose.equals("renewal") && Arrays.asList(t.remarks.split("#")).contains(String.valueOf(memberId))) {
                Calendar from = Calendar.getInstance();
                from.setTime(t.created);
                if (end != null && end.after(from))
                    from = end;
                from.add(Calendar.MONTH, renewalMonths.get(t.txnId));
                end = from;
            }
        return end == null ? "" : new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(end.getTime());
    }

    /** The admin renews chosen co-workers (customerid, #-joined): a full seat each for the duration, less the promo code. */
    private Object coworkerRenewal(Request r, Store.User u, String step) {
        CustomerEndpoints.Company c = companyOf(u);
        if (c.ownerId != u.id)
            return error("Only the company admin can renew the subscription.");
        List<Integer> ids = new ArrayList<>();
        for (String id : r.get("customerid").split("#")) {
            int m = id.matches("\\d{1,9}") ? Integer.parseInt(id) : 0;
            if (m == u.id || !c.members.contains(m) || ids.contains(m))
                return error("Please select the co-workers to renew.");
            ids.add(m);
        }
        int months = 0;
        for (int[] d : CustomerEndpoints.DURATIONS)
            if (String.valueOf(d[0]).equals(r.get("duration")))
                months = d[1];
        double percent = r.get("dis_code").isEmpty() ? 0 : -1;
        for (String[] p : CustomerEndpoints.PROMO_CODES)
            if (p[0].equalsIgnoreCase(r.get("dis_code")))
                percent = Double.parseDouble(p[1]);
        if (months == 0)
            return error("Please choose a plan duration.");
        if (percent < 0)
            return error("Invalid promo code.");
        double total = CustomerEndpoints.PLAN_PRICE * months * ids.size(), payable = total - total * percent / 100;
        if (step.equals("COUPON_AMOUNT"))
            return ok("result", map("total_Amount", fmt(total), "discount", fmt(total - payable), "paid_amount", fmt(payable)));
        if (step.equals("RENEW_CUSTOMER"))
            return map("type", "payment", "msg", "", "result", map("customerid", r.get("customerid"), "duration", r.get("duration"),
                    "coupan_code", r.get("dis_code")));
        CustomerEndpoints.Transaction t = new CustomerEndpoints.Transaction(String.format("TXN%08d", nextId++), "renewal", u.id, 0, 0,
                ids.size(), payable, payable, "", r.get("customerid"));
        customers.transactions.add(t);
        renewalMonths.put(t.txnId, months);
        return ok("result", customers.payuParams(t, u, "Renewal of " + ids.size() + " co-worker(s) of " + c.name, String.valueOf(c.id),
                r.get("duration")), "status_code", "200");
    }
}
