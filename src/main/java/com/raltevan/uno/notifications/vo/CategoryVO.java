/*
 * Serializable holder that pairs a category id and name with the notifications filed under it. It
 * serializes only if the list stored in notificationVos is itself serializable.
 */
package com.raltevan.uno.notifications.vo;

import java.io.Serializable;
import java.util.List;

public class CategoryVO implements Serializable {
    public String category_id, category;
    /**
     * Null until setNotificationVos is called.
     */
    public List<NotificationVo> notificationVos;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<NotificationVo> getNotificationVos() {
        return notificationVos;
    }

    public void setNotificationVos(List<NotificationVo> notificationVos) {
        this.notificationVos = notificationVos;
    }
}
