/*
 * Converts a timestamp value into microseconds since the epoch as a long. A missing or NULL value
 * gives NULL. An operand error, a kind other than the configured one, a timestamp failing isValid,
 * or any exception gives EvalError.ERROR. The result is seconds times 1000000 plus nanos / 1000,
 * combined through TimestampMath.
 */
package eval.functions

import com.google.protobuf.Timestamp

internal class TimestampMicros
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
          // Example: seconds -9223372036855 with nanos 224192000 gives -9223372036854000000 plus
          // (224192 - 1000000), which is exactly Long.MIN_VALUE.
          if (timestampPb.seconds < -9223372036854L) {
            // Below this bound seconds * 1000000 would overflow, so one second is moved into the fraction.
            result = TimestampMath.add(
              TimestampMath.multiply(timestampPb.seconds + 1L, 1000000L),
              timestampPb.nanos / 1000L - 1000000L
            )
          } else {
            result = TimestampMath.add(
              TimestampMath.multiply(timestampPb.seconds, 1000000L),
              timestampPb.nanos / 1000L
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
