/*
 * Screen that lists messages as ListItem rows in one scrolling panel and reuses that panel across
 * setMessages calls. Locked messages get a command that sends the static selectedIndex with the
 * message id, then leaves the screen. The right command just leaves. selectedIndex is set from
 * outside through setSelectedIndex and reset to 0 by clears.
 */
package app.ui;

import java.util.Vector;

// message list
public final class MessageListScreen extends BaseScreen implements Callback
{
	private static int selectedIndex;
	private Container messagePanel;

	static
	{
		// Loading the class registers id 21 with Static and then runs the cinitclone hook.
		Static.regClass(21);
		cinitclone();
	}
	
	public MessageListScreen()
	{
		super(true);
		rightCommand = new Command2(1, StakeWatcher.getLabel(64), this);
	}

	public final void setMessages(Vector messages)
	{
		// An empty vector returns at once, leaving whatever panel is already shown.
		if(messages.isEmpty())
			return;
		// The panel is detached here and attached again after refilling, so repeated calls reuse
		// one panel instead of stacking new ones.
		content.remove(messagePanel);
		// create message panel
		if(messagePanel == null)
		{
			// The height leaves room for a title bar above and an equal bar below.
			messagePanel = new Container(0, ThemePainter.titleBarHeight, Display2.width, Display2.height - (ThemePainter.titleBarHeight << 1));
			messagePanel.wrapAround = true;
			messagePanel.scrollable = true;
		}
		messagePanel.clear();
		int count = messages.size();
		for(int i = 0; i < count; i++)
		{
			LabeledItem message = (LabeledItem)messages.elementAt(i);
			// create item
			ListItem messageWidget = new ListItem(message, 0, 0, messagePanel.width, ThemePainter.leftSlotWidth + (ThemePainter.margin << 1));
			messageWidget.smallFont = Resources.smallFont;
			messageWidget.titleFont = Resources.smallFont;
			messageWidget.normalFont = Fonts.regular;
			// Only locked messages get the send command; other rows have none.
			if(message.locked)
				messageWidget.command = new Command2(2, StakeWatcher.getLabel(419), message, this);
			else
				messageWidget.command = null;
			messagePanel.add(messageWidget, false);
		}
		messagePanel.spacing = 0;
		// show panel
		content.add(messagePanel);
		messagePanel.setLayout(1);
		messagePanel.select(0);
	}
	
	public final void paintBackground()
 	{
 		Display2.graphics.setColor(0x250400);
 		Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
 	}

	public final void perform(Object param)
	{
		// param is an Object array whose first element is the Command2 that fired.
		Object[] argument = (Object[])param;
		Command2 command = (Command2)(argument[0]);
		switch(command.id)
 		{
 		case 1:
 			setScreen(null);
 			break;
 			
 		case 2:
 			LabeledItem message = (LabeledItem)command.data;
 			Network2.sendPair122Code3(selectedIndex, message.id);
 			setScreen(null);
 			break; 
 		}				
	}

	public static void setSelectedIndex(int item)
	{
		selectedIndex = item;
	}

	public static void cinitclone()
	{}

	public static void clears()
	{
		selectedIndex = 0;
	}
}
