/*
 * Draws one card in the shop grid for the PlayerStats entry at this card's index in the owning
 * ShopScreen's item vector. The entry is fetched lazily. While it is missing, paint and
 * paintBackground only try to load it and draw nothing, so the card appears on the repaint after
 * the vector holds enough items. Once the entry is loaded, paintBackground fills the card with
 * colours chosen by selection and by whether the profile meets the entry's requirements. paint
 * then draws the image, a badge and number labels on top.
 */
import javax.microedition.lcdui.Image;

public final class RoomCard extends SelectableItem {
    /**
     * Set through setRoomIndex; picks which element of the owner's item vector this card shows.
     */
    private int index;
    /**
     * Cached after the first successful lookup. While the lookup keeps returning null it stays
     * null, so the lookup is retried on every paint.
     */
    private Image image;
    private PlayerStats entry;
    private final ShopScreen owner;

	private RoomCard(ShopScreen owner, byte tag) {
		this.owner = owner;
		image = null;
		entry = null;
	}

    public final void onShow() {
        // Reports this card's index to the owning screen as its current selection.
        ShopScreen.setSelected(this.owner, index);
    }

    public final void paint() {
        if (entry == null) {
        	// The size check keeps elementAt from reading past the end. A null vector leaves the
        	// entry unset until a later call.
        	if(ShopScreen.getItems(owner)!=null&&ShopScreen.getItems(owner).size()>index) {
        		entry = (PlayerStats)ShopScreen.getItems(owner).elementAt(index);
        	}
            
        } else {
            if (this.image == null) {
                // Entries with groupId 30 load their image from group 53 instead of the owner's
                // gameId.
                this.image = Assets.getImage(entry.groupId == 30 ? 53: this.owner.gameId, entry.imageKey);
                if (this.image == null) {
                    // Anchor 3 is HCENTER|VCENTER, so the image is centred on (23, 28).
                    Surface.graphics.drawImage(Assets.getDefaultImage(), 23, 28, 3);
                } else {
                    Surface.graphics.drawImage(this.image, 23, 28, 3);
                }
            } else {
                Surface.graphics.drawImage(this.image, 23, 28, 3);
            }

            if (entry.badgeType == 1) {
            	// Anchor 24 is TOP|RIGHT, so badge types 1 and 2 hang from the card's top-right
            	// corner. Type 3 is drawn at (1, 36) with anchor 0, which MIDP treats as TOP|LEFT.
            	Surface.graphics.drawImage(ShopScreen.getTypeIcons(owner)[0], width, 0, 24);
            } else if (entry.badgeType == 2) {
            	Surface.graphics.drawImage(ShopScreen.getTypeIcons(owner)[1], width, 0, 24);
            } else if (entry.badgeType == 3) {
            	Surface.graphics.drawImage(ShopScreen.getTypeIcons(owner)[2], 1, 36, 0);
            }

            if (entry.quantity > 0) {
                // Anchor 17 is TOP|HCENTER, so the number is centred horizontally at x 23.
                Assets.getNumberFont().drawNumber(Surface.graphics, entry.displayValue, 23, 3, 17);
            }

            if (entry.requirementEnabled[0]) {
                Assets.getNumberFont().drawNumber(Surface.graphics, entry.requirementLabels[0], 23, 47, 17);
            }
        }
    }

	public final void paintBackground() {
		if (entry == null) {
			if(ShopScreen.getItems(owner)!=null&&ShopScreen.getItems(owner).size()>index) {
				entry = (PlayerStats) ShopScreen.getItems(owner).elementAt(index);
        	}
			
		} else {
			// Normal colours. A locked entry replaces all four with greyed ones below.
			int fillColor = 9225215;
			int barColor = 10736895;

			int selfillColor = 16757577;
			int selbarcolor = 16766037;

			// Grayed out unless at least one enabled requirement is met
			// and the required type matches (-1 matches any)
			boolean isLocked = !(entry.requirementEnabled[0] && Dialog.profile.primaryStat >= entry.requirementValues[0]
					|| entry.requirementEnabled[1] && Dialog.profile.secondaryStat >= entry.requirementValues[1]
					|| entry.requirementEnabled[2] && Dialog.profile.tertiaryStat >= entry.requirementValues[2])
					|| entry.requiredType != Dialog.profile.typeId && entry.requiredType != -1;

			// Because && binds tighter than ||, a requiredType that is not -1 and differs from the
			// profile's typeId locks the card even when a requirement is met. For example, with
			// only requirement 0 enabled at 10 and requiredType -1, a primaryStat of 9 locks the
			// card and 10 unlocks it.
			if (isLocked) {
				fillColor = 13158594;
				barColor = 13882318;

				selfillColor = 10395285;
				selbarcolor = 11513767;
			}

			// 選択
			if (selected) {
				Surface.graphics.setColor(selfillColor);
				// The body runs from y 11 to height-11, between two 9-pixel bars inside a 2-pixel
				// margin. With height 60, the top bar covers 2 to 11, the body 11 to 49 and the
				// bottom bar 49 to 58.
				Surface.graphics.fillRect(2, 11, width - 4, height - 4 - 18);
				Surface.graphics.setColor(selbarcolor);
			} else {
				Surface.graphics.setColor(fillColor);
				Surface.graphics.fillRect(2, 11, width - 4, height - 4 - 18);
				Surface.graphics.setColor(barColor);
			}

			Surface.graphics.fillRect(2, 2, width - 4, 9);
			Surface.graphics.fillRect(2, height - 2 - 18 + 9, width - 4, 9);

			Surface.graphics.setColor(16777215);
			// An inner outline one pixel in; HandleIO.drawFrame then frames the full card bounds.
			Surface.graphics.drawRect(1, 1, width - 3, height - 3);
			HandleIO.drawFrame(0, 0, width, height, 2245717, Surface.graphics);
		}
	}

    RoomCard(ShopScreen owner) {
        this(owner, (byte)0);
    }

    /**
     * Static setter that returns the value it assigned.
     */
    static int setRoomIndex(RoomCard card, int index) {
        return card.index = index;
    }
}
