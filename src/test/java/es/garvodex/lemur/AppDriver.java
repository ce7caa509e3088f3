package es.garvodex.lemur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.data.BandosRepository;
import es.garvodex.lemur.data.BusinessesRepository;
import es.garvodex.lemur.data.EventsRepository;
import es.garvodex.lemur.data.ModulosRepository;
import es.garvodex.lemur.data.remote.ModulosRemoteDataSource;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.MainActivity;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.HomeActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/** Runs the app as a resident would, under Robolectric, against the backend stand-in. */
public final class AppDriver {

    private static final String DATA = "lemur.backend.data";

    public static final String ANDROID_ID = "a1b2c3d4e5f6";

    private static String changedData;

    /** The stand-in the app talks to, once started. */
    public static Backend server;

    /** (Re)starts the backend stand-in with its data, forgetting what was sent, and gives the device its id. */
    public static Backend backend() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        if (changedData == null) {
            return server = Backend.start();
        }
        String data = System.getProperty(DATA);
        System.setProperty(DATA, changedData);
        changedData = null;
        try {
            return server = Backend.start();
        } finally {
            if (data == null) {
                System.clearProperty(DATA);
            } else {
                System.setProperty(DATA, data);
            }
        }
    }

    /** The next start of the stand-in serves its data file as `change` leaves it (e.g. a module turned off). */
    public static void changeData(Consumer<JsonObject> change) {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty(DATA, "stubs/standin/data.json"))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            change.accept(data);
            File file = File.createTempFile("lemur-data", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            changedData = file.getPath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The data of the app's own town (cod_municipio lemur) in a data file. */
    public static JsonObject town(JsonObject data) {
        return data.getAsJsonObject("towns").getAsJsonObject("lemur");
    }

    /** Opens the app from its launcher activity and follows it to Home; returns Home once its first section shows. */
    public static HomeActivity startApp() {
        return startApp(new Intent());
    }

    public static HomeActivity startApp(Intent mainIntent) {
        newProcess();
        backend();
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        launch(nextStarted());
        HomeActivity home = launch(nextStarted());
        waitFor(() -> section(home) != null && section(home).getView() != null);
        return home;
    }

    /** The fragment Home shows. */
    public static Fragment section(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Taps a drawer item, as the resident does. */
    public static void tapDrawerItem(HomeActivity home, int itemId) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, waiting for background work to start it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the activity an intent names: created, started, resumed and visible. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; background threads (AsyncTask, Rx io) run meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the steps and gives the schemes of the URLs the app opened meanwhile for that script, as the JVM routed each. */
    public static Set<String> schemesOf(String script, Runnable steps) {
        Set<String> schemes = new ConcurrentSkipListSet<>();
        ProxySelector jvm = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (String.valueOf(uri.getPath()).endsWith("/" + script)) {
                    schemes.add(uri.getScheme());
                }
                return jvm.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                jvm.connectFailed(uri, address, e);
            }
        });
        try {
            steps.run();
        } finally {
            ProxySelector.setDefault(jvm);
        }
        return schemes;
    }

    /** Runs what the resident does while the service can't be reached (nothing answers http or https). */
    public static void unreachable(Runnable steps) {
        String http = System.getProperty("http.proxyPort");
        String https = System.getProperty("https.proxyPort");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", http);
            System.setProperty("https.proxyPort", https);
        }
    }

    /** What a new app process starts with: the data layer's in-memory caches and singletons are dropped. */
    static void newProcess() {
        try {
            set(ModulosRepository.class, "modulosConfigurationBehaviorSubject", null);
            set(ModulosRepository.class, "remoteDataSource", new ModulosRemoteDataSource());
            ((Map<?, ?>) get(BandosRepository.class, "cachedBandos")).clear();
            ((Map<?, ?>) get(EventsRepository.class, "cachedNextEvents")).clear();
            set(Injector.class, "categoriesRepository", null);
            set(AppSettings.class, "categoriesRepository", Injector.provideCategoriesRepository());
            set(AppSettings.class, "businessesSettings", new BusinessesRepository());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
