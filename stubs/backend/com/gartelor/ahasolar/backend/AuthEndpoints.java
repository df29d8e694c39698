// Stand-in for the app's backend server (not available here): version check, login (password or mobile OTP), sign-up, OTP, password reset, state list.
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AuthEndpoints {
    static final String APP_VERSION = "10.5.5";
    static final String SESSION_EXPIRED = "Your session has expired. Please log in again.";

    /** Customer drawer: code = drawable name, title = the drawer string HomePage matches (the first is a literal there). */
    private static final String[][] CUSTOMER_MENU = {
            {"ic_solar_calculator", "WOW! Let's Get Started!"},
            {"drwr_solar_calculator", "Solar calculator"},
            {"ic_connect_installer", "Find installer"},
            {"ic_my_projects", "My projects"},
            {"apply_online_img", "My Applications"},
            {"ic_financial_incentives", "Financial"},
            {"ic_quote", "Offers"},
            {"ic_profile", "Profile"},
            {"ic_notification_solar", "Notification"},
            {"ic_faq", "FAQ"},
            {"ic_call_support", "Call support"},
            {"ic_about_us", "About us"},
            {"ic_app_info", "App info"},
            {"ic_logout", "Logout"}};

    static final String[] VISIT_PURPOSES = {"Site Survey", "Installation", "Maintenance", "Payment Collection"};

    private final Backend backend;
    private final Store store;

    AuthEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        backend.on("VERSION_CHECK token", this::versionCheck)
                .on("LOGIN login otpEndpoint", this::login)
                .on("register registration", this::register)
                .on("verifyOtp", this::verifyOtp)
                .on("resendOtp", this::resendOtp)
                .on("FORGOT_PASSWORD forgotPassword", this::forgotPassword)
                .on("SET_PASSWORD CHANGE_PASSWORD changePassword", this::setPassword)
                .on("stateList STATE_LIST", this::stateList);
    }

    /** An app older than the current version (setting app.current.version, by default the app's own) must update first. */
    private Object versionCheck(Request r) {
        if (older(r.get("version"), System.getProperty("app.current.version", APP_VERSION)))
            return ok("flag", "0", "msg", "A new version of the app is available. Please update to continue.", "loginbg", "");
        return ok("flag", "1", "token", store.newSession().token, "loginbg", "");
    }

    /** Dotted versions compared part by part as numbers: 10.5.5 is older than 10.10. */
    private static boolean older(String version, String current) {
        String[] a = version.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y)
                return x < y;
        }
        return false;
    }

    private Object login(Request r) {
        String mobile = r.get("mobile");
        Store.User user;
        if (r.flag("login_with_otp")) {
            user = store.userByMobile(mobile);
            if (user == null)
                return error("This mobile number is not registered.");
            store.sendOtp(user);
            return ok("msg", "OTP sent to your mobile number.");
        } else if (r.flag("verify_otp")) {
            user = store.userByMobile(mobile);
            if (user == null || !store.useOtp(user, r.get("login_otp")))
                return error("Invalid OTP.");
            user.active = true;
        } else if (r.get("email").isEmpty() && !mobile.isEmpty()) {
            user = store.userByMobile(mobile);
            Store.Session session = r.session();
            if (user == null || session == null || !session.loggedIn || session.userId != user.id)
                return error(SESSION_EXPIRED);
        } else {
            String email = r.get("email");
            user = store.userByEmail(email) != null ? store.userByEmail(email) : store.userByMobile(email);
            if (user == null || !store.checkPassword(user, r.get("pass")))
                return error("Invalid email or password.");
            if (!user.active)
                store.sendOtp(user);
        }
        Store.Session session = r.session() != null ? r.session() : store.newSession();
        session.userId = user.id;
        session.loggedIn = user.active;
        return loginAnswer(user, session.token);
    }

    private Map<String, Object> loginAnswer(Store.User user, String token) {
        String base = backend.baseUrl();
        String installer = user.installer ? "1" : "0";
        List<Object> menu = new ArrayList<>();
        if (!user.installer)
            for (String[] item : CUSTOMER_MENU)
                menu.add(map("code", item[0], "title", item[1]));
        List<Object> purposes = new ArrayList<>();
        for (int i = 0; i < VISIT_PURPOSES.length; i++)
            purposes.add(map("schedule_visit_purpose", VISIT_PURPOSES[i], "schedule_visit_purpose_id", i + 1));
        Map<String, Object> answer = ok("msg", "Login successful.", "token", token, "cus_id", user.id,
                "active_status", user.active ? 1 : 0, "is_installer", user.installer ? "true" : "false",
                "installer_id", user.installer ? user.id : 0, "name", user.name, "installer_name", user.name,
                "mobile", user.mobile, "email", user.email, "state_id", user.stateId,
                "state_name", store.states.getOrDefault(user.stateId, ""), "role", user.installer ? "Admin" : "Customer",
                "merchant_key", "", "merchant_salt", "", "payumoneyurl", base + "api/payuGateway", "PAYU_SANDBOX", 1,
                "is_admin", user.installer ? 1 : 0, "upload_pdf_limit", "5", "upload_image_limit", "5",
                "ShowPaymentRequestMenu", installer, "access_payment_milestone_request", installer,
                "allow_online_payment", 1, "installer_company_logo", "", "build_version", APP_VERSION,
                "is_connected", backend.customers.connectedInstaller(user) != null ? "1" : "0", "is_solarcalculator", 1, "is_inquiry", 1,
                "important_docs_url", base + "pages/important-documents", "faq_url", base + "pages/faq",
                "about_us", base + "pages/about-us", "flag_jreda", "0", "jredaMsg", "", "android_url", "",
                "ios_url", "", "display_inspection", user.installer ? 1 : 0, "scheduleVisit", purposes,
                "flag_state_jharkhand", "Jharkhand".equals(store.states.get(user.stateId)) ? "1" : "0",
                "show_track_application", "0", "track_application_msg", "",
                "expense_media_size", 5, "expense_media_limit", 5, "allow_default_milestone", 1,
                "guvnl_flag", "Gujarat".equals(store.states.get(user.stateId)) ? 1 : 0,
                "banner_images", new ArrayList<>(), "side_menu_items", menu, "price_symbol", "₹",
                "paid_member", user.installer, "can_do_route_management", user.installer ? 1 : 0,
                "display_connected_customers", user.installer ? 1 : 0, "show_connect_with_installer", 1,
                "MyComplains", 1, "installerRefCode", user.installer ? CustomerEndpoints.referralCode(user) : "", "installerRefCodeMsgAndroid", user.installer ? "Get your solar plant installed by " + user.name + ". Use my referral code " + CustomerEndpoints.referralCode(user) + " in the Aha Solar app." : "",
                "is_Followup", user.installer ? 1 : 0);
        Map<String, Object> modules = map();
        for (String m : new String[]{"enquiry", "lead", "service", "site_survey"}) {
            boolean may = user.installer ? user.modules.contains(m) : m.equals("service"); // a customer's own complaints
            modules.put(m, map("CANREAD", may, "CANADD", may, "CANEDIT", may));
        }
        answer.put("MobileDashboardModulePermission", map("Permission", modules));
        if (user.installer)
            answer.put("rights", backend.installers.rights(user));
        return answer;
    }

    private Object register(Request r) {
        String name = r.get("name"), email = r.get("email"), mobile = r.get("mobile"), pass = r.get("pass");
        String state = r.get("state");
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || pass.isEmpty())
            return error("Please fill in name, e-mail, mobile number and password.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return error("Please enter a valid e-mail address.");
        if (pass.length() < 6)
            return error("The password must have at least 6 characters.");
        if (!state.isEmpty() && !store.states.containsKey(state))
            return error("Please select a valid state.");
        if (store.userByEmail(email) != null)
            return error("This e-mail is already registered.");
        if (store.userByMobile(mobile) != null)
            return error("This mobile number is already registered.");
        Store.User user = store.addUser(name, email, mobile, pass, state.isEmpty() ? store.defaultStateId() : state);
        store.sendOtp(user);
        bind(r.session(), user);
        return ok("msg", "Registration successful. An OTP has been sent to your mobile number and e-mail.");
    }

    private Object verifyOtp(Request r) {
        if (r.params.containsKey("appid"))
            return backend.applications.verifyOtp(r, false);
        String otp = r.params.containsKey("otp") ? r.get("otp") : r.get("random");
        Store.Session session = r.session();
        Store.User user = store.userByEmail(r.get("email"));
        if (user == null && session != null)
            user = store.user(session.userId);
        if (user == null)
            return error("Account not found. Please register or log in again.");
        if (!store.useOtp(user, otp))
            return error("Invalid OTP.");
        user.active = true;
        if (session != null) {
            if (session.userId != user.id)
                bind(session, user);
            session.mayResetPassword = true;
        }
        return ok("msg", "OTP verified successfully.");
    }

    private Object resendOtp(Request r) {
        if (r.params.containsKey("appid"))
            return backend.applications.verifyOtp(r, true);
        Store.Session session = r.session();
        Store.User user = session != null ? store.user(session.userId) : null;
        if (user == null)
            user = store.userByEmail(r.get("email"));
        if (user == null)
            return error("Account not found. Please register or log in again.");
        store.sendOtp(user);
        return ok("msg", "A new OTP has been sent.");
    }

    private Object forgotPassword(Request r) {
        Store.User user = store.userByEmail(r.get("email"));
        if (user == null)
            return error("This e-mail is not registered.");
        store.sendOtp(user);
        bind(r.session(), user);
        return ok("msg", "An OTP has been sent to your registered e-mail and mobile number.");
    }

    /** With "pass" it is a change by the signed-in user; without, a reset allowed by a verified OTP. */
    private Object setPassword(Request r) {
        Store.Session session = r.session();
        Store.User user = session != null ? store.user(session.userId) : null;
        if (user == null)
            return error(SESSION_EXPIRED);
        boolean change = r.params.containsKey("pass");
        if (change && (!session.loggedIn || !store.checkPassword(user, r.get("pass"))))
            return error("The current password is wrong.");
        if (!change && !session.mayResetPassword)
            return error("Please verify the OTP first.");
        String newPass = r.get("new_pass");
        if (newPass.length() < 6)
            return error("The password must have at least 6 characters.");
        store.setPassword(user, newPass);
        session.mayResetPassword = false;
        return ok("msg", "Password changed successfully.", "is_installer", user.installer ? "true" : "false");
    }

    private Object stateList(Request r) {
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, String> state : store.states.entrySet())
            data.add(map("id", state.getKey(), "statename", state.getValue(), "state", state.getValue()));
        return ok("data", data, "result", data);
    }

    /** Ties a not-yet-signed-in session to the account whose sign-up or reset it is doing. */
    private static void bind(Store.Session session, Store.User user) {
        if (session == null)
            return;
        session.userId = user.id;
        session.loggedIn = false;
        session.mayResetPassword = false;
    }
}
