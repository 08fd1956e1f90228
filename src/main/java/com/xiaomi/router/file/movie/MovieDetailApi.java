package com.xiaomi.router.file.movie;

import android.content.Context;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.request.GenericRequest;

import java.io.Serializable;

/**
 * The cloud's film details for a movie found on the router's disk: rating, year, genres, areas,
 * directors, actors and the synopsis, asked by movie id.
 */
public class MovieDetailApi {

    static final String PATH = "/movie/detail";

    public static class MovieInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public float rating;
        public int year;
        public String[] types = new String[0];
        public String[] areas = new String[0];
        public String[] directors = new String[0];
        public String[] actors = new String[0];
        public String description;
    }

    public static class MovieDetailResponse implements Serializable {
        private static final long serialVersionUID = 1L;
        public MovieInfo info = new MovieInfo();

        /**
         * A detail with nothing known, shown when the cloud has none for the movie.
         */
        public static MovieDetailResponse empty() {
            return new MovieDetailResponse();
        }
    }

    /**
     * Asks the cloud for the details of movieId, as the router routerId has it; the answer comes to
     * callback on the request queue's delivery thread.
     */
    public static GenericRequest<MovieDetailResponse> request(Context context, String routerId, String movieId,
            GenericRequest.Callback2<MovieDetailResponse> callback) {
        GenericRequest<MovieDetailResponse> request = new GenericRequest.Builder<MovieDetailResponse>()
                .method(GenericRequest.METHOD_GET)
                .url(RouterConstants.getApiBaseUrl() + PATH)
                .addParam("routerId", routerId)
                .addParam("movieId", movieId)
                .responseClass(MovieDetailResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(context).enqueueRequest(request);
        return request;
    }
}
