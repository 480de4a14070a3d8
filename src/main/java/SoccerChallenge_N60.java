/*
 * Runs a MIDlet that builds the game's shared objects and settings and then starts the game loop.
 * VSERV_BCI_orgApp_Start_000 must run first: it fills in the defaults, creates the scene objects
 * (each one gets this MIDlet) and prepares two MIDI players. VSERV_BCI_orgApp_Start_001 then reads
 * the saved record and parses it into the name and score table, the password and the canvas mode
 * index. It also starts a timer that drives GameTimerTask and shows menuCanvas. The other classes
 * read the public fields here, such as the players and the screen size.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class SoccerChallenge_N60 extends MIDlet
{
    Display display;
    PenaltyCanvas gameCanvas;
    GameStore store;
    MenuCanvas menuCanvas;
    TrainingScene trainingScene;
    TextRenderer textRenderer;
    GameTimerTask timerTask;
    Timer timer;
    /**
     * Static, so it outlives any one instance; VSERV_BCI_orgApp_Start_001 sets it back to 0 on
     * each start.
     */
    public static int launchCount;
    /**
     * The screen that menuCanvas shows; the game canvas sets it to hand over to the menu.
     */
    public static int gameState;
    /**
     * Matches won in the current game.
     */
    int wins;
    /**
     * 0 while the sound is on, 1 while it is off.
     */
    int soundMode;
    SubmitForm submitForm;
    ScoreboardForm scoreboardForm;
    String scoreMessage;
    public int screenWidth;
    public int screenHeight;
    /**
     * Parallel to scores: entry i of each holds one name/score pair from the saved record. Both
     * arrays hold five entries, which matches the five pairs loadSettings parses.
     */
    String[] playerNames;
    int[] scores;
    int counter;
    String password;
    /**
     * Whole UTF string from record 1. It stays null until a non-empty store has been read.
     */
    String savedData;
    Font font;
    byte mode;
    public Player introPlayer;
    public Player kickPlayer;
    public InputStream introStream;
    public InputStream kickStream;

    /**
     * Needs every field set by VSERV_BCI_orgApp_Start_000, since it calls into store, menuCanvas
     * and timerTask. Any exception is printed and startup returns early, so the canvas may not be
     * shown.
     */
    protected void VSERV_BCI_orgApp_Start_001()
    {
        try
        {
            launchCount = 0;

            // Overwrites the default names, scores, password and menuCanvas.maxModeIndex with
            // saved values, if a record exists.
            loadSettings();
            store.data = savedData;
            menuCanvas.parseScores(store.data);
            store = new GameStore(this);
            System.out.println(counter);
            timer = new Timer();

            // The first run is immediate, then every 100 ms, so GameTimerTask runs on the timer
            // thread about ten times a second.
            timer.schedule(timerTask, 0L, 100L);
            display.setCurrent(menuCanvas);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Each call wraps this MIDlet in a new VSERV_BCI_CLASS_000 object.
     */
    protected void pauseApp()
    {
        new VSERV_BCI_CLASS_000(this).showAtEnd();
    }

    protected void startApp()
    {
        new VSERV_BCI_CLASS_000(this).showAtStart();
    }

    /**
     * The flag is not consulted; only the two references are dropped.
     */
    protected void destroyApp(boolean flag)
    {
        if (gameCanvas != null)
        {
            gameCanvas = null;
        }
        if (menuCanvas != null)
        {
            menuCanvas = null;
        }
    }

    /**
     * Opens the store, creating it on first use, and reads record 1 as a single UTF string. If the
     * store is empty or anything throws, savedData keeps its earlier value and the error is
     * swallowed. The store is closed again in every case.
     */
    public final void loadRecord()
    {
        RecordStore recordStore = null;
        try
        {
            if ((recordStore = RecordStore.openRecordStore("SoccerChallenge_N60", true)) != null && recordStore.getNumRecords() != 0)
            {
                // RMS record IDs start at 1, so this is the first and only record written to the
                // store.
                byte[] record = recordStore.getRecord(1);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(record);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                savedData = dataInputStream.readUTF();
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            return;
        }
        catch (Exception exception)
        {
            return;
        }
        finally
        {
            try
            {
                if (recordStore != null)
                {
                    recordStore.closeRecordStore();
                }
            }
            catch (Exception exception) {}
        }
    }

    /**
     * Parses savedData. Each separator is found with indexOf, that is, at its first occurrence, so
     * a name containing a separator character shifts every later field. If parsing fails part-way,
     * the entries already parsed keep their new values and the rest keep the old ones.
     */
    public final void loadSettings()
    {
        loadRecord();
        // Missing or empty data leaves all defaults in place.
        if (savedData != null && !savedData.equals(""))
        {
            try
            {
                // five name/score pairs split by fixed separator characters, then the password and a one-digit mode
                playerNames[0] = savedData.substring(0, savedData.indexOf('@'));
                // Example: "A@10/B*5~C^0(D)0!E#0%::::::::1" gives names A–E, scores 10, 5, 0, 0,
                // 0, password "::::::::" and mode index 1.
                scores[0] = Integer.parseInt(savedData.substring(savedData.indexOf('@') + 1, savedData.indexOf('/')));
                playerNames[1] = savedData.substring(savedData.indexOf('/') + 1, savedData.indexOf('*'));
                scores[1] = Integer.parseInt(savedData.substring(savedData.indexOf('*') + 1, savedData.indexOf('~')));
                playerNames[2] = savedData.substring(savedData.indexOf('~') + 1, savedData.indexOf('^'));
                scores[2] = Integer.parseInt(savedData.substring(savedData.indexOf('^') + 1, savedData.indexOf('(')));
                playerNames[3] = savedData.substring(savedData.indexOf('(') + 1, savedData.indexOf(')'));
                scores[3] = Integer.parseInt(savedData.substring(savedData.indexOf(')') + 1, savedData.indexOf('!')));
                playerNames[4] = savedData.substring(savedData.indexOf('!') + 1, savedData.indexOf('#'));
                scores[4] = Integer.parseInt(savedData.substring(savedData.indexOf('#') + 1, savedData.indexOf('%')));

                // The password is everything after '%' except the last character. That last
                // character alone becomes the mode index, so only values 0 to 9 can be stored.
                password = savedData.substring(savedData.indexOf('%') + 1, savedData.length() - 1);
                menuCanvas.maxModeIndex = Integer.parseInt(savedData.substring(savedData.length() - 1));
                return;
            }
            catch (Exception exception)
            {
                System.out.println(exception);
                return;
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Sets defaults that loadSettings may later overwrite, and builds the objects
     * VSERV_BCI_orgApp_Start_001 relies on.
     */
    public void VSERV_BCI_orgApp_Start_000()
    {
        // Placeholder names and zero scores are used when no saved record exists.
        playerNames = new String[] { "A", "B", "C", "D", "E" };
        scores = new int[] { 0, 0, 0, 0, 0 };
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);

        mode = 0;
        this.password = "::::::::";
        // Fixed size; the scenes also hard-code a 240x320 layout, for example the centre x of 120.
        this.screenWidth = 240;
        this.screenHeight = 320;
        // Each object receives this MIDlet so it can reach the shared fields and the other scenes
        // through it.
        this.store = new GameStore(this);
        this.display = Display.getDisplay(this);
        this.gameCanvas = new PenaltyCanvas(this);
        this.textRenderer = new TextRenderer(this);
        this.menuCanvas = new MenuCanvas(this);
        this.trainingScene = new TrainingScene(this);
        this.timerTask = new GameTimerTask(this);
        this.submitForm = new SubmitForm(this);
        this.scoreboardForm = new ScoreboardForm(this);

        // Each player is built in its own try block, so a failure on the intro music does not stop
        // the kick sound from loading. A failed player stays null, so its users must check for
        // null.
        try
        {
            introStream = getClass().getResourceAsStream("/intro.mid");
            introPlayer = Manager.createPlayer(introStream, "audio/midi");
            // Realizing here takes the resource-loading cost at startup instead of at first
            // playback.
            introPlayer.realize();

        }
        catch (IOException ioe)
        {
            System.out.println(ioe);
        }
         catch (MediaException e)
        {
            e.printStackTrace();
        }

        try
        {
            kickStream = getClass().getResourceAsStream("/kick.mid");
            kickPlayer = Manager.createPlayer(kickStream, "audio/midi");
            kickPlayer.realize();

        }
        catch (IOException ioe)
        {
            System.out.println(ioe);
        }
         catch (MediaException e)
        {
            e.printStackTrace();
        }


    }

}
