/**
 * A self-moving board sprite: animate cycles a two-frame walk and steps toward targetX/targetY 2
 * pixels at a time, then picks a new random target inside 0..maxX and 40..maxY, while onClick
 * draws the current frame relative to the view offset.
 */
public final class ChaserSprite extends BoardItem {
	private boolean facingRight = true;
	public int maxX;
	public int maxY;
	public int targetX;
	public int targetY;

	private int frame3;
	private long lastFrameTime3;

	public ChaserSprite() {
		setBounds(new Rect(-5,-4,9,8));
		active = false;
	}

	public final void onClick(int xOff, int yOff) {
		// Frame 0 or 1 is cut from the strip at x = 9 * frame3, transform 2 is used when facing
		// left, and the image sits 50 pixels above posY.
		Display2.graphics.drawRegion(Assets.chaserImage, 9 * frame3, 0,
				9, 8, this.facingRight ? 0 : 2, this.posX - xOff, this.posY
						- yOff - 50, 0);
	}

	public final void animate(long l) {
		super.animate(l);

		// frame3 flips between 0 and 1 once more than 100 ms have passed since the last flip.
		if (l - this.lastFrameTime3 > 100L) {
			this.lastFrameTime3 = l;
			this.frame3 += 1;
			this.frame3 %= 2;
		}

		if (Util.abs(this.targetY - this.posY) > 2
				|| Util.abs(this.targetX - this.posX) > 2) {
			// Steps 2 along the axis with the larger gap and moves the other axis by its share
			// with integer division; from (0,0) toward (10,4), posX becomes 2 and posY gains 2*4/8
			// = 1.
			if (Util.abs(this.targetX - this.posX) > Util.abs(this.targetY
					- this.posY)) {
				if (this.targetX > this.posX) {
					this.posX += 2;
					this.facingRight = true;
				} else {
					this.facingRight = false;
					this.posX -= 2;
				}

				if (this.targetX != this.posX)
					if (this.targetX > this.posX) {
						this.posY += 2 * (this.targetY - this.posY)
								/ (this.targetX - this.posX);
					} else
						this.posY += 2 * (this.posY - this.targetY)
								/ (this.targetX - this.posX);
			} else {
				if (this.targetY > this.posY) {
					this.posY += 2;
				} else
					this.posY -= 2;
				if (this.targetY != this.posY)
					if (this.targetY > this.posY) {
						this.posX += 2 * (this.targetX - this.posX)
								/ (this.targetY - this.posY);
					} else
						this.posX += 2 * (this.posX - this.targetX)
								/ (this.targetY - this.posY);
			}
		} else {
			// Within 2 on both axes the sprite snaps onto the target and picks a new one offset by
			// nextRandom(40) - 20 per axis, with targetY kept at 40 or more.
			this.posX = this.targetX;
			this.posY = this.targetY;

			this.targetX += Util
					.nextRandom(40) - 20;

			this.targetY += Util
					.nextRandom(40) - 20;

			if (this.targetX < 0) {
				this.targetX = 0;
			}
			if (this.targetX > this.maxX) {
				this.targetX = this.maxX;
			}
			if (this.targetY - 40 < 0)
				this.targetY = 40;
			if (this.targetY > this.maxY)
				this.targetY = this.maxY;
		}
	}
}
