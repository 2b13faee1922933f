/*
 * Evaluates left and then right on one row, skipping right when left errors, and returns true only
 * when ValueUtils.Comparison.compare reports LESS_THAN.
 */
package eval.functions

/** Implements the LessThan(x, y) function.  */
internal class LessThan
(
  private val left: (Row) -> EvalResult,
  private val right: (Row) -> EvalResult
) : (Row) -> EvalResult {

  override operator fun invoke(input: Row): EvalResult {
    val leftResult = left.invoke(input)
    if (leftResult.isError) {
      return EvalError.ERROR
    }
    val rightResult = right.invoke(input)
    if (rightResult.isError) {
      return EvalError.ERROR
    }

    // Exceptions raised while reading values or comparing are converted to EvalError.ERROR rather
    // than thrown.
    try {
      val leftValue = leftResult.value
      val rightValue = rightResult.value
      return EvalResult.ResultFactory.fromBoolean(
        ValueUtils.Comparison.compare(leftValue, rightValue) == ValueUtils.Comparison.ComparisonResult.LESS_THAN
      )
    } catch (e: Exception) {
      return EvalError.ERROR
    }

  }
}
