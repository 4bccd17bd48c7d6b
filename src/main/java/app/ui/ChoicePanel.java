package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The yard of the pet family screen: the fenced grid of slots with the
 * family's items and pets on it. The pets live here (each frame moves them
 * on); a cursor walks the slots with the arrow keys and the pet under it is
 * the one the screen shows the details of. In one's own family the select
 * key picks the pet up and puts it down again on the slot of the cursor.
 * The yard is wider than small screens: it slides to keep the cursor in
 * view, and arrows show on the side where more of it lies.
 */
public final class ChoicePanel extends Panel
{
	/** Offset of the slot grid inside the yard. */
	private static final int GRID_OFFSET = 80;

	private final BattleScreen owner;
	/** The pet under the cursor. */
	private Pet pet;

	public ChoicePanel(BattleScreen owner)
	{
		this.owner = owner;
		focusable = true;
	}

	static Pet getPet(ChoicePanel panel)
	{
		return panel.pet;
	}

	/** The family changed: takes the pet that stands on the cursor now. */
	public final void refresh()
	{
		if (owner.selectedMonster != null && owner.monsters.indexOf(owner.selectedMonster) < 0)
		{
			owner.selectedMonster = null;
		}
		if (owner.selectedMonster == null)
		{
			pet = owner.findMonsterBySlot(owner.cursor);
		}
		BattleScreen.setPanelShown(owner, pet != null);
	}

	public final void update()
	{
		super.update();
		long now = System.currentTimeMillis();
		Vector monsters = owner.monsters;
		for (int i = 0; i < monsters.size(); i++)
		{
			Pet monster = (Pet) monsters.elementAt(i);
			if (monster != owner.selectedMonster)
			{
				monster.update(now);
			}
		}
		if (owner.selectedMonster != null)
		{
			// the pet held up follows the cursor
			owner.selectedMonster.posX = BattleScreen.slotX(owner.cursor);
			owner.selectedMonster.posY = BattleScreen.slotY(owner.cursor);
		}
	}

	public final void paintContent()
	{
		Graphics g = Display2.graphics;
		SpriteAnimator yard = BattleScreen.getSlotSprite(owner);
		if (yard != null)
		{
			yard.update(g, GRID_OFFSET, GRID_OFFSET, 0);
		}
		Vector items = owner.items;
		for (int i = 0; i < items.size(); i++)
		{
			AnimatedSprite item = (AnimatedSprite) items.elementAt(i);
			item.draw(g, BattleScreen.slotX(item.offsetY) + GRID_OFFSET, BattleScreen.slotY(item.offsetY) + GRID_OFFSET);
		}
		// the cursor, blinking
		if ((System.currentTimeMillis() - BattleScreen.getStartTime(owner)) / 400 % 2 == 0)
		{
			int cx = BattleScreen.slotX(owner.cursor) + GRID_OFFSET;
			int cy = BattleScreen.slotY(owner.cursor) + GRID_OFFSET;
			g.setColor(0xFF2A00);
			g.drawRoundRect(cx - 20, cy - 20, 39, 39, 6, 6);
		}
		// pets further back (higher up) first
		Vector monsters = owner.monsters;
		Pet[] order = new Pet[monsters.size()];
		monsters.copyInto(order);
		for (int i = 1; i < order.length; i++)
		{
			Pet p = order[i];
			int j = i - 1;
			while (j >= 0 && order[j].posY > p.posY)
			{
				order[j + 1] = order[j];
				j--;
			}
			order[j + 1] = p;
		}
		for (int i = 0; i < order.length; i++)
		{
			order[i].paint(g, order[i].posX + GRID_OFFSET, order[i].posY + GRID_OFFSET);
		}
		// arrows on the sides where the yard goes on past the screen
		int left = getX();
		int midY = BattleScreen.slotY(0) + GRID_OFFSET;
		if (left < 0 && owner.leftButton != null)
		{
			owner.leftButton.update(g, -left + 2, midY, 0);
		}
		if (left + width > Display2.width && owner.rightButton != null)
		{
			owner.rightButton.update(g, Display2.width - left - 2, midY, 0);
		}
	}

	public final boolean handleKey(int type, int key)
	{
		if (type != 0)
		{
			return key >= -5 && key <= -1;
		}
		int column = owner.cursor % 4;
		int row = owner.cursor >> 2;
		int rows = owner.slotCount >> 2;
		switch (key)
		{
			case -1:
				row = row > 0 ? row - 1 : rows - 1;
				break;
			case -2:
				row = row < rows - 1 ? row + 1 : 0;
				break;
			case -3:
				column = column > 0 ? column - 1 : 3;
				break;
			case -4:
				column = column < 3 ? column + 1 : 0;
				break;
			case -5:
				select();
				return true;
			default:
				return false;
		}
		owner.cursor = (row << 2) + column;
		if (owner.selectedMonster == null)
		{
			pet = owner.findMonsterBySlot(owner.cursor);
			BattleScreen.setPanelShown(owner, pet != null);
		}
		keepCursorInView();
		return true;
	}

	/** Picks up the pet under the cursor, or puts the one held down on the cursor's slot. */
	private void select()
	{
		Pet held = owner.selectedMonster;
		if (held != null)
		{
			Pet other = owner.findMonsterBySlot(owner.cursor);
			if (other != null && other != held)
			{
				if (other.state != Pet.STATE_IDLE || other.paused)
				{
					// that slot is busy: keep holding the pet
					return;
				}
				other.walkToSlot(held.slot);
			}
			owner.selectedMonster = null;
			held.paused = false;
			held.state = Pet.STATE_IDLE;
			held.slot = owner.cursor;
			pet = held;
			return;
		}
		if (pet == null)
		{
			return;
		}
		if (!owner.isHome)
		{
			BattleScreen.setPanelShown(owner, !BattleScreen.isPanelShown(owner));
			return;
		}
		if (pet.state == Pet.STATE_IDLE && !pet.locked)
		{
			pet.paused = true;
			pet.state = Pet.STATE_WALK;
			owner.selectedMonster = pet;
		}
	}

	/** Slides the yard so that the slot of the cursor lies on the screen. */
	private void keepCursorInView()
	{
		int slotLeft = targetX + BattleScreen.slotX(owner.cursor) - 20 + GRID_OFFSET;
		if (parent != null)
		{
			slotLeft += parent.getX() + parent.padding + parent.border - parent.scrollX;
		}
		if (slotLeft < 0)
		{
			targetX -= slotLeft;
		}
		else if (slotLeft + 40 > Display2.width)
		{
			targetX -= slotLeft + 40 - Display2.width;
		}
	}
}
