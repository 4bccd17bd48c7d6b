/**
 * Each handle call sends Network2.sendAccount33; the argument and the constructor's device go
 * unused.
 */
public final class StubActionOne implements Handler
{

	StubActionOne(
		Device device) {
	}

	public final void handle(
		Object obj)
	{
		Network2.sendAccount33();
	}
}
