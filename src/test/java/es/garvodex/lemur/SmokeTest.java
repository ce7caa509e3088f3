package es.garvodex.lemur;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import es.garvodex.lemur.informa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void inflates() {
        View v = LayoutInflater.from(GarvodexApp.getContext()).inflate(R.layout.single_post_bandos, null);
        assertNotNull(v.findViewById(R.id.title));
        assertNotNull(RuntimeEnvironment.getApplication());
    }
}
