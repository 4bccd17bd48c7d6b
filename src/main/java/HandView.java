import java.util.Vector;

public class HandView extends Player3
{
    public Vector items;
    public static int startX;
    public static int spacing;
    public static int margin;
    public static byte cardHeight;
    public boolean selected;
    
    static {
        Static.regClass(2);
        initStatics();
    }
    
    public HandView() {
        this.selected = false;
    }
    
    public final void layoutItems() {
        if (this.items.size() > 1) {
            HandView.spacing = (Display2.width - HandView.margin) / (this.items.size() - 1);
            if (HandView.spacing > 54) {
                HandView.spacing = 54;
            }
            if (HandView.spacing < 9) {
                HandView.spacing = 9;
            }
        }
        else {
            HandView.spacing = 0;
        }
        int i = (Display2.width - (HandView.spacing * (this.items.size() - 1) + HandView.margin) >> 1) + (HandView.margin >> 1);
        for (int j = 0; j < this.items.size(); ++j) {
            ((Card)this.items.elementAt(j)).x = i;
            ((Card)this.items.elementAt(j)).y = HandView.startX;
            i += HandView.spacing;
        }
    }
    
    public final void removeByIds(final byte[] array) {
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
                ((Card)this.items.elementAt(i)).toggle();
            }
        }
    }
    
    public static void initStatics() {
        if (Display2.height > 240) {
            HandView.startX = Display2.height - 36 + Painter.softKeyHeight - 3;
            HandView.margin = 55;
            HandView.cardHeight = 73;
        }
        else if (Display2.height >= 150) {
            HandView.startX = Display2.height - 36 + ((Display2.width > 127) ? Painter.softKeyHeight : (Painter.softKeyHeight >> 1));
            HandView.margin = 55;
            HandView.cardHeight = 73;
        }
        else {
            HandView.startX = Display2.height - 10;
            HandView.margin = 26;
            HandView.cardHeight = 32;
        }
    }
    
    public static void clears() {
        HandView.startX = 0;
        HandView.spacing = 0;
        HandView.margin = 0;
        HandView.cardHeight = 0;
    }
}
