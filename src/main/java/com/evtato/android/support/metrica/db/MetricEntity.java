package com.evtato.android.support.metrica.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored event: its type, time and enriched params (as JSON), and the state of its pack.
 */
@Entity(tableName = "events")
public class MetricEntity {

  public static final String NEW = "NEW";
  public static final String SENDING = "SENDING";
  public static final String ERROR = "ERROR";

  @PrimaryKey(autoGenerate = true)
  public long id;

  @NonNull
  public String type = "";

  public long timestamp;

  public String params;

  @NonNull
  public String status = NEW;
}
