/*
 * Shows the terms-of-use screen, with accept and reject buttons only when a positive loginId is
 * given. The loginId travels through the base class's argument bundle: setFragmentArguments writes
 * it and getFragmentArgs reads it back. Accept queues a UsuarioTask ACEITAR_TERMO_USO, whose
 * result reaches postExecuteTask, and on success that method sets LoginFragment.autoLogin and pops
 * to the main screen. Reject pops this fragment.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.TermoUsoResponse;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;

public class TermoUsoFragment extends BaseFragmentApp {

	private static final String TAG = "TERMO_USO";

	/**
	 * -1 is the read-only value; any value of 0 or below hides both buttons.
	 */
	private int loginId = -1;

	/**
	 * Read-only factory, used when no login is waiting for acceptance.
	 */
	public static TermoUsoFragment newInstance() {
		TermoUsoFragment fragment = new TermoUsoFragment();
		fragment.loginId = -1;
		fragment.setArguments();
		return fragment;
	}

	public static TermoUsoFragment newInstance(int loginId) {
		TermoUsoFragment fragment = new TermoUsoFragment();
		fragment.loginId = loginId;
		fragment.setArguments();
		return fragment;
	}

	@Override
	public Bundle getFragmentArgs(Bundle bundle) {
		bundle = super.getFragmentArgs(bundle);

		if (bundle != null) {
			// getInt gives 0 when the key is absent, which also counts as read-only.
			loginId = bundle.getInt("loginId");
		}
		return bundle;
	}

	@Override
	public void setFragmentArguments(Bundle bundle) {
		bundle.putInt("loginId", loginId);
	}

	/*

		LAYOUT

	 */

	@Override
	public void getLayoutField(View view) {

	}

	@Override
	public void setLayoutView(View view, Bundle savedInstanceState) {
		setTitle(getString(R.string.titulo_termo_uso));
		if (loginId <= 0) {
			view.findViewById(R.id.btn_aceitar).setVisibility(View.GONE);
			view.findViewById(R.id.btn_rejeitar).setVisibility(View.GONE);
		} else {
			// With the buttons shown, the back item in the action bar is hidden; INVISIBLE keeps
			// its space in the layout.
			if (actionBar != null) {
				actionBar.findViewById(R.id.menu_voltar).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void setViewEvent(View view, Bundle savedInstanceState) {
		// Listeners are attached only under the same condition that leaves the buttons visible.
		if (loginId > 0) {
			view.findViewById(R.id.btn_rejeitar).setOnClickListener(this);
			view.findViewById(R.id.btn_aceitar).setOnClickListener(this);
		}
	}

	/*

		ATUALIZAR UI APÓS THREAD

	 */

	@Override
	public synchronized void postExecuteTask(Object resposta, int idTransacao) {

		switch (idTransacao) {
			case UsuarioTask.ACEITAR_TERMO_USO:
				// A null response fails the instanceof test, so only a TermoUsoResponse is checked
				// for sucesso; a String response is shown as the error message.
				if (resposta != null && resposta instanceof TermoUsoResponse) {
					if (((TermoUsoResponse) resposta).sucesso) {
						// Set before popToMain so the login screen can act on it.
						LoginFragment.autoLogin = true;
						activity.popToMain(false);
					} else {
						showLongToast("Não foi possível realizar a operação.");
					}
				} else {
					if (resposta instanceof String) {
						showLongToast((String)resposta);
					} else {
						showLongToast("Não foi possível realizar a operação.");
					}
				}
				break;
		}
	}

	/*

		ACTION

	 */

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_rejeitar) {
			activity.popFragment();
		} else if (id == R.id.btn_aceitar) {
			aceitarTermoUso();
		} else {
			// Any other id, such as action-bar items, is handled by the base class.
			super.onClick(view);
		}
	}

	private void aceitarTermoUso() {
		// Repeats the loginId guard, so no task is queued for a read-only screen.
		if (loginId > 0) {
			getTaskService().addTask(new UsuarioTask(UsuarioTask.ACEITAR_TERMO_USO, loginId, this));
		}
	}

	/*
		FRAGMENT
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base onCreateView still runs, but the view it returns is replaced by this layout.
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_termo_uso, container, false);
	}

	@Override
	public void loadData() {

	}

	@Override
	public String getTAG() {
		return TAG;
	}

}
