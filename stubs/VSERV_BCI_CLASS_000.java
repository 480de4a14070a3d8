/*
 * Stand-in for the ad service's wrapper around the MIDlet. No ad is shown: showAtStart runs the
 * MIDlet's two start methods in order, and showAtEnd ends the MIDlet.
 */
final class VSERV_BCI_CLASS_000
{
    SoccerChallenge_N60 midlet;

    VSERV_BCI_CLASS_000(SoccerChallenge_N60 midlet)
    {
        this.midlet = midlet;
    }

    final void showAtStart()
    {
        midlet.VSERV_BCI_orgApp_Start_000();
        midlet.VSERV_BCI_orgApp_Start_001();
    }

    final void showAtEnd()
    {
        midlet.notifyDestroyed();
    }
}
