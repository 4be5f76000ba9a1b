/*
 * Wraps each backend call declared by APIInterface in an asynchronous Retrofit request and reduces
 * every outcome to one of three calls on one ApiResponseListener. The constructor builds the
 * APIInterface proxy from APIClientMain's Retrofit instance. Each public method then enqueues one
 * request, passing either the caller's map of fields or a small map built from its arguments. A
 * parsed body whose status is "1" goes to onSuccess with a fixed tag naming the request. Any other
 * status passes the server's message to onFailure, and a missing body or a transport failure goes
 * to onError with fixed text.
 */
package com.zennotec.Retrofit;

import com.zennotec.beans.BeanAllTopic;
import com.zennotec.beans.BeanAllTopicTest;
import com.zennotec.beans.BeanCouponList;
import com.zennotec.beans.BeanCourseList;
import com.zennotec.beans.BeanDemoVideos;
import com.zennotec.beans.BeanMsgStatus;
import com.zennotec.beans.BeanRecentPlay;
import com.zennotec.beans.BeanRecentPlayList;
import com.zennotec.beans.BeanReferrals;
import com.zennotec.beans.BeanRegister;
import com.zennotec.beans.BeanTestTopicPdf;
import com.zennotec.beans.BeanUserUpdate;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.UserBeanMywallet;
import com.zennotec.beans.UserBeanNotification;
import com.zennotec.beans.UserBeanPackage;
import com.zennotec.beans.UserBeanProfile;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one listener, and several requests may be in flight at once. Their results
 * can reach that listener in an order other than the order of the calls, so the tag string passed
 * to onSuccess is how the listener tells them apart and knows which bean subclass to cast the
 * SuperClassCastBean to.
 */
public class ApiController {
    /**
     * Receives every outcome. It is set once in the constructor and read by all the anonymous
     * callbacks below, so replacing it would redirect results of requests already in flight.
     */
    private ApiResponseListener apiResponseListener;
    /**
     * Retrofit-generated implementation of APIInterface. It stays null if
     * APIClientMain.getClient() returned null at construction, and then every request method
     * throws NullPointerException on its first line instead of reporting through the listener.
     */
    private APIInterface apiInterface;

    /**
     * Creating the controller does no network work; it only binds the listener and builds the
     * interface proxy, so a controller can be made early and reused for many requests.
     */
    public ApiController(ApiResponseListener apiResponseListener) {
        this.apiResponseListener = apiResponseListener;
        // The null check and the create call each call getClient() separately, so this relies on
        // both calls yielding a usable client.
        if (APIClientMain.getClient() != null) {
            apiInterface = APIClientMain.getClient().create(APIInterface.class);
        }
    }

