/*
 * Host console: plays the part of Unity's scripts (not rebuilt here) under Robolectric, which
 * stands in for Android. It starts the application, registers the stand-in providers, and reads
 * Unity's calls, one a line, from the script file named on the command line (or -Dhost.script):
 *   start key=value ... [data=URI]     launch MainActivity with those intent extras (bound as $activity)
 *   NAME = new pkg.Class(args)          NAME = pkg.Class.method(args)
 *   NAME.method(args)                   pkg.Class.method(args)        (the result is printed)
 *   wait [ms]                           let background work finish and deliver main-looper posts
 *   sql AUTHORITY statement             put host data into a stand-in provider
 *   package NAME VERSIONCODE            install a package in the package manager
 *   clip PATH WIDTH HEIGHT DURATION     the media info Robolectric's player and retriever give a clip
 *   clip asset:NAME DURATION            the media info the player gives an asset opened with openFd
 *   broadcast ACTION [key=value ...]    send a broadcast as the platform would
 *   setting KEY VALUE                   a setting of the stand-ins (before the first other line)
 *   # comment
 * Arguments are numbers, true/false, null, "strings" and $NAME; ${NAME} is replaced in any line
 * ($storage is the external storage folder, $pictures the picture server when it has a folder).
 * The stand-in providers and servers are set up before the first line that is not a setting.
 */
