/*
 * Checks the saved top-five record and the global scorecard. Records are written in GameStore's
 * format before a restart, so the game reads them as it starts. The submit prompt is driven with
 * the # and * keys, and server replies come from the ScoreServer that the Game helper started. The
 * scoreboard form fills in on its own thread, so its text is polled rather than read at once.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ScoresTest
{
    SoccerChallenge_N60 midlet;

    /** Starts the game with this text saved as record 1. */
    void startWithRecord(String text) throws Exception
    {
        // restart(true) deletes the store first, so the added record is record 1; the second
        // restart reads it as the game starts.
        Game.restart(true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        RecordStore store = RecordStore.openRecordStore("SoccerChallenge_N60", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
        midlet = Game.restart(false);
    }

    /** The scoreboard form's text once its connection has ended. */
    String scoreboardText() throws Exception
    {
        StringBuffer text = new StringBuffer();
        // Polls every 50 ms for up to five seconds, until the form holds more than one item or its
        // one item is no longer the Connecting message; if that never happens, the result is
        // empty.
        for (int i = 0; i < 100 && text.length() == 0; i++)
        {
            Thread.sleep(50);
            if (midlet.scoreboardForm.size() > 1 || !((StringItem) midlet.scoreboardForm.get(0)).getText().startsWith("Connecting"))
            {
                for (int j = 0; j < midlet.scoreboardForm.size(); j++)
                {
                    text.append(((StringItem) midlet.scoreboardForm.get(j)).getText());
                }
            }
        }
        return text.toString();
    }

    /** On the submit prompt after a game with this total, answers with key and enters name. */
    void submit(int total, int key, String name) throws Exception
    {
        // State 13 is the submit prompt: key 35 (#) answers no and 42 (*) yes. When the name form
        // is expected, its OK is sent straight to the listener.
        SoccerChallenge_N60.gameState = 13;
        midlet.gameCanvas.totalScore = total;
        Game.press(midlet.menuCanvas, key);
        if (name != null)
        {
            assertSame(midlet.submitForm, midlet.display.getCurrent());
            midlet.submitForm.nameField.setString(name);
            midlet.submitForm.commandAction(midlet.submitForm.okCommand, midlet.submitForm);
        }
    }

    @Test
    public void theSavedRecordFillsTopScoreAtStart() throws Exception
    {
        // Five name/score pairs, the password pass and mode index 0; the menu's table has a sixth
        // entry, F, beyond the five that are read.
        startWithRecord("Ann@9/Bob*7~Cy^5(Di)3!Ed#1%pass0");
        assertEquals(Arrays.asList("Ann", "Bob", "Cy", "Di", "Ed", "F"), Arrays.asList(midlet.menuCanvas.playerNames));
        assertEquals(7, midlet.menuCanvas.scores[1]);
        assertEquals(1, midlet.scores[4]);
        assertEquals("pass", midlet.password);
        assertEquals(0, midlet.menuCanvas.maxModeIndex);
    }

    @Test
    public void aRecordThatDoesNotParseKeepsTheEntriesBeforeTheFault() throws Exception
    {
        // Bob's score is x, so parsing stops there: Ann and Bob keep their names, Bob's score
        // stays 0, and the later entries keep C, D and E.
        startWithRecord("Ann@9/Bob*x~Cy^5(Di)3!Ed#1%::::::::1");
        assertEquals(Arrays.asList("Ann", "Bob", "C", "D", "E"), Arrays.asList(midlet.playerNames));
        assertEquals(0, midlet.scores[1]);
        assertEquals(9, midlet.menuCanvas.scores[0]);
        assertEquals("C", midlet.menuCanvas.playerNames[2]);
    }

    @Test
    public void noWithATopFiveTotalPutsTheNameInPlaceAndItIsSaved() throws Exception
    {
        startWithRecord("Ann@9/Bob*7~Cy^5(Di)3!Ed#1%::::::::1");
        // A total of 0 is below all five saved scores, so answering no goes straight back to the
        // main menu. A total of 6 lies between 7 and 5, so Neo goes third and Ed drops off.
        submit(0, 35, null);
        assertEquals(2, SoccerChallenge_N60.gameState);
        submit(6, 35, "Neo");
        assertEquals(23, SoccerChallenge_N60.gameState);
        assertEquals("Neo", midlet.menuCanvas.playerNames[2]);
        // The restart reads the saved record back, including the mode index 1 that ends it.
        midlet = Game.restart(false);
        assertEquals(Arrays.asList("Ann", "Bob", "Neo", "Cy", "Di"), Arrays.asList(midlet.playerNames));
        assertEquals(Arrays.asList("Ann", "Bob", "Neo", "Cy", "Di", "F"), Arrays.asList(midlet.menuCanvas.playerNames));
        assertEquals(6, midlet.menuCanvas.scores[2]);
        assertEquals(1, midlet.menuCanvas.maxModeIndex);
    }

    @Test
    public void yesSendsTheNameAndTotalToTheServer() throws Exception
    {
        startWithRecord("Ann@9/Bob*7~Cy^5(Di)3!Ed#1%::::::::1");
        // Yes with a total of 1000 sends Sam to the server in mode 0; the reply puts Sam first,
        // the menu's sixth entry holds the submitted name, and the local table also has Sam first.
        submit(1000, 42, "Sam");
        assertEquals(0, midlet.scoreboardForm.mode);
        assertTrue(scoreboardText().startsWith("1. Sam  1000"));
        assertEquals("Sam", midlet.menuCanvas.playerNames[5]);
        assertTrue(midlet.scoreMessage.startsWith("Your rank: 1 of "));
        assertEquals("Sam", midlet.playerNames[0]);
    }

    @Test
    public void globalScorecardFetchesTheServersTableAndBackReturns() throws Exception
    {
        // The server is told beforehand which table to return.
        Game.server.reply("Kim", 4);
        midlet = Game.toMainMenu();
        Game.choose(4);
        assertEquals(24, SoccerChallenge_N60.gameState);
        // Key -6 on the Global Scorecard screen, state 24, fetches the table in mode 1.
        Game.press(midlet.menuCanvas, -6);
        assertEquals(1, midlet.scoreboardForm.mode);
        assertSame(midlet.scoreboardForm, midlet.display.getCurrent());
        String text = scoreboardText();
        assertTrue(text, text.contains("Kim  4"));
        assertTrue(text.endsWith(" scores held"));
        midlet.scoreboardForm.commandAction(midlet.scoreboardForm.backCommand, midlet.scoreboardForm);
        assertEquals(2, SoccerChallenge_N60.gameState);
        // Back sets the state at once; settle lets the queued display change run before the
        // display is checked.
        Game.settle();
        assertSame(midlet.menuCanvas, midlet.display.getCurrent());
    }

    @Test
    public void withTheServerStoppedTheFormSaysTheConnectionFailed() throws Exception
    {
        midlet = Game.toMainMenu();
        // The finally block restarts the server on the same port, because the JAD written at the
        // first start points there and later tests still need it.
        Game.server.stop();
        try
        {
            Game.choose(4);
            Game.press(midlet.menuCanvas, -6);
            assertTrue(scoreboardText().startsWith("Connection failed"));
        }
        finally
        {
            Game.server.start(Game.port);
        }
        midlet.scoreboardForm.commandAction(midlet.scoreboardForm.backCommand, midlet.scoreboardForm);
        assertEquals(2, SoccerChallenge_N60.gameState);
    }
}
