package com.lanredor.arktrader.utils

/** An encrypted text and the initialisation vector it was encrypted with. */
data class CiphertextWrapper(val ciphertext: ByteArray, val initializationVector: ByteArray)
