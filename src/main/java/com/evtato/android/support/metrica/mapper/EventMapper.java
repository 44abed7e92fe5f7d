package com.evtato.android.support.metrica.mapper;

import com.evtato.android.support.metrica.db.MetricEntity;
import com.evtato.android.support.metrica.model.MEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventMapper {

  private static final Gson gson = new Gson();

  private EventMapper() {
  }

  public static MetricEntity toEntity(MEvent event, boolean sending) {
    MetricEntity entity = new MetricEntity();
    entity.type = event.type;
    entity.timestamp = event.timestamp;
    entity.params = gson.toJson(event.params);
    entity.status = sending ? MetricEntity.SENDING : MetricEntity.NEW;
    return entity;
  }

  public static List<MEvent> toEvents(List<MetricEntity> rows) {
    List<MEvent> events = new ArrayList<>();
    for (MetricEntity row : rows) {
      MEvent event = new MEvent(row.type, row.timestamp);
      Map<String, String> params = gson.fromJson(row.params, new TypeToken<HashMap<String, String>>() {}.getType());
      event.params = params != null ? params : new HashMap<>();
      events.add(event);
    }
    return events;
  }
}
