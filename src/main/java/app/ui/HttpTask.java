package app.ui;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text message (SMS) in its own thread (Network2.runAsync) and reports
 * the result as {null, "smsOK"} to the first callback or {null, "smsFail"} to the
 * second. A phone without an "sms:" connection (MicroEmulator) fails the send.
 */
public final class HttpTask implements Runnable {

    private final String address;
    private final String text;
    private final Callback onSuccess;
    private final Callback onFailure;

    HttpTask(String address, String text, Callback onSuccess, Callback onFailure) {
        this.address = address;
        this.text = text;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        boolean sent = false;
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open(address);
            TextMessage message = (TextMessage) connection.newMessage("text");
            message.setAddress(address);
            message.setPayloadText(text);
            connection.send(message);
            sent = true;
        } catch (Exception e) {
            // reported through the failure callback below
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                }
            }
        }

        if (sent) {
            onSuccess.perform(new Object[]{null, "smsOK"});
        } else {
            onFailure.perform(new Object[]{null, "smsFail"});
        }
    }
}
