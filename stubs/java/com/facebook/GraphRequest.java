/* Stand-in for the Facebook SDK, a client of Facebook's sign-in service, which can't be had here. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answers on the main thread from GRAPH, what Facebook's graph holds by path, which a test fills.
 * GET answers the object at the path, DELETE removes it and answers it; an empty path, or no
 * access token, answers an error.
 */
public final class GraphRequest {
    public static final Map<String, JSONObject> GRAPH = new HashMap<String, JSONObject>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();
    private HttpMethod httpMethod = HttpMethod.GET;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", new Callback() {
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void executeAsync() {
        Log.i("Facebook", httpMethod + " /" + graphPath + " " + parameters);
        final GraphResponse response;
        if (accessToken == null) {
            response = new GraphResponse(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
        } else {
            JSONObject object = httpMethod == HttpMethod.DELETE ? GRAPH.remove(graphPath) : GRAPH.get(graphPath);
            response = object == null ? new GraphResponse(null, new FacebookRequestError("Unknown path components: /" + graphPath))
                    : new GraphResponse(object, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(response);
            }
        });
    }
}
