/*
 * A data holder for the four strings that make up one notification channel. @Keep stops code
 * shrinking from removing or renaming the class and its fields.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

/**
 * One notification channel as NotificationChannelList builds it from string resources. This is a
 * plain holder; EntryActivity turns it into an android.app.NotificationChannel.
 */
@Keep
public class NotificationChannel {

    public String id, name, title, description;

    public NotificationChannel(String id, String name, String title, String description) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.description = description;
    }
}
