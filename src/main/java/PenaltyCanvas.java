/*
 * Runs a penalty shoot-out on a full-screen canvas in which paint both draws a frame and advances
 * all game state, so each repaint is one game tick and keyPressed only sets flags and counters
 * that later paints act on. state picks the screen (play, match won, round intro, training
 * totals). During play, phase alternates between the player's shot at the keeper (0), the
 * opponent's shot that the player tries to save with number keys (1), and two loading steps (2, 3)
 * that swap image sets through loadSecondHalfImages and loadFirstHalfImages. A player shot gets
 * its zone from aim and power in chooseShotTarget when the kick starts, while an opponent shot is
 * rolled during its run-up and is saved only by a matching, well-timed dive. After each opponent
 * shot a score check continues the match, advances round to the win screen, or opens the retry
 * menu; resetShot, resetMatch and resetGame clear per-kick, per-match and whole-game state.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FullCanvas takes the whole screen with no command area, so soft keys and arrows reach keyPressed
 * as the raw negative key codes handled there.
 */
final class PenaltyCanvas extends FullCanvas
{
	/**
	 * Shared with the rest of the program: the canvas reads screen size, display, soundMode,
	 * kickPlayer, menuCanvas and gameCanvas from it and writes its wins counter directly.
	 */
	SoccerChallenge_N60 midlet;

	/**
	 * Painted and fed key events in place of the penalty game for as long as round is 0; its
	 * finished flag is what ends training.
	 */
	TrainingScene screen;

	/**
	 * All images load in one try block, so a failing createImage stops loading there, leaves that
	 * field and every later one null, and only prints a message; the canvas is still built. width
	 * and height are copied once here and never reread.
	 */
	public PenaltyCanvas(SoccerChallenge_N60 midlet)
	{
		screen=new TrainingScene(midlet);
		this.midlet=midlet;
		width = midlet.screenWidth;
		height = midlet.screenHeight;

		try {
			panelImage=Image.createImage("/panel.png");
			bgImage=Image.createImage("/bg1.png");
			doorImage=Image.createImage("/door1.png");

			goalImage=Image.createImage("/goal.png");
			missedImage=Image.createImage("/missed.png");
			savedImage=Image.createImage("/saved.png");

			menuOverlay=Image.createImage("/mo.png");
			gameOverImage=Image.createImage("/gs.png");

			// Six frames because the player's kick indexes this array with kickStep 4 and 5, while
			// the opponent's run-up uses frames 0 to 4.
			kickerFrames=new Image[6];

			kickerFrames[0]=Image.createImage("/ms0.png");
			kickerFrames[1]=Image.createImage("/ms1.png");
			kickerFrames[2]=Image.createImage("/ms2.png");
			kickerFrames[3]=Image.createImage("/ms3.png");
			kickerFrames[4]=Image.createImage("/ms4.png");
			kickerFrames[5]=Image.createImage("/ms5.png");

			keeperCenter=Image.createImage("/eg0.png");
			keeperLeft1=Image.createImage("/eg1l.png");
			keeperLeft2=Image.createImage("/eg2l.png");
			keeperLeft3=Image.createImage("/eg3l.png");
			keeperLeft4=Image.createImage("/eg4l.png");
			keeperRight1=Image.createImage("/eg1r.png");
			keeperRight2=Image.createImage("/eg2r.png");
			keeperRight3=Image.createImage("/eg3r.png");
			keeperRight4=Image.createImage("/eg4r.png");
			keeperFront=Image.createImage("/eg5.png");

			ballImage0=Image.createImage("/ball0.png");
			ballImage1=Image.createImage("/ball1.png");
			ballImage2=Image.createImage("/ball2.png");
			ballImage3=Image.createImage("/ball3.png");
			ballImage4=Image.createImage("/ball4.png");
			ballImage5=Image.createImage("/ball5.png");

			// Seven arrows, one for each aimIndex value 0 to 6.
			aimArrows=new Image[7];

			aimArrows[0]=Image.createImage("/ar0.png");
			aimArrows[1]=Image.createImage("/ar1.png");
			aimArrows[2]=Image.createImage("/ar2.png");
			aimArrows[3]=Image.createImage("/ar3.png");
			aimArrows[4]=Image.createImage("/ar4.png");
			aimArrows[5]=Image.createImage("/ar5.png");
			aimArrows[6]=Image.createImage("/ar6.png");

		} catch(Exception e) {

			System.out.println("Error in image loading" + e);
		}

	} // PenaltyCanvas()

	/**
	 * Starts at 0 (training) after resetGame; a won match raises it by one in the opponent phase,
	 * and at 4 the next fire press on the win screen goes to the main menu.
	 */
	byte round;                // 1=QF, 2=SF, 3=Final, 4=after the final
	/**
	 * Toggled by the pound or right soft key; while set, paint draws only the pause bar so no
	 * counter advances, and the gameplay cases in keyPressed test it.
	 */
	boolean paused;
	boolean initialized;   // loading flag
	/**
	 * Counts paints: 20 paints of waiting before the opponent runs up, and 10 paints of holding
	 * the result once the score panel is fully in; it is set to 0 on every slide-in paint so the
	 * score is counted once, at timer 0.
	 */
	int timer;                       // misc. timing

	/**
	 * Set by the first fire press of a shot; while false the aim arrow sweeps, while true the aim
	 * stops and the power meter fills. It stays true after the kick until resetShot.
	 */
	boolean kickCharging;
	/**
	 * Always a multiple of 5 from 0 to 60, because paint adds 5 from 0 and clamps at 60;
	 * chooseShotTarget depends on that.
	 */
	int powerMeter;

	byte state; // 0=game, 1=match won, 2=round intro, 3=training
	int phase; // 0=first half, 1=second half, 2/3=loading the other half
	/**
	 * False while the score panel slides in and the result is held; true once held, after which
	 * the panel waits at slideOffset 26 for fire and then slides out.
	 */
	boolean resultShown;
	/**
	 * Written only in the opponent phase at kickStep 8; 0 draws no result image, which is why
	 * nothing shows during the flight.
	 */
	int resultType; // 2=goal, 3=miss, 4=save

	int playerScore;
	int opponentScore;
	/**
	 * Raised once per opponent kick, at timer 0 of its result, so it counts finished pairs of
	 * kicks; the deciding checks use it.
	 */
	int shotCount; // shots taken
	/**
	 * totalScore is recomputed from midlet.wins plus trainingScore wherever it is shown or the
	 * menu is entered.
	 */
	int trainingScore, totalScore;

	Random random = new Random();

	/**
	 * Player phase: 0 while aiming, then 1 to 9 one step per paint with 9 as the resting result
	 * step. Opponent phase: 0 while waiting, then 1 to 8 at a speed set by round.
	 */
	int kickStep;        // current frame
	/**
	 * Counts paints during the opponent's run-up so that kickStep advances only every third or
	 * second paint; resetShot clears it.
	 */
	int frameCount;      // for  frame delay logic

	/**
	 * Dive chosen by a key in the opponent phase; 0 means standing. Every dive key requires 0, so
	 * only one dive per kick is possible until resetShot.
	 */
	int animState;    // current animation
	/**
	 * Runs 0 to 4, one step per paint once a dive starts, then stays at 4.
	 */
	int animStep;     // step in animation

	/**
	 * Index into ballTargetX/Y in the player phase (0 to 19) and into kickTargetX/Y in the
	 * opponent phase (0 to 10 from its roll). Values below 9 score unless saved.
	 */
	int targetZone;                  // final target zone of the ball
	/**
	 * Player phase: rolled in chooseShotTarget when the kick starts. Opponent phase: set to 1 by a
	 * dive that matches the zone in time. Cleared only by resetShot.
	 */
	int isSave;                        // 1 for save
	int saveRoll;
	int randomResult;
	/**
	 * Pixel offset of the sliding score or intro panel; it moves in steps of 2 from 0, so it is
	 * always even and lands on 0 and 26 exactly.
	 */
	int slideOffset;         // slide animation offset

