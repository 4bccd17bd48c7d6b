/*
 * Downloads the server list over HTTP GET on a background thread, using Network2.serverListUrl. On
 * a 200 response, the body is read into a string, handed to Network2.parseServerList and saved by
 * LoginScreen. The success callback then receives Network2.serverList. Any other status or an
 * IOException shows label 553 in a dialog and calls the error callback with null.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;

/**
 * Runnable task that downloads the server list.
 */
public final class CallbackTask implements Runnable {

  /** Callback for success. */
  private final Callback successCallback;

  /** Callback for errors. */
  private final Callback errorCallback;

  CallbackTask(Callback success, Callback error) {
    successCallback = success;
    errorCallback = error;
  }

  public final void run() {
    HttpConnection connection = null;
    try {
      // The current time is appended as a query string, so each request URL is distinct and a
      // cache cannot serve an earlier list.
      connection = (HttpConnection) Connector.open(Network2.serverListUrl+"?" + System.currentTimeMillis());
      connection.setRequestMethod(HttpConnection.GET);
      connection.setRequestProperty("Content-Type", "//text plain");
      connection.setRequestProperty("Connection", "close");
      // A status other than 200 skips the block and falls through to the error dialog below.
      if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
        String servers = "";
        InputStream inputStream = connection.openInputStream();
        int contentLength = (int) connection.getLength();
        // With a known length, the body is read into a fixed buffer until it is full or the stream
        // ends. If the stream ends early, only the offset bytes actually received are turned into
        // text.
        if (contentLength != -1) {
          byte[] rawData = new byte[contentLength];
          int offset = 0;
          while (offset < contentLength) {
            int count = inputStream.read(rawData, offset, contentLength - offset);
            if (count == -1) {
              break;
            }
            offset += count;
          }
          servers = new String(rawData, 0, offset);
        } else {
          // With no length header, the body is copied one byte at a time until end of stream.
          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
          int value;
          while ((value = inputStream.read()) != -1) {
            buffer.write(value);
          }
          servers = new String(buffer.toByteArray());
        }
        Network2.parseServerList(servers);
        LoginScreen.saveServerList();
        if (successCallback != null) {
          successCallback.perform(Network2.serverList);
        }
        // The early return keeps a successful download from reaching the error path.
        return;
      }
    } catch (IOException e) {}
    Dialogs.show(StakeWatcher.getLabel(553));
    if (errorCallback != null) {
      errorCallback.perform(null);
    }
  }

}// end of class
