/*
 * Realm-stored record pairing a password with a name, where the name is the unique primary key.
 */
package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public class UnPwRealm : RealmObject {
    @PrimaryKey
    public var name: String = ""
    public var password: String = ""
}
