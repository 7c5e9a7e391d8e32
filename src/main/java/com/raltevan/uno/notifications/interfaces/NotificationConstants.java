/*
 * Shared string keys for notification fields and user, merchant and admin settings, plus the name
 * and id of the built-in General category.
 */
package com.raltevan.uno.notifications.interfaces;

public interface NotificationConstants {
    String N_ID = "n_id";
    String TITLE = "title";
    String DESC = "desc";
    String CATEGORY_ID = "category_id";
    String CATEGORY = "category";
    String EXP_DATE = "exp_date";
    String KEY_TIME = "exp_time";
    String USERID = "user_id";
    String MERCHANTID="merchant_id";
    String ISADMIN="is_admin";
    String NETWORKENABLE="networkenable";

    /**
     * The fragment gives these to the category it builds itself and puts first whenever General
     * notifications exist.
     */
    String GENERAL_CATEGORY = "General";
    String GENERAL_CATEGORY_ID = "G1";
}
