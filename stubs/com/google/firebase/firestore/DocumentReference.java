package com.google.firebase.firestore;

/**
 * Stand-in for DocumentReference: a stored record's collection and id.
 */
public final class DocumentReference {
    public final String collection;
    public final String id;

    /**
     * Public constructor and fields here; Firebase's exposes getId() instead.
     */
    public DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }
}
