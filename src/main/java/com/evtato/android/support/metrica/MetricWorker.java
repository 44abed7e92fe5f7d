package com.evtato.android.support.metrica;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.evtato.android.support.metrica.utils.Logger;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class MetricWorker extends RxWorker {

  private MetricTracker tracker;
  private Logger logger;
  private Context context;

  public MetricWorker(Context context, WorkerParameters params) {
    super(context, params);
    this.context = context;

    // Until inject is called, tracker and logger stay null; createWork dereferences both.
    FutMetrica.inject(this);
  }

  public final void inject(MetricTracker tracker, Logger logger) {
    this.tracker = tracker;
    this.logger = logger;
  }

  @Override
  public Single<Result> createWork() {

    logger.e("Sending Metric from Worker");

    return tracker.loadAndSendPacks().map(MetricWorker::toResult)
      .observeOn(Schedulers.io());
  }

  /**
   * A false result from loadAndSendPacks becomes retry, so WorkManager reruns the job with the
   * backoff set in scheduleRetry.
   */
  private static ListenableWorker.Result toResult(Boolean success) throws Exception {
    if (success) {
      return ListenableWorker.Result.success();
    } else {
      return ListenableWorker.Result.retry();
    }
  }
}
