/*
 * Holds seven text fields of a profile entry; the empty constructor creates one with every field
 * null, to be filled through the public fields afterwards.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

@Keep
public class ClosedProfile {
    public String driver, name, surname, marque, model, point, car;

    public ClosedProfile() {
    }

    public ClosedProfile(String driver, String name, String surname, String marque, String model, String point, String car) {
        this.driver = driver;
        this.name = name;
        this.surname = surname;
        this.marque = marque;
        this.model = model;
        this.point = point;
        this.car = car;
    }
}
