/*
 * A no-argument property reference whose get reads primaryField from its receiver, which must be a
 * PropertyHolder.
 */
package app.premium.init

import kotlin.jvm.internal.PropertyReference0Impl

class PrimaryFieldAccessor(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference0Impl(receiver, owner, name, signature, flags) {

    override fun get(): Any? {
        return (receiver as PropertyHolder).primaryField
    }
}
