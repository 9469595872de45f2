/*
 * Receives the tapped User and its position in the list.
 */
package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.User

interface AccountCellClickListener {
    fun onCellClickListener(user: User, position: Int)
}
