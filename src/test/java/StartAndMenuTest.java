/*
 * JUnit tests that drive the game's menu canvas through the start sequence and the main menu by
 * painting frames and sending key codes, checking gameState, menu fields and screen pixels. Each
 * test starts from Game.restart or Game.toMainMenu, and gameState is a static field shared across
 * tests, so each test sets up its own starting state. Key codes -1, -2 and -5 act as up, down and
 * select.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartAndMenuTest
{
    /**
     * Reads one pixel of Game.screen and returns its red channel, 0 to 255.
     */
    static int red(int x, int y)
    {
        int[] rgb = new int[1];
        Game.screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The ARGB value holds red in bits 16 to 23, so shifting by 16 and masking with 0xff gives
        // it.
        return (rgb[0] >> 16) & 0xff;
    }

    /** Whether a button's row from y holds white, the colour of its label. */
    static boolean labelled(int y)
    {
        // Scans a 150 by 24 block starting at x 45, the area where a button's label is checked.
        int[] rgb = new int[150 * 24];
        Game.screen.getRGB(rgb, 0, 150, 45, y, 150, 24);
        for (int i = 0; i < rgb.length; i++)
        {
            // Masking off the alpha byte means any opacity counts, but only pure white RGB
            // matches.
            if ((rgb[i] & 0xffffff) == 0xffffff)
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsLoadingBarIntroWithMusicThenMainMenu() throws Exception
    {
        SoccerChallenge_N60 midlet = Game.restart(false);
        Game.paint(midlet.menuCanvas, 1);
        assertEquals(0, SoccerChallenge_N60.gameState);
        assertTrue(midlet.menuCanvas.loadProgress > 0);
        assertSame(midlet.menuCanvas, midlet.display.getCurrent());
        // After 24 more frames loading is done, so the state reaches 1 and the intro music is
        // playing.
        Game.paint(midlet.menuCanvas, 24);
        assertEquals(1, SoccerChallenge_N60.gameState);
        assertEquals(Player.STARTED, midlet.introPlayer.getState());
        Game.press(midlet.menuCanvas, -5);
        assertEquals(2, SoccerChallenge_N60.gameState);
    }

    @Test
    public void upAndDownMoveTheHighlightAndWrap() throws Exception
    {
        SoccerChallenge_N60 midlet = Game.toMainMenu();
        assertEquals(7, midlet.menuCanvas.menuLabels.length);
        Game.press(midlet.menuCanvas, -1);
        // Pressing up from the first item wraps to the last: with 7 labels, index 0 goes to 6.
        assertEquals(6, midlet.menuCanvas.menuIndex);
        Game.paint(midlet.menuCanvas, 1);
        // buttons are 31 pixels apart from y 88; the highlighted one is drawn from btn2.png (red)
        assertTrue(red(50, 88 + 6 * 31 + 2) > 150);
        // Button 0, at y 90, is not highlighted, so its red stays low.
        assertTrue(red(50, 88 + 2) < 100);
        assertTrue(labelled(88) && labelled(88 + 6 * 31));
        // Pressing down from the last item wraps back to 0.
        Game.press(midlet.menuCanvas, -2);
        assertEquals(0, midlet.menuCanvas.menuIndex);
        // The MIDP key codes 56 (KEY_NUM8) and 50 (KEY_NUM2) move the highlight: 0 goes to 1, then
        // 2, then back to 1.
        Game.press(midlet.menuCanvas, 56, 56, 50);
        assertEquals(1, midlet.menuCanvas.menuIndex);
    }

    @Test
    public void instructionsAndAboutTurnPages() throws Exception
    {
        SoccerChallenge_N60 midlet = Game.toMainMenu();
        Game.choose(1);
        assertEquals(21, SoccerChallenge_N60.gameState);
        assertEquals(1, midlet.menuCanvas.page);
        assertEquals(2, midlet.menuCanvas.pageCount);
        // Two downs with 2 pages leave page 2, so paging stops at the last page instead of
        // wrapping.
        Game.press(midlet.menuCanvas, -2, -2);
        Game.paint(midlet.menuCanvas, 1);
        assertEquals(2, midlet.menuCanvas.page);
        Game.press(midlet.menuCanvas, -1);
        Game.paint(midlet.menuCanvas, 1);
        assertEquals(1, midlet.menuCanvas.page);
        Game.press(midlet.menuCanvas, -5);
        assertEquals(2, SoccerChallenge_N60.gameState);
        Game.choose(5);
        assertEquals(25, SoccerChallenge_N60.gameState);
        assertEquals(1, midlet.menuCanvas.pageCount);
        Game.press(midlet.menuCanvas, -5);
        assertEquals(2, SoccerChallenge_N60.gameState);
    }

    @Test
    public void topScoreShowsTheTableAndSelectReturns() throws Exception
    {
        SoccerChallenge_N60 midlet = Game.toMainMenu();
        Game.choose(3);
        assertEquals(23, SoccerChallenge_N60.gameState);
        Game.press(midlet.menuCanvas, -5);
        assertEquals(2, SoccerChallenge_N60.gameState);
    }

    @Test
    public void soundTogglesOffAndOn() throws Exception
    {
        SoccerChallenge_N60 midlet = Game.toMainMenu();
        Game.choose(2);
        assertEquals("Sound Off", midlet.menuCanvas.menuLabels[2]);
        // soundMode is 1 with sound off and 0 with it on, and the label shows the choice that is
        // offered next.
        assertEquals(1, midlet.soundMode);
        assertEquals(2, SoccerChallenge_N60.gameState);
        Game.press(midlet.menuCanvas, -5);
        assertEquals("Sound On", midlet.menuCanvas.menuLabels[2]);
        assertEquals(0, midlet.soundMode);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        SoccerChallenge_N60 midlet = Game.toMainMenu();
        Game.choose(6);
        // Waits before checking, giving the exit time to take effect.
        Thread.sleep(300);
        assertNull(midlet.gameCanvas);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