package standin;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.samsung.android.app.vr.gallery2.MainActivity;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostConsole {

    private static final Pattern ASSIGN = Pattern.compile("^(\\w+)\\s*=\\s*(.+)$");
    private static final Pattern CALL = Pattern.compile("^(new\\s+)?([\\w.$]+)\\s*\\((.*)\\)$");

    private final Map<String, Object> names = new HashMap<>();
    private final Map<Long, String> assetOffsets = new HashMap<>();

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("host.script", args[0]);
        }
        Result result = JUnitCore.runClasses(HostConsole.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        names.put("app", app);
        names.put("storage", Environment.getExternalStorageDirectory().getPath());
        boolean hostsReady = false;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("host.script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            for (Map.Entry<String, Object> name : names.entrySet()) {
                line = line.replace("${" + name.getKey() + "}", String.valueOf(name.getValue()));
            }
            System.out.println("> " + line);
            if (line.startsWith("setting ")) {
                String[] setting = line.split("\\s+", 3);
                System.setProperty(setting[1], setting[2]);
                continue;
            }
            if (!hostsReady) {
                hostsReady = true;
                setUpHosts(app);
            }
            try {
                perform(line);
            } catch (Throwable e) {
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("! " + cause);
            }
        }
        settle(0);
    }

    private void setUpHosts(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        Hosts.mediaProvider();
        Hosts.contentHub();
        Hosts.searchTranslation();
        Hosts.vrSettingsProvider();
        Hosts.dlna(app);
        if (System.getProperty("standin.pictures.dir") != null) {
            names.put("pictures", PictureServer.fromSettings());
        }
    }

    private void perform(String line) throws Exception {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "start":
                start(words);
                return;
            case "wait":
                settle(words.length > 1 ? Long.parseLong(words[1]) : 0);
                return;
            case "sql":
                String statement = line.substring(line.indexOf(words[1]) + words[1].length()).trim();
                RuntimeEnvironment.getApplication().getContentResolver().call(Uri.parse("content://" + words[1]), "sql", statement, null);
                return;
            case "package":
                Hosts.installPackage(words[1], Integer.parseInt(words[2]));
                return;
            case "clip":
                if (words[1].startsWith("asset:")) {
                    clipAsset(words[1].substring("asset:".length()), Integer.parseInt(words[2]));
                    return;
                }
                ShadowMediaMetadataRetriever.addMetadata(words[1], MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, words[2]);
                ShadowMediaMetadataRetriever.addMetadata(words[1], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, words[3]);
                ShadowMediaMetadataRetriever.addMetadata(words[1], MediaMetadataRetriever.METADATA_KEY_DURATION, words[4]);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(words[1]), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(words[4]), 0));
                return;
            case "broadcast":
                Intent broadcast = new Intent(words[1]);
                putExtras(broadcast, words, 2);
                RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
                return;
            default:
                Matcher assign = ASSIGN.matcher(line);
                if (assign.matches() && !assign.group(2).startsWith("=")) {
                    Object value = evaluate(assign.group(2));
                    names.put(assign.group(1), value);
                    print(value);
                } else {
                    print(evaluate(line));
                }
        }
    }

    /**
     * Robolectric's player knows a file descriptor by a name made from it; the assets of the
     * package are told apart by their offsets in it, so those offsets name them "asset:NAME".
     */
    private void clipAsset(String name, int duration) throws Exception {
        try (AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets().openFd(name)) {
            assetOffsets.put(asset.getStartOffset(), name);
        }
        DataSource.setFileDescriptorTransform((fd, offset) ->
                assetOffsets.containsKey(offset) ? "asset:" + assetOffsets.get(offset) : fd.toString() + offset);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset:" + name), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    private void start(String[] words) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        putExtras(intent, words, 1);
        names.put("activity", Robolectric.buildActivity(MainActivity.class, intent).setup().get());
    }

    private static void putExtras(Intent intent, String[] words, int from) {
        for (int i = from; i < words.length; i++) {
            String key = words[i].substring(0, words[i].indexOf('='));
            String value = words[i].substring(words[i].indexOf('=') + 1);
            if (key.equals("data")) {
                intent.setData(Uri.parse(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    /** Lets the executors finish and the main looper deliver, until nothing more happens. */
    private static void settle(long millis) throws InterruptedException {
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        int quiet = 0;
        for (int round = 0; round < 200 && quiet < 5; round++) {
            int before = UnityPlayer.MESSAGES.size();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            quiet = UnityPlayer.MESSAGES.size() == before && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    private Object evaluate(String expression) throws Exception {
        Matcher call = CALL.matcher(expression.trim());
        if (!call.matches()) {
            return argument(expression.trim());
        }
        String target = call.group(2);
        Object[] args = arguments(call.group(3));
        if (call.group(1) != null) {
            Class<?> type = Class.forName(target);
            Constructor<?> constructor = (Constructor<?>) pick(type.getConstructors(), args);
            return constructor.newInstance(convert(constructor, args));
        }
        String owner = target.substring(0, target.lastIndexOf('.'));
        String name = target.substring(target.lastIndexOf('.') + 1);
        Object instance = names.get(owner.startsWith("$") ? owner.substring(1) : owner);
        Class<?> type = instance != null ? instance.getClass() : Class.forName(owner);
        List<Method> candidates = new ArrayList<>();
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && (instance != null || Modifier.isStatic(method.getModifiers()))) {
                candidates.add(method);
            }
        }
        Method method = (Method) pick(candidates.toArray(new Executable[0]), args);
        method.setAccessible(true);
        return method.invoke(instance, convert(method, args));
    }

    private static Executable pick(Executable[] candidates, Object[] args) throws NoSuchMethodException {
        for (Executable candidate : candidates) {
            if (candidate.getParameterCount() != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < args.length && fits; i++) {
                Class<?> parameter = candidate.getParameterTypes()[i];
                fits = args[i] == null ? !parameter.isPrimitive()
                        : args[i] instanceof Number ? parameter.isPrimitive() && parameter != boolean.class || Number.class.isAssignableFrom(parameter)
                        : args[i] instanceof Boolean ? parameter == boolean.class || parameter == Boolean.class
                        : parameter.isInstance(args[i]);
            }
            if (fits) {
                return candidate;
            }
        }
        throw new NoSuchMethodException("no member fits " + args.length + " argument(s)");
    }

    private static Object[] convert(Executable executable, Object[] args) {
        Object[] converted = args.clone();
        for (int i = 0; i < args.length; i++) {
            Class<?> parameter = executable.getParameterTypes()[i];
            if (args[i] instanceof Number) {
                Number number = (Number) args[i];
                if (parameter == int.class || parameter == Integer.class) converted[i] = number.intValue();
                else if (parameter == long.class || parameter == Long.class) converted[i] = number.longValue();
                else if (parameter == float.class || parameter == Float.class) converted[i] = number.floatValue();
                else if (parameter == double.class || parameter == Double.class) converted[i] = number.doubleValue();
                else if (parameter == short.class) converted[i] = number.shortValue();
            }
        }
        return converted;
    }

    private Object[] arguments(String text) {
        List<Object> args = new ArrayList<>();
        Matcher token = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,]+)\\s*(,|$)").matcher(text);
        while (!text.trim().isEmpty() && token.find() && token.group(1) != null) {
            args.add(argument(token.group(1).trim()));
            if (token.end() >= text.length()) {
                break;
            }
        }
        return args.toArray();
    }

    private Object argument(String token) {
        if (token.startsWith("\"")) {
            return token.substring(1, token.length() - 1).replace("\\\"", "\"");
        } else if (token.startsWith("$")) {
            return names.get(token.substring(1));
        } else if (token.equals("null")) {
            return null;
        } else if (token.equals("true") || token.equals("false")) {
            return Boolean.parseBoolean(token);
        } else if (token.matches("-?\\d+")) {
            return Long.parseLong(token);
        }
        return Double.parseDouble(token);
    }

    private static void print(Object value) throws Exception {
        if (value instanceof AndroidContentList) {
            AndroidContentList list = (AndroidContentList) value;
            System.out.println("= list of " + list.getSize());
            for (int i = 0; i < list.getSize(); i++) {
                System.out.println("  [" + i + "] " + describe(list.get(i)));
            }
        } else {
            System.out.println("= " + describe(value));
        }
    }

    /** An item as its class and the values of its getters. */
    private static String describe(Object value) throws Exception {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value.getClass().getName().startsWith("android.")) {
            return String.valueOf(value);
        }
        StringBuilder text = new StringBuilder(value.getClass().getSimpleName()).append('{');
        List<Method> getters = new ArrayList<>();
        for (Method method : value.getClass().getMethods()) {
            boolean getter = method.getName().matches("(get|is)[A-Z].*") && method.getParameterCount() == 0;
            if (getter && method.getDeclaringClass() != Object.class && !Modifier.isStatic(method.getModifiers())) {
                getters.add(method);
            }
        }
        getters.sort((a, b) -> a.getName().compareTo(b.getName()));
        for (Method method : getters) {
            Object result;
            try {
                result = method.invoke(value);
            } catch (ReflectiveOperationException e) {
                continue;
            }
            if (result == null || result instanceof String || result instanceof Number || result instanceof Boolean) {
                text.append(method.getName().replaceFirst("^(get|is)", "")).append('=').append(result).append(", ");
            }
        }
        return text.append('}').toString().replace(", }", "}");
    }
}
