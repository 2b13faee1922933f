/*
 * Holds a single target whose type depends on the constructor used, with kind recording a number
 * for it. Each method casts target to the type it needs: a main-looper Handler for posting and
 * removing callbacks, a MutableState for updateState and getState, a CallableContainer for the
 * visitor methods and a PackageFragment for toString. Calling a method whose type does not match
 * target throws ClassCastException. updateState changes the state only through compare-and-set, so
 * concurrent callers each retry until their change applies.
 */
package app.views

import android.os.Handler
import android.os.Looper
import callables.CallableContainer
import callables.FunctionCallable
import callables.MutablePropertyNoReceiver
import callables.MutablePropertyOneReceiver
import callables.MutablePropertyTwoReceivers
import callables.PropertyNoReceiver
import callables.PropertyOneReceiver
import callables.PropertyTwoReceivers
import callables.ReflectionError
import core.EvalResult
import core.UnmatchedBranchException
import declarations.DeclarationVisitor
import declarations.EmptyDeclarationVisitor
import declarations.FunctionDeclaration
import descriptors.ClassifierDescriptor
import descriptors.ConstructorDescriptor
import descriptors.EnumEntryDescriptor
import descriptors.FunctionDescriptor
import descriptors.GetterDescriptor
import descriptors.PackageDescriptor
import descriptors.PropertyDescriptor
import descriptors.ReceiverDescriptor
import descriptors.TypeAliasDescriptor
import descriptors.TypeParameterDescriptor
import descriptors.ValueHolder
import descriptors.ValueParameterDescriptor
import flows.MutableState
import flows.MutableStates
import handlers.HandlerFactory
import lazies.LazyValues
import packages.PackageFragment
import providers.ValueProvider
import providers.ValueSupplier
import states.FinalState
import states.IdleState
import states.RankedState
import states.State
import states.Timestamps
import wrappers.ValueWrapper
import wrappers.WrappedValue

/**
 * state holder
 */
open class StateHolder : ValueProvider, DeclarationVisitor<Any?, EvalResult>, EmptyDeclarationVisitor {

    /**
     * descriptor must be non-null; the result pairs it with the container held in target.
     */
    override fun visitPropertyGetter(descriptor: FunctionDeclaration?, data: EvalResult): Any? {
        return FunctionCallable(target as CallableContainer, descriptor!!)
    }

    /**
     * The number of receivers present, 0 to 2, picks the wrapper, and mutability picks between the
     * read-only and mutable families: a read-only property with only a dispatch receiver gives
     * PropertyOneReceiver.
     */
    override fun visitProperty(descriptor: PropertyDescriptor, data: EvalResult): Any? {
        return descriptor.let {
            val property = if (!it.isMutable) {
                when (((if (it.dispatchReceiver != null) 1 else 0) + if (it.extensionReceiver != null) 1 else 0)) {
                    0 -> PropertyNoReceiver(target as CallableContainer, it)
                    1 -> PropertyOneReceiver(target as CallableContainer, it)

                    2 -> PropertyTwoReceivers(target as CallableContainer, it)
                    else -> throw ReflectionError("Unsupported property: $it")
                }
            } else {
                when (((if (it.dispatchReceiver != null) 1 else 0) + if (it.extensionReceiver != null) 1 else 0)) {
                    0 -> {
                        MutablePropertyNoReceiver(target as CallableContainer, it)
                    }
                    1 -> {
                        MutablePropertyOneReceiver(target as CallableContainer, it)
                    }
                    2 -> {
                        MutablePropertyTwoReceivers(target as CallableContainer, it)
                    }
                    else -> throw ReflectionError("Unsupported property: $it")
                }
            }
            return property
        }
    }

    /**
     * Classifiers, type aliases, functions, constructors, type parameters, enum entries, packages
     * and receivers all yield null.
     */
    override fun visitClassifier(classifier: ClassifierDescriptor?, data: EvalResult?): Any? {
        return null
    }

    override fun visitTypeAlias(typeAlias: TypeAliasDescriptor?, data: EvalResult?): Any? {
        return null
    }

    override fun visitFunction(function: FunctionDescriptor?, data: EvalResult?): Any? {
        return null
    }

