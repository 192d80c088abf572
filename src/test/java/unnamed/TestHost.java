package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * An empty MIDlet that MicroEmulator starts for the tests, so that the game's classes are loaded by
 * its MIDlet class loader with the emulator's display and record stores in place.
 */
public class TestHost extends MIDlet {
    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
