/*
 * Builds a five-column popup grid with one cell per entry in TextRenderer.labels, each holding the
 * matching slice of TextRenderer.iconSheet, and places it just above the soft keys of the current
 * screen. Picking a cell runs command -2, which closes the popup and adds that cell's label to a
 * Highlight dialog, while command -1 only closes.
 */
package app.ui;

import javax.microedition.lcdui.Image;

 /** Popup grid of icons; the chosen icon's label is appended to the dialog text. */
public final class ImageGridScreen extends Dialog2 implements Handler
{
    private Highlight dialog;
    
    public ImageGridScreen(Highlight dialog)
    {
        this.dialog = dialog;
        
        leftCommand = new MenuItem2(-1, BaseResources.getString(0), this);
        rightCommand = new MenuItem2(-2, BaseResources.getString(7), this);
                
        for(int i = 0; i < TextRenderer.labels.length; ++i)
        {
            SelectableItem cardThumbnail = new SelectableItem(0);
            cardThumbnail.padding = 1;
            focusIndex = 1;
            
            cardThumbnail.setBounds(0, 0, TextRenderer.iconSize + 4, TextRenderer.iconSize + 4);
            // Icon i is cut from x = i * iconSize on the sheet's top row, so with 16-pixel icons
            // icon 3 starts at x = 48; each cell is 4 pixels larger than its icon.
            cardThumbnail.setImage(Image.createImage(TextRenderer.iconSheet, i * TextRenderer.iconSize, 0, TextRenderer.iconSize, TextRenderer.iconSize, 0));
            cardThumbnail.text = TextRenderer.labels[i];
            cardThumbnail.command = rightCommand;
            addItem(cardThumbnail, false);        
        }

        autoScroll = true;
        columns = 5;
        setSpacing(2);
        selectedRow = 1;
        selectedCol = 1;
        // Sits the popup on the soft-key bar of the current display, which must be a Screen for
        // these casts.
        y = ((Screen)Display2.getCurrent()).panel.height - height - Painter.softKeyHeight;
        maxY = ((Screen)Display2.getCurrent()).panel.height - Painter.softKeyHeight;
        scrollable = true;
        loop = true;
        
        getItem(0).refresh();
    }

    public void paintBackground()
    {
        Display2.graphics.setColor(Painter.colorBackground);
        Display2.graphics.fillRect(2, 2, width - 2 * 2, height - 2 * 2);
    }

    public void handle(Object arg)
    {
        MenuItem2 command = (MenuItem2)((Object[])arg)[0];
        switch(command.id)
        {
        case -2:
        {
            onClose();
            if(selectedItem == null)
            {
                return;
            }
            // Without a dialog from the constructor, the current screen's dialog is used; marking
            // it shown first keeps the code below from showing it a second time.
            if(dialog == null)
            {
                if(((Screen)Display2.getCurrent()).dialog != null)
                    ((Screen)Display2.getCurrent()).dialog.shown = true;
                dialog = ((Screen)Display2.getCurrent()).dialog;
                if(dialog == null)
                {
                    return;
                }
            }

            dialog.setText(dialog.getText() + ((SelectableItem)selectedItem).text);

            dialog.refresh();

            // A dialog not yet on screen is shown once its text has been updated.
            if(!dialog.shown)
            {
                dialog.shown = true;
                ((Screen)Display2.getCurrent()).showDialog(dialog);
            }
        } break;
        case -1:
        {
            onClose();
        } break;
        }
    }
}
