/*
 * Run by the MIDlet's timer every 100 ms: each run advances the canvas that is shown.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;

final class GameTimerTask extends TimerTask
{
    SoccerChallenge_N60 midlet;

    GameTimerTask(SoccerChallenge_N60 midlet)
    {
        this.midlet = midlet;
    }

    public final void run()
    {
        Displayable current = midlet.display.getCurrent();
        if (current == midlet.menuCanvas)
        {
            midlet.menuCanvas.advanceFrame();
        }
        else if (current == midlet.gameCanvas)
        {
            midlet.gameCanvas.refresh();
        }
    }
}
