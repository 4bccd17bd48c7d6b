/*
 * Places a hand of Card objects in one centred row whose card metrics depend on the screen size.
 * The static block sets startX, width and height through cinitclone when the class loads, so
 * Display2's size must be known by then; clears resets them. layoutItems then spreads the cards,
 * and the other methods remove cards by value or collect the values of the selected ones.
 */
package app.ui;

import java.util.Vector;

public class CardHand extends Player3
{
    public Vector items;
    public static int startX;
    public static int spacing;
    public static int width;
    public static byte height;
    public boolean selected;
    
    static {
        Static.regClass(2);
        cinitclone();
    }
    
    public CardHand() {
        this.selected = false;
    }
    
    public final void layoutItems() {
        if (this.items.size() > 1) {
            // Spacing shares out the width left after one card among the gaps, then is held
            // between 9 and 54.
            CardHand.spacing = (Display2.width - CardHand.width) / (this.items.size() - 1);
            if (CardHand.spacing > 54) {
                CardHand.spacing = 54;
            }
            if (CardHand.spacing < 9) {
                CardHand.spacing = 9;
            }
        }
        else {
            CardHand.spacing = 0;
        }
        // Left edge of the centred row plus half a card, so each x is a card's centre: width 240,
        // card 55 and five cards give spacing 46, a row of 239 and a first x of 27.
        int i = (Display2.width - (CardHand.spacing * (this.items.size() - 1) + CardHand.width) >> 1) + (CardHand.width >> 1);
        for (int j = 0; j < this.items.size(); ++j) {
            ((Card)this.items.elementAt(j)).x = i;
            ((Card)this.items.elementAt(j)).y = CardHand.startX;
            i += CardHand.spacing;
        }
    }
    
    public final void removeByIds(final byte[] array) {
        // Walking from the end keeps each removal from shifting the cards still to be checked.
        for (int i = this.items.size() - 1; i >= 0; --i) {
            final Card card = (Card)this.items.elementAt(i);
            for (int j = 0; j < array.length; ++j) {
                if (card.value == array[j]) {
                    this.items.removeElementAt(i);
                }
            }
        }
    }
    
    public final byte[] getSelectedIds() {
        final Vector<Card> vector = new Vector<Card>();
        for (int i = 0; i < this.items.size(); ++i) {
            final Card card;
            if ((card = (Card)this.items.elementAt(i)).selected) {
                vector.addElement(card);
            }
        }
        final byte[] array = new byte[vector.size()];
        for (int j = 0; j < vector.size(); ++j) {
            array[j] = vector.elementAt(j).value;
        }
        TeaCipher.sortBytes(array);
        return array;
    }
    
    public final void refreshItems() {
        for (int i = this.items.size(); --i >= 0; ) {
            if (((Card)this.items.elementAt(i)).selected) {
                ((Card)this.items.elementAt(i)).select();
            }
        }
    }
    
    public static void cinitclone() {
        // Three size classes by screen height: above 240, 150 to 240, and below 150, the last with
        // smaller cards.
        if (Display2.height > 240) {
            CardHand.startX = Display2.height - 36 + ThemePainter.rightSlotWidth - 3;
            CardHand.width = 55;
            CardHand.height = 73;
        }
        else if (Display2.height >= 150) {
            CardHand.startX = Display2.height - 36 + ((Display2.width > 127) ? ThemePainter.rightSlotWidth : (ThemePainter.rightSlotWidth >> 1));
            CardHand.width = 55;
            CardHand.height = 73;
        }
        else {
            CardHand.startX = Display2.height - 10;
            CardHand.width = 26;
            CardHand.height = 32;
        }
    }
    
    public static void clears() {
        CardHand.startX = 0;
        CardHand.spacing = 0;
        CardHand.width = 0;
        CardHand.height = 0;
    }
}
