// Stand-in for firebase-firestore (not served here): a process-wide, in-memory document store with snapshot listeners.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Documents are kept per collection path ("Chats/7_12/messages") as maps of stored values (see
 * DocumentMapper). A stored map is never changed in place, so snapshots can share it.
 */
public class FirebaseFirestore {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Random random = new Random();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    /**
     * Unlike the library, which throws IllegalStateException when the default FirebaseApp has not
     * been initialized, this stub creates its instance without any app.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        // The settings are stored, but nothing in this stub reads them. The library applies them
        // to the client and throws IllegalStateException if they are set after the instance has
        // been used.
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    synchronized String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    synchronized QuerySnapshot read(Query query) {
        List<QueryDocumentSnapshot> documents = query.run(documents(query.collectionPath));
        return new QuerySnapshot(documents, diff(new ArrayList<QueryDocumentSnapshot>(), documents));
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        final Listener entry = new Listener(query, listener);
        listeners.add(entry);
        deliver(entry, true);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    listeners.remove(entry);
                }
            }
        };
    }

    synchronized Task<Void> commit(List<Write> writes) {
        for (Write write : writes) {
            if (write.type == Write.UPDATE && !documents(write.reference.collectionPath).containsKey(write.reference.getId())) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + write.reference.getPath()));
            }
        }
        Set<String> touched = new HashSet<>();
        for (Write write : writes) {
            Map<String, Map<String, Object>> documents = documents(write.reference.collectionPath);
            String id = write.reference.getId();
            if (write.type == Write.SET) {
                documents.put(id, write.data);
            } else if (write.type == Write.UPDATE) {
                Map<String, Object> updated = new LinkedHashMap<>(documents.get(id));
                // The field name is used as one literal key, unlike the library, where a dotted
                // field path updates a nested field.
                updated.put(write.field, write.value);
                documents.put(id, updated);
            } else {
                documents.remove(id);
            }
            touched.add(write.reference.collectionPath);
        }
        for (Listener entry : listeners) {
            if (touched.contains(entry.query.collectionPath)) {
                deliver(entry, false);
            }
        }
        // The returned task is already complete, and every write and listener update happens
        // within this call. The library's commit task completes only once the backend acknowledges
        // the writes.
        return Tasks.forResult(null);
    }

    private Map<String, Map<String, Object>> documents(String collectionPath) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }

    /** Works out what changed for this listener since its last snapshot and posts it to the main thread. */
    private void deliver(final Listener entry, boolean first) {
        List<QueryDocumentSnapshot> now = entry.query.run(documents(entry.query.collectionPath));
        List<DocumentChange> changes = diff(entry.last, now);
        entry.last = now;
        if (changes.isEmpty() && !first) {
            return;
        }
        final QuerySnapshot snapshot = new QuerySnapshot(now, changes);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(entry)) {
                    entry.listener.onEvent(snapshot, null);
                }
            }
        });
    }

    private static List<DocumentChange> diff(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        Map<String, QueryDocumentSnapshot> old = new HashMap<>();
        for (QueryDocumentSnapshot document : before) {
            old.put(document.getId(), document);
        }
        Set<String> afterIds = new HashSet<>();
        for (QueryDocumentSnapshot document : after) {
            afterIds.add(document.getId());
        }
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot document : before) {
            if (!afterIds.contains(document.getId())) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, document));
            }
        }
        for (QueryDocumentSnapshot document : after) {
            QueryDocumentSnapshot previous = old.get(document.getId());
            if (previous == null) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
            } else if (!previous.data().equals(document.data())) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
            }
        }
        return changes;
    }

    private static final class Listener {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        List<QueryDocumentSnapshot> last = new ArrayList<>();

        Listener(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    static final class Write {
        static final int SET = 0;
        static final int UPDATE = 1;
        static final int DELETE = 2;

        final int type;
        final DocumentReference reference;
        final Map<String, Object> data;
        final String field;
        final Object value;

        Write(int type, DocumentReference reference, Map<String, Object> data, String field, Object value) {
            this.type = type;
            this.reference = reference;
            this.data = data;
            this.field = field;
            this.value = value;
        }
    }
}
