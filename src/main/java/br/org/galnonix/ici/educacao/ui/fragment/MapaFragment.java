/*
 * Shows a map centred on one address with a single pin, with automatic search and GPS turned off.
 * The confirm button passes gradeId to the activity's onRegistrarPresencaGeo and removes this
 * fragment. gradeId goes through the fragment arguments, so it survives recreation.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.activity.MainActivity;
import br.org.galnonix.ici.educacao.ui.base.MapaBaseFragmentEducacao;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapaFragment extends MapaBaseFragmentEducacao {

    private static final String TAG = "MAPA";

    private static final String STATE_FILE = "mapafragment.state";

    public int gradeId;

    /**
     * center is null when no address is given. startMap still reads endereco directly.
     */
    public static MapaFragment newInstance(EnderecoModel enderecoModel, int gradeId) {

        MapaFragment fragment = new MapaFragment();

        fragment.endereco = enderecoModel;
        fragment.center = (enderecoModel != null) ? enderecoModel.getCoordenada() : null;
        fragment.gradeId = gradeId;

        fragment.setArguments();

        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(Bundle savedInstanceState) {

        Bundle args = super.getFragmentArgs(savedInstanceState);

        if (args != null) {

            gradeId = args.getInt("gradeId");

        }

        return args;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.confirmar:

                ((MainActivity) activity).onRegistrarPresencaGeo(gradeId);

                activity.popFragment();

                break;

            default:
                super.onClick(view);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mapa, container, false);
    }

    @Override
    public void setFragmentArguments(Bundle bundle) {

        bundle.putInt("gradeId", gradeId);

    }

    @Override
    public void setLayoutView(View rootView, Bundle savedInstanceState) {
        super.setLayoutView(rootView, savedInstanceState);

        setTitle("Geolocaliza\u00e7\u00e3o");

        actionBar.findViewById(R.id.extra_bar).setVisibility(View.GONE);

    }

    @Override
    public void setViewEvent(View rootView, Bundle savedInstanceState) {
        super.setViewEvent(rootView, savedInstanceState);

        rootView.findViewById(R.id.confirmar).setOnClickListener(this);

    }

    /**
     * Turns off address search and starting GPS before the base setup reads these flags.
     */
    @Override
    public synchronized void setupMap() {

        searchAddress = false;
        startGPS = false;

        super.setupMap();

    }

    /**
     * Always passes false to the base, whatever fromSearch is, then moves to the address and adds
     * the pin drawn at zIndex 51.
     */
    @Override
    public void startMap(boolean fromSearch) {
        super.startMap(false);

        moveMap(endereco.getCoordenada(), false, zoom);

        MarkerOptions options = new MarkerOptions()
                .position(endereco.getCoordenada())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_mapa))
                .zIndex(51);

        this.map.addMarker(options);

    }

    /**
     * Callback that receives the gradeId when a location is confirmed.
     */
    public interface MapaFragmentListener {

        void onRegistrarPresencaGeo(int gradeId);

    }
}
