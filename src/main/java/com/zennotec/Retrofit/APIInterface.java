/*
 * Declares the Retrofit endpoints, most of them form-encoded POSTs whose field map becomes the
 * request body and whose JSON reply is converted into a bean. Paths taken from ApiConstant are
 * absolute URLs, so they override the client's base URL. The two checksum paths begin with "/" and
 * resolve against the host root of whichever Retrofit instance creates this interface.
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

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIInterface {

    /**
     * Each map entry becomes one form field; Retrofit throws when a key or value is null.
     */
    @FormUrlEncoded
    @POST(ApiConstant.register)
    Call<BeanRegister> registerUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.login)
    Call<UserBeanLogin> loginUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.myprofile)
    Call<UserBeanProfile> getProfile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.update_profile)
    Call<BeanUserUpdate> updateUser(@FieldMap Map<String, String> map);

    /**
     * This overload sends a prebuilt body with its own content type, such as a multipart upload,
     * instead of form fields.
     */
    @POST(ApiConstant.update_profile)
    Call<BeanUserUpdate> updateUser(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST(ApiConstant.package1)
    Call<UserBeanPackage> getPackage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.sendRequest)
    Call<BeanMsgStatus> sendRequest(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.getCoupon)
    Call<BeanMsgStatus> getCoupon(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.logout)
    Call<BeanMsgStatus> logout(@FieldMap Map<String, String> map);

    /**
     * With no parameters this POST is sent with an empty body.
     */
    @POST(ApiConstant.courseList)
    Call<BeanCourseList> getCourseList();

    @FormUrlEncoded
    @POST(ApiConstant.updateCourse)
    Call<BeanMsgStatus> updateCourse(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.recently_viewed)
    Call<BeanRecentPlay> recentPlay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.recently_viewedList)
    Call<BeanRecentPlayList> recentPlayList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.addMoney)
    Call<BeanMsgStatus> addMoney(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.allTopic)
    Call<BeanAllTopic> getAllTopic(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.tESTTopicPdf)
    Call<BeanTestTopicPdf> getTestTopic(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConstant.topicTest)
    Call<BeanAllTopicTest> getAllTopicTest(@FieldMap Map<String, String> map);

@FormUrlEncoded
    @POST(ApiConstant.mywallet)
    Call<UserBeanMywallet> getMywallet(@FieldMap Map<String, String> map);

/**
 * Like getCourseList, this takes no arguments and sends an empty body.
 */
@POST(ApiConstant.demovideos)
    Call<BeanDemoVideos> getDemovideos();

/**
 * Posts to the Subscribe action, although the method is named updatePackage.
 */
@FormUrlEncoded
    @POST(ApiConstant.subscribe)
    Call<BeanMsgStatus> updatePackage(@FieldMap Map<String, String> map);

 @FormUrlEncoded
    @POST(ApiConstant.getReferral)
    Call<BeanReferrals> getReferrals(@FieldMap Map<String, String> map);


 @FormUrlEncoded
    @POST(ApiConstant.contact)
    Call<BeanMsgStatus> contactUs(@FieldMap Map<String, String> map);


 @FormUrlEncoded
    @POST(ApiConstant.notificationList)
    Call<UserBeanNotification> getNotification(@FieldMap Map<String, String> map);

@FormUrlEncoded
    @POST("/paytm/generateChecksum.php")
    Call<ChecksumResponse> getCheckSum(@FieldMap Map<String, String> map);

/**
 * Posts to the CouponList action; getCoupon is a separate GetCoupon call.
 */
@FormUrlEncoded
    @POST(ApiConstant.couponList)
    Call<BeanCouponList> couponList(@FieldMap Map<String, String> map);

/**
 * Shares the ChecksumResponse type with getCheckSum, so both calls parse into the same fields.
 */
@FormUrlEncoded
    @POST("/paytm/verifyChecksum.php")
    Call<ChecksumResponse> verifyCheckSum(@FieldMap Map<String, String> map);

}
