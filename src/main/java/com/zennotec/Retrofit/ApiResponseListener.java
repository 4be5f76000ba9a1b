/*
 * Receives tagged successes, server rejection messages, and transport or empty-reply errors.
 */
package com.zennotec.Retrofit;

public interface ApiResponseListener {
    void onSuccess(String apiFunction, SuperClassCastBean object);
    void onFailure(String errMsg);
    void onError(String errMsg);
}
