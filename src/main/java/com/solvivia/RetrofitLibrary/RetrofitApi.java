/*
 * Declares the multipart POST endpoints that the app calls through Retrofit, and each one answers
 * with a BasicResponseModel. Retrofit builds the implementation from these annotations. Every
 * parameter is sent as one form part, under the name given in its @Part annotation. Each path is
 * resolved against the base URL of the Retrofit instance that creates the interface. A returned
 * Call sends nothing until it is executed or enqueued.
 */
package com.solvivia.RetrofitLibrary;

import com.solvivia.Models.BasicResponseModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit.create turns this interface into a working client, so any method added here also needs
 * an HTTP method annotation and part names.
 */
public interface RetrofitApi {

    /**
     * Sends the two credentials as separate parts, named username and password.
     */
    @Multipart
    @POST("admin_login")
    Call<BasicResponseModel> loginApi(@Part("username") RequestBody username,
                                      @Part("password") RequestBody password);

    /**
     * Fetches queue data with the domain id as its only part.
     */
    @Multipart
    @POST("queue_data")
    Call<BasicResponseModel> queueDataApi(@Part("domainId") RequestBody domainId);

    /**
     * The request carries part names, not parameter order. Callers must pass the nine bodies in
     * the declared order so that each value lands under the right name. The country code and the
     * contact number travel as separate parts.
     */
    @Multipart
    @POST("queue_generate")
    Call<BasicResponseModel> generateQueueApi(@Part("domainId") RequestBody domainId,
                                              @Part("userId") RequestBody userId,
                                              @Part("parent") RequestBody parent,
                                              @Part("child") RequestBody child,
                                              @Part("subchild") RequestBody subchild,
                                              @Part("name") RequestBody name,
                                              @Part("country_code") RequestBody country_code,
                                              @Part("contact") RequestBody contact,
                                              @Part("formfields") RequestBody formfields);

    /**
     * Sends a booking reference and a domain id as two parts, in that order.
     */
    @Multipart
    @POST("validateBookingId")
    Call<BasicResponseModel> validateBookingId(@Part("booking_refID") RequestBody booking_refID,
                                               @Part("domainId") RequestBody domainId);

    /**
     * Takes booking_refID in place of the parent, child and subchild parts that queue_generate
     * takes. The other parts share their names with that call.
     */
    @Multipart
    @POST("booking_ticket_generate")
    Call<BasicResponseModel> generateAppointmentApi(@Part("domainId") RequestBody domainId,
                                                    @Part("booking_refID") RequestBody booking_refID,
                                                    @Part("userId") RequestBody userId,
                                                    @Part("name") RequestBody name,
                                                    @Part("country_code") RequestBody country_code,
                                                    @Part("contact") RequestBody contact,
                                                    @Part("formfields") RequestBody formfields);
    /**
     * Carries the same nine parts as generateQueueApi, under the same names, plus an hro_code
     * part, and posts to queue_generate_static instead.
     */
    @Multipart
    @POST("queue_generate_static")
    Call<BasicResponseModel> generateQueueForWalkInOrAppointmentApi(@Part("domainId") RequestBody domainId,
                                                    @Part("userId") RequestBody userId,
                                                    @Part("parent") RequestBody parent,
                                                    @Part("child") RequestBody child,
                                                    @Part("subchild") RequestBody subchild,
                                                    @Part("name") RequestBody name,
                                                    @Part("country_code") RequestBody country_code,
                                                    @Part("contact") RequestBody contact,
                                                    @Part("formfields") RequestBody formfields,
                                                    @Part("hro_code") RequestBody hro_code);
}
