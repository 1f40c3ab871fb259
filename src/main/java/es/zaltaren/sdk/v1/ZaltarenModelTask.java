package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.internal.NetworkOptionsParcelable;
import es.zaltaren.sdk.internal.CalibrationModel;
import es.zaltaren.sdk.internal.RequestOptionsImpl;

/**
 * This class is used to add models to the queue for processing.
 *
 * Use the {@link #isValid()} method to check if the task is valid prior of being used.
 *
 * @hide
 */

public class ZaltarenModelTask {
    /**
     * The shared empty task has no model and no callback, so isValid is false for it.
     */
    public static final ZaltarenModelTask EMPTY = new ZaltarenModelTask(null, null);
    public CalibrationModel buildingModel;
    public ModelOfBuildingTaskCallback callback;
    public NetworkOptionsParcelable options;

    /**
     * Creates an empty task.
     */
    public static ZaltarenModelTask emptyTask(){
        return ZaltarenModelTask.EMPTY;
    }

    /**
     * Creates a task with the given options.
     *
     * @param callback for being notified of the process.
     */
    public ZaltarenModelTask(final CalibrationModel buildingModel,
                   NetworkOptionsParcelable options,
                   final ModelOfBuildingTaskCallback callback) {
        this.buildingModel = buildingModel;
        this.callback = callback;
        this.options = options;
    }

    /**
     * Creates a task with the default options.
     *
     * @param callback for being notified of the process.
     */
    public ZaltarenModelTask(final CalibrationModel buildingModel,
                   final ModelOfBuildingTaskCallback callback){
        this.buildingModel = buildingModel;
        this.callback = callback;
        // Builds default options from a fresh builder when no options are given.
        this.options = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null);
    }

    public CalibrationModel getBuildingModel() {
        return buildingModel;
    }

    public ModelOfBuildingTaskCallback getCallback() {
        return callback;
    }

    public NetworkOptionsParcelable getOptions() {
        return options;
    }

    /**
     * Options are not checked, so a task built with null options still counts as valid.
     */
    public boolean isValid(){
        return buildingModel != null && callback != null;
    }

    /**
     * Callback for being notified of the progress of the adding models to the cache operation.
     */
    public interface ModelOfBuildingTaskCallback {
        /**
         * Called when the task is added to the queue to process the model of the building
         *
         * @param id task id
         */
        void onAddedToQueue(String id);

        /**
         * Called when the task starts processing the model of the building
         *
         * @param id task id
         */
        void onStarted(String id);

        /**
         * Called every time the task progresses and there is new information to show
         *
         * @param id task id
         */
        void onStep(String id, ProcessingSteps step, float percentage);

        /**
         * Called when the processing is finished
         *
         * @param id task id
         */
        void onFinish(String id);

        /**
         * Called when an error occurs during the processing of the model of the building
         *
         * @param id task id
         */
        void onError(String id, ErrorType type);

        /**
         * Called when the processing is canceled.
         *
         * @param id task id
         */
        void onCancel(String id);

        /**
         * Type of error
         */
        enum ErrorType{
            DOWNLOADING,
            PROCESSING,
            NOT_CALIBRATED
        }
    }

    /**
     * Stages reported through onStep.
     */
    public enum ProcessingSteps{
        VALIDATION,
        DOWNLOADING,
        INSTALLING,
        CLEARING
    }
}
