// Stand-in for the app's backend server (not available here): the in-memory data (accounts, sessions, OTPs, files, notifications, seeded lookups).
package com.gartelor.ahasolar.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Callers hold the Store's lock (Backend runs every handler synchronized on it). */
public class Store {

    public static class User {
        public final int id;
        public String name, email, mobile, stateId;
        public boolean active, installer;
        /** Dashboard modules whose rights the login grants an installer (a company may close some). */
        public final java.util.Set<String> modules = new java.util.HashSet<>(java.util.Arrays.asList("enquiry", "lead", "service", "site_survey"));
        String salt, passHash, otp;

        User(int id) {
            this.id = id;
        }
    }

    public static class Session {
        public final String token;
        public int userId;
        /** Signed in by login; without it the session only carries a sign-up or reset in progress. */
        public boolean loggedIn;
        /** Set by a verified OTP; lets SET_PASSWORD change the password once. */
        public boolean mayResetPassword;

        Session(String token) {
            this.token = token;
        }
    }

    public static class Notification {
        public final int id, userId, type, projectId;
        public final String title, body, created;
        public boolean read;

        Notification(int id, int userId, String title, String body, int type, int projectId) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.body = body;
            this.type = type;
            this.projectId = projectId;
            this.created = new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date());
        }
    }

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> otpsSent = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    public final List<Notification> notifications = new ArrayList<>();
    /** Seeded state list: id to name. */
    public final Map<String, String> states = new LinkedHashMap<>();
    private int nextId = 1;

    Store(Backend backend) {
        this.backend = backend;
        String[] names = {"Gujarat", "Maharashtra", "Rajasthan", "Jharkhand", "Karnataka", "Tamil Nadu",
                "Delhi", "Uttar Pradesh", "Madhya Pradesh", "Kerala"};
        for (int i = 0; i < names.length; i++)
            states.put(String.valueOf(i + 1), names[i]);
    }

    public String defaultStateId() {
        return states.keySet().iterator().next();
    }

    public User addUser(String name, String email, String mobile, String password, String stateId) {
        User user = new User(nextId++);
        user.name = name;
        user.email = email;
        user.mobile = mobile;
        user.stateId = stateId;
        setPassword(user, password);
        users.put(user.id, user);
        return user;
    }

    public User user(int id) {
        return users.get(id);
    }

    public List<User> users() {
        return new ArrayList<>(users.values());
    }

    public User userByEmail(String email) {
        for (User user : users.values())
            if (!email.isEmpty() && user.email.equalsIgnoreCase(email))
                return user;
        return null;
    }

    public User userByMobile(String mobile) {
        for (User user : users.values())
            if (!mobile.isEmpty() && user.mobile.equals(mobile))
                return user;
        return null;
    }

    public void setPassword(User user, String password) {
        user.salt = newToken(8);
        user.passHash = hash(user.salt, password);
    }

    public boolean checkPassword(User user, String password) {
        return user.passHash.equals(hash(user.salt, password));
    }

    /** A new random 6-digit OTP for the user, "sent" to both the mobile number and the e-mail address. */
    public String sendOtp(User user) {
        user.otp = String.format("%06d", random.nextInt(1000000));
        otpsSent.put(user.mobile, user.otp);
        otpsSent.put(user.email.toLowerCase(), user.otp);
        return user.otp;
    }

    /** True (and the OTP used up) when otp is the user's pending one. */
    public boolean useOtp(User user, String otp) {
        if (user.otp == null || !user.otp.equals(otp))
            return false;
        user.otp = null;
        return true;
    }

    /** Records an OTP "sent" by SMS to a mobile number for something other than the account (an application). */
    void otpSent(String mobile, String otp) {
        otpsSent.put(mobile, otp);
    }

    public String lastOtp(String mobileOrEmail) {
        return otpsSent.get(mobileOrEmail.contains("@") ? mobileOrEmail.toLowerCase() : mobileOrEmail);
    }

    /** A fresh session with a new random token. */
    public Session newSession() {
        Session session = new Session(newToken(16));
        sessions.put(session.token, session);
        return session;
    }

    public Session session(String token) {
        if (token == null || token.isEmpty() || token.equals("null"))
            return null;
        return sessions.computeIfAbsent(token, Session::new);
    }

    /** Stores an uploaded file and returns the http URL it is served under. */
    public String saveFile(String filename, byte[] data) {
        String name = (nextId++) + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, data);
        return backend.baseUrl() + "files/" + name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public Notification notify(User user, String title, String body, int type, int projectId) {
        Notification notification = new Notification(nextId++, user.id, title, body, type, projectId);
        notifications.add(notification);
        return notification;
    }

    private String newToken(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return hex(data);
    }

    private static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data)
            text.append(String.format("%02x", b));
        return text.toString();
    }
}
