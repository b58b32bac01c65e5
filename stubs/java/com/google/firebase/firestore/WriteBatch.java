// Stand-in for firebase-firestore (not served here): writes gathered and applied together on commit().
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class WriteBatch {

    private final FirebaseFirestore firestore;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /** Replaces the document with data (a Map or a bean), read at this call. */
    public WriteBatch set(DocumentReference reference, Object data) {
        writes.add(new FirebaseFirestore.Write(FirebaseFirestore.Write.SET, reference, DocumentMapper.toDocument(data), null, null));
        return this;
    }

    /** Sets one field of an existing document; the commit fails if the document does not exist. */
    public WriteBatch update(DocumentReference reference, String field, Object value) {
        writes.add(new FirebaseFirestore.Write(FirebaseFirestore.Write.UPDATE, reference, null, field, DocumentMapper.toValue(value)));
        return this;
    }

    public WriteBatch delete(DocumentReference reference) {
        writes.add(new FirebaseFirestore.Write(FirebaseFirestore.Write.DELETE, reference, null, null, null));
        return this;
    }

    /** Applies all writes at once, or none of them; listeners hear of them on the main thread. */
    public Task<Void> commit() {
        // The batch stays usable and committing again reapplies its writes; Firestore's throws
        // once committed.
        return firestore.commit(new ArrayList<>(writes));
    }
}
