/*
 * Describes one pipe call by model and action, with optional JSON parameters, and serializes it
 * for the request body. The key is fixed when the object is built and names the call's entry in
 * the JSON. PipeRequestFactory uses toJsonObject for a single call and toJsonObjectForMulti for
 * several calls.
 */
package com.xiaomi.youpin.youpin_network.bean;

import com.google.gson.JsonObject;

public class RequestParams {
    public String model;
    public String action;
    public JsonObject parameters;

    public String key;

    public RequestParams(String model, String action) {
        this(model, action, null);
    }

    public RequestParams(String model, String action, JsonObject parameters) {
        this.model = model;
        this.action = action;
        // The key is the two strings joined with no separator. For example, model "Product" and
        // action "Detail" give "ProductDetail". A null part becomes the text "null", and key does
        // not change if model or action are reassigned later.
        this.key = model + action;
        this.parameters = parameters;
    }

    public JsonObject toJsonObjectForMulti() {
        JsonObject object = new JsonObject();
        // Null parameters are replaced in the field itself, so after the first serialization
        // parameters is never null. The output always carries a "parameters" object, even an empty
        // one.
        if (parameters == null) {
            parameters = new JsonObject();
        }
        object.addProperty("model", model);
        object.addProperty("action", action);
        object.add("parameters", parameters);
        return object;
    }

    public JsonObject toJsonObject() {
        JsonObject root = new JsonObject();
        JsonObject object = new JsonObject();
        if (parameters == null) {
            parameters = new JsonObject();
        }
        object.addProperty("model", model);
        object.addProperty("action", action);
        object.add("parameters", parameters);
        // Wraps the call as {key: {model, action, parameters}}, while toJsonObjectForMulti returns
        // only the inner object.
        root.add(key, object);
        return root;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }
}
