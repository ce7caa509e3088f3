package es.garvodex.lemur.ui.business;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.informa.R;

public class BusinessDialogFragment extends DialogFragment {
    @BindView(R.id.businessView)
    BusinessView businessView;

    public static BusinessDialogFragment newInstance(Business business) {
        BusinessDialogFragment fragment = new BusinessDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("business", business);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Business business = (Business) getArguments().getSerializable("business");
        businessView.show(business);
    }
}
