/*
 * Adapts one set of small callbacks to many interfaces: task continuations, JSON parsing, cursor
 * mapping, value validators, transition and storage callbacks. The constructor's source number is
 * the only per-instance state. isValid(Any) and apply read it to pick a branch, and most other
 * overrides behave the same whatever it holds. The companion object holds standalone static
 * helpers that build strings, fill maps or compute integers and share no state with instances.
 * Each override fails fast with a NullPointerException or ClassCastException when handed a null or
 * a value of the wrong type.
 */
package app.adapters

import android.content.Context
import android.database.Cursor
import android.telephony.SubscriptionManager
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.JsonReader
import app.runtime.StringHelpers
import com.applovin.impl.h5_2
import com.google.android.gms.internal.ads.zzee
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.yandex.div.internal.parser.ListValidator
import com.yandex.div.internal.parser.ValueValidator
import containers.ContainerExtractor
import curves.TransferCurve
import eventstore.EventStore
import extraction.Extractor
import extraction.ExtractorsFactory
import functional.Transformer
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.pl
import kotlin.jvm.internal.F_2
import listeners.ListenerEvent
import parsing.JsonParsers
import playback.PlaybackListener
import priorities.PriorityMapping
import results.TaskResult
import rollouts.RolloutAssignment
import rollouts.RolloutVariant
import subtitles.SubtitleParser
import transport.TransportContext
import versions.LibraryVersion

/**
 * source selects the branch taken in isValid(Any) and apply; values with no case of their own fall
 * to the else branch.
 */
class DispatchAdapter(@JvmField val source: Int) : Transition.ListenerCall, JsonParsers.ObjectParser, Continuation<TaskResult, Any?>, ExtractorsFactory, EventStore.Mapper, ValueValidator<Any>, ListValidator<Any>, ListenerEvent, com.google.firebase.storage.r_2.a_2<com.google.firebase.storage.e_2, com.google.firebase.storage.StorageTask.a_2>, LibraryVersion.VersionSource, FunctionWithThrowable<Any?, Any?>, Transformer, TransferCurve.Operator {

    companion object {
        /**
         * Appends v and then m to the caller's builder and returns its whole content, so earlier
         * text stays at the front: a builder holding "x" with v=3 and m="ab" returns "x3ab" and
         * keeps that text afterwards.
         */
        @JvmStatic
        fun log_i(v: Int, m: String, thiz: StringBuilder) : String {
            thiz.append(v)
            thiz.append(m)
            return thiz.toString()
        }

        /**
         * Applies a StyleSpan with style i1 over the characters from s up to but not including e,
         * using i3 as the span flags.
         */
        @JvmStatic
        fun setItems_Spannable(i1: Int, context: SpannableStringBuilder, s: Int, e: Int, i3: Int){
            context.setSpan(StyleSpan(i1), s, e, i3)
        }

        /**
         * Writes two entries into params, v under key v3 and v2 under key v4; if v3 equals v4, the
         * second write wins and only v2 remains.
         */
        @JvmStatic
        fun put(v: Int, params: HashMap<String, Any?>, v3: String, v2: Int, v4: String) {
            params[v3] = v
            params[v4] = v2
        }

        /**
         * Appends m then v to the caller's builder and passes v2 with the builder's full content
         * to zzee.zzc; the builder stays changed.
         */
        @JvmStatic
        fun log_e(thiz: StringBuilder, m: String, v: Int, v2: String) {
            thiz.append(m)
            thiz.append(v)
            zzee.zzc(v2, thiz.toString())
        }

        /**
         * Integer arithmetic with truncating division: x=7, y=3, z=2, v=1 gives 21/2=10, then 11.
         * z=0 throws ArithmeticException, and x*y wraps silently if it overflows Int.
         */
        @JvmStatic
        fun op_mul(x: Int, y: Int, z: Int, v: Int) = (x*y)/z + v

        /**
         * Uses String.hashCode, so "a" (97) with v2=3 and v=2 gives (97+3)*2=200; large hashes
         * wrap around in Int.
         */
        @JvmStatic
        fun plus4(v2: Int, v: Int, s: String) = (s.hashCode() + v2) * v

        /**
         * Builds a p_2 from the class, method name, signature and opcode, hands it to receiver.e
         * and returns whatever that call returns.
         */
        @JvmStatic
        fun kProperty(clazz: Class<*>, methodName: String, methodSig: String, opcode: Int, receiver: F_2) = receiver.e(kotlin.jvm.internal.p_2(clazz, methodName, methodSig, opcode))
    }

    /**
     * o and v are discarded; only source is kept.
     */
    constructor(o: PlaybackListener.EventInfo, v: Any?, source: Int) : this(source)

    /**
     * On success, wraps response.value() in an already-completed task; otherwise returns a failed
     * task carrying the same exception. A cancelled task is not successful and has a null
     * exception, so the !! there throws NullPointerException, as it does for a null task or null
     * result.
     */
    override fun then(task: Task<TaskResult>?): Any? {
        return if (task!!.isSuccessful) {
            val response = task.result!!
            Tasks.forResult(response.value())
        } else {
            Tasks.forException(task.exception!!)
        }
    }

    override fun invoke(p1: PlaybackListener) {
        when (source) {
            28 -> return
            else -> return
        }
    }

