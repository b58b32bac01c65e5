// Stand-in for firebase-firestore (not served here): what addSnapshotListener hands back to stop a listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
