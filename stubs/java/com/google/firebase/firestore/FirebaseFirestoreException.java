// Stand-in for firebase-firestore (not served here): the error a write or listener reports.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Takes no error code, unlike Firestore's, whose constructors all require one.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
