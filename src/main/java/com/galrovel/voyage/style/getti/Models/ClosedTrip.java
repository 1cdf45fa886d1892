/*
 * Holds a trip's driver, car, date and time, from, to and price as strings. Implementing
 * Serializable lets whole objects be written with Java serialization, such as into a Bundle.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ClosedTrip implements Serializable {

    public String driver, car, tripDateAndTime, from, to, price;

    public ClosedTrip() {

    }

    public ClosedTrip(String driver, String car, String tripDateAndTime, String from, String to, String price) {
        this.driver = driver;
        this.car = car;
        this.tripDateAndTime = tripDateAndTime;
        this.from = from;
        this.to = to;
        this.price = price;
    }

}
