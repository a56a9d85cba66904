/*
 * Holds the server endpoint URLs and the JSON keys and values shared by the app's requests and
 * response parsing; as interface fields every entry is implicitly public, static and final.
 */
package com.dralerex.rinatv.api;

public interface API {

    /**
     * All endpoints sit under the same host as MAIN_URL; the first few spell it out in full, later
     * ones append a path to MAIN_URL.
     */
    String LOGIN_URL = "https://media-portal.example/user/users/index.json";
    String MAIN_URL = "https://media-portal.example/";

    /**
     * SplashScreen's LoginTask posts the device ID and is_tv flag here.
     */
    String LOGIN_URL_TRAIL_USER = "https://media-portal.example/user/trail_users/index.json";

    String UPDATE_URL = "https://media-portal.example/user/app_updates/index.json";


    /**
     * Despite the PARAM_ prefix, this constant and those down to PARAM_FETCH_PACKAGES hold
     * endpoint URLs, not JSON keys.
     */
    String PARAM_TRAILUSER_REG = "https://media-portal.example/user/trail_users/register.json";
    String PARAM_VALIDATE_USER = "https://media-portal.example/user/users/validate_user.json";
    String PARAM_PAID_USER_REG = "https://media-portal.example/user/users/register.json";
    /**
     * Concatenating constants yields a compile-time constant, so the full URL is inlined wherever
     * it is used.
     */
    String PARAM_VALIDATE_CATEGORIES = MAIN_URL
            + "user/users/validate_category.json";
    String PARAM_TRANSECTION = MAIN_URL + "user/transactions/index.json";
    String PARAM_FETCH_BILLING_ID = MAIN_URL + "user/billings/index.json";
    String PARAM_RENEW_PAIDUSER = MAIN_URL + "user/users/renew_paid_user.json";
    String PARAM_USERLOGOUT = MAIN_URL + "user/users/logout.json";
    String PARAM_CHANGE_PASSWORD = MAIN_URL + "user/users/change_password.json";
    String PARAM_CHANGE_CAT_PASSWORD = MAIN_URL
            + "user/users/change_category_password.json";
    String PARAM_FETCH_PROFILE = MAIN_URL
            + "user/users/get_profile_data.json";
    String PARAM_UPLOAD_DATA = MAIN_URL + "user/users/update_profile.json";

    //url for getting list of categories
    String PARAM_FETCH_VOD_CATEGORIES = MAIN_URL
            + "user/categories/index.json";
    String PARAM_FETCH_TELEVISION_CATEGORIES = MAIN_URL
            + "user/video_categories/index.json";
    String PARAM_FETCH_RADIO_CATEGORIES = MAIN_URL
            + "user/audio_categories/index.json";
    String PARAM_FETCH_MOD_CATEGORIES = MAIN_URL
            + "user/mod_categories/index.json";
    String PARAM_FETCH_MESSAGES = MAIN_URL + "user/messages/index.json";
    String PARAM_FETCH_COUNTRY = MAIN_URL + "user/countries/index.json";
    String PARAM_FETCH_PACKAGES = MAIN_URL + "user/packages/index.json";

    /**
     * Response key whose value SplashScreen reads both as a status string and as the payload
     * object.
     */
    String PARAM_JSON_DATA = "data";
    /**
     * Same text as the "success" key SplashScreen checks inside the data object.
     */
    String PARAM_JSON_STATUS = "success";
    String PARAM_UL_USER_NICK_NAME = "nick";
    String PARAM_UL_PASSWD = "password";
    String PARAM_MULTIPLE_SESSION = "is_multiple_session";
    String PARAM_USER_ID = "user_id";
    String PARAM_USER_BILLID = "billing_id";
    String PARAM_USER_COUNTRY_CODE = "country_id";
    String PARAM_PROD_ID = "products_id";
    String PARAM_USER_EMAIL = "mail";
    String PARAM_USER_CATPASS = "category_password";
    String PARAM_USERNAME = "name";
    String PARAM_USER_SURNAME = "surname";
    String PARAM_USER_ZIP_CODE = "zipcode";
    String PARAM_USER_ADD1 = "address1";
    String PARAM_USER_ADD2 = "address2";
    String PARAM_USER_CITY = "city";
    String PARAM_USER_PHONE_H = "phone_home";
    String PARAM_USER_PHONE_W = "phone_work";
    String PARAM_CATEGORY = "category_id";
    String PARAM_DEVICETYPE = "devicetype";
    /**
     * Also used as the extra name when SplashScreen forwards the device ID.
     */
    String PARAM_DEVICEID = "device_id";
    String PARAM_PHONE_ANDROIDTV = "tv";
    String PARAM_USER_END_DATE = "enddate";
    String PARAM_PACKAGE_ID = "package_id";
    /**
     * Stored into the session by SplashScreen after a successful login, as are the four category
     * keys below.
     */
    String PARAM_IMAGE_URL = "url_prefix";
    String PARAM_PHONE_ANDROID = "android";
    /**
     * Shares the key "password" with PARAM_UL_PASSWD.
     */
    String PARAM_CATEGORY_PASSWORD = "password";
    /**
     * Keys of the category collections in the login payload; SplashScreen saves each one's text
     * into the session under the same name.
     */
    String PARAM_VIDEO_CATEGORIES = "VideoCategory";
    String PARAM_AUDIO_CATEGORIES = "AudioCategory";
    String PARAM_MOD_CATEGORIES = "MODCategory";
    String PARAM_VOD_CATEGORIES = "Category";

    /**
     * Both status values are strings, so comparisons against them need equals rather than ==, and
     * a numeric status must be converted first.
     */
    String STATUS_SUCCESS = "1";
    String STATUS_FALIER = "0";
    /**
     * Two-letter language code used as the default.
     */
    String DEFAULT_LANG = "de";


}
