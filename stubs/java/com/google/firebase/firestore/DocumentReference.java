// Stand-in for firebase-firestore (not served here): the address of one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, getPath() + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        return firestore.batch().set(this, data).commit();
    }

    public Task<Void> update(String field, Object value) {
        return firestore.batch().update(this, field, value).commit();
    }

    public Task<Void> delete() {
        return firestore.batch().delete(this).commit();
    }

    /**
     * Package-private in this stub. Firestore's own DocumentReference has a public getPath() that
     * returns the slash-separated path, for example "users/42".
     */
    String getPath() {
        return collectionPath + "/" + id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).firestore == firestore
                && ((DocumentReference) other).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference(" + getPath() + ")";
    }
}
