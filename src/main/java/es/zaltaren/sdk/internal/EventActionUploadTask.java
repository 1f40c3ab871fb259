/*
 * Sends one event-action update for an occurrence as a PUT. The action's ordinal picks the click
 * or conversion endpoint and timestamp key, the body is wrapped as {"occurrence": {...}}, and the
 * response goes through StringResultCallback to an EventOccurrenceHandler built from the
 * repository, the caller's handler and the occurrence. A JSONException while building the body is
 * reported to the handler as an unreadable-JSON error, and then nothing is sent.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActionUploadTask implements Runnable {

  public final DataManager api;
  public final EventOccurrence occurrence;
  public final EventAction action;
  public final Handler handler;

  public EventActionUploadTask(
      DataManager api,
      EventOccurrence occurrence,
      EventAction action,
      Handler handler) {
    this.api = api;
    this.occurrence = occurrence;
    this.action = action;
    this.handler = handler;
  }
  
  @Override
  public void run() {
    CacheRepositoryFacade repository = api.repository;
    try {
      ApiEndpoints.ApiPath url;
      String json;
      JSONObject occurrenceObject;
      // The first action is a click, any other one is a conversion
      switch (action.ordinal()) {
        case 0:
          url = ApiEndpoints.OCCURRENCE_CLICK;
          occurrenceObject = new JSONObject();
          occurrenceObject.put("encoded_macaddr", this.occurrence.getPhoneId());
          Date whenClicked = this.occurrence.getWhenClicked();
          // org.json drops a key whose value is null, so with no click date the body is
          // {"occurrence":{"encoded_macaddr":...}} without clicked_at.
          occurrenceObject.put("clicked_at", 
              whenClicked != null ? DateFormats.DATE_FORMAT.format(whenClicked) : null);
          JSONObject rootObject = new JSONObject();
          rootObject.put("occurrence", occurrenceObject);
          json = rootObject.toString();
          break;
        default:
          url = ApiEndpoints.OCCURRENCE_CONVERSION;
          occurrenceObject = new JSONObject();
          occurrenceObject.put("encoded_macaddr", this.occurrence.getPhoneId());
          Date whenConverted = this.occurrence.getWhenConverted();
          // Same rule as the click branch: a null conversion date leaves conversion_at out of the
          // body.
          occurrenceObject.put("conversion_at", 
              whenConverted != null 
                  ? DateFormats.DATE_FORMAT.format(whenConverted) : null);
          JSONObject rootObject2 = new JSONObject();
          rootObject2.put("occurrence", occurrenceObject);
          json = rootObject2.toString();
          break;
      }
      HttpApiClient httpClient = repository.requestSender;
      ApiRequest request = new ApiRequest<>(httpClient, url, new OccurrenceRecord.OccurrenceParser());
      // The occurrence id is the only URL argument passed to getFullPath.
      String[] urlArguments = {String.valueOf(occurrence.getId())};
      EventOccurrenceHandler callback = new EventOccurrenceHandler(repository, handler, occurrence);
      httpClient.sendRequest("PUT", request.requestConfig.getFullPath(urlArguments), json,
          new StringResultCallback(request, callback));
      // Logged right after sendRequest returns, not when the server answers.
      Analytics.log(
          "uploadEventAction: " 
              + action.name(), 
          "time_measurement");
    } catch (JSONException e) {
      occurrence.getId();
      handler.onFailure(
          ErrorFactory.unreadableJsonError(
              e));
    }
  }
}
