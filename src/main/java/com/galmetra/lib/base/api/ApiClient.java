/*
 * Shared HTTP helper. params builds a request map; post sends the Gson-serialized body
 * asynchronously with OkHttp and reads the reply envelope; answer moves each callback onto the
 * main thread. Transport errors and non-zero codes both arrive as an AppErrorInfo, and either
 * callback may be null to ignore that outcome.
 */
package com.galmetra.lib.base.api;

import android.os.*;

import com.galmetra.android.defaults.app.business.domain.*;
import com.google.gson.*;

import okhttp3.*;

import java.io.*;
import java.lang.reflect.*;
import java.util.*;

// posts JSON to BASE_URL + path; replies with code 0 reach success, others failure
public final class ApiClient {

    public interface Reply<T> {
        void on(T value);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /**
     * Takes alternating key and value arguments; keys must be Strings and the count even, or the
     * cast or index throws. params("a", 1, "b", 2) gives {a=1, b=2}, and a repeated key keeps its
     * last value.
     */
    public static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return params;
    }

    public static <T> void post(String path, Object body, Type dataType, Reply<T> success, Reply<AppErrorInfo> failure) {
        // BASE_URL must be set before the first call; path is appended to it as given.
        Request request = new Request.Builder().url(UrlConstant.INSTANCE.getBASE_URL() + path)
                .post(RequestBody.create(GSON.toJson(body), MediaType.get("application/json"))).build();
        // OkHttp runs these callbacks on a worker thread, which is why both go through answer.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(failure, new AppErrorInfo(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Expects a JSON object with an integer code, plus data on success or message on
                // failure.
                JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // Gson converts data to dataType, so a TypeToken type yields a typed list.
                if (reply.get("code").getAsInt() == 0) answer(success, GSON.<T>fromJson(reply.get("data"), dataType));
                else answer(failure, new AppErrorInfo(reply.get("message").getAsString()));
            }
        });
    }

    /**
     * Posts to the main looper, so callback code can touch views; a null reply is skipped.
     */
    private static <V> void answer(Reply<V> reply, V value) {
        if (reply != null) new Handler(Looper.getMainLooper()).post(() -> reply.on(value));
    }
}
