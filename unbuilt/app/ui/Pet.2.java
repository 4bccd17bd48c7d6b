/*
 * Simulates one pet on a FamilyScreen: update runs a per-tick state machine, and draw renders
 * whichever animation matches the state. In the idle state, three countdowns (hunger, play, sleep)
 * expire into status bits and need flags, a need icon rotates at random intervals, and the pet
 * sometimes walks to or swaps slots. Raised status bits send the pet to a matching free scene
 * item, where startTask runs a timed task; finishing it clears the bit and its need. Pets share
 * slot occupancy through world.members, and slotIndex changes as soon as a move starts. update
 * lazily loads the animations that draw relies on.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 宠物，逻辑
public class Pet {

	// 常量，状态值
	static final int STATE_IDLE = 0;
	static final int STATE_ACT = 1;
	static final int STATE_TASK = 2;
	static final int STATE_WALK = 3;

	/**
	 * Each move is split into 20 integer steps; any remainder is covered by snapping to the target
	 * on arrival.
	 */
	private static final int MOV_STEPS = 20;
	private static final int ANIM_WAIT = 1;
	private static final int ANIM_IDLE = 2;
	/**
	 * Compared against mode, not state.
	 */
	private static final int STATE_MAGIC = 10;
	/**
	 * The countdowns reload from these periods, in seconds.
	 */
	public int hungerPeriod = 0;  // 饥饿周期（秒）
	public int playPeriod = 0;    // 娱乐周期（秒）
	public int sleepPeriod = 0;   // 休息周期（秒）
	/**
	 * Only the first three entries of row 0 are given values, in the constructor.
	 */
	public int[][] statValues; // 属性值
	public int emoteFrames; // 任务图标帧号

	private FamilyScreen world; // FamilyScreen 引用
	public int posX;
	public int posY;
	public int state; // 动画状态
	public int slotIndex;
	public String petName;
	public int petId;
	public int statusFlags;
	public int playCountdown;
	public int sleepCountdown;
	public int hungerCountdown;
	public long lastUpdateTime;
	public Image sprite;
	public String animSetName;
	public byte mode;
	public Vector attachedOverlays;  // 附加装饰
	public boolean paused;
	public boolean locked;
	/**
	 * Index into needFlags; any value at or above its length hides the need icon in draw.
	 */
	private int currentNeed; // 当前需求索引
	private long lastNeedCheck;
	/**
	 * Milliseconds between need-icon changes; setting it to 0 forces a change on the next idle
	 * tick.
	 */
	private int needCooldown;
	public ItemInfo[] companions; // 陪伴图
	public ItemInfo[] pendingCompanions;

	private ResourceData animSet;
	private Animator animPlayer;     // 默认动画
	private Animator movePlayer;     // 移动动画
	public SceneItem currentTask;    // 当前任务
	private boolean facingLeft;

	public Pet(FamilyScreen world) {
		this.statValues = new int[3][4];
		this.attachedOverlays = new Vector();
		this.paused = false;
		this.locked = false;
		// Needs 0, 2 and 3 are the pending hunger, play and sleep needs raised by setActivityFlag;
		// needs 1, 4 and 5 are the defaults set by resetNeedFlags.
		this.needFlags = new byte[]{0, 0, 0, 0, 0, 0};
		this.world = world;
		petName = "pet name";

		// 属性随机取值
		statValues[0][0] = Util.nextRandom(100);
		statValues[0][1] = Util.nextRandom(100);
		statValues[0][2] = Util.nextRandom(100);
	}

	/**
	 * 刷新宠物状态，驱动对应动画。
	 *
	 * @param timestamp 当前系统时间
	 */
	public final void update(long timestamp) {
		// Outside a move, the pet is snapped to its slot every tick; during a move, posX and posY
		// advance by steps instead.
		if (this.state != STATE_ACT) {
			this.posX = FamilyScreen.slotX(this.slotIndex);
			this.posY = FamilyScreen.slotY(this.slotIndex);
		}

		long elapsed;
		int keyIdx;
		stateSwitch:
		switch (this.state) {

			// 待命状态
			case STATE_IDLE:
				// 当前时间，减去上次情感更新时间
				elapsed = (timestamp - this.lastUpdateTime);
				// Countdowns are in seconds and elapsed is in ms. When one expires, it sets its
				// status bit and need, reloads from its period, takes the elapsed whole seconds
				// off the other two and restarts the clock. For example, hunger 60, play 90 and
				// elapsed 61000 fire hunger and leave play at 29.
				if (elapsed >= hungerCountdown * 1000) {
					statusFlags = Util.setBit(statusFlags, 2);
					setActivityFlag(2);
					this.hungerCountdown = this.hungerPeriod;
					// 娱乐情绪时间,  减去
					this.playCountdown = (int) (this.playCountdown - elapsed / 1000);
					// 休息情绪时间， 减去
					this.sleepCountdown = (int) (this.sleepCountdown - elapsed / 1000);
					this.lastUpdateTime = timestamp;
				}

				if (elapsed >= playCountdown * 1000) {
					statusFlags = Util.setBit(statusFlags, 0);
					setActivityFlag(0);
					this.playCountdown = this.playPeriod;
					// 饥饿度，重新计算时间
					this.hungerCountdown = (int) (this.hungerCountdown - elapsed / 1000);
					// 休息度，重新计算时间
					this.sleepCountdown = (int) (this.sleepCountdown - elapsed / 1000);
					this.lastUpdateTime = timestamp;
				}

				if (elapsed >= sleepCountdown * 1000) {
					statusFlags = Util.setBit(statusFlags, 1);
					setActivityFlag(1);
					this.sleepCountdown = this.sleepPeriod;
					// 饥饿度，重新计算时间,  减去
					this.hungerCountdown = (int) (this.hungerCountdown - elapsed / 1000);
					// 娱乐情绪时间, 减去
					this.playCountdown = (int) (this.playCountdown - elapsed / 1000);
					this.lastUpdateTime = timestamp;
				}

				// 需求状态随机更新
				if (timestamp - this.lastNeedCheck > needCooldown) {
					this.lastNeedCheck = timestamp;
					// 没有待满足的需求时，随机挑选一个表情
					if (this.needFlags[0] == 0 && this.needFlags[2] == 0 && this.needFlags[3] == 0) {
						this.resetNeedFlags();
						// Picks 1, 2 and 3 show default needs 1, 5 and 4; any other pick hides the
						// icon.
						int pick = Util.nextRandom(13) + 1;
						if (pick == 1) {
							this.currentNeed = 1;
						} else if (pick == 2) {
							this.currentNeed = 5;
						} else if (pick == 3) {
							this.currentNeed = 4;
						} else {
							this.currentNeed = needFlags.length + 1;
						}
					} else {
						// 轮换到下一个已设置的需求
						do {
							// Steps to the next set flag, wrapping to 0. This ends because the
							// else branch runs only when need 0, 2 or 3 is set. A hidden index
							// (length+1) wraps straight to 0.
							keyIdx = this.currentNeed + 1;
							this.currentNeed = keyIdx;
							if (keyIdx >= this.needFlags.length) {
								this.currentNeed = 0;
							}
						} while (this.needFlags[this.currentNeed] == 0);
					}

					this.needCooldown = (Util.nextRandom(10) + 10) * 1000;
				}

				int flip = Util.nextRandom(300);

				// A roll of exactly 4 flips the facing.
				if (flip == 4) {
					this.facingLeft = !this.facingLeft;
				}

				if (!this.paused && !this.locked) {
					boolean handled = false;
					// Priority is sleep (bit 1, item type 5), then hunger (bit 2, type 7), then
					// play (bit 0, type 6); the first successful attempt stops the rest.
					if (Util.testBit(this.statusFlags, 1)) {
						handled = this.tryUseItem(this.findFreeItem(5));
					}

					if (Util.testBit(this.statusFlags, 2) && !handled) {
						handled = this.tryUseItem(this.findFreeItem(7));
					}

					if (Util.testBit(this.statusFlags, 0) && !handled) {
						this.tryUseItem(this.findFreeItem(6));
					}

					flip = Util.nextRandom(600);

					// 随机移动到一个空闲位置
					// 如果该位置上有空闲宠物，则交换位置
					if (flip < 4) {
						// Slots held by busy pets, paused pets and this pet count as occupied.
						// Idle pets' slots stay free, so the chosen slot may hold an idle pet,
						// which is sent to this pet's slot, swapping the two.
						boolean[] occupied = new boolean[this.world.slotCount];
						Pet[] petsBySlot = new Pet[this.world.slotCount];
						int freeCount = this.world.slotCount;
						for (int i = 0; i < this.world.members.size(); ++i) {
							Pet member = (Pet) this.world.members.elementAt(i);
							petsBySlot[member.slotIndex] = member;
							if (member.state == STATE_TASK || member.state == STATE_ACT || member == this || member.state == STATE_WALK || member.paused) {
								occupied[member.slotIndex] = true;
								--freeCount;
							}
						}

						if (freeCount <= 0) {
							// Leaves the state switch, so there is no move this tick.
							break;
						}
						int[] freeSlots = new int[freeCount];

						int idx = 0;
						for (int i = 0; i < this.world.slotCount; i++) {
							if (!occupied[i]) {
								freeSlots[idx++] = i;
							}
						}

						int target = freeSlots[Util.nextRandom(freeCount)];
						if (petsBySlot[target] != null) {
							petsBySlot[target].setTargetSlot(this.slotIndex);
						}

						this.setTargetSlot(target);
					}
				}
				break;

			case STATE_ACT:
				// Pets in magic mode stay in place.
				if (this.mode != STATE_MAGIC) {
					this.posX += this.stepX;
					this.posY += this.stepY;

					// 取到目标位置
					int deltaX = this.targetX - this.posX;
					int deltaY = this.targetY - this.posY;

					// 到达目标计算
					if (this.stepX * deltaX < 0 && this.stepX != 0 || this.stepY * deltaY < 0 && this.stepY != 0) {
						this.posX = this.targetX;
						this.posY = this.targetY;
						this.state = STATE_IDLE;
					}
				}
				break;

			case STATE_TASK:
				// Both values are in milliseconds.
				long timeDiff = timestamp - this.taskStartTime;
				if (timeDiff >= this.taskDuration) {
					keyIdx = 0;
					// The task type picks which status bit to clear: 5 clears 1, 6 clears 0, 7
					// clears 2, matching findFreeItem's types. Type 4 reports to the server and
					// clears bit 0 in the own family; elsewhere it clears the task and bit 1.
					// Types 11 and any other leave the switch and stay in the task state.
					switch (this.currentTask.delay) {
						case 4:
							if (world.isOwnFamily) {
								PacketSender3.sendByteInt((byte) 0, this.petId);
								break;
							}
							clearTask();
							keyIdx = 1;
							break;
						case 5:
							keyIdx = 1;
							break;
						case 6:
							keyIdx = 0;
							break;
						case 7:
							keyIdx = 2;
							break;
						case 11:
							if (this.mode == STATE_MAGIC) {
								PacketSender3.sendMagicEnd((byte) 0, this.petId);
								this.mode = 0;
							}
							break stateSwitch;
						default:
							break stateSwitch;
					}
					this.state = STATE_IDLE;
					this.statusFlags = Util.clearBit(this.statusFlags, keyIdx);
					this.clearActivityFlag(keyIdx);
					this.currentTask.kind = 0;
					this.currentTask = null;
				} else {
					if (this.currentTask.delay == 4 ||
						this.currentTask.delay == 11) {
						// The gauge runs from 0 to 30 with progress; 1500 of 3000 ms gives 15.
						this.gaugeWidth = (int) (timeDiff * 30 / this.taskDuration);
					}
				}
				break;

			default:
				break;
		}

		// Retried every tick until the resource loads. State 1 becomes the wait animation and
		// state 2 the move animation.
		if (this.animPlayer == null) {
			// 加载宠物动画资源
			this.animSet = Assets.loadResource(this.animSetName);
			if (this.animSet != null) {
				this.animPlayer = new Animator(this.animSet.states[ANIM_WAIT]);
				// 非 STATE_MAGIC 模式才加载移动动画
				if (this.mode != STATE_MAGIC) {
					this.movePlayer =
						new Animator(this.animSet.states[ANIM_IDLE]);
				}
			}
		}
	}

	/**
	 * 绘制宠物、装饰叠加、进度条和附加图标。
	 */
	public final void draw(Graphics g, int drawX, int drawY) {
		Animator anim = null;
		// 2 is the MIDP mirror transform.
		int transform = this.facingLeft ? 2 : 0;
		PacketData data = null;

		switch (this.state) {

			case STATE_IDLE:
				if (animPlayer != null) {
					animPlayer.draw(g, drawX, drawY, transform);
					anim = this.animPlayer;
					// The current frame's sequence entry gives the anchor points used by the
					// overlays below.
					data = this.animSet.sequences[anim.animation.frames[anim.frameIndex]];
				}
				break;

			case STATE_ACT:
				if (this.movePlayer != null) {
					// 绘制移动动画
					this.movePlayer.draw(g, drawX, drawY, transform);
					anim = this.movePlayer;
					data = this.animSet.sequences[anim.animation.frames[anim.frameIndex]];
				}
				break;

			case STATE_TASK:
				if (animPlayer != null) {
					// 带前景层的任务：任务装饰、宠物、前景层依次绘制
					if (this.currentTask.animated) {
						this.currentTask.draw(g, drawX, drawY);
						this.animPlayer
							.draw(g, drawX, drawY, 0);
						SceneItem task = this.currentTask;
						if (task.animated) {
							if (task.overlay != null) {
								task.overlay.draw(g, drawX, drawY, 0);
							} else {
								// 首次使用时加载前景层动画
								ResourceData taskRes = Assets.loadResource(task.resName);
								if (taskRes != null) {
									if (taskRes.states.length > 2) {
										task.animated = true;
									}
									task.overlay = new Animator(taskRes.states[1]);
								}
							}
						}
					} else if (this.currentTask.delay == 11) {
						this.currentTask.draw(g, drawX, drawY);
						this.animPlayer
							.draw(g, drawX, drawY, 0);
					} else {
						this.animPlayer
							.draw(g, drawX, drawY, 0);
						this.currentTask.draw(g, drawX, drawY);
					}

					anim = this.animPlayer;
					data = this.animSet.sequences[anim.animation.frames[anim.frameIndex]];
				}

				// Types 4 and 11 show the progress bar; type 11 also shows an emote frame while
				// emoteFrames is below 5.
				switch (this.currentTask.delay) {
					case 4:
						// 绘制进度条
						drawProgressBar(g);
						break;
					case 11:
						// 绘制进度条
						drawProgressBar(g);
						if (this.emoteFrames < 5) {
							this.world.petSprites[3]
								.drawFrame(g, this.emoteFrames, drawX + 15, drawY, 0);
						}
						break;
				}
				break;
			case Pet.STATE_WALK:
				if (this.animPlayer != null) {
					// The walk state is drawn 10 px higher.
					drawY -= 10;
					this.animPlayer.draw(g, drawX, drawY, 0);
					anim = this.animPlayer;
					data = this.animSet.sequences[anim.animation.frames[anim.frameIndex]];
				}
				break;
		}

		if (anim != null) {
			// 遍历装饰队列
			for (int i = 0; i < this.attachedOverlays.size(); i++) {
				int anchor = 0;
				// 装饰对象
				ItemRecord overlay = (ItemRecord) this.attachedOverlays.elementAt(i);

				// 按装饰类型选择锚点
				switch (overlay.level) {
					case 1:
					case 3:
						anchor = 0;
						break;
					case 2:
						anchor = 1;
						break;
					case 8:
						anchor = 3;
						break;
				}

				// 动画已加载，按朝向绘制在锚点处
				if (overlay.stats != null) {
					if (transform == 0) {
						overlay.stats.draw(g, drawX + data.grid[anchor][1],
							drawY + data.grid[anchor][2], transform);
					} else {
						overlay.stats.draw(g, drawX - data.grid[anchor][1],
							drawY + data.grid[anchor][2], transform);
					}
				} else {
					// 首次使用时加载装饰动画
					ResourceData resData = Assets.loadResource(overlay.name);
					if (resData != null) {
						overlay.stats = new Animator(resData.states[0]);
					}
				}
			}

		}

		if (this.currentNeed < this.needFlags.length) {
			this.world.monsterSprites[this.currentNeed].draw(g, drawX, drawY - 25, 0);
		}

		if (this.companions != null || this.pendingCompanions != null) {
			this.world.petSprites[8].draw(g, drawX + 5, drawY - 5, 0);
		}
	}

	private void drawProgressBar(Graphics g) {
		g.setColor(11842740);
		// Uses posX and posY, not drawX and drawY: the 30 px bar starts at posX + 65, so it is
		// centred on posX + 80; the fill sits 1 px inside.
		g.fillRect(this.posX + 80 - 15, this.posY + 80 + 5, 30, 3);
		g.setColor(0);
		g.drawRect(this.posX + 80 - 15, this.posY + 80 + 5,
			30, 3);
		g.setColor(16711680);
		g.fillRect(this.posX + 80 - 14,
			this.posY + 80 + 6,
			this.gaugeWidth - 2, 2);
	}

	/**
	 * Overwrites the matching entry with the last one, then drops the last slot, so [a,b,c]
	 * without b becomes [a,c]. A one-element array yields null whatever the id.
	 */
	public static ItemInfo[] removeCompanion(ItemInfo[] items, int id) {
		if (items.length == 1) {
			return null;
		} else {
			int index = items.length;

			while (--index >= 0) {
				if (items[index].id == id) {
					items[index] = items[items.length - 1];
				}
			}

			ItemInfo[] result = new ItemInfo[items.length - 1];
			System.arraycopy(items, 0, result, 0, result.length);
			return result;
		}
	}

	/**
	 * -1 means no item. A different slot starts a walk and returns true; the task is retried on a
	 * later idle tick once the pet is there, if the bit is still set.
	 */
	private boolean tryUseItem(int slot) {
		if (slot != -1) {
			if (slot != this.slotIndex) {
				setTargetSlot(slot);
				return true;
			}

			SceneItem item;
			if ((item = this.world.findItemBySlot(slot)) != null) {
				this.startTask(item, true);
				return true;
			}
		}

		return false;
	}

	private int targetX;
	private int targetY;
	private int stepX;
	private int stepY;

	// 设置行走的目标位置
	public final void setTargetSlot(int targetIndex) {
		// slotIndex changes before arrival, so other pets already treat the target as this pet's
		// slot.
		this.slotIndex = targetIndex;
		this.targetX = FamilyScreen.slotX(slotIndex);
		this.targetY = FamilyScreen.slotY(slotIndex);
		// 移动分段计算步长
		this.stepX = (this.targetX - this.posX) / MOV_STEPS;
		this.stepY = (this.targetY - this.posY) / MOV_STEPS;

		// 按移动方向设置朝向
		if (stepX >= 0) {
			// A non-negative x step sets facingLeft, which draw turns into the mirror transform.
			this.facingLeft = true;
		} else {
			this.facingLeft = false;
		}

		// 切换到移动状态
		this.state = STATE_ACT;
	}

	/**
	 * Returns the slot (cursor) of the first item of this type whose slot no other pet holds, or
	 * -1.
	 */
	private int findFreeItem(int type) {
		for (int i = 0; i < world.items.size(); ++i) {
			SceneItem item;
			if ((item = (SceneItem) this.world.items.elementAt(i)).delay == type) {
				boolean taken = false;
				Vector members = this.world.members;

				for (int j = 0; j < members.size(); ++j) {
					Pet member;
					if ((member = (Pet) members.elementAt(j)) != this && member.slotIndex == item.cursor) {
						taken = true;
						break;
					}
				}

				if (!taken) {
					return item.cursor;
				}
			}
		}

		return -1;
	}

	long taskStartTime;
	public int taskDuration;
	private int gaugeWidth;
	private byte[] needFlags;

	// 启动游戏项任务动画
	public final void startTask(SceneItem itemResource, boolean isSend) {
		this.state = STATE_TASK;
		itemResource.kind = 1;
		this.currentTask = itemResource;

		// For types 4 and 11, the pet takes the item's slot. Any occupant moves to this pet's old
		// slot or, if this pet has none (-1), to the highest slot no member holds, falling back to
		// 0.
		if (itemResource.delay == 4 || itemResource.delay == 11) {
			Pet occupant;
			if ((occupant = this.world.findMemberBySlot(itemResource.cursor)) != null) {
				int newSlot;
				if (this.slotIndex == -1) {
					// 为原占用者找一个没有宠物的位置
					FamilyScreen screen = this.world;
					byte[] taken = new byte[screen.slotCount];

					for (int i = screen.slotCount; --i >= 0; ) {
						taken[i] = 0;
					}

					for (int i = screen.members.size(); --i >= 0; ) {
						taken[((Pet) screen.members.elementAt(i)).slotIndex] = 1;
					}

					int slot = screen.slotCount;
					while (true) {
						if (--slot < 0) {
							newSlot = 0;
							break;
						}

						if (taken[slot] == 0) {
							newSlot = slot;
							break;
						}
					}
				} else {
					newSlot = this.slotIndex;
				}

				occupant.slotIndex = newSlot;
			}

			this.slotIndex = itemResource.cursor;
		}

		this.taskStartTime = System.currentTimeMillis();
		// timeout is used here as milliseconds, unlike setTaskTiming.
		this.taskDuration = itemResource.timeout;

		// Only the own family sends the item to the server, and only when asked to.
		if (this.world.isOwnFamily && isSend) {
			PacketSender3.sendItemRef(this.petId,
				itemResource);
		}

		// 立即刷新需求，并隐藏当前需求图标
		this.needCooldown = 0;
		// length+1 hides the icon, and a zero cooldown re-picks on the next idle tick.
		this.currentNeed = this.needFlags.length + 1;
	}

	public final void setTaskTiming(int timeout, int startOffset) {
		taskDuration = timeout * 1000;
		// Backdates the start so startOffset seconds remain: timeout 60 and offset 20 give a start
		// 40 s ago.
		taskStartTime = System.currentTimeMillis() - (timeout - startOffset) * 1000;
	}

	// 停止游戏项任务
	public final void clearTask() {
		// Ends the task at once and frees the item (kind 0); currentTask is kept.
		this.taskDuration = 0;
		this.state = STATE_IDLE;
		if (this.currentTask != null) {
			this.currentTask.kind = 0;
		}
	}

	public final void addOverlay(ItemRecord overlay) {
		this.attachedOverlays.addElement(overlay);
	}

	// 需求默认值
	private void resetNeedFlags() {
		this.needFlags[3] = 0;
		this.needFlags[2] = 0;
		this.needFlags[0] = 0;
		this.needFlags[5] = 1;
		this.needFlags[4] = 1;
		this.needFlags[1] = 1;
	}

	// 设置对应活动的需求
	private void setActivityFlag(int activity) {
		// A pending need replaces the default needs 1, 4 and 5.
		this.needFlags[5] = 0;
		this.needFlags[4] = 0;
		this.needFlags[1] = 0;
		switch (activity) {
			case 0:
				this.needFlags[2] = 1;
				break;
			case 1:
				this.needFlags[3] = 1;
				break;
			case 2:
				this.needFlags[0] = 1;
				break;
		}

		this.needCooldown = 0;
	}

	public final void clearActivityFlag(int activity) {
		switch (activity) {
			case 0:
				this.needFlags[2] = 0;
				break;
			case 1:
				this.needFlags[3] = 0;
				break;
			case 2:
				this.needFlags[0] = 0;
				break;
		}

		// Once no hunger, play or sleep need is pending, the defaults come back.
		if (this.needFlags[0] == 0 && this.needFlags[2] == 0 && this.needFlags[3] == 0) {
			this.resetNeedFlags();
		}

		this.needCooldown = 0;
	}

	/**
	 * Leaves every field at its Java default, world and needFlags included.
	 */
	public Pet() {
	}

	/**
	 * Draws a 1 px outline of width×height at the current translation, with each corner replaced
	 * by a single diagonal pixel.
	 */
	public static void drawFrame(int x, int y, int width, int height, int radius, Graphics g) {
		g.setColor(2245717);
		g.translate(0, 0);
		g.fillRect(1, 1, 1, 1);
		g.fillRect(2, 0, width - 4, 1);
		g.fillRect(width - 2, 1, 1, 1);
		g.fillRect(0, 2, 1, height - 4);
		g.fillRect(width - 1, 2, 1, height - 4);
		g.fillRect(1, height - 2, 1, 1);
		g.fillRect(width - 2, height - 2, 1, 1);
		g.fillRect(2, height - 1, width - 4, 1);
		g.translate(-0, -0);
	}
}
