/*
 * Entry point that shows a LaunchScreen first and starts the game only from its onFinish callback,
 * through initGame, which clears the current display, runs init and then MMORPGMidlet's startApp.
 */
import javax.microedition.lcdui.Display;

import zz.LaunchScreen;
import zz.LaunchListener;

public class gm2010 extends MMORPGMidlet {
  private LaunchScreen launchScreen;

  public gm2010() {
    try {
      // Set before show so getInstance returns this object when the callback fires.
      midlet = this;
      this.launchScreen = new LaunchScreen(false);
      this.launchScreen.setBackgroundColor(0, 0xffffff);
      this.launchScreen.setForegroundColor(0, 0xffffff);
      this.launchScreen.setTextColor(0, 0xffffff);
      this.launchScreen.show(null, new LaunchListener() {
        public final void onFinish() {
          gm2010.getInstance().initGame();
        }
      }, midlet);
    } catch (Exception e) {
      this.notifyDestroyed();
    }

  }

  public final void initGame() {
    Display.getDisplay(this).setCurrent(null);
    super.init();

    try {
      super.startApp();
    } catch (Exception e) {
    }

  }

  public void startApp() {
    if(!isRunBlocked()) {
      try {
        super.startApp();
      } catch (Exception e) {
      }
    }

  }

  public void pauseApp() {
    if(!isRunBlocked()) {
      try {
        super.pauseApp();
      } catch (Exception e) {
      }
    }

  }

  /**
   * Returns true, so the platform's startApp and pauseApp calls never reach MMORPGMidlet; the game
   * starts only through initGame.
   */
  public static boolean isRunBlocked() {
    return true;
  }

  private static gm2010 midlet;

  static gm2010 getInstance() {
    return midlet;
  }
}
