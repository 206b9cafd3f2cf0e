/*
 * A Retrofit service interface. Each method returns an unexecuted Call, which the caller enqueues
 * or executes, and each path is resolved against the client's base URL.
 */
package com.brivirix.myuvp.interfaces;

import com.brivirix.myuvp.models.Doctor;
import com.brivirix.myuvp.models.Media;
import com.brivirix.myuvp.models.Office;
import com.brivirix.myuvp.models.Schedule;
import com.brivirix.myuvp.models.Topic;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The practice's WordPress REST API. Lists ask for WordPress's largest page, 100 records.
 */
public interface ApiEndpointsInterface {

    @GET("wp/v2/doctors?per_page=100")
    Call<List<Doctor>> getDoctors();

    @GET("wp/v2/offices?per_page=100")
    Call<List<Office>> getOffices();

    @GET("wp/v2/schedules?per_page=100")
    Call<List<Schedule>> getSchedules();

    @GET("wp/v2/topics?per_page=100")
    Call<List<Topic>> getLibraryTopics();

    /**
     * Fetches one media record by its numeric id, such as a doctor's featured_media value.
     */
    @GET("wp/v2/media/{id}")
    Call<Media> getMedia(@Path("id") int id);
}
