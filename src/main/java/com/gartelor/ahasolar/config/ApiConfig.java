/*
 * Every endpoint string is computed once by api(), which joins the base URL, "api/" and the
 * constant's own name. The nested classes each hold a group of endpoints and are each initialized
 * on their own first use. The mutable statics are shared by whichever screens read and write them;
 * they have no locking and last only as long as the process.
 */
package com.gartelor.ahasolar.config;

import android.os.Environment;

import java.io.File;

/**
 * Backend endpoint URLs and process-wide screen state. Every endpoint is BASE_URL + "api/" + its
 * constant name; BASE_URL comes from the system property "app.base.url".
 */
public class ApiConfig {

    /**
     * Read once, when ApiConfig first loads, so later changes to the property never alter this
     * field or any endpoint. RetrofitClient re-reads the same property on each getClient call, so
     * the two agree only if the property is set before this class loads. The value must end in a
     * slash because api() appends "api/" directly: a base "B/" gives "B/api/LOGIN", while a base
     * "B" gives "Bapi/LOGIN".
     */
    public static final String BASE_URL = System.getProperty("app.base.url", "http://127.0.0.1:8080/");
    /** Host of the map directions service; the system property "app.maps.url" may point it elsewhere. */
    public static final String MAPS_URL = System.getProperty("app.maps.url", "https://maps.googleapis.com/");

    /**
     * Boxed and started at Boolean.FALSE rather than null, so reading it as a boolean before any
     * screen sets it does not throw.
     */
    public static Boolean isApplyOnlineFlow = Boolean.FALSE;
    /**
     * Like the other mutable statics here, it has no locking; a new process starts it again at
     * false.
     */
    public static boolean isApplyOnlineOpen = false;
    /**
     * Worked out once at class load by joining the storage root, AhaSolar and Media with the
     * platform separator; for a root of /storage/x this gives /storage/x/AhaSolar/Media. It is
     * only a path string, and nothing in this class creates the folders.
     */
    public static String mediaDirectory = mediaRoot() + File.separator + "AhaSolar" + File.separator + "Media";
    /** Unread notifications: set from the server count, raised by each push, lowered on reading. */
    public static int unreadCount = 0;
    /**
     * "1" while the installer works through a quick link (set by QuickLinksFragment, reset to "0"
     * by ProfessionalHomeFragment).
     */
    public static String quickLinkFlag = "0";
    /**
     * Both start as empty strings, so callers can use string methods on them before anything is
     * set, with no null check.
     */
    public static String selectedProjectLeadId = "";
    public static String selectedRouteId = "";

    /**
     * Catches any Throwable, not only exceptions, so a failing storage call, for example when the
     * class runs off-device, falls back to the JVM temp directory: with /tmp the media path
     * becomes /tmp/AhaSolar/Media.
     */
    private static String mediaRoot() {
        try {
            return Environment.getExternalStorageDirectory().getPath();
        } catch (Throwable e) {
            return System.getProperty("java.io.tmpdir");
        }
    }

    /**
     * Package-private, so only classes in this package build endpoints this way. It adds no slash
     * and does no escaping. It reads BASE_URL at call time; because a nested class calling it
     * first completes ApiConfig's own static initialization, BASE_URL is already set whenever the
     * nested constants are built.
     */
    static String api(String name) {
        return BASE_URL + "api/" + name;
    }

    /**
     * The installer-search mode, set by the screens that open InstallerSelectFragment and read by
     * it: "installer_contacted", "view_more_installer", or "" for a fresh search.
     */
    public static class AppState {
        /**
         * Nothing in this class resets it, so a value left by one flow stays until some screen
         * assigns a new one.
         */
        public static String action = "";
    }

