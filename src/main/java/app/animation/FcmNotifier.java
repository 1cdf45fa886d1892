package app.animation;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class FcmNotifier
{
    public static void sendFcmNotification(View v, JSONObject notificationBody)
    {
        String url = "https://fcm.googleapis.com/fcm/send";

        t2.l_2
                getRide = new u2.g_2(url, notificationBody, d4.l_2.m, new w3.c_2(v))
        {
            @Override
            public Map<String, String> m()
            {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "key=" + "YOUR_FCM_SERVER_KEY");
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        Context context = v.getContext();
        RequestQueueHolder holder;
        synchronized (RequestQueueHolder.class)
        {
            if (RequestQueueHolder.instance == null)
            {
                RequestQueueHolder.instance = new RequestQueueHolder(context);
            }
            holder = RequestQueueHolder.instance;
        }

        // Enqueue the request, holding it back while a request with the same cache key is in flight
        t2.m_2 queue = holder.getRequestQueue();
        getRide.n = queue;
        synchronized (queue.c)
        {
            queue.c.add(getRide);
        }
        getRide.m = queue.a.incrementAndGet();
        getRide.d("add-to-queue");
        if (!getRide.o)
        {
            queue.e.add(getRide);
        }
        else
        {
            synchronized (queue.b)
            {
                String cacheKey = getRide.j;
                if (queue.b.containsKey(cacheKey))
                {
                    Queue<t2.l_2> waiting = queue.b.get(cacheKey);
                    if (waiting == null)
                    {
                        waiting = new LinkedList<>();
                    }
                    waiting.add(getRide);
                    queue.b.put(cacheKey, waiting);
                    if (t2.r_2.a)
                    {
                        t2.r_2.d("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
                    }
                }
                else
                {
                    queue.b.put(cacheKey, null);
                    queue.d.add(getRide);
                }
            }
        }
    }
}
