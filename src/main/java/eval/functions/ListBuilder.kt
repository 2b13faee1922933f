/*
 * Builds one list value from every element's result on the row; a single null value makes the
 * whole result EvalError.ERROR.
 */
package eval.functions

internal class ListBuilder
constructor(private val elements: List<(Row) -> EvalResult>) : (Row) -> EvalResult {

  override operator fun invoke(input: Row): EvalResult {
    val results = elements.map { it.invoke(input) }
    try {
      // Every element has already been evaluated; the return inside map exits invoke itself.
      val values = results.map { it.value ?: return EvalError.ERROR }
      return EvalSuccess(ValueUtils.listValue(values))
    } catch (e: Exception) {
      return EvalError.ERROR
    }

  }
}
