/*
 * The class serves several unrelated roles depending on what primary and secondary hold; both are
 * untyped Objects cast at each use. As a LayerOwner, secondary is the layer source and primary an
 * ObjectList of the layers it created, which flush releases together. As a StackTraceTrimmer,
 * primary is an array of trimmers and secondary a MiddleOutTrimmer. Built with kind 3, both fields
 * are sorted sets made with c_2.c and c_2.d and are read by contains and collectBatch. Other kinds
 * hold two velocity trackers.
 */
package app.gesture;

import checks.InlineChecks;
import collection.EmptyArrays;
import collection.ObjectList;
import com.google.firebase.firestore.local.c_2;
import drawing.Layer;
import layers.LayerOwner;
import model.EntryKey;
import model.EntryPath;
import ordering.KeyOrder;
import sorted.PersistentSortedMap;
import sorted.PersistentSortedSet;
import support.StackTraceTrimmer;
import trimming.MiddleOutTrimmer;
import velocity.AxisVelocityTracker;

import java.util.Collections;
import java.util.List;

public final class DocumentIndexHolder implements StackTraceTrimmer, LayerOwner {
    public Object primary;
    public Object secondary;


    @Override // LayerOwner
    public void releaseLayer(Layer layer) {
        Object obj = this.secondary;
        if (obj != null) {
            ((LayerOwner) obj).releaseLayer(layer);
        }
    }


    @Override // LayerOwner
    public Layer createLayer() {
        Object obj = this.secondary;
        if (obj == null) {
            InlineChecks.illegalState("GraphicsContext not provided");
        }
        Layer layer = ((LayerOwner) obj).createLayer();
        ObjectList layers = (ObjectList) this.primary;
        // The list is created lazily on the first layer, with room for one.
        if (layers == null) {
            Object[] objArr = EmptyArrays.OBJECTS;
            layers = new ObjectList(1);
            layers.add(layer);
            this.primary = layers;
        } else {
            layers.add(layer);
        }
        return layer;
    }


    @Override // StackTraceTrimmer
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        // Traces of at most 1024 frames are returned unchanged.
        if (elements.length <= 1024) {
            return elements;
        }
        StackTraceTrimmer[] trimmers = (StackTraceTrimmer[]) this.primary;
        StackTraceElement[] trimmed = elements;
        int i = 0;
        // Only the first trimmer in primary is tried, and it trims the untouched input, not an
        // earlier result.
        while (i < 1) {
            StackTraceTrimmer trimmer = trimmers[i];
            if (trimmed.length <= 1024) {
                break;
            }
            trimmed = trimmer.trim(elements);
            i++;
        }
        // If the result still has more than 1024 frames, it is handed to the middle-out trimmer as
        // a last step.
        return trimmed.length > 1024 ? ((MiddleOutTrimmer) this.secondary).trim(trimmed) : trimmed;
    }


    public boolean contains(EntryKey key) {
        // Seeks from the entry built from key with 0. It returns true only when the first entry
        // reached has field a equal to key, and false when nothing lies at or after that point.
        PersistentSortedSet.Cursor cursor = ((PersistentSortedSet) this.primary).iteratorFrom(new c_2(key, 0));
        if (cursor.source.hasNext()) {
            return ((c_2) cursor.next()).a.equals(key);
        }
        return false;
    }




    public void flush() {
        ObjectList layers = (ObjectList) this.primary;
        if (layers != null) {
            Object[] objArr = layers.content;
            int size = layers.size;
            for (int i = 0; i < size; i++) {
                releaseLayer((Layer) objArr[i]);
            }
            // Clearing after release stops a second flush from releasing the same layers again.
            layers.clear();
        }
    }


    /**
     * Removes from both sets each entry whose b equals batchId and returns the set of their a
     * values. The scan starts in secondary at the entry for the empty path with that batchId and
     * stops at the first entry with a different b.
     */
    public PersistentSortedSet collectBatch(int batchId) {
        KeyOrder order = EntryKey.ORDER;
        List list = Collections.EMPTY_LIST;
        EntryPath emptyPath = EntryPath.EMPTY;
        EntryPath path = list.isEmpty() ? EntryPath.EMPTY : new EntryPath(list);
        c_2 start = new c_2(new EntryKey(path), batchId);
        PersistentSortedSet.Cursor cursor = ((PersistentSortedSet) this.secondary).iteratorFrom(start);
        PersistentSortedSet keys = EntryKey.EMPTY_SET;
        while (cursor.source.hasNext()) {
            c_2 reference = (c_2) cursor.next();
            if (reference.b != batchId) {
                break;
            }
            keys = keys.insert(reference.a);
            PersistentSortedSet byKey = (PersistentSortedSet) this.primary;
            PersistentSortedMap keyMap = byKey.map;
            PersistentSortedMap remainingByKey = keyMap.remove(reference);
            // A new set is wrapped only when remove returned a different map; otherwise the old
            // set is kept.
            if (remainingByKey != keyMap) {
                byKey = new PersistentSortedSet(remainingByKey);
            }
            this.primary = byKey;
            PersistentSortedSet byBatch = (PersistentSortedSet) this.secondary;
            PersistentSortedMap batchMap = byBatch.map;
            PersistentSortedMap remainingByBatch = batchMap.remove(reference);
            if (remainingByBatch != batchMap) {
                byBatch = new PersistentSortedSet(remainingByBatch);
            }
            this.secondary = byBatch;
        }
        return keys;
    }

    public DocumentIndexHolder(int kind) {
        switch (kind) {
            case 3:
                List list = Collections.EMPTY_LIST;
                this.primary = new PersistentSortedSet(list, c_2.c);
                this.secondary = new PersistentSortedSet(list, c_2.d);
                break;
            default:
                this.primary = new AxisVelocityTracker();
                this.secondary = new AxisVelocityTracker();
                break;
        }
    }

    public DocumentIndexHolder() {
    }
}
