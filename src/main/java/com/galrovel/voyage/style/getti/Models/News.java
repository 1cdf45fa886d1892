/*
 * Holds one news item as four strings: the author's name, their user id, the time and date, and
 * the text.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

@Keep
public class News {

    public String nameSurname, userId, timeAndDate, news;

    public News(String nameSurname, String userId, String timeAndDate, String news) {
        this.nameSurname = nameSurname;
        this.userId = userId;
        this.timeAndDate = timeAndDate;
        this.news = news;
    }
}
