/*
 * Returns the element count of the operand's list value, NULL for a missing or null value, and
 * EvalError.ERROR for other kinds or exceptions.
 */
package eval.functions

internal class ListSize
(private val operand: (Row) -> EvalResult) :
  (Row) -> EvalResult {

  override operator fun invoke(input: Row): EvalResult {
    try {
      // isError is not checked here; only the result's value decides the outcome.
      val value  = operand.invoke(input).value
      if (value == null) {
        return EvalResult.NULL
      }
      val valueKind = value!!.kind
      if (valueKind == ValueKind.NULL_VALUE) {
        return EvalResult.NULL
      }
      if (valueKind != ValueKind.LIST_VALUE) {
        return EvalError.ERROR
      }
      val list = value!!.listValue.valuesList
      return EvalSuccess(ValueUtils.sizeValue(list.size))
    } catch (e: Exception) {
      return EvalError.ERROR
    }

  }
}
