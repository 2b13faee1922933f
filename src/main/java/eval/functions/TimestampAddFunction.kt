/*
 * Adds an amount of a named time unit to a timestamp, taking all three operands from the row. The
 * timestamp is rebuilt as a java.time.Instant from its seconds and nanos. It is then advanced
 * using the unit returned by Timestamps.unitOf and checked again with Timestamps.isValid before
 * being wrapped. Any exception along the way, such as one thrown by Instant.plus, becomes ERROR.
 */
package eval.functions

import java.time.Instant

class TimestampAddFunction(
    private val timestamp: Function,
    private val unit: Function,
    private val amount: Function
) : Function {
    override fun invoke(input: Any?): Any {
        val row = input as Row
        return try {
            if ((timestamp(row) as EvalResult).isError()) {
                return EvalErrors.ERROR
            }
            // Each operand function is called once for the error check and then again here to read
            // its value.
            val ts = (timestamp(row) as EvalResult).value()
            if ((unit(row) as EvalResult).isError()) {
                return EvalErrors.ERROR
            }
            val u = (unit(row) as EvalResult).value()
            if ((amount(row) as EvalResult).isError()) {
                return EvalErrors.ERROR
            }
            val a = (amount(row) as EvalResult).value()
            val t = when (ts?.kindCase) {
                TIMESTAMP -> ts.timestampValue
                VALUEKIND_NOT_SET, null -> null
                else -> {
                    return EvalErrors.ERROR
                }
            }
            // Unlike the timestamp and the amount, the unit has no unset case: it must be a
            // string, or the result is ERROR.
            val un = when (u?.kindCase) {
                STRING -> u.stringValue
                else -> {
                    return EvalErrors.ERROR
                }
            }
            val amt = when (a?.kindCase) {
                LONG -> a.longValue
                VALUEKIND_NOT_SET, null -> null
                else -> {
                    return EvalErrors.ERROR
                }
            }
            if (t == null || amt == null) {
                EvalResult.empty
            } else {
                val result =
                    Instant.ofEpochSecond(
                        t.seconds,
                        t.nanos.toLong()
                    )
                        .plus(amt.toLong(), Timestamps.unitOf(un))
                if (!Timestamps.isValid(result.nano, result.epochSecond)) {
                    EvalErrors.ERROR
                } else {
                    EvalResult.ofTimestamp(
                        result.nano,
                        result.epochSecond
                    )
                }
            }
        } catch (e: Exception) {
            EvalErrors.ERROR
        }
    }
}
