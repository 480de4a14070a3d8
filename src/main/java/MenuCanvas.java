/*
 * Draws the soccer game's menu screens and handles their keys on a full-screen canvas, choosing
 * what to draw from the static gameState held by SoccerChallenge_N60. keyPressed and handleSelect
 * change gameState, the selected indices and page, and can hand the display to the game canvas,
 * the submit form or the scoreboard form; the next repaint then draws the new state. Some paint
 * cases are transitions that draw a loading strip, set the next state and show this canvas again.
 * parseScores fills the names and scores that the top-score screen draws, and drawPagedText splits
 * long text into pages that the up and down keys turn.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas
  extends FullCanvas
{
  /**
   * Highest valid modeIndex; the up and down keys wrap modeIndex between 0 and this value,
   * matching the two entries of modeLabels.
   */
  int maxModeIndex = 1;
  /**
   * Set by drawPagedText on each call to the line count divided by lines per page, rounded up.
   */
  int pageCount;
  Image loadingImage;
  Image introImage;
  Image selectedButtonImage;
  Image buttonImage;
  Image panelImage;
  Image menuImage;
  Image pitchImage;
  public int frame;
  public int page;
  /**
   * Width in pixels of the red loading bar in state 0, grown by 5 per repaint; state 2 also reads
   * it as a flag and reloads the menu image only while it is 0.
   */
  byte loadProgress;
  /**
   * While true, the select and list-navigation keys are ignored; the # and * branches and page
   * turning still act.
   */
  boolean inputLocked;
  /**
   * Set true when the player chooses to submit from state 11 or 13, and false when declining in
   * state 13.
   */
  boolean submitPending;
  /**
   * Set when a game is paused through state 15; state 20 then returns straight to the game canvas.
   * New Game from the continue menu and Play Again clear it.
   */
  boolean canContinue;
  /**
   * Six slots: indices 0 to 4 are the top five drawn by state 23, and index 5 holds the extra
   * entry from parseScores or the player's total.
   */
  String[] playerNames = { "A", "B", "C", "D", "E", "F" };
  int[] scores = { 0, 0, 0, 0, 0, 0 };
  /**
   * Index 0 is relabelled by the transition states and index 2 by the sound toggle, and
   * handleSelect reads these labels back to decide what to do.
   */
  String[] menuLabels = { "Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Fugumobile", "Exit" };
  String[] modeLabels = { "Training", "Shootout" };
  String[] continueLabels = { "Continue", "New Game", "Main Menu", "Exit" };
  String[] textLines;
  int menuIndex;
  int continueIndex;
  /**
   * Set to 2 whenever the game canvas is shown and to 0 by the transition states; the top-score
   * screen draws only while it is 0.
   */
  int subState;
  int modeIndex;
  SoccerChallenge_N60 midlet;
  
  /**
   * All images load inside one try block, so an exception at any image leaves that field and every
   * later one null, and only prints the trace.
   */
  public MenuCanvas(SoccerChallenge_N60 midlet)
  {
    this.midlet = midlet;
    try
    {
      this.menuImage = Image.createImage("/menu.png");
      this.introImage = Image.createImage("/intro.png");
      this.pitchImage = Image.createImage("/gf.png");
      this.loadingImage = Image.createImage("/loading.gif");
      this.panelImage = Image.createImage("/p.png");
      this.buttonImage = Image.createImage("/btn1.png");
      this.selectedButtonImage = Image.createImage("/btn2.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static void collectGarbage()
  {
    System.gc();
  }
  
  /**
   * Clears a fixed 250 by 250 area to black, then draws the screen for the current gameState; any
   * state without a case draws nothing more. Anchor values are the MIDP Graphics flags: 3 centres
   * both ways, 17 is top centre, 20 is top left and 33 is bottom centre.
   */
  public final void paint(Graphics g)
  {
    g.setFont(this.midlet.font);
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, 250, 250);
    switch (SoccerChallenge_N60.gameState)
    {
    case 0: 
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
      g.drawImage(this.loadingImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
      g.setColor(255, 255, 255);
      g.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, 120, 10);
      g.setColor(255, 0, 0);
      // Each repaint widens the bar by 5 pixels, so 24 repaints reach the 120-pixel outline. The
      // reset at 120 keeps the byte below its 127 limit.
      this.loadProgress = ((byte)(this.loadProgress + 5));
      g.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, this.loadProgress, 10);
      g.setColor(0, 0, 0);
      g.drawRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, 120, 10);
      if (this.loadProgress >= 120)
      {
        this.loadProgress = 0;
        SoccerChallenge_N60.gameState = 1;
        // Intro music starts only when soundMode is 0, the "Sound On" setting. A failing start is
        // ignored.
        if (this.midlet.soundMode == 0)
        {
          try
          {
            this.midlet.introPlayer.start();
          }
          catch (Exception e) {}
        }
      }
      break;
    case 1: 
      g.drawImage(this.introImage, 0, 0, 20);
      break;
    case 2: 
      // The first menu paint after loading only reloads the menu image and returns without
      // drawing. loadProgress becomes 1, so later paints draw straight away.
      if (this.loadProgress == 0)
      {
        this.loadProgress = ((byte)(this.loadProgress + 1));
        try
        {
          this.menuImage = Image.createImage("/menu.png");
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        return;
      }
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      // Buttons are stacked 31 pixels apart, starting at screenHeight / 6 + 35. On a 208-pixel
      // screen the first sits at y 69 and the second at 100, each label 5 pixels lower.
      for (int i = 0; i < this.menuLabels.length; i++) {
        if (i == this.menuIndex)
        {
          g.drawImage(this.selectedButtonImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 6 - 6 + i * 31 + 41, 17);
          g.setColor(255, 0, 0);
        }
        else
        {
          g.drawImage(this.buttonImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 6 - 6 + i * 31 + 41, 17);
        }
        TextRenderer.drawText(g, this.menuLabels[i], this.midlet.screenWidth / 2, this.midlet.screenHeight / 6 - 6 + i * 31 + 46, 20, 0, TextRenderer.highlightFont);
      }
      break;
    case 23: 
      if (this.subState == 0)
      {
        g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
        int rowY = 120;
        TextRenderer.drawText(g, "Top Score", this.midlet.screenWidth / 2, 80, 20, 0, TextRenderer.highlightFont);
        drawOutlinedText(g, "TOP 5", 30, 100, 104, 136, 84, 166, 255, 11);
        drawOutlinedText(g, "Name", 75, 100, 104, 136, 84, 166, 255, 11);
        drawOutlinedText(g, "Score", 145, 100, 104, 136, 84, 166, 255, 11);
        // Draws five rows, indices 0 to 4, each 20 pixels below the one before, starting from y
        // 120. Index 5 is never shown here.
        for (int i = 0; i < this.scores.length - 1; i++)
        {
          g.setColor(166, 255, 11);
          g.drawLine(10, rowY - 3, this.midlet.screenWidth - 10, rowY - 3);
          drawOutlinedText(g, "" + (i + 1), 30, rowY + 2, 104, 136, 84, 166, 255, 11);
          drawOutlinedText(g, this.playerNames[i], 75, rowY + 2, 104, 136, 84, 166, 255, 11);
          drawOutlinedText(g, "" + this.scores[i], 145, rowY + 2, 104, 136, 84, 166, 255, 11);
          rowY += 20;
        }
      }
      break;
    case 25: 
      // The lines are rebuilt on every repaint. Only page, changed by the up and down keys,
      // decides which of them are drawn.
      this.textLines = new String[] { "Did you know that", "Fugu is a fatal delicacy?", "Now experience the same", "heart pounding ", "but yet deliciously", "prepared menu of games", "@ www.fugumobile.com.", "What are you waiting for?", "Get Hooked!" };
      
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      TextRenderer.drawText(g, "About Fugumobile", this.midlet.screenWidth / 2, 80, 20, 0, TextRenderer.highlightFont);
      drawPagedText(g, this.textLines, 120, 9);
      break;
    case 24: 
      this.textLines = new String[] { "Retrieval of", "Global Scorecard", "will depend on", "carrier networks", "and handset", "compatibility" };
      
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      drawPagedText(g, this.textLines, 120, 6);
      TextRenderer.drawText(g, "Global Scorecard", this.midlet.screenWidth / 2, 80, 20, 0, TextRenderer.highlightFont);
      TextRenderer.drawText(g, "Back", this.midlet.screenWidth - 25, this.midlet.screenHeight - 15, 20);
      TextRenderer.drawText(g, "Continue", 35, this.midlet.screenHeight - 15, 20);
      break;
    case 21: 
      this.textLines = new String[] { "training-", "use keys left/right to move.", "10 successful hearders", "get you 1 point", "", "Shootout-", "use fire/5 key", "to select direction", "and power to shoot", "to defend your goal,use-", "key 1: jump top left", "key 2: jump up", "key 3: jump top right", "key 4: jump left", "key 5: jump down", "key 6: jump right", "key 7: jump bottom left", "key 9: jump bottom right" };
      
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      drawPagedText(g, this.textLines, 120, 9);
      TextRenderer.drawText(g, "Instructions", this.midlet.screenWidth / 2, 80, 20, 0, TextRenderer.highlightFont);
      break;
    case 20: 
      // When canContinue is set, state 20 hands the display back to the game canvas instead of
      // drawing the mode buttons.
      if (this.canContinue)
      {
        this.subState = 2;
        this.midlet.display.setCurrent(this.midlet.gameCanvas);
      }
      else
      {
        g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
        for (int i = 0; i < this.modeLabels.length; i++)
        {
          // The two mode buttons sit 30 pixels apart, starting at screenHeight / 2 - 28.
          g.drawImage(i == this.modeIndex ? this.selectedButtonImage : this.buttonImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 - 8 + i * 30 - 20, 17);
          
          TextRenderer.drawText(g, this.modeLabels[i], this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 - 4 + i * 30 - 20, 20, 0, TextRenderer.highlightFont);
        }
        break;
      }
      // falls through to the training description
    case 200: 
      this.textLines = new String[] { "To be", "a good footballer", "you need skill.", "To be truly great,", "requires a lot", "of training too.", "The training mode", "helps warm your", "thumbs and gets the", "adrenaline flowing", "to help you score." };
      
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      drawPagedText(g, this.textLines, 100, 11);
      g.drawImage(this.panelImage, this.midlet.screenWidth / 2, this.midlet.screenHeight, 33);
      break;
    case 201: 
      this.textLines = new String[] { "Penalty Shootout", "pits you against", "some of the toughest", "teams to test your", "ability to score", "under pressure.", "Score with three", "increasing levels", "of difficulty to take", "your team from the", "Quarter finals to", "victory in the finals" };
      
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      drawPagedText(g, this.textLines, 100, 12);
      g.drawImage(this.panelImage, this.midlet.screenWidth / 2, this.midlet.screenHeight, 33);
      break;
    case 26: 
      // Exit calls destroyApp on the midlet, then calls showAtEnd on a new VSERV_BCI_CLASS_000
      // built with the midlet.
      this.midlet.destroyApp(false);
      new VSERV_BCI_CLASS_000(this.midlet).showAtEnd();
      break;
    case 99: 
      // States 99 and 10 draw the same scorecard box, a 2-pixel white frame around black. Select
      // from either one leads to the submit prompt: 99 through handleSelect and 10 through
      // keyPressed.
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      g.setColor(255, 255, 255);
      g.fillRect(8, this.midlet.screenHeight / 2 - 32, this.midlet.screenWidth - 16, 59);
      g.setColor(0, 0, 0);
      g.fillRect(10, this.midlet.screenHeight / 2 - 30, this.midlet.screenWidth - 20, 55);
      
      g.setColor(255, 255, 255);
      TextRenderer.drawText(g, "Scorecard", this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 - 25, 20);
      g.drawLine(12, this.midlet.screenHeight / 2 - 25 + 9, this.midlet.screenWidth - 14, this.midlet.screenHeight / 2 - 25 + 9);
      TextRenderer.drawText(g, "Training Score: " + this.midlet.gameCanvas.trainingScore, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 - 12, 20);
      g.drawLine(12, this.midlet.screenHeight / 2 - 12 + 9, this.midlet.screenWidth - 14, this.midlet.screenHeight / 2 - 12 + 9);
      TextRenderer.drawText(g, "Matches Won: " + this.midlet.wins, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 + 1, 20);
      g.drawLine(12, this.midlet.screenHeight / 2 + 9, this.midlet.screenWidth - 14, this.midlet.screenHeight / 2 + 9);
      // The total adds the matches won to the training score.
      TextRenderer.drawText(g, "Total Score: " + (this.midlet.wins + this.midlet.gameCanvas.trainingScore), this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 + 15, 20);
      // The panel is anchored bottom centre at a fixed y of 320, not at screenHeight as on the
      // intro screens.
      g.drawImage(this.panelImage, this.midlet.screenWidth / 2, 320, 33);
      
      break;
    case 10: 
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      g.setColor(255, 255, 255);
      g.fillRect(8, this.midlet.screenHeight / 2 - 32, this.midlet.screenWidth - 16, 59);
      g.setColor(0, 0, 0);
      g.fillRect(10, this.midlet.screenHeight / 2 - 30, this.midlet.screenWidth - 20, 55);
      
      g.setColor(255, 255, 255);
      TextRenderer.drawText(g, "Scorecard", this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 - 25, 20);
      g.drawLine(12, this.midlet.screenHeight / 2 - 25 + 9, this.midlet.screenWidth - 14, this.midlet.screenHeight / 2 - 25 + 9);
      TextRenderer.drawText(g, "Training Score: " + this.midlet.gameCanvas.trainingScore, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 - 12, 20);
      g.drawLine(12, this.midlet.screenHeight / 2 - 12 + 9, this.midlet.screenWidth - 14, this.midlet.screenHeight / 2 - 12 + 9);
      TextRenderer.drawText(g, "Matches Won: " + this.midlet.wins, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 + 1, 20);
      g.drawLine(12, this.midlet.screenHeight / 2 + 9, this.midlet.screenWidth - 14, this.midlet.screenHeight / 2 + 9);
      TextRenderer.drawText(g, "Total Score: " + (this.midlet.wins + this.midlet.gameCanvas.trainingScore), this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 + 15, 20);
      g.drawImage(this.panelImage, this.midlet.screenWidth / 2, 320, 33);
      
      break;
    case 15: 
      // States 15 to 18 are transitions. Each draws the loading strip, sets the next gameState and
      // shows this canvas again, so the next paint draws that state. 15 leads to the continue menu
      // (100) and relabels the first main-menu entry "Continue".
      drawLoading(g);
      this.menuLabels[0] = "Continue";
      this.canContinue = true;
      this.continueIndex = 0;
      SoccerChallenge_N60.gameState = 100;
      this.subState = 0;
      this.midlet.display.setCurrent(this.midlet.menuCanvas);
      break;
    case 16: 
      // Leads to the submit prompt (13), with the first menu entry relabelled "Play Again".
      drawLoading(g);
      this.menuLabels[0] = "Play Again";
      SoccerChallenge_N60.gameState = 13;
      this.subState = 0;
      this.midlet.display.setCurrent(this.midlet.menuCanvas);
      break;
    case 17: 
      drawLoading(g);
      // 17 and 18 both swap menuImage for /bg2.png, so screens drawn afterwards use that
      // background. 17 then shows state 9 and 18 shows state 10.
      this.menuImage = null;
      try
      {
        this.menuImage = Image.createImage("/bg2.png");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.menuLabels[0] = "Play Again";
      this.subState = 0;
      SoccerChallenge_N60.gameState = 9;
      this.midlet.display.setCurrent(this.midlet.menuCanvas);
      break;
    case 18: 
      drawLoading(g);
      try
      {
        this.menuImage = Image.createImage("/bg2.png");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.menuLabels[0] = "Play Again";
      this.subState = 0;
      SoccerChallenge_N60.gameState = 10;
      this.midlet.display.setCurrent(this.midlet.menuCanvas);
      break;
    case 9: 
      // Layers the background, the pitch anchored at the bottom, and the game canvas's game-over
      // image on top.
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      g.drawImage(this.pitchImage, this.midlet.screenWidth / 2, this.midlet.screenHeight, 33);
      
      g.drawImage(this.midlet.gameCanvas.gameOverImage, this.midlet.screenWidth / 2, 0, 17);
      break;
    case 100: 
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
      g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, 17);
      // The continue-menu buttons sit 31 pixels apart, starting at screenHeight / 4 + 14.
      for (int i = 0; i < this.continueLabels.length; i++)
      {
        g.drawImage(i == this.continueIndex ? this.selectedButtonImage : this.buttonImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 4 - 6 + i * 31 + 20, 17);
        
        TextRenderer.drawText(g, this.continueLabels[i], this.midlet.screenWidth / 2, this.midlet.screenHeight / 4 - 2 + i * 31 + 20, 20, 0, TextRenderer.highlightFont);
      }
      break;
    case 999: 
      // Drawn while handleSelect switches to the game canvas after the player picks Continue.
      drawLoading(g);
      break;
    case 13: 
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
      // Submit prompt: * answers yes and # answers no in keyPressed.
      this.textLines = new String[] { "Submit your score", "to compete with gamers", "all round the globe.", "(This feature will", "depend on carrier", "networks and handset", "compatibility.)" };
      
      drawPagedText(g, this.textLines, 65, 7);
      TextRenderer.drawText(g, "No(#)", this.midlet.screenWidth - 25, this.midlet.screenHeight - 15, 20);
      TextRenderer.drawText(g, "Yes(*)", 35, this.midlet.screenHeight - 15, 20);
    }
  }
  
  public final void advanceFrame()
  {
    // frame counts from 0 to 100 and then wraps to 0, 101 values in all, and each call also
    // requests a repaint.
    this.frame = (this.frame < 100 ? this.frame + 1 : 0);
    repaint();
  }
  
  public final void keyPressed(int keyCode)
  {
    // Negative codes share branches with the standard key constants beside them. The -1 and -2
    // cases fall through into the 2 and 8 handling, so those keys turn pages on text screens and
    // also move the selection on list screens.
    switch (keyCode)
    {
    case -7: 
    case KEY_POUND: 
      // From the global-scorecard notice, this key goes back to the main menu.
      if (SoccerChallenge_N60.gameState == 24)
      {
        SoccerChallenge_N60.gameState = 2;
      }
      else if (SoccerChallenge_N60.gameState == 13)
      {
        this.submitPending = false;
        // The player's total goes into slot 5, the slot the top-score screen never draws.
        this.scores[5] = this.midlet.gameCanvas.totalScore;
        // a score below every top-five entry goes straight back to the main menu
        if ((this.midlet.gameCanvas.totalScore < this.scores[0]) && (this.midlet.gameCanvas.totalScore < this.scores[1]) && (this.midlet.gameCanvas.totalScore < this.scores[2]) && (this.midlet.gameCanvas.totalScore < this.scores[3]) && (this.midlet.gameCanvas.totalScore < this.scores[4])) {
          SoccerChallenge_N60.gameState = 2;
          this.midlet.display.setCurrent(this.midlet.menuCanvas);
        } else {
          // A total at least equal to any one of the five entries still opens the submit form,
          // with submitPending false.
          this.midlet.display.setCurrent(this.midlet.submitForm);
        }
      }
      break;
    case -6: 
    case KEY_STAR: 
      if (SoccerChallenge_N60.gameState == 24)
      {
        // Continuing from the notice sets state 12, sets the scoreboard form's mode to 1, shows
        // the form and runs it on a new thread. Since 12 is not excluded below, handleSelect also
        // runs, and for 12 it only resets page.
        SoccerChallenge_N60.gameState = 12;
        this.midlet.scoreboardForm.mode = 1;
        this.midlet.display.setCurrent(this.midlet.scoreboardForm);
        new Thread(this.midlet.scoreboardForm).start();
      }
      else if (SoccerChallenge_N60.gameState == 11)
      {
        this.submitPending = true;
        this.midlet.display.setCurrent(this.midlet.submitForm);
      }
      else if (SoccerChallenge_N60.gameState == 13)
      {
        this.submitPending = true;
        this.midlet.display.setCurrent(this.midlet.submitForm);
      }
      // For every state except 7, 10, 11 and 13, this key also acts as select.
      if ((SoccerChallenge_N60.gameState != 10) && (SoccerChallenge_N60.gameState != 7) && (SoccerChallenge_N60.gameState != 13) && (SoccerChallenge_N60.gameState != 11)) {
        handleSelect();
      }
      break;
    case -5: 
    case KEY_NUM5: 
      if (!this.inputLocked) {
        // Select goes to handleSelect except in states 7, 9, 10, 11 and 13. State 10 leads to the
        // submit prompt and 9 to the scorecard; 7, 11 and 13 ignore the key.
        if ((SoccerChallenge_N60.gameState != 10) && (SoccerChallenge_N60.gameState != 7) && (SoccerChallenge_N60.gameState != 13) && (SoccerChallenge_N60.gameState != 11) && (SoccerChallenge_N60.gameState != 9)) {
          handleSelect();
        } else if (SoccerChallenge_N60.gameState == 10) {
          SoccerChallenge_N60.gameState = 13;
          this.midlet.display.setCurrent(this.midlet.menuCanvas);
        } else if (SoccerChallenge_N60.gameState == 9) {
          SoccerChallenge_N60.gameState = 99;
          this.midlet.display.setCurrent(this.midlet.menuCanvas);
        }
      }
      break;
    case -1: 
      // On the four paged text screens, page drops by one. drawPagedText clamps it to 1, so
      // pressing on page 1 stays there.
      if ((SoccerChallenge_N60.gameState == 25) || (SoccerChallenge_N60.gameState == 201) || (SoccerChallenge_N60.gameState == 200) || (SoccerChallenge_N60.gameState == 21)) {
        this.page -= 1;
      }
    case KEY_NUM2: 
      if (!this.inputLocked) {
        if (SoccerChallenge_N60.gameState == 2) {
          // Wraps upward: from 0 it jumps to 6, the last of the seven labels.
          this.menuIndex = (this.menuIndex <= 0 ? this.menuIndex + (this.menuLabels.length - 1) : this.menuIndex - 1);
        } else if (SoccerChallenge_N60.gameState == 20) {
          this.modeIndex = (this.modeIndex <= 0 ? this.modeIndex + this.maxModeIndex : this.modeIndex - 1);
        } else if (SoccerChallenge_N60.gameState == 100) {
          this.continueIndex = (this.continueIndex <= 0 ? this.continueIndex + (this.continueLabels.length - 1) : this.continueIndex - 1);
        }
      }
      break;
    case -2: 
      switch (SoccerChallenge_N60.gameState)
      {
      case 201: 
      case 200: 
      case 21: 
      case 25: 
        // page may pass pageCount here; drawPagedText clamps it on the next paint.
        this.page += 1;
      }
    case KEY_NUM8: 
      if (!this.inputLocked) {
        if (SoccerChallenge_N60.gameState == 2) {
          this.menuIndex = (this.menuIndex >= this.menuLabels.length - 1 ? 0 : this.menuIndex + 1);
        } else if (SoccerChallenge_N60.gameState == 20) {
          this.modeIndex = (this.modeIndex >= this.maxModeIndex ? 0 : this.modeIndex + 1);
        } else if (SoccerChallenge_N60.gameState == 100) {
          this.continueIndex = (this.continueIndex >= this.continueLabels.length - 1 ? 0 : this.continueIndex + 1);
        }
      }
      break;
    }
  }
  
  /**
   * Acts on the selection in the current gameState, then resets page to 0 so a text screen opens
   * on its first page, because drawPagedText turns 0 into 1.
   */
  private void handleSelect()
  {
    // The intro and the read-only screens (23, 25, 210, 21) return to the main menu.
    if ((SoccerChallenge_N60.gameState == 1) || (SoccerChallenge_N60.gameState == 23) || (SoccerChallenge_N60.gameState == 25) || (SoccerChallenge_N60.gameState == 210) || (SoccerChallenge_N60.gameState == 21))
    {
      SoccerChallenge_N60.gameState = 2;
    }
    else if ((SoccerChallenge_N60.gameState == 2) && (this.menuIndex == 2))
    {
      // The label text is the only record of the toggle: soundMode is 1 while the label reads
      // "Sound Off" and 0 while it reads "Sound On".
      if (this.menuLabels[2].equals("Sound On"))
      {
        this.menuLabels[2] = "Sound Off";
        this.midlet.soundMode = 1;
      }
      else if (this.menuLabels[2].equals("Sound Off"))
      {
        this.menuLabels[2] = "Sound On";
        this.midlet.soundMode = 0;
      }
    }
    else if (SoccerChallenge_N60.gameState == 2)
    {
      // Entries map to states by adding 20: 0 to 20 mode choice, 1 to 21 instructions, 3 to 23 top
      // score, 4 to 24 global scorecard, 5 to 25 about and 6 to 26 exit. Entry 2 is the sound
      // toggle handled above.
      SoccerChallenge_N60.gameState = this.menuIndex + 20;
      // The label of the first entry decides the extra work. "Play Again" resets the game and the
      // shot, "Start Game" zeroes the total, and "Continue" replaces state 20 with 999, refreshes
      // the game canvas and shows it.
      if ((this.menuLabels[0].equals("Play Again")) && (this.menuIndex == 0))
      {
        this.canContinue = false;
        this.midlet.gameCanvas.resetGame();
        this.midlet.gameCanvas.resetShot();
      }
      if ((this.menuLabels[0].equals("Start Game")) && (this.menuIndex == 0)) {
        this.midlet.gameCanvas.totalScore = 0;
      }
      if ((this.menuLabels[0].equals("Continue")) && (this.menuIndex == 0))
      {
        SoccerChallenge_N60.gameState = 999;
        this.midlet.gameCanvas.refresh();
        this.subState = 2;
        this.midlet.display.setCurrent(this.midlet.gameCanvas);
      }
    }
    else if (SoccerChallenge_N60.gameState == 100)
    {
      // Indices follow continueLabels. New Game resets the game and goes to mode choice, Main Menu
      // returns to state 2, and Exit sets 26, which paint carries out.
      switch (this.continueIndex)
      {
      case 0: 
        SoccerChallenge_N60.gameState = 999;
        this.subState = 2;
        this.midlet.display.setCurrent(this.midlet.gameCanvas);
        
        break;
      case 1: 
        this.canContinue = false;
        this.midlet.gameCanvas.resetGame();
        this.midlet.gameCanvas.resetShot();
        SoccerChallenge_N60.gameState = 20;
        this.midlet.display.setCurrent(this.midlet.menuCanvas);
        
        break;
      case 2: 
        SoccerChallenge_N60.gameState = 2;
        this.midlet.display.setCurrent(this.midlet.menuCanvas);
        
        break;
      case 3: 
        SoccerChallenge_N60.gameState = 26;
      }
    }
    else if (SoccerChallenge_N60.gameState == 20) {
      // Mode 0 opens the training description (200) and mode 1 the shootout description (201);
      // selecting again starts play.
      switch (this.modeIndex)
      {
      case 0: 
        SoccerChallenge_N60.gameState = 200;
        
        break;
      case 1: 
        SoccerChallenge_N60.gameState = 201;
      }
    }
    else if (SoccerChallenge_N60.gameState == 200)
    {
      // Training runs with the training scene reset and not finished, using round 0 and phase 0;
      // shootout below leaves the scene untouched and uses round 1 and state 2, the round intro.
      this.midlet.gameCanvas.screen.reset();
      this.midlet.gameCanvas.screen.finished = false;
      this.midlet.gameCanvas.round = 0;
      this.subState = 2;
      this.midlet.gameCanvas.phase = 0;
      this.midlet.display.setCurrent(this.midlet.gameCanvas);
    }
    else if (SoccerChallenge_N60.gameState == 201)
    {
      this.midlet.gameCanvas.round = 1;
      this.subState = 2;
      this.midlet.gameCanvas.state = 2;
      this.midlet.display.setCurrent(this.midlet.gameCanvas);
    }
    else if (SoccerChallenge_N60.gameState == 99)
    {
      // From the scorecard, select opens the submit prompt.
      SoccerChallenge_N60.gameState = 13;
      this.midlet.display.setCurrent(this.midlet.menuCanvas);
    }
    this.page = 0;
  }
  
  /**
   * Fills a white 15-pixel strip along the bottom and draws "LOADING..." centred at its top.
   */
  private void drawLoading(Graphics g)
  {
    g.setColor(255, 255, 255);
    g.fillRect(0, this.midlet.screenHeight - 15, this.midlet.screenWidth, 15);
    g.setColor(0, 0, 0);
    g.drawString("LOADING...", this.midlet.screenWidth / 2, this.midlet.screenHeight - 15, 17);
  }
  
  /**
   * Draws one page of text from y top, 13 pixels per line, plus the arrows for turning pages. For
   * example, 18 instruction lines at 9 per page give pageCount 2, and page 2 covers indices 9 to
   * 17.
   */
  private void drawPagedText(Graphics g, String[] text, int top, int linesPerPage)
  {
    this.pageCount = (text.length % linesPerPage == 0 ? text.length / linesPerPage : text.length / linesPerPage + 1);
    // Clamps page to the range 1 to pageCount, so the 0 left by handleSelect shows page 1.
    this.page = (this.page < 1 ? 1 : this.page);
    this.page = (this.page > this.pageCount ? this.pageCount : this.page);
    // The loop spans the page's index range. Setting i to 100 after the last line stops it on a
    // short final page instead of reading past the array.
    for (int i = this.page * linesPerPage - linesPerPage; i < this.page * linesPerPage; i++)
    {
      // Subtracting the page's first index gives the row, so every page starts at top.
      TextRenderer.drawText(g, text[i], this.midlet.screenWidth / 2, top + (i - this.page * linesPerPage + linesPerPage) * 13, 20);
      if (i == text.length - 1) {
        i = 100;
      }
    }
    // The arrows show where more pages lie: "}" alone on the first page, "{" alone on the last,
    // both in between, and none when there is a single page.
    if ((this.page == 1) && (this.pageCount != 1))
    {
      TextRenderer.drawText(g, "}", this.midlet.screenWidth - 18, this.midlet.screenHeight - 20, 20);
    }
    else if ((this.page == this.pageCount) && (this.pageCount != 1))
    {
      TextRenderer.drawText(g, "{", this.midlet.screenWidth - 18, this.midlet.screenHeight - 25, 20);
    }
    else if (this.pageCount > 1)
    {
      TextRenderer.drawText(g, "{", this.midlet.screenWidth - 18, this.midlet.screenHeight - 25, 20);
      TextRenderer.drawText(g, "}", this.midlet.screenWidth - 18, this.midlet.screenHeight - 20, 20);
    }
  }
  
  /**
   * Draws s four times in the first colour, one pixel left, right, below and above, then once in
   * the second colour on top to give an outline. Anchor 17 places it at top centre.
   */
  private static void drawOutlinedText(Graphics g, String s, int x, int y, int r1, int g1, int b1, int r2, int g2, int b2)
  {
    g.setColor(r1, g1, b1);
    g.drawString(s, x - 1, y, 17);
    g.drawString(s, x + 1, y, 17);
    g.drawString(s, x, y + 1, 17);
    g.drawString(s, x, y - 1, 17);
    g.setColor(r2, g2, b2);
    g.drawString(s, x, y, 17);
  }
  
  /**
   * Reads six name and score pairs from one string with fields split by fixed characters in order:
   * name @ score / name * score ~ name ^ score ( name ) score ! name # score % name & score,
   * optionally followed by $ and a message stored in the midlet's scoreMessage. Each indexOf finds
   * the first occurrence of its character. Any exception is only printed, and the entries filled
   * before it stay changed.
   */
  final void parseScores(String s)
  {
    try
    {
      this.playerNames[0] = s.substring(0, s.indexOf('@'));
      this.scores[0] = Integer.parseInt(s.substring(s.indexOf('@') + 1, s.indexOf('/')));
      this.playerNames[1] = s.substring(s.indexOf('/') + 1, s.indexOf('*'));
      this.scores[1] = Integer.parseInt(s.substring(s.indexOf('*') + 1, s.indexOf('~')));
      this.playerNames[2] = s.substring(s.indexOf('~') + 1, s.indexOf('^'));
      this.scores[2] = Integer.parseInt(s.substring(s.indexOf('^') + 1, s.indexOf('(')));
      this.playerNames[3] = s.substring(s.indexOf('(') + 1, s.indexOf(')'));
      this.scores[3] = Integer.parseInt(s.substring(s.indexOf(')') + 1, s.indexOf('!')));
      this.playerNames[4] = s.substring(s.indexOf('!') + 1, s.indexOf('#'));
      this.scores[4] = Integer.parseInt(s.substring(s.indexOf('#') + 1, s.indexOf('%')));
      this.playerNames[5] = s.substring(s.indexOf('%') + 1, s.indexOf('&'));
      // Without a $, the last score runs to the end of the string.
      if (s.indexOf("$") != -1)
      {
        this.scores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.indexOf('$')));
        this.midlet.scoreMessage = s.substring(s.indexOf('$') + 1, s.length());
      }
      else
      {
        this.scores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.length()));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
