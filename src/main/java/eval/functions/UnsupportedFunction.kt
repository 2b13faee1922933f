package eval.functions

/** Factory for functions that are not implemented; always throws.  */
internal object UnsupportedFunction : (List<*>) -> ((Row) -> EvalResult) {
  /**
   * Throws when the function is built, so no row is ever evaluated.
   */
  override operator fun invoke(params: List<*>): (Row) -> EvalResult {
    throw NotImplementedError()
  }
}
