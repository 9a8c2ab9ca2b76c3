/*
 * Collects shared constants as public static finals: preference keys with an "NA" text value,
 * user-type codes, key names for user and location fields, and labels and messages for the dealer,
 * password, warranty and package screens.
 */
package com.draviren.auto.komaki.util;

public class Constants {
    public static final String PREF_MY_NAME = "myname";
    public static final String PREF_MY_ID = "myid";
    public static final String PREF_MY_DP = "mydp";
    public static final String PREF_DEFAULT_STRING = "NA";

    /**
     * Key name under which a user type is stored; the codes below it are strings, so they must be
     * compared with equals rather than as numbers.
     */
    public static final String USER_TYPE = "user_type";
    public static final String ADMIN_TYPE = "1";
    public static final String DEALER_TYPE = "2";
    public static final String SUB_ADMIN_TYPE = "3";

    /**
     * Key names for a user record; each constant holds the lowercase key text, and state and city
     * are given as ids.
     */
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String STATE_ID = "state_id";
    public static final String CITY_ID = "city_id";
    public static final String PHONE = "phone";
    public static final String ADDRES = "address";

    public static final String ADD_DEALER = "Add dealer";
    public static final String DEALER_SAVED = "New dealer added successfully!";
    public static final String PASSWORD_CHANGED = "Password updated successfully!";

    public static final String LOGIN_EXIST = "login_exist";
    public static final String ID = "id";
    public static final String CHANGE_PASSWORD = "Change password";
    /**
     * The only int constant in the class; every other member is a String.
     */
    public static final int PASSWORD_LENGTH = 1;
    public static final String PLEASE_WAIT = "Please wait";
    public static final String DIALOG_MESSAGE = "Dialog message";
    public static final String USER_DETAIL = "user_detail";
    public static final String USER_EDIT = "edit";

    public static final String DEALER_UPDATED = "Dealer updated successfully!";
    public static final String DEALER_UPDATE = "Update dealer";

    public static final String SELECT_STATE = "Select state";
    public static final String SELECT_CITY = "Select city";
    public static final String WARRANTY_DETAIL = "warranty_detail";
    public static final String PACKAGE_DETAIL = "package_detail";

    public static final String WARRANTY_DETAIL_LBL = "Warranty detail";
    public static final String PACKAGE_PRICE = "Package price";
    /**
     * Begins with a space so it can follow a number directly, e.g. "2" + YEAR gives "2 (Yr)".
     */
    public static final String YEAR = " (Yr)";
    public static final String ADD_WARRANTY = "Add warranty";
    public static final String WARRANTY_ADDED = "New warranty added successfully!";
    public static final String WARRANTY_UPDATED = "Warranty updated successfully!";

    public static final String PACKAGE_LIST = "Packages";
    public static final String ATTRIBUTE_LIST = "Attributes";

    public static final String RAZOR_API_KEY = "YOUR_RAZORPAY_KEY_ID";


}
