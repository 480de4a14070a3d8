/*
 * Drives the penalty game through the Game helper. Each test reaches a screen by key presses and
 * paints, then sets PenaltyCanvas or TrainingScene fields directly to force one case, and checks
 * the state that follows. Key -2 moves down and -5 selects, as in Game.choose; 35 and 42 are the
 * MIDP # and * keys, and 49 to 57 are the digits 1 to 9. The helpers build on one another
 * (startMode, toQuarterFinal, toPlayersKick), so every test begins by restarting the MIDlet
 * through Game.toMainMenu.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest
{
    SoccerChallenge_N60 midlet;
    PenaltyCanvas game;

    /** Main menu, Start Game, the given mode, its description, select. */
    void startMode(int mode) throws Exception
    {
        // toMainMenu keeps the saved record, so the modes on offer depend on the stored mode
        // index; choose(0) opens Start Game, and each down press moves one mode on.
        midlet = Game.toMainMenu();
        game = midlet.gameCanvas;
        Game.choose(0);
        for (int i = 0; i < mode; i++)
        {
            Game.press(midlet.menuCanvas, -2);
        }
        // The first select opens the chosen mode's description, painted once, and the second
        // select starts the mode.
        Game.press(midlet.menuCanvas, -5);
        Game.paint(midlet.menuCanvas, 1);
        Game.press(midlet.menuCanvas, -5);
    }

    /** Training until the ball drops, then Go for Shootout and the quarter-final intro. */
    void toQuarterFinal() throws Exception
    {
        startMode(0);
        Game.paint(game, 1);
        Game.press(game, -5);
        // The bound of 400 paints keeps a stuck scene from hanging the test; state 1 is the result
        // screen reached once the ball has dropped.
        for (int i = 0; i < 400 && game.screen.state != 1; i++)
        {
            Game.paint(game, 1);
        }
        // Down then select picks Go for Shootout on that result screen.
        Game.press(game, -2, -5);
        Game.paint(game, 2);
    }

    /** Slides the round intro away, so the player kicks next. */
    void toPlayersKick() throws Exception
    {
        toQuarterFinal();
        // Select dismisses the round intro, and 14 paints let it slide away.
        Game.press(game, -5);
        Game.paint(game, 14);
    }

    void paintUntilResult() throws Exception
    {
        // Stops at the result frame or when the match leaves state 0, after at most 100 paints.
        for (int i = 0; i < 100 && !game.resultShown && game.state == 0; i++)
        {
            Game.paint(game, 1);
        }
    }

    @Test
    public void modeChoiceIsLimitedByTheSavedModeIndexAndShootoutSkipsTraining() throws Exception
    {
        // Mode 1 opens round 1 straight in state 2, the round intro, with no training first; once
        // the intro has slid away, phase 0 is the player's kick and the training scene's state is
        // -1.
        startMode(1);
        assertSame(game, midlet.display.getCurrent());
        assertEquals(1, game.round);
        assertEquals(2, game.state);
        Game.press(game, -5);
        Game.paint(game, 14);
        assertEquals(0, game.phase);
        assertEquals(-1, game.screen.state);
        Game.toMainMenu();
        // With the saved mode index forced to 0, a down press cannot move past the first mode, and
        // select then leads to state 200.
        midlet.menuCanvas.maxModeIndex = 0;
        Game.choose(0);
        Game.press(midlet.menuCanvas, -2);
        assertEquals(0, midlet.menuCanvas.modeIndex);
        Game.press(midlet.menuCanvas, -5);
        assertEquals(200, SoccerChallenge_N60.gameState);
    }

    @Test
    public void trainingCountsHeadersAndLeadsIntoTheQuarterFinal() throws Exception
    {
        startMode(0);
        TrainingScene scene = game.screen;
        Game.paint(game, 2);
        // The intro waits for select, and 25 paints after it are enough to finish it.
        assertFalse(scene.introDone);
        Game.press(game, -5);
        Game.paint(game, 25);
        assertTrue(scene.introDone);
        int x = scene.player.x;
        // Two paints with key -4 held move the player 10 pixels to the right; releasing the key
        // stops the move before the header count is forced.
        Game.press(game, -4);
        Game.paint(game, 2);
        assertEquals(x + 10, scene.player.x);
        game.keyReleased(-4);
        // Forcing 23 headers checks the score rule: the training score is the header count divided
        // by ten, so 23 headers give 2.
        scene.headers = 23;
        for (int i = 0; i < 400 && scene.state != 1; i++)
        {
            Game.paint(game, 1);
        }
        assertEquals(scene.headers / 10, game.trainingScore);
        // Select on the result screen restarts training with the count cleared; down and select on
        // the next result take Go for Shootout into round 1's intro.
        Game.press(game, -5);
        assertEquals(0, scene.state);
        assertEquals(0, scene.headers);
        for (int i = 0; i < 400 && scene.state != 1; i++)
        {
            Game.paint(game, 1);
        }
        Game.press(game, -2, -5);
        Game.paint(game, 2);
        assertEquals(1, game.round);
        assertEquals(2, game.state);
    }

    @Test
    public void aHeaderBouncesTheBallHigherTheNearerTheCentre() throws Exception
    {
        startMode(0);
        TrainingScene scene = game.screen;
        Game.paint(game, 1);
        // Skipping the intro lets the next paint test the header directly.
        scene.introDone = true;
        int[] offsets = {0, 20, 30};
        int[] dy = new int[3];
        for (int i = 0; i < 3; i++)
        {
            // Each case puts the ball at head height, falling with dy 10, offset 0, 20 or 30
            // pixels from a player at x 120 in frame 0.
            scene.player.x = 120;
            scene.player.frame = 0;
            scene.ball.x = 120 + offsets[i];
            scene.ball.y = scene.player.y;
            scene.ball.dy = 10;
            int headers = scene.headers;
            Game.paint(game, 1);
            dy[i] = scene.ball.dy;
            assertEquals(i < 2 ? headers + 1 : headers, scene.headers);
        }
        // Offsets 0 and 20 count a header and send the ball up, faster from the centre (more
        // negative dy); at 30 the ball misses and keeps falling.
        assertTrue(dy[0] < dy[1] && dy[1] < 0);
        assertTrue(dy[2] > 0);
    }

    @Test
    public void playersKickAimsChargesShootsAndScores() throws Exception
    {
        toPlayersKick();
        assertEquals(0, game.state);
        assertEquals(0, game.phase);
        int aim = game.aimIndex;
        // The aim moves by itself on each paint until the first select.
        Game.paint(game, 1);
        assertNotEquals(aim, game.aimIndex);
        // The first select starts charging, and five paints bring the power to 25.
        Game.press(game, -5);
        Game.paint(game, 5);
        assertEquals(25, game.powerMeter);
        // The second select shoots, setting kickStep to 1.
        Game.press(game, -5);
        assertEquals(1, game.kickStep);
        paintUntilResult();
        // A goal counts only when the keeper did not save and the zone is on target, below 9.
        assertEquals(game.isSave == 0 && game.targetZone < 9 ? 1 : 0, game.playerScore);
        Game.paint(game, 1);
        // Select after the result passes the kick to the opponent, phase 1, with the shot reset.
        Game.press(game, -5);
        for (int i = 0; i < 20 && game.phase != 1; i++)
        {
            Game.paint(game, 1);
        }
        assertEquals(1, game.phase);
        assertEquals(0, game.kickStep);
    }

    int zoneFor(int aim, int power) throws Exception
    {
        // Sets up a charged shot with the given aim and power, fires it with select, and returns
        // the zone the shot chose.
        game.resetShot();
        game.aimIndex = aim;
        game.powerMeter = power;
        game.kickCharging = true;
        Game.press(game, -5);
        return game.targetZone;
    }

    @Test
    public void powerSetsTheHeightAndAimTheSide() throws Exception
    {
        toPlayersKick();
        // Aim 3 with power 10, 25 and 40 gives zones 1, 4 and 7, while aims 2 and 4 give zones 3
        // and 8. So power picks the row and aim the column of a three-by-three goal of zones 0 to
        // 8. Aim 0, aim 6 and power 60 miss, landing in zones 9, 13 and 18.
        assertEquals(1, zoneFor(3, 10));
        assertEquals(4, zoneFor(3, 25));
        assertEquals(7, zoneFor(3, 40));
        assertEquals(3, zoneFor(2, 20));
        assertEquals(8, zoneFor(4, 45));
        assertEquals(9, zoneFor(0, 5));
        assertEquals(13, zoneFor(6, 15));
        assertEquals(18, zoneFor(3, 60));
        // full power shoots by itself, over the bar or wide
        game.resetShot();
        // Two paints are enough, and the zone is 11 or above.
        game.kickCharging = true;
        game.powerMeter = 55;
        Game.paint(game, 2);
        assertTrue(game.kickStep > 0);
        assertTrue(game.targetZone >= 11);
    }

    @Test
    public void onlyAnUnsavedShotOnTargetScores() throws Exception
    {
        toPlayersKick();
        // Each row holds the zone, isSave and the expected score: a saved shot and a shot to zone
        // 12 both score nothing.
        int[][] shots = {{4, 0, 1}, {4, 1, 0}, {12, 0, 0}};
        for (int[] shot : shots)
        {
            game.resetShot();
            game.playerScore = 0;
            // Starting at kickStep 9, with the zone and save forced, lets the result frame judge
            // only these values.
            game.kickStep = 9;
            game.targetZone = shot[0];
            game.isSave = shot[1];
            paintUntilResult();
            assertEquals(shot[2], game.playerScore);
        }
    }

    /** The key that dives toward each of the opponent's zones 0 to 8. */
    static final int[] DIVE = {55, 56, 57, 52, 53, 54, 49, 50, 51};

    /** Opponent's kick in the final; dives with the matching key or, if wrong, the next zone's, which never covers this one. */
    int opponentsKick(boolean matching) throws Exception
    {
        // Kicks are replayed until one lands in zones 0 to 8, because only those have a dive key;
        // round 3 is the final.
        do
        {
            game.resetShot();
            game.round = 3;
            game.state = 0;
            game.phase = 1;
            game.timer = 20;
            while (game.kickStep < 3)
            {
                Game.paint(game, 1);
            }
        }
        while (game.targetZone > 8);
        // DIVE follows the keypad layout: zones 0 to 2 take keys 7 to 9, zones 3 to 5 keys 4 to 6,
        // and zones 6 to 8 keys 1 to 3. The wrong dive uses the next zone's key, so zone 8 pairs
        // with zone 0's key.
        Game.press(game, matching ? DIVE[game.targetZone] : DIVE[(game.targetZone + 1) % 9]);
        for (int i = 0; i < 12; i++)
        {
            Game.paint(game, 1);
        }
        return game.resultType;
    }

    @Test
    public void aDiveThatMatchesTheBallSavesIt() throws Exception
    {
        toPlayersKick();
        // A matching dive yields result type 4 and a wrong one yields 2.
        assertEquals(4, opponentsKick(true));
        assertEquals(2, opponentsKick(false));
    }

    /** Plays the opponent's result frame after the given pairs of kicks; the kick is saved. */
    String decide(int pairsBefore, int player, int opponent) throws Exception
    {
        // Puts the match on the frame where the opponent's saved kick is judged, with the given
        // pairs already taken and the scores set.
        game.resetMatch();
        game.state = 0;
        game.phase = 1;
        game.kickStep = 8;
        game.slideOffset = 26;
        game.timer = 0;
        game.isSave = 1;
        game.shotCount = pairsBefore;
        game.playerScore = player;
        game.opponentScore = opponent;
        // 999 is a marker: any other value afterwards means the canvas handed control to the menu.
        SoccerChallenge_N60.gameState = 999;
        Game.paint(game, 12);
        // a lost match hands over to the retry screen (17, and 9 once the menu has painted)
        int menu = SoccerChallenge_N60.gameState;
        // State 1 means the match was won, and a result that is still shown means the shootout
        // goes on.
        return game.state == 1 ? "won" : menu == 17 || menu == 9 ? "lost" : game.resultShown ? "on" : "?";
    }

    @Test
    public void theMatchIsDecidedByTheLeadAfterThreeFourAndFivePairs() throws Exception
    {
        // This kick completes pair pairsBefore+1. After three pairs a 3-0 lead either way ends the
        // match and 2-0 does not; after four, 2-0 wins and 1-0 does not; after five, 2-2 goes on
        // and 2-3 loses; after six, 4-3 wins.
        toPlayersKick();
        assertEquals("on", decide(1, 2, 0));
        assertEquals("won", decide(2, 3, 0));
        assertEquals("lost", decide(2, 0, 3));
        assertEquals("on", decide(2, 2, 0));
        assertEquals("won", decide(3, 2, 0));
        assertEquals("on", decide(3, 1, 0));
        assertEquals("on", decide(4, 2, 2));
        assertEquals("lost", decide(4, 2, 3));
        assertEquals("won", decide(5, 4, 3));
    }

    @Test
    public void wonMatchesLeadToTheNextRoundAndTheEndsToTheScorecard() throws Exception
    {
        toPlayersKick();
        // With a training score of 2 and one win, losing the second match leaves a total of 3.
        game.trainingScore = 2;
        assertEquals("won", decide(2, 3, 0));
        assertEquals(1, midlet.wins);
        // The win is counted in midlet.wins, and select moves to the next round's intro with the
        // scores cleared.
        Game.press(game, -5);
        assertEquals(2, game.round);
        assertEquals(2, game.state);
        assertEquals(0, game.playerScore);
        assertEquals("lost", decide(2, 0, 3));
        assertEquals(3, game.totalScore);
        // The loss hands over to the menu at state 9, and two selects pass through state 99 to
        // state 13, the submit prompt.
        Game.paint(midlet.menuCanvas, 1);
        assertEquals(9, SoccerChallenge_N60.gameState);
        Game.press(midlet.menuCanvas, -5);
        assertEquals(99, SoccerChallenge_N60.gameState);
        Game.press(midlet.menuCanvas, -5);
        assertEquals(13, SoccerChallenge_N60.gameState);
        // winning the final
        game.round = 3;
        // Winning round 3 sets the round to 4, and the menu then shows state 10 before the same
        // submit prompt.
        decide(2, 3, 0);
        assertEquals(4, game.round);
        Game.press(game, -5);
        Game.paint(midlet.menuCanvas, 1);
        assertEquals(10, SoccerChallenge_N60.gameState);
        Game.press(midlet.menuCanvas, -5);
        assertEquals(13, SoccerChallenge_N60.gameState);
    }

    @Test
    public void pauseAndTheInGameMenu() throws Exception
    {
        toPlayersKick();
        // The # key pauses: the aim stays put over three paints, and key -7 resumes.
        Game.press(game, 35);
        int aim = game.aimIndex;
        Game.paint(game, 3);
        assertEquals(aim, game.aimIndex);
        Game.press(game, -7);
        assertFalse(game.paused);
        // The * key opens the in-game menu at state 100, whose first entry goes back to the same
        // round.
        Game.press(game, 42);
        assertSame(midlet.menuCanvas, midlet.display.getCurrent());
        Game.paint(midlet.menuCanvas, 1);
        assertEquals(100, SoccerChallenge_N60.gameState);
        Game.press(midlet.menuCanvas, -5);
        assertSame(game, midlet.display.getCurrent());
        assertEquals(1, game.round);
        // Main Menu, whose first entry is then Continue
        Game.press(game, -6);
        Game.paint(midlet.menuCanvas, 1);
        // The third entry goes to the main menu at state 2.
        Game.press(midlet.menuCanvas, -2, -2, -5);
        assertEquals(2, SoccerChallenge_N60.gameState);
        assertEquals("Continue", midlet.menuCanvas.menuLabels[0]);
        Game.choose(0);
        assertSame(game, midlet.display.getCurrent());
        // New Game
        midlet.wins = 1;
        // New Game, the second entry, clears the round and the wins and goes to state 20.
        Game.press(game, 42);
        Game.paint(midlet.menuCanvas, 1);
        Game.press(midlet.menuCanvas, -2, -5);
        assertEquals(20, SoccerChallenge_N60.gameState);
        assertEquals(0, game.round);
        assertEquals(0, midlet.wins);
        // Exit
        Game.press(midlet.menuCanvas, -5, -5);
        Game.paint(game, 1);
        Game.press(game, 42);
        Game.paint(midlet.menuCanvas, 1);
        Game.press(midlet.menuCanvas, -1, -5);
        Game.paint(midlet.menuCanvas, 1);
        Thread.sleep(300);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void theKickSoundPlaysOnlyWhileTheSoundIsOn() throws Exception
    {
        toPlayersKick();
        List<String> calls = new ArrayList<String>();
        // A counting Player stands in for the kick sound: soundMode 1 must not start it and 0
        // must, so 0 is the sound-on setting.
        midlet.kickPlayer = Game.countingPlayer(calls);
        for (int sound = 1; sound >= 0; sound--)
        {
            midlet.soundMode = sound;
            game.resetShot();
            game.kickStep = 1;
            Game.paint(game, 4);
            assertEquals(sound == 0, calls.contains("start"));
        }
        // With soundMode 1 the intro music is not started either, while 25 paints move the menu
        // from state 0 to state 1.
        midlet.introPlayer = Game.countingPlayer(calls);
        calls.clear();
        midlet.soundMode = 1;
        SoccerChallenge_N60.gameState = 0;
        Game.paint(midlet.menuCanvas, 25);
        assertEquals(1, SoccerChallenge_N60.gameState);
        assertFalse(calls.contains("start"));
    }
}
