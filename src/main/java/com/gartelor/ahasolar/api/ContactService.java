/*
 * Each method is a form-encoded POST whose path is resolved against the Retrofit base URL. The
 * caller supplies both the form fields and the headers as maps, and the answer arrives as a raw
 * string.
 */
package com.gartelor.ahasolar.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/** Form posts sent through Retrofit: project contact and bank details, discoms, site survey step 2. */
public interface ContactService {

    @FormUrlEncoded
    @POST("api/GET_CONTACT_DETAILS")
    Call<String> getContactDetails(@FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("api/GET_DISCOMS")
    Call<String> getDiscoms(@FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("api/SAVE_CONTACT_DETAILS")
    Call<String> saveContactDetails(@FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * The only call that takes an extra Content-Type header argument. Its path matches
     * ApiConfig.ApiEndpoints.SITE_SURVEY_URL.
     */
    @FormUrlEncoded
    @POST("api/SITE_SURVEY_URL")
    Call<String> submitForm(@FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers,
                            @Header("Content-Type") String contentType);
}
