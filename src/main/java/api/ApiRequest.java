/*
 * Sends one GET to the server address read from a system property and passes the parsed JSON body
 * to a consumer. newRequest builds the call on a client that all requests share. map sets the
 * consumer. subscribe enqueues the call with this object as its callback, so onResponse or
 * onFailure later runs on an OkHttp thread. Call map before subscribe, since the answer may arrive
 * at any moment after it.
 */
package api;

import app.network.UserAgentInterceptor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactive.Disposable;

/**
 * One request to the app's API server. Its address is the system property "api.server"
 * (http://localhost:8080/ when unset).
 */
public final class ApiRequest implements Disposable, Callback {

    private static final Logger log = LoggerFactory.getLogger(ApiRequest.class);
    /**
     * One client for all requests, so they share its connection pool and its interceptor.
     */
    private static final OkHttpClient client =
            new OkHttpClient.Builder().addInterceptor(new UserAgentInterceptor()).build();
    private static final ObjectMapper mapper = new ObjectMapper();

    private final Call call;
    /**
     * Until map replaces it, a successful body is parsed and then dropped.
     */
    private Consumer<JsonNode> consumer = node -> {
    };

    private ApiRequest(Call call) {
        this.call = call;
    }

    public static ApiRequest newRequest() {
        String server = System.getProperty("api.server", "http://localhost:8080/");
        return new ApiRequest(client.newCall(new Request.Builder().url(server).build()));
    }

    /** Sets what receives the parsed body of a successful answer. */
    public ApiRequest map(Consumer<JsonNode> consumer) {
        this.consumer = consumer;
        return this;
    }

    /**
     * Returns this unchanged, so a call chain keeps going.
     */
    public ApiRequest toObservable() {
        return this;
    }

    /** Sends the request on OkHttp's threads; dispose() cancels it. */
    public Disposable subscribe() {
        call.enqueue(this);
        return this;
    }

    @Override
    public void dispose() {
        call.cancel();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // try-with-resources closes the response on every path, including the early return for a
        // failed status.
        try (Response r = response) {
            if (!r.isSuccessful()) {
                log.warn("API {} answered {}", call.request().url(), r.code());
                return;
            }
            consumer.accept(mapper.readTree(r.body().string()));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        log.warn("API {} failed: {}", call.request().url(), e.toString());
    }
}
