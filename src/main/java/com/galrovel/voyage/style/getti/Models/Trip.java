/*
 * Holds a full trip record as strings only, including car details and yes/no options that Car
 * keeps as booleans, so those options arrive in whatever text form the caller chose. The
 * constructor fills twenty-three fields in declaration order, and emptySeats, totalSeats and
 * yourSeats stay null until their setters run. Because every parameter is a String, passing
 * arguments in the wrong order still compiles.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

@Keep
public class Trip {

    /**
     * Eight option fields share names with Car's first eight booleans; Car's five carrying flags
     * have no counterpart here.
     */
    public String driver, car, numberPlateOfCar, productionYearOfCar, bodyTypeOfCar, saloonOfCar,
            colorOfCar, luggage, airConditioner, smoke, wifi, freeBeverage, monitorInTheSaloon,
            USBPort, domesticAnimal, shareDateAndTime, tripDateAndTime, from, to, price, view,
            newOrders, cancelledOrders, emptySeats, totalSeats, yourSeats;

    public Trip(String driver, String car, String numberPlateOfCar, String productionYearOfCar,
                String bodyTypeOfCar, String saloonOfCar, String colorOfCar, String luggage,
                String airConditioner, String smoke, String wifi, String freeBeverage,
                String monitorInTheSaloon, String USBPort, String domesticAnimal,
                String shareDateAndTime, String tripDateAndTime, String from, String to,
                String price, String view, String newOrders, String cancelledOrders) {
        this.driver = driver;
        this.car = car;
        this.numberPlateOfCar = numberPlateOfCar;
        this.productionYearOfCar = productionYearOfCar;
        this.bodyTypeOfCar = bodyTypeOfCar;
        this.saloonOfCar = saloonOfCar;
        this.colorOfCar = colorOfCar;
        this.luggage = luggage;
        this.airConditioner = airConditioner;
        this.smoke = smoke;
        this.wifi = wifi;
        this.freeBeverage = freeBeverage;
        this.monitorInTheSaloon = monitorInTheSaloon;
        this.USBPort = USBPort;
        this.domesticAnimal = domesticAnimal;
        this.shareDateAndTime = shareDateAndTime;
        this.tripDateAndTime = tripDateAndTime;
        this.from = from;
        this.to = to;
        this.price = price;
        this.view = view;
        this.newOrders = newOrders;
        this.cancelledOrders = cancelledOrders;
    }

    /**
     * Getters and setters cover only the three seat fields; the other fields are public and read
     * or written directly.
     */
    public String getEmptySeats() {
        return emptySeats;
    }

    public String getTotalSeats() {
        return totalSeats;
    }

    public String getYourSeats() {
        return yourSeats;
    }

    public void setEmptySeats(String emptySeats) {
        this.emptySeats = emptySeats;
    }

    public void setTotalSeats(String totalSeats) {
        this.totalSeats = totalSeats;
    }

    public void setYourSeats(String yourSeats) {
        this.yourSeats = yourSeats;
    }

}