    /**
     * Each constant is fixed when ApiEndpoints is first touched, by api() applied to its own name,
     * so the URL path always equals the field name exactly, case included. For example,
     * ADD_SCHEDULE becomes the base followed by api/ADD_SCHEDULE. Entries are kept in ASCII order,
     * which puts all-caps names before camelCase ones, so a new entry should be placed by that
     * order.
     */
    public static class ApiEndpoints {
        public static final String ADD_SCHEDULE = api("ADD_SCHEDULE");
        public static final String APPLICATION_DETAIL = api("APPLICATION_DETAIL");
        public static final String APPLY_ONLINE = api("APPLY_ONLINE");
        public static final String APPLY_ONLINE_IMAGE_URL = api("APPLY_ONLINE_IMAGE_URL");
        public static final String APPLY_ONLINE_URL = api("APPLY_ONLINE_URL");
        public static final String ASSIGN_COWORKER = api("ASSIGN_COWORKER");
        public static final String ASSIGN_EXECUTION_INSTALLATION = api("ASSIGN_EXECUTION_INSTALLATION");
        public static final String ASSIGN_INQUIRY = api("ASSIGN_INQUIRY");
        public static final String ASSIGN_LEADS = api("ASSIGN_LEADS");
        public static final String ASSIGN_LEADS_LIST = api("ASSIGN_LEADS_LIST");
        public static final String ASSUMPTION_DETAILS = api("ASSUMPTION_DETAILS");
        public static final String BARCODE_HISTORY = api("BARCODE_HISTORY");
        /**
         * Inside ApiEndpoints a bare BASE_URL means this field, which is the base plus
         * api/BASE_URL, not the server root. api() is unaffected because it lives in ApiConfig and
         * so sees ApiConfig.BASE_URL. Code in this nested class that needs the root must write
         * ApiConfig.BASE_URL.
         */
        public static final String BASE_URL = api("BASE_URL");
        /**
         * Differs from changePassword only by case, so the two build different paths,
         * api/CHANGE_PASSWORD and api/changePassword. The same holds for other twins such as
         * FORGOT_PASSWORD and forgotPassword, or INSTALLER_PAYMENT and installerPayment.
         */
        public static final String CHANGE_PASSWORD = api("CHANGE_PASSWORD");
        public static final String CHANGE_SCHEDULE_STATUS = api("CHANGE_SCHEDULE_STATUS");
        public static final String CHECK_CAPACITY = api("CHECK_CAPACITY");
        public static final String CHECK_INSPECTED = api("CHECK_INSPECTED");
        public static final String CHECK_PRODUCT = api("CHECK_PRODUCT");
        public static final String CLOSE_OR_RESCHEDULE_FOLLOW_UP = api("CLOSE_OR_RESCHEDULE_FOLLOW_UP");
        public static final String CLOSE_TICKET = api("CLOSE_TICKET");
        public static final String COMMISSIONING = api("COMMISSIONING");
        public static final String COMMISSIONING_DOCUMENT_UPLOAD = api("COMMISSIONING_DOCUMENT_UPLOAD");
        public static final String COMPLAIN_LIST = api("COMPLAIN_LIST");
        public static final String COMPLETE_ROUTE = api("COMPLETE_ROUTE");
        public static final String CONFIRM_CONTACT_CODE = api("CONFIRM_CONTACT_CODE");
        public static final String CONNECT_PROJECT = api("CONNECT_PROJECT");
        /**
         * ContactService posts to api/GET_CONTACT_DETAILS and api/SAVE_CONTACT_DETAILS, which are
         * different paths from this one and from CUSTOMER_CONTACT_DETAILS.
         */
        public static final String CONTACT_DETAILS = api("CONTACT_DETAILS");
        public static final String COUPON_AMOUNT = api("COUPON_AMOUNT");
        public static final String COWORKER_LIST = api("COWORKER_LIST");
        public static final String CUSTOMER_CONTACT_DETAILS = api("CUSTOMER_CONTACT_DETAILS");
        public static final String CUSTOMER_PAYMENT = api("CUSTOMER_PAYMENT");
        public static final String DASHBOARD_COUNT = api("DASHBOARD_COUNT");
        public static final String DELETE_COMPLAIN = api("DELETE_COMPLAIN");
        public static final String DELETE_DRAWING = api("DELETE_DRAWING");
        public static final String DELETE_EXPENSE = api("DELETE_EXPENSE");
        public static final String DELETE_INQUIRY = api("DELETE_INQUIRY");
        public static final String DELETE_LEAD = api("DELETE_LEAD");
        public static final String DELETE_PAYMENT_REQUEST = api("DELETE_PAYMENT_REQUEST");
        public static final String DELETE_PRODUCT = api("DELETE_PRODUCT");
        /**
         * DELETE_PROJECT, DELETE_PROJECT_ENDPOINT, deleteProject and deleteProjectUrl are four
         * distinct strings, each ending in its own field name, so swapping one for another changes
         * the server path.
         */
        public static final String DELETE_PROJECT = api("DELETE_PROJECT");
        public static final String DELETE_PROJECT_ENDPOINT = api("DELETE_PROJECT_ENDPOINT");
        public static final String DELETE_PROPOSAL = api("DELETE_PROPOSAL");
        public static final String DELETE_ROUTE = api("DELETE_ROUTE");
        public static final String DELETE_SURVEY_MEDIA = api("DELETE_SURVEY_MEDIA");
        public static final String DELIVERY_CHALLAN_URL = api("DELIVERY_CHALLAN_URL");
        public static final String DIRECT_CLOSE_TICKET = api("DIRECT_CLOSE_TICKET");
        public static final String DOWNLOAD_INSPECTIONS = api("DOWNLOAD_INSPECTIONS");
        public static final String DOWNLOAD_PROPOSAL = api("DOWNLOAD_PROPOSAL");
        public static final String EDIT_PROJECT = api("EDIT_PROJECT");
        public static final String EXECUTE_IMAGE = api("EXECUTE_IMAGE");
        public static final String EXTERNAL_PROJECTS = api("EXTERNAL_PROJECTS");
        public static final String FETCH_CONSUMER_DATA = api("FETCH_CONSUMER_DATA");
        public static final String FETCH_DRAWINGS = api("FETCH_DRAWINGS");
        public static final String FETCH_MMS = api("FETCH_MMS");
        public static final String FIND_INSTALLER = api("FIND_INSTALLER");
        public static final String FIND_MY_PROJECT = api("FIND_MY_PROJECT");
        public static final String FOLLOW_UP_FILTER_OPTIONS = api("FOLLOW_UP_FILTER_OPTIONS");
        public static final String FOLLOW_UP_LIST = api("FOLLOW_UP_LIST");
        public static final String FORGOT_PASSWORD = api("FORGOT_PASSWORD");
        public static final String FORWARD_LEAD = api("FORWARD_LEAD");
        public static final String GET_APPLICATION_PARAM = api("GET_APPLICATION_PARAM");
        public static final String GET_CHALLANS = api("GET_CHALLANS");
        public static final String GET_EQUIPMENT_CATEGORY = api("GET_EQUIPMENT_CATEGORY");
        public static final String GET_EXECUTION_CHECKLIST = api("GET_EXECUTION_CHECKLIST");
        public static final String GET_EXECUTION_INSTALLATION = api("GET_EXECUTION_INSTALLATION");
        public static final String GET_EXPENSES = api("GET_EXPENSES");
        public static final String GET_FOLLOW_UP = api("GET_FOLLOW_UP");
        public static final String GET_INQUIRIES = api("GET_INQUIRIES");
        public static final String GET_INQUIRY_FILTER_LIST = api("GET_INQUIRY_FILTER_LIST");
        public static final String GET_INSPECTION = api("GET_INSPECTION");
        public static final String GET_INSPECTION_DATA = api("GET_INSPECTION_DATA");
        public static final String GET_ITEM_CODE_DETAIL = api("GET_ITEM_CODE_DETAIL");
        public static final String GET_MAKE = api("GET_MAKE");
        public static final String GET_NOTIFICATIONS = api("GET_NOTIFICATIONS");
        public static final String GET_PAYMENT_REQUEST_DETAIL = api("GET_PAYMENT_REQUEST_DETAIL");
        public static final String GET_PAYMENT_SUMMARY = api("GET_PAYMENT_SUMMARY");
        public static final String GET_PROJECT_DETAIL = api("GET_PROJECT_DETAIL");
        public static final String GET_PROJECT_INFO = api("GET_PROJECT_INFO");
        public static final String GET_PV_MODULE = api("GET_PV_MODULE");
        public static final String GET_ROUTE_LIST = api("GET_ROUTE_LIST");
        public static final String GET_ROUTE_PARAMETERS = api("GET_ROUTE_PARAMETERS");
        public static final String GET_TERMS = api("GET_TERMS");
        public static final String GET_TERMS_DETAILS = api("GET_TERMS_DETAILS");
        public static final String GET_UPLOAD_DOCUMENT = api("GET_UPLOAD_DOCUMENT");
        public static final String GET_WORK_ORDER = api("GET_WORK_ORDER");
        public static final String IMAGE_UPLOAD = api("IMAGE_UPLOAD");
        public static final String INCENTIVE_URL = api("INCENTIVE_URL");
        public static final String INSPECTION_DETAILS = api("INSPECTION_DETAILS");
        public static final String INSPECTION_LIST = api("INSPECTION_LIST");
        public static final String INSPECTION_STATUS = api("INSPECTION_STATUS");
        public static final String INSTALLATION = api("INSTALLATION");
        public static final String INSTALLER_LIST = api("INSTALLER_LIST");
        public static final String INSTALLER_PAYMENT = api("INSTALLER_PAYMENT");
        public static final String INSTALLER_PROFILE = api("INSTALLER_PROFILE");
        public static final String LEAD = api("LEAD");
        public static final String LEADS_LIST_ENDPOINT = api("LEADS_LIST_ENDPOINT");
        public static final String LEAD_DETAIL = api("LEAD_DETAIL");
        public static final String LEAD_FILTER_OPTIONS = api("LEAD_FILTER_OPTIONS");
        public static final String LEAD_LIST = api("LEAD_LIST");
        public static final String LIAISONING_DETAILS_URL = api("LIAISONING_DETAILS_URL");
        public static final String LOGIN = api("LOGIN");
        public static final String MY_APPLICATIONS = api("MY_APPLICATIONS");
        public static final String MY_APPLICATION_FILTERS = api("MY_APPLICATION_FILTERS");
        public static final String MY_PROJECTS = api("MY_PROJECTS");
        public static final String NOTIFICATION_COUNT = api("NOTIFICATION_COUNT");
        public static final String PAID_CUSTOMER = api("PAID_CUSTOMER");
        /**
         * PAYMENT_DETAIL, PAYMENT_DETAILS and paymentDetail are three separate paths, differing by
         * a single letter or by case.
         */
        public static final String PAYMENT_DETAIL = api("PAYMENT_DETAIL");
        public static final String PAYMENT_DETAILS = api("PAYMENT_DETAILS");
        public static final String PAYMENT_FAILURE_URL = api("PAYMENT_FAILURE_URL");
        public static final String PAYMENT_HISTORY = api("PAYMENT_HISTORY");
        public static final String PAYMENT_REMINDER = api("PAYMENT_REMINDER");
        public static final String PAYMENT_REQUEST_LIST = api("PAYMENT_REQUEST_LIST");
        /**
         * PAYMENT_SUCCESS_URL, PAYU_SUCCESS_URL and successUrl are separate paths, as are their
         * failure counterparts PAYMENT_FAILURE_URL, PAYU_FAILURE_URL and failureUrl.
         */
        public static final String PAYMENT_SUCCESS_URL = api("PAYMENT_SUCCESS_URL");
        public static final String PAYU_FAILURE_URL = api("PAYU_FAILURE_URL");
        public static final String PAYU_SUCCESS_URL = api("PAYU_SUCCESS_URL");
        public static final String PLAN_DETAIL = api("PLAN_DETAIL");
        public static final String PLAN_LIST = api("PLAN_LIST");
        public static final String PROJECT_COMMENTS = api("PROJECT_COMMENTS");
        /**
         * Urls.PROJECT_DETAIL builds the identical string, and Urls.PROJECT_LIST matches
         * PROJECT_LIST, so in each pair either constant reaches the same server path.
         */
        public static final String PROJECT_DETAIL = api("PROJECT_DETAIL");
        public static final String PROJECT_DETAIL_URL = api("PROJECT_DETAIL_URL");
        public static final String PROJECT_LIST = api("PROJECT_LIST");
        public static final String PROPOSAL_LIST = api("PROPOSAL_LIST");
        public static final String READ_NOTIFICATION = api("READ_NOTIFICATION");
        public static final String RENEW_CUSTOMER = api("RENEW_CUSTOMER");
        public static final String RENEW_SUBSCRIPTION = api("RENEW_SUBSCRIPTION");
        public static final String REPLY_TICKET = api("REPLY_TICKET");
        public static final String ROUTE_DETAIL = api("ROUTE_DETAIL");
        public static final String SAVE_ADDRESS_INFO = api("SAVE_ADDRESS_INFO");
        public static final String SAVE_EXPENSE = api("SAVE_EXPENSE");
        public static final String SAVE_FOLLOW_UP = api("SAVE_FOLLOW_UP");
        public static final String SAVE_INSPECTION_STATUS = api("SAVE_INSPECTION_STATUS");
        public static final String SAVE_INSPECTION_TAB = api("SAVE_INSPECTION_TAB");
        public static final String SAVE_LIAISONING_URL = api("SAVE_LIAISONING_URL");
        public static final String SAVE_MMS = api("SAVE_MMS");
        public static final String SAVE_PAYMENT_MILESTONE = api("SAVE_PAYMENT_MILESTONE");
        public static final String SAVE_PROCUREMENT = api("SAVE_PROCUREMENT");
        public static final String SAVE_PRODUCT = api("SAVE_PRODUCT");
        public static final String SAVE_PV_MODULE = api("SAVE_PV_MODULE");
        public static final String SAVE_TERMS = api("SAVE_TERMS");
        public static final String SAVE_TERMS_DETAILS = api("SAVE_TERMS_DETAILS");
        public static final String SCHEDULE_LIST = api("SCHEDULE_LIST");
        public static final String SEARCH_INSTALLER = api("SEARCH_INSTALLER");
        public static final String SEARCH_PROJECT = api("SEARCH_PROJECT");
        public static final String SEARCH_PROJECT_LEAD = api("SEARCH_PROJECT_LEAD");
        public static final String SEND_BARCODE_DATA = api("SEND_BARCODE_DATA");
        public static final String SEND_CLOSE_TICKET_OTP = api("SEND_CLOSE_TICKET_OTP");
        public static final String SEND_COMMENT = api("SEND_COMMENT");
        public static final String SEND_FREE_REPORT = api("SEND_FREE_REPORT");
        public static final String SERIAL_NUMBER_LIST = api("SERIAL_NUMBER_LIST");
        public static final String SET_PASSWORD = api("SET_PASSWORD");
        public static final String SET_WORK_ORDER = api("SET_WORK_ORDER");
        public static final String SITE_SURVEY_DETAILS = api("SITE_SURVEY_DETAILS");
        /**
         * This is the same relative path that ContactService.submitForm posts to. The two match as
         * full URLs only when RetrofitClient's base, read on each call, equals the BASE_URL read
         * here at class load.
         */
        public static final String SITE_SURVEY_URL = api("SITE_SURVEY_URL");
        public static final String START_ROUTE = api("START_ROUTE");
        public static final String STATE_LIST_URL = api("STATE_LIST_URL");
        public static final String SUBJECT_LIST = api("SUBJECT_LIST");
        public static final String SUBMIT_APPLY_ONLINE = api("SUBMIT_APPLY_ONLINE");
        public static final String SURVEY_MEDIA = api("SURVEY_MEDIA");
        public static final String SURVEY_MEDIA_LIST = api("SURVEY_MEDIA_LIST");
        public static final String TECHNO_COMMERCIAL_REPORT = api("TECHNO_COMMERCIAL_REPORT");
        public static final String TICKET_HISTORY = api("TICKET_HISTORY");
        public static final String TRACK_APPLICATION_URL = api("TRACK_APPLICATION_URL");
        public static final String UNLINK_REMINDERS = api("UNLINK_REMINDERS");
        public static final String UPDATE_PROFILE = api("UPDATE_PROFILE");
        public static final String UPDATE_STATUS_ENDPOINT = api("UPDATE_STATUS_ENDPOINT");
        public static final String UPLOAD_APPLY_ONLINE_DOCUMENTS = api("UPLOAD_APPLY_ONLINE_DOCUMENTS");
        public static final String UPLOAD_DOCUMENT = api("UPLOAD_DOCUMENT");
        public static final String UPLOAD_DRAWING = api("UPLOAD_DRAWING");
        public static final String UPLOAD_SIGNATURE = api("UPLOAD_SIGNATURE");
        public static final String UPLOAD_WORK_ORDER_DOCUMENTS = api("UPLOAD_WORK_ORDER_DOCUMENTS");
        public static final String VERSION_CHECK = api("VERSION_CHECK");
        public static final String WARRANTY_CARD = api("WARRANTY_CARD");
        /**
         * The camelCase entries start here and follow the same api(name) rule, so any suffix stays
         * in the path: addRemarkUrl maps to api/addRemarkUrl, not api/addRemark.
         */
        public static final String addRemarkUrl = api("addRemarkUrl");
        public static final String appParamsUrl = api("appParamsUrl");
        public static final String assignCoworkerRole = api("assignCoworkerRole");
        public static final String assumption = api("assumption");
        public static final String buildingListUrl = api("buildingListUrl");
        public static final String capacity = api("capacity");
        public static final String categories = api("categories");
        public static final String categoriesUrl = api("categoriesUrl");
        public static final String changeEpcUrl = api("changeEpcUrl");
        public static final String changePassword = api("changePassword");
        public static final String commercialDetailUrl = api("commercialDetailUrl");
        public static final String companySearch = api("companySearch");
        public static final String connectInstallerUrl = api("connectInstallerUrl");
        public static final String connectedCustomers = api("connectedCustomers");
        public static final String coworkerListUrl = api("coworkerListUrl");
        public static final String coworkerRoleDetail = api("coworkerRoleDetail");
        public static final String createPaymentRequestUrl = api("createPaymentRequestUrl");
        public static final String deleteImageUrl = api("deleteImageUrl");
        public static final String deleteProject = api("deleteProject");
        public static final String deleteProjectUrl = api("deleteProjectUrl");
        public static final String deleteSummaryMediaUrl = api("deleteSummaryMediaUrl");
        public static final String disconnectInstallerUrl = api("disconnectInstallerUrl");
        public static final String downloadAllDocsUrl = api("downloadAllDocsUrl");
        public static final String dropDownUrl = api("dropDownUrl");
        public static final String editProject = api("editProject");
        public static final String editProjectEstimation = api("editProjectEstimation");
        public static final String emailReportUrl = api("emailReportUrl");
        public static final String estimationUrl = api("estimationUrl");
        public static final String failureUrl = api("failureUrl");
        public static final String forgotPassword = api("forgotPassword");
        public static final String gatePassUrl = api("gatePassUrl");
        public static final String getDefaultTemplatesUrl = api("getDefaultTemplatesUrl");
        public static final String incentive = api("incentive");
        public static final String installerListUrl = api("installerListUrl");
        public static final String installerPayment = api("installerPayment");
        public static final String installerSearchUrl = api("installerSearchUrl");
        public static final String installers = api("installers");
        public static final String invoiceDownloadUrl = api("invoiceDownloadUrl");
        public static final String leadDetailUrl = api("leadDetailUrl");
        public static final String loadChecklistUrl = api("loadChecklistUrl");
        public static final String login = api("login");
        public static final String myProjects = api("myProjects");
        public static final String offers = api("offers");
        public static final String otpEndpoint = api("otpEndpoint");
        public static final String payNowUrl = api("payNowUrl");
        public static final String payUPaymentUrl = api("payUPaymentUrl");
        public static final String paymentDetail = api("paymentDetail");
        public static final String paymentMilestoneUrl = api("paymentMilestoneUrl");
        public static final String paymentSummaryUrl = api("paymentSummaryUrl");
        public static final String payuSettingsUrl = api("payuSettingsUrl");
        public static final String planList = api("planList");
        public static final String profile = api("profile");
        public static final String projectEstimation = api("projectEstimation");
        public static final String projectFindInstaller = api("projectFindInstaller");
        public static final String projectInstaller = api("projectInstaller");
        public static final String projectListUrl = api("projectListUrl");
        public static final String projectSurveyUrl = api("projectSurveyUrl");
        public static final String promoCode = api("promoCode");
        public static final String randomRequest = api("randomRequest");
        public static final String rateApp = api("rateApp");
        public static final String receivedDocsUrl = api("receivedDocsUrl");
        public static final String register = api("register");
        public static final String registration = api("registration");
        public static final String remarkListUrl = api("remarkListUrl");
        public static final String resendOtp = api("resendOtp");
        public static final String saveChecklistUrl = api("saveChecklistUrl");
        public static final String saveDefaultTemplateUrl = api("saveDefaultTemplateUrl");
        public static final String saveLeadUrl = api("saveLeadUrl");
        public static final String searchInstaller = api("searchInstaller");
        public static final String searchProject = api("searchProject");
        public static final String selectTemplateUrl = api("selectTemplateUrl");
        public static final String sendQuery = api("sendQuery");
        public static final String siteSurveyUrl = api("siteSurveyUrl");
        public static final String stateList = api("stateList");
        public static final String submitCommercialUrl = api("submitCommercialUrl");
        public static final String submitUrl = api("submitUrl");
        public static final String successUrl = api("successUrl");
        public static final String summaryDocUrl = api("summaryDocUrl");
        public static final String surveyDetailsUrl = api("surveyDetailsUrl");
        public static final String thankYou = api("thankYou");
        /**
         * This is an endpoint URL string. It is not related to the "token" preference value that
         * PayUPaymentActivity reads.
         */
        public static final String token = api("token");
        public static final String transactionChargeUrl = api("transactionChargeUrl");
        public static final String transactionInfoUrl = api("transactionInfoUrl");
        public static final String unassignChecklistUrl = api("unassignChecklistUrl");
        public static final String updateCapacityUrl = api("updateCapacityUrl");
        public static final String uploadImageUrl = api("uploadImageUrl");
        public static final String verifyOtp = api("verifyOtp");
        public static final String viewAssignedChecklistUrl = api("viewAssignedChecklistUrl");
        public static final String workAreasUrl = api("workAreasUrl");
    }

