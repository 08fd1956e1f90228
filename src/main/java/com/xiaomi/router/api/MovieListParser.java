/*
 * Maps each entry of the response's "movieList" array to a RouterApi.Movie through fromJson,
 * keeping array order.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MovieListParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    MovieListParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public List<RouterApi.Movie> parse(JSONObject response) throws JSONException {
        List<RouterApi.Movie> movies = new ArrayList<RouterApi.Movie>();
        // A missing "movieList" throws JSONException; an empty array yields an empty list, not
        // null.
        JSONArray jsonArray = response.getJSONArray("movieList");
        for (int i = 0; i < jsonArray.length(); ++i) {
            movies.add(RouterApi.Movie.fromJson(jsonArray.getJSONObject(i)));
        }
        return movies;
    }
}
