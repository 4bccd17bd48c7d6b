/*
 * Stand-in for javax.wireless.messaging.MessageConnection (JSR 120): only what SmsForm calls.
 * MicroEmulator has no "sms:" connection, so Connector.open("sms://...") fails and no
 * top-up SMS is ever sent: the purchase stays unpaid.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	Message newMessage(String type);

	void send(Message message) throws IOException;
}
