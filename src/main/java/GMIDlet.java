import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GMIDlet extends MIDlet {
	public static Graphics graphics;

	protected final void startApp() {
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
