/*
 * Base screen showing a map, optionally with an address search bar, that keeps the chosen address
 * and map centre across recreation. Layout setup finds the views, creates the MapView and calls
 * setupMap. setupMap shows or hides the bar, may start the GPS and asks for the map
 * asynchronously. onMapReady stores the map and positions it. Picking an address replaces endereco
 * and center and animates the camera there. The fragment forwards its lifecycle calls to the
 * MapView.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment;

import android.os.Bundle;
import android.view.View;

import br.org.galnonix.ici.icilibrary.R;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;
import br.org.galnonix.ici.icilibrary.ui.fragment.adapter.SearchEnderecoAdapter;
import br.org.galnonix.ici.icilibrary.ui.fragment.custom.SearchEnderecoBar;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

/**
 * Fragmento com um mapa (R.id.mapa) e, se o layout tiver, a barra de busca de endereço
 * (R.id.search_endereco). A subclasse ajusta searchAddress e startGPS antes de super.setupMap();
 * quando o mapa fica pronto, startMap centraliza em center (ou na posição do GPS).
 */
public abstract class MapaBaseFragment extends BaseFragment implements OnMapReadyCallback, SearchEnderecoAdapter.SearchEnderecoListener
{
	/** Código de licença do serviço de busca de endereços */
	public String codigoLicenca;

	/**
	 * Last address chosen in the search bar; saved and restored as JSON with the fragment state.
	 */
	public EnderecoModel endereco;
	/**
	 * Target of the camera. It is set from restored state or a selected address, or, when still
	 * null and startGPS is set, from the GPS in startMap.
	 */
	public LatLng center;
	public boolean searchAddress = true;
	public boolean startGPS = true;
	public float zoom = 16;
	/**
	 * Null until onMapReady runs; moveMap dereferences it, so it may only be called after the map
	 * is ready.
	 */
	public GoogleMap map;

	protected MapView mapView;
	protected SearchEnderecoBar searchBar;

	@Override
	public Bundle getFragmentArgs(Bundle savedInstanceState)
	{
		Bundle args = super.getFragmentArgs(savedInstanceState);

		if(savedInstanceState != null)
		{
			// Gson reads the saved text "null" back as null, so a screen saved without address or
			// centre restores both as null.
			endereco = new Gson().fromJson(savedInstanceState.getString("endereco"), EnderecoModel.class);
			center = new Gson().fromJson(savedInstanceState.getString("center"), LatLng.class);
		}

		return args;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putString("endereco", new Gson().toJson(endereco));
		outState.putString("center", new Gson().toJson(center));
	}

	@Override
	public void getLayoutField(View view)
	{
		mapView = view.findViewById(R.id.mapa);
		searchBar = view.findViewById(R.id.search_endereco);
	}

	@Override
	public void setLayoutView(View view, Bundle savedInstanceState)
	{
		// The MapView must receive onCreate with the saved state before getMapAsync or its other
		// lifecycle calls.
		mapView.onCreate(savedInstanceState);

		setupMap();
	}

	@Override
	public void setViewEvent(View view, Bundle savedInstanceState)
	{
	}

	public synchronized void setupMap()
	{
		// findViewById left this null when the layout lacks the bar, so the whole block is
		// skipped.
		if(searchBar != null)
		{
			searchBar.setVisibility(searchAddress ? View.VISIBLE : View.GONE);

			if(searchAddress)
			{
				searchBar.setSearchBar(this, this);
				searchBar.setEndereco(endereco);
			}
		}

		if(startGPS)
			activity.getGpsUtil().startGPS();

		mapView.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		map = googleMap;

		startMap(false);
	}

	public void startMap(boolean fromSearch)
	{
		// If center is still null after this, the camera is simply not moved.
		if(center == null && startGPS)
			center = activity.getGpsUtil().getLatLng();

		if(center != null)
			moveMap(center, fromSearch, zoom);
	}

	public void moveMap(LatLng latLng, boolean animar, float zoom)
	{
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);

		// A search result animates; the first positioning after onMapReady jumps straight there
		// with moveCamera.
		if(animar)
			map.animateCamera(update);
		else
			map.moveCamera(update);
	}

	@Override
	public void onSelectEndereco(EnderecoModel endereco)
	{
		if(endereco != null)
		{
			this.endereco = endereco;
			// getCoordenada returns null for an address without coordinates. startMap then falls
			// back to the GPS when startGPS is set, otherwise it leaves the camera where it is.
			center = endereco.getCoordenada();

			searchBar.resetList();
			searchBar.setEndereco(endereco);

			startMap(true);
		}
	}

	// O MapView acompanha o ciclo de vida do fragmento
	@Override
	public void onStart()
	{
		super.onStart();
		mapView.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause()
	{
		// Pause, stop and destroy reach the MapView before super, the reverse of the start and
		// resume order.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop()
	{
		mapView.onStop();
		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		// Done in onDestroyView because the MapView belongs to the view being torn down.
		mapView.onDestroy();
		super.onDestroyView();
	}
}
