/*
 * Evaluates each part against the row and joins their string values, in order, into one string
 * value. If any part errors, or has a kind that is neither unset nor the configured type, the
 * result is ERROR at once. An unset part makes the whole result empty, but the parts after it are
 * still evaluated and checked.
 */
package eval.functions

import java.util.ArrayList

class ConcatFunction(private val parts: List<Function>, private val type: ValueKind) : Function {
    override fun invoke(input: Any?): Any {
        val row = input as Row
        val result = ArrayList<String>(parts.size)
        var hasUnset = false
        for (func in parts) {
            val next = func.invoke(row) as EvalResult
            if (next.isError()) {
                return EvalErrors.ERROR
            }
            when (next.value()?.kindCase) {
                VALUEKIND_NOT_SET, null -> {
                    hasUnset = true
                }
                type -> {
                    result.add(next.value()!!.stringValue)
                }
                else -> {
                    return EvalErrors.ERROR
                }
            }
        }
        return if (hasUnset) {
            EvalResult.empty
        } else {
            try {
                EvalSuccess(
                    ValueUtils.stringToValue(result.fold("") {s, b -> s + b})
                )
            } catch (e: Exception) {
                EvalErrors.ERROR
            }
        }
    }
}
