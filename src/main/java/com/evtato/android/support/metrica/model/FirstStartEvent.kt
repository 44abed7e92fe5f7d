package com.evtato.android.support.metrica.model

class FirstStartEvent(timestamp: Long) : MEvent(FirstStartEvent::class.java.simpleName, timestamp)
