package com.google.firebase.firestore;

/**
 * Stand-in for DocumentReference: a stored record's collection and id.
 */
public final class a_2 {
    public final String collection;
    public final String id;

    public a_2(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }
}
