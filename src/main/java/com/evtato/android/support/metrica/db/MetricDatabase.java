package com.evtato.android.support.metrica.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {MetricEntity.class}, version = 1, exportSchema = false)
public abstract class MetricDatabase extends RoomDatabase {

  public abstract MetricDao metricDao();
}
