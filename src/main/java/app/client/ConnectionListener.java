/*
 * Callbacks for a connection being established or suspended with a cause code.
 */
package app.client;

public interface ConnectionListener {
   void onConnectionSuspended(int cause);

   void onConnected();
}
