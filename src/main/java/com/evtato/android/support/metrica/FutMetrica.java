package com.evtato.android.support.metrica;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.evtato.android.support.metrica.data.MetricApi;
import com.evtato.android.support.metrica.utils.ConstantUtils;
import com.evtato.android.support.metrica.utils.DateUtils;
import com.evtato.android.support.metrica.utils.Logger;
import com.evtato.android.support.metrica.utils.PlatformUtils;
import com.evtato.android.support.metrica.utils.Prefs;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The library's entry point: init builds the tracker once, the rest hand it on.
 */
public final class FutMetrica {

  private static Context context;
  private static Logger logger;
  private static MetricTracker tracker;

  private FutMetrica() {
  }

  public static void init(Application application, String url, boolean debug, boolean fastRetry) {
    context = application;
    logger = new Logger(debug);
    ConstantUtils.init(application);

    MetricApi api = new Retrofit.Builder()
      .baseUrl(url)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(ScalarsConverterFactory.create())
      .build()
      .create(MetricApi.class);
    String deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    boolean firstSession = Prefs.startFirstSession(application, DateUtils.format(System.currentTimeMillis()),
      PlatformUtils.getAppVersion(application));

    tracker = new MetricTracker(application, deviceId, logger, api, firstSession, fastRetry);
    // sends what earlier sessions left in the database
    tracker.startSending();
  }

  public static MetricTracker getTracker() {
    return tracker;
  }

  public static void inject(MetricWorker worker) {
    worker.inject(tracker, logger);
  }

  public static void provideReferrer(String referrer) {
    Prefs.saveReferrer(context, referrer);
  }
}