	/**
	 * 0 to 6; picks the arrow image here and the column of the shot in chooseShotTarget, with 0 to
	 * 2 on one side, 3 in the middle and 4 to 6 on the other.
	 */
	int aimIndex;
	int aimDirection;// 0 = index increasing, 1 = index decreasing

	// SCREEN SIZE
	int width;
	int height;

	Image bgImage;
	Image doorImage;
	Image panelImage;

	Image ballImage0,ballImage1,ballImage2,ballImage3,ballImage4,ballImage5;

	Image kickerFrames[];
	Image aimArrows[];

	Image keeperCenter;
	Image keeperLeft1,keeperLeft2,keeperLeft3,keeperLeft4;
	Image keeperRight1,keeperRight2,keeperRight3,keeperRight4;
	Image keeperFront;

	Image goalImage,savedImage,menuOverlay,missedImage,gameOverImage;

	/**
	 * Indexed by targetZone for the player's shot. Zones 0 to 8 form a 3 by 3 grid (X 60, 120, 180
	 * by Y 230, 195, 174) and are the only ones paint scores as goals; 9 to 12 lie at X 35 and 13
	 * to 16 at X 205 at four heights, and 17 to 19 sit at Y 155 above the grid.
	 */
	int [] ballTargetX ={60,120,180,
								60,120,180,
								60,120,180,

								35,35,35,35,
								205,205,205,205,
								60,120,180};
	/**
	 * Must keep the same length and order as ballTargetX, since both are read with the same
	 * targetZone.
	 */
	int [] ballTargetY ={230,230,230,
								195,195,195,
								174,174,174,

								230,195,174,155,
								230,195,174,155,
								155,155,155};

	/**
	 * End points of the opponent's ball, which travels from (width/2, 238) down toward the keeper.
	 * Entries 0 to 8 are a 3 by 3 grid at Y 320, 282 and 250, and 9 to 11 sit at Y 215. The roll
	 * at kickStep 2 yields 0 to 10, of which 9 and 10 miss.
	 */
	int [] kickTargetX ={32,120,208,
								32,120,208,
								32,120,208,

								32,120,208};
	int [] kickTargetY ={320,320,320,
								282,282,282,
								250,250,250,
								215,215,215};

	public final void init()
	{
		// MenuCanvas.collectGarbage runs only once, even though showNotify calls this every time
		// the canvas is shown.
		if(!initialized)
		{
			MenuCanvas.collectGarbage();
			initialized = true;
		}
	}

	public final void showNotify()
	{
		init();
	}

	/**
	 * Any call to paint advances the animation, so the number of repaints, not elapsed time, sets
	 * the pace of the game.
	 */
	public final void paint(Graphics g)
	{
		if (!paused)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 250, 250);

