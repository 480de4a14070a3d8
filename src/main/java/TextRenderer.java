/*
 * Draws the game's text. Every caller passes the centre x of the text with a TOP|LEFT anchor, so
 * the text is moved left by half its width. The text is drawn in white, whatever colour the caller
 * has set, and that colour and the font are put back afterwards. Plain MIDP fonts are used.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextRenderer
{
    /**
     * The font of titles and button labels.
     */
    static Font highlightFont;
    SoccerChallenge_N60 midlet;

    TextRenderer(SoccerChallenge_N60 midlet)
    {
        this.midlet = midlet;
        highlightFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    static void drawText(Graphics g, String s, int x, int y, int anchor)
    {
        drawText(g, s, x, y, anchor, 0, g.getFont());
    }

    /**
     * The style argument is 0 at every caller; plain fonts have no other.
     */
    static void drawText(Graphics g, String s, int x, int y, int anchor, int style, Font font)
    {
        Font oldFont = g.getFont();
        int oldColor = g.getColor();
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.drawString(s, x - font.stringWidth(s) / 2, y, anchor);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }
}
