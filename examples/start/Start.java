package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.talvilin.soccer.access.TalviLinPlatformAccess;

import gameserver.GameServer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.StandIns;

/**
 * The start: launches AppActivity under Robolectric as Android would, with the game server's
 * stand-in running, then plays the script's part from a script file (-Dscript=PATH, default
 * examples/script.txt). Each line is a method and its arguments, separated by tabs: a bare name
 * is a method of TalviLinPlatformAccess.getInstance(), a full.ClassName.method one of that class's
 * getInstance(); ${server} stands for the server's base URL. The device's part: install PACKAGE,
 * pause, resume, return (the page opened by getSDKConfig 6 is closed).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer();
        ActivityController<AppActivity> controller = launch();
        settle();

        String script = System.getProperty("script", "examples/script.txt");
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            // Blank lines and lines starting with "#" are skipped; a "#" after leading spaces is
            // not a comment and goes on to be called.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // ${server} is replaced before splitting, so the URL can sit in any argument. Only
            // tabs separate words, so an argument may hold spaces.
            String[] words = line.replace("${server}", server.baseUrl()).split("\t");
            // The size of the call log before this step, so only the calls this line caused are
            // printed below it.
            int mark = StandIns.calls().size();
            Object result = null;
            if (words[0].equals("install")) {
                install(words[1]);
            } else if (words[0].equals("pause")) {
                controller.pause();
            } else if (words[0].equals("resume")) {
                controller.resume();
            } else if (words[0].equals("return")) {
                ShadowActivity activity = shadowOf(controller.get());
                // Hands RESULT_OK back for the last activity started for a result, as when the
                // user comes back from the page OpenWeb opened.
                activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            } else {
                result = call(words);
            }
            // Settling after every step lets callbacks posted by it land under the same script
            // line.
            settle();
            System.out.println("  returned: " + result);
            List<String> calls = StandIns.calls();
            for (String call : calls.subList(mark, calls.size())) {
                // "evalString " is 11 characters, so substring(11) leaves just the text that
                // reached the script.
                System.out.println(call.startsWith("evalString ") ? "  script: " + call.substring(11) : "  stand-in: " + call);
            }
        }
        server.stop();
    }

    /** Launches AppActivity as Android does, once the project's earlier background work is done. */
    public static ActivityController<AppActivity> launch() throws InterruptedException {
        // Earlier background work must be done first, or its calls would mix with this launch.
        settle();
        Context context = RuntimeEnvironment.getApplication();
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(AppActivity.class, start).setup();
    }

    /** The device's part: that app is now installed. */
    public static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private static Object call(String[] words) throws Exception {
        // -1 for a bare name, so substring(dot + 1) below is then the whole word.
        int dot = words[0].lastIndexOf('.');
        Object target = dot < 0 ? TalviLinPlatformAccess.getInstance()
                : Class.forName(words[0].substring(0, dot)).getMethod("getInstance").invoke(null);
        String name = words[0].substring(dot + 1);
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // The first public method with that name and argument count wins. The order of
            // getMethods is unspecified, so overloads with equal counts are not told apart.
            if (method.getName().equals(name) && types.length == words.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    // Only int parameters are parsed. Every other parameter gets the raw String,
                    // and invoke throws if it needs another type.
                    args[i] = types[i] == int.class ? Integer.parseInt(words[i + 1]) : words[i + 1];
                }
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(String.join(" ", words));
    }

    /** Lets the UI thread and the project's background work finish, for at most 20 seconds. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Needs 5 quiet checks in a row, about 250 ms at 50 ms each. After 20 seconds it returns
        // anyway, without failing.
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy() ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    private static boolean busy() {
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Any thread other than this one with a com.talvilin. frame anywhere in its stack
                // counts as work still running.
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.talvilin.")) {
                    return true;
                }
            }
        }
        return false;
    }
}
