/*
 * Public fields hold game values, next to three sprite animators. The constructor loads an image
 * and animation from /minigame.dat into jmStepA, ignoring any load error. draw renders jmStepB
 * only when it is non-null.
 */
package app.ui;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class MiniGame3
{
	public int id;

	public String name;

    public String address;
    public int price;

	public int level, cost;
	public int delay, baseSpeed;
	public int boost;
	public int screenX;
    public int screenY;

    public int speed;
    public int distance = 0;
    public int rank;

    SpriteAnimator jmStepB;
    SpriteAnimator jmStepA;
    SpriteAnimator jmShift;
	public byte state;

	public MiniGame3()
	{
		try
		{
			ResourceLoader.setResourcePath("/minigame.dat");

			Image image = ResourceLoader.createImage(19);
			AnimationData data;
			(data = new AnimationData()).read(new DataInputStream(ResourceLoader.openStream(18)));

			// The first animation frame takes the separately loaded image before the animator is
			// built from it.
			data.frames[0].image = image;
			
			jmStepA = new SpriteAnimator(data.frames[0]);
		}
		catch (Exception e)
		{
		}
	}

	public final void draw(int x, int y)
	{
		if (jmStepB != null)
		{
			jmStepB.update(Display2.graphics, x, y, 0);
		}
	}
}
