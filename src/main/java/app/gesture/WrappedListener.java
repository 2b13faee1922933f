/*
 * Runs one of four callbacks chosen by kinds. Kind 0 turns a drag move into a scroll along the
 * ScrollingLogic's orientation. Kind 1 installs an insets listener on a view on first use and
 * counts uses. Kind 2 registers an item and returns a release handle for it. Any other kind
 * records why a CompositionRunner shut down.
 */
package app.gesture;

import android.view.View;

import collection.ObjectSet;
import geometry.Point;
import handles.ItemRegistry;
import handles.ItemRelease;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import layout.InsetsHolder;
import layout.InsetsListener;
import layout.InsetsRelease;
import state.CompositionRunner;
import state.EffectScope;
import throwables.Suppression;
import viewcompat.PropertyAnimator;
import viewcompat.ViewSupport;

import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

public final class WrappedListener implements Function1 {
    public final int kinds;
    public final Object target;
    public final Object argument;


    public WrappedListener(int kinds, Object scope, Object dispatcher) {
        this.kinds = kinds;
        this.target = scope;
        this.argument = dispatcher;
    }


    @Override
    public final Object invoke(Object obj) {
        switch (this.kinds) {
            case 0:
                DragEvent.Moved event = (DragEvent.Moved) obj;
                final ScrollPhysics scrollPhysics = (ScrollPhysics) target;
                long delta = event.delta;
                // Horizontal orientation applies mask 1 to the delta and any other orientation
                // applies mask 2, before scrolling with source 1.
                long adjusted = ((ScrollingLogic) argument).orientation == Orientation.Horizontal ? Point.withMask(1, delta) : Point.withMask(2, delta);
                scrollPhysics.scrollBy(1, adjusted);
                return Unit.INSTANCE;

            case 1:
                EffectScope insetsScope = (EffectScope) obj;
                final InsetsHolder state = (InsetsHolder) target;
                int count = state.accessCount;
                final View view = (View) argument;
                // Only the first access installs the listener; later accesses just raise the
                // count. Each access returns an InsetsRelease holding the state and view.
                if (count == 0) {
                    WeakHashMap<View, PropertyAnimator> animators = ViewSupport.animators;
                    final InsetsListener callback = state.listener;

                    ViewSupport.Api.setInsetsCallback(view, callback);
                    // Requests insets at once only when the view is already attached.
                    if (view.isAttachedToWindow()) {
                        view.requestApplyInsets();
                    }
                    view.addOnAttachStateChangeListener(callback);
                    ViewSupport.setInsetsListener(view, callback);
                }
                state.accessCount = count + 1;
                return new InsetsRelease(state, view);

            case 2:
                EffectScope itemScope = (EffectScope) obj;
                final ItemRegistry observers = (ItemRegistry) target;
                ObjectSet<Object> items = observers.items;
                final Object current = argument;
                items.add(current);
                return new ItemRelease(observers, current);

            default:
                final CompositionRunner runner = (CompositionRunner) target;
                Throwable cause = (Throwable) argument;
                Throwable throwable = (Throwable) obj;
                // Under stateLock, a CancellationException in obj is ignored, and any other
                // throwable is attached to cause through Suppression. With no cause, closeCause
                // becomes null even when obj holds an error. The phase becomes ShutDown in every
                // case.
                synchronized (runner.stateLock) {
                    if (cause != null) {
                        if (throwable != null) {
                            if (throwable instanceof CancellationException) {
                                throwable = null;
                            }
                            if (throwable != null) {
                                Suppression.attach(cause, throwable);
                            }
                        }
                    } else {
                        cause = null;
                    }
                    runner.closeCause = cause;
                    runner.currentState.setValue(CompositionRunner.Phase.ShutDown);
                }
                return Unit.INSTANCE;
        }
    }
}
