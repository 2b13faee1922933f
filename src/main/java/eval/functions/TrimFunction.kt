/*
 * Handles string and byte-string values separately. Each moves a left index past leading
 * whitespace, moves a right index back past trailing whitespace, and keeps the span between them.
 * Unset input gives empty, and other kinds or any exception give ERROR.
 */
package eval.functions

import com.google.protobuf.ByteString

/**
 * Removes leading and trailing whitespace from a value.
 */
class TrimFunction(private val inner: Function) : Function {
    override fun invoke(input: Any?): Any {
        val row = input as Row
        return try {
            val value = inner.invoke(row) as EvalResult
            if (value.isError()) { return EvalErrors.ERROR }
            val type = value.value()?.kindCase
            if (type == null || type == VALUEKIND_NOT_SET) { return EvalResult.empty }
            when (type) {
                STRING -> {
                    val whitespace = W5.c_2.e_2.d
                    val s = value.value()!!.stringValue
                    var left = 0
                    while (left < s.length && whitespace.a(s[left])) {
                        left++
                    }
                    var right = s.length - 1
                    // Stopping at right > left keeps right from crossing left. For an all-blank
                    // string, left ends at the length and the substring is empty. For "  ab ",
                    // left ends at 2 and right at 3, giving "ab".
                    while (right > left && whitespace.a(s[right])) {
                        right--
                    }
                    EvalSuccess(
                        ValueUtils.stringToValue(s.subSequence(left, right + 1).toString())
                    )
                }
                BYTES -> {
                    val b = value.value()!!.bytesValue
                    var left = 0
                    // Each byte is sign-extended to an int, so bytes above 0x7F become negative
                    // and are never treated as whitespace. Only ASCII-range bytes can be trimmed.
                    while (left < b.size() && Character.isWhitespace(b.byteAt(left).toInt())) {
                        left++
                    }
                    var right = b.size() - 1
                    while (right >= left && Character.isWhitespace(b.byteAt(right).toInt())) {
                        right--
                    }
                    if (left > right) {
                        EvalSuccess(
                            ValueUtils.bytesToValue(ByteString.EMPTY.toByteArray())
                        )
                    } else {
                        EvalSuccess(
                            ValueUtils.bytesToValue(b.substring(left, right + 1).toByteArray())
                        )
                    }
                }
                else -> {
                    EvalErrors.ERROR
                }
            }
        } catch (e: Exception) {
            EvalErrors.ERROR
        }
    }
}
