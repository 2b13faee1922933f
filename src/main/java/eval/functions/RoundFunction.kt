/*
 * Evaluates the inner function and passes integer-kind values through unchanged as longs.
 * Float-kind values are rounded to a whole double. Errors and other kinds give ERROR, and unset
 * gives empty.
 */
package eval.functions

/**
 * Rounds a value.
 */
class RoundFunction(
    private val inner: Function,
    private val intType: ValueKind,
    private val floatType: ValueKind
) : Function {
    override fun invoke(input: Any?): Any {
        val row = input as Row
        val v = inner(row) as EvalResult
        if (v.isError()) {
            return EvalErrors.ERROR
        }
        val kind = v.value()?.kindCase
        if (kind == null || kind == VALUEKIND_NOT_SET) {
            return EvalResult.empty
        }
        return if (kind == intType) {
            try {
                EvalResult.ofLong(
                    v.value()!!.longValue
                )
            } catch (e: Exception) {
                EvalErrors.ERROR
            }
        } else if (kind == floatType) {
            try {
                // Rounds half away from zero.
                var result = v.value()!!.doubleValue
                // Infinity and NaN are returned unchanged, since their remainder would be NaN.
                if (!result.isInfinite() && !result.isNaN()) {
                    // Kotlin's % keeps the sign of the dividend. For -2.5, low is -0.5, so
                    // subtracting gives -2.0 and the half step adds the sign to reach -3.0. For
                    // 2.4, low is 0.4, so the value just drops to 2.0.
                    val low = result % 1
                    val sign = if (result < 0) {
                        -1
                    } else {
                        1
                    }
                    result -= low
                    if (Math.abs(low) >= 0.5) {
                        result += sign
                    }
                }
                EvalResult.ofDouble(result)
            } catch (e: Exception) {
                EvalErrors.ERROR
            }
        } else {
            EvalErrors.ERROR
        }
    }
}