			switch(state)
			{
			case 0:
				// Round 0 means the training scene is still showing. When it finishes, round 1
				// starts with its intro.
				if(round==0)
				{
					if(!screen.finished)
					{
						screen.paint(g);
						return;
					}
					if(screen.finished)
					{
						screen.finished = false;
						round = 1;
						state = 2;
						// round and state are set first, so the next time this canvas paints it
						// opens on the quarter-final intro.
						midlet.display.setCurrent(midlet.gameCanvas);
						return;
					}
					return;
				}

				switch(phase)
				{
				case 0:
					g.drawImage(bgImage, width/2,0, Graphics.TOP|Graphics.HCENTER);
					g.drawImage(doorImage, width/2,164, Graphics.TOP|Graphics.HCENTER);

					// player kick start
					if(kickStep>=0 && kickStep<9)
					{
						if(kickStep>0) // if kick is started
						{
							// One step per paint from 1 up to 9, where the enclosing test stops
							// it, so a shot takes 8 paints from the start of the kick to the
							// result.
							kickStep++;
						}

						// Steps 0 to 4 show the ball on the spot and the keeper standing; from
						// step 5 on, the kickStep cases draw both at their moving positions.
						if(kickStep<5)
						{
							g.drawImage(ballImage0,width/2,308,Graphics.HCENTER|Graphics.VCENTER);
							g.drawImage(keeperCenter,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
						}
					}

					if(kickStep==0) // before starting the kick
					{
						if(!kickCharging)
						{
							// keep on zig zag motion
							if(aimDirection==0)
							{
								// The end value turns the direction without moving, so 0 and 6
								// each show for two paints: 4, 5, 6, 6, 5, 4.
								if(aimIndex<6)
									aimIndex++;
								else
									aimDirection=1;
							}
							else
							{
								if(aimIndex>0)
									aimIndex--;
								else
									aimDirection=0;
							}
						}
						else
						{
							if(powerMeter<60) // increase power meter
								powerMeter+=5;
							else // if it reaches maximum the kick starts by itself
							{
								powerMeter=60;
								// The target and save are chosen before kickStep leaves 0, because
								// the flight frames read targetZone and isSave from the next paint
								// on.
								chooseShotTarget();
								kickStep=1;
							}
						}

						// power bar
						g.setColor(255,0,0);
						// The full bar is drawn red and then covered with white from the top for
						// 60 - powerMeter pixels, leaving a red strip of powerMeter pixels; at 45
						// the white covers 15 pixels and 45 stay red.
						g.fillRect(230,250, 5,60);

						g.setColor(255, 255, 255);
						g.fillRect(230, 250, 5, 60-powerMeter );
						g.setColor(0, 0, 0);
						g.drawRect(230, 250, 5, 60 );

						// ARROW LOGIC
						if(aimIndex>=0 && aimIndex<=2)
						{
							// Arrows 0 to 2 are drawn with their right edge at the centre, 3
							// centred, and 4 to 6 with their left edge at the centre, matching the
							// side whose column chooseShotTarget picks.
							g.drawImage(aimArrows[aimIndex],width/2,320,Graphics.BOTTOM|Graphics.RIGHT);
						}
						else if(aimIndex==3)
						{
							g.drawImage(aimArrows[aimIndex],width/2,320,Graphics.BOTTOM|Graphics.HCENTER);
						}
						else if(aimIndex>=4 && aimIndex<=6)
						{
							g.drawImage(aimArrows[aimIndex],width/2,320,Graphics.BOTTOM|Graphics.LEFT);
						}
					}

					switch(kickStep)
					{
					// Steps 0 to 3 draw nothing beyond the scene, ball and keeper drawn above.
					case 0:
					case 1:
					case 2:
					case 3:
						return;

					case 4:
						// The frame index equals kickStep, so steps 4 and 5 use kickerFrames[4]
						// and [5].
						g.drawImage(kickerFrames[kickStep],24, 184, Graphics.TOP|Graphics.LEFT);

						// Sound plays only when soundMode is 0; it starts at step 4 and stops at
						// step 6. Any exception from the player is swallowed so the frame still
						// draws.
						if(midlet.soundMode==0)
						{
							try
							{
								midlet.kickPlayer.start();
							}catch(Exception e) {}
						}
						return;

					case 5:
						// Without a save the keeper's pose comes from three zone lists: 17 to 19
						// keep the keeper central and the other two lists send him to one side.
						// The same lists recur at steps 6 to 9 with offsets of 3, 6, 9 and 12
						// pixels, so the dive widens frame by frame. With a save, the switch pairs
						// each grid zone 0 to 8 with its own pose.
						if(isSave==0)
						{
							if(targetZone==17 || targetZone==18 || targetZone==19)
							{
								g.drawImage(keeperCenter,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
							}
							if(targetZone==0 || targetZone==1 || targetZone==3 || targetZone==4 || targetZone==6 || targetZone==7
								|| targetZone==13 || targetZone==14 || targetZone==15 || targetZone==16)
							{
								g.drawImage(keeperRight1,width/2+3,235,Graphics.BOTTOM|Graphics.LEFT);
							}
							if(targetZone==2 || targetZone==5 || targetZone==8 || targetZone==9 || targetZone==10
								|| targetZone==11 || targetZone==12)
							{
								g.drawImage(keeperLeft1,width/2-3,235,Graphics.BOTTOM|Graphics.RIGHT);
							}
						}
						else
						{
							switch(targetZone)
							{
								case 0:
								g.drawImage(keeperLeft1,width/2-3,235,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 1:
								g.drawImage(keeperLeft1,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 2:
								g.drawImage(keeperRight1,width/2+3,235,Graphics.BOTTOM|Graphics.LEFT);
								break;

								case 3:
								g.drawImage(keeperLeft1,width/2-3,235,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 4:
								g.drawImage(keeperLeft1,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 5:
								g.drawImage(keeperRight1,width/2+3,235,Graphics.BOTTOM|Graphics.LEFT);
								break;

								case 6:
								g.drawImage(keeperLeft1,width/2-3,235,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 7:
								g.drawImage(keeperCenter,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 8:
								g.drawImage(keeperRight1,width/2+3,235,Graphics.BOTTOM|Graphics.LEFT);
								break;
							}
						}

						// The ball moves in fifths along the line from (width/2, 308) to the
						// zone's target, with integer division. If width is 240 and targetZone is
						// 3 (60, 195), step 5 draws it at 120 + (60 - 120) / 5 = 108 and 308 - 113
						// / 5 = 286.
						g.drawImage(ballImage1,width/2+((ballTargetX[targetZone]-width/2)/5),308-((308-ballTargetY[targetZone])/5),Graphics.HCENTER|Graphics.VCENTER);
						g.drawImage(kickerFrames[kickStep],44, 173, Graphics.TOP|Graphics.LEFT);
						return;

					case 6:
						if(midlet.soundMode==0)
						{
							try
							{
								midlet.kickPlayer.stop();
							}catch(Exception e) {}
						}

						if(isSave==0)
						{
							if(targetZone==17 || targetZone==18 || targetZone==19)
							{
								g.drawImage(keeperFront,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
							}
							if(targetZone==0 || targetZone==1 || targetZone==3 || targetZone==4 || targetZone==6 || targetZone==7
								|| targetZone==13 || targetZone==14 || targetZone==15 || targetZone==16)
							{
								g.drawImage(keeperRight2,width/2+6,235,Graphics.BOTTOM|Graphics.LEFT);
							}
							if(targetZone==2 || targetZone==5 || targetZone==8 || targetZone==9 || targetZone==10
								|| targetZone==11 || targetZone==12)
							{
								g.drawImage(keeperLeft2,width/2-6,235,Graphics.BOTTOM|Graphics.RIGHT);
							}
						}
						else
						{
							switch(targetZone)
							{
								case 0:
								g.drawImage(keeperLeft2,width/2-6,235,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 1:
								g.drawImage(keeperLeft2,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 2:
								g.drawImage(keeperRight2,width/2+6,235,Graphics.BOTTOM|Graphics.LEFT);
								break;

								case 3:
								g.drawImage(keeperLeft2,width/2-6,235,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 4:
								g.drawImage(keeperLeft2,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 5:
								g.drawImage(keeperRight2,width/2+6,235,Graphics.BOTTOM|Graphics.LEFT);
								break;

								case 6:
								g.drawImage(keeperLeft2,width/2-1,227,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 7:
								g.drawImage(keeperFront,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 8:
								g.drawImage(keeperRight2,width/2+1,227,Graphics.BOTTOM|Graphics.LEFT);
								break;
							}
						}

						g.drawImage(ballImage2,width/2+((ballTargetX[targetZone]-width/2)*2/5),308-((308-ballTargetY[targetZone])*2/5),Graphics.HCENTER|Graphics.VCENTER);
						return;

					case 7:
						if(isSave==0)
						{
							if(targetZone==17 || targetZone==18 || targetZone==19)
							{
								g.drawImage(keeperFront,width/2,234,Graphics.BOTTOM|Graphics.HCENTER);
							}
							if(targetZone==0 || targetZone==1 || targetZone==3 || targetZone==4 || targetZone==6 || targetZone==7
								|| targetZone==13 || targetZone==14 || targetZone==15 || targetZone==16)
							{
								g.drawImage(keeperRight3,width/2+9,235,Graphics.BOTTOM|Graphics.LEFT);
							}
							if(targetZone==2 || targetZone==5 || targetZone==8 || targetZone==9 || targetZone==10
								|| targetZone==11 || targetZone==12)
							{
								g.drawImage(keeperLeft3,width/2-9,235,Graphics.BOTTOM|Graphics.RIGHT);
							}
						}
						else
						{
							switch(targetZone)
							{
								case 0:
								g.drawImage(keeperLeft3,width/2-9,235,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 1:
								g.drawImage(keeperLeft3,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 2:
								g.drawImage(keeperRight3,width/2+9,235,Graphics.BOTTOM|Graphics.LEFT);
								break;

								case 3:
								g.drawImage(keeperLeft3,width/2-9,227,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 4:
								g.drawImage(keeperLeft3,width/2,227,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 5:
								g.drawImage(keeperRight3,width/2+9,227,Graphics.BOTTOM|Graphics.LEFT);
								break;

								case 6:
								g.drawImage(keeperLeft3,width/2-2,220,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 7:
								g.drawImage(keeperFront,width/2,234,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 8:
								g.drawImage(keeperRight3,width/2+2,220,Graphics.BOTTOM|Graphics.LEFT);
								break;
							}
						}

						g.drawImage(ballImage3,width/2+((ballTargetX[targetZone]-width/2)*3/5),308-((308-ballTargetY[targetZone])*3/5),Graphics.HCENTER|Graphics.VCENTER);
						return;

					case 8:
						if(isSave==0)
						{
							if(targetZone==17 || targetZone==18 || targetZone==19)
							{
								g.drawImage(keeperFront,width/2,233,Graphics.BOTTOM|Graphics.HCENTER);
							}
							if(targetZone==0 || targetZone==1 || targetZone==3 || targetZone==4 || targetZone==6 || targetZone==7
								|| targetZone==13 || targetZone==14 || targetZone==15 || targetZone==16)
							{
								g.drawImage(keeperRight3,width/2+12,235,Graphics.BOTTOM|Graphics.LEFT);
							}
							if(targetZone==2 || targetZone==5 || targetZone==8 || targetZone==9 || targetZone==10
								|| targetZone==11 || targetZone==12)
							{
								g.drawImage(keeperLeft3,width/2-12,235,Graphics.BOTTOM|Graphics.RIGHT);
							}
						}
						else
						{
							switch(targetZone)
							{
								case 0:
								g.drawImage(keeperLeft3,width/2-12,235,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 1:
								g.drawImage(keeperLeft3,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 2:
								g.drawImage(keeperRight3,width/2+12,235,Graphics.BOTTOM|Graphics.LEFT);
								break;

								case 3:
								g.drawImage(keeperLeft3,width/2-12,227,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 4:
								g.drawImage(keeperLeft3,width/2,227,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 5:
								g.drawImage(keeperRight3,width/2+12,227,Graphics.BOTTOM|Graphics.LEFT);
								break;

								case 6:
								g.drawImage(keeperLeft3,width/2-3,220,Graphics.BOTTOM|Graphics.RIGHT);
								break;

								case 7:
								g.drawImage(keeperFront,width/2,233,Graphics.BOTTOM|Graphics.HCENTER);
								break;

								case 8:
								g.drawImage(keeperRight3,width/2+3,220,Graphics.BOTTOM|Graphics.LEFT);
								break;
							}
						}

						g.drawImage(ballImage4,width/2+((ballTargetX[targetZone]-width/2)*4/5),308-((308-ballTargetY[targetZone])*4/5),Graphics.HCENTER|Graphics.VCENTER);
						return;

					case 9:
						if(isSave==0)
						{
							// At step 9 the ball reaches its full target, and the keeper is drawn
							// after it, so he overlaps the ball.
							g.drawImage(ballImage5,width/2+((ballTargetX[targetZone]-width/2)*5/5),308-((308-ballTargetY[targetZone])*5/5),Graphics.HCENTER|Graphics.VCENTER);

							if(targetZone==17 || targetZone==18 || targetZone==19)
							{
								g.drawImage(keeperCenter,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
							}
							if(targetZone==0 || targetZone==1 || targetZone==3 || targetZone==4 || targetZone==6 || targetZone==7
								|| targetZone==13 || targetZone==14 || targetZone==15 || targetZone==16)
							{
								g.drawImage(keeperRight4,width/2+12,235,Graphics.BOTTOM|Graphics.LEFT);
							}
							if(targetZone==2 || targetZone==5 || targetZone==8 || targetZone==9 || targetZone==10
								|| targetZone==11 || targetZone==12)
							{
								g.drawImage(keeperLeft4,width/2-12,235,Graphics.BOTTOM|Graphics.RIGHT);
							}

							// Zones 9 to 19 show the miss image and 0 to 8 the goal image; the
							// saved image is drawn in the other branch.
							if(targetZone>=9 && targetZone<=19)
							{
								g.drawImage(missedImage, width/2,height/2,Graphics.HCENTER|Graphics.VCENTER);
							}

							if(targetZone<=8) // a goal
							{
								g.drawImage(goalImage, width/2,height/2,Graphics.HCENTER|Graphics.VCENTER);
							}
						}
						else
						{
							switch(targetZone)
							{
								case 0:
								g.drawImage(keeperLeft4,width/2-12,235,Graphics.BOTTOM|Graphics.RIGHT);
								// For a save the ball is drawn beside the keeper at fixed offsets
								// for each zone, not at its table target.
								g.drawImage(ballImage4,width/2-49,222,Graphics.TOP|Graphics.LEFT);
								break;

								case 1:
								g.drawImage(keeperLeft4,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								g.drawImage(ballImage4,width/2-9,222,Graphics.TOP|Graphics.HCENTER);
								break;

								case 2:
								g.drawImage(keeperRight4,width/2+12,235,Graphics.BOTTOM|Graphics.LEFT);
								g.drawImage(ballImage4,width/2+39,222,Graphics.TOP|Graphics.LEFT);
								break;

								case 3:
								g.drawImage(keeperLeft4,width/2-15,235,Graphics.BOTTOM|Graphics.RIGHT);
								g.drawImage(ballImage4,width/2-52,222,Graphics.TOP|Graphics.LEFT);
								break;

								case 4:
								g.drawImage(keeperLeft4,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								g.drawImage(ballImage4,width/2-9,222,Graphics.TOP|Graphics.HCENTER);
								break;

								case 5:
								g.drawImage(keeperRight4,width/2+12,235,Graphics.BOTTOM|Graphics.LEFT);
								g.drawImage(ballImage4,width/2+42,222,Graphics.TOP|Graphics.LEFT);
								break;

								case 6:
								g.drawImage(keeperLeft4,width/2-15,235,Graphics.BOTTOM|Graphics.RIGHT);
								g.drawImage(ballImage4,width/2-49,222,Graphics.TOP|Graphics.LEFT);
								break;

								case 7:
								g.drawImage(keeperCenter,width/2,235,Graphics.BOTTOM|Graphics.HCENTER);
								g.drawImage(ballImage4,width/2,210,Graphics.TOP|Graphics.HCENTER);
								break;

								case 8:
								g.drawImage(keeperRight4,width/2+15,235,Graphics.BOTTOM|Graphics.LEFT);
								g.drawImage(ballImage4,width/2+41,222,Graphics.TOP|Graphics.LEFT);
								break;
							}

							g.drawImage(savedImage,width/2,height/2,Graphics.HCENTER|Graphics.VCENTER);
						}

						// The panel slides in 2 pixels per paint, from 0 to 26 in 13 paints, with
						// timer reset on each of them. It is then held for 10 paints, and the goal
						// is counted on the first held paint only.
						if(resultShown==false)
						{
							if(slideOffset>=26)
							{
								if(timer<10)
								{
									// Only an unsaved shot into zones 0 to 8 adds to playerScore.
									if(timer==0 && isSave==0 && targetZone<9)
									{
										playerScore++;
									}
									timer++;
								}
								else
								{
									resultShown = true;
								}
							}
							else
							{
								slideOffset+=2;
								timer=0;
							}
						}
						else if(slideOffset==26)
						{
							g.drawImage(midlet.menuCanvas.panelImage,width/2,320,Graphics.BOTTOM|Graphics.HCENTER);
						}
						else if(slideOffset>0 && slideOffset<=24)
						{
							slideOffset-=2;
						}
						else if(slideOffset<=0)
						{
							resultShown=false;
							// Phase 2 loads the opponent's image set on the next paint, and the
							// loader then moves on to phase 1.
							phase = 2;
							timer = 0;
						}

						// The panel's top is at -27 + slideOffset, so it is off screen at 0 and at
						// -1 when fully in at 26; the score text sits 7 pixels lower and moves
						// with it.
						g.drawImage(panelImage,width/2,-27+slideOffset,Graphics.TOP|Graphics.HCENTER);
						TextRenderer.drawText(g, playerScore+" : "+opponentScore, width/2, -20+slideOffset, Graphics.TOP|Graphics.LEFT);
						return;

					default:
						return;
					}

				case 1: // the opponent kicks
					g.drawImage(bgImage, width/2,0, Graphics.TOP|Graphics.HCENTER);

					// Steps 1 to 7 advance every third paint in round 1, every second in round 2
					// and on every paint in round 3. Reaching step 8 therefore takes 21, 14 or 7
					// paints, since frameCount starts at 0 after resetShot.
					if(kickStep>=1 && kickStep<8)
					{
						frameCount++;
						// later rounds run the kick faster
						switch(round)
						{
							case 1:
								if(frameCount%3==0)
									kickStep++;
								break;
							case 2:
								if(frameCount%2==0)
									kickStep++;
								break;
							case 3:
								kickStep++;
								break;
						}
					}

					switch(kickStep)
					{
						case 0:
							// timer was set to 0 before the loading phase, so the run-up starts
							// after 20 waiting paints.
							if(timer<20)
								timer++;
							else if(kickStep==0)
								kickStep=1;
							g.drawImage(kickerFrames[0],width/2+17,198,Graphics.TOP|Graphics.LEFT);
							g.drawImage(ballImage5,width/2,238,Graphics.HCENTER|Graphics.VCENTER);
							break;

						case 1:
							g.drawImage(kickerFrames[1],width/2+12,200,Graphics.TOP|Graphics.LEFT);
							g.drawImage(ballImage5,width/2,238,Graphics.HCENTER|Graphics.VCENTER);
							break;

						case 2:
							g.drawImage(kickerFrames[2],width/2+3,201,Graphics.TOP|Graphics.LEFT);
							// Rolled on every paint spent at step 2 (three in round 1, two in
							// round 2, one in round 3), and the last roll stands. nextInt % 11
							// lies between -10 and 10, so the absolute value is 0 to 10. Dives are
							// only tested from step 3 on, after this roll is final.
							targetZone=Math.abs(random.nextInt()%11);
							g.drawImage(ballImage5,width/2,238,Graphics.HCENTER|Graphics.VCENTER);
							break;

						case 3:
							g.drawImage(kickerFrames[3],width/2+2,201,Graphics.TOP|Graphics.LEFT);
							if(midlet.soundMode==0)
							{
								try
								{
									midlet.kickPlayer.start();
								}catch(Exception e) {}
							}
							g.drawImage(ballImage5,width/2,238,Graphics.HCENTER|Graphics.VCENTER);
							break;

						case 4:
							g.drawImage(kickerFrames[4],width/2+3,200,Graphics.TOP|Graphics.LEFT);
							// The ball moves in fifths from (width/2, 238) toward the kick target.
							// For zone 4 (120, 282), step 4 draws it at y = 238 + 44 / 5 = 246.
							g.drawImage(ballImage4,width/2+(kickTargetX[targetZone]-width/2)*1/5,238+(kickTargetY[targetZone]-238)*1/5,Graphics.HCENTER|Graphics.VCENTER);
							break;

						case 5:
							g.drawImage(kickerFrames[4],width/2+3,200,Graphics.TOP|Graphics.LEFT);
							g.drawImage(ballImage3,width/2+(kickTargetX[targetZone]-width/2)*2/5,238+(kickTargetY[targetZone]-238)*2/5,Graphics.HCENTER|Graphics.VCENTER);
							if(midlet.soundMode==0)
							{
								try
								{
									midlet.kickPlayer.stop();
								}catch(Exception e) {}
							}
							break;

						case 6:
							g.drawImage(kickerFrames[4],width/2+3,200,Graphics.TOP|Graphics.LEFT);
							g.drawImage(ballImage2,width/2+(kickTargetX[targetZone]-width/2)*3/5,238+(kickTargetY[targetZone]-238)*3/5,Graphics.HCENTER|Graphics.VCENTER);
							break;

						case 7:
							g.drawImage(kickerFrames[4],width/2+3,200,Graphics.TOP|Graphics.LEFT);
							g.drawImage(ballImage1,width/2+(kickTargetX[targetZone]-width/2)*4/5,238+(kickTargetY[targetZone]-238)*4/5,Graphics.HCENTER|Graphics.VCENTER);
							break;

						case 8:
							g.drawImage(kickerFrames[4],width/2+3,200,Graphics.TOP|Graphics.LEFT);
							// The result is fixed here from isSave: 4 if saved, otherwise 2 for
							// zones 0 to 8 and 3 for 9 and 10. The ball is drawn at its target
							// only when not saved.
							if(isSave==0)
							{
								g.drawImage(ballImage0,width/2+(kickTargetX[targetZone]-width/2),238+(kickTargetY[targetZone]-238),Graphics.HCENTER|Graphics.VCENTER);
								if(targetZone<9)
									resultType=2;
								else
									resultType=3;
							}
							else
							{
								resultType=4;
							}

							// Same slide-in and hold as the player's result, but the first held
							// paint also raises shotCount before the opponent's goal is counted.
							if(resultShown==false)
							{
								if(slideOffset>=26)
								{
									if(timer<10)
									{
										if(timer==0)
										{
											shotCount++;
											if(isSave==0 && targetZone<9)
											{
												opponentScore++;
											}
										}
										timer++;
									}
									else if(shotCount<=2)
									{
										resultShown=true;
									}
									else if(shotCount!=3 && shotCount!=4)
									{
										if(shotCount>=5)
										{
											if(playerScore>opponentScore)
											{
												// A win raises round by one (3 becomes 4 after the
												// final), adds to midlet.wins and shows the win
												// screen; the scores and shotCount are kept for the
												// key press there.
												switch(round)
												{
													case 1: round = 2; break;
													case 2: round = 3; break;
													case 3: round = 4; break;
												}
												midlet.wins++;
												state = 1;
											}
											else if(playerScore<opponentScore)
											{
												goToRetryMenu();
											}
											else
											{
												resultShown=true;
											}
										}
									}
									else
									{
										switch(shotCount)
										{
											case 3:
												if(playerScore-opponentScore>=3)
												{
													switch(round)
													{
														case 1: round = 2; break;
														case 2: round = 3; break;
														case 3: round = 4; break;
													}
													midlet.wins++;
													state = 1;
												}
												else if(opponentScore-playerScore>=3)
												{
													goToRetryMenu();
												}
												else
												{
													resultShown=true;
												}
												break;

											case 4:
												if(playerScore-opponentScore>=2)
												{
													switch(round)
													{
														case 1: round = 2; break;
														case 2: round = 3; break;
														case 3: round = 4; break;
													}
													midlet.wins++;
													state = 1;
												}
												else if(opponentScore-playerScore>=2)
												{
													goToRetryMenu();
												}
												else
												{
													resultShown=true;
												}
												break;
										}
									}
								}
								else
								{
									slideOffset+=2;
									timer=0;
								}
							}
							else if(slideOffset>0 && slideOffset<=24)
							{
								slideOffset-=2;
							}
							else if(slideOffset<=0)
							{
								resultShown=false;
								phase = 3;
								timer = 0;
							}

							g.drawImage(panelImage,width/2,-27+slideOffset,Graphics.TOP|Graphics.HCENTER);
							TextRenderer.drawText(g, playerScore+" : "+opponentScore, width/2, -20+slideOffset, Graphics.TOP|Graphics.LEFT);
							break;
					}

					// keeper dive; a dive that matches the ball's zone in time saves it
					switch(animState)
					{
						// Each dive case advances animStep once per paint and tests for a save
						// only on the paints that reach steps 2 and 3, that is the second and
						// third paints after the key, and only while kickStep is 3 to 7. In round
						// 3 kickStep is in that range for just five paints.
						case 0:
							g.drawImage(keeperCenter,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
							break;

						case 1:
							if(animStep<4)
							{
								animStep++;
								// Dive 1 covers zone 6, 2 covers 7, 3 covers 8, 4 covers 3, 5 and
								// 8 cover 1 or 4, 6 covers 5, 7 covers 0, and 9 covers 2.
								if((animStep==2 || animStep==3) && kickStep>=3 && kickStep<=7 && targetZone==6)
									isSave=1;
							}
							switch(animStep)
							{
								case 0:
									g.drawImage(keeperLeft1,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 1:
									g.drawImage(keeperLeft2,width/2-2,height-15,Graphics.BOTTOM|Graphics.RIGHT);
									break;
								case 2:
									g.drawImage(keeperLeft3,width/2-4,height-30,Graphics.BOTTOM|Graphics.RIGHT);
									break;
								case 3:
									g.drawImage(keeperLeft3,width/2-6,height-40,Graphics.BOTTOM|Graphics.RIGHT);
									break;
								case 4:
									g.drawImage(keeperLeft4,width/2,height,Graphics.BOTTOM|Graphics.RIGHT);
									break;
							}
							break;

						case 2:
							if(animStep<4)
							{
								animStep++;
								if((animStep==2 || animStep==3) && kickStep>=3 && kickStep<=7 && targetZone==7)
									isSave=1;
							}
							switch(animStep)
							{
								case 0:
									g.drawImage(keeperFront,width/2,height-2,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 1:
									g.drawImage(keeperFront,width/2,height-4,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 2:
									g.drawImage(keeperFront,width/2,height-4,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 3:
									g.drawImage(keeperFront,width/2,height-2,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 4:
									g.drawImage(keeperCenter,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
							}
							break;

						case 3:
							if(animStep<4)
							{
								animStep++;
								if((animStep==2 || animStep==3) && kickStep>=3 && kickStep<=7 && targetZone==8)
									isSave=1;
							}
							switch(animStep)
							{
								case 0:
									g.drawImage(keeperRight1,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 1:
									g.drawImage(keeperRight2,width/2+2,height-15,Graphics.BOTTOM|Graphics.LEFT);
									break;
								case 2:
									g.drawImage(keeperRight3,width/2+4,height-30,Graphics.BOTTOM|Graphics.LEFT);
									break;
								case 3:
									g.drawImage(keeperRight3,width/2+6,height-40,Graphics.BOTTOM|Graphics.LEFT);
									break;
								case 4:
									g.drawImage(keeperRight4,width/2,height,Graphics.BOTTOM|Graphics.LEFT);
									break;
							}
							break;

						case 4:
							if(animStep<4)
							{
								animStep++;
								if((animStep==2 || animStep==3) && kickStep>=3 && kickStep<=7 && targetZone==3)
									isSave=1;
							}
							switch(animStep)
							{
								case 0:
									g.drawImage(keeperLeft1,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 1:
									g.drawImage(keeperLeft2,width/2-4,height-5,Graphics.BOTTOM|Graphics.RIGHT);
									break;
								case 2:
									g.drawImage(keeperLeft3,width/2-6,height-10,Graphics.BOTTOM|Graphics.RIGHT);
									break;
								case 3:
									g.drawImage(keeperLeft3,width/2-8,height-15,Graphics.BOTTOM|Graphics.RIGHT);
									break;
								case 4:
									g.drawImage(keeperLeft4,width/2,height,Graphics.BOTTOM|Graphics.RIGHT);
									break;
							}
							break;

						// Cases 5 and 8 share this code; the fire and down keys both set 8.
						case 5:
						case 8:
							if(animStep<4)
							{
								animStep++;
								if((animStep==2 || animStep==3) && kickStep>=3 && kickStep<=7 && (targetZone==1 || targetZone==4))
									isSave=1;
							}
							switch(animStep)
							{
								case 0:
									g.drawImage(keeperLeft1,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 1:
									g.drawImage(keeperLeft2,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 2:
									g.drawImage(keeperLeft3,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 3:
									g.drawImage(keeperLeft3,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 4:
									g.drawImage(keeperLeft4,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
							}
							break;

						case 6:
							if(animStep<4)
							{
								animStep++;
								if((animStep==2 || animStep==3) && kickStep>=3 && kickStep<=7 && targetZone==5)
									isSave=1;
							}
							switch(animStep)
							{
								case 0:
									g.drawImage(keeperRight1,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 1:
									g.drawImage(keeperRight2,width/2+4,height-5,Graphics.BOTTOM|Graphics.LEFT);
									break;
								case 2:
									g.drawImage(keeperRight3,width/2+6,height-10,Graphics.BOTTOM|Graphics.LEFT);
									break;
								case 3:
									g.drawImage(keeperRight3,width/2+8,height-15,Graphics.BOTTOM|Graphics.LEFT);
									break;
								case 4:
									g.drawImage(keeperRight4,width/2,height,Graphics.BOTTOM|Graphics.LEFT);
									break;
							}
							break;

						case 7:
							if(animStep<4)
							{
								animStep++;
								if((animStep==2 || animStep==3) && kickStep>=3 && kickStep<=7 && targetZone==0)
									isSave=1;
							}
							switch(animStep)
							{
								case 0:
									g.drawImage(keeperLeft1,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 1:
									g.drawImage(keeperLeft2,width/2,height,Graphics.BOTTOM|Graphics.RIGHT);
									break;
								case 2:
									g.drawImage(keeperLeft3,width/2,height,Graphics.BOTTOM|Graphics.RIGHT);
									break;
								case 3:
									g.drawImage(keeperLeft3,width/2,height,Graphics.BOTTOM|Graphics.RIGHT);
									break;
								case 4:
									g.drawImage(keeperLeft4,width/2,height,Graphics.BOTTOM|Graphics.RIGHT);
									break;
							}
							break;

						case 9:
							if(animStep<4)
							{
								animStep++;
								if((animStep==2 || animStep==3) && kickStep>=3 && kickStep<=7 && targetZone==2)
									isSave=1;
							}
							switch(animStep)
							{
								case 0:
									g.drawImage(keeperRight1,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);
									break;
								case 1:
									g.drawImage(keeperRight2,width/2,height,Graphics.BOTTOM|Graphics.LEFT);
									break;
								case 2:
									g.drawImage(keeperRight3,width/2,height,Graphics.BOTTOM|Graphics.LEFT);
									break;
								case 3:
									g.drawImage(keeperRight3,width/2,height,Graphics.BOTTOM|Graphics.LEFT);
									break;
								case 4:
									g.drawImage(keeperRight4,width/2,height,Graphics.BOTTOM|Graphics.LEFT);
									break;
							}
							break;
					}

					// Drawn after the kicker, ball and keeper, so it lies on top of them.
					g.drawImage(doorImage,width/2,height,Graphics.BOTTOM|Graphics.HCENTER);

					switch(resultType)
					{
						case 2:
							g.drawImage(goalImage,width/2,height/2,Graphics.HCENTER|Graphics.VCENTER);
							break;
						case 3:
							g.drawImage(missedImage,width/2,height/2,Graphics.HCENTER|Graphics.VCENTER);
							break;
						case 4:
							g.drawImage(savedImage,width/2,height/2,Graphics.HCENTER|Graphics.VCENTER);
							break;
					}

					// The prompt for the held result is drawn last, over the door and result
					// image.
					if(slideOffset==26 && resultShown)
					{
						g.drawImage(midlet.menuCanvas.panelImage,width/2,320,Graphics.BOTTOM|Graphics.HCENTER);
						return;
					}
					return;

				// The loading bar is drawn and the images are loaded in the same paint; the loader
				// ends by setting the next playing phase, so the following paint already plays.
				case 2:
					g.setColor(255,255,255);
					g.fillRect(0, height/2-10, width, 20);
					g.setColor(0, 0, 0);
					g.drawString("LAODING", width/2, height/2-8, Graphics.TOP|Graphics.HCENTER);
					loadSecondHalfImages();
					return;

				case 3:
					g.setColor(255,255,255);
					g.fillRect(0, height/2-10, width, 20);
					g.setColor(0, 0, 0);
					g.drawString("LAODING", width/2, height/2-8, Graphics.TOP|Graphics.HCENTER);
					loadFirstHalfImages();
					return;

				default:
					return;
				}

			case 1: // match won

				g.drawImage(bgImage, width/2, 0, Graphics.TOP|Graphics.HCENTER);
				g.drawImage(panelImage, width/2, 0, Graphics.TOP|Graphics.HCENTER);
				g.drawImage(gameOverImage, width/2, height, Graphics.BOTTOM|Graphics.HCENTER);
				g.drawImage(menuOverlay, width/2, height-10, Graphics.BOTTOM|Graphics.HCENTER);
				// Shows the final score of the won match; what follows is chosen by the next fire
				// press in keyPressed.
				TextRenderer.drawText(g, playerScore+" : "+opponentScore, width/2, 8, Graphics.TOP|Graphics.LEFT);
				break;

			case 2: // round intro

				g.drawImage(bgImage, width/2,0,Graphics.TOP|Graphics.HCENTER);
				g.drawImage(doorImage, width/2,164,Graphics.TOP|Graphics.HCENTER);

				g.drawImage(panelImage, width/2, 0-slideOffset, Graphics.TOP|Graphics.HCENTER);
				// At 0 the intro panel stays still until fire sets it to 2; it then moves up 2
				// pixels per paint, taking the round title with it, and at 26 it is reset to 0 and
				// play starts.
				if(slideOffset>0 && slideOffset<26)
					slideOffset+=2;
				else if(slideOffset==26)
				{
					slideOffset=0;
					state = 0;
				}

				switch(round)
				{
				case 1:
					TextRenderer.drawText(g,"Quarter-final", width/2, 8-slideOffset, Graphics.TOP|Graphics.LEFT);
					break;
				case 2:
					TextRenderer.drawText(g,"Semi-final", width/2, 8-slideOffset, Graphics.TOP|Graphics.LEFT);
					break;
				case 3:
					TextRenderer.drawText(g,"Final", width/2, 8-slideOffset, Graphics.TOP|Graphics.LEFT);
					break;
				}
				break;

			case 3: // training

				// Recomputed on every paint from the current wins and training score.
				totalScore = midlet.wins + trainingScore;

				g.drawImage(bgImage, width/2,0,Graphics.TOP|Graphics.HCENTER);
				TextRenderer.drawText(g,"Training: "+trainingScore, width/2, height/2-10, Graphics.TOP|Graphics.LEFT);
				TextRenderer.drawText(g,"Won: "+midlet.wins, width/2, height/2, Graphics.TOP|Graphics.LEFT);
				TextRenderer.drawText(g,"Total Score: "+totalScore, width/2, height/2+15, Graphics.TOP|Graphics.LEFT);
				break;

			default:
				return;
			}

			// Only states 1, 2 and 3 reach here through break, so only they draw menuCanvas's
			// panel at the bottom; state 0 returns earlier.
			g.drawImage(midlet.menuCanvas.panelImage, width/2, 320, Graphics.BOTTOM|Graphics.HCENTER);
		}
		else
		{
			// No counter is touched in this branch, so the game stays frozen until pause is
			// toggled off.
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			g.setColor(255,255,255);
			g.fillRect(0, height/2-10, width, 20);
			g.setColor(0, 0, 0);
			g.drawString("PAUSED", width/2, height/2-8, Graphics.TOP|Graphics.HCENTER);
		}
	}

	public final void keyReleased(int keyCode)
	{
		// The training scene gets key events only while round is 0.
		if(round==0)
			screen.keyReleased(keyCode);
	}

	public final void keyPressed(int keyCode)
	{
			// During training the key goes to the training scene and then through the switch below
			// as well, so pause and the menu key still act.
			if(round==0)
				screen.keyPressed(keyCode);

			switch(keyCode)
			{
				// soft2
				case -7:
				case KEY_POUND:
					// Repaints at once so the pause bar appears, or the game returns, without
					// waiting for the next tick.
					paused = !paused;
					repaint();
					break;

				// soft1
				case -6:
				case KEY_STAR:
					// Only during play and not paused; this handler leaves every match field as it
					// is.
					if(!paused && state==0)
					{
						SoccerChallenge_N60.gameState = 15;
						midlet.display.setCurrent(midlet.menuCanvas);
					}
					break;

				// The -5 code and KEY_NUM5 both act as fire.
				case -5:
				case KEY_NUM5:

					if(!paused)
					{
						switch(state) {

						case 0:
							if(round>0)
							{
								switch(phase)
								{
								case 0:
									// first press charges the kick, second press shoots
									if(kickCharging==true)
									{
										// kickStep must still be 0, so a press during the flight
										// or the result cannot choose a new target.
										if(kickStep==0)
										{
											chooseShotTarget();
											kickStep=1;
										}
									}
									else
									{
										kickCharging=true;
									}

									// While a result is held, fire starts the slide out.
									// kickCharging stays true after a shot and kickStep is 9, so
									// the same press cannot start another kick.
									if(resultShown && slideOffset==26)
									{
										slideOffset=24;
									}
									break;

								case 1:
									// Fire also dives to the centre (zones 1 or 4) if no dive was
									// made yet. When it only dismisses a held result, the dive it
									// may start has no effect, because kickStep is already 8.
									if(animState==0)
									{
										animStep=0;
										animState=8;
									}
									if(resultShown && slideOffset==26)
									{
										slideOffset=24;
									}
									break;
								}
							}
							break;

						case 1:
							switch(round)
							{
							case 1:
							case 2:
							case 3:

								// round was already advanced when the win was recorded, and the
								// scores and shotCount are unchanged since then, so the same
								// margin test passes again and resetMatch opens the next round's
								// intro.
								if(shotCount==3 || shotCount==4)
								{
									switch(shotCount)
									{
									case 3:
										if(playerScore-opponentScore>=3)
											resetMatch();
										else if (opponentScore-playerScore>=3)
											goToRetryMenu();
										break;
									case 4:
										if(playerScore-opponentScore>=2)
											resetMatch();
										else if (opponentScore-playerScore>=2)
											goToRetryMenu();
										break;
									}
								}
								else if(shotCount>=5)
								{
									if(playerScore>opponentScore)
									{
										resetMatch();
									}
									else if(playerScore<opponentScore)
									{
										goToRetryMenu();
									}
								}
								break;

							// round 4 is reached only by winning the final.
							case 4:
								goToMainMenu();
								break;
							}
							break;

						case 2:
							// Moving slideOffset off 0 starts the intro panel sliding away in
							// paint.
							if(slideOffset==0)
								slideOffset=2;
							break;
						}
					}
					break;

				// Arrow codes and the number keys start dives the same way: only in play, phase 1,
				// not paused and with no dive made yet. animStep is set to 0, so the dive and its
				// save window begin on the next paint.
				case -4:
				case KEY_NUM6:
					if(!paused && state==0 && phase==1 && animState==0)
					{
						animStep=0;
						animState=6;
					}
					break;

				case -3:
				case KEY_NUM4:
					if(!paused && state==0 && phase==1 && round>0 && animState==0)
					{
						animStep=0;
						animState=4;
					}
					break;

				case -2:
				case KEY_NUM8:
					if(!paused && state==0 && phase==1 && round>0 && animState==0)
					{
						animStep=0;
						animState=8;
					}
					break;

				case -1:
				case KEY_NUM2:
					if(!paused && state==0 && phase==1 && round>0 && animState==0)
					{
						animStep=0;
						animState=2;
					}
					break;

				case KEY_NUM1:
					if(!paused && state==0 && phase==1 && round>0 && animState==0)
					{
						animStep=0;
						animState=1;
					}
					break;

				case KEY_NUM3:
					if(!paused && state==0 && phase==1 && round>0 && animState==0)
					{
						animStep=0;
						animState=3;
					}
					break;

				case KEY_NUM7:
					if(!paused && state==0 && phase==1 && round>0 && animState==0)
					{
						animStep=0;
						animState=7;
					}
					break;

				case KEY_NUM9:
					if(!paused && state==0 && phase==1 && animState==0)
					{
						animStep=0;
						animState=9;
					}
					break;
			}//End-  switch(keyCode)
	}

	// used only for second half
	private void loadSecondHalfImages()
	{
		// If a createImage call throws, that field and every later one keep the images they
		// already held; resetShot and the phase change still run.
		try
		{
				bgImage = Image.createImage("/bg2.png");
				doorImage = Image.createImage("/door2.png");

				// Only frames 0 to 4 are replaced. kickerFrames[5] keeps the image from the
				// first-half set.
				kickerFrames[0] = Image.createImage("/es0.png");
				kickerFrames[1] = Image.createImage("/es1.png");
				kickerFrames[2] = Image.createImage("/es2.png");
				kickerFrames[3] = Image.createImage("/es3.png");
				kickerFrames[4] = Image.createImage("/es4.png");

				keeperCenter=Image.createImage("/mg0.png");
				keeperLeft1=Image.createImage("/mg1l.png");
				keeperLeft2=Image.createImage("/mg2l.png");
				keeperLeft3=Image.createImage("/mg3l.png");
				keeperLeft4=Image.createImage("/mg4l.png");
				keeperRight1=Image.createImage("/mg1r.png");
				keeperRight2=Image.createImage("/mg2r.png");
				keeperRight3=Image.createImage("/mg3r.png");
				keeperRight4=Image.createImage("/mg4r.png");
				keeperFront=Image.createImage("/mg5.png");

		}
		catch(Exception resourceLoadErr)
		{
			System.out.println("Error in image loading" + resourceLoadErr);
		}

		// resetShot runs before the phase changes, so the opponent's kick starts from kickStep 0
		// with no dive and a zeroed frameCount.
		resetShot();
		phase = 1;

	}

	// used only for first half
	private void loadFirstHalfImages()
	{
		try
		{
			bgImage= Image.createImage("/bg1.png");
			doorImage = Image.createImage("/door1.png");

			// All six frames are restored here, including frame 5, which the player's kick shows
			// at step 5.
			kickerFrames[0] = Image.createImage("/ms0.png");
			kickerFrames[1] = Image.createImage("/ms1.png");
			kickerFrames[2] = Image.createImage("/ms2.png");
			kickerFrames[3] = Image.createImage("/ms3.png");
			kickerFrames[4] = Image.createImage("/ms4.png");
			kickerFrames[5] = Image.createImage("/ms5.png");

			keeperCenter=Image.createImage("/eg0.png");
			keeperLeft1=Image.createImage("/eg1l.png");
			keeperLeft2=Image.createImage("/eg2l.png");
			keeperLeft3=Image.createImage("/eg3l.png");
			keeperLeft4=Image.createImage("/eg4l.png");
			keeperRight1=Image.createImage("/eg1r.png");
			keeperRight2=Image.createImage("/eg2r.png");
			keeperRight3=Image.createImage("/eg3r.png");
			keeperRight4=Image.createImage("/eg4r.png");
			keeperFront=Image.createImage("/eg5.png");
		}
		catch(Exception resourceLoadErr)
		{
			System.out.println("Error in image loading" + resourceLoadErr);
		}

		resetShot();
		phase = 0;

	} // loadFirstHalfImages

	/**
	 * Clears only per-kick fields; scores, shotCount, timer, round, state and phase are left for
	 * the callers, and timer was already 0 when a loading phase began.
	 */
	final void resetShot()
	{
		kickStep = 0;
		powerMeter = 0;
		kickCharging = false;

		resultShown = false;
		resultType = 0;
		slideOffset = 0;

		isSave = 0;
		targetZone = 0;

		aimIndex = 0;
		aimDirection = 0;
		powerMeter = 0;

		randomResult = 0;
		saveRoll = 0;

		animState = 0;
		animStep = 0;
		frameCount = 0;
	}

	final void resetMatch()
	{
		shotCount = 0;
		playerScore = 0;
		opponentScore =0;
		// This also runs resetShot and sets phase 0, so the next match opens with the player's
		// shot.
		loadFirstHalfImages();
		slideOffset = 0;
		// The intro for the current round is shown and waits for fire before play.
		state = 2;
	}

	// picks the ball's target zone from power and aim, then whether the keeper saves it
	private void chooseShotTarget()
	{
		// Power picks the row and aim picks the column: 5 to 15 gives zones 0 to 2 or wide 9 and
		// 13, 20 to 30 gives 3 to 5 or 10 and 14, and 35 to 45 gives 6 to 8 or 11 and 15. A
		// powerMeter of 0, possible if the second press comes before any paint, matches no case,
		// and targetZone keeps the 0 left by resetShot.
		switch(powerMeter)
		{
			case 5:
			case 10:
			case 15:

					switch(aimIndex)
					{
						case 0:
							targetZone=9;
						break;

						case 1:
							// randomResult is 0, 1 or 2, so aim 1 goes wide into zone 9 one time
							// in three and into zone 0 otherwise; aim 5 works the same way between
							// 13 and 2.
							randomResult=Math.abs(random.nextInt()%3);

							switch(randomResult)
							{
								case 0:
									targetZone=9;
								break;

								case 1:
								case 2:
								case 3:
									targetZone=0;
									break;
							}
						break;

						case 2:
							targetZone=0;
						break;

						case 3:
							targetZone=1;
						break;

						case 4:
							targetZone=2;
						break;

						case 5:
							randomResult=Math.abs(random.nextInt()%3);

							switch(randomResult)
							{
								case 0:
									targetZone=13;
								break;

								case 1:
								case 2:
								case 3:
									targetZone=2;
									break;
							}
						break;

						case 6:
							targetZone=13;
						break;
			         }

			break;

			case 20:
			case 25:
			case 30:

					switch(aimIndex)
					{
						case 0:
							targetZone=10;
						break;

						case 1:
							randomResult=Math.abs(random.nextInt()%3);

							switch(randomResult)
							{
								case 0:
									targetZone=10;
								break;

								case 1:
								case 2:
								case 3:
									targetZone=3;
									break;
							}
						break;

						case 2:
							targetZone=3;
						break;

						case 3:
							targetZone=4;
						break;

						case 4:
							targetZone=5;
						break;

						case 5:
							randomResult=Math.abs(random.nextInt()%3);

							switch(randomResult)
							{
								case 0:
									targetZone=14;
								break;

								case 1:
								case 2:
								case 3:
									targetZone=5;
									break;
							}
						break;

						case 6:
							targetZone=14;
						break;
			         }

				break;

			case 35:
			case 40:
			case 45:

					switch(aimIndex)
					{
						case 0:
							targetZone=11;
						break;

						case 1:
							randomResult=Math.abs(random.nextInt()%3);

							switch(randomResult)
							{
								case 0:
									targetZone=11;
								break;

								case 1:
								case 2:
								case 3:
									targetZone=6;
									break;
							}
						break;

						case 2:
							targetZone=6;
						break;

						case 3:
							targetZone=7;
						break;

						case 4:
							targetZone=8;
						break;

						case 5:
							randomResult=Math.abs(random.nextInt()%3);

							switch(randomResult)
							{
								case 0:
									targetZone=15;
								break;

								case 1:
								case 2:
								case 3:
									targetZone=8;
									break;
							}
						break;

						case 6:
							targetZone=15;
						break;
			         }

			break;

			// At 50 or 55 the edge aims always miss (11, 12, 16, 15). The middle aims go above the
			// grid into 17 to 19 one time in three and drop to 6 to 8 otherwise, so 55 still
			// scores with aim 3 two times in three.
			case 50:
			case 55:

					switch(aimIndex)
					{
						case 0:
							targetZone=11;
						break;

						case 1:
							targetZone=12;
						break;

						case 2:
							randomResult=Math.abs(random.nextInt()%3);

							switch(randomResult)
							{
								case 0:
									targetZone=17;
								break;

								case 1:
								case 2:
								case 3:
									targetZone=6;
									break;
							}
						break;

						case 3:
							targetZone=18;
							randomResult=Math.abs(random.nextInt()%3);

							switch(randomResult)
							{
								case 0:
									targetZone=18;
								break;

								case 1:
								case 2:
								case 3:
									targetZone=7;
									break;
							}
						break;

						case 4:
							randomResult=Math.abs(random.nextInt()%3);

							switch(randomResult)
							{
								case 0:
									targetZone=19;
								break;

								case 1:
								case 2:
								case 3:
									targetZone=8;
									break;
							}
						break;

						case 5:
							targetZone=16;
						break;

						case 6:
							targetZone=15;
						break;
			         }

			break;

			// Every aim at full power gives a zone of 11 or more, so a full-meter shot, including
			// the automatic one, never scores.
			case 60:

					switch(aimIndex)
					{
						case 0:
							targetZone=11;
						break;

						case 1:
							targetZone=12;
						break;

						case 2:
							targetZone=17;
						break;

						case 3:
							targetZone=18;
						break;

						case 4:
							targetZone=19;
						break;

						case 5:
							targetZone=16;
						break;

						case 6:
							targetZone=15;
						break;
			         }

			break;
		}

		// saveRoll is 0 to 8, so the keeper saves 2 in 9 shots in round 1, 3 in 9 in round 2 and
		// 4 in 9 in the final. The save is rolled separately from whether the aimed zone is on
		// target. A saved shot never scores.
		saveRoll=Math.abs(random.nextInt()%9);

		// the keeper saves more often in later rounds
		switch(round)
		{
			case 1:
				if(saveRoll<=1)
				{
					isSave=1;
				}
				else
					isSave=0;
				break;

			case 2:
				if(saveRoll<=2)
				{
					isSave=1;
				}
				else
					isSave=0;
				break;

			case 3:
				if(saveRoll<=3)
				{
					isSave=1;
				}
				else
					isSave=0;
				break;

			// For any other round, isSave keeps the 0 set by resetShot.
			default:
				return;
		}
	}

	private void goToMainMenu()
	{
		// gameState 18 selects the screen that menuCanvas shows. The retry menu uses 17, and the
		// in-game menu uses 15.
		totalScore = midlet.wins + trainingScore;
		SoccerChallenge_N60.gameState = 18;
	    midlet.display.setCurrent(midlet.menuCanvas);
	}

	/**
	 * Reached when the opponent phase finds the player behind by the deciding margin; no match
	 * field is reset here.
	 */
	private void goToRetryMenu()
	{
		totalScore = midlet.wins + trainingScore;
		SoccerChallenge_N60.gameState = 17;
		midlet.display.setCurrent(midlet.menuCanvas);
	}

	/**
	 * A new game: the match is cleared and the next one starts from the training scene with no
	 * score and no wins.
	 */
	final void resetGame()
	{
		resetMatch();
		// resetMatch set state 2, but it is overwritten here with round 0 and state 0, so the next
		// paint draws the training scene and the first intro comes when training ends.
		round = 0;
		state = 0;
		trainingScore = 0;
		midlet.wins = 0;
	}

	public final void refresh()
	{
		// Since paint is also the game tick, each refresh advances the game by one step.
		this.repaint(0, 0, this.width, this.height);
	}

}
