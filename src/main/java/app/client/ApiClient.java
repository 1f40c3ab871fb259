package app.client;

import connection.AccessProvider;
import connection.PoiMapItemConverter;

import features.Feature;

import java.util.Set;

/**
 * Two distinct PoiMapItemConverter types appear: the connection one for registerCallbacks, the
 * common one for addListener.
 */
public interface ApiClient {
   boolean isConnected();

   Set getScopes();

   void registerCallbacks(PoiMapItemConverter callbacks);

   void setAccountName(String accountName);

   boolean isConnecting();

   void connect();

   void disconnect();

   void addListener(common.PoiMapItemConverter listener);

   void validateAccess(AccessProvider accessor, Set scopes);

   int getMinApiVersion();

   Feature[] getFeatures();

   String getEndpointPackage();

   boolean requiresSignIn();
}
