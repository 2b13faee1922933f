/*
 * Exposes factory values that take a list of already-built row functions and wrap them in a
 * comparison or cast evaluator. Six binary factories expect exactly two params and build Equal,
 * NotEqual, GreaterThan, GreaterOrEqual, LessThan or LessOrEqual. booleanFactory expects one param
 * and builds BooleanCast with the boolean value kind. Each factory passes a count mismatch to
 * Assertions.fail and then casts the elements in order, so callers must supply (Row) -> EvalResult
 * functions as left and then right.
 */
package eval.functions

import util.Assertions

/**
 * Factories that construct comparison and cast functions from their parameters.
 */
public object FunctionFactories {
  /** Builds a function that checks two function results for equality.  */
  public val equalFactory: (List<*>) -> ((Row) -> EvalResult) = object : (List<*>) -> ((Row) -> EvalResult) {
    override fun invoke(params: List<*>): (Row) -> EvalResult {
      // Only the number of params is checked here, not the element types.
      if (params.size != 2) {
        Assertions.fail("Function should have exactly 2 params, but %d were given.", params.size)
      }
      // At runtime only the function arity is checked, because argument and return types are
      // erased, so a function with the wrong types fails later, when the evaluator invokes it.
      val l = params.get(0) as (Row) -> EvalResult
      val r = params.get(1) as (Row) -> EvalResult
      return Equal(l, r)
    }
  }

  /**
   * Same shape as equalFactory; the NotEqual it builds negates ValueUtils.equal.
   */
  public val notEqualFactory: (List<*>) -> ((Row) -> EvalResult) = object : (List<*>) -> ((Row) -> EvalResult) {
    override fun invoke(params: List<*>): (Row) -> EvalResult {
      if (params.size != 2) {
        Assertions.fail("Function should have exactly 2 params, but %d were given.", params.size)
      }
      val l = params.get(0) as (Row) -> EvalResult
      val r = params.get(1) as (Row) -> EvalResult
      return NotEqual(l, r)
    }
  }

  /**
   * Order matters for the ordering factories: params[0] is the left operand, so GreaterThan(a, b)
   * tests whether a compares greater than b.
   */
  public val greaterThanFactory: (List<*>) -> ((Row) -> EvalResult) = object : (List<*>) -> ((Row) -> EvalResult) {
    override fun invoke(params: List<*>): (Row) -> EvalResult {
      if (params.size != 2) {
        Assertions.fail("Function should have exactly 2 params, but %d were given.", params.size)
      }
      val l = params.get(0) as (Row) -> EvalResult
      val r = params.get(1) as (Row) -> EvalResult
      return GreaterThan(l, r)
    }
  }

  public val greaterOrEqualFactory: (List<*>) -> ((Row) -> EvalResult) = object : (List<*>) -> ((Row) -> EvalResult) {
    override fun invoke(params: List<*>): (Row) -> EvalResult {
      if (params.size != 2) {
        Assertions.fail("Function should have exactly 2 params, but %d were given.", params.size)
      }
      val l = params.get(0) as (Row) -> EvalResult
      val r = params.get(1) as (Row) -> EvalResult
      return GreaterOrEqual(l, r)
    }
  }

  public val lessThanFactory: (List<*>) -> ((Row) -> EvalResult) = object : (List<*>) -> ((Row) -> EvalResult) {
    override fun invoke(params: List<*>): (Row) -> EvalResult {
      if (params.size != 2) {
        Assertions.fail("Function should have exactly 2 params, but %d were given.", params.size)
      }
      val l = params.get(0) as (Row) -> EvalResult
      val r = params.get(1) as (Row) -> EvalResult
      return LessThan(l, r)
    }
  }

  public val lessOrEqualFactory: (List<*>) -> ((Row) -> EvalResult) = object : (List<*>) -> ((Row) -> EvalResult) {
    override fun invoke(params: List<*>): (Row) -> EvalResult {
      if (params.size != 2) {
        Assertions.fail("Function should have exactly 2 params, but %d were given.", params.size)
      }
      val l = params.get(0) as (Row) -> EvalResult
      val r = params.get(1) as (Row) -> EvalResult
      return LessOrEqual(l, r)
    }
  }

  /**
   * The kind handed to each BooleanCast this object builds.
   */
  private val BOOLEAN_KIND = ValueKind.BOOLEAN_VALUE
  /**
   * Unary: the single param is the operand to cast.
   */
  public val booleanFactory: (List<*>) -> ((Row) -> EvalResult) = object : (List<*>) -> ((Row) -> EvalResult) {
    override fun invoke(params: List<*>): (Row) -> EvalResult {
      if (params.size != 1) {
        Assertions.fail("Function should have exactly 1 params, but %d were given.", params.size)
      }
      val l = params.get(0) as (Row) -> EvalResult
      return BooleanCast(l, BOOLEAN_KIND)
    }
  }
}
