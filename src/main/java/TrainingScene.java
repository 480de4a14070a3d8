/*
 * Runs a heading mini-game in which the player moves a figure left and right to keep bouncing a
 * ball in the air. paint works as a state machine that is advanced once per repaint. In state -1
 * it loads images and creates the Player and Ball. In state 0 it first slides an intro panel away,
 * then animates play until the ball drops off the bottom. State 1 offers "Play Again" or "Go for
 * Shootout", and state 3 tears the scene down. keyPressed and keyReleased only set the player's
 * step and the menu choice; motion and collisions happen inside the draw calls. Movement speed
 * therefore depends on how often paint runs. The inner Player and Ball share the outer images,
 * random and headers.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TrainingScene
{
    SoccerChallenge_N60 midlet;
    Player player;
    Ball ball;
    /**
     * Count of successful headers in the current round; the score shown and reported is this
     * divided by 10.
     */
    int headers = 0;
    /**
     * Scene state: -1 loading, 0 intro or play, 1 end-of-round menu, 3 tear-down.
     */
    int state = -1;
    /**
     * Intro animation offset. It only starts counting once a key press sets it to 2.
     */
    int frame = 0;
    Image playerImage;
    Image ballImage;
    Image backgroundImage;
    Image button1Image;
    Image button2Image;
    Image panelImage;
    Random random;
    /**
     * True while "Play Again" is highlighted in the end-of-round menu.
     */
    public boolean firstButtonSelected = true;
    /**
     * Set only by reset, so code outside this class can tell that the scene has ended.
     */
    public boolean finished = false;
    public boolean introDone = false;

    public TrainingScene(SoccerChallenge_N60 midlet)
    {
        this.midlet = midlet;
    }

    public final void paint(Graphics g)
    {
        // The first paint after construction or reset only loads assets and draws a loading
        // screen; play starts on the next paint.
        if (state == -1)
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            TextRenderer.drawText(g, "loading...", 120, 10, 20);

            try
            {
                playerImage = Image.createImage("/4man.png");
                ballImage = Image.createImage("/ball0.png");
                backgroundImage = Image.createImage("/bg2.png");
                button1Image = Image.createImage("/btn1.png");
                button2Image = Image.createImage("/btn2.png");
                panelImage = Image.createImage("/panel.png");
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }

            random = new Random();
            // The player must exist before the ball, because the Ball constructor calls launch,
            // which reads player.x.
            player = new Player();
            ball = new Ball();
            state = 0;
            return;
        }
        else if (state == 0)
        {
            if (!introDone)
            {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                // main panel
                g.drawImage(panelImage, 32, 0 - frame, Graphics.TOP | Graphics.LEFT);
                // The panel and title move up one pixel per paint as frame grows.
                TextRenderer.drawText(g, "Training", 120, 10 - frame, Graphics.TOP
                                | Graphics.LEFT);

                g.drawImage(midlet.menuCanvas.panelImage, 120, 290, Graphics.HCENTER | Graphics.BOTTOM);

                // frame stays at 0 until select is pressed. It then rises from 2 to 26, which
                // takes 24 repaints, after which play begins.
                if (frame >= 2)
                {
                    frame++;

                }

                if (frame >= 26)
                {
                    introDone = true;
                    frame = 0;
                }

                return;
            }
            else if (introDone)
            {

                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                drawHud(g);

                // Each draw call also advances that object by one step, so physics runs once per
                // paint.
                ball.draw(g);
                player.draw(g);

                // The ball image is centred on (x, y), so a y above 332 means the ball has fallen
                // completely below the 320-pixel screen.
                if (ball.y > 332)
                {
                    player.step = 0;
                    // Integer division: for example, 27 headers report a training score of 2.
                    midlet.gameCanvas.trainingScore = (headers / 10);
                    state = 1;
                    firstButtonSelected = true;
                }

                return;

            }
        }
        else if (state == 1)
        {
            // The player is still drawn here but its step was zeroed, so it stands still behind
            // the menu.
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawHud(g);
            player.draw(g);

            // button2Image is always drawn on the highlighted row, 95 for "Play Again" or 115 for
            // "Go for Shootout"; the labels sit 3 pixels lower.
            if (firstButtonSelected)
            {
                g.drawImage(button2Image, 120, 95, Graphics.TOP
                                | Graphics.HCENTER);
                g.drawImage(button1Image, 120, 115, Graphics.TOP
                                | Graphics.HCENTER);
            }
            else
            {
                g.drawImage(button1Image, 120, 95, Graphics.TOP
                                | Graphics.HCENTER);
                g.drawImage(button2Image, 120, 115, Graphics.TOP
                                | Graphics.HCENTER);
            }

            g.setColor(0, 0, 0);
            TextRenderer.drawText(g, "Play Again", 120, 98, Graphics.TOP
                            | Graphics.LEFT, 0, TextRenderer.highlightFont);
            TextRenderer.drawText(g, "Go for Shootout", 120, 118, Graphics.TOP
                            | Graphics.LEFT, 0, TextRenderer.highlightFont);

        }
        else if (state == 3)
        {
            // Runs on the paint after the shootout choice, so the scene is torn down from within
            // the paint cycle.
            reset();

        }
    }

    /**
     * Input only changes fields; the next paint applies them.
     */
    public final void keyPressed(int keyCode)
    {
        switch (state)
        {
        case 0:
            switch (keyCode)
            {
            // Digit keys are handled together with the negative device key codes; left sets a step
            // of -5 pixels per paint.
            case Canvas.KEY_NUM4:
            case -3:
                player.step = -5;
                break;

            case Canvas.KEY_NUM5:
            case -5:
                // Select only starts the intro slide; during play it does nothing.
                if (!introDone)
                {
                    frame = 2;
                }
                break;

            case Canvas.KEY_NUM6:
            case -4:
                player.step = 5;
                break;
            }
            break;

        case 1:
            switch (keyCode)
            {
            case Canvas.KEY_NUM5:
            case -5:
                if (firstButtonSelected)
                {
                    restartGame();
                }
                else
                {
                    state = 3;
                }
                break;

            // Up keys highlight "Play Again" and down keys highlight "Go for Shootout".
            case Canvas.KEY_NUM2:
            case -1:
            case 1:
                firstButtonSelected = true;
                break;

            case Canvas.KEY_NUM8:
            case -2:
                firstButtonSelected = false;
                break;
            default:
                break;
            }
            break;

        case 2:
            switch (keyCode)
            {
            case -5:
            case Canvas.KEY_NUM5:
                state = 3;
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Releasing either direction key stops the player, even if the other direction key is still
     * held.
     */
    public final void keyReleased(int keyCode)
    {
        switch (state)
        {
        case 0:
            switch (keyCode)
            {
            case -3:
            case Canvas.KEY_NUM4:
            case -4:
            case Canvas.KEY_NUM6:
                player.step = 0;
                break;
            }
            break;

        }
    }

    /**
     * Starts a new round without the intro, because introDone stays true.
     */
    private void restartGame()
    {
        this.firstButtonSelected = true;
        this.headers = 0;
        // The player is placed before launch, so the ball starts from x 88, directly under it.
        player.x = 88;
        ball.launch();
        state = 0;
    }

    /**
     * Drops the per-round objects and images. Setting state to -1 makes the next paint reload
     * everything and replay the intro.
     */
    public final void reset()
    {
        frame = 0;
        playerImage = null;
        ballImage = null;
        backgroundImage = null;
        player = null;
        ball = null;
        System.gc();
        headers = 0;
        firstButtonSelected = false;
        introDone = false;
        state = -1;
        finished = true;
    }

    /**
     * Shows the raw header count at x 102 and the derived score, headers / 10, at x 196.
     */
    private void drawHud(Graphics g)
    {
        g.drawImage(panelImage, 32, -5,
                        Graphics.TOP | Graphics.LEFT);
        TextRenderer.drawText(g, "headers :", 67, 5, Graphics.TOP
                        | Graphics.LEFT);
        TextRenderer.drawText(g, "" + (headers), 102, 5, Graphics.TOP
                        | Graphics.LEFT);

        TextRenderer.drawText(g, "score :", 168, 5, Graphics.TOP
                        | Graphics.LEFT);
        TextRenderer.drawText(g, "" + (headers / 10), 196, 5, Graphics.TOP
                        | Graphics.LEFT);
    }

     class Player
    {
        /**
         * x is the centre of the sprite, kept within 12..228 by move; y is used only for collision
         * distance. frame counts repaints and is set to -2 by a header.
         */
        int x, y, step, frame;

        Player()
        {
            x = 120;
            y = 267;
            step = 0;
            frame = 0;
        }

        public final void draw(Graphics g)
        {
            // Right after a header, frame is -2 and -1, so for two paints the sprite is drawn 2
            // pixels higher as a heading pose.
            if (frame >= 0)
            {
                g.drawImage(playerImage, x, 322, Graphics.HCENTER | Graphics.BOTTOM);
            }
            else
            {
                g.drawImage(playerImage, x, 320, Graphics.HCENTER | Graphics.BOTTOM);
            }
            frame++;
            move();
        }

        /**
         * The step is applied and then undone if it would leave 12..228. Example: walking left
         * from 120 at 5 pixels per paint stops at 15, because 10 would fall outside the range.
         */
        private void move()
        {
            x += step;
            if (x < 12 || x > 228)
            {
                x -= step;
            }
        }
    }

     class Ball
    {
        int x, y;
        int dx, dy;

        Ball()
        {
            launch();
        }

        /**
         * Starts the ball at the player's x, at the bottom edge, moving up.
         */
        public final void launch()
        {
            x = player.x;
            y = 320;
            // nextInt can be negative, so % 2 gives -1, 0 or 1; only an even value goes right.
            dx = random.nextInt() % 2 == 0 ? 1 : -1;
            // With gravity of +2 per update, the ball climbs 22+20+…+2 = 132 pixels to a peak at y
            // 188 before falling.
            dy = -24;
        }

        public final void draw(Graphics g)
        {
            // Anchor 3 is HCENTER|VCENTER, so x and y are the ball's centre.
            g.drawImage(ballImage, x, y, 3);
            update();
        }

        /**
         * Checks for a header before gravity and movement, so a bounce changes this step's
         * velocity.
         */
        private void update()
        {
            if (touchesPlayer())
            {
                headers++;
                player.frame = -2;
                bounce();
            }
            dy += 2;
            // At a side limit, dx is reversed and applied once here and again below. The ball
            // moves back two steps inward.
            if (x > 228 || x < 12)
            {
                dx = -dx;
                x += dx;
            }
            x += dx;
            y += dy;
        }

        /**
         * Undoes the last move so the ball is not left overlapping the player. It then reverses
         * the vertical speed and adds sideways speed that grows with the horizontal offset.
         * Off-centre hits return weaker: below 14 pixels dy is raised by 2, below 18 by 4, below
         * 22 by 6, and below 24 by 14. An offset of 24 or more only undoes the move.
         */
        private void bounce()
        {
            if (dy >= 0)
            {
                int off = x - player.x;
                x -= dx;
                y -= dy;
                // Near-centre hits keep pushing upward. Example: hit at dy 10 gives -12; repeated
                // hits build up until contact at dy 16 or more returns exactly -dy without the
                // extra push.
                if (Math.abs(off) <= 2)
                {
                    if (off >= 1)
                    {
                        dx += 2;
                    }

                    else if (off <= -1)
                    {
                        dx -= 2;
                    }

                    // Example: a hit at dy 20 with offset 8 adds 3 to dx and sets dy to -20; since
                    // -20 ≤ -16, it returns with no extra push.
                    dy = -Math.abs(dy);
                    if (dy <= -16)
                    {
                        return;
                    }
                    dy -= 2;
                }

                else if (Math.abs(off) <= 6)
                {
                    if (off > 2)
                    {
                        dx += 3;
                    }

                    else if (off < -2)
                    {
                        dx -= 3;
                    }

                    dy = -Math.abs(dy);
                    if (dy <= -16)
                    {
                        return;
                    }
                    dy -= 2;

                }

                else if (Math.abs(off) <= 10)
                {
                    if (off > 6)
                    {
                        dx += 3;
                    }

                    else if (off < -6)
                    {
                        dx -= 3;
                    }

                    dy = -Math.abs(dy);
                    if (dy <= -16)
                    {
                        return;
                    }
                    dy -= 1;

                }

                else if (Math.abs(off) < 14)
                {
                    if (off > 10)
                    {
                        dx += 4;
                    }

                    else if (off < -10)
                    {
                        dx -= 4;
                    }

                    // From this band outward, dy is raised instead of lowered. Example: a hit at
                    // dy 20 with offset 12 leaves dy at -18.
                    dy = -Math.abs(dy);
                    dy += 2;

                }

                else if (Math.abs(off) < 18)
                {
                    if (off > 14)
                    {
                        dx += 5;
                    }

                    else if (off < -14)
                    {
                        dx -= 5;
                    }

                    dy = -Math.abs(dy);
                    dy += 4;

                }

                else if (Math.abs(off) < 22)
                {
                    if (off > 18)
                    {
                        dx += 6;
                    }

                    else if (off < -18)
                    {
                        dx -= 6;
                    }

                    dy = -Math.abs(dy);
                    dy += 6;

                }

                else if (Math.abs(off) < 24)
                {
                    if (off > 22)
                    {
                        dx += 7;
                    }

                    else if (off < -22)
                    {
                        dx -= 7;
                    }

                    dy = -Math.abs(dy);
                    // A grazing hit at dy 20 leaves only -6, a weak pop-up.
                    dy += 14;

                }

            }
        }

        /**
         * A hit needs the ball falling, the player out of its two-paint header pose, and the
         * centres within 27 pixels. The last test compares the squared distance with 729, so no
         * square root is needed.
         */
        private boolean touchesPlayer()
        {
            boolean result = false;
            // Example: the ball 20 pixels to the side and 18 pixels off gives 400 + 324 = 724,
            // which counts as a hit.
            if (player.frame >= 0 && dy > 0 && (x - player.x) * (x - player.x) + (y - player.y) * (y - player.y) <= 729)
            {
                System.out.println(x - player.x);
                result = true;
            }
            return result;
        }
    }
}
