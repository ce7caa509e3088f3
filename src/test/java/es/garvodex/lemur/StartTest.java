package es.garvodex.lemur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import es.garvodex.lemur.data.ModulosRepository;
import es.garvodex.lemur.data.model.ModulosConfiguration;
import es.garvodex.lemur.data.remote.ModulosRemoteDataSource;
import es.garvodex.lemur.informa.MainActivity;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.modulos;
import es.garvodex.lemur.ui.HomeActivity;
import es.garvodex.lemur.ui.HomeActivityMoveContent;
import es.garvodex.lemur.ui.HomeActivityOpaqueStatus;
import es.garvodex.lemur.ui.agenda.EventosFragment;
import es.garvodex.lemur.ui.bandos.BandosFragment;
import es.garvodex.lemur.ui.business.BandosDeComerciosFragment;
import es.garvodex.lemur.ui.buzon.BuzonIntroFragment;
import es.garvodex.lemur.ui.search.SearchActivity;
import es.garvodex.lemur.ui.telefonos.TelefonosFragment;

import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensHomeAtTheNoticesWithTheTownsModules() {
        HomeActivity[] started = new HomeActivity[1];
        assertEquals(Collections.singleton("https"), AppDriver.schemesOf("usuario_existe.php", () -> started[0] = AppDriver.startApp()));
        HomeActivity home = started[0];

        assertEquals("Lemur", home.getSupportActionBar().getTitle());
        assertTrue(AppDriver.section(home) instanceof BandosFragment);
        RecyclerView list = home.findViewById(R.id.bandosRecyclerView);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertEquals("Información municipal", menu.findItem(R.id.informacion_municipios_title).getTitle());
        assertTrue(menu.findItem(R.id.nav_agenda).isVisible());
        assertTrue(menu.findItem(R.id.nav_comunica).isVisible());
        JsonObject device = AppDriver.server.kept("usuario_existe.php").get(0);
        assertEquals(AppDriver.ANDROID_ID, device.get("android_id_nuevo").getAsString());
        assertEquals("6.9.0", device.get("version_nuevo").getAsString());
    }

    @Test
    public void aModuleThatIsNotOnHidesItsItemAndEmptyHeadersKeepTheirTitle() {
        AppDriver.changeData(data -> {
            AppDriver.town(data).getAsJsonObject("modulos").addProperty("eventos", "no");
            AppDriver.town(data).getAsJsonObject("modulos").addProperty("comercios", "no");
            AppDriver.town(data).getAsJsonObject("modulos").addProperty("menu_app_encabezado2", "Tu concello");
            AppDriver.town(data).getAsJsonObject("modulos").addProperty("menu_app_encabezado3", "");
        });
        HomeActivity home = AppDriver.startApp();

        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.nav_agenda).isVisible());
        assertFalse(menu.findItem(R.id.nav_informacion_comercial).isVisible());
        assertTrue(menu.findItem(R.id.nav_telefonos).isVisible());
        assertEquals("Tu concello", menu.findItem(R.id.mi_ayuntamiento_title).getTitle());
        assertEquals(home.getString(R.string.t11), menu.findItem(R.id.aplicacion_title).getTitle());
        assertEquals("no", modulos.eventos);
    }

    @Test
    public void tipoPicksTheSectionHomeOpensAt() {
        String[] tipos = {"comercial", "buzon", "agenda"};
        Class<?>[] sections = {BandosDeComerciosFragment.class, BuzonIntroFragment.class, EventosFragment.class};
        for (int i = 0; i < tipos.length; i++) {
            HomeActivity home = AppDriver.startApp(new Intent().putExtra("tipo", tipos[i]));
            assertEquals(tipos[i], sections[i], AppDriver.section(home).getClass());
        }
    }

    @Test
    public void withoutConnectionTheAppSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.buildActivity(MainActivity.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.t118), shadowOf(dialog).getMessage());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.t117), shadowOf(dialog).getTitle());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeReopenedOfflineSaysSoStaysUsableAndLoadsTheModulesNextTime() {
        // the system brings Home back in a new process (no modules cached) with no connection
        AppDriver.backend();
        AppDriver.newProcess();
        HomeActivity[] started = new HomeActivity[1];
        AppDriver.unreachable(() -> {
            started[0] = Robolectric.buildActivity(HomeActivityMoveContent.class).setup().get();
            AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Ha habido un error"));
        });
        HomeActivity home = started[0];
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.tapDrawerItem(home, R.id.nav_settings);
        shadowOf(home).receiveResult(AppDriver.nextStarted(), Activity.RESULT_CANCELED, null);

        HomeActivity again = Robolectric.buildActivity(HomeActivityMoveContent.class).setup().get();
        AppDriver.waitFor(() -> AppDriver.section(again) instanceof BandosFragment);
    }

    @Test
    public void startedWhileTheServiceCantBeReachedOpensHomeAndSaysSo() {
        AppDriver.backend();
        AppDriver.newProcess();
        AppDriver.unreachable(() -> {
            Robolectric.buildActivity(MainActivity.class).setup();
            AppDriver.launch(AppDriver.nextStarted());
            AppDriver.launch(AppDriver.nextStarted());
            AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Ha habido un error"));
        });
    }

    @Test
    public void modulesArrivingWhileHomeIsInTheBackgroundShowTheNoticesOnReturn() throws Exception {
        AppDriver.backend();
        AppDriver.newProcess();
        BehaviorSubject<ModulosConfiguration> modules = BehaviorSubject.create();
        Field subject = ModulosRepository.class.getDeclaredField("modulosConfigurationBehaviorSubject");
        subject.setAccessible(true);
        subject.set(null, modules);
        ActivityController<HomeActivityMoveContent> controller = Robolectric.buildActivity(HomeActivityMoveContent.class).setup();
        controller.pause().saveInstanceState(new Bundle()).stop();

        modules.onNext(new ModulosRemoteDataSource().getModulos("lemur").blockingGet());
        AppDriver.waitFor(() -> AppDriver.section(controller.get()) != null || ShadowToast.getTextOfLatestToast() != null);
        controller.start().resume();
        assertTrue(AppDriver.section(controller.get()) instanceof BandosFragment);
    }

    @Test
    public void backGoesToTheNoticesThenAsksBeforeLeaving() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_telefonos);
        assertTrue(AppDriver.section(home) instanceof TelefonosFragment);

        home.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.section(home) instanceof BandosFragment);
        home.onBackPressed();

        android.support.v7.app.AlertDialog exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(home::isFinishing);
    }

    @Test
    public void drawerSharesTheAppSearchesAndSwitchesLayout() {
        HomeActivity home = AppDriver.startApp();

        AppDriver.tapDrawerItem(home, R.id.nav_comparta);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("www.municipal-alerts.example/lemur"));

        EditText search = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.search);
        search.setText("piscina");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent searching = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), searching.getComponent().getClassName());
        assertEquals("piscina", searching.getStringExtra("searchTerm"));

        AppDriver.tapDrawerItem(home, R.id.nav_test_opaque_status);
        assertTrue(home.isFinishing());
        HomeActivity opaque = AppDriver.launch(shadowOf(home).getNextStartedActivity());
        assertTrue(opaque instanceof HomeActivityOpaqueStatus);
        AppDriver.waitFor(() -> AppDriver.section(opaque) instanceof BandosFragment);
    }
}
