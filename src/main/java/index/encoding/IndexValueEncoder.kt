/*
 * Serializes a value into an OrderedBytesWriter as a fixed type label followed by its contents,
 * and recurses into arrays and maps. Values of different types differ at their first varint.
 * Strings, bytes, arrays and plain maps end with the marker 2.
 */
package index.encoding

import common.OrderedBytesWriter
import model.ReferenceParser
import model.ValueUtils
import proto.Value
import proto.Value.ValueTypeCase

// Writes a value in its ordered index encoding: a type label followed by the value's contents.
object IndexValueEncoder {
    /**
     * A null writer throws on the first write for every known type. Unset or unknown types throw
     * IllegalArgumentException before anything is written.
     */
    @JvmStatic
    fun encodeValue(value: Value, writer: OrderedBytesWriter?) {
        when (value.valueTypeCase) {
            ValueTypeCase.NULL_VALUE ->
                writer!!.writeVarint(5)


            ValueTypeCase.BOOLEAN_VALUE -> {
                writer!!.writeVarint(10)
                writer.writeVarint(if (value.booleanValue) 1L else 0L)
            }

            // Integers and doubles share label 15 and the double form, so the integer 3 and the
            // double 3.0 produce identical bytes.
            ValueTypeCase.INTEGER_VALUE -> {
                writer!!.writeVarint(15)
                writer.writeDouble(value.integerValue.toDouble()) // Integers share the double encoding.
            }

            ValueTypeCase.DOUBLE_VALUE -> {
                val doubleValue = value.doubleValue

                // NaN gets its own label 13 with no contents, lower than the number label 15.
                if (java.lang.Double.isNaN(doubleValue)) {
                    writer!!.writeVarint(13)
                } else {
                    writer!!.writeVarint(15)
                    // This comparison is also true for 0.0, so both zeros produce identical bytes.
                    if (doubleValue == -0.0) {
                        // -0.0 is written as 0.0.
                        writer.writeDouble(0.0)
                    } else {
                        writer.writeDouble(doubleValue)
                    }
                }
            }

            ValueTypeCase.TIMESTAMP_VALUE -> {
                val timestampValue = value.timestampValue
                writer!!.writeVarint(20)
                writer.writeVarint(timestampValue.seconds)
                writer.writeVarint(timestampValue.nanos.toLong())
            }

            ValueTypeCase.STRING_VALUE -> {
                writer!!.writeVarint(25)
                writer.writeString(value.stringValue)
                writer.writeVarint(2) // Terminating marker.
            }

            ValueTypeCase.BYTES_VALUE -> {
                writer!!.writeVarint(30)
                writer.writeBytes(value.bytesValue)
                writer.writeVarint(2) // Terminating marker.
            }

            ValueTypeCase.REFERENCE_VALUE -> {
                writer!!.writeVarint(37)
                val resourceName = ReferenceParser.parse(value.referenceValue)
                // Segments before index 5 are not written.
                for (segment in 5 until resourceName.segments.size) {
                    // Each remaining segment is preceded by marker 60. A name with 8 segments
                    // writes segments 5, 6 and 7; one with 5 or fewer writes only the label.
                    writer.writeVarint(60)
                    val segmentName = resourceName.segmentAt(segment)
                    writer.writeString(segmentName)
                }
            }

            ValueTypeCase.GEO_POINT_VALUE -> {
                val geoPoint = value.geoPointValue
                writer!!.writeVarint(45)
                writer.writeDouble(geoPoint.latitude)
                writer.writeDouble(geoPoint.longitude)
            }

            ValueTypeCase.ARRAY_VALUE -> {
                val arrayValue = value.arrayValue
                writer!!.writeVarint(50)
                for (element in arrayValue.valuesList) {
                    encodeValue(element, writer)
                }
                writer.writeVarint(2) // Terminating marker.
            }

            ValueTypeCase.MAP_VALUE -> {
                run {
                    val mapValue = value.mapValue

                    val type = mapValue.fieldsMap["__type__"]
                    // A map whose __type__ field equals ValueUtils.typeValue becomes the single
                    // label Int.MAX_VALUE with no contents.
                    if (ValueUtils.typeValue == type) {
                        writer!!.writeVarint(Int.Companion.MAX_VALUE.toLong())
                    } else if (ValueUtils.isVectorValue(value)) {
                        // Vector values have their own marker.
                        val fields = value.mapValue.fieldsMap
                        writer!!.writeVarint(53)
                        val size = fields["value"]!!.arrayValue.valuesCount
                        // The element count follows label 15 as a varint, ahead of the field name
                        // and the array, so vectors of different lengths differ at the count.
                        writer.writeVarint(15)
                        writer.writeVarint(size.toLong())
                        writer.writeVarint(25)
                        writer.writeString("value")
                        encodeValue(fields["value"]!!, writer)
                    } else {
                        writer!!.writeVarint(55)
                        // Entries are written in the map's iteration order, each as marker 25,
                        // then the key, then the encoded value.
                        for (entry in mapValue.fieldsMap.entries) {
                            val entryKey = entry.key
                            val entryValue = entry.value
                            writer.writeVarint(25)
                            writer.writeString(entryKey)
                            encodeValue(entryValue, writer)
                        }
                        writer.writeVarint(2) // Terminating marker.
                    }
                }
            }

            else -> throw IllegalArgumentException("unknown index value type " + value.valueTypeCase)
        }
    }
}
