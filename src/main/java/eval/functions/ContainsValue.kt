package eval.functions

/** Checks whether the left value is contained in the right list.  */
internal class ContainsValue
(
  private val left: (Row) -> EvalResult,
  private val right: (Row) -> EvalResult
) : (Row) -> EvalResult {

  // Left is evaluated first, and an error there returns before right is evaluated.
  override operator fun invoke(input: Row): EvalResult {
    val leftResult = left.invoke(input)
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

      if (rightKind != ValueKind.LIST_VALUE) {
        return EvalError.ERROR
      }

      val values = rightValue!!.listValue.valuesList
      // A null value yields NULL
      if (leftValue == null) {
        return EvalResult.NULL
      }

      // The scan stops at the first equal element, and an empty list gives FALSE.
      for (value in values) {
        if (ValueUtils.equal(leftValue!!, value)) {
          return EvalResult.TRUE
        }
      }
      return EvalResult.FALSE
    } catch (e: Exception) {
      // internal error, bail out
      return EvalError.ERROR
    }

  }
}
