/*
 * Stand-in for the device that starts the game (Robolectric is the host): main starts the app as a
 * launcher does, from its launch intent, and the engine's stand-in prints what the app hands it.
 * Tests start the app through launch() as well.
 */
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrotro.smallTW.JNIHspMgr;
import com.dorrotro.smallTW.KakaoJniMgr;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("started " + activity.getComponentName().flattenToShortString());
    }

    /** A new process, then the activity that the launch intent names, created, started and resumed. */
    public static Activity launch() throws Exception {
        newProcess();
        return open();
    }

    /** What a process holds starts empty: the app's singletons and the stand-ins' state. */
    public static void newProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[] { JNIHspMgr.class, KakaoJniMgr.class }) {
            Field field = singleton.getDeclaredField("_mySingleton");
            field.setAccessible(true);
            field.set(null, null);
        }
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.GRAPH.clear();
        Engine.calls.clear();
        FacebookSdk.initialized = false;
    }

    /** The activity that the launch intent names, created, started and resumed. */
    public static Activity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(activity, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }
}
