/*
 * Declares per-type reads addressed by a Source or a Cursor2 plus an index, together with a cursor
 * count, a cursor release and access to a Session.
 */
package reading;

import cursor.Cursor2;

import lookup.Lookup;

import session.Session;

import source.Source;

/**
 * Reads typed element values, each addressed by a descriptor and an element index.
 */
public interface ValueReader {

    /**
     * Unlike the primitive reads, a struct read returns a Slot rather than a value.
     */
    Slot readStruct(Source field, int index);

    <T> T readGeneric(Cursor2 cursor, int index, Lookup<? extends T> lookup, T result);

    <T> T readGenericOrDefault(Cursor2 cursor, int index, Lookup<? extends T> lookup, T result);

    /**
     * Returns a Session; no parameter ties it to a particular cursor or source.
     */
    Session getContext();

    /**
     * The byte, char and short reads take a Source, while the other primitive reads and the string
     * read take a Cursor2.
     */
    byte readByte(Source source, int index);

    char readChar(Source source, int index);

    double readDouble(Cursor2 cursor, int index);

    boolean readBoolean(Cursor2 cursor, int index);

    short readShort(Source source, int index);

    String readString(Cursor2 cursor, int index);

    float readFloat(Cursor2 cursor, int index);

    /**
     * Takes only the cursor, with no element index.
     */
    int count(Cursor2 cursor);

    int readInt(Cursor2 cursor, int index);

    long readLong(Cursor2 cursor, int index);

    void release(Cursor2 cursor);
}
