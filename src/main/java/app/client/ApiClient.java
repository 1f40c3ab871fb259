/*
 * Declares what a connectable API client exposes: connecting, disconnecting and state checks,
 * progress and sign-out callback registration, account and scope access checks, and its minimum
 * API version, features, endpoint package and sign-in need.
 */
package app.client;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface ApiClient {
   boolean isConnected();

   Set getScopes();

   void registerCallbacks(BaseGmsClient.ConnectionProgressReportCallbacks callbacks);

   void setAccountName(String accountName);

   boolean isConnecting();

   void connect();

   void disconnect();

   void addListener(BaseGmsClient.SignOutCallbacks listener);

   void validateAccess(IAccountAccessor accessor, Set scopes);

   int getMinApiVersion();

   Feature[] getFeatures();

   String getEndpointPackage();

   boolean requiresSignIn();
}
