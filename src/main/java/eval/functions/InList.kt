package eval.functions

/**
 * Evaluates left, then right, and tests left for membership in the right list.
 */
internal class InList
(
  private val left: (Row) -> EvalResult,
  private val right: (Row) -> EvalResult
) : (Row) -> EvalResult {

  override operator fun invoke(input: Row): EvalResult {
    val leftResult = left.invoke(input)
    // A left error returns before right is evaluated.
    if (leftResult.isError) {
      return EvalError.ERROR
    }
    val rightResult = right.invoke(input)
    if (rightResult.isError) {
      return EvalError.ERROR
    }

    // Neither operand is an error here
    try {
      val leftValue = leftResult.value
      val rightValue = rightResult.value
      val rightKind = rightValue?.kind

      // A missing or null list yields NULL
      if (rightKind == null || rightKind == ValueKind.NULL_VALUE) {
        return EvalResult.NULL
      }
      // A right value that is neither null nor a list is an error.
      if (rightKind != ValueKind.LIST_VALUE) {
        return EvalError.ERROR
      }

      val values = rightValue!!.listValue.valuesList
      // we were given NULL
      return if (leftValue == null) {
        EvalResult.NULL
      } else ListMembership.contains(leftValue, values)
    } catch (e: Exception) {
      // internal error, bail out
      return EvalError.ERROR
    }

  }
}
