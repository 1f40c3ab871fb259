package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

/**
 * Runs a floor request: reads the floor files listed for it and hands them to the renderer.
 */
public class FloorInfoLoader implements Runnable {

    public final ModelLoader loader;
    public final PositioningConfig request;

    public FloorInfoLoader(ModelLoader loader, PositioningConfig request) {
        this.loader = loader;
        this.request = request;
    }


    @Override
    public void run() {
        ModelConfig config = loader.config;
        PositioningConfig r = request;
        // the renderer takes the request mode as the character '1' or '0'
        final int type = r.mode.ordinal() == 1 ? 49 : 48;

        if (r.source != null) {
            ModelStorage floorFileReader = new ModelStorage(r.source, config.storage);
            String path = floorFileReader.modelDir.getAbsolutePath();

            ArrayList<String> floorIndexesList = new ArrayList<>();
            Scanner scannerWithoutDelimiter;
            File floorInfoFile = new File(floorFileReader.modelDir, "floorInfo.txt");
            // Without floorInfo.txt the file list stays empty but is still assigned.
            if (floorInfoFile.exists()) {
                try {
                    scannerWithoutDelimiter = new Scanner(floorInfoFile).useDelimiter("\\n");
                    while (scannerWithoutDelimiter.hasNext()) {
                        String line = scannerWithoutDelimiter.nextLine();
                        String[] lineValues = line.split(":");
                        for (String sv : lineValues) {
                        }
                        // we can ignore the floor names from the floorinfo file as we just need to read from the local file the floor index.
                        if (lineValues.length == 2) {
                            // Only lines of the form index:name count. A non-numeric index makes
                            // Integer.valueOf below throw NumberFormatException.
                            floorIndexesList.add(lineValues[0]);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            String[] filePaths = new String[floorIndexesList.size()];
            ArrayList<Integer> auxList = new ArrayList<>();
            for (String fl : floorIndexesList) {
                auxList.add(Integer.valueOf(fl));
            }
            // Sorting is numeric, so "10" comes after "2".
            Collections.sort(auxList);

            ArrayList<String> sortedFloorIndexesList = new ArrayList<>();
            for (int fl : auxList) {
                sortedFloorIndexesList.add(String.valueOf(fl));
            }

            for (int i = 0; i < sortedFloorIndexesList.size(); i++) {
                filePaths[i] = new StringBuilder(path).append("/").append(sortedFloorIndexesList.get(i)).toString();
            }
            r.tags = filePaths;
        }

        config.renderer.load(r.identifier, r.tags, (char) type);
        // busy is cleared before the stop check, so a stop requested during load is acted on here.
        loader.busy = false;
        if (loader.stopRequested) {
            loader.config.renderer.stop();
            loader.listener = null;
            loader.stopRequested = false;
        } else {

            final ModelHolder.ProcessingListener floorInfo = loader.listener;

            // the core starts from the last known position, if any
            floorInfo.outer.paused = floorInfo.outer.location != null;

            // start the processing thread if it is not running yet
            if (!floorInfo.outer.running) {
                floorInfo.outer.running = true;
                floorInfo.outer.thread = new Thread(floorInfo.outer);
                floorInfo.outer.thread.start();
            }

            floorInfo.outer.connected = true;

        }
        Analytics.log("Finish processing model - " + r.label, "time_measurement");
    }
}
