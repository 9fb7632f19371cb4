// Stand-in for the launch-screen SDK's listener, which no registry serves: only the member that
// gm2010 implements. onFinish is called once the launch screen is done.
package zz;

public interface LaunchListener {
  void onFinish();
}
