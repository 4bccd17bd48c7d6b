import java.io.DataInputStream;
import java.io.IOException;

// sprite resource data read from a stream
public final class ResourceData
{
	public ResourceData()
	{
	}

	/**
	 * Loads sprite data from a data stream.
	 *
	 * Reads the layer count, then the bounding rectangles, then the animation sequences (entries
	 * and per-layer grid data), and finally the frame states with their frame codes and timings.
	 * A timing value of -1 is replaced by the state's duration. The stream is closed afterwards.
	 *
	 * @param inputstream The data input stream to read from
	 */
	public final void load(DataInputStream inputstream)
	{
		try
		{
			DataInputStream headerStream = inputstream;
			ResourceData header = this;
			header.layerCount = headerStream.readByte();
			DataInputStream rectStream = inputstream;
			ResourceData rectTarget = this;
			byte rectCount = rectStream.readByte();
			rectTarget.rects = new Rect2[rectCount];
			for (int i = 0; i < rectCount; i++)
			{
				rectTarget.rects[i] = new Rect2();
				rectTarget.rects[i].x = rectStream.readInt();
				rectTarget.rects[i].y = rectStream.readInt();
				rectTarget.rects[i].width = rectStream.readInt();
				rectTarget.rects[i].height = rectStream.readInt();
			}

			DataInputStream sequenceStream = inputstream;
			ResourceData sequenceTarget = this;
			byte sequenceCount = sequenceStream.readByte();
			sequenceTarget.sequences = new PacketData[sequenceCount];
			for (int j = 0; j < sequenceCount; j++)
			{
				sequenceTarget.sequences[j] = new PacketData();
				PacketData sequence = sequenceTarget.sequences[j];
				sequenceStream.readByte();
				byte entryCount = sequenceStream.readByte();
				sequence.bytes = new byte[entryCount];
				sequence.ints = new int[entryCount];
				sequence.values = new int[entryCount];
				sequence.flags = new byte[entryCount];
				for (int k = 0; k < entryCount; k++)
				{
					sequence.bytes[k] = sequenceStream.readByte();
					sequence.ints[k] = sequenceStream.readInt();
					sequence.values[k] = sequenceStream.readInt();
					sequence.flags[k] = sequenceStream.readByte();
				}

				sequence.grid = new int[sequenceTarget.layerCount][3];
				byte layerEntryCount = sequenceStream.readByte();
				for (int l = 0; l < layerEntryCount; l++)
				{
					byte layer = sequenceStream.readByte();
					sequence.grid[layer][0] = 1;
					sequence.grid[layer][1] = sequenceStream.readInt();
					sequence.grid[layer][2] = sequenceStream.readInt();
				}

			}

			DataInputStream stateStream = inputstream;
			ResourceData stateTarget = this;
			byte stateCount = stateStream.readByte();
			stateTarget.states = new FrameSet[stateCount];
			for (int i1 = 0; i1 < stateCount; i1++)
			{
				stateTarget.states[i1] = new FrameSet();
				stateTarget.states[i1].spriteSet = stateTarget;
				FrameSet state = stateTarget.states[i1];
				stateStream.readByte();
				state.duration = stateStream.readInt();
				byte frameCount = stateStream.readByte();
				state.currentFrame = frameCount;
				state.frameCodes = new byte[frameCount];
				state.frameTimes = new int[frameCount];
				for (int j1 = 0; j1 < frameCount; j1++)
				{
					state.frameCodes[j1] = stateStream.readByte();
					state.frameTimes[j1] = stateStream.readInt();
					if (state.frameTimes[j1] == -1)
					{
						state.frameTimes[j1] = state.duration;
					}
				}

			}

			inputstream.close();
			return;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private int layerCount;
	public Rect2[] rects;
	public PacketData[] sequences;
	public FrameSet[] states;
}
