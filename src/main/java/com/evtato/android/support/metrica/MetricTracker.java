package com.evtato.android.support.metrica;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.room.Room;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evtato.android.support.metrica.data.MetricApi;
import com.evtato.android.support.metrica.db.MetricDatabase;
import com.evtato.android.support.metrica.mapper.EventMapper;
import com.evtato.android.support.metrica.model.FirstStartEvent;
import com.evtato.android.support.metrica.model.JoinerEvent;
import com.evtato.android.support.metrica.model.MEvent;
import com.evtato.android.support.metrica.utils.ConstantUtils;
import com.evtato.android.support.metrica.utils.DateUtils;
import com.evtato.android.support.metrica.utils.Logger;
import com.evtato.android.support.metrica.utils.PlatformUtils;
import com.evtato.android.support.metrica.utils.Prefs;
import com.evtato.android.support.metrica.utils.QueryUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class MetricTracker {

  private Logger logger;
  private Context context;
  private MetricApi metricApi;
  private String deviceId;
  private boolean firstSession;
  private boolean fastRetry;
  private CompositeDisposable disposables = new CompositeDisposable();
  private static MetricDatabase database;

  /**
   * The database is static, so every tracker shares one instance; it is rebuilt only when missing
   * or closed. allowMainThreadQueries lets the DAO calls below run on any thread, and a schema
   * change drops cached events rather than migrating them.
   */
  MetricTracker(Context context, String deviceId, Logger logger, MetricApi metricApi, boolean firstSession, boolean fastRetry) {
    if(database == null || !database.isOpen()){
      database = Room.databaseBuilder(context, MetricDatabase.class, "metric")
        .fallbackToDestructiveMigration()
        .allowMainThreadQueries()
        .build();
    }
    // Fields are assigned before the first-session track call below, because track and buildParams
    // read context, logger, deviceId and firstSession.
    this.context = context;
    this.logger = logger;
    this.metricApi = metricApi;
    this.deviceId = deviceId;
    this.firstSession = firstSession;
    this.fastRetry = fastRetry;

    if (firstSession) {
      track(new FirstStartEvent(System.currentTimeMillis()));
    }
  }

  /**
   * A JoinerEvent's joiner is stored in prefs before any upload, so it persists even if sending
   * fails.
   */
  public final void track(MEvent event) {
    if(event instanceof JoinerEvent){
      Prefs.saveJoiner(context, ((JoinerEvent) event).joiner);
    }
    logger.e(event.toLogString());

    enrich(event);
  }

  private void enrich(MEvent event) {
    event.params = buildParams(event);

    sendEvent(event);
  }

  /**
   * Values may be null (for example an unset referrer or cohort); HashMap accepts them.
   */
  private Map<String, String> buildParams(MEvent event) {
    final String packageName = context.getPackageName();
    final String time = DateUtils.format(event.timestamp);
    final Map<String, String> enrichedParams = new HashMap<>();

    String referrerData = Prefs.getReferrer(context);
    String appTags = Prefs.getUserCohort(context);

    enrichedParams.put("package_name", packageName);
    enrichedParams.put("user_cohort", appTags);
    enrichedParams.put("screen_size", PlatformUtils.getScreenWidth(context) + "x" + PlatformUtils.getScreenHeight(context));
    enrichedParams.put("app_name", PlatformUtils.getAppName(context));
    enrichedParams.put("is_first_session", String.valueOf(firstSession));
    enrichedParams.put("at", time);
    enrichedParams.put("device_id", deviceId);
    enrichedParams.put("install_time_passed", String.valueOf(PlatformUtils.getInstallTimePassed(context)));
    enrichedParams.put("time_zone", PlatformUtils.getTimeZone());
    enrichedParams.put("locale", Locale.getDefault().getLanguage());
    enrichedParams.put("version", PlatformUtils.getAppVersion(context));
    enrichedParams.put("manufacturer", Build.MANUFACTURER);
    enrichedParams.put("device_model", Build.MODEL);
    enrichedParams.put("android_ver", Build.VERSION.RELEASE);
    enrichedParams.put("dayOfInstall", PlatformUtils.getDayOfInstall(context));
    enrichedParams.put("timeOfInstall", PlatformUtils.getTimeOfInstall(context));
    enrichedParams.put("vpn_connected", String.valueOf(PlatformUtils.isVpnConnected(context)));
    enrichedParams.put("referrer", referrerData);
    // Organic means no stored referrer: TextUtils.isEmpty is true for both null and "".
    enrichedParams.put("is_organic", String.valueOf(TextUtils.isEmpty(referrerData)));
    enrichedParams.put("isDeleteIcon", String.valueOf(Prefs.isDeleteIcon(context)));
    enrichedParams.put("FirstActivityDate", Prefs.getFirstActivityDate(context));
    enrichedParams.put("ts", String.valueOf(PlatformUtils.getTimestamp()));
    enrichedParams.put("connection_type", PlatformUtils.getConnectionType(context));
    enrichedParams.put("battery_percent", String.valueOf(PlatformUtils.getBatteryPercent(context)));
    enrichedParams.put("screen_state", PlatformUtils.getScreenState(context));
    enrichedParams.put("install_version", Prefs.getInstallVersion(context));
    enrichedParams.put("isPowerSaveMode", String.valueOf(PlatformUtils.isPowerSaveMode(context)));
    enrichedParams.put("isDeviceIdleMode", String.valueOf(PlatformUtils.isDeviceIdleMode(context)));
    enrichedParams.put("isBackgroundRestricted", PlatformUtils.getBackgroundRestricted(context));
    enrichedParams.put("keyguard_status", PlatformUtils.getKeyguardStatus(context));
    // Extra params go in last, so an event key equal to a standard key replaces the standard
    // value.
    enrichedParams.putAll(event.getExtraParams());

    return enrichedParams;
  }

  /**
   * Requires network. The first run waits 1 minute with fastRetry, otherwise 3; later retries back
   * off exponentially from 3 minutes (3, 6, 12 ...).
   */
  private void scheduleRetry() {
    Constraints.Builder builder = new Constraints.Builder();
    builder.setRequiredNetworkType(NetworkType.CONNECTED);

    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MetricWorker.class)
      .setConstraints(builder.build())
      .addTag("metric")
      .setInitialDelay(fastRetry ? 1 : 3, TimeUnit.MINUTES)
      .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 3, TimeUnit.MINUTES)
      .build();

    // The name is unique per package and device, and KEEP leaves an already queued retry in place,
    // so repeated failures never stack jobs or push the pending one later.
    WorkManager.getInstance(context).enqueueUniqueWork(context.getPackageName() + deviceId + "metric",
      ExistingWorkPolicy.KEEP, request);
  }

  /**
   * All pack DB operations address rows by the pack's type string only.
   */
  private static void markPackSending(String packType) throws Exception {
    database.metricDao().markSending(packType);
  }

  private static void deletePackFromDb(String packType) throws Exception {
    database.metricDao().delete(packType);
  }

  private static void markPackErrorInDb(String packType) throws Exception {
    database.metricDao().markError(packType);
  }

  private static Single<List<MEvent>> loadPacks(){
    return database.metricDao().getAll().map(EventMapper::toEvents);
  }

  private static void saveEventToDb(MEvent event) throws Exception {
    database.metricDao().insert(EventMapper.toEntity(event, false));
  }

  /**
   * A retry is scheduled both when the session reports false and when it errors.
   */
  public final void startSending() {
    disposables.add(loadAndSendPacks()
      .doOnSuccess(sent -> {
        if (!sent) {
          scheduleRetry();
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe(MetricTracker::noop, e -> scheduleRetry()));
  }

  /**
   * Packs all stored events by type, marks each SENDING, encrypts, uploads and deletes it. Callers
   * read false as failure: startSending schedules a retry and MetricWorker returns retry.
   */
  public final Single<Boolean> loadAndSendPacks() {
    return loadPacks()
      .doOnSuccess(list -> {
        logger.e("Event packs loaded from Database");
      })
      .map(this::groupEventsByType)
      .doOnSuccess(list -> {
        for (Pair pair : list) {
          logger.e("Event: " + pair.first);
        }
      })
      .flatMap(this::sendPacks)
      .map(list -> true)
      .doOnSuccess(sent -> {
        logger.e("Sending session completed!");
      })
      .doOnError((Consumer<Throwable>) Throwable::printStackTrace)
      .onErrorResumeNext(throwable -> {
        logger.e("Sending session failed! Retry...");

        return Single.just(false);
      })
      .observeOn(Schedulers.io());
  }

  private SingleSource sendPacks(List list) throws Exception {
    Observable markedPacks = Observable.fromIterable(list)
      .doOnError((Consumer<Throwable>) Throwable::printStackTrace)
      .flatMap(pair -> startPackSend((Pair<String, String>) pair), false);

    // encrypt every pack before it is uploaded
    Function<Pair<String, String>, Pair<String, String>> encryptor = this::encryptPack;

    return markedPacks.map(encryptor)
      .doOnNext((Consumer<Pair>) pair -> {
        logger.e("Event pack is encrypted before send: " + pair.first);
      })
      .flatMap(pair -> sendPack((Pair<String, String>) pair), false)
      .flatMap(pair -> deletePack((Pair<String, String>) pair), false)
      .toList(16);
  }

  private ObservableSource startPackSend(Pair<String, String> pair) throws Exception {
    final String packType = pair.first;

    return Completable.fromAction(() -> markPackSending(packType))
      .doOnError(markErr -> {
        logger.e("marking as SENDING FAILED: " + pair.first);
        markErr.printStackTrace();
      })
      .doOnComplete(() -> {
        logger.e("Event pack is marked as SENDING: " + pair.first);
      })
      .toSingleDefault(pair)
      .toObservable();
  }

  /**
   * A failed upload marks the pack ERROR in the database, logs it and fails the session, so the
   * pack stays stored for the retry.
   */
  private ObservableSource sendPack(Pair<String, String> pair) throws Exception {
    return uploadPack(pair.first, pair.second)
      .doOnSuccess(statusCode -> logPackSent(pair, statusCode))
      .doOnError(errSend -> {
        logger.e("Sending Failed: " + pair.first);
      })
      .onErrorResumeNext(errSend -> markPackError(pair, errSend))
      .map(statusCode -> {
        return passPair(pair, statusCode);
      })
      .toObservable();
  }

  /**
   * A failed delete schedules another sending session.
   */
  private ObservableSource deletePack(final Pair<String, String> pair) throws Exception {
    final String packType = pair.first;

    return Completable.fromAction(() -> deletePackFromDb(packType))
      .doOnComplete(() -> {
        logger.e("Event pack is marked as DELETED From Database: " + pair.first);
      })
      .doOnError(errDbDel -> {
        logger.e("DELETING FAILED: " + pair.first);
        scheduleRetry();
      })
      .toObservable();
  }

  private void logPackSent(Pair<String, String> pair, Integer statusCode) throws Exception {
    logger.e("Event pack is succesfully send to server: " + pair.first);
  }

  private SingleSource<Integer> markPackError(Pair<String, String> pair, Throwable errSend) throws Exception {
    final String packType = pair.first;

    return Completable.fromAction(() -> markPackErrorInDb(packType))
      .doOnComplete(() -> {
        logger.e("Event pack is marked as ERROR: " + pair.first);
      })
      .andThen(Single.error(errSend));
  }

  /**
   * Keeps the pair so the following delete step still knows the pack type.
   */
  private static Pair passPair(Pair pair, Integer statusCode) throws Exception {
    return pair;
  }

  /**
   * Builds one pack per event type, with each event's query on its own line. Example: two "open"
   * events and one "ad" event give two pairs, ("open", "q1\nq2") and ("ad", "q3"). Pack order
   * follows the HashMap and is not defined.
   */
  private List<Pair<String, String>> groupEventsByType(List<MEvent> events) {
    Map<String, String> packs = new HashMap<>();
    for (MEvent e : events) {
      // Writes the type into each event's params, so it becomes part of that event's query line.
      e.params.put("type", e.type);
      StringBuilder builder = new StringBuilder(packs.containsKey(e.type) ? packs.get(e.type) : "");

      if (!e.params.isEmpty()) {
        if (builder.length() > 0) {
          builder.append('\n');
        }

        QueryUtils.appendQuery(e.params, builder);
      }

      packs.put(e.type, builder.toString());
    }

    List<Pair<String, String>> pairs = new ArrayList<>();
    for (Map.Entry<String, String> entry : packs.entrySet()) {
      pairs.add(new Pair<>(entry.getKey(), entry.getValue()));
    }

    return pairs;
  }

  /**
   * Only the payload is encrypted; the type stays plain because routing in uploadPack and the DB
   * operations use it.
   */
  private Pair<String, String> encryptPack(Pair<String, String> pair) {
    String encryptedDataPack = ConstantUtils.getData().encrypt(pair.second).getData();

    return new Pair<>(pair.first, encryptedDataPack);
  }

  private Single<Integer> uploadPack(String type, String data) {
    // ad counter and run time packs go to a separate endpoint
    if (type.equals(MEvent.Type.AD_COUNTER.name()) || type.equals(MEvent.Type.AppRunTime.name())) {
      return metricApi.uploadRaw(data).map(Response::code)
        .flatMap(MetricTracker::checkRawUploadStatus);
    }
    return metricApi.upload(data).map(Response::code)
      .flatMap(MetricTracker::checkUploadStatus);
  }

  private static SingleSource checkRawUploadStatus(Integer statusCode) throws Exception {
    // Only 200 and 204 count as success; any other code, such as 201 or 304, fails the upload.
    if (statusCode != 204 && statusCode != 200) {
      return Single.error(new Exception("Upload Failed!"));
    }
    return Single.just(statusCode);
  }

  private static SingleSource checkUploadStatus(Integer statusCode) throws Exception {
    if (statusCode != 204 && statusCode != 200) {
      return Single.error(new Exception("Upload Failed!"));
    }
    return Single.just(statusCode);
  }

  /**
   * Serializes a single event the same way groupEventsByType serializes each member of a pack.
   */
  private Pair<String, String> serializeEvent(MEvent event) {
    event.params.put("type", event.type);

    StringBuilder builder = new StringBuilder();

    if (!event.params.isEmpty()) {
      if (builder.length() > 0) {
        builder.append('\n');
      }

      QueryUtils.appendQuery(event.params, builder);
    }

    return new Pair<>(event.type, builder.toString());
  }

  private SingleSource<Integer> uploadSerializedPack(Pair<String, String> pair) throws Exception {
    return uploadPack(pair.first, pair.second);
  }

  /**
   * Tries to upload the event on its own. If that fails, the event is stored in the database so a
   * later pack session can send it.
   */
  private void sendEvent(MEvent event) {
    disposables.add(Single.just(event)
      .map(this::serializeEvent)
      .map(this::encryptPack)
      .flatMap(this::uploadSerializedPack)
      .doOnSuccess(statusCode -> logEventSent(event, statusCode))
      .doOnError(throwable -> logEventFailed(event, throwable))
      .onErrorResumeNext(throwable -> saveEventOnError(event, throwable))
      .observeOn(Schedulers.io())
      .subscribeOn(Schedulers.io())
      .subscribe(this::onCachedEventsSent, Throwable::printStackTrace));
  }

  /**
   * Yields 0 after saving. No upload yields 0, because only 200 and 204 pass the status checks, so
   * 0 marks an event that was cached instead of sent.
   */
  private SingleSource<Integer> saveEventOnError(MEvent event, Throwable throwable) throws Exception {
    return Completable.fromAction(() -> saveEventToDb(event)).toSingleDefault(0);
  }

  private void onCachedEventsSent(Integer res) throws Exception {
    // A cached event needs a scheduled session, or it would stay in the database until the next
    // startSending.
    if(res == 0){
      logger.e("Scheduled cached events sending");
      scheduleRetry();
    }
  }

  private void logEventFailed(MEvent event, Throwable throwable) throws Exception {
    logger.e("Sending Failed: " + event.type);
    logger.e("Event: " + event.type + " saved to Database!");
  }

  private void logEventSent(MEvent event, Integer statusCode) throws Exception {
    logger.e("Event is succesfully send to server: " + event.type);
  }

  private static void noop(Boolean b){
    //do nothing
  }
}