    /**
     * Sends the login fields in options and reports a success tagged "LOGIN" with the
     * UserBeanLogin body. Every request method below repeats this same three-way handling, so this
     * method is the pattern to copy when adding an endpoint.
     */
    public void loginUser(Map<String, String> options) {
        // enqueue runs the call off the calling thread and returns immediately. Exactly one of
        // onResponse or onFailure below is later invoked for this call, so the listener hears
        // exactly one outcome per request.
        apiInterface.loginUser(options).enqueue(new Callback<UserBeanLogin>() {
            @Override
            public void onResponse(Call<UserBeanLogin> call, Response<UserBeanLogin> response) {
                // Retrofit leaves body() null when the HTTP status is not 2xx or the reply has no
                // content, so an error page from the server never reaches the status check.
                UserBeanLogin userBeanLogin = response.body();
                if (userBeanLogin != null) {
                    // Only the exact string "1" counts as success. "0", " 1" or any other text
                    // sends the server's own message to onFailure, where the listener can show it
                    // as it is.
                    if (userBeanLogin.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("LOGIN",userBeanLogin);
                    } else {
                        apiResponseListener.onFailure(userBeanLogin.getMessage());
                    }
                } else {
                    // A null body is treated as a server-side problem rather than a rejected
                    // request, so onError gets fixed text instead of a message from the server.
                    apiResponseListener.onError("Server Error ReStart App");
                }

            }

            // Retrofit calls this for network errors and for bodies the converter could not parse.
            // The Throwable is dropped, so the listener only ever sees the generic "Server Error"
            // and never the cause.
            @Override
            public void onFailure(Call<UserBeanLogin> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Fetches package data using the caller's fields. A success is tagged "PACKAGE" and carries a
     * UserBeanPackage; rejections and empty replies follow the loginUser rules.
     */
    public void getPackage(Map<String, String> options) {
        apiInterface.getPackage(options).enqueue(new Callback<UserBeanPackage>() {
            @Override
            public void onResponse(Call<UserBeanPackage> call, Response<UserBeanPackage> response) {
                UserBeanPackage userBeanPackage = response.body();
                if (userBeanPackage != null) {
                    // Each bean type supplies its own getStatus and getMessage, which this check
                    // and the onFailure branch need.
                    if (userBeanPackage.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("PACKAGE",userBeanPackage);
                    } else {
                        apiResponseListener.onFailure(userBeanPackage.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }

            }

            @Override
            public void onFailure(Call<UserBeanPackage> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Fetches wallet data with the caller's fields. A success is tagged "MY_WALLET" with a
     * UserBeanMywallet, and the status and null handling are identical to loginUser.
     */
    public void getMywallet(Map<String, String> options) {
        apiInterface.getMywallet(options).enqueue(new Callback<UserBeanMywallet>() {
            @Override
            public void onResponse(Call<UserBeanMywallet> call, Response<UserBeanMywallet> response) {
                UserBeanMywallet userBeanMywallet = response.body();
                if (userBeanMywallet != null) {
                    if (userBeanMywallet.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("MY_WALLET",userBeanMywallet);
                    } else {
                        apiResponseListener.onFailure(userBeanMywallet.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }

            }

            @Override
            public void onFailure(Call<UserBeanMywallet> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Calls APIInterface.getNotification, so this Java method's name differs from the interface
     * method's name. A success is tagged "NOTIFICATION" and carries a UserBeanNotification.
     */
    public void getNotificationList(Map<String, String> options) {
        apiInterface.getNotification(options).enqueue(new Callback<UserBeanNotification>() {
            @Override
            public void onResponse(Call<UserBeanNotification> call, Response<UserBeanNotification> response) {
                UserBeanNotification userBeanNotification = response.body();
                if (userBeanNotification != null) {
                    if (userBeanNotification.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("NOTIFICATION",userBeanNotification);
                    } else {
                        apiResponseListener.onFailure(userBeanNotification.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<UserBeanNotification> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Submits registration fields and tags a success "REGISTER_USER". A rejection arrives as
     * onFailure with the server's own message text, so no local error strings are needed for it
     * here.
     */
    public void registerUser(Map<String, String> options) {
        apiInterface.registerUser(options).enqueue(new Callback<BeanRegister>() {
            @Override
            public void onResponse(Call<BeanRegister> call, Response<BeanRegister> response) {
                BeanRegister beanRegister = response.body();
                if (beanRegister != null) {
                    if (beanRegister.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("REGISTER_USER",beanRegister);
                    } else {
                        apiResponseListener.onFailure(beanRegister.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanRegister> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Loads profile data for the fields in options. A success is tagged "PROFILE" and carries a
     * UserBeanProfile.
     */
    public void getProfile(Map<String, String> options) {
        apiInterface.getProfile(options).enqueue(new Callback<UserBeanProfile>() {
            @Override
            public void onResponse(Call<UserBeanProfile> call, Response<UserBeanProfile> response) {
                UserBeanProfile userBeanProfile = response.body();
                if (userBeanProfile != null) {
                    if (userBeanProfile.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("PROFILE",userBeanProfile);
                    } else {
                        apiResponseListener.onFailure(userBeanProfile.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<UserBeanProfile> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Takes no parameters, so the request carries nothing the caller chooses. A success is tagged
     * "COURSE_LIST" with a BeanCourseList.
     */
    public void getCourseList() {
        apiInterface.getCourseList().enqueue(new Callback<BeanCourseList>() {
            @Override
            public void onResponse(Call<BeanCourseList> call, Response<BeanCourseList> response) {
                BeanCourseList beanCourseList = response.body();
                if (beanCourseList != null) {
                    if (beanCourseList.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("COURSE_LIST",beanCourseList);
                    } else {
                        apiResponseListener.onFailure(beanCourseList.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanCourseList> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * The reply is the plain BeanMsgStatus that several other methods share. The listener must
     * therefore rely on the tag "UPDATE_COURSE", not on the bean type, to know which request
     * finished.
     */
    public void updateCourse(Map<String, String> options) {
        apiInterface.updateCourse(options).enqueue(new Callback<BeanMsgStatus>() {
            @Override
            public void onResponse(Call<BeanMsgStatus> call, Response<BeanMsgStatus> response) {
                BeanMsgStatus msgStatus = response.body();
                if (msgStatus != null) {
                    // A status of "1" only means the server accepted the update; the BeanMsgStatus
                    // passed on is the server's reply, not the changed course.
                    if (msgStatus.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("UPDATE_COURSE",msgStatus);
                    } else {
                        apiResponseListener.onFailure(msgStatus.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanMsgStatus> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Builds the request map itself from two arguments instead of taking one from the caller. A
     * success is tagged "ALL_TOPIC" with a BeanAllTopic.
     */
    public void getAllTopic(String course_id,String userId) {

        // A fresh map is made on each call, so overlapping calls never share or overwrite each
        // other's parameters.
        Map<String,String> params = new HashMap<>();
        // Key names are sent exactly as written, including the mixed-case "UserId" next to the
        // snake_case "course_id". Renaming either one changes what the server receives.
        params.put("course_id",course_id);
        params.put("UserId",userId);

        apiInterface.getAllTopic(params).enqueue(new Callback<BeanAllTopic>() {
            @Override
            public void onResponse(Call<BeanAllTopic> call, Response<BeanAllTopic> response) {
                BeanAllTopic beanAllTopic = response.body();
                if (beanAllTopic != null) {
                    if (beanAllTopic.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("ALL_TOPIC",beanAllTopic);
                    } else {
                        apiResponseListener.onFailure(beanAllTopic.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanAllTopic> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Wraps a single topic id under the all-lower-case key "topicid", the same key getTESTTopicPdf
     * uses. A success is tagged "ALL_TOPIC_TEST".
     */
    public void getAllTopicTest(String topicId) {

        Map<String,String> options = new HashMap<>();
        options.put("topicid",topicId);

        apiInterface.getAllTopicTest(options).enqueue(new Callback<BeanAllTopicTest>() {
            @Override
            public void onResponse(Call<BeanAllTopicTest> call, Response<BeanAllTopicTest> response) {
                BeanAllTopicTest beanAllTopicTest = response.body();
                if (beanAllTopicTest != null) {
                    if (beanAllTopicTest.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("ALL_TOPIC_TEST",beanAllTopicTest);
                    } else {
                        apiResponseListener.onFailure(beanAllTopicTest.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanAllTopicTest> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Takes no parameters, like getCourseList. A success is tagged "DEMO_VIDEOS" and carries a
     * BeanDemoVideos.
     */
    public void getDemovideos() {
        apiInterface.getDemovideos().enqueue(new Callback<BeanDemoVideos>() {
            @Override
            public void onResponse(Call<BeanDemoVideos> call, Response<BeanDemoVideos> response) {
                BeanDemoVideos videos = response.body();
                if (videos != null) {
                    if (videos.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("DEMO_VIDEOS",videos);
                    } else {
                        apiResponseListener.onFailure(videos.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanDemoVideos> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Calls APIInterface.getTestTopic with the topic id under "topicid". A success is tagged
     * "TEST_PDF" and carries a BeanTestTopicPdf, so the tag differs from both this method's name
     * and the interface method's name.
     */
    public void getTESTTopicPdf(String topicId) {
        Map<String,String> options = new HashMap<>();
        options.put("topicid",topicId);
        apiInterface.getTestTopic(options).enqueue(new Callback<BeanTestTopicPdf>() {
            @Override
            public void onResponse(Call<BeanTestTopicPdf> call, Response<BeanTestTopicPdf> response) {
             BeanTestTopicPdf beanTestTopicPdf = response.body();
             if (beanTestTopicPdf!=null){
                 if (beanTestTopicPdf.getStatus().equals("1")){
                     // The tag string must match what the listener compares against; changing
                     // "TEST_PDF" here silently stops the listener's branch for it from firing.
                     apiResponseListener.onSuccess("TEST_PDF",beanTestTopicPdf);
                 }
                 else {
                     apiResponseListener.onFailure(beanTestTopicPdf.getMessage());
                 }
             }
             else {
                 apiResponseListener.onError("Server Error ReStart App");
             }
            }

            @Override
            public void onFailure(Call<BeanTestTopicPdf> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Sends profile changes as plain fields. The multipart overload below reports under the same
     * "UPDATE_USER" tag, so the listener cannot tell from the tag alone which overload completed.
     */
    public void updateUser(Map<String, String> options) {
        apiInterface.updateUser(options).enqueue(new Callback<BeanUserUpdate>() {
            @Override
            public void onResponse(Call<BeanUserUpdate> call, Response<BeanUserUpdate> response) {
                BeanUserUpdate beanUserUpdate = response.body();
                if (beanUserUpdate != null) {
                    if (beanUserUpdate.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("UPDATE_USER",beanUserUpdate);
                    } else {
                        apiResponseListener.onFailure(beanUserUpdate.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanUserUpdate> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Sends a MultipartBody the caller has already assembled, instead of a field map. Overload
     * selection is by argument type, so passing a Map reaches the method above.
     */
    public void updateUser(MultipartBody multipartBody) {
        apiInterface.updateUser(multipartBody).enqueue(new Callback<BeanUserUpdate>() {
            @Override
            public void onResponse(Call<BeanUserUpdate> call, Response<BeanUserUpdate> response) {
                BeanUserUpdate beanUserUpdate = response.body();
                if (beanUserUpdate != null) {
                    // matches treats "1" as a regular expression, but a pattern with no special
                    // characters matches only the whole string "1". The outcome is therefore the
                    // same as the equals check used elsewhere: "11" and "1 " both fail, and only
                    // "1" succeeds.
                    if (beanUserUpdate.getStatus().matches("1")) {
                        apiResponseListener.onSuccess("UPDATE_USER",beanUserUpdate);
                    } else {
                        apiResponseListener.onFailure(beanUserUpdate.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanUserUpdate> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Despite the "set" prefix, it sends options through APIInterface.recentPlay and reports the
     * tag "RECENT_PLAY". Nothing is stored locally.
     */
    public void setRecentPlay(Map<String, String> options) {
        apiInterface.recentPlay(options).enqueue(new Callback<BeanRecentPlay>() {
            @Override
            public void onResponse(Call<BeanRecentPlay> call, Response<BeanRecentPlay> response) {
                BeanRecentPlay beanRecentPlay = response.body();
                if (beanRecentPlay != null) {
                    if (beanRecentPlay.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("RECENT_PLAY",beanRecentPlay);
                    } else {
                        apiResponseListener.onFailure(beanRecentPlay.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanRecentPlay> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Builds a one-entry map under the key "UserId", with the same casing getAllTopic uses. A
     * success is tagged "RECENT_PLAY_LIST" with a BeanRecentPlayList.
     */
    public void recentPlayList(String userId) {
        Map<String, String> options = new HashMap<>();
        options.put("UserId", userId);

        apiInterface.recentPlayList(options).enqueue(new Callback<BeanRecentPlayList>() {
            @Override
            public void onResponse(Call<BeanRecentPlayList> call, Response<BeanRecentPlayList> response) {
                BeanRecentPlayList beanRecentPlayList = response.body();
                if (beanRecentPlayList != null) {
                    if (beanRecentPlayList.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("RECENT_PLAY_LIST",beanRecentPlayList);
                    } else {
                        apiResponseListener.onFailure(beanRecentPlayList.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanRecentPlayList> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Sends the caller's fields and tags a success "ADD_MONEY". The reply type is the shared
     * BeanMsgStatus, so only the tag identifies this request to the listener.
     */
    public void addMoney(Map<String, String> options) {
        apiInterface.addMoney(options).enqueue(new Callback<BeanMsgStatus>() {
            @Override
            public void onResponse(Call<BeanMsgStatus> call, Response<BeanMsgStatus> response) {
                BeanMsgStatus beanMsgStatus = response.body();
                if (beanMsgStatus != null) {
                    if (beanMsgStatus.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("ADD_MONEY",beanMsgStatus);
                    } else {
                        apiResponseListener.onFailure(beanMsgStatus.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanMsgStatus> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * A success is tagged "UPDATE_PACKAGE" and carries the shared BeanMsgStatus. Status and null
     * handling match every other method here.
     */
    public void updatePackage(Map<String, String> options) {
        apiInterface.updatePackage(options).enqueue(new Callback<BeanMsgStatus>() {
            @Override
            public void onResponse(Call<BeanMsgStatus> call, Response<BeanMsgStatus> response) {
                BeanMsgStatus beanMsgStatus = response.body();
                if (beanMsgStatus != null) {
                    if (beanMsgStatus.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("UPDATE_PACKAGE",beanMsgStatus);
                    } else {
                        // A non-"1" status passes the server's message through unchanged, which
                        // may itself be null if the server omits it.
                        apiResponseListener.onFailure(beanMsgStatus.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanMsgStatus> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Calls APIInterface.sendRequest, and the success tag "SEND_REQUEST" follows that interface
     * name rather than this method's name.
     */
    public void sendWithDrawReq(Map<String, String> options) {
        apiInterface.sendRequest(options).enqueue(new Callback<BeanMsgStatus>() {
            @Override
            public void onResponse(Call<BeanMsgStatus> call, Response<BeanMsgStatus> response) {
                BeanMsgStatus beanMsgStatus = response.body();
                if (beanMsgStatus != null) {
                    if (beanMsgStatus.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("SEND_REQUEST",beanMsgStatus);
                    } else {
                        apiResponseListener.onFailure(beanMsgStatus.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanMsgStatus> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * A success is tagged "COUPON_LIST" and carries a BeanCouponList built from the caller's
     * fields.
     */
    public void couponList(Map<String, String> options) {
        apiInterface.couponList(options).enqueue(new Callback<BeanCouponList>() {
            @Override
            public void onResponse(Call<BeanCouponList> call, Response<BeanCouponList> response) {
                BeanCouponList beanCouponList = response.body();
                if (beanCouponList != null) {
                    if (beanCouponList.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("COUPON_LIST",beanCouponList);
                    } else {
                        apiResponseListener.onFailure(beanCouponList.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanCouponList> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Although named like a fetch, its reply is the shared BeanMsgStatus. A success is tagged
     * "GET_COUPON".
     */
    public void getCoupon(Map<String, String> options) {
        apiInterface.getCoupon(options).enqueue(new Callback<BeanMsgStatus>() {
            @Override
            public void onResponse(Call<BeanMsgStatus> call, Response<BeanMsgStatus> response) {
                BeanMsgStatus beanMsgStatus = response.body();
                if (beanMsgStatus != null) {
                    if (beanMsgStatus.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("GET_COUPON",beanMsgStatus);
                    } else {
                        apiResponseListener.onFailure(beanMsgStatus.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanMsgStatus> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * A success is tagged "GET_REFERRALS" and carries a BeanReferrals; a rejection reaches
     * onFailure with the server's message.
     */
    public void getReferrals(Map<String, String> options) {
        apiInterface.getReferrals(options).enqueue(new Callback<BeanReferrals>() {
            @Override
            public void onResponse(Call<BeanReferrals> call, Response<BeanReferrals> response) {
                BeanReferrals beanReferrals = response.body();
                if (beanReferrals != null) {
                    if (beanReferrals.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("GET_REFERRALS",beanReferrals);
                    } else {
                        apiResponseListener.onFailure(beanReferrals.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanReferrals> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Submits the caller's fields and tags a success "CONTACT_US" with the shared BeanMsgStatus.
     */
    public void contactUs(Map<String, String> options) {
        apiInterface.contactUs(options).enqueue(new Callback<BeanMsgStatus>() {
            @Override
            public void onResponse(Call<BeanMsgStatus> call, Response<BeanMsgStatus> response) {
                BeanMsgStatus beanMsgStatus = response.body();
                if (beanMsgStatus != null) {
                    if (beanMsgStatus.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("CONTACT_US",beanMsgStatus);
                    } else {
                        apiResponseListener.onFailure(beanMsgStatus.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanMsgStatus> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }

    /**
     * Reports "LOGOUT" only after the server replies with status "1". Any local session clearing
     * has to happen in the listener, since nothing here touches local state.
     */
    public void logout(Map<String, String> options) {
        apiInterface.logout(options).enqueue(new Callback<BeanMsgStatus>() {
            @Override
            public void onResponse(Call<BeanMsgStatus> call, Response<BeanMsgStatus> response) {
                BeanMsgStatus beanMsgStatus = response.body();
                if (beanMsgStatus != null) {
                    if (beanMsgStatus.getStatus().equals("1")) {
                        apiResponseListener.onSuccess("LOGOUT",beanMsgStatus);
                    } else {
                        apiResponseListener.onFailure(beanMsgStatus.getMessage());
                    }
                } else {
                    apiResponseListener.onError("Server Error ReStart App");
                }
            }

            @Override
            public void onFailure(Call<BeanMsgStatus> call, Throwable t) {
                apiResponseListener.onError("Server Error");
            }
        });
    }
}
