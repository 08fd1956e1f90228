/*
 * Collects RouterApi.MovieInformation objects from the optional movies array. A missing array
 * yields an empty list, and any element that is not a JSON object is skipped.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HttpBasedRouterApi$43 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$43(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) {
        return parseMovieInformationList(json);
    }

    public List<RouterApi.MovieInformation> parseMovieInformationList(JSONObject json) {
        List<RouterApi.MovieInformation> movieFiles = new ArrayList<>();
        JSONArray movies = json.optJSONArray("movies");
        if (movies != null) {
            for (int i = 0; i < movies.length(); i++) {
                JSONObject movie = movies.optJSONObject(i);
                if (movie != null) {
                    // Each kept element goes to MovieInformation.fromJson in array order; for
                    // example, [obj, 5, obj] yields two entries.
                    movieFiles.add(RouterApi.MovieInformation.fromJson(movie));
                }
            }
        }
        return movieFiles;
    }
}
