// Stand-in for firebase-firestore (not served here): a document's fields as read at one moment.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    /** A copy: changing it changes neither the snapshot nor the store. */
    public Map<String, Object> getData() {
        return DocumentMapper.copy(data);
    }

    /** Maps the fields to a bean by its property names (setters, else public fields). */
    public <T> T toObject(Class<T> valueType) {
        return DocumentMapper.toBean(data, valueType);
    }

    Map<String, Object> data() {
        return data;
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{" + reference.getPath() + ", " + data + "}";
    }
}
