/*
 * A text label that also acts as its own handler. Mode 0 is a plain item, mode 1 toggles checked,
 * and mode 2 asks its owning SelectList to select it. onShow and onHide switch the icon frame and
 * animation according to iconAnimMode and the frames given to setFrames. Checkbox and radio items
 * with an icon show image 1 on show and image 0 on hide.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public class SelectableItem extends TextLabel implements Handler
{
	public int mode = 0;
	public boolean checked = false;
    public int tag;
    public int backColor = 16777215;
    public int focusColor = 16777215;
    public int textColor = 16777215;
    
    /**
     * A value of -1 means no frame is set, and the frame-swap steps are then skipped.
     */
    private int activeFrame = -1;
    private int inactiveFrame = -1;
    
	public SelectableItem()
	{
		this(0);
	}
	
	/**
	 * This goes through this(""), so the label is empty and wrapping is on before mode is set.
	 */
	public SelectableItem(int mode)
	{
		this("");

		this.mode = mode;

        // Checkbox and radio items get a select command
        if(mode == 1 || mode == 2)
        {
        	// The item itself is the handler of this command, so choosing it runs handle below.
        	command = new MenuItem2(0, BaseResources.getString(7), this);
        }
	}
	
	public SelectableItem(Image image)
	{
        this(0);
		setImage(image);
	}

	public SelectableItem(String label, TextRenderer textRenderer)
	{
		super(label, textRenderer);
		wrapText = true;
	}
	
	public SelectableItem(String label)
	{
        super(label);
        wrapText = true;
	}
	
	/**
	 * A null command gives an empty label, and the null is still stored as the command.
	 */
	private SelectableItem(MenuItem2 command, TextRenderer textRenderer)
    {
        this(command == null ? "" : command.label, textRenderer);
        this.command = command;
    }
    
    public SelectableItem(MenuItem2 command)
    {
        this(command, Fonts.normalFont);
    }

	public void paintBackground()
	{
        Painter.drawButtonBackground(this);
	}

    
    public void paint()
    {
        // The icon overlay is drawn after the label, so it sits on top.
        super.paint();
        Painter.drawIconOverlay(this);
    }

    protected final void onShown()
    {
        Painter.drawButtonBorder(this);
    }
    
    public final void setFrames(int activeFrame, int inactiveFrame)
    {
        this.activeFrame = activeFrame;
        this.inactiveFrame = inactiveFrame;
    }

    public void onShow()
	{
        super.onShow();
        
        if(iconAnimMode == 1 && activeFrame >= 0)
            iconFrame = activeFrame;

        if(iconAnimMode == 4 && activeFrame >= 0)
        {
            iconFrame = activeFrame;
            animated = true;
        }

        // This runs after the iconAnimMode steps, so for checkbox and radio items frame 1 wins
        // over activeFrame.
        if((mode == 1 || mode == 2) && icon != null)
            iconFrame = iconShown = 1; // Select second image

        if(iconAnimMode == 2 || iconAnimMode == 3)
            animated = true;
        
    }

    public final void onHide()
    {
        super.onHide();
        
        if((mode == 1 || mode == 2) && icon != null)
            iconFrame = iconShown = 0; // Select first image

        if(iconAnimMode == 1 && inactiveFrame >= 0)
            iconFrame = inactiveFrame;

        if(iconAnimMode == 4 && inactiveFrame >= 0)
        {
            iconFrame = inactiveFrame;
            animated = false;
        }

        // Animated modes stop and fall back to inactiveFrame, or to frame 0 when none is set; this
        // runs last, so it overrides the checkbox frame.
        if(iconAnimMode == 2 || iconAnimMode == 3)
        {
            animated = false;
            iconFrame = ((inactiveFrame == -1) ? 0 : inactiveFrame);
        }
    }
    
	public final void handle(Object param)
	{
		if(mode == 1)
		{
			checked = !checked;
		}
		if(mode == 2)
		{
            // An already checked radio item does nothing, so clicking it cannot uncheck it. The
            // owner must be a SelectList or the cast throws.
            if(!checked)
                ((SelectList)owner).select(this);
		}
	}
}
