package gms.telemetry;

import android.content.Context;
import android.os.Handler;

import api.BaseApi;
import api.Options;
import api.Settings;

import base.TaskCall;

import builder.CallBuilder;

import features.ApiFeature;

import featureset.KnownFeatures;

import internal.ApiManager;
import internal.CallEnvelope;
import internal.QueuedCall;

import keys.ClientKey;

import registry.ApiDescriptor;

import reporting.TelemetryData;

import task.PendingTask;
import task.TaskSource;

public final class TelemetryApi extends BaseApi {
    public static final ApiDescriptor API = new ApiDescriptor("ClientTelemetry.API", new ClientFactory(0), new ClientKey(26));

    public final PendingTask buildTask(final TelemetryData telemetryData) {
        CallBuilder callBuilder = new CallBuilder('\u0000', 10);
        callBuilder.call = new TelemetryCall(telemetryData, 0);
        ApiFeature[] features = {KnownFeatures.TELEMETRY_FEATURE};
        TaskCall taskCall = new TaskCall(callBuilder, features, false);
        TaskSource taskSource = new TaskSource();
        ApiManager manager = apiManager;
        manager.getClass();
        manager.trackTask(taskSource, 0, this);
        CallEnvelope envelope = new CallEnvelope(taskCall, taskSource, statusMapper);
        Handler handler = manager.handler;
        handler.sendMessage(handler.obtainMessage(4, new QueuedCall(envelope, manager.counter.get(), this)));
        return taskSource.task;
    }

    public TelemetryApi(Context context, ApiDescriptor descriptor, Options options, Settings settings) {
        super(context, descriptor, options, settings);
    }
}
