/*
 * Puts two different two-argument callbacks behind one Function2, chosen by the kind that the
 * constructor sets. Kind 0 takes two floats, launches a VelocityDispatch on the DragNode's scope
 * and returns true. Kind 1 renders the held Modifier through ModifierContent with the given
 * Composer.
 */
package app.gesture;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import async.Launcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import layout.ModifierContent;
import support.ComposeFlags;

public final class ComposeInvoker implements Function2 {
    public final Object target;
    public final int kind;

    public ComposeInvoker(DragNode dragNode) {
        this.kind = 0;
        this.target = dragNode;
    }

    /**
     * The int argument only picks this constructor; its value is never read.
     */
    public ComposeInvoker(Modifier modifier, int dummy) {
        this.kind = 1;
        this.target = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                float first = (Float) obj;
                float second = (Float) obj2;
                DragNode dragNode = (DragNode) this.target;
                Launcher.launch(dragNode.g1(), null, null, new VelocityDispatch(dragNode, first, second, null), 3);
                return Boolean.TRUE;
            default :
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = ComposeFlags.updateChanged(1);
                ModifierContent.render((Modifier) this.target, composer, changed);
                return Unit.INSTANCE;
        }
    }
}
