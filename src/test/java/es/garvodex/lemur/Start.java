package es.garvodex.lemur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from MainActivity under Robolectric, the host, against the
 * backend stand-in; prints the home screen and saves it as target/lemur-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        HomeActivity home = AppDriver.startApp();
        AppDriver.waitFor(() -> !texts(AppDriver.section(home).getView(), new StringBuilder()).toString().trim().isEmpty());
        Thread.sleep(500);
        AppDriver.waitFor(() -> true);

        System.out.println("Título: " + home.getSupportActionBar().getTitle());
        StringBuilder items = new StringBuilder();
        menu(((NavigationView) home.findViewById(R.id.nav_view)).getMenu(), "", items);
        System.out.println("Menú lateral:\n" + items);
        System.out.println("Sección:\n" + texts(AppDriver.section(home).getView(), new StringBuilder()));

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/lemur-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Captura: " + png.getAbsolutePath());
    }

    private static void menu(Menu menu, String indent, StringBuilder out) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                out.append(indent).append("- ").append(item.getTitle()).append('\n');
                if (item.hasSubMenu()) {
                    menu(item.getSubMenu(), indent + "  ", out);
                }
            }
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
