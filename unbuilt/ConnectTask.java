/**
 * When run, sends an intro request with two listeners tied to this task.
 */
public final class ConnectTask implements Runnable {

  ConnectTask(Dialog dialog) {
  }

  public final void run() {
    Network2.requestIntro(Network2.introData, new IntroLogListener(this), new IntroDefaultListener(this));
  }
}
