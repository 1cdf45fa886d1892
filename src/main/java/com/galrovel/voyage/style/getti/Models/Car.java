/*
 * Holds one car's description as seven text fields and thirteen yes/no flags. @Keep stops code
 * shrinking from removing or renaming the class. The constructor takes all twenty fields in
 * declaration order, so callers must pass the arguments in exactly that order, because swapping
 * two booleans or two strings still compiles but stores the wrong values.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

@Keep
public class Car {

    /**
     * productionYear is kept as text, not a number, so nothing here checks it or compares it
     * numerically.
     */
    public String marque, model, numberPlate, productionYear, bodyType, saloon, color;
    /**
     * Booleans default to false, but the constructor sets all thirteen, so none is left at its
     * default.
     */
    public boolean luggage, airConditioner, smoke, wifi, freeBeverage, monitorInTheSaloon, USBPort, domesticAnimal,
            pianoCarrying, furnitureCarrying, medicineCarrying, animalCarrying, fruitCarrying;

    public Car(String marque, String model, String numberPlate, String productionYear, String bodyType, String saloon, String color, boolean luggage, boolean airConditioner, boolean smoke, boolean wifi, boolean freeBeverage, boolean monitorInTheSaloon, boolean USBPort, boolean domesticAnimal, boolean pianoCarrying, boolean furnitureCarrying, boolean medicineCarrying, boolean animalCarrying, boolean fruitCarrying) {
        this.marque = marque;
        this.model = model;
        this.numberPlate = numberPlate;
        this.productionYear = productionYear;
        this.bodyType = bodyType;
        this.saloon = saloon;
        this.color = color;
        this.luggage = luggage;
        this.airConditioner = airConditioner;
        this.smoke = smoke;
        this.wifi = wifi;
        this.freeBeverage = freeBeverage;
        this.monitorInTheSaloon = monitorInTheSaloon;
        this.USBPort = USBPort;
        this.domesticAnimal = domesticAnimal;
        this.pianoCarrying = pianoCarrying;
        this.furnitureCarrying = furnitureCarrying;
        this.medicineCarrying = medicineCarrying;
        this.animalCarrying = animalCarrying;
        this.fruitCarrying = fruitCarrying;
    }

}
