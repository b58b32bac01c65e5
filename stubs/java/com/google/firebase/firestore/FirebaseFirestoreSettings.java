// Stand-in for firebase-firestore (not served here): settings of the in-memory store (it keeps nothing on disk, so they change nothing).
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {

    private final boolean timestampsInSnapshotsEnabled;
    private final boolean persistenceEnabled;

    private FirebaseFirestoreSettings(Builder builder) {
        timestampsInSnapshotsEnabled = builder.timestampsInSnapshotsEnabled;
        persistenceEnabled = builder.persistenceEnabled;
    }

    public static final class Builder {
        private boolean timestampsInSnapshotsEnabled = true;
        private boolean persistenceEnabled = true;

        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            timestampsInSnapshotsEnabled = enabled;
            return this;
        }

        public Builder setPersistenceEnabled(boolean enabled) {
            persistenceEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
