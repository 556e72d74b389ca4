package com.lorvivik.tahoma.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvivik.protect.sdk.FakeAndroidKeyStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start of the app (the README's start command), not a test: Robolectric is the host, as Android
 * on a phone. The app is installed afresh and started twice, each start in a process of its own.
 * In each start the application class named in the manifest starts, then the manifest's launcher
 * activity, and each screen that the app moves on to, as the code chooses. For each screen the
 * visible texts are printed and a PNG is drawn (target/screens/start-N/NN-Activity.png). The app's
 * data (preferences, databases, files) is kept under target/start/data between the two starts, and
 * the keys of the key store's stand-in in target/start/key-store.properties, so that the second
 * start finds what the first one stored, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp {

    private static final int STARTS = 2;

    /** How long a screen is watched for the app to move on, in the app's own (looper) time. */
    private static final Duration SCREEN_WAIT = Duration.ofSeconds(20);

    /** When the screen is drawn, unless the app leaves it earlier. */
    private static final Duration SCREEN_SHOWN = Duration.ofSeconds(1);

    private static final Duration STEP = Duration.ofMillis(50);

    private static final int MAX_SCREENS = 10;

    private static final Path TARGET = Paths.get(System.getProperty("start.dir", "target"));

    private static final Path SAVED_DATA = TARGET.resolve("start/data");

    /** The keys of the phone's key store (a stand-in), kept between the starts too. */
    private static final Path KEY_STORE = TARGET.resolve("start/key-store.properties");

    private final Path screens = TARGET.resolve("screens/start-" + System.getProperty("start.number", "1"));

    private Toast lastToast;

    /**
     * Without arguments: installs the app afresh and starts it STARTS times, each time in a new JVM
     * with the same class path and JVM options. With a start number: runs that start.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            recreateDirectory(SAVED_DATA);
            Files.deleteIfExists(KEY_STORE);
            recreateDirectory(TARGET.resolve("screens"));
            for (int start = 1; start <= STARTS; start++) {
                List<String> command = new ArrayList<>();
                command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
                command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
                command.add("-classpath");
                command.add(System.getProperty("java.class.path"));
                command.add(StartApp.class.getName());
                command.add(String.valueOf(start));
                System.out.println("=== Start " + start + " of the app ===");
                int exit = new ProcessBuilder(command).inheritIO().start().waitFor();
                if (exit != 0) {
                    System.exit(exit);
                }
            }
            return;
        }
        System.setProperty("start.number", args[0]);
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Path tempBase = RuntimeEnvironment.getTempDirectory().getBasePath();
        boolean restored = restoreData(tempBase);
        System.out.println(restored ? "App data from the last start: " + SAVED_DATA : "First start: no app data yet");
        FakeAndroidKeyStore.INSTANCE.install(KEY_STORE.toFile());

        // As Android does, the application class from the manifest is created and started first.
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + application.getClass().getName());
        printPreferences(application);

        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("The manifest names no MAIN/LAUNCHER activity");
        }
        recreateDirectory(screens);
        ActivityController<? extends Activity> controller = null;
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            // As on Android: the screen left is paused, the next one comes up, then the one left stops.
            ActivityController<? extends Activity> left = controller;
            if (left != null) {
                left.pause();
            }
            controller = Robolectric.buildActivity(activityClass(application, intent), intent).setup();
            if (left != null) {
                leave(left);
            }
            intent = watch(controller.get(), screen);
        }
        if (controller != null) {
            // The user leaves the app: what it stores while stopping is kept for the next start.
            controller.pause().stop();
            idle(STEP);
        }
        QueuedWork.waitToFinish();
        saveData(tempBase, application.getDataDir().toPath());
        System.out.println("App data kept for the next start: " + SAVED_DATA);
    }

    /**
     * Shows the screen, and lets the app run until it starts another activity (returned) or
     * SCREEN_WAIT has passed (null).
     */
    private Intent watch(Activity activity, int screen) throws IOException {
        Duration elapsed = Duration.ZERO;
        boolean shown = false;
        Intent next = null;
        while (next == null && elapsed.compareTo(SCREEN_WAIT) < 0) {
            idle(STEP);
            elapsed = elapsed.plus(STEP);
            next = shadowOf(activity).getNextStartedActivity();
            if (!shown && (next != null || elapsed.compareTo(SCREEN_SHOWN) >= 0)) {
                show(activity, screen);
                shown = true;
            }
        }
        return next;
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static Class<? extends Activity> activityClass(Application application, Intent intent)
            throws ClassNotFoundException {
        // As on Android, only an activity that the manifest declares can start.
        ResolveInfo info = application.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new ActivityNotFoundException("No activity in the manifest answers " + intent);
        }
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    private static void leave(ActivityController<? extends Activity> controller) {
        controller.stop();
        if (controller.get().isFinishing()) {
            controller.destroy();
        }
    }

    private void show(Activity activity, int screen) throws IOException {
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        System.out.println();
        System.out.println("Screen " + screen + ": " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        for (String text : visibleTexts(decor)) {
            System.out.println("  " + text);
        }
        Path png = screens.resolve(name + ".png");
        draw(decor, png);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog:");
            View dialogDecor = dialog.getWindow().getDecorView();
            for (String text : visibleTexts(dialogDecor)) {
                System.out.println("    " + text);
            }
            draw(dialogDecor, screens.resolve(name + "-dialog.png"));
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("  PNG: " + png);
    }

    /** The texts of the shown text views (buttons, fields and check boxes are text views too). */
    private static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            String line = view.getClass().getSimpleName() + ": \"" + text + "\"";
            if (text.length() == 0 && textView.getHint() != null) {
                line += " (hint \"" + textView.getHint() + "\")";
            }
            if (text.length() > 0 || view instanceof EditText || textView.getHint() != null) {
                texts.add(line);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void draw(View view, Path png) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println("  (not drawn: the view has no size)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        view.draw(canvas);
        try (OutputStream out = new FileOutputStream(png.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printPreferences(Application application) {
        File[] files = new File(application.getDataDir(), "shared_prefs").listFiles();
        if (files == null || files.length == 0) {
            System.out.println("Stored preferences: none");
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().replaceFirst("\\.xml$", "");
            Map<String, ?> all = application.getSharedPreferences(name, Application.MODE_PRIVATE).getAll();
            System.out.println("Stored preferences " + name + ": " + all.size() + (all.size() == 1 ? " entry" : " entries"));
        }
    }

    /** Copies the data that the last start kept into Robolectric's data folders, before the app starts. */
    private static boolean restoreData(Path tempBase) throws IOException {
        if (!Files.isDirectory(SAVED_DATA)) {
            return false;
        }
        try (Stream<Path> saved = Files.list(SAVED_DATA)) {
            if (!saved.findAny().isPresent()) {
                return false;
            }
        }
        copyTree(SAVED_DATA, tempBase);
        return true;
    }

    private static void saveData(Path tempBase, Path dataDir) throws IOException {
        recreateDirectory(SAVED_DATA);
        copyTree(dataDir, SAVED_DATA.resolve(tempBase.relativize(dataDir)));
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void recreateDirectory(Path directory) throws IOException {
        if (Files.exists(directory)) {
            try (Stream<Path> paths = Files.walk(directory)) {
                paths.sorted((a, b) -> b.compareTo(a)).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(directory);
    }
}
