// Stand-in for com.google.firebase.Timestamp (shipped with firebase-firestore, not served here): a point in time as stored in a document.
package com.google.firebase;

import java.io.Serializable;
import java.util.Date;

public final class Timestamp implements Comparable<Timestamp>, Serializable {

    /**
     * Milliseconds only; Firestore's keeps seconds and nanoseconds.
     */
    private final long millis;

    public Timestamp(Date date) {
        this.millis = date.getTime();
    }

    public Date toDate() {
        return new Date(millis);
    }

    @Override
    public int compareTo(Timestamp other) {
        return Long.compare(millis, other.millis);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Timestamp && ((Timestamp) other).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return "Timestamp(" + toDate() + ")";
    }
}
