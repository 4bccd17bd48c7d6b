/*
 * Stand-in for javax.wireless.messaging.Message (JSR 120, Wireless Messaging API),
 * which no registry serves and MicroEmulator does not provide: only what SmsForm calls.
 */
package javax.wireless.messaging;

public interface Message {

	void setAddress(String address);
}
