/**
 * Every handle call sends Network2.sendAccount33; the argument and the device passed in go unused.
 */
public final class StubActionTwo implements Handler
{
	StubActionTwo(
		Device device) {
	}

	public final void handle(
		Object obj)
	{
		Network2.sendAccount33();
	}
}
