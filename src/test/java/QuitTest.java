/*
 * Quits from the menu, then edits the saved record and restarts the MIDlet to check that scene
 * select reads the saved open level.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import static org.junit.Assert.*;

public class QuitTest {
    @Test
    public void quitEndsTheMidletAndTheNextStartReadsSavedProgress() throws Exception {
        Phone.start(20);
        Phone.menu();
        Phone.press(-1);
        // Sent without serve, since the MIDlet and its display are gone once quit is taken.
        Phone.display().keyPressed(-5);
        Phone.waitFor("the MIDlet to end",
                () -> !MMORPGMidlet.running && MMORPGMidlet.instance == null);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof gm2010);

        RecordStore store = RecordStore.openRecordStore("zsy_1", false);
        // A first byte of 3 opens scenes 0 to 3.
        store.setRecord(1, new byte[] { 3, 0, 0, 0 }, 0, 4);
        store.closeRecordStore();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Phone.waitForState(200);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof gm2010);

        Phone.sceneSelect();
        // Four -4 presses go from scene 0 to scene 4, which is locked; -3 then goes back to scene
        // 3.
        Phone.press(-4, -4, -4, -4);
        assertFalse(Phone.startsScene());
        Phone.press(-3);
        assertTrue(Phone.startsScene());
    }
}
