/*
 * Holds one account activity entry as two strings: when it happened and the amount.
 */
package com.galrovel.voyage.style.getti.Models;

import androidx.annotation.Keep;

@Keep
public class AccountActivity {

    public String dateAndTime, amount;

    public AccountActivity(String dateAndTime, String amount) {
        this.dateAndTime = dateAndTime;
        this.amount = amount;
    }
}
