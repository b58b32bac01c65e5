// Stand-in for firebase-firestore (not served here): a query on one collection of the in-memory store (ordering and limit).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath, List<String> orderFields, List<Direction> orderDirections, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, fields, directions, limit);
    }

    /**
     * Any value is accepted, and run treats a negative one as no limit; real Firestore throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, orderFields, orderDirections, limit);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(firestore.read(this));
    }

    /** The listener is called on the main thread: first with the current result, then on every change of the result. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    /**
     * The matching documents in query order. As in Firestore, a document without an ordered-by
     * field is left out, and ties keep document-id order. docs must iterate in id order.
     */
    List<QueryDocumentSnapshot> run(Map<String, Map<String, Object>> docs) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
            if (doc.getValue().keySet().containsAll(orderFields)) {
                result.add(new QueryDocumentSnapshot(new DocumentReference(firestore, collectionPath, doc.getKey()), doc.getValue()));
            }
        }
        Collections.sort(result, new Comparator<QueryDocumentSnapshot>() {
            @Override
            public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                for (int i = 0; i < orderFields.size(); i++) {
                    int c = DocumentMapper.compareValues(a.data().get(orderFields.get(i)), b.data().get(orderFields.get(i)));
                    if (c != 0) {
                        return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
                    }
                }
                // Ties keep ascending id order even after a DESCENDING field; real Firestore
                // breaks them by id in the direction of the last orderBy.
                return 0;
            }
        });
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return result;
    }
}
