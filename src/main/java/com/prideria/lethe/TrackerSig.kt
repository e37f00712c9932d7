package com.prideria.lethe

/** One tracker signature. */
data class TrackerSig(val name: String, val signatures: List<String>)
