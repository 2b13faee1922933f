/*
 * Multiplies two operands, each of which may be a long, a double or unset. Left is evaluated
 * first, then right, stopping at the first error. An unset side gives an empty result and a
 * non-numeric kind gives ERROR. Any exception thrown while computing the product is also mapped to
 * ERROR.
 */
package eval.functions

class MultiplyFunction(private val left: Function, private val right: Function) : Function  {
    override fun invoke(input: Any?): Any {
        val row = input as Row
        val x = left.invoke(row) as EvalResult
        if (x.isError()) { return EvalErrors.ERROR }
        val y = right.invoke(row) as EvalResult
        if (y.isError()) { return EvalErrors.ERROR }
        try {
            // Unwraps the left value into a typed holder so the pairings below can dispatch on the
            // runtime types of both sides.
            val a = when (x.value()?.kindCase) {
                LONG -> LongValue(x.value()!!.longValue)
                DOUBLE -> DoubleValue(x.value()!!.doubleValue)
                null, VALUEKIND_NOT_SET -> null
                else -> {
                    return EvalErrors.ERROR
                }
            }
            val b = when (y.value()?.kindCase) {
                LONG -> LongValue(y.value()!!.longValue)
                DOUBLE -> DoubleValue(y.value()!!.doubleValue)
                null, VALUEKIND_NOT_SET -> null
                else -> {
                    return EvalErrors.ERROR
                }
            }
            return if (a == null || b == null) {
                EvalResult.empty
            } else {
                when (a) {
                    is LongValue -> {
                        when (b) {
                            is LongValue -> {
                                // Only the long-by-long case stays integral. If checkedMultiply
                                // throws, the catch below returns ERROR instead of a product.
                                EvalResult.ofLong(a.value.checkedMultiply(b.value))
                            }
                            is DoubleValue -> {
                                // A long paired with a double is widened first, so 3 * 2.5 gives
                                // 7.5. Double products overflow to infinity rather than failing.
                                EvalResult.ofDouble(a.value.toDouble() * b.value)
                            }
                        }
                    }
                    is DoubleValue -> {
                        when (b) {
                            is DoubleValue -> {
                                EvalResult.ofDouble(a.value * b.value)
                            }
                            is LongValue -> {
                                EvalResult.ofDouble(a.value * b.value.toDouble())
                            }
                            else -> {
                                EvalErrors.ERROR
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            return EvalErrors.ERROR
        }
    }
}
