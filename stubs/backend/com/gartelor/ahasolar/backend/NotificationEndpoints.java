// Stand-in for the app's backend server (not available here): the signed-in user's notifications (count, list, mark read).
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;

import java.util.ArrayList;
import java.util.List;

class NotificationEndpoints {
    static final int PAGE_SIZE = 10;

    private final Store store;

    NotificationEndpoints(Backend backend) {
        this.store = backend.store;
        backend.on("NOTIFICATION_COUNT", this::count)
                .on("GET_NOTIFICATIONS NOTIFICATION_LOGS", this::list)
                .on("READ_NOTIFICATION", this::read);
    }

    private List<Store.Notification> mine(Store.User user) {
        List<Store.Notification> list = new ArrayList<>();
        for (Store.Notification n : store.notifications)
            if (n.userId == user.id)
                list.add(0, n);
        return list;
    }

    private Object count(Request r) {
        Store.User user = r.user();
        if (user == null)
            return error(AuthEndpoints.SESSION_EXPIRED);
        int unread = 0;
        for (Store.Notification n : mine(user))
            if (!n.read)
                unread++;
        return ok("result", map("Unread", String.valueOf(unread)));
    }

    private Object list(Request r) {
        Store.User user = r.user();
        if (user == null)
            return error(AuthEndpoints.SESSION_EXPIRED);
        List<Store.Notification> all = mine(user);
        int page = Math.max(1, r.getInt("page", 1));
        List<Object> result = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            Store.Notification n = all.get(i);
            result.add(map("id", n.id, "title", n.title, "body", n.body, "type", n.type, "is_read", n.read ? 1 : 0,
                    "notification_type", n.type, "project_id", n.projectId, "created", n.created));
        }
        int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return ok("result", result, "page_count", String.valueOf(pages),
                "totalNotificationsCount", String.valueOf(all.size()));
    }

    private Object read(Request r) {
        Store.User user = r.user();
        if (user == null)
            return error(AuthEndpoints.SESSION_EXPIRED);
        for (Store.Notification n : store.notifications)
            if (n.userId == user.id && String.valueOf(n.id).equals(r.get("id"))) {
                n.read = true;
                return ok("msg", "Notification marked as read.");
            }
        return error("Notification not found.");
    }
}
