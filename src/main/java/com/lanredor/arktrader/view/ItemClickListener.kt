package com.lanredor.arktrader.view

import android.view.View
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * Drawer click handler: the item goes to MainActivity.onDrawerItemSelect, and returning false lets
 * the drawer close itself after the click.
 */
class ItemClickListener(private val drawerManager: DrawerManager) : (View?, IDrawerItem<*>, Int) -> Boolean {
    /**
     * position and view are ignored. The drawer item alone decides the action.
     */
    override fun invoke(view: View?, drawerItem: IDrawerItem<*>, position: Int): Boolean {
        drawerManager.ma.onDrawerItemSelect(drawerItem)
        return false
    }
}
