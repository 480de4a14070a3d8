/*
 * Writes the saved record that SoccerChallenge_N60.loadSettings reads: record 1 of the store
 * "SoccerChallenge_N60", one UTF string holding the five name/score pairs with their separators,
 * then the password and, as the last character, the mode index. data keeps the text written.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class GameStore
{
    SoccerChallenge_N60 midlet;
    String data;

    GameStore(SoccerChallenge_N60 midlet)
    {
        this.midlet = midlet;
    }

    final void save()
    {
        // Pair i is code, separator 2i, score, separator 2i+1: "A@10/B*5~C^0(D)0!E#0%".
        String separators = "@/*~^()!#%";
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 5; i++)
        {
            text.append(midlet.playerNames[i]).append(separators.charAt(2 * i));
            text.append(midlet.scores[i]).append(separators.charAt(2 * i + 1));
        }
        text.append(midlet.password).append(midlet.menuCanvas.maxModeIndex);
        data = text.toString();
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(data);
            out.close();
            byte[] record = bytes.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("SoccerChallenge_N60", true);
            if (recordStore.getNumRecords() == 0)
            {
                recordStore.addRecord(record, 0, record.length);
            }
            else
            {
                recordStore.setRecord(1, record, 0, record.length);
            }
            recordStore.closeRecordStore();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
