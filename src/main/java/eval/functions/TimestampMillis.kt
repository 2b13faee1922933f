/*
 * Converts a timestamp value into milliseconds since the epoch as a long. A missing or NULL value
 * gives NULL. An operand error, a kind other than the configured one, a timestamp failing isValid,
 * or any exception gives EvalError.ERROR. The result is seconds times 1000 plus nanos / 1000000,
 * combined through TimestampMath.
 */
package eval.functions

import com.google.protobuf.Timestamp

internal class TimestampMillis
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

          val result: Long
          // Example: seconds -2 with nanos 500000000 gives -1000 + (500 - 1000) = -1500, the same
          // value as -2000 + 500; zero nanos take the else branch.
          if (0 > timestampPb.seconds && 0 < timestampPb.nanos) {
            // For negative seconds with a fractional part, one second is moved into the fraction.
            result = TimestampMath.add(
              TimestampMath.multiply(timestampPb.seconds + 1L, 1000L),
              timestampPb.nanos / 1000000L - 1000L
            )
          } else {
            result = TimestampMath.add(
              TimestampMath.multiply(timestampPb.seconds, 1000L),
              timestampPb.nanos / 1000000L
            )
          }
          return EvalResult.ResultFactory.fromLong(result)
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
