/*
 * Adds no behavior; its constructor passes the string array, the key set and the entry list
 * unchanged to IndexBase.
 */
package indexing;

import java.util.ArrayList;
import java.util.Set;

public final class StringIndex extends IndexBase {

    public StringIndex(String[] keyExtractor, Set keySet, ArrayList entries) {
        super(keyExtractor, keySet, entries);
    }
}
