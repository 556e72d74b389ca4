/*
 * Predicate that matches a site user by exact userId equality against the id given at
 * construction.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikProtectSiteUser

class UserIdFilter(val userId: String): (LorvivikProtectSiteUser) -> Boolean {
    override fun invoke(user: LorvivikProtectSiteUser): Boolean {
        return user.userId == userId
    }
}
