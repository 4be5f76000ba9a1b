package com.zennotec.Retrofit;

public class ApiConstant {

    /**
     * Retrofit requires a base URL to end with "/", and both base URLs do.
     */
    public static final String baseUrl = "http://learnapp.example/";
    public static final String baseUrlPaytm = "http://learnapp.example/";
    public static final String baseUrlApi = "http://learnapp.example/learnapp/index.php?api/";
    /**
     * This is a prefix for joining file names, not a Retrofit base.
     */
    public static final String baseUrlImage = "http://learnapp.example/learnapp/uploads/users/";
    public static final String baseUrlVideos = "http://learnapp.example/learnapp/index.php?api/videos/";
    public static final String login = baseUrlApi + "Login";
    public static final String register = baseUrlApi + "register";
    public static final String myprofile = baseUrlApi + "myprofile";
    public static final String update_profile = baseUrlApi + "edit_profile";
    public static final String package1 = baseUrlApi + "Package";
    public static final String sendRequest = baseUrlApi + "SendRequest";
    public static final String getCoupon = baseUrlApi + "GetCoupon";
    public static final String logout = baseUrlApi + "Logout";
    public static final String courseList = baseUrlApi + "CourseList";
    /**
     * Several action names differ from their constants: updateCourse calls upgrade_class, mywallet
     * calls payment_history and getReferral calls referal_history.
     */
    public static final String updateCourse = baseUrlApi + "upgrade_class";
    public static final String recently_viewed = baseUrlApi + "recently_viewed";
    public static final String recently_viewedList = baseUrlApi + "recently_viewedList";
    public static final String addMoney = baseUrlApi + "AddMoney";
    public static final String allTopic = baseUrlApi + "AllTopic";
    public static final String tESTTopicPdf = baseUrlApi + "TESTTopicPdf";
    public static final String topicTest = baseUrlApi + "TopicTest";
    public static final String mywallet = baseUrlApi + "payment_history";
    public static final String demovideos = baseUrlApi + "Demovideos";
    public static final String subscribe = baseUrlApi + "Subscribe";
    public static final String getReferral = baseUrlApi + "referal_history";
    public static final String contact = baseUrlApi + "contact";
    public static final String notificationList = baseUrlApi + "NotificationList";
    public static final String couponList = baseUrlApi + "CouponList";


    /**
     * Key strings whose values are used as they stand.
     */
    public static final String method = "method";
    public static final String email = "email";
    public static final String fristName = "fristName";
    public static final String lastName = "lastName";
    public static final String company= "company";
    public static final String password= "password";
    public static final String addressId = "addressId";

    /**
     * Each value equals its own constant name; no URL is built from these.
     */
    public static final String REGISTER_USER = "REGISTER_USER";
    public static final String LOGIN = "LOGIN";
    public static final String UPDATE_USER = "UPDATE_USER";
    public static final String PACKAGE = "PACKAGE";
    public static final String FCM_TOKEN = "FCM_TOKEN";
    public static final String SEND_REQUEST = "SEND_REQUEST";
    public static final String GET_COUPON = "GET_COUPON";
    public static final String LOGOUT = "LOGOUT";
    public static final String COURSE_LIST = "COURSE_LIST";
    public static final String UPDATE_COURSE = "UPDATE_COURSE";
    public static final String RECENT_PLAY = "RECENT_PLAY";
    public static final String RECENT_PLAY_LIST = "RECENT_PLAY_LIST";
    public static final String ADD_MONEY = "ADD_MONEY";
    public static final String ALL_TOPIC = "ALL_TOPIC";
    public static final String ALL_TOPIC_TEST = "ALL_TOPIC_TEST";
    public static final String TEST_PDF = "TEST_PDF";
    public static final String MY_WALLET = "MY_WALLET";
    public static final String DEMO_VIDEOS = "DEMO_VIDEOS";
    public static final String UPDATE_PACKAGE = "UPDATE_PACKAGE";
    public static final String CONTACT_US = "CONTACT_US";
    public static final String PROFILE = "PROFILE";
    public static final String NOTIFICATION = "NOTIFICATION";
    public static final String GET_REFERRALS = "GET_REFERRALS";
    public static final String COUPON_LIST = "COUPON_LIST";

}
