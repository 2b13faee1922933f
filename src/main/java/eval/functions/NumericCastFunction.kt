/*
 * Evaluates the inner function and maps its result by kind. An error becomes ERROR and an unset
 * value becomes empty. Any kind other than the two configured ones is ERROR.
 */
package eval.functions

/**
 * Floors a numeric value (int -> int, float -> floored float).
 */
class NumericCastFunction(
    private val inner: Function,
    private val intType: ValueKind,
    private val floatType: ValueKind
) : Function {
    override fun invoke(input: Any?): Any {
        val row = input as Row
        val value = inner(row) as EvalResult
        if (value.isError()) { return EvalErrors.ERROR }
        val type = value.value()?.kindCase
        if (type == null || type == VALUEKIND_NOT_SET) { return EvalResult.empty }
        return if (type == intType) {
            try {
                EvalResult.ofLong(value.value()!!.longValue)
            } catch (e: Exception) {
                EvalErrors.ERROR
            }
        } else if (type == floatType) {
            try {
                // Math.floor rounds toward negative infinity, so -1.5 becomes -2.0 while 1.5
                // becomes 1.0.
                EvalResult.ofDouble(Math.floor(value.value()!!.doubleValue))
            } catch (e: Exception) {
                EvalErrors.ERROR
            }
        } else {
            EvalErrors.ERROR
        }
    }
}
