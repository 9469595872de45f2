/*
 * Realm-stored copy of a Symbol's listing data and its last spread prices, registered in
 * ATraderApp.realmConfig.
 */
package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The cached copy of a Symbol. id is the primary key, so one stored row per symbol.
 */
public class SymbolRealm : RealmObject {
    @PrimaryKey
    public var id: Int = 0
    public var name: String = ""
    public var description: String = ""
    public var amountUnitId: Int = 0
    public var contractSize: Double = 1.0
    public var directCalculation: Boolean = true
    public var refDirectCalculation: Boolean = true
    /**
     * These hold ChangeStatus.value ints; Symbol.changeStatusFromInt maps them back and reads
     * unknown values as NO_CHANGE.
     */
    public var askStatus: Int = 0
    public var bidStatus: Int = 0
    /**
     * Only the spread-applied prices are stored, not the raw bid and ask.
     */
    public var askWithSpread: Double = 0.0
    public var bidWithSpread: Double = 0.0
    public var high: Double = 0.0
    public var low: Double = 0.0
    public var open: Double = 0.0
    public var close: Double = 0.0
    public var lastPrice: Double = 0.0
    public var decimalDigits: Int = 2
    public var expiryDate: String = ""
    public var timeString: String = ""
    /**
     * Stores the reference symbol only by id, with the same default of 1 as
     * Symbol.referenceCurrencyId.
     */
    public var refSymbolID: Int = 1
    public var spreadFromBid: Boolean = false
    public var currencyTypeId: Int = 0
    public var parentId: Int = 0
}
