/*
 * Runs the MIDlet lifecycle around one GameScreen: the constructor builds it, startApp shows it
 * and resumes it when it is not running, and pauseApp pauses it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	GameScreen screen;
	Display display;
	static GameMidlet instance;

	public GameMidlet() {
		instance = this;
		this.display = Display.getDisplay(this);
		this.screen = new GameScreen(this.display);
	}

	public void startApp() {
		this.display = Display.getDisplay(this);
		this.display.setCurrent(this.screen);
		if (!this.screen.running) {
			this.screen.resume();
		}
	}

	public void pauseApp() {
		if (this.screen != null) {
			this.screen.pause();
		}
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Works through the static instance set in the constructor, which is cleared once the platform
	 * is notified.
	 */
	public static void quit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
}
