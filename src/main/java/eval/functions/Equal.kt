/*
 * Evaluates left and then right on one row, skipping right when left errors, and wraps
 * ValueUtils.equal of the two values as a boolean result.
 */
package eval.functions

internal class Equal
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

    // Exceptions raised while testing equality become EvalError.ERROR instead of propagating.
    try {
      val leftValue = leftResult.value
      val rightValue = rightResult.value
      return EvalResult.ResultFactory.fromBoolean(ValueUtils.equal(leftValue, rightValue))
    } catch (e: Exception) {
      return EvalError.ERROR
    }

  }
}
