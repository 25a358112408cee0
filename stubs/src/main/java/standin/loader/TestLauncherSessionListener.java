// Stand-in for Fabric Loader's test launch: boots the loader so that JUnit loads test classes through the game class loader.
package standin.loader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class TestLauncherSessionListener implements LauncherSessionListener {
    private ClassLoader previous;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(Loader.boot());
    }

    @Override
    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(previous);
    }
}
