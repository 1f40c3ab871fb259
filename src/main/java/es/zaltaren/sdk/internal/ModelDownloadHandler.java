/*
 * Receives downloaded model bytes, writes them as name.zip in the tiles directory, unzips them
 * into the model's tile folder and reports that folder path to the wrapped callback. A failed
 * write or unzip becomes a generic DOWNLOADING error, and a download failure is passed through
 * unchanged.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenModelTask;

import java.io.File;

public class ModelDownloadHandler implements Handler<byte[]> {

    public final CacheRepositoryFacade owner;
    public final String name;
    public final Handler callback;

    public ModelDownloadHandler(CacheRepositoryFacade owner, String name, Handler callback) {
        this.owner = owner;
        this.name = name;
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(byte[] result) {
        File modelDir = SdkUtils.getTileFile(owner.context, name);
        // mkdir creates only the last path element, so the tiles directory must already exist.
        if (!modelDir.exists()) modelDir.mkdir();
        File zipFile = new File(SdkUtils.getTilesDirectory(owner.context), name + ".zip");
        boolean unzip = false;

        if (FileUtils3.writeBytes(zipFile, result)) {
            Analytics.log("Download Successful. Start unzip.", "thread_info");
            unzip = ZipUtils.unzip(zipFile.toString(), modelDir.toString());
            // The zip is deleted after any unzip attempt, whether or not it succeeded.
            zipFile.delete();
            if (unzip) {
                Analytics.log("Unzip OK. Zip deleted. ", "thread_info");
                callback.onSuccess(modelDir.toString());
                return;
            }
        }
        // Reached when the write or the unzip fails; the model folder created above is left in
        // place.
        callback.onFailure(ErrorFactory.genericError(new Exception(ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING.name())));
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        callback.onFailure(error);
    }
}
