/*
 * Runs the app outside a device. main() runs in the plain JVM: it starts ApiServer on a free port
 * and hands its URL and the command arguments over through system properties. It then runs this
 * class with JUnit, so launch() executes inside Robolectric. launch() builds the intent and
 * creates the activity, then drains the main looper until it goes quiet. Finally it prints the
 * visible texts and renders the decor view into a PNG. The process exit code follows the JUnit
 * result.
 */
package com.solvivia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvivia.server.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README "Start"), not a test: main() starts the backend replacement and runs
 * launch() under Robolectric, which starts the launcher activity, or the one named in the arguments
 * with string extras key=value (as `am start -n` would), prints the visible texts and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartRun {

    public static void main(String[] args) throws Exception {
        // Set before runClasses, so Robolectric already sees it when it builds its environment.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Port 0 lets the system pick a free port; url() then carries the actual one.
        ApiServer server = ApiServer.start(0);
        System.setProperty("app.host", server.url());
        // 参数经系统属性交给 Robolectric 类加载器里的 launch()
        System.setProperty("start.args", String.join("\n", args));
        // The class annotations apply here: a 411x891 dp xxhdpi screen, and native graphics so
        // that draw() produces real pixels.
        Result result = JUnitCore.runClasses(StartRun.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Exits with 0 on success and 1 on any failure, whose traces are printed just above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // With no arguments, the joined string is "", and split gives [""], so args[0].isEmpty()
        // picks the launcher intent.
        String[] args = System.getProperty("start.args", "").split("\n");
        Intent intent;
        if (args[0].isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // A bare name such as "MainActivity" gets the activity package prepended; a name with
            // a dot is used as given.
            String name = args[0].contains(".") ? args[0] : "com.solvivia.app.activity." + args[0];
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        for (int i = 1; i < args.length; i++) {
            // "title=Hi" gives key "title" and value "Hi". Only the first '=' splits, so values
            // may contain '='. An argument with no '=' gives eq = -1, and substring(0, -1) throws.
            int eq = args[i].indexOf('=');
            intent.putExtra(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        Class<? extends android.app.Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        View decor = Robolectric.buildActivity(cls, intent).setup().get().getWindow().getDecorView();
        // 等服务端的回答到达：主线程 2 秒内再没有消息为止（最多 15 秒）
        long start = System.currentTimeMillis();
        long quiet = start;
        // quiet moves forward whenever the looper had work. The loop ends after 2 seconds with no
        // messages, or after 15 seconds in total even if answers keep coming.
        while (System.currentTimeMillis() - quiet < 2000 && System.currentTimeMillis() - start < 15000) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        System.out.println("== " + cls.getName());
        printTexts(decor);
        // The size comes from the configured qualifiers: at xxhdpi (3x), 411 dp by 891 dp is 1233
        // by 2673 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The start.png property overrides the output path.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /** The texts of the TextViews shown on screen, in layout order. */
    private static void printTexts(View view) {
        // Hidden subtrees are skipped, and so are those clipped entirely off screen
        // (getGlobalVisibleRect returns false).
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            System.out.println(((TextView) view).getText());
        }
        // The traversal is depth first, so the output follows the order of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
