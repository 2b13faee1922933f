/*
 * Returns the seconds field of a timestamp value of the configured kind as a long and discards the
 * nanos. A missing or NULL value gives NULL. An operand error, another kind, a timestamp failing
 * isValid, nanos outside 0 to 999999999, or any exception gives EvalError.ERROR.
 */
package eval.functions

import com.google.protobuf.Timestamp

internal class TimestampSeconds
(
  private val operand: (Row) -> EvalResult,
  private val kind: ValueKind
) : (Row) -> EvalResult {

  override operator fun invoke(input: Row): EvalResult {
    try {
      val result = operand.invoke(input)
      if (result.isError) {
        return EvalError.ERROR
      }

      val value = result.value
      val valueKind = value?.kind
      if (valueKind == null || valueKind == ValueKind.NULL_VALUE) {
        return EvalResult.NULL
      }

      if (valueKind == kind) {
        try {
          val timestampPb: Timestamp = value!!.timestampValue
          if (!isValid(timestampPb.nanos, timestampPb.seconds)) {
            return EvalError.ERROR
          }

          // Nanos must lie within a single second
          if (0L > timestampPb.nanos || 1000000000L <= timestampPb.nanos) {
            return EvalError.ERROR
          }

          // No rounding is applied: seconds -2 with nanos 500000000 returns -2, the floor of -1.5
          // seconds.
          return EvalResult.ResultFactory.fromLong(timestampPb.seconds)
        } catch (e: Exception) {
          return EvalError.ERROR
        }
      }
      return EvalError.ERROR
    } catch (e: Exception) {
      return EvalError.ERROR
    }
  }
}
