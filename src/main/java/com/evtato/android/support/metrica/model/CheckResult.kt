package com.evtato.android.support.metrica.model

enum class CheckResult {
    UNDEFINED
}
