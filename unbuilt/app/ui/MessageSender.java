/*
 * Lazily created singleton plus a static helper that writes type, subType and an int into a Packet
 * built with 56 and sends it through Network.instance.
 */
package app.ui;

/**
 * 消息发送
 */
public final class MessageSender {
	/**
	 * 单例 实例
	 */
	private static MessageSender instance;

	static {
		Static.regClass(75);
		cinitclone();
	}

	public static MessageSender getInstance() {
		if (instance == null) {
			instance = new MessageSender();
		}

		return instance;
	}

	public static void sendMessage(byte type, byte subType, int value) {
		Packet packet;
		(packet = new Packet(56)).writeByte(type);
		packet.writeByte(subType);
		packet.writeInt(value);
		Network.instance.send(packet);
	}

	public static void cinitclone() {}

	/**
	 * Drops the singleton so the next getInstance call builds a new one.
	 */
	public static void clears() {
		instance = null;
	}
}
