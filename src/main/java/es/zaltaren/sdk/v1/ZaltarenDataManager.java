/*
 * Runs building-model downloads one at a time from a FIFO queue held by the single static
 * instance. retrieveModelForBuilding appends a task and calls processNextTask, which starts the
 * queue head only when no task is current. The head stays in the queue while it runs. A task whose
 * server update time equals the locally stored one finishes at once. Otherwise the client
 * downloads the archive, and the handler saves it, writes the timestamp, unzips and installs it.
 * Every outcome ends in finishCurrentTask, which drops the head, resets currentTask and starts the
 * next task.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;
import android.os.HandlerThread;

import es.zaltaren.sdk.internal.Analytics;
import es.zaltaren.sdk.internal.CacheRepositoryFacade;
import es.zaltaren.sdk.internal.CalibrationModel;
import es.zaltaren.sdk.internal.FileLocator;
import es.zaltaren.sdk.internal.FileUtils3;
import es.zaltaren.sdk.internal.ModelStorage;
import es.zaltaren.sdk.internal.NetworkOptionsParcelable;
import es.zaltaren.sdk.internal.ZipExtractor;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenModelTask.ModelOfBuildingTaskCallback;
import es.zaltaren.sdk.v1.ZaltarenModelTask.ProcessingSteps;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Queues requests for building models and processes them one at a time:
 * each model is downloaded, unzipped and installed.
 */
@Deprecated
public final class ZaltarenDataManager {

    public final static ZaltarenDataManager instance = new ZaltarenDataManager();
    /**
     * Pending tasks in arrival order; while currentTask is valid, index 0 is the running task.
     */
    public ArrayList<ZaltarenModelTask> taskQueue = new ArrayList<>();
    /**
     * An empty task marks the manager as idle; processNextTask calls isValid on it to decide
     * whether a task is running.
     */
    public ZaltarenModelTask currentTask = ZaltarenModelTask.emptyTask();

    /**
     * This must be set before any download starts, because prefetchModelOfBuilding calls it
     * directly.
     */
    public CacheRepositoryFacade client = null;
    public FileLocator fileLocator;

    public ZaltarenDataManager() {
        // Starts a background thread named DataManagerThread when the singleton is created.
        HandlerThread thread = new HandlerThread("DataManagerThread");
        thread.start();
        android.os.Handler handler = new android.os.Handler(thread.getLooper());
    }

    /**
     * Returns the instance of ZaltarenDataManager.
     *
     * @return Returns the instance of this class.
     *
     */
    public static ZaltarenDataManager getZaltarenDataManager() {
        return instance;
    }

    /**
     * Does nothing.
     *
     * @param context Application's context.
     *
     */
    @Deprecated
    public synchronized void initialize(Context context) {

    }

    /**
     * Delegates to {@link #initialize(Context)} with the application context; the custom path is ignored.
     *
     * @param context Application's context.
     * @param customPath Ignored.
     *
     */
    @Deprecated
    public synchronized void initialize(Context context, final String customPath) {
        initialize(context.getApplicationContext());
    }

    /**
     * Queues the retrieval of the model of a building.
     *
     * @param model Data required to retrieve the model of a given building.
     * @param options Network options used for the download.
     * @param callback Callbacks for success and error cases.
     *
     */
    public void retrieveModelForBuilding(final CalibrationModel model,
                                   NetworkOptionsParcelable options,
                                   ZaltarenModelTask.ModelOfBuildingTaskCallback callback) {

        final ZaltarenModelTask itemToQueue = new ZaltarenModelTask(model, options, callback);
        // A calibration id of "-1" is reported as NOT_CALIBRATED straight to the callback. The
        // task is never queued, so onAddedToQueue and onStarted are not called for it.
        if ("-1".equals(model.calibrationId)) {
            ModelOfBuildingTaskCallback.ErrorType errorType = ModelOfBuildingTaskCallback.ErrorType.NOT_CALIBRATED;
            Analytics.log("8005 - " + "buildingModel has empty identifier", "time_measurement");
            callback.onError(model.modelId, errorType);
            return;
        }
        taskQueue.add(itemToQueue);
        // The task is queued first, then the callback is notified, then processing is tried. If
        // another task is current, processNextTask returns and this task waits until
        // finishCurrentTask reaches it.
        itemToQueue.getCallback().onAddedToQueue(itemToQueue.getBuildingModel().modelId);
        processNextTask();
    }

