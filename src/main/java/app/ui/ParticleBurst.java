/*
 * Loops a particle burst: start seeds a random generator and lays out a burst, update steps a
 * five-frame sprite cycle and a progress count, and render draws ten particles moved from the
 * center toward their targets by progress tenths. Once progress passes 10 a new burst is laid out,
 * and the animation stops after the sixth new layout.
 */
package app.ui;

import java.util.Random;

public final class ParticleBurst extends Animation
{
	private int progress;
	private int frame = 0;
	private int[] xs;
	private int[] ys;
	private int centerX;
	private int centerY;
	private int cycles;
	private long lastFrame;
	private long lastStep;
	private Random random;

	public final void start()
	{
		super.start();

		cycles = 0;
		random = new Random(System.currentTimeMillis());
		layout();
	}

	// picks a new burst center and ten particle targets around it
	private void layout()
	{
		progress = 0;
		xs = new int[10];
		ys = new int[10];
		// The remainder can be negative, so with a width of 240 the center falls between 21 and
		// 219; targets land within 49 pixels either side.
		centerX = random.nextInt() % (Display2.width / 2 - 20) + Display2.width / 2;
		centerY = random.nextInt() % (Display2.height / 2 - 20) + Display2.height / 2;

		for(int j = 0; j < 10; ++j)
		{
			xs[j] = (random.nextInt() % 50) + centerX;
			ys[j] = (random.nextInt() % 50) + centerY;
		}
	}

	public final void render()
	{
		for(int i = 0; i < 10; ++i)
		{
			int x = centerX + (xs[i] - centerX) * progress / 10;
			int y = centerY + (ys[i] - centerY) * progress / 10;
			Display2.graphics.drawRegion(Resources.particleSprites, frame * 14, 0, 14, 14, 0, x, y, 0);
		}
	}

	public final void update(
		long delta)
	{
		if(delta - lastFrame > 100L)
		{
			// The sprite frame advances only after more than 100 time units, cycling through five
			// 14-pixel columns.
			frame = (frame + 1) % 5;
			lastFrame = delta;
		}

		if(delta - lastStep >= 0L)
		{
			lastStep = delta;
			progress++;

			if(progress > 10)
			{
				layout();
				cycles++;
				if(cycles > 5)
					running = false;
			}
		}
	}
}
