/*
 * Evaluates left and then right on one row, skipping right when left errors, and returns true when
 * ValueUtils.Comparison.compare reports GREATER_THAN or EQUAL.
 */
package eval.functions

/** Implements the GreaterOrEqual(x, y) function.  */
internal class GreaterOrEqual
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

    try {
      val leftValue = leftResult.value
      val rightValue = rightResult.value
      // The comparison is computed once and tested against both constants; any other outcome is
      // false, while an exception becomes EvalError.ERROR.
      val comparison = ValueUtils.Comparison.compare(leftValue, rightValue)
      return EvalResult.ResultFactory.fromBoolean(
        comparison == ValueUtils.Comparison.ComparisonResult.GREATER_THAN || comparison == ValueUtils.Comparison.ComparisonResult.EQUAL
      )
    } catch (e: Exception) {
      return EvalError.ERROR
    }

  }
}
