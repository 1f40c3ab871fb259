package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenDataManager;

/** Handler that, once the calibration model arrives, retrieves the positioning model for its building. */
public class BuildingModelHandler implements Handler {

    public final NetworkOptionsParcelable request;
    public final IndoorOutdoorPositioner parentHandler;

    public BuildingModelHandler(IndoorOutdoorPositioner parentHandler, NetworkOptionsParcelable request) {
        this.parentHandler = parentHandler;
        this.request = request;
    }

    @Override
    public void onSuccess(Object o) {
        // The received object is cast to CalibrationModel without a check.
        CalibrationModel model = (CalibrationModel)o;
        
        // The model fetch goes through the global ZaltarenDataManager instance, using the request
        // options given at construction.
        ZaltarenDataManager.getZaltarenDataManager().retrieveModelForBuilding(model, request, new BuildingModelTaskCallback(this, model));
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
    }
}
