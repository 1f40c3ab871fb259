/*
 * Listens to a building model task. When the task finishes, it loads the stored model from the
 * cache store and installs it in the indoor-outdoor classifier held as the parent handler's
 * detection state. Queue, start, step, cancel and error events change nothing.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.ZaltarenModelTask;

public class BuildingModelTaskCallback implements ZaltarenModelTask.ModelOfBuildingTaskCallback {

    public final BuildingModelHandler taskHolder;
    public final CalibrationModel model;

    public BuildingModelTaskCallback(BuildingModelHandler taskHolder, CalibrationModel model) {
        this.taskHolder = taskHolder;
        this.model = model;
    }

    @Override
    public void onAddedToQueue(String building) {
    }

    @Override
    public void onStarted(String s) {
    }

    @Override
    public void onStep(String s, ZaltarenModelTask.ProcessingSteps processingSteps, float v) {
        processingSteps.name();
    }

    /**
     * Both modelData and config are replaced on success and on failure, so a failed read leaves
     * the classifier with ModelData.EMPTY rather than an earlier model.
     */
    @Override
    public void onFinish(String s) {
        FileLocator fileLocator = new FileLocator(DaoProvider.cacheStore);
        ModelStorage floorFileReader = new ModelStorage(model, fileLocator);
        try {
            ModelData modelData = floorFileReader.read();
            IndoorOutdoorClassifier classifier = (IndoorOutdoorClassifier) taskHolder.parentHandler.detectionState;
            classifier.modelData = modelData;
            classifier.config = modelData.classifierModel;
        } catch (Exception e) {
            // Fall back to the empty model when the stored one cannot be read
            IndoorOutdoorClassifier classifier = (IndoorOutdoorClassifier) taskHolder.parentHandler.detectionState;
            classifier.modelData = ModelData.EMPTY;
            classifier.config = ModelData.EMPTY.classifierModel;
            e.getMessage();
        }
    }

    @Override
    public void onCancel(String s) {
    }

    @Override
    public void onError(String s, ErrorType errorType) {
    }
}
