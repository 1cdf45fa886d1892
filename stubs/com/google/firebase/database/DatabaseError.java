// Stand-in for Firebase Realtime Database's DatabaseError. The in-process tree never cancels a
// listener, so no instance is ever made.
package com.google.firebase.database;

public final class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
