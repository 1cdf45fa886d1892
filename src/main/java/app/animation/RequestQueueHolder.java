/*
 * Holds a single Volley queue, built once from the application context and handed out unchanged by
 * the getter.
 */
package app.animation;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley RequestQueue per app. FcmNotifier creates the instance on first use and reads the
 * queue from it.
 */
public class RequestQueueHolder
{
    /**
     * Not assigned in this class; it stays null until a caller stores an instance.
     */
    public static RequestQueueHolder instance;

    private final RequestQueue requestQueue;

    public RequestQueueHolder(Context context)
    {
        // The application context keeps the queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public RequestQueue getRequestQueue()
    {
        return requestQueue;
    }
}
