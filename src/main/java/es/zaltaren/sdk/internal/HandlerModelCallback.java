/*
 * Turns a building model task's outcome into a Handler result. Finishing calls onSuccess with
 * null, and an error calls onFailure with a generic error whose exception message is the error
 * type's name; other events are ignored.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenModelTask;

public class HandlerModelCallback implements ZaltarenModelTask.ModelOfBuildingTaskCallback {

    public final Handler handler;

    public HandlerModelCallback(CacheRepositoryFacade repository, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAddedToQueue(String s) {

    }

    @Override
    public void onStarted(String s) {

    }

    @Override
    public void onStep(String s, ZaltarenModelTask.ProcessingSteps processingSteps, float v) {

    }

    @Override
    public void onFinish(String s) {
        handler.onSuccess(null);
    }

    @Override
    public void onCancel(String s) {

    }

    @Override
    public void onError(String s, ErrorType errorType) {
        handler.onFailure(ErrorFactory.genericError(new Exception(errorType.name())));
    }
}
