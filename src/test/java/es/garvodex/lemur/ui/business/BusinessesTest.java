package es.garvodex.lemur.ui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import es.garvodex.lemur.AppDriver;
import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.data.remote.BusinessRemoteDataSource;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.bando_comercios;
import es.garvodex.lemur.ui.HomeActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Businesses directory, business detail, commercial notices: run from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: every row of a page is on it
public class BusinessesTest {

    @After
    public void ownData() {
        System.clearProperty("lemur.backend.data");
    }

    @Test
    public void businessesListOpensTheBusinessWithItsLinks() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_comercios_y_negocios);
        RecyclerView list = home.findViewById(R.id.comerciosRecyclerView);
        assertEquals(Arrays.asList("Panadería La Espiga", "Ferretería Martín", "Farmacia Central"), rows(list, R.id.titulo_categoria, 3));

        list.getChildAt(0).findViewById(R.id.verInformacionComercio).performClick();
        BusinessActivity info = AppDriver.launch(AppDriver.nextStarted());
        assertEquals("Panadería La Espiga", info.getSupportActionBar().getTitle());
        assertEquals("Calle Mayor 3", text(info, R.id.businessAddress));
        assertEquals("Pan artesano y bollería.", text(info, R.id.businessDescription));
        assertEquals("De lunes a sábado, de 7:00 a 14:00", text(info, R.id.businessHours));
        AppDriver.waitFor(() -> ((ImageView) info.findViewById(R.id.businessImage)).getDrawable() != null);

        assertEquals("Teléfono: +34 600 111 222", text(info, R.id.businessPhone));
        assertLinkOpens(info, R.id.businessWeb, "http://www.laespiga.example");
        assertLinkOpens(info, R.id.businessPhone, "tel:+34600111222");
        assertLinkOpens(info, R.id.businessEmail, "mailto:hola@laespiga.example");
        assertLinkOpens(info, R.id.businessFacebook, "https://www.facebook.com/laespiga");
        assertLinkOpens(info, R.id.businessTwitter, "https://twitter.com/laespiga");
    }

    @Test
    public void aBusinessListsOnlyItsOwnNoticesAndOpensOne() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_comercios_y_negocios);
        RecyclerView list = home.findViewById(R.id.comerciosRecyclerView);
        rows(list, R.id.titulo_categoria, 3);
        list.getChildAt(1).performClick();

        BandosDeComercioActivity notices = AppDriver.launch(AppDriver.nextStarted());
        assertEquals("Ferretería Martín", notices.getSupportActionBar().getTitle());
        RecyclerView bandos = notices.findViewById(R.id.bandosDeComerciosRecyclerView);
        assertEquals(9, rows(bandos, R.id.title, 9).size());
        assertEquals(new HashSet<>(Arrays.asList("Ferretería Martín")), new HashSet<>(rows(bandos, R.id.username, 9)));
        assertEquals("1 de 1", text(notices, R.id.paginade));

        bandos.getChildAt(0).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(bando_comercios.class.getName(), detail.getComponent().getClassName());
        bando_comercios bando = AppDriver.launch(detail);
        assertEquals("Rebajas en herramientas de jardín", bando.getSupportActionBar().getTitle());
        assertEquals("Rebajas en herramientas de jardín. Os esperamos.", text(bando, R.id.bando));
        assertEquals("Ferretería Martín", text(bando, R.id.seccion));
        assertEquals("24/11/2026", text(bando, R.id.fecha));
    }

    @Test
    public void commercialNoticesPageAndRefresh() throws Exception {
        HomeActivity home = AppDriver.startApp(new Intent().putExtra("tipo", "comercial"));
        assertTrue(AppDriver.section(home) instanceof BandosDeComerciosFragment);
        RecyclerView bandos = home.findViewById(R.id.bandosDeComerciosRecyclerView);
        assertEquals("Roscón de Reyes por encargo", rows(bandos, R.id.title, 10).get(0));
        assertEquals("1 de 2", text(home, R.id.paginade));

        tap(home, R.id.pag_siguiente);
        assertEquals(Arrays.asList("Oferta de la semana 5", "Oferta de la semana 6", "Campaña de vacunación de la gripe",
                "Servicio de medición de tensión"), rows(bandos, R.id.title, 4));
        assertEquals("2 de 2", text(home, R.id.paginade));

        // the town hall publishes one more notice; pulling the list down shows it
        File data = File.createTempFile("lemur", ".json");
        data.deleteOnExit();
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/standin/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject nuevo = new JsonObject();
        nuevo.addProperty("id", "b15");
        nuevo.addProperty("titulo", "Abrimos los domingos");
        nuevo.addProperty("fecha", "13/11/2026");
        nuevo.addProperty("bando", "Desde diciembre abrimos también los domingos.");
        nuevo.addProperty("codigo_comercio", "c3");
        json.getAsJsonObject("towns").getAsJsonObject("lemur").getAsJsonArray("bandos_comercios").add(nuevo);
        Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("lemur.backend.data", data.getPath());
        AppDriver.backend();
        pullDown(home.findViewById(R.id.swiperefresh));
        assertEquals("Abrimos los domingos", rows(bandos, R.id.title, 5).get(4));

        bandos.getChildAt(4).performClick();
        bando_comercios bando = AppDriver.launch(AppDriver.nextStarted());
        assertEquals("Abrimos los domingos", bando.getSupportActionBar().getTitle());
        assertEquals("Desde diciembre abrimos también los domingos.", text(bando, R.id.bando));
        assertEquals("Farmacia Central", text(bando, R.id.seccion));
    }

    @Test
    public void businessDialogShowsTheBusinessGiven() {
        HomeActivity home = AppDriver.startApp();
        Business farmacia = new BusinessRemoteDataSource().getBusinesses("lemur").blockingGet().get(2);
        BusinessDialogFragment fragment = BusinessDialogFragment.newInstance(farmacia);
        fragment.show(home.getSupportFragmentManager(), "business");
        AppDriver.waitFor(() -> fragment.getDialog() != null && fragment.getDialog().isShowing());

        Dialog dialog = fragment.getDialog();
        assertEquals("Farmacia Central", ((TextView) dialog.findViewById(R.id.businessName)).getText().toString());
        assertEquals("Calle Real 12", ((TextView) dialog.findViewById(R.id.businessAddress)).getText().toString());
        assertEquals("Todos los días, de 9:00 a 21:00", ((TextView) dialog.findViewById(R.id.businessHours)).getText().toString());
        for (int gone : new int[]{R.id.businessWeb, R.id.businessEmail, R.id.businessFacebook, R.id.businessTwitter}) {
            assertEquals(View.GONE, dialog.findViewById(gone).getVisibility());
        }
    }

    // Rules the jobs rest on

    @Test
    public void businessesLeftOutInSettingsAreNotListed() {
        // chose only La Espiga last time, when Farmacia Central did not exist yet: new businesses are shown
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("filterBusiness", true)
                .putStringSet("businessListDialog", new HashSet<>(Arrays.asList("Panadería La Espiga")))
                .putStringSet("previouslyCheckedBusinesses", new HashSet<>(Arrays.asList("c1", "c2")))
                .commit();
        HomeActivity home = AppDriver.startApp(new Intent().putExtra("tipo", "comercial"));
        RecyclerView bandos = home.findViewById(R.id.bandosDeComerciosRecyclerView);
        assertEquals(Arrays.asList("Panadería La Espiga", "Panadería La Espiga", "Panadería La Espiga", "Farmacia Central", "Farmacia Central"),
                rows(bandos, R.id.username, 5));
        assertEquals("1 de 1", text(home, R.id.paginade));
    }

    @Test
    public void noNoticesWhenEveryBusinessIsLeftOut() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("filterBusiness", true)
                .putStringSet("businessListDialog", new HashSet<>())
                .putStringSet("previouslyCheckedBusinesses", new HashSet<>(Arrays.asList("c1", "c2", "c3")))
                .commit();
        HomeActivity home = AppDriver.startApp(new Intent().putExtra("tipo", "comercial"));
        AppDriver.waitFor(() -> home.findViewById(R.id.emptyListView).getVisibility() == View.VISIBLE);
        assertEquals("No hay comunicados", text(home, R.id.emptyListView));
    }

    @Test
    public void pagingStopsAtTheFirstAndLastPage() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_comunicados_comerciales);
        RecyclerView bandos = home.findViewById(R.id.bandosDeComerciosRecyclerView);
        rows(bandos, R.id.title, 10);

        tap(home, R.id.pag_anterior_clasico);
        assertEquals("no page before the first is asked for", View.GONE, home.findViewById(R.id.progress).getVisibility());
        assertEquals("1 de 2", text(home, R.id.paginade));

        tap(home, R.id.pag_siguiente_clasico);
        assertEquals("Oferta de la semana 5", rows(bandos, R.id.title, 4).get(0));
        assertEquals("2 de 2", text(home, R.id.paginade));
        tap(home, R.id.pag_siguiente_clasico);
        assertEquals("no page after the last is asked for", View.GONE, home.findViewById(R.id.progress).getVisibility());
        assertEquals("2 de 2", text(home, R.id.paginade));

        tap(home, R.id.pag_anterior);
        assertEquals("Roscón de Reyes por encargo", rows(bandos, R.id.title, 10).get(0));
        assertEquals("1 de 2", text(home, R.id.paginade));
    }

    /** The texts a list shows in one view of each row, once it shows that many rows. */
    private static List<String> rows(RecyclerView list, int textId, int count) {
        AppDriver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.getChildCount() == count;
        });
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps a button; the app's click handlers take one tap a frame, so the frame is let run. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the link a text shows and checks the app asks Android to open it. */
    private static void assertLinkOpens(Activity activity, int id, String uri) {
        TextView view = activity.findViewById(id);
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(view);
        Intent opened = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(uri, opened.getDataString());
    }

    /**
     * Drags a list down from its top, as a resident does to refresh it. Robolectric runs the spinner's view
     * animation but doesn't tell the view it ended, as a device's drawing pass does: the test tells it.
     */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(view.isRefreshing());
        View spinner = view.getChildAt(0) instanceof RecyclerView ? view.getChildAt(1) : view.getChildAt(0);
        AppDriver.waitFor(() -> spinner.getAnimation() == null);
        Method animationEnded = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnded.setAccessible(true);
        animationEnded.invoke(spinner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(view.isRefreshing());
    }
}
