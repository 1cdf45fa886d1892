/*
 * Holds a trip as eight strings set by the constructor, plus seat counts and a new-trip flag set
 * later. The constructor leaves emptySeats, totalSeats and yourSeats null and newTrip false, so
 * the setters must run before the getters return anything else.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

@Keep
public class MyClosedTrip {

    /**
     * Seat counts are strings, so any arithmetic on them needs parsing by the caller.
     */
    public String driver, car, tripDateAndTime, from, to, price, view, newOrders, emptySeats,
            totalSeats, yourSeats;
    public boolean newTrip;

    public MyClosedTrip(String driver, String car, String tripDateAndTime, String from, String to,
                      String price, String view, String newOrders) {
        this.driver = driver;
        this.car = car;
        this.tripDateAndTime = tripDateAndTime;
        this.from = from;
        this.to = to;
        this.price = price;
        this.view = view;
        this.newOrders = newOrders;
    }

    public String getEmptySeats() {
        return emptySeats;
    }

    public String getTotalSeats() {
        return totalSeats;
    }

    public String getYourSeats() {
        return yourSeats;
    }

    public boolean isNewTrip() {
        return newTrip;
    }

    public void setEmptySeats(String emptySeats) {
        this.emptySeats = emptySeats;
    }

    public void setNewTrip(boolean newTrip) {
        this.newTrip = newTrip;
    }

    public void setTotalSeats(String totalSeats) {
        this.totalSeats = totalSeats;
    }

    public void setYourSeats(String yourSeats) {
        this.yourSeats = yourSeats;
    }

}
