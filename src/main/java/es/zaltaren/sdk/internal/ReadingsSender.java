/*
 * Runs a loop of about one pass per second while running. Each pass sends the latest sensor
 * readings from ExternalArStore as protobuf messages to the model renderer and to serverContext.
 * The first connected pass after a pause sends only an init message built from the last known
 * location. Per-sensor last-sent timestamps in LocationMessageBuilder stop unchanged readings from
 * being repeated. Seen-MAC sets limit SSID, band and beacon layout to a beacon's first report.
 * reset starts model processing on the ModelLoader, and stop halts the loop and the renderer.
 * engine is cast to ModelLoader throughout.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.net.wifi.ScanResult;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.util.ArrayList;

import org.altbeacon.beacon.Beacon;

public final class ReadingsSender extends ServerBase implements Runnable {

  public static final String TAG = "jh";

  /**
   * Set to the ModelLoader made in the constructor; every cast below relies on that.
   */
  public ModelHolder engine;
  /**
   * Must be set before stop runs while running, or interrupt throws NullPointerException.
   */
  public Thread thread;

  public ReadingsSender(PositioningConfig req, LocationMessageBuilder requestState, FileLocator fileLocator,
                        LogSink serverState) {
    super(req, requestState, serverState);
    // The loader is built from fileLocator and attached to the inherited serverContext.
    ModelLoader loader = ModelLoader.create(fileLocator);
    this.engine = loader;
    loader.attach(serverContext);
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public void stop() {
    // Returning early makes repeated stop calls harmless.
    if (!running) {
      return;
    }
    // Clearing running ends the loop after its current pass. The interrupt cuts the sleep short,
    // and the swallowed InterruptedException lets the loop re-check running.
    connected = false;
    running = false;
    thread.interrupt();
    ((ModelLoader) engine).config.renderer.stop();
  }

  @Override
  public void run() {
    // Each pass notes its start time so the sleep at its end can fill the rest of one second.
    while (running) {
      long time = System.currentTimeMillis();
      if (connected) {
        // The first connected pass after a pause sends an init message instead of readings. paused
        // is cleared even when no location is known, so that pass sends nothing.
        if (paused) {
          paused = false;
          es.zaltaren.sdk.model.location.Location loc = this.location;
          if (loc != null) {
            // The floor identifier must be numeric for Long.parseLong. yawConf reports whether a
            // cartesian bearing exists.
            sendMessage(this.requestState.buildMessage().setInit(
                    Messages.InitPositioned.newBuilder()
                            .setX((float) loc.getCartesianCoordinate().getX())
                            .setY((float) loc.getCartesianCoordinate().getY())
                            .setFloor(Long.parseLong(loc.getFloorIdentifier()))
                            .setRadius(loc.getAccuracy())
                            .setYawConf(loc.hasCartesianBearing())
                            .setYaw((float) loc.getCartesianBearing().radians())).build());
          }
        } else {
          LocationMessageBuilder sink = this.requestState;
          GroundTruthEvent gtEvent = this.groundTruthEvent;
          // A ground-truth event is taken once and cleared, so it goes out in a single message.
          this.groundTruthEvent = null;
          SensorSnapshot ps;
          // Each value is read under its own lock, so the snapshot, altimeter, wifi and BLE data
          // may come from different updates.
          synchronized (ExternalArStore.instance) {
            ps = ExternalArStore.instance.snapshot;
          }
          AltimeterData am;
          synchronized (ExternalArStore.instance) {
            am = ExternalArStore.instance.altimeter;
          }
          WifiScanResults ws;
          synchronized (ExternalArStore.instance) {
            ws = ExternalArStore.instance.wifiScanResults;
          }
          ArrayList<Messages.RadioReading> wr = new ArrayList<>();
          for (ScanResult result : ws.results) {
            // At most 90 wifi readings go in one message; later results are dropped.
            if (wr.size() >= 90) break;
            // Colons are stripped and the rest is read as hex, e.g. "00:00:00:00:01:0a" gives 266.
            long mac = Long.parseLong(result.BSSID.replace(":", ""), 16);
            // RSSI is sent as its absolute value, e.g. -67 dBm becomes 67.
            Messages.RadioReading.Builder reading = Messages.RadioReading.newBuilder()
                    .setMac(mac).setRssi(Math.abs(result.level));
            // wifiTimestamps holds MACs already described, so SSID and band go only with a MAC's
            // first reading.
            if (!sink.wifiTimestamps.contains(mac)) {
              reading.setSsid(result.SSID);
              // Counts as 5 GHz only strictly between 4900 and 5900 MHz: 5180 is true, 2412 is
              // false.
              reading.setIs5GHz(result.frequency > 4900 && result.frequency < 5900);
              sink.wifiTimestamps.add(mac);
            }
            wr.add(reading.build());
          }
          BleData bd;
          synchronized (ExternalArStore.instance) {
            bd = ExternalArStore.instance.bleData;
          }
          ArrayList<Messages.RadioReading> btr = null;
          // BLE readings are built only for a scan newer than the last sent one; otherwise btr
          // stays null and no BLE set is added.
          if (sink.lastBleTimestamp < bd.timestamp) {
            btr = new ArrayList<>();
            for (Beacon beacon : bd.beacons) {
              if (btr.size() >= 90) break;
              long mac = SdkUtils.computeBeaconKey(beacon);
              // Battery comes from the first extra data field, or -1 when there is none.
              int batReading = beacon.getExtraDataFields().isEmpty() ? -1 : beacon.getExtraDataFields().get(0).intValue();
              Messages.RadioReading.Builder reading = Messages.RadioReading.newBuilder()
                      .setMac(mac).setRssi(Math.abs(beacon.getRssi())).setBatteryLevel(batReading);
              // The beacon layout (id1) goes only with a beacon key's first reading.
              if (!sink.bleTimestamps.contains(mac)) {
                reading.setLayout(beacon.getId1().toString());
                sink.bleTimestamps.add(mac);
              }
              btr.add(reading.build());
            }
            // Recording the timestamp here stops the same BLE scan from being sent twice.
            sink.lastBleTimestamp = bd.timestamp;
          }
          Messages.Set.Builder setMessage = Messages.Set.newBuilder();
          Messages.PedometerProperties.Builder properties = Messages.PedometerProperties.newBuilder()
                  .setGyroBiasX(ps.gyroBias[0])
                  .setGyroBiasY(ps.gyroBias[1])
                  .setGyroBiasZ(ps.gyroBias[2]);
          setMessage.setPedometer(
                  Messages.PedometerReading.newBuilder()
                          .setX(ps.x).setY(ps.y).setYaw(ps.yaw)
                          .setMotionProb(ps.motionProb)
                          .setPedometerProperties(properties));
          setMessage.setInertial(Messages.InertialReading.newBuilder().setIsPhoneInHand(ps.phoneInHand));
          Messages.AltimeterReading.Direction am_direct;
          // values()[i].ordinal() equals i, so this switches on the trend index itself: 1 is UP, 2
          // is DOWN, any other valid index is WITHOUT_CHANGE. An index outside the enum throws
          // ArrayIndexOutOfBoundsException.
          switch (LocationMessageBuilder.VerticalTrend.values()[(int) am.trend].ordinal()) {
            case 1:
              am_direct = Messages.AltimeterReading.Direction.UP;
              break;
            case 2:
              am_direct = Messages.AltimeterReading.Direction.DOWN;
              break;
            default:
              am_direct = Messages.AltimeterReading.Direction.WITHOUT_CHANGE;
              break;
          }
          // Any non-zero statusChange is sent as true.
          setMessage.setAltimeter(
                  Messages.AltimeterReading.newBuilder()
                          .setElevation(am.elevation).setProbability(am.probability)
                          .setStatusChange(am.statusChange != 0)
                          .setDirection(am_direct));
          // Wifi has no last-sent check, so the same scan is sent on every pass while its
          // timestamp is non-zero.
          if (ws.timestamp != 0) {
            setMessage.setWifi(Messages.RadioReadingSet.newBuilder()
                    .setTimestamp(ws.timestamp).addAllReadings(wr));
          }
          if (btr != null) {
            setMessage.setBle(Messages.RadioReadingSet.newBuilder()
                    .setTimestamp(bd.timestamp).addAllReadings(btr));
          }
          MagnetometerEvent ms = ExternalArStore.instance.readMagnetometer();
          // Any different timestamp counts as new here, whereas BLE above needs a strictly newer
          // one.
          if (ms.timestamp != sink.lastMagnetometerTimestamp) {
            sink.lastMagnetometerTimestamp = ms.timestamp;
            setMessage.setMagnetometer(
                    Messages.MagnetometerReading.newBuilder()
                            .setX(ms.values[0])
                            .setY(ms.values[1])
                            .setZ(ms.values[2]));
          }
          // Compass needs a valid reading newer than the last sent. Its accuracy comes from the
          // magnetometer event even on passes that don't send the magnetometer.
          if (ps.compassValid) {
            if (sink.lastCompassTimestamp < ps.timestamp) {
              setMessage.setCompass(
                      Messages.CompassReading.newBuilder()
                              .setAngle(ps.compassAngle)
                              .setIsCompassCorrect(ps.compassCorrect)
                              .setMagAccuracy(ms.accuracy));
              sink.lastCompassTimestamp = ps.timestamp;
            }
          }
          // Coarse and GNSS locations are each sent when their fix time changes.
          Location loc = ExternalArStore.instance.readCoarseLocation();
          if (loc.getTime() != sink.lastCoarseLocationTime) {
            sink.lastCoarseLocationTime = loc.getTime();
            setMessage.setCoarseLocation(sink.convertLocation(loc));
          }
          loc = ExternalArStore.instance.readGnssLocation();
          if (loc.getTime() != sink.lastGnssLocationTime) {
            sink.lastGnssLocationTime = loc.getTime();
            setMessage.setGnssLocation(sink.convertLocation(loc));
          }
          ExternalArPosition ap = ExternalArStore.instance.readArPosition();
          // Visual odometry needs a present, valid reading with a new timestamp.
          if (ap != null && ap.valid && ap.timestamp != sink.lastVisualOdometryTimestamp) {
            // Degrees to radians
            float yaw = (float) (ap.yawDegrees * 0.017453292519943295);
            setMessage.setVisualOdometry(Messages.VisualOdometryReading.newBuilder()
                    .setTimestamp(ap.timestamp)
                    .setCameraPose(CameraPose.newBuilder()
                            .setX(ap.x).setY(ap.y).setZ(ap.z).setYaw(yaw)));
            sink.lastVisualOdometryTimestamp = ap.timestamp;
          }
          PressureReading bp = ExternalArStore.instance.readBarometer();
          if (bp.timestamp != sink.lastBarometerTimestamp) {
            setMessage.setBarometer(Messages.BarometerReading.newBuilder().setPressure(bp.pressure));
            sink.lastBarometerTimestamp = bp.timestamp;
          }
          // Ground truth goes on the outer message, not inside the Set.
          Messages.ZaltarenMessage.Builder message = sink.buildMessage();
          if (gtEvent != null) {
            Messages.GroundTruth gt = Messages.GroundTruth.newBuilder()
                    .setX(gtEvent.getX()).setY(gtEvent.getY())
                    .setFloorID(gtEvent.getFloorId())
                    .build();
            message.setGt(gt);
          }
          // With a route, the building and floor ids must be numeric for Integer.parseInt, and
          // coordinates are narrowed to float.
          if (sink.route != null) {
            Messages.PathPositions.Builder pp = Messages.PathPositions.newBuilder();
            pp.setTimestamp(sink.route.getTimestamp());
            pp.setPathActived(true);
            for (Point point : sink.route.getPoints()) {
              FloorLocationMessage flm = FloorLocationMessage.newBuilder()
                      .setBuildingIdentifier(Integer.parseInt(point.getBuildingIdentifier()))
                      .setFloorIdentifier(Integer.parseInt(point.getFloorIdentifier()))
                      .setCartesianCoordinate((PointXY) PointXY.newBuilder()
                              .setX((float) point.getCartesianCoordinate().getX())
                              .setY((float) point.getCartesianCoordinate().getY()).build())
                      .setCoordinate((LatLngMessage) LatLngMessage.newBuilder()
                              .setLatitude((float) point.getCoordinate().getLatitude())
                              .setLongitude((float) point.getCoordinate().getLongitude()).build())
                      .build();
              pp.addPoints(flm);
            }
            setMessage.setPathPositions(pp);
          }
          sendMessage(message.setSet(setMessage).build());
        }
      }
      // A pass of 230 ms sleeps 770 ms. A pass of 1200 ms gives -200, so the next pass starts at
      // once.
      int sleepMs = (int) (1000 - (System.currentTimeMillis() - time));
      if (sleepMs > 0) {
        try {
          Thread.sleep(sleepMs);
        } catch (InterruptedException e) {
        }
      }
    }
  }

  public final void sendMessage(Messages.ZaltarenMessage message) {
    // Every outgoing message is stamped INPHONE before it is sent. The same message then goes to
    // the renderer as bytes and to serverContext.
    Messages.ZaltarenMessage msg = message.toBuilder().setProvider(ProviderType.INPHONE).build();
    ((ModelLoader) engine).config.renderer.sendProtobufMessage(msg.toByteArray());
    serverContext.sendMessage(msg);
  }

  @Override
  public void onStart() {
    ModelHolder engine = this.engine;
    // Only marks a stop request on the loader; it does not end processing here.
    if (engine != null) {
      ((ModelLoader) engine).stopRequested = true;
    }
  }

  @Override
  public void reset(int floorChanges) {
    groundTruthEvent = null;
    motionMode = DefaultPolicy.motionMode;
    ModelHolder engine = this.engine;
    PositioningConfig request = sensorSource;
    ModelHolder.ProcessingListener listener = new ModelHolder.ProcessingListener(this) {
    };
    ModelLoader loader = (ModelLoader) engine;
    // The check and the set of processing happen under the loader's lock. A second reset during
    // processing therefore only swaps the listener and clears stopRequested.
    synchronized (loader) {
      Analytics.log("Start processing model " + request.identifier, "time_measurement");
      loader.listener = listener;
      loader.stopRequested = false;
      if (!loader.processing) {
        // The renderer is stopped before the new processing thread starts.
        loader.config.renderer.stop();
        loader.processing = true;
        new Thread(new ModelProcessingTask(loader, request)).start();
      }
    }
  }
}
