import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the MIDlet under MicroEmulator's Headless host, with the JAD's Score-URL
 * pointed at a ScoreServer on a free local port, and drives its canvases by key and paint calls.
 */
final class Game
{
    static ScoreServer server = new ScoreServer();
    static int port;
    static SoccerChallenge_N60 midlet;
    static Image screen;

    /** Starts the host once, then starts the MIDlet afresh as startApp does, its timer stopped. */
    static SoccerChallenge_N60 restart(boolean clearRecord) throws Exception
    {
        if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet)
        {
            if (port == 0)
            {
                port = server.start(0);
            }
            String jad = new String(Files.readAllBytes(Paths.get(Game.class.getResource("/SoccerChallenge_N60.jad").toURI())), "UTF-8");
            File file = File.createTempFile("game", ".jad");
            Files.write(file.toPath(), jad.replace(":8765/", ":" + port + "/").getBytes("UTF-8"));
            midlet = null;
            SoccerChallenge_N60.gameState = 0;
            new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                    "SoccerChallenge_N60", "--propertiesjad", file.getPath()})).start();
            for (int i = 0; i < 200 && (midlet == null || midlet.timer == null); i++)
            {
                Thread.sleep(50);
                Object current = MIDletBridge.getCurrentMIDlet();
                midlet = current instanceof SoccerChallenge_N60 ? (SoccerChallenge_N60) current : null;
            }
            screen = Image.createImage(240, 320);
        }
        midlet.timer.cancel();
        settle();
        if (clearRecord && RecordStore.listRecordStores() != null)
        {
            RecordStore.deleteRecordStore("SoccerChallenge_N60");
        }
        SoccerChallenge_N60.gameState = 0;
        new VSERV_BCI_CLASS_000(midlet).showAtStart();
        midlet.timer.cancel();
        settle();
        return midlet;
    }

    /** Waits until the events queued so far, and those they queue, have run. */
    static void settle() throws Exception
    {
        for (int i = 0; i < 3; i++)
        {
            final boolean[] done = new boolean[1];
            midlet.display.callSerially(() -> {
                synchronized (done)
                {
                    done[0] = true;
                    done.notify();
                }
            });
            synchronized (done)
            {
                if (!done[0])
                {
                    done.wait(1000);
                }
            }
        }
    }

    static Graphics paint(Canvas canvas, int times) throws Exception
    {
        Graphics g = screen.getGraphics();
        for (int i = 0; i < times; i++)
        {
            if (canvas == midlet.menuCanvas)
            {
                midlet.menuCanvas.paint(g);
            }
            else
            {
                midlet.gameCanvas.paint(g);
            }
        }
        settle();
        return g;
    }

    static void press(Canvas canvas, int... keys) throws Exception
    {
        for (int key : keys)
        {
            if (canvas == midlet.menuCanvas)
            {
                midlet.menuCanvas.keyPressed(key);
            }
            else
            {
                midlet.gameCanvas.keyPressed(key);
            }
            settle();
        }
    }

    /** From a fresh start, through the loading bar and the intro, to the main menu. */
    static SoccerChallenge_N60 toMainMenu() throws Exception
    {
        restart(false);
        while (SoccerChallenge_N60.gameState == 0)
        {
            paint(midlet.menuCanvas, 1);
        }
        press(midlet.menuCanvas, -5);
        paint(midlet.menuCanvas, 2);
        return midlet;
    }

    /** Selects main menu entry index, moving down from the first. */
    static void choose(int index) throws Exception
    {
        midlet.menuCanvas.menuIndex = 0;
        for (int i = 0; i < index; i++)
        {
            press(midlet.menuCanvas, -2);
        }
        press(midlet.menuCanvas, -5);
        paint(midlet.menuCanvas, 1);
    }

    /** A Player that counts its start calls, to stand where a MIDI player is. */
    static Player countingPlayer(final List<String> calls)
    {
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == int.class ? Integer.valueOf(0)
                            : method.getReturnType() == long.class ? Long.valueOf(0) : null;
                });
    }
}
