package com.evtato.android.support.metrica.data;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each body is one encrypted pack: the query lines of its events.
 */
public interface MetricApi {

  @POST("events")
  Single<Response<ResponseBody>> upload(@Body String data);

  @POST("raw")
  Single<Response<ResponseBody>> uploadRaw(@Body String data);
}