    /**
     * Getters, setters and value parameters all route to visitPropertyGetter and become
     * FunctionCallable instances.
     */
    override fun visitGetter(getter: GetterDescriptor?, data: EvalResult): Any? {
        return visitPropertyGetter(getter, data)
    }

    override fun visitSetter(setter: ValueHolder?, data: EvalResult): Any? {
        return visitPropertyGetter(setter, data)
    }

    override fun visitConstructor(constructorDescriptor: ConstructorDescriptor?, data: EvalResult?): Any? {
        return null
    }

    override fun visitValueParameter(parameter: ValueParameterDescriptor?, data: EvalResult): Any? {
        return visitPropertyGetter(parameter, data)
    }

    override fun visitTypeParameter(typeParameter: TypeParameterDescriptor?, data: EvalResult?): Any? {
        return null
    }

    override fun visitEnumEntry(enumEntry: EnumEntryDescriptor?, data: EvalResult?): Any? {
        return null
    }

    override fun visitPackage(pkg: PackageDescriptor?, data: EvalResult?): Any? {
        return null
    }

    override fun visitReceiver(receiver: ReceiverDescriptor?, data: EvalResult?): Any?
    {
        return null
    }

    /**
     * Within this class only toString reads kind, and only to check for 5.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(v: Int) {
        kind = v
        // Only v == 2 gives a Handler; every other number, 4 and 5 included, gives a MutableState
        // starting at IdleState.INSTANCE.
        target = when (v) {
            2 -> HandlerFactory.create(Looper.getMainLooper())
            else -> MutableStates.create(IdleState.INSTANCE)
        }
    }
    /**
     * Sets kind to 4 and holds the container that the visitor methods cast target to.
     */
    constructor(container: CallableContainer) {
        kind = 4
        target = container
    }
    constructor(packageFragment: PackageFragment) {
        kind = 5
        target = packageFragment
    }
    /**
     * The supplier may return null, which is wrapped as is.
     */
    override fun provide(): Any? {
        return ValueWrapper((target as ValueSupplier).supply() as WrappedValue?)
    }
    /**
     * Runs mRunnable on the main thread after lng milliseconds; the boolean from postDelayed is
     * dropped.
     */
    fun postCallback(mRunnable: Runnable, lng: Long) {
        val handler = target as Handler
        handler.postDelayed(mRunnable, lng)
    }
    /**
     * Removes every pending post of this same Runnable instance, not just the latest.
     */
    fun removeCallback(mRunnable: Runnable) {
        val handler = target as Handler
        handler.removeCallbacks(mRunnable)
    }
    /**
     * Reads the current state, decides the next one and retries if another thread changed the
     * value in between. Idle and Timestamps states are always replaced; a RankedState is replaced
     * only by a strictly higher level, so level 3 gives way to 5 but not to 3; a FinalState is
     * kept. A null or unknown state throws UnmatchedBranchException.
     */
    fun updateState(v0: State) {
        do {
            val map = target as MutableState
            val current = map.getValue()
            var state = current as State?
            when {
                (state is Timestamps || state == IdleState.INSTANCE)
                    -> state = v0
                state is RankedState
                    -> if (v0.level > state.level) state = v0
                state is FinalState -> {
                }
                else -> throw UnmatchedBranchException()
            }
        } while (!map.compareAndSet(current, state))
    }
    fun getState() : State? {
        return (target as MutableState).getValue() as State?
    }

    /**
     * For kind 5, prints the fragment, then ": ", then the key set of the map held in its
     * contents.
     */
    override fun toString(): String {
        return when (kind) {
            5 -> {
                val sb = StringBuilder()
                val _object = target as PackageFragment
                sb.append(_object.toString())
                sb.append(": ")
                sb.append((LazyValues.getValue(_object.contents, PackageFragment.delegatedProperties[0]) as Map<*, *>).keys)
                sb.toString()
            }
            else -> super.toString()
        }
    }
    /**
     * Accepts any target and kind together without checking that they match.
     */
    constructor(v0: Any?, v: Int) {
        kind = v
        target = v0
    }
}
