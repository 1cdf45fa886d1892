/*
 * Holds a user's account data as nine strings, including balance and point as text, so sums or
 * comparisons need parsing by the caller.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

@Keep
public class User {

    public String nameSurname, phoneNumber, dateOfBirth, balance, accounting, userId, cancelTime,
            point, password;

    /**
     * Parameters follow field order; all are Strings, so a swapped pair like balance and point
     * still compiles.
     */
    public User(String nameSurname, String phoneNumber, String dateOfBirth, String balance,
                String accounting, String userId, String cancelTime, String point, String password) {
        this.nameSurname = nameSurname;
        this.phoneNumber = phoneNumber;
        this.dateOfBirth = dateOfBirth;
        this.balance = balance;
        this.accounting = accounting;
        this.userId = userId;
        this.cancelTime = cancelTime;
        this.point = point;
        this.password = password;
    }

}