    /**
     * Built by the same rule, but as a separate nested class it is initialized on its own first
     * use, not when ApiEndpoints is.
     */
    public static class Urls {
        public static final String CHECKLIST_LIST = api("CHECKLIST_LIST");
        public static final String DELETE_CHECKLIST = api("DELETE_CHECKLIST");
        public static final String DELETE_TICKET = api("DELETE_TICKET");
        public static final String GENERATE_CHALLAN = api("GENERATE_CHALLAN");
        public static final String GET_CUSTOMIZED_FIN_SUMMARY = api("GET_CUSTOMIZED_FIN_SUMMARY");
        public static final String GET_PROCUREMENT_LIST = api("GET_PROCUREMENT_LIST");
        public static final String GET_SUBJECT_LIST = api("GET_SUBJECT_LIST");
        public static final String INSPECTION_DETAIL = api("INSPECTION_DETAIL");
        public static final String PROJECT_DETAIL = api("PROJECT_DETAIL");
        public static final String PROJECT_DISPATCH = api("PROJECT_DISPATCH");
        public static final String PROJECT_LIST = api("PROJECT_LIST");
        public static final String PROJECT_SEARCH = api("PROJECT_SEARCH");
        public static final String RAISE_COMPLAINT = api("RAISE_COMPLAINT");
        public static final String SAVE_INSPECTION = api("SAVE_INSPECTION");
        public static final String TEMPLATE_LIST = api("TEMPLATE_LIST");
        public static final String TICKET_LIST = api("TICKET_LIST");
        /**
         * The path is api/TOKEN_URL, which is distinct from ApiEndpoints.token at api/token.
         */
        public static final String TOKEN_URL = api("TOKEN_URL");
        /**
         * The path is api/siteSurvey, separate from both ApiEndpoints.siteSurveyUrl and
         * SITE_SURVEY_URL, so the three constants reach three different paths.
         */
        public static final String siteSurvey = api("siteSurvey");
    }

    /**
     * A third group built the same way and initialized on its first use.
     */
    public static class Endpoints {
        public static final String COMMERCIAL_TWO = api("COMMERCIAL_TWO");
        public static final String DEFAULT_COMMERCIAL_TWO = api("DEFAULT_COMMERCIAL_TWO");
        /**
         * NOTIFICATION_LOGS is its own path, separate from ApiEndpoints.GET_NOTIFICATIONS,
         * NOTIFICATION_COUNT and READ_NOTIFICATION.
         */
        public static final String NOTIFICATION_LOGS = api("NOTIFICATION_LOGS");
    }
}
