/*
 * Serializable record of one notification, passed whole through a fragment's arguments bundle.
 * NotificationFragment reads title, desc and exp_date for display and rewrites status to include
 * the viewer. It also uses id as the database key and, narrowed to int, as the system notification
 * id.
 */
package com.raltevan.uno.notifications.vo;

import java.io.Serializable;

public class NotificationVo implements Serializable {
    /**
     * An in-memory flag, changed here only through setSelected and separate from status.
     */
    public boolean isSelected;
    /**
     * The same id value goes to NotificationDatabaseHandler.updateNotification and to
     * NotificationManager.cancel.
     */
    public long id, userID, merchantID;
    /**
     * exp_date must be in "yyyy-MM-dd HH:mm:ss" form for the expiry line to show. status is either
     * "UR" or comma-separated user ids that NotificationFragment appends as each user opens it.
     */
    public String title, desc, date, exp_date, exp_time, category_id, category, status;
    public boolean isAdmin;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returned as a long. NotificationFragment casts it to int for cancel, so only the low 32 bits
     * reach the notification manager.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(long merchantID) {
        this.merchantID = merchantID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExp_date() {
        return exp_date;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public String getExp_time() {
        return exp_time;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
