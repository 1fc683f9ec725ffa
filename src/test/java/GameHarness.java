import java.io.File;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import org.microemu.*;
import org.microemu.app.*;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.util.MemoryRecordStoreManager;

/** Runs DDay in MicroEmulator's Headless (its own MIDlet class loader) and reaches it by reflection. */
final class GameHarness {
    interface Cond { boolean ok() throws Exception; }

    /** DDay on 240x320 with a fresh in-memory record store. */
    static Object start(String... args) throws Exception {
        return launch(new MemoryRecordStoreManager(), args);
    }

    /** Stops the MIDlet and starts DDay again on the same record store, as a phone restart does. */
    static Object restart(Object midlet) throws Exception {
        // The store is read before stop, so the new instance opens the store the old one wrote to
        // when it was destroyed.
        RecordStoreManager store = MIDletBridge.getRecordStoreManager();
        stop(midlet);
        return launch(store);
    }

    /** DDay from a temporary jar of the compiled game without the given resources, e.g. "dblogo.png". */
    static Object startWithout(String... hidden) throws Exception {
        // The directory that holds DDay.class is the root of the compiled game. Each regular file
        // under it goes into the jar under its relative path.
        Path dir = Paths.get(ClassLoader.getSystemResource("DDay.class").toURI()).getParent();
        File jar = File.createTempFile("dday-", ".jar");
        jar.deleteOnExit();
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // MIDlet-1 names the MIDlet and its class, DDay, so the emulator can start it from the
        // jar.
        mf.getMainAttributes().putValue("MIDlet-1", "DDay, , DDay");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()), mf)) {
            for (Path p : (Iterable<Path>) Files.walk(dir).filter(Files::isRegularFile)::iterator) {
                // Jar entry names need '/' separators. A hidden name must match this relative path
                // exactly.
                String name = dir.relativize(p).toString().replace(File.separatorChar, '/');
                if (!Arrays.asList(hidden).contains(name)) { out.putNextEntry(new JarEntry(name)); out.write(Files.readAllBytes(p)); }
            }
        }
        // The jar path is the last argument, so launch adds no class name.
        return start(jar.getPath());
    }

    /** Headless.main's own steps with our record store; waits until startApp() ran and the field canvas is set. */
    private static Object launch(RecordStoreManager store, String... args) throws Exception {
        MIDlet old = MIDletBridge.getCurrentMIDlet();
        if (old != null && old.getClass().getName().equals("DDay")) stop(old); // one running DDay at a time
        List<String> params = new ArrayList<>(Arrays.asList("--resizableDevice", "240", "320"));
        params.addAll(Arrays.asList(args));
        // If the last argument ends in ".jar", the game loads from that jar. Otherwise the class
        // name DDay is appended and the game loads from the classpath.
        if (!params.get(params.size() - 1).endsWith(".jar")) params.add("DDay");
        Common emu = (Common) get(new Headless(), "emulator");
        emu.setRecordStoreManager(store);
        // initParams and initMIDlet run on a daemon thread. This thread can then poll, and a start
        // that never returns does not keep the JVM alive.
        Thread t = new Thread(() -> {
            emu.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            emu.initMIDlet(true);
        }, "headless-start");
        t.setDaemon(true);
        t.start();
        Object[] m = new Object[1];
        // The MIDlet must differ from the one current before the call, so an instance that was
        // just stopped is never returned.
        if (!waitUntil(() -> (m[0] = MIDletBridge.getCurrentMIDlet()) != old && m[0] != null
                && m[0].getClass().getName().equals("DDay") && get(m[0], "canvas") != null, 10000))
            throw new AssertionError("DDay did not start; current MIDlet: " + m[0]);
        return m[0];
    }

    /** destroyApp(true) as the phone calls it; MicroEmulator then ends the MIDlet's threads. */
    static void stop(Object m) throws Exception { if (!quit(m)) MIDletBridge.getMIDletAccess((MIDlet) m).destroyApp(true); }
    /** True once the MIDlet has called notifyDestroyed() (or was stopped). */
    static boolean quit(Object m) { return MIDletBridge.getMIDletContext((MIDlet) m) == null; }
    /** A field's value (an array field gives the array itself). */
    static Object get(Object o, String name) throws Exception { return field(o, name).get(o); }
    /** A byte, short, int or long field as an int. */
    static int num(Object o, String name) throws Exception { return ((Number) get(o, name)).intValue(); }
    /** Sets a field; a Number is narrowed to the field's byte, short, int or long type. */
    static void set(Object o, String name, Object v) throws Exception {
        Field f = field(o, name);
        Class<?> t = f.getType();
        Number n = v instanceof Number ? (Number) v : null;
        // Field.set only widens a boxed value, so putting an Integer into a byte field would
        // throw. Here Integer 0 becomes byte 0.
        f.set(o, n == null ? v : t == byte.class ? (Object) n.byteValue() : t == short.class ? (Object) n.shortValue()
                : t == int.class ? (Object) n.intValue() : t == long.class ? (Object) n.longValue() : v);
    }

    /** keyPressed then keyReleased on the MIDlet's canvas (MicroEmulator key codes: -5 OK, -6/-7 soft keys). */
    static void press(Object m, int key) throws Exception { hold(m, key, 0); }

    /** Holds a key down for ms milliseconds. */
    static void hold(Object m, int key, long ms) throws Exception {
        Object canvas = get(m, "canvas");
        // keyPressed and keyReleased are protected in Canvas, so they are looked up there and made
        // accessible. The call still runs DDay's override, on the test thread.
        Method down = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        Method up = Canvas.class.getDeclaredMethod("keyReleased", int.class);
        down.setAccessible(true);
        up.setAccessible(true);
        down.invoke(canvas, key);
        // With ms 0, the release follows the press at once. press() relies on that.
        Thread.sleep(ms);
        up.invoke(canvas, key);
    }

    /** A menu key once the page takes keys again (handleMenuKey waits for phase 15). */
    static void menuKey(Object m, int key) throws Exception {
        // The test fails here instead of sending a key to a page that is not yet taking keys.
        if (!waitFor(m, "phase", 15, 3000)) throw new AssertionError("menu takes no keys");
        press(m, key);
    }

    /** Starts DDay and plays the given mission: main menu, Continue with progress on it, briefing, soldiers 0 and 1. */
    static Object play(int mission) throws Exception { return play(mission, 0, 1); }

    /** The same with the soldiers in the given cells of the choice page chosen. */
    static Object play(int mission, int first, int second) throws Exception {
        Object m = start();
        if (!waitFor(m, "gameState", 3, 10000)) throw new AssertionError("no main menu");
        set(m, "progress", mission * 256 + 63);
        // -2 moves to Continue. The first OK opens the briefing and the second leaves it for the
        // choice page (5). Continue starts from mission * 256 + 63, e.g. 319 for mission 1.
        for (int key : new int[] {-2, -5, -5}) menuKey(m, key);
        for (int cell : new int[] {first, second}) {
            set(m, "cursorIndex", cell);
            // Each OK chooses the cell the cursor was set to just before. -6 then starts the
            // mission.
            menuKey(m, -5);
        }
        menuKey(m, -6);
        if (!waitFor(m, "gameState", 0, 10000)) throw new AssertionError("mission " + mission + " did not load");
        return m;
    }

    /** Puts soldier i in the middle of cell (x, y), as walking there would. */
    static void placeAt(Object m, int i, int x, int y) throws Exception {
        ((int[]) get(m, "posY"))[i] = 30 + y * 60;
        ((int[]) get(m, "posX"))[i] = 30 + x * 60;
    }

    static boolean waitFor(Object o, String name, int v, long ms) throws Exception { return waitUntil(() -> num(o, name) == v, ms); }
    /** Polls every 20 ms for at most ms milliseconds. */
    static boolean waitUntil(Cond cond, long ms) throws Exception {
        // The condition is tested before the deadline, so a condition already true returns at
        // once. Even with ms 0 it is tested once. Exceptions from the condition propagate.
        for (long end = System.currentTimeMillis() + ms; !cond.ok(); Thread.sleep(20))
            if (System.currentTimeMillis() > end) return false;
        return true;
    }

    private static Field field(Object o, String name) {
        // Superclasses are searched as well. A field in a subclass shadows a field of the same
        // name higher up.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name)) { f.setAccessible(true); return f; }
        throw new IllegalArgumentException("no field " + name + " in " + o.getClass());
    }
}
