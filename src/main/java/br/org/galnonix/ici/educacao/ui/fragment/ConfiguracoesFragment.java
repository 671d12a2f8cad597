package br.org.galnonix.ici.educacao.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.activity.BaseNavigation;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;

/**
 * Settings screen with four rows: privacy policy, terms of use, onboarding and sign-out.
 * setViewEvent makes the fragment the click listener of each row, and onClick dispatches on the
 * view id. Ids it does not handle go to the base class.
 */
public class ConfiguracoesFragment extends BaseFragmentApp {
	public static final String TAG = "CONFIGURACOES";
	private LinearLayout politica_privacidade;
	private LinearLayout termo_uso;
	private LinearLayout onboard;
	private LinearLayout sair;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.fragment_configuracoes, container, false);
	}

	@Override
	public void setFragmentArguments(Bundle args) {
	}

	@Override
	public void getLayoutField(View viewLayout) {
		politica_privacidade = (LinearLayout) viewLayout.findViewById(R.id.politica_privacidade);
		termo_uso = (LinearLayout) viewLayout.findViewById(R.id.termo_uso);
		onboard = (LinearLayout) viewLayout.findViewById(R.id.onboard);
		sair = (LinearLayout) viewLayout.findViewById(R.id.sair);
	}

	@Override
	public void setLayoutView(View viewLayout, Bundle savedBundle) {
		setTitle(getString(R.string.titulo_configuracoes));
	}

	@Override
	public void setViewEvent(View viewLayout, Bundle savedBundle) {
		politica_privacidade.setOnClickListener(this);
		termo_uso.setOnClickListener(this);
		onboard.setOnClickListener(this);
		sair.setOnClickListener(this);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.politica_privacidade :
			// Opens the privacy policy page outside the app with an ACTION_VIEW intent.
			Intent browserIntentPoliticaPrivacidade = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.portal.example/privacidade.html"));
			activity.startActivity(browserIntentPoliticaPrivacidade);
			break;
		case R.id.termo_uso :
			activity.replaceFragment(TermoUsoFragment.newInstance());
			break;
		case R.id.onboard :
			// true is passed to the onboarding screen when it is opened from settings.
			activity.replaceFragment(OnboardFragment.newInstance(true));
			break;
		case R.id.sair : 
			// The static auto-login flag is cleared before navigating, so the login screen does
			// not sign the user back in automatically.
			LoginFragment.autoLogin = false;
			BaseNavigation.goToLogin(activity, null);
			
			break;
		default:
			super.onClick(v);
		}
	}

	public static ConfiguracoesFragment newInstance() {
		ConfiguracoesFragment fragment = new ConfiguracoesFragment();
		fragment.setArguments();

		return fragment;
	}

	@Override
	public String getTAG() {
		return TAG;
	}

}
