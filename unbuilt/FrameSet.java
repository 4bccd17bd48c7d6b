/*
 * Groups one animation's frame codes, per-frame times, current frame index and image, with
 * duration defaulting to 200.
 */
import javax.microedition.lcdui.Image;

/**
 * 管理一组有关联的帧
 * 
 */
public final class FrameSet 
{
	public ResourceData spriteSet;
    public byte[] frameCodes;	// 所有的帧
    public int duration;
    public int currentFrame;
    public int[] frameTimes;
    public Image image;

    public FrameSet()
    {
        duration = 200;
    }
}
