package com.evtato.android.support.metrica.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface MetricDao {

  @Insert
  void insert(MetricEntity entity);

  @Query("SELECT * FROM events ORDER BY id")
  Single<List<MetricEntity>> getAll();

  @Query("UPDATE events SET status = :status WHERE type = :type")
  void setStatus(String type, String status);

  default void markSending(String type) {
    setStatus(type, MetricEntity.SENDING);
  }

  default void markError(String type) {
    setStatus(type, MetricEntity.ERROR);
  }

  @Query("DELETE FROM events WHERE type = :type")
  void delete(String type);
}
