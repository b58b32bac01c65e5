// Stand-in for firebase-firestore (not served here): a collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, Collections.<String>emptyList(), Collections.<Direction>emptyList(), -1);
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(firestore, collectionPath, documentId);
    }

    /** Stores data (a Map or a bean) as a new document with a generated id. */
    public Task<DocumentReference> add(Object data) {
        // Done at once; Firestore's task waits for the server.
        DocumentReference reference = document(firestore.newId());
        reference.set(data);
        return Tasks.forResult(reference);
    }
}
