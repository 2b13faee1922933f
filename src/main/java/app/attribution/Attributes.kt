package app.attribution

/** The attributes that go with a revenue event. */
fun attributesOf(key: String, value: Any): Map<String, Any> = mapOf(key to value)
