/*
 * Computes the remainder of two operands, each of which must be a long, a double or unset. Left is
 * evaluated first, and an error from it means right is never evaluated. Two longs give a long
 * remainder, and any pairing with a double is computed as a double. An unset operand gives an
 * empty result.
 */
package eval.functions

class ModuloFunction(private val left: Function, private val right: Function) : Function {
    override fun invoke(input: Any?): Any {
        val row = input as Row
        val x = left.invoke(row) as EvalResult
        if (x.isError()) { return EvalErrors.ERROR }
        val y = right.invoke(row) as EvalResult
        if (y.isError()) { return EvalErrors.ERROR }
        try {
            // Any other kind returns ERROR from invoke itself, not just from this expression.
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
                                // A long remainder takes the sign of the dividend, so -7 % 3 is
                                // -1. A zero divisor throws ArithmeticException, which the catch
                                // below turns into ERROR.
                                EvalResult.ofLong(a.value % b.value)
                            }
                            is DoubleValue -> {
                                // Mixed operands use the floating remainder, so 7 % 2.5 gives 2.0.
                                // A zero double divisor yields NaN rather than throwing.
                                EvalResult.ofDouble(a.value.toDouble() % b.value)
                            }
                        }
                    }
                    is DoubleValue -> {
                        when (b) {
                            is DoubleValue -> {
                                EvalResult.ofDouble(a.value % b.value)
                            }
                            is LongValue -> {
                                EvalResult.ofDouble(a.value % b.value.toDouble())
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
