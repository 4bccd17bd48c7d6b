/*
 * Sizes and paints a speech bubble: setText wraps the text into lines and fixes the box size, then
 * draw centres the box above a point and paints the white fill, the text and the black frame with
 * its downward arrow. Painting happens with the origin translated to the box corner. draw does
 * nothing until setText has run.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

// ToolTip
public final class ActorBubble {
    private String[] lines;      // 显示内容
    private int width;
    private int height;
    private int lineHeight;

    public final void setText(String text) {
        // The row step is one pixel less than the font height.
        lineHeight = Resources.font.getHeight() - 1;
        String[] arr;
        int real;
        int vert;
        int aspect;
        // Text up to 80 pixels wide stays on one line. Wider text tries wrap widths from its full
        // width down in steps of 10 to 40 and keeps the first one whose width divided by its
        // estimated height is at most 2. For example, at width 200 with lineHeight 12, 90 gives
        // 90/26=3 and 80 gives 80/30=2, so 80 is used; if no width qualifies, the full width
        // stays.
        if ((this.width = Resources.font.stringWidth(text)) > 80) {
            // 逐步缩小宽度，直到宽高比合适
            for (aspect = width; aspect >= 40; aspect -= 10) {
                real = aspect;
                vert = width * lineHeight / aspect;
                if ((real /= vert) <= 2) {
                    width = aspect;
                    break;
                }
            }

            arr = Resources.font.wrapText(text, width);
            // The box takes the width of the widest wrapped line, which can be narrower than the
            // wrap width.
            this.width = 0;

            // 折断字符串，取最宽的一行
            for (int i = 0; i < arr.length; i++) {
                aspect = Resources.font.stringWidth(arr[i]);
                if (this.width < aspect) {
                    this.width = aspect;
                }
            }

            lines = arr;

            // 设置显示区域大小
            this.height = this.lines.length * lineHeight + 8;
        } else {
            // 显示单行
            lines = new String[1];
            lines[0] = text;
            height = lineHeight + 8;
        }

        // 修正Tooltip宽度（边框像素量设定）
        width = width < 30 ? 36 : width + 6;
    }
    

    // 绘制Tooltip
    public final void draw(Graphics g, int x, int y) {
        // 如果文字为空则什么都不做
        if (lines == null) {
            return;
        }
        
        // The box is centred on x with its bottom 6 pixels above y, which leaves room for the
        // 6-pixel arrow drawn below it.
        int offsetX = x - (width >> 1);
        int offsetY = y - height - 6;
        g.translate(offsetX, offsetY);

        // 绘制白色背景
        fillBackground(g, width, height);

        for (int i = 0; i < lines.length; i++) {
            if (i < lines.length) {
                // 文字描绘
                Resources.font.drawString(g, lines[i], width >> 1, 2 + i * lineHeight, 17);
            }
        }
        
        drawBubble(g, offsetX, offsetY, width, height);

        // 恢复坐标原点
        g.translate(-offsetX, -offsetY);
    }

    // 绘制边框，指示箭头居中
    public static void drawBubble(Graphics g, int x, int y, int w, int h) { 
        int pivotX = (w >> 1);
        drawBorder(g, w, h, pivotX);
    }

    // 绘制黑色边框、边角和指示箭头
    public static void drawBorder(Graphics g, int w, int h, int pivotX) {
        // The edges stop 6 pixels short of each end, where the 6x6 corner images from iconSheet
        // go.
        g.setColor(0);

        g.drawLine(6, 0, w - 6, 0);
        g.fillRect(0, 6, 1, h - 12);
        g.fillRect(6, h - 1, w - 12, 1);
        g.fillRect(w - 1, 6, 1, h - 12);

        g.drawRegion(Resources.iconSheet, 0, 0, 6, 6, 0, 0, 0, 0);
        g.drawRegion(Resources.iconSheet, 7, 0, 6, 6, 0, w - 6, 0, 0);
        g.drawRegion(Resources.iconSheet, 0, 6, 6, 6, 0, 0, h - 6, 0);
        g.drawRegion(Resources.iconSheet, 7, 6, 6, 6, 0, w - 6, h - 6, 0);

        // Anchor 17 is HCENTER|TOP, so the 9x6 arrow hangs centred on pivotX from the bottom edge.
        g.drawRegion(Resources.iconSheet, 2, 12, 9, 6, 0, pivotX, h - 1, 17);
    }

    // 画白色背景
    public static void fillBackground(Graphics g, int w, int h) {
        g.setColor(0x00FFFFFF); 
        // The edge strips and the inner rectangle leave the outer 3x3 corner squares unpainted, so
        // the corner images' surroundings keep what lies behind.
        g.fillRect(6, 0, w - 12, 3); 
        g.fillRect(6, h - 3, w - 12, 3);  
        g.fillRect(0, 6, 3, h - 12);  
        g.fillRect(w - 3, 6, 3, h - 12); 
        g.fillRect(3, 3, w - 6, h - 6);
    }
}