    /**
     * Returns the input unchanged, so 0.25 maps to 0.25.
     */
    override fun invoke(p1: Double): Double {
        return p1
    }

    /**
     * p2 is ignored; p1 must be non-null, then its a() is called.
     */
    override fun d(p1: com.google.firebase.storage.e_2?, p2: com.google.firebase.storage.StorageTask.a_2?) {
        val taskImpl = p1!!
        taskImpl.a()
    }

    /**
     * Builds a new one-element array on each call.
     */
    override fun createExtractors_3() = arrayOf<Extractor>(ContainerExtractor(SubtitleParser.Factory.DISABLED, 16))

    /**
     * Any non-empty list passes; an empty list fails.
     */
    override fun isValid(list: List<Any>) = list.size >= 1

    /**
     * Sources 9, 10, 12, 16 and 17 accept a Long of zero or more; 11, 13, 14 and 15 accept a
     * Double in the closed range 0.0 to 1.0; any other source needs a Long above zero. Source 9
     * accepts 0L, source 3 rejects it. A value of another boxed type, such as an Integer, throws
     * ClassCastException.
     */
    override fun isValid(v: Any) = when(source) {
        17 -> v as Long >= 0
        16 -> v as Long >= 0
        15 -> (v as Double) in 0.0..1.0
        14 -> (v as Double) in 0.0..1.0
        13 -> (v as Double) in 0.0..1.0
        12 -> v as Long >= 0
        11 -> (v as Double) in 0.0..1.0
        10 -> v as Long >= 0
        9 -> v as Long >= 0
        else -> {
            v as Long > 0
        }
    }

    /**
     * The reader must sit at the start of an object; names it does not know are skipped, and
     * fields never seen stay as the builder left them for build() to handle.
     */
    override fun readFromJson(reader: JsonReader?): Any? {
        val builder = RolloutAssignment.Builder()
        reader!!.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "templateVersion" -> {
                    builder.templateVersion = reader.nextLong()
                    // Sets the lowest bit of presenceMask when templateVersion is read, keeping
                    // any other bits.
                    builder.presenceMask = builder.presenceMask or 1
                }
                "rolloutVariant" -> {
                    reader.beginObject()
                    var rolloutId: String? = null
                    var variantId: String? = null
                    while (reader.hasNext()) {
                        when (reader.nextName()) {
                            "rolloutId" -> {
                                rolloutId =
                                    (reader.nextString()
                                        ?: throw NullPointerException("Null rolloutId"))
                            }
                            "variantId" -> {
                                variantId =
                                    (reader.nextString()
                                        ?: throw NullPointerException("Null variantId"))
                            }
                            else -> {
                                reader.skipValue()
                            }
                        }
                    }
                    reader.endObject()
                    // Both ids are required; when both are absent the message names rolloutId
                    // first, then variantId.
                    if (rolloutId == null || variantId == null) {
                        val sb = StringBuilder()
                        if (rolloutId == null) {
                            sb.append(" rolloutId")
                        }
                        if (variantId == null) {
                            sb.append(" variantId")
                        }
                        throw IllegalStateException(
                            StringHelpers.concat(
                                "Missing required properties:",
                                sb
                            )
                        )
                    }
                    builder.rolloutVariant = RolloutVariant(rolloutId, variantId)
                }
                "parameterValue" -> {
                    builder.parameterValue =
                        (reader.nextString()
                            ?: throw NullPointerException("Null parameterValue"))
                }
                "parameterKey" -> {
                    builder.parameterKey =
                        (reader.nextString()
                            ?: throw NullPointerException("Null parameterKey"))
                }
                else -> reader.skipValue()
            }
        }
        // Consumes the closing brace so the reader ends just past this object.
        reader.endObject()
        return builder.build()
    }

    /**
     * A null context throws; a null applicationInfo gives an empty string instead of the number.
     */
    override fun getMinSdkVersion(context: Context?): String {
        val network = context!!.applicationInfo
        return network?.minSdkVersion?.toString() ?: ""
    }

    /**
     * Source 21 passes the argument to b_2.t, source 7 turns a cursor into a list, and any other
     * source passes it to pl.b; an argument of the wrong type throws ClassCastException.
     */
    override fun apply(cursor: Any?): Any? {
        return when(source) {
            21 -> com.applovin.impl.sdk.ad.b_2.t(cursor as h5_2)
            7 -> {
                val cur = cursor as Cursor
                ArrayList<Any?>().apply {
                    // Reads from the cursor's current position to its end. Column 0 is never read,
                    // and the cursor is left open for the caller to close.
                    while (cur.moveToNext()) {
                        val result = TransportContext.builder()
                        result.setName(cur.getString(1))
                        result.priority = PriorityMapping.fromValue(cur.getInt(2))
                        // A null column 3 gives null extras; text that is not valid Base64 makes
                        // decode throw IllegalArgumentException.
                        result.extras = cur.getString(3)?.let { android.util.Base64.decode(it, android.util.Base64.DEFAULT) }
                        add(result.build())
                    }
                }
            }
            else -> pl.b((cursor as SubscriptionManager))
        }
    }

    /**
     * reversed is ignored; only the transition is forwarded.
     */
    override fun onTransitionResume(callback: Transition.TransitionListener?, transition: Transition?, reversed: Boolean) {
        callback!!.onTransitionResume(transition)
    }
}
