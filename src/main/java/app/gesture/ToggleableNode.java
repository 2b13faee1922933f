/*
 * A Modifier node that carries a checked flag. traverseKey returns the shared Defaults instance,
 * so every ToggleableNode reports the same key.
 */
package app.gesture;

import androidx.compose.ui.Modifier;

import nodes.KeyedNode;

public final class ToggleableNode extends Modifier.c_2 implements KeyedNode {
    public static final Defaults INSTANCE = new Defaults();
    public final Defaults defaults;


    public boolean checked;


    public ToggleableNode(boolean z) {
        this.defaults = INSTANCE;
        this.checked = z;
    }


    @Override // KeyedNode
    public final Object traverseKey() {
        return this.defaults;
    }

    public static final class Defaults {
    }
}