    public final void processNextTask() {

        // Returns when a task is running or nothing is queued, which keeps at most one download in
        // progress.
        if (currentTask.isValid() || taskQueue.isEmpty()) {
            return;
        }

        currentTask = taskQueue.get(0);
        final ZaltarenModelTask task = currentTask;
        final CalibrationModel model = task.getBuildingModel();
        String id = model.modelId;

        Analytics.log("Thread proccessNextTask model download: " + Thread.currentThread().getName(), "thread_info");
        final ModelStorage reader = new ModelStorage(model, fileLocator);
        final ModelStorage floorFileReader = reader;

        task.getCallback().onStarted(id);
        // Validation is reported as going straight from 0 to 100, with no check in between.
        notifyStep(ProcessingSteps.VALIDATION, 0.0f, task);
        notifyStep(ProcessingSteps.VALIDATION, 100.0f, task);

        long lastTimeUpdatedLocal = reader.readModelUpdatedDate();
        long timestampServer = model.getUpdatedAt().getTime();
        boolean needUpdating = false;
        // Any difference triggers a download, not only a newer server time. Local 1500 against
        // server 1500 skips the download, while local 1200 or 1800 against server 1500 both
        // download again.
        if (timestampServer != lastTimeUpdatedLocal) {
            needUpdating = true;
        }
        Analytics.log("Model need updating - " + needUpdating, "time_measurement");
        if (!needUpdating) {
            Analytics.log("Building Model Exists - " + id, "time_measurement");
            File directory = floorFileReader.modelDir;
            directory.getPath();
            directory.getAbsolutePath();
            FileUtils3.printTree(directory, 0);

            // On this up-to-date path nothing is downloaded. The callback gets onFinish, and
            // finishCurrentTask starts the next queued task within this same call.
            reader.setInstalling(true);
            task.getCallback().onFinish(id);
            finishCurrentTask();
            return;
        }
        notifyStep(ProcessingSteps.DOWNLOADING, 0.0f, task);

        NetworkOptionsParcelable options = task.getOptions();

        final Handler<byte[]> handler = new Handler<byte[]>() {

            @Override
            public void onSuccess(byte[] response) {
                Analytics.log("Thread model download success: " + Thread.currentThread().getName(), "thread_info");
                final CalibrationModel model = task.getBuildingModel();
                notifyStep(ProcessingSteps.DOWNLOADING, 100.0f, task);
                notifyStep(ProcessingSteps.INSTALLING, 0.0f, task);

                // A failed save reports PROCESSING and skips the timestamp file and the unzip.
                // finishCurrentTask still runs afterwards in both branches.
                if (reader.saveArchive(response)) {
                    notifyStep(ProcessingSteps.INSTALLING, 20.0f, task);

                    // Stores the server timestamp of the model next to the extracted files
                    Analytics.log("Write update file - " + reader.buildingInfo.modelId, "time_measurement");
                    String generation = String.valueOf(reader.buildingInfo.getUpdatedAt().getTime());
                    Analytics.log("Thread writeUpdatedDateFile: " + Thread.currentThread().getName(), "thread_info");
                    // generation.txt goes into backupDir with the server time in milliseconds, so
                    // it moves along with the files when backupDir is renamed to modelDir.
                    File file = new File(reader.backupDir.getAbsolutePath() + "/generation.txt");
                    try {
                        Writer writer = new FileWriter(file);
                        writer.write(generation);
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    unzipModelOfBuilding(reader, task);

                    // After unzipping, progress is reported as 40 and then 50 before the directory
                    // swap; no 100 step is sent for INSTALLING.
                    notifyStep(ProcessingSteps.INSTALLING, 40.0f, task);

                    notifyStep(ProcessingSteps.INSTALLING, 50.0f, task);
                    finishUnzipping(reader, task);
                    task.getCallback().onFinish(model.modelId);
                } else {
                    Analytics.log("8005 - " + "Unable to unzip model", "time_measurement");
                    ModelOfBuildingTaskCallback.ErrorType errorType = ModelOfBuildingTaskCallback.ErrorType.PROCESSING;
                    task.getCallback().onError(model.modelId, errorType);
                }

                finishCurrentTask();

            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                long lastTimeUpdatedLocal = reader.readModelUpdatedDate();
                // On a download failure, an existing local model is kept. With a stored time other
                // than 0 the callback gets onFinish; only without one does it get a DOWNLOADING
                // error.
                if ("-1".equals(model.calibrationId) || lastTimeUpdatedLocal == 0) {
                    ModelOfBuildingTaskCallback.ErrorType errorType = ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING;
                    task.getCallback().onError(model.modelId, errorType);
                    finishCurrentTask();
                    return;
                }
                task.getCallback().onFinish(model.modelId);
                finishCurrentTask();
            }

        };
        prefetchModelOfBuilding(handler, task.getBuildingModel().serverUrl.getValue(), options);
    }

    public final void notifyStep(final ProcessingSteps processingStep, final float value, ZaltarenModelTask task) {
        task.getCallback().onStep(task.getBuildingModel().modelId, processingStep, value);
    }

    /**
     * Removes index 0, the running task, and then starts the next one. With an empty queue,
     * currentTask is left unchanged.
     */
    public final void finishCurrentTask() {
        if (!taskQueue.isEmpty()) {
            taskQueue.size();
            taskQueue.remove(0);
            currentTask = ZaltarenModelTask.emptyTask();
            processNextTask();
        }
    }

    private void unzipModelOfBuilding(final ModelStorage reader,
                                      final ZaltarenModelTask task) {
        Analytics.log("Start Unzipping Model - " + task.getBuildingModel().modelId, "time_measurement");
        Analytics.log("Thread unzipModelOfBuilding: " + Thread.currentThread().getName(), "thread_info");
        // The archive is read from archiveDir/<calibrationId>.zip and unpacked into backupDir.
        String zipPath = reader.archiveDir.getAbsolutePath() + "/" + reader.buildingInfo.calibrationId + ".zip";
        String tmpPath = reader.backupDir.getAbsolutePath();
        for (String extracted : (ArrayList<String>) ZipExtractor.unzip(zipPath, tmpPath)) {
            // Nested zip files are extracted into a folder named after the zip file
            if (extracted.endsWith(".zip")) {
                Analytics.log("Thread unzip " + extracted + ": " + Thread.currentThread().getName(), "thread_info");
                // Each nested .zip is unpacked into a folder named after its file name without
                // .zip, so .../floor1.zip goes into backupDir/floor1. The nested zip is then
                // deleted, and the outer zip is deleted after the loop.
                String[] parts = extracted.split("/");
                ZipExtractor.unzip(extracted, tmpPath + "/" + parts[parts.length - 1].split(".zip")[0]);
                new File(extracted).delete();
            }
        }
        new File(zipPath).delete();
    }

    private void finishUnzipping(final ModelStorage reader, final ZaltarenModelTask task) {
        // Calls setInstalling(false) and deleteModel(false) before renaming backupDir to modelDir,
        // and calls setInstalling(true) once the new tree is in place.
        reader.setInstalling(false);
        reader.deleteModel(false);
        reader.backupDir.renameTo(reader.modelDir);
        File directory = reader.modelDir;
        directory.getPath();
        directory.getAbsolutePath();
        FileUtils3.printTree(directory, 0);
        reader.setInstalling(true);
        Analytics.log("Finish Unzipping Model - " + task.getBuildingModel().modelId, "time_measurement");
    }

    /**
     * Passes cb to the client, which reports the archive bytes to onSuccess or an error to
     * onFailure.
     */
    private void prefetchModelOfBuilding(
            final Handler<byte[]> cb,
            final String serverUrl,
            final NetworkOptionsParcelable options) {
        Analytics.log("Thread prefetchModelOfBuilding: " + Thread.currentThread().getName(), "thread_info");
        // The client is set by ZaltarenSdk.init.
        client.downloadModel(serverUrl, options, cb);
    }

}
