/*
 * Sends a JSON body as a push request to the FCM send endpoint through one process-wide Volley
 * queue. The empty listeners ignore both responses and errors.
 */
package app.animation;

import android.content.Context;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FcmNotifier
{
    public static void sendFcmNotification(View v, JSONObject notificationBody)
    {
        String url = "https://fcm.googleapis.com/fcm/send";

        // Because the body is non-null, this Volley constructor sends a POST. The anonymous
        // subclass only adds the authorization and content-type headers.
        Request<JSONObject>
                request = new JsonObjectRequest(url, notificationBody, response -> {}, error -> {})
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "key=" + "YOUR_FCM_SERVER_KEY");
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        Context context = v.getContext();
        RequestQueueHolder holder;
        // Creates the shared RequestQueueHolder lazily under a class lock, so concurrent callers
        // get one instance. That instance is built from the first caller's context.
        synchronized (RequestQueueHolder.class)
        {
            if (RequestQueueHolder.instance == null)
            {
                RequestQueueHolder.instance = new RequestQueueHolder(context);
            }
            holder = RequestQueueHolder.instance;
        }

        // Enqueue the request, holding it back while a request with the same cache key is in flight
        RequestQueue queue = holder.getRequestQueue();
        queue.add(request);
    }
}
