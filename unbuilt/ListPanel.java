public class ListPanel extends ItemList2 {
    // =========================================================================
    // Fields
    // =========================================================================
    public SelectList itemPane;
    public ItemList2 itemView;
    public Handler scrollBar;

    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Create a new list panel with default tab height.
     */
    public ListPanel(int x, int y, int width, int height) {
        this(x, y, width, height, Painter.softKeyHeight);
    }

    /**
     * Create a new list panel with custom tab height.
     */
    public ListPanel(int x, int y, int width, int height, int tabHeight) {
        super(x, y, width, height);
        this.wrapFocus = false;
        this.showFrame = false;

        // Create the tab pane (horizontal select list)
        this.itemPane = new SelectList(0, 0, width, tabHeight);

        // Create the content pane
        this.itemView = new ItemList2(0, tabHeight + 2,
                width, height - tabHeight - 2);

        this.add(this.itemPane);
        this.add(this.itemView);

        // Tab selection listener
        this.itemPane.listener = new TabListener(this);
        this.itemPane.wrapFocus = true;
    }

    /**
     * Create a full-screen list panel.
     */
    public ListPanel() {
        this(0, 0, Display2.screenWidth, Display2.screenHeight);
    }

    // =========================================================================
    // Public Methods
    // =========================================================================

    /**
     * Add a new entry with content using default font.
     */
    public final void addEntry(String tabText, Bar content) {
        addEntryStyled(tabText, content, Fonts.normalFont);
    }

    /**
     * Add a new entry with content and custom font for tab.
     */
    public final void addEntryStyled(String tabText, Bar content, TextRenderer tabFont) {
        TabItem tab;
        int x;

        x = 0;
        if (this.itemPane.getCount() > 0) {
            TabItem lastTab;

            lastTab = (TabItem)this.itemPane.children[this.itemPane.children.length - 1];
            x = lastTab.x + lastTab.width;
        }

        tab = new TabItem(tabText);
        tab.font = tabFont;
        tab.setBounds(x, 0,
                Math.max(tab.font.stringWidth(tabText), tab.boldFont.stringWidth(tabText)) + (tab.padding << 1),
                Painter.softKeyHeight);

        this.attachEntry(tab, content, 0);
        this.layoutEntries();
    }

    /**
     * Get the content pane at index 1.
     */
    public final Bar getContent(int index) {
        this.checkIndex(1);
        return this.itemView.get(1);
    }

    /**
     * Validate item index.
     */
    private void checkIndex(int index) {
        if (index >= 0 && index <= this.itemView.getCount()) {
            return;
        }

        throw new IndexOutOfBoundsException(new StringBuffer().append("Index: ").append(index).toString());
    }

    /**
     * Attach a tab and content pane.
     */
    public final void attachEntry(SelectableItem tab, Bar content, int index) {
        this.checkIndex(0);

        if (content == null) {
            return;
        }

        // Add tab to pane
        this.itemPane.add(tab);

        // Configure content
        content.setBounds(0, 0,
                this.itemView.width - (this.itemView.padding << 1),
                this.itemView.height - (this.itemView.padding << 1));

        // Add content to view
        this.itemView.add(content);

        this.itemPane.columns = this.itemPane.getCount() + 1;
        this.itemPane.viewport.contentWidth += tab.width;

        // Content starts hidden
        content.visible = false;

        // Wire up tab selection handler
        tab.selectAction = new TabSelectAction(this, tab);
    }

    /**
     * Set colors for all tabs.
     */
    public final void setEntryColor(int bgColor, int borderColor1, int borderColor2) {
        for (int i = 0; i < this.itemPane.getCount(); i++) {
            TabItem tab = (TabItem)this.itemPane.children[i];
            tab.bgColor = bgColor;
            tab.accentColor = 0x5D74C8;
        }
    }

    /**
     * Get currently selected tab index.
     */
    public final int getSelectedIndex() {
        if (this.itemPane != null) {
            return this.itemPane.selectedIndex;
        }
        return -1;
    }

    /**
     * Select the first tab.
     */
    public final void selectEntry(int index) {
        this.checkIndex(0);
        this.itemPane.selectIndex(0);
    }

    /**
     * Focus a tab.
     */
    public final void focusEntry(int index) {
        this.checkIndex(index);
        this.itemPane.get(index).requestFocus();
    }

    /**
     * Paint separator line between tabs and content.
     */
    protected void paintSeparator() {
        Display2.graphics.setColor(0x6AAAF9); // Blue
        Display2.graphics.drawRect(0, this.itemPane.height, this.itemView.width - 1, 1);
    }

    public final void onActivate() {
        super.onActivate();
        this.itemPane.requestFocus();
    }

    public final void layoutEntries() {
        int x;

        if (this.itemPane.packed) {
            // Tabs keep their own widths
            x = 0;
            for (int i = 0; i < this.itemPane.children.length; i++) {
                Bar tab;

                tab = this.itemPane.children[i];
                this.itemPane.children[i].x = x;
                tab.targetX = x;
                x += this.itemPane.children[i].width;
            }
            return;
        }

        // Justified layout - equally distribute width
        x = 0;
        for (int i = 0; i < this.itemPane.children.length; i++) {
            Bar tab;

            this.itemPane.children[i].width =
                    (this.itemPane.width - 2 * (border + padding)) / this.itemPane.children.length;
            tab = this.itemPane.children[i];
            this.itemPane.children[i].x = x;
            tab.targetX = x;
            x += this.itemPane.children[i].width;
        }
    }

}
