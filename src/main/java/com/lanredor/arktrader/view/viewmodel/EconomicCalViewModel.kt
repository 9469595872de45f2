package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.ViewModel

/**
 * View model of EconomicCalFragment. The fragment picks the light or dark calendar page itself
 * from the is_night_mode preference, so nothing is held here.
 */
class EconomicCalViewModel : ViewModel()
