/*
 * Opens a connection for a SocketClient on whichever thread runs it, then reports success or
 * failure to the client's handler.
 */
package app.ui;

import java.io.IOException;

public final class LoadTask implements Runnable {

   private final String path;
   private final int mode;
   private final SocketClient owner;


   LoadTask(SocketClient owner, String path, int mode) {
      this.owner = owner;
      this.path = path;
      this.mode = mode;
   }

   public final void run() {
      // Any previous connection is closed first, so each attempt starts from a closed client.
      this.owner.close();

      try {
         SocketClient.connect(this.owner, this.path, this.mode);
         if(this.owner.handler != null) {
            this.owner.handler.onConnect();
         }

      } catch (IOException e) {
         // On failure the client is closed again before onError is called; with no handler the
         // exception is dropped and this second close does not happen.
         if(this.owner.handler != null) {
            this.owner.close();
            this.owner.handler.onError();
         }

      }
   }
}
