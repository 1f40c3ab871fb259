package es.zaltaren.sdk.v1.provider.inphone;

import com.google.protobuf.InvalidProtocolBufferException;

import es.zaltaren.sdk.internal.ModelConfig;
import es.zaltaren.sdk.internal.ProviderType;
import es.zaltaren.sdk.v1.messages.Responses;

/**
 * Java side of the native positioning core; the native code calls back into the public methods
 * below.
 */
public class NativeCore {

    static {
        System.loadLibrary("server");
    }

    public final ModelConfig messageHandler;


    public NativeCore(ModelConfig messageHandler) {
        this.messageHandler = messageHandler;
    }

    public native void load(String path, String[] mapPaths, char motionMode);
    public native void sendProtobufMessage(byte[] message);
    public native void stop();
    public native void loadGraph(String indicationsMatrixBinaryFilePath, String buildingPath);
    public native String shortestPath(int floorOrigen, float xOrigen, float yOrigen, int floorDestination, float xDestination, float yDestination, String buildingPath);
    public native String calculateIndications(String pathIdentifier, String buildingPath);
    public native String getRtlsVersion();


    /**
     * WARNING: Method referenced from native code!
     * @param data byte array with the protobuf Response
     */
    public void receiveProtobufPose(byte[] data) {
        try {
            //Count ping time
            long respondTimestamp = System.currentTimeMillis();
            Responses.Response response = Responses.Response.parseFrom(data);
            // The ping is the local receive time minus the timestamp in the response, in
            // milliseconds, and is cut to an int.
            int ping = (int) (respondTimestamp - response.getTimestamp());
            //Update ping
            Responses.Response response1 = Responses.Response.newBuilder(response)
                    .setPing(ping)
                    .setProvider(ProviderType.INPHONE)
                    .build();
            //Notify
            messageHandler.responseListener.onResponse(response1);
        } catch (InvalidProtocolBufferException e) {
            // A response that cannot be parsed is dropped; it only leaves a stack trace.
            e.printStackTrace();
        }
    }

    /**
     * WARNING: Method referenced from native code!
     * @param error error reported by the native core
     */
    public void onError(String error) {
        // Errors reported by the native core are ignored
    }
}
