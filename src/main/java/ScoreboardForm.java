/*
 * The global scorecard. run, in its own thread, connects to the URL in the JAD attribute
 * Score-URL: in mode 0 it sends the name from the submit form and the total score, in mode 1 it
 * only asks. The reply is read by MenuCanvas.parseScores and listed here with the server's
 * message. Back returns to the main menu.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScoreboardForm extends Form implements CommandListener, Runnable
{
    SoccerChallenge_N60 midlet;
    /**
     * 0 sends a name and score, 1 fetches the global scorecard.
     */
    int mode;
    Command backCommand;

    ScoreboardForm(SoccerChallenge_N60 midlet)
    {
        super("Global Scorecard");
        this.midlet = midlet;
        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void run()
    {
        deleteAll();
        append("Connecting...");
        HttpConnection connection = null;
        try
        {
            connection = (HttpConnection) Connector.open(midlet.getAppProperty("Score-URL"));
            if (mode == 0)
            {
                connection.setRequestMethod(HttpConnection.POST);
                DataOutputStream out = connection.openDataOutputStream();
                out.writeUTF(midlet.submitForm.nameField.getString());
                out.writeInt(midlet.gameCanvas.totalScore);
                out.close();
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1)
            {
                reply.write(b);
            }
            in.close();
            midlet.menuCanvas.parseScores(new String(reply.toByteArray(), "UTF-8"));
            deleteAll();
            for (int i = 0; i < 5; i++)
            {
                append((i + 1) + ". " + midlet.menuCanvas.playerNames[i] + "  " + midlet.menuCanvas.scores[i] + "\n");
            }
            append(midlet.scoreMessage);
        }
        catch (Exception exception)
        {
            deleteAll();
            append("Connection failed: " + exception);
        }
        try
        {
            connection.close();
        }
        catch (Exception exception) {}
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        SoccerChallenge_N60.gameState = 2;
        midlet.display.setCurrent(midlet.menuCanvas);
    }
}
