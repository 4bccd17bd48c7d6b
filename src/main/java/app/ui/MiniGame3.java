package app.ui;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class MiniGame3
{
	public int frame;

	public String label;

    public String address;
    public int port;

	public int x, y;
	public int width, height;
	public int speed;
	public int score;
    public int lives;

    public int timer;
    public int phase = 0;
    public int tick;

    SpriteAnimator closeSprite;
    SpriteAnimator backSprite;
    SpriteAnimator iconSprite;
	public byte state;

	public MiniGame3()
	{
		try
		{
			ResourceLoader.setResourcePath("/minigame.dat");

			Image image = ResourceLoader.createImage(19);
			AnimationData data;
			(data = new AnimationData()).read(new DataInputStream(ResourceLoader.openStream(18)));

			data.frames[0].image = image;
			
			backSprite = new SpriteAnimator(data.frames[0]);
		}
		catch (Exception e)
		{
		}
	}

	public final void draw(int x, int y)
	{
		if (closeSprite != null)
		{
			closeSprite.update(Display2.graphics, x, y, 0);
		}
	}
}
