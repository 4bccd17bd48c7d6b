/*
 * Runs a side-scrolling game: each tick of update advances the runner and the view by scrollSpeed,
 * moves offsetY by the jump impulse, spawns and moves up to ten enemies kept in parallel slot
 * arrays, and ends the run when the runner meets an enemy without landing on it from above. onInit
 * must run first, since it lays out the background, fills distanceThresholds and computes the jump
 * impulse. computeBurst turns a target height into a first step and a per-tick speed for the
 * runner and hopping enemies. paintBackground draws scenery, then the world shifted by
 * listA.value, then jump boxes.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class RunnerScreen extends MiniGame {
	/**
	 * Enemy animations indexed by slotAnimIndex; an entry stays null until Resources.loadAnimation
	 * returns one, and update retries the missing entries on each call.
	 */
	private AnimationData[] animations = new AnimationData[6];
	private SpriteAnimator[] sprites = new SpriteAnimator[10];
	/**
	 * Frame set index each slot's animator currently shows, so setSlotAnim can skip a repeated
	 * kind.
	 */
	private byte[] spriteKinds = new byte[10];
	/**
	 * Height reached at the top of the last jump; landing on an enemy needs it to be at least the
	 * enemy's top, and it is reset to 0 on touching the ground.
	 */
	private int savedDistance;
	/**
	 * Live jump impulse: [0] is added to offsetY once on the next tick, then [1] is added and
	 * decremented each tick, so it rises, reaches 0 at the apex and then pulls the runner down.
	 */
	private int[] burstTimers = new int[2];
	/**
	 * Impulse copied into burstTimers on each jump or bounce, computed once in onInit from
	 * seedRange.
	 */
	private int[] burstTicks = new int[2];
	static int difficulty;
	private static int seedRange;
	/**
	 * Air jumps counted in halves: an air jump costs 2, a ground jump costs nothing, and a ground
	 * jump that passes an enemy refunds 1 on landing, up to jumpMax.
	 */
	private int jumpsLeft;
	private int jumpMax;
	private Image groundTile;
	private Image obstacleImage;
	private Image skyImage;
	private int horizonY;
	private int tileCount;
	private int columnCount;
	private int rowCount;
	private int groundY;
	private int[] obstacleY;
	/**
	 * Decoration x positions are kept in sixteenths of a pixel and shifted right by 4 when drawn,
	 * which allows sub-pixel drift.
	 */
	private int[] obstacleX;
	private byte[] obstacleSpeed;
	private int scrollSpeed = 2;
	/**
	 * Triangular numbers filled in onInit: entry j equals 1 + 2 + ... + (j + 1), so 1, 3, 6, ...
	 * 120.
	 */
	private short[] distanceThresholds = new short[15];
	/**
	 * Per-slot enemy state: slotType 0 marks a free slot, slotX is in the same units as counter,
	 * slotY is height above ground, and slotTimer is vertical speed with -128 meaning the enemy
	 * never hops.
	 */
	private byte[] slotType = new byte[10];
	private byte[] slotAnimIndex = new byte[10];
	private byte[] slotVelocity = new byte[10];
	private byte[] slotTimer = new byte[10];
	private short[] slotX = new short[10];
	private short[] slotY = new short[10];
	private boolean[] slotPassed = new boolean[10];
	/**
	 * 0 on the ground, 1 during a ground jump, 2 after bouncing off an enemy, 3 after an air jump;
	 * only phase 1 can earn the landing refund.
	 */
	private int phase;
	/**
	 * Set when an enemy is passed during a ground jump and cleared on every landing.
	 */
	private boolean pendingBonus;
	private static String[] animNames;
	private SlotAllocator slotRandom = new SlotAllocator(6);
	private SlotAllocator spawnRandom = new SlotAllocator(4);
	/**
	 * Enemies placed so far; one more is due for every 100 units of counter.
	 */
	private int spawnedCount = 0;

	static {
		Static.regClass(43);
		cinitclone();
	}

	public final void enter(byte difficulty, int seedVal, String[] animationNames) {
		animNames = animationNames;
		// Assumes the current display is a PetSelectScreen; its pending pet's sprite name becomes
		// dataPath before confirmPurchase runs.
		dataPath = ((PetSelectScreen) Display2.current).pendingPet.spriteName;
		this.confirmPurchase(difficulty, seedVal);
		this.gameKind = 24;
	}

	public final void jump() {
		// An air jump is refused with fewer than 2 half-jumps left; otherwise the impulse restarts
		// and phase records a ground or an air jump.
		if (this.offsetY > 0 && this.jumpsLeft < 2) {
			return;
		}

		if (this.offsetY > 0) {
			this.jumpsLeft -= 2;
		}

		this.burstTimers[0] = this.burstTicks[0];
		this.burstTimers[1] = this.burstTicks[1];
		this.selectSprite(3);
		this.phase = this.offsetY > 0 ? 3 : 1;
	}

	public final void onPointerPressed(int x, int y) {
		this.jump();
		super.onPointerPressed(x, y);
	}

	public final void onInit() {
		super.onInit();
		this.loadAssets();
		originY = 0;
		originX = 0;
		panelWidth = 0;
		panelHeight = 0;
		// Horizon at three fifths of the height; ground tiles sit below it and 24-pixel tiles fill
		// from groundY to the bottom, one extra column covering the partial one scrolling leaves.
		this.horizonY = Display2.height * 3 / 5;
		this.tileCount = Display2.width / this.groundTile.getWidth() + 1;
		this.columnCount = Display2.width / 24 + 1;
		this.groundY = this.horizonY + this.groundTile.getHeight();
		this.rowCount = (Display2.height - this.groundY) / 24 + 1;
		int y = this.horizonY;
		Vector obstacles = new Vector();

		// Decoration rows start at the horizon and step upward by the image height plus a random
		// gap until they pass the top, so their count depends on the screen height.
		for (int obstacleHeight = this.obstacleImage.getHeight(); y > 0; y -= FormatUtil.nextRandom(25)
				+ obstacleHeight) {
			obstacles.addElement(new Integer(y));
		}

		int numObstacles = obstacles.size();
		this.obstacleY = new int[numObstacles];
		this.obstacleX = new int[numObstacles];
		this.obstacleSpeed = new byte[numObstacles];

		for (int i = 0; i < numObstacles; ++i) {
			this.obstacleY[i] = ((Integer) obstacles.elementAt(i)).intValue();
			this.obstacleX[i] = FormatUtil.nextRandom(Display2.width << 4);
			this.obstacleSpeed[i] = (byte) (FormatUtil.nextRandom(15) + 1);
		}

		// computeBurst reads this table, so it must be filled before the impulse is computed
		// below.
		this.distanceThresholds[0] = 1;

		for (int j = 1; j < 15; ++j) {
			this.distanceThresholds[j] = (short) (this.distanceThresholds[j - 1] + j + 1);
		}

		for (int k = 0; k < 10; ++k) {
			this.sprites[k] = new SpriteAnimator(null);
		}

		// Jump height grows by 1 every 2 difficulty levels: difficulty 0 gives 35, which
		// computeBurst turns into {7, 7}.
		seedRange = 35 + (difficulty >> 1);
		this.burstTicks = this.computeBurst(seedRange);
		// Half-jump budget: difficulty 0 to 4 gives 2 (one air jump), 5 to 9 gives 4, and so on.
		this.jumpMax = (1 + difficulty / 5) << 1;
		this.jumpsLeft = this.jumpMax;
	}

	public final void update() {
		super.update();
		long currentTime = System.currentTimeMillis();
		this.loadData();

		// Once a missing animation arrives, every slot already assigned to it gets frame set 1.
		for (int animIdx = 0; animIdx < 6; ++animIdx) {
			if (this.animations[animIdx] == null) {
				this.animations[animIdx] = Resources.loadAnimation(animNames[animIdx]);
				if (this.animations[animIdx] != null) {
					for (int slot = 0; slot < 10; ++slot) {
						if (this.slotAnimIndex[slot] == animIdx) {
							this.sprites[slot].setSequence(this.animations[animIdx].frames[1]);
						}
					}
				}
			}
		}

		// Physics runs only when stage has bit 2 or 3 set and more than 60 ms have passed, so the
		// speeds below are per tick, not per frame.
		if ((this.stage & 0xC) != 0 && currentTime - this.startTime > 60L) {
			this.startTime = currentTime;
			// With the {7, 7} impulse the runner gains 7, then 7, 6, ... 1 over the next ticks,
			// peaking at 35; the speed then goes negative and brings it down.
			if (this.burstTimers[0] > 0) {
				this.offsetY += this.burstTimers[0];
				this.burstTimers[0] = 0;
			} else {
				this.offsetY += this.burstTimers[1]--;
				if (this.burstTimers[1] == 0) {
					// The apex height is kept for the landing-on-enemy test.
					this.savedDistance = this.offsetY;
					if (!this.finished) {
						this.selectSprite(2);
					}
				}
			}

			// On touching ground the height is clamped, the apex cleared, and half a jump refunded
			// if a plain ground jump passed an enemy.
			if (this.offsetY < 0) {
				this.offsetY = 0;
				this.savedDistance = 0;
				if (this.phase != 0) {
					if (this.phase == 1 && this.pendingBonus && this.jumpsLeft < this.jumpMax) {
						++this.jumpsLeft;
					}

					this.phase = 0;
				}

				this.pendingBonus = false;
				if (!this.finished) {
					this.selectSprite(5);
				}
			}

			if (!this.finished) {
				// counter is both the view position and the score.
				this.offsetX += this.scrollSpeed;
				this.counter += this.scrollSpeed;
				score = this.counter;
				boolean hit = false;

				// An enemy within 15 units either side is tested: coming down onto its top after
				// an apex above it bounces the runner; otherwise being within 12 units of its
				// height, with no bounce earlier in this tick, ends the run.
				for (int slot = 0; slot < 10; ++slot) {
					if (this.slotType[slot] != 0 && this.offsetX > this.slotX[slot] - 15
							&& this.offsetX < this.slotX[slot] + 15) {
						if (this.offsetY <= this.slotY[slot] + 20
								&& this.savedDistance >= this.slotY[slot] + 20) {
							this.burstTimers[0] = this.burstTicks[0];
							this.burstTimers[1] = this.burstTicks[1];
							this.selectSprite(3);
							hit = true;
							this.phase = 2;
							// A bounce sets an airborne hopping enemy's vertical speed to 0, so it
							// starts to fall from where it is.
							if (this.slotType[slot] >= 4 && this.slotY[slot] > 0
									&& this.slotTimer[slot] != 0) {
								this.slotTimer[slot] = 0;
							}
						}

						if (FormatUtil.abs(this.offsetY - this.slotY[slot]) < 12 && !hit) {
							this.burstTimers[1] = 0;
							this.selectSprite(0);
							super.onFinish();
						}
					}
				}

				// If all ten slots are busy, spawnedCount is not advanced and the spawn is retried
				// next tick.
				if (this.counter / 100 >= this.spawnedCount) {
					// Type grows with distance: counter 0 to 599 gives type 1, 1800 to 2399 gives
					// 2 or 3 by the parity test, and from 6600 on it is 3 plus the spawnRandom
					// pick.
					int scoreValue = this.counter / 600;
					int randVal = FormatUtil.nextRandom(10000);
					int slotTypeVal;
					if (scoreValue > 10) {
						slotTypeVal = 3 + this.spawnRandom.allocSlot();
					} else {
						slotTypeVal = (scoreValue >> 1) + 1;
						if (scoreValue % 2 == 1 && (this.spawnedCount + randVal / 2) % 2 == 0) {
							++slotTypeVal;
						}
					}

					for (int slot = 0; slot < 10; ++slot) {
						if (this.slotType[slot] == 0) {
							this.slotType[slot] = (byte) slotTypeVal;
							this.slotAnimIndex[slot] = (byte) this.slotRandom.allocSlot();
							if (this.animations[this.slotAnimIndex[slot]] != null) {
								this.sprites[slot].setSequence(
										this.animations[this.slotAnimIndex[slot]].frames[1]);
								this.spriteKinds[slot] = 1;
							}

							// Placed just past the right edge in counter units, with a random
							// offset from nextRandom(40).
							this.slotX[slot] = (short) (this.counter
									+ FormatUtil.nextRandom(40) + Display2.right + 12 - 20);
							this.slotY[slot] = 0;
							this.slotVelocity[slot] = 0;
							// -128 keeps the enemy on the ground; types 4 and above start at -1
							// and hop after a wait, type 5 drifts left and type 6 either way while
							// airborne.
							this.slotTimer[slot] = -128;
							this.slotPassed[slot] = false;
							if (this.slotType[slot] >= 4) {
								this.slotTimer[slot] = -1;
							}

							if (this.slotType[slot] == 5) {
								this.slotVelocity[slot] = -1;
							}

							if (this.slotType[slot] == 6) {
								this.slotVelocity[slot] = randomSign();
							}

							++this.spawnedCount;
							break;
						}
					}
				}
			}

			for (int slot = 0; slot < 10; ++slot) {
				if (this.slotType[slot] != 0) {
					// Enemies far enough behind the left edge of the view free their slot.
					if (this.slotX[slot] < this.counter - Display2.left - 12) {
						this.slotType[slot] = 0;
					}

					switch (this.slotType[slot]) {
						// Type 2 starts walking left once the runner comes within a randomised
						// distance of 80 or more ahead of it; type 3 walks off in a random
						// direction when the runner is near on either side.
						case 2:
							if (this.slotVelocity[slot] == 0
									&& this.slotX[slot] - this.offsetX < 80
									+ FormatUtil.nextRandom(20)) {
								this.slotVelocity[slot] = -1;
								this.setSlotAnim(slot, 5);
							}
							break;
						case 3:
							if (this.slotVelocity[slot] == 0
									&& FormatUtil.abs(this.slotX[slot] - this.offsetX) < 50
									+ FormatUtil.nextRandom(20)) {
								this.slotVelocity[slot] = randomSign();
								this.setSlotAnim(slot, 5);
							}
					}

					// Types 5 and 6 move sideways only while airborne, at twice their velocity,
					// below.
					if (this.slotVelocity[slot] != 0 && this.slotType[slot] < 5) {
						this.slotX[slot] += this.slotVelocity[slot];
					}

					// slotTimer falls by 1 each tick; once it drops below -20 minus a random
					// amount, a new height of 30 plus nextRandom(20) is split by computeBurst, so
					// 35 sets slotY to 7 and slotTimer to 7.
					if (this.slotTimer[slot] != -128) {
						this.slotY[slot] += this.slotTimer[slot];
						--this.slotTimer[slot];
						if (this.slotTimer[slot] == 0) {
							this.setSlotAnim(slot, 2);
						}

						if (this.slotTimer[slot] < -20 - FormatUtil.nextRandom(100)) {
							int[] burst = this.computeBurst(30 + FormatUtil.nextRandom(20));
							this.slotTimer[slot] = (byte) burst[1];
							this.slotY[slot] = (short) burst[0];
							if (this.slotType[slot] == 6) {
								this.slotVelocity[slot] = randomSign();
							}

							this.setSlotAnim(slot, 3);
						}

						if (this.slotY[slot] < 0) {
							this.slotY[slot] = 0;
							this.setSlotAnim(slot, 1);
						}

						if (this.slotY[slot] > 0) {
							this.slotX[slot] += this.slotVelocity[slot] << 1;
						}
					}

					// Passing an enemy during a ground jump earns the refund applied on landing.
					if (this.slotX[slot] < this.offsetX && !this.slotPassed[slot]) {
						this.slotPassed[slot] = true;
						if (this.phase == 1) {
							this.pendingBonus = true;
						}
					}
				}
			}
		}

		// Keeps offsetX at or ahead of counter, also while physics is paused.
		if (this.offsetX < this.counter) {
			this.offsetX = this.counter;
		}

		// listA.target follows the left edge of the view; paintBackground shifts the world drawing
		// by listA.value.
		this.listA.target = this.counter - Display2.left;
		this.listA.update();
	}

	public final void paintBackground() {
		// Flat colour above the horizon, then ground tiles offset by counter modulo the tile width
		// so they scroll and wrap.
		Display2.graphics.setColor(13102079);
		Display2.graphics.fillRect(0, 0, Display2.width, this.horizonY);

		for (int tile = 0; tile < this.tileCount + 1; ++tile) {
			Display2.graphics.drawImage(this.groundTile, this.groundTile.getWidth() * tile - this.counter
					% this.groundTile.getWidth(), this.horizonY, 0);
		}

		for (int col = 0; col < this.columnCount + 1; ++col) {
			for (int row = 0; row < this.rowCount; ++row) {
				Display2.graphics.drawImage(this.skyImage, col * 24 - this.counter % 24, this.groundY
						+ row * 24, 0);
			}
		}

		// Decorations move once per paint call, not per physics tick, and wrap to the right edge
		// once fully off the left.
		for (int obstacle = 0; obstacle < this.obstacleY.length; ++obstacle) {
			Display2.graphics.drawImage(this.obstacleImage, this.obstacleX[obstacle] >> 4,
					this.obstacleY[obstacle], 0);
			this.obstacleX[obstacle] -= this.obstacleSpeed[obstacle] + this.scrollSpeed;
			if (this.obstacleX[obstacle] < -this.obstacleImage.getWidth() << 4) {
				this.obstacleX[obstacle] = Display2.width << 4;
			}
		}

		// Runner and enemies are drawn in world units under this translation; a height becomes
		// screen y by subtracting it from groundY.
		Display2.graphics.translate(-this.listA.value, 0);
		if (this.spriteA != null) {
			this.spriteA.update(Display2.graphics, this.offsetX, -this.offsetY + this.groundY, 2);
		} else {
			this.drawMarker(this.offsetX, -this.offsetY + this.groundY);
		}

		for (int slot = 0; slot < 10; ++slot) {
			if (this.slotType[slot] != 0) {
				if (this.sprites[slot].sequence != null) {
					this.sprites[slot].update(Display2.graphics, this.slotX[slot], -this.slotY[slot]
							+ this.groundY, this.slotVelocity[slot] > 0 ? 2 : 0);
				} else {
					this.drawMarker(this.slotX[slot], -this.slotY[slot] + this.groundY);
				}
			}
		}

		Display2.graphics.translate(this.listA.value, 0);
		this.drawFront();
		this.drawScore();
		// Jumps rounded up to whole boxes: 3 half-jumps give 2 boxes, and since 4 > 3 the second
		// is 9 wide.
		int remainingJumps = this.jumpsLeft % 2 == 0
				? this.jumpsLeft >> 1
				: (this.jumpsLeft >> 1) + 1;
		int startX = Display2.width - 11;

		// Each box stands for two jumps; the last one is drawn narrower when only one is left
		for (int jump = 0; jump < remainingJumps; ++jump) {
			boolean halfWidth = jump + 1 << 1 > this.jumpsLeft;
			int width = halfWidth ? 9 : 15;
			startX -= width + 3;
			Display2.graphics.translate(startX, 14);
			Display2.graphics.setColor(0);
			Display2.graphics.drawRect(0, 0, width, 11);
			Display2.graphics.setColor(16777215);
			Display2.graphics.drawRect(1, 1, width - 2, 9);
			Display2.graphics.setColor(819640);
			Display2.graphics.fillRect(2, 2, width - 3, 4);
			Display2.graphics.setColor(5097214);
			Display2.graphics.fillRect(2, 6, width - 3, 4);
			Display2.graphics.translate(-startX, -14);
		}
	}

	public final void onSave() {
	}

	public final void loadAssets() {
		super.loadAssets();

		try {
			// The resource path must be set before createImage; if a call throws, the images not
			// yet created keep their previous values.
			ResourceLoader.setResourcePath(AssetIds.battle);
			this.groundTile = ResourceLoader.createImage(4);
			this.skyImage = ResourceLoader.createImage(3);
			this.obstacleImage = ResourceLoader.createImage(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only switches when the slot's animation is loaded and shows another set, so calls repeated
	 * every tick leave the current sequence alone.
	 */
	private void setSlotAnim(int slotIndex, int animKind) {
		if (this.animations[this.slotAnimIndex[slotIndex]] != null
				&& this.spriteKinds[slotIndex] != animKind) {
			this.sprites[slotIndex].setSequence(this.animations[this.slotAnimIndex[slotIndex]].frames[animKind]);
			this.spriteKinds[slotIndex] = (byte) animKind;
		}

	}

	// Finds the first threshold above total; returns the excess over the previous threshold and that index
	private int[] computeBurst(int total) {
		int seg;
		for (seg = 0; seg < 13 && this.distanceThresholds[seg] <= total; ++seg) {
		}

		// For total 35 the loop stops at seg 7 (36 > 35) and returns {35 - 28, 7}; adding 7 and
		// then 7 down to 1 reaches 35, since entry seg-1 is 1 + ... + seg. seg stops at 13, so
		// totals of 91 or more get speed 13 and a larger first step.
		return new int[] { total - this.distanceThresholds[seg - 1], seg };
	}

	public static void cinitclone() {
	}

	// Resets the static state
	public static void clears() {
		difficulty = 0;
		seedRange = 0;
		animNames = null;
	}
}
