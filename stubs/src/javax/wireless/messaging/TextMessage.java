/*
 * Stand-in for javax.wireless.messaging.TextMessage (JSR 120): only what SmsForm calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

	void setPayloadText(String text);
}
