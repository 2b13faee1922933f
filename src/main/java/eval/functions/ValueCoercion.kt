/*
 * Evaluates the inner function and rebuilds the value by kind. Strings go through Codec.toText,
 * byte strings go through Codec.toBytes and are copied into a new ByteString, and lists are
 * rebuilt by passing their element list to rb.s_2.t0. An unset value gives an empty result. Any
 * other kind, an inner error, or an exception from any conversion gives ERROR.
 */
package eval.functions

import com.google.protobuf.ByteString

/**
 * Coerces values into simple types if possible.
 */
class ValueCoercion(private val inner: Function) : Function {
    override fun invoke(input: Any?): Any {
        val row = input as Row
        return try {
            val value = inner.invoke(row) as EvalResult
            if (value.isError()) {
                return EvalErrors.ERROR
            }
            when (value.value()?.kindCase) {
                STRING -> {
                    EvalSuccess(
                        ValueUtils.stringToValue(Codec.toText(value.value()!!.stringValue))
                    )
                }
                // This branch builds the Value directly with only its bytes field set, rather than
                // going through ValueUtils.
                BYTES -> {
                    EvalSuccess(
                        Value
                            .newBuilder()
                            .setBytesValue(
                                ByteString
                                    .copyFrom(
                                        Codec.toBytes(value.value()!!.bytesValue)
                                    )
                            )
                            .build()
                    )
                }
                LIST -> {
                    EvalSuccess(
                        ValueUtils
                            .listToValue(rb.s_2.t0(value.value()!!.listValue.valuesList))
                    )
                }
                VALUEKIND_NOT_SET, null -> { EvalResult.empty }
                else -> EvalErrors.ERROR
            }
        } catch (e: Exception) {
            EvalErrors.ERROR
        }
    }
}
