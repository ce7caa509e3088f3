/*
 * A placeholder fragment that shows the title passed to newInstance as plain black text, with no
 * refresh work and no back handling of its own.
 */
package es.garvodex.lemur.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DummyFragment extends Fragment implements IHomeNavigable {

    private static final String KEY_TITLE = "title";

    /**
     * The title travels in the arguments bundle, so it is still readable when the system recreates
     * the fragment from its arguments.
     */
    public static DummyFragment newInstance(String title) {
        DummyFragment fragment = new DummyFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TITLE, title);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(container.getContext());
        textView.setText(getArguments().getString(KEY_TITLE));
        textView.setTextColor(Color.parseColor("#000000"));
        return textView;
    }

    @Override
    public void refresh() {
        //Empty
    }

    @Override
    public boolean handleBack() {
        // Returning false tells the host activity that the back press was not consumed, so the
        // activity applies its own back navigation.
        return false;
    }

}
