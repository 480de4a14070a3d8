/*
 * The name form shown from the submit prompt. OK puts the name and the total score into the top
 * five when the score is not below all five, saves the record and shows it in the menu's table;
 * then the scoreboard form sends them to the global server if that was asked for, else Top Score
 * is shown. Back returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class SubmitForm extends Form implements CommandListener
{
    SoccerChallenge_N60 midlet;
    TextField nameField;
    Command okCommand;
    Command backCommand;

    SubmitForm(SoccerChallenge_N60 midlet)
    {
        super("Enter your name");
        this.midlet = midlet;
        nameField = new TextField("Name", "", 10, TextField.ANY);
        okCommand = new Command("OK", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 1);
        append(nameField);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == backCommand)
        {
            SoccerChallenge_N60.gameState = 2;
            midlet.display.setCurrent(midlet.menuCanvas);
            return;
        }
        int score = midlet.gameCanvas.totalScore;
        // The table is kept highest first: the new entry goes above the first score it is not
        // below, and the lower entries move down one place, dropping the last.
        for (int i = 0; i < 5; i++)
        {
            if (score >= midlet.scores[i])
            {
                for (int j = 4; j > i; j--)
                {
                    midlet.playerNames[j] = midlet.playerNames[j - 1];
                    midlet.scores[j] = midlet.scores[j - 1];
                }
                midlet.playerNames[i] = nameField.getString();
                midlet.scores[i] = score;
                break;
            }
        }
        midlet.store.save();
        midlet.menuCanvas.parseScores(midlet.store.data);
        if (midlet.menuCanvas.submitPending)
        {
            midlet.scoreboardForm.mode = 0;
            midlet.display.setCurrent(midlet.scoreboardForm);
            new Thread(midlet.scoreboardForm).start();
        }
        else
        {
            SoccerChallenge_N60.gameState = 23;
            midlet.display.setCurrent(midlet.menuCanvas);
        }
    }
}
