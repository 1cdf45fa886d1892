/*
 * Holds a phone number and company name pair, both as plain strings with no format checks.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

@Keep
public class Service {

    public String phoneNumber, companyName;

    public Service(String phoneNumber, String companyName) {
        this.phoneNumber = phoneNumber;
        this.companyName = companyName;
    }

}
