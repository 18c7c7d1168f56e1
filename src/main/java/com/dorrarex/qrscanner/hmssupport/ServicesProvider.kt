package com.dorrarex.qrscanner.hmssupport

enum class ServicesProvider(val id: Int) {
    NOT_SET(0),

    /**
     * No google play or huawei app gallery available
     */
    NOTHING_AVAILABLE(1),

    FORCE_NOTHING_AVAILABLE(2),

    /**
     * Support only Google
     */
    GOOGLE(3),

    /**
     * Support only Hms
     */
    HUAWEI(4);

    companion object {
        /**
         * Ids must stay unique, and fromId returns null for any unknown id.
         */
        private val idToProvider = values().associateBy(ServicesProvider::id)

        fun fromId(id: Int): ServicesProvider? {
            return idToProvider[id]
        }
    }

    /**
     * Only GOOGLE and HUAWEI count, so the unset and forced states act like no service.
     */
    val isRealService: Boolean
        get() = when(this){
            NOT_SET,
            NOTHING_AVAILABLE,
            FORCE_NOTHING_AVAILABLE -> false
            GOOGLE,
            HUAWEI -> true
        }
}
